/*
 * Handles receipt tasks in the DOWNLOADING state. It takes the first zip entry saved by the list
 * step and asks the front proxy for the plain-text detail file named in that entry's link. For
 * each record it builds a target PDF name from account, date, amount, debit/credit flag and serial
 * number, keyed by certificate number. It then fetches the zip by SFTP or by the bank API into a
 * temp folder and unzips it. Files whose names contain a known key are moved to the formal backup
 * folder under their new names, and the temp folder is then deleted.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.banks.sjb.cms.service.proxy.ProxyDownload;
import kd.ebg.receipt.banks.sjb.cms.utils.TConstants;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 盛京银行电子回单文件下载类
 *
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * This character joins the parts of each built PDF name. FileParser splits on the same
     * character, so the part order here fixes that parser's indexes.
     */
    private static final String RECEIPTSEPERATOR = "_";
    /**
     * Both services are filled by init at the start of each doBiz from the Spring context, so they
     * stay null until doBiz first runs.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    /**
     * The request is not read here; the two beans are looked up again on every call.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }

        // Only tasks whose status id equals DOWNLOADING are taken; a null request or a null status
        // gives false.
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        // The services must be resolved before selectByRefId below uses them.
        init(request);
        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();

        LocalDate transDate = request.getTransDate();   //查询日期
        // BASIC_ISO_DATE gives the eight-digit yyyyMMdd form with no separators, and this form
        // becomes the date part of every PDF name.
        String td = transDate.format(DateTimeFormatter.BASIC_ISO_DATE);

        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil
                .formatDate(transDate));   //下载文件保存地址
        // The temp folder is named with a Temp prefix on the date, so it is separate from the
        // formal folder. The temp folder can then be deleted whole without touching the PDFs
        // already moved out of it.
        String tempBakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, "Temp" +
                LocalDateUtil.formatDate(transDate)); //下载文件保存路径：临时（临时文件夹）
        long taskId = request.getTaskId();
        String bankLogin = request.getBankLoginId();

        // These are the entries the list step saved under this task id; only those whose file name
        // ends in .zip, compared without case, are kept.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        //判断文件是否是zip
        downloadListDetails = downloadListDetails.stream().filter(detail -> detail.getFileName().toLowerCase(Locale
                .ENGLISH).endsWith(".zip")).collect(Collectors.toList());
        // With no zip entry there is nothing to fetch, and the task fails before any file work.
        if (downloadListDetails.size() == 0) {
            return BankReceiptHandleResponseEB.fail();
        }
        List<DownloadListDetail> result = new ArrayList<>(16);

        //获取配置信息：sftp还是银企直联
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class,
                bankLogin);

        DownloadListDetail downloadListDetail = downloadListDetails.get(0);//只取第一个文件
        String fileName = downloadListDetail.getFileLink();//格式：请求文件名@记录数@域个数
        logger.info("下载文件名为" + fileName);
        //将其域个数、记录数字符串拆出
        String[] splitFileName = fileName.split("@");
        // The counts come from the link. For example, the link req.txt@3@12 requests req.txt and
        // reads 3 records of 12 fields each. If the link lacks the two numeric parts, the index or
        // the parse throws and doBiz ends with an exception.
        int recordNum = Integer.parseInt(splitFileName[1]);
        int fieldNum = Integer.parseInt(splitFileName[2]);
        ProxyDownload proxyDownload = new ProxyDownload();

        //开始请求文件
        String content = (String) proxyDownload.doBiz(BankReceiptRequest.builder()
                .accNo(accNo).transDate(transDate)
                .requestStr(splitFileName[0]).build()).getData();
        String[][] rs = parseMFS(content, recordNum, fieldNum);   //截取明文txt中的必要二维数据

        // The map is keyed by certificate number, so duplicate numbers keep only the name from the
        // last record.
        Map<String, String> receiptInfo = new HashMap<>(8); //key：电票号，value：回单文件名
        for (String[] r : rs) { //每一行
            // The number is trimmed because it is matched as a substring of the file names found
            // in the zip.
            String certNo = r[0].trim();   //电票号
            String serialNo = r[2]; //流水号
            String amount = r[8];   //交易金额
            String cdFlag = r[9];   //借贷标志
            // Example: account 123, amount 10.00, flag D and serial 99 give
            // 123_yyyyMMdd_10.00_D_99.pdf. FileParser reads part 0 as the account, 1 as the date,
            // 2 as the amount, 3 as the flag and 4 as the serial.
            StringBuilder receipt_name = new StringBuilder().append(accNo).append(RECEIPTSEPERATOR).append(td).append(RECEIPTSEPERATOR).append(amount).append(RECEIPTSEPERATOR).append(cdFlag).append(RECEIPTSEPERATOR).append(serialNo).append(".pdf");
            receiptInfo.put(certNo, receipt_name.toString());
        }

        //SFTP
        ChannelSftp sftp = null;
        // The channel is opened only for the "sftp" way, right before download(), which closes it
        // in its finally block, so it serves one download.
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            sftp = SFTPUtils.getInstance().getSftp(bankLogin);
        }

        // If download returns false, nothing is unzipped and the task fails.
        boolean downloaded = download(downloadListDetail, tempBakFilePath, accNo, transDate, bankFtpProperties, sftp);
        if (downloaded) {
            //解压到临时文件夹tempBakFilePath ,新文件名存在receiptInfo中，旧文件名只有部分一致
            if (!GZFileUtils.unZipFiles(tempBakFilePath + File.separator + downloadListDetail.getFileName(),
                    tempBakFilePath)) {
                // The temp folder is cleared before throwing, so the next attempt does not find
                // leftover files.
                deleteDir(FileCommonUtils.getFileByPath(tempBakFilePath));
                throw new ReceiptException(String.format(ResManager.loadKDString("压缩包[%s]解压缩失败。", "BankReceiptDownloadImpl_0", "ebg-receipt-banks-sjb-cms", new Object[0]), downloadListDetail
                        .getFileName()));
            }
            //记录zip文件名
            RequestContextUtils.setZipName(downloadListDetail.getFileName());

            //遍历得到pdf文件
            try (Stream<Path> paths = Files.walk(Paths.get(tempBakFilePath));) {
                paths.filter(path -> Files.isRegularFile(path)).map(Path::toFile).forEach(f -> {
                    logger.info(">>>正在访问的文件名为{}", f.getName());
                    //比对文件名
                    String newName = "";
                    // This is a linear scan over all records for each file, and the first
                    // certificate number contained in the file name wins.
                    for (Map.Entry<String, String> curInfo : receiptInfo.entrySet()) {
                        logger.info("当前遍历的是 " + curInfo.getKey() + " " + curInfo.getValue());
                        if (f.getName().contains(curInfo.getKey())) {
                            newName = curInfo.getValue();
                            break;
                        }
                    }
                    // Files with no matching key stay in the temp folder and are deleted with it
                    // at the end. This includes the zip itself unless its name holds a key.
                    if (StringUtils.isEmpty(newName)) {
                        return;
                    }
                    logger.info("回单文件名为" + newName);
                    //pdf离开tempBakFilePath，进入bakFilePath(正式的下载目录)
                    boolean isMove = FileCommonUtils.moveFile(f, bakFilePath, newName);

                    logger.info(">>>isMove的值为{}", isMove);
                    if (isMove && f.getName().toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
                        logger.info(":)");
                        DownloadListDetail detail = new DownloadListDetail();
                        detail.setFileLink(newName);//文件路径名等于文件名
                        detail.setFileName(newName);//这里的名字是最终电子回单文件名
                        result.add(detail);
                    }
                });
            } catch (IOException e) {
                logger.error("盛京银行回单文件转移异常：", e);
                deleteDir(FileCommonUtils.getFileByPath(tempBakFilePath));
                throw new ReceiptException(e);
            }
        }

        logger.info(">>>删除临时文件夹");
        // The temp folder is removed both after a successful pass and after a false download.
        deleteDir(FileCommonUtils.getFileByPath(tempBakFilePath));
        logger.info(">>>>>>>>>盛京银行-{}-{}-回单记录数量：{}", accNo, transDate, result.size());
        // A false download still reaches this point, so the cleanup above runs before the task
        // fails.
        if (!downloaded) {
            return BankReceiptHandleResponseEB.fail();
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Fetches the zip named by the detail's file name into the given folder, using the way that is
     * configured. Any way other than sftp or bank_login returns false without fetching. Exceptions
     * are wrapped in ReceiptException. For sftp the given channel is closed in every case, so each
     * channel serves one call.
     */
    public boolean download(DownloadListDetail detail, String bakFilePath, String accNo, LocalDate transDate
            , BankFtpProperties bankFtpProperties, ChannelSftp sftp) {
        String fileName = detail.getFileName();
        try {
            boolean flag = false;
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                //sftp
                String sftpPath = bankFtpProperties.getFtpPath();
                flag = SFTPUtils.getInstance().downloadSingleFile(sftpPath, fileName, bakFilePath, sftp);
            } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
                //银企直联
                BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
                flag = bankReceiptApiUtil.downloadReceiptFile(fileName, bakFilePath);
            }
            return flag;
        } catch (Exception e) {
            throw new ReceiptException(e);
        } finally {
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                //sftp
                SFTPUtils.getInstance().close(sftp);
            }
        }
    }

    /**
     * 删除文件，如果是文件夹就删文件下所有文件
     *
     * @param file 文件或者文件夹
     */
    private void deleteDir(File file) {
        // Deletes in post-order: children first, then the folder itself. Each delete result is
        // only logged, so a failed delete does not stop the walk.
        if (file.isFile()) {  //如果是文件
            //递归的出口
            boolean isDelete = file.delete();
            logger.info("文件名：{}-是否被删除：{}", file.getName(), isDelete);
        } else {              //如果是文件夹
            File[] files = file.listFiles();  //获取文件夹下所有文件
            // listFiles returns null when the path is not a readable directory, for example when
            // it does not exist. In that case delete is tried on the path directly.
            if (files == null) {
                //删除空文件夹（递归的出口）
                boolean isDelete = file.delete();
                logger.info("文件名：{}-是否被删除：{}", file.getName(), isDelete);
            } else {
                for (int i = 0; i < files.length; i++) {
                    //递归删除文件夹下所有文件
                    deleteDir(files[i]);
                }
                //递归删除自己这层的文件夹
                boolean isDelete = file.delete();
                logger.info("文件名：{}-是否被删除：{}", file.getName(), isDelete);
            }
        }
    }
    /**
     * 拆分出明文
     * @param serial_record 总的返回串
     * @return 二维数组
     */
    public static String[][] parseMFS(String serial_record, int recordNum, int fieldNum) {
        // Splits the text on TConstants.separator. The first fieldNum tokens form a header row and
        // are skipped, so field j of record i is token (i+1)*fieldNum+j. For example, with
        // fieldNum 12, field 9 of record 0 is token 21. The text must hold at least
        // (recordNum+1)*fieldNum tokens. fieldNum must be at least 10, because doBiz reads fields
        // 0, 2, 8 and 9.
        String[] allrecord = StringUtils.split(serial_record, TConstants.separator);
        String[][] records = new String[recordNum][fieldNum]; //二维数组储存文件
        //从第二行开始取，从第一行是无意义域
        for (int i = 0; i < recordNum; i++) {
            for (int j = 0; j < fieldNum; j++) {
                records[i][j] = allrecord[(i+1)*fieldNum + j];
            }
        }
        return records;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "SJB_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("盛京银行回单文件下载。", "BankReceiptDownloadImpl_1", "ebg-receipt-banks-sjb-cms", new Object[0]);
    }
}
