/*
 * Handles receipt tasks in the PROCESSING state and produces the single download entry that
 * BankReceiptDownloadImpl later uses. It looks up the account's currency, converts it to the
 * bank's code, and calls Receipt529761Impl for the day's detail file. When no file name comes
 * back, the returned content is uploaded to the front proxy under a timestamped .txt name.
 * Receipt529762Impl is then asked with that name, and the zip name it returns is stored together
 * with the link fileName@recordNum@fieldNum. The same request object is reused across these calls,
 * and its params and request string are changed between them.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.sjb.cms.service.api.Receipt529761Impl;
import kd.ebg.receipt.banks.sjb.cms.service.api.Receipt529762Impl;
import kd.ebg.receipt.banks.sjb.cms.service.proxy.ProxyUpload;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.utils.CurrencyUtils;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * 盛京银行电子回单文件列表获取类
 *
 *
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }

        // Only tasks whose status id equals PROCESSING are taken; a null request or a null status
        // gives false.
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();   //查询日期
        List<DownloadListDetail> result = new ArrayList<>(16);

        logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDate + "\n");
        //Step1:获取请求实体信息
        BankAcnt acnt = new BankAcnt();   //银行账户实例
        // The stored account is read for the current customer only to get its currency. If no
        // account is found, getCurrency below fails.
        BankAcnt mainAcnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo, EBContext.getContext().getCustomID());
        String currency = mainAcnt.getCurrency();
        String bankCurrency = CurrencyUtils.convert2Bank(currency); //币种转换为银行币种
        acnt.setAccNo(accNo);
        acnt.setCurrency(bankCurrency);
        // The request string is empty for the 529761 call; the account travels in the header.
        BankReceiptRequest req = buildReceiptRequest(acnt, transDate, "");   //构建请求数据
        //Step2:请求529761接口
        BankReceiptResponseEB resp = new Receipt529761Impl().doBiz(req);
        Map<String, Object> data = (Map<String, Object>) resp.getData();
        // A day without receipts gives no data map, and then there is nothing to list.
        if (data == null) {
            return BankReceiptHandleResponseEB.success(result);
        }
        String content = (String) data.get("content");
        String fileName = (String) data.get("fileName");
        //特别的：该文件还需要知道记录数和字段数
        String recordNum = (String) data.get("recordNum");
        String fieldNum = (String) data.get("fieldNum");

        if (StringUtils.isEmpty(fileName)) { //没有返回文件名时，把返回内容作为文件上传
            //Step3:保存请求文件到前置
            String timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
            fileName = timestamp + "_SJB_CMS.txt";
            Map<String, Object> params = new HashMap<>(2);
            params.put("fileName", fileName);
            params.put("fileContent", content);
            req.setParamsMap(params);
            new ProxyUpload().doBiz(req);
            logger.info("发送文件完毕");
            // The params are cleared so the 529762 call below does not carry the upload payload.
            req.getParamsMap().clear();
        }

        //Step4: 获取已返回zip文件名，在BankReceiptDownloadImpl中解析
        req.setRequestStr(fileName);
        BankReceiptResponseEB responseEB = new Receipt529762Impl().doBiz(req);
        DownloadListDetail downloadListDetail = new DownloadListDetail();
        //文件链接格式：fileName@recordNum@fieldNum，txt文件名不能带@
        downloadListDetail.setFileLink(String.join("@",Lists.newArrayList(fileName, recordNum, fieldNum)));//返回的是请求串
        // This zip name is what the download step filters on the .zip suffix and then fetches.
        downloadListDetail.setFileName((String) responseEB.getData());//返回的是zip文件名
        result.add(downloadListDetail);
        return BankReceiptHandleResponseEB.success(result);
    }

    //构建请求并设置账户头信息
    public BankReceiptRequest buildReceiptRequest(BankAcnt acnt, LocalDate localDate, String ext) {
        BankReceiptRequest req = BankReceiptRequest.builder().accNo(acnt.getAccNo()).transDate(localDate).requestStr(ext).build();
        BankHeader header = new BankHeader();
        header.setAcnt(acnt);
        req.setHeader(header);
        return req;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "SJB_BankReceiptFetchListAndDownloadTheList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取回单文件列表", "BankReceiptFetchListImpl_0", "ebg-receipt-banks-arcu-dc", new Object[0]);
    }
}
