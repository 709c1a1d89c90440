// The start: does the receipt framework's part for one receipt task of the plug-in. It starts the
// bank, front-proxy and SFTP stand-ins, registers the bank, puts in one bank login, account and
// context, runs the task through PROCESSING and DOWNLOADING, and prints the receipts.
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.sjb.cms.SJBMetaDataImpl;
import kd.ebg.receipt.banks.sjb.cms.service.FileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptHost implements Closeable {
    private static final String BANK_LOGIN = "SJB_LOGIN";
    private static final String CUSTOMER = "CUSTOMER";
    private static final String FTP_USER = "receipts";
    private static final AtomicLong TASK_IDS = new AtomicLong();

    public final Path exchange;
    public final Path store;
    private final String ftpPassword = UUID.randomUUID().toString();
    private final BankStandIn bank;
    private final FrontProxyStandIn proxy;
    private final SftpStandIn sftp;
    private final SJBMetaDataImpl meta = new SJBMetaDataImpl();

    /** Starts the stand-ins over work/exchange, the receipts going to work/store, and registers the bank. */
    public ReceiptHost(Path data, Path work, boolean fileMode) throws IOException {
        exchange = Files.createDirectories(work.resolve("exchange"));
        store = Files.createDirectories(work.resolve("store"));
        bank = new BankStandIn(data, exchange, fileMode);
        proxy = new FrontProxyStandIn(exchange);
        sftp = new SftpStandIn(exchange, FTP_USER, ftpPassword);

        meta.baseConfigInit();
        meta.metaDataInit();
        System.out.printf("bank %s, version %s, protocol %s, charset %s%n", meta.getBankName(), meta.getBankVersionID(),
                meta.getExchangeProtocol(), meta.getCharSet());
        meta.getPropertyConfig().getAllPropertyConfigItems().forEach(item -> System.out.println("setting " + item));
    }

    /** Puts in the bank login's settings, the customer's account and the task context; way is sftp or bank_login. */
    public void login(String accNo, String way) {
        EBConfigBuilder.getInstance().putSettings(BANK_LOGIN, Map.of("ip", "localhost",
                "port", String.valueOf(bank.getPort()), "frontProxy_Port", String.valueOf(proxy.getPort()),
                "receiptAchieveWay", way, "ftpPath", "/", "ftpIp", "localhost", "ftpPort", String.valueOf(sftp.getPort()),
                "ftpUser", FTP_USER, "ftpPassword", ftpPassword));
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        acnt.setCurrency("CNY");
        BankAcntService.getInstance().save(CUSTOMER, acnt);
        EBContext context = EBContext.getContext();
        context.setCustomID(CUSTOMER);
        context.setBankLoginID(BANK_LOGIN);
        context.setCharsetName(meta.getCharSet());
        context.setExchangeProtocol(meta.getExchangeProtocol());
        FileStorageUtil.setRoot(store.toString());
    }

    public BankReceiptHandleRequest task(String accNo, LocalDate date, TaskStatus status) {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(TASK_IDS.incrementAndGet());
        request.setTaskStatus(status.getId());
        request.setBankVersionId(meta.getBankVersionID());
        request.setAccNo(accNo);
        request.setTransDate(date);
        request.setBankLoginId(BANK_LOGIN);
        return request;
    }

    /** Runs the first registered task handler that matches the request. */
    public BankReceiptHandleResponseEB handle(BankReceiptHandleRequest request) throws ReflectiveOperationException {
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            if (IBankReceiptHandle.class.isAssignableFrom(type)) {
                IBankReceiptHandle handler = (IBankReceiptHandle) type.getDeclaredConstructor().newInstance();
                if (handler.match(request)) {
                    return handler.doBiz(request);
                }
            }
        }
        throw new IllegalStateException("no handler for task status " + request.getTaskStatus());
    }

    /** One receipt task: PROCESSING, its details saved under the task id, then DOWNLOADING unless none; gives the receipts. */
    public List<DownloadListDetail> runTask(String accNo, LocalDate date) throws ReflectiveOperationException {
        BankReceiptHandleRequest request = task(accNo, date, TaskStatus.PROCESSING);
        List<DownloadListDetail> details = succeeded(request);
        if (details.isEmpty()) {
            return details;
        }
        SpringContextUtil.getBean(DownloadListDetailService.class).save(request.getTaskId(), details);
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        return succeeded(request);
    }

    private List<DownloadListDetail> succeeded(BankReceiptHandleRequest request) throws ReflectiveOperationException {
        BankReceiptHandleResponseEB response = handle(request);
        if (!response.isSuccess()) {
            throw new IllegalStateException("task " + request.getTaskId() + " failed in status " + request.getTaskStatus());
        }
        return response.getData();
    }

    @Override
    public void close() throws IOException {
        bank.close();
        proxy.close();
        sftp.close();
    }

    /** Arguments: data folder, account, date yyyyMMdd, way (sftp or bank_login), mode (message or file). */
    public static void main(String[] args) throws IOException {
        if (args.length != 5) {
            System.err.println("arguments: DATA_FOLDER ACCOUNT yyyyMMdd sftp|bank_login message|file");
            System.exit(2);
        }
        Path work = Files.createTempDirectory("sjb-receipts");
        int status = 0;
        try (ReceiptHost host = new ReceiptHost(Paths.get(args[0]), work, "file".equals(args[4]))) {
            host.login(args[1], args[3]);
            List<DownloadListDetail> receipts = host.runTask(args[1], LocalDateUtil.parserDate(args[2]));
            System.out.println(receipts.size() + " receipts under " + host.store);
            for (DownloadListDetail receipt : receipts) {
                FileParser parser = new FileParser();
                parser.setFileName(receipt.getFileName());
                System.out.printf("%s: account %s, date %s, amount %s, flag %s, serial %s%n", receipt.getFileName(),
                        parser.getAccNo(), parser.getDate(), parser.getAmount(), parser.getCdFlag(), parser.getReceiptNo());
            }
        } catch (Exception e) {
            System.out.println("failed: " + e.getMessage());
            status = 1;
        }
        System.exit(status);
    }
}
