// Stand-in for SJB's cash-management server (TCP): answers 529761 and 529762 from a bank data
// folder (DATA/ACCNO/yyyyMMdd.txt and the account's PDFs), framed as the plug-in frames its requests.
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.LoggerFactory;

public class BankStandIn implements Closeable {
    static final Charset GBK = Charset.forName("GBK");

    private final Path data;
    private final Path exchange;
    private final boolean fileMode;
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    /** fileMode: 529761 answers with a file in the exchange folder instead of the records themselves. */
    public BankStandIn(Path data, Path exchange, boolean fileMode) throws IOException {
        this.data = data;
        this.exchange = exchange;
        this.fileMode = fileMode;
        Thread thread = new Thread(this::serve, "bank-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            // one request a connection: 10 characters of length, counting the bytes after them, two flags, the XML
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] length = new byte[10];
                in.readFully(length);
                byte[] body = new byte[Integer.parseInt(new String(length, GBK).trim())];
                in.readFully(body);
                String xml = new String(body, GBK).substring(2);
                Element reply = answer(new SAXBuilder().build(new StringReader(xml)).getRootElement());
                byte[] message = ("00" + new XMLOutputter(Format.getRawFormat().setEncoding("GBK").setOmitDeclaration(true))
                        .outputString(reply)).getBytes(GBK);
                OutputStream out = socket.getOutputStream();
                out.write(String.format("%-10d", message.length).getBytes(GBK));
                out.write(message);
            } catch (IOException | JDOMException | RuntimeException e) {
                if (!server.isClosed()) {
                    LoggerFactory.getLogger(BankStandIn.class).warn("bank stand-in: request failed", e);
                }
            }
        }
    }

    static Element child(Element parent, String name, Object text) {
        Element child = new Element(name).setText(String.valueOf(text));
        parent.addContent(child);
        return child;
    }

    private Element answer(Element request) throws IOException {
        Element requestBody = request.getChild("body");
        String acno = requestBody.getChildText("acno");
        Element ap = new Element("ap");
        Element head = child(ap, "head", "");
        Element body = child(ap, "body", "");
        Path account = data.resolve(acno);
        if (!Files.isDirectory(account)) {
            child(head, "succ_flag", "1");
            child(head, "ret_code", "E001");
            child(head, "ret_info", "账号" + acno + "不存在");
            return ap;
        }
        child(head, "succ_flag", "0");
        child(head, "ret_code", "0000");
        child(head, "ret_info", "交易成功");
        if ("529761".equals(request.getChild("head").getChildText("tr_code"))) {
            list(account, requestBody.getChildText("begin_date"), head, body);
        } else {
            receipts(account, requestBody.getChildText("file_name"), body);
        }
        return ap;
    }

    /** 529761: the day's records, counted, as the message or as a file in the exchange folder. */
    private void list(Path account, String date, Element head, Element body) throws IOException {
        Path day = account.resolve(date + ".txt");
        String text = Files.isRegularFile(day) ? Files.readString(day, GBK) : "";
        List<String> lines = text.lines().filter(line -> !line.isBlank()).collect(Collectors.toList());
        child(head, "file_flag", fileMode ? "1" : "0");
        child(body, "record_num", Math.max(0, lines.size() - 1));
        child(body, "field_num", lines.isEmpty() ? 0 : lines.get(0).chars().filter(c -> c == '|').count());
        if (fileMode) {
            String fileName = "529761_" + account.getFileName() + "_" + date + ".txt";
            Files.writeString(exchange.resolve(fileName), text, GBK);
            child(body, "file_name", fileName);
        } else {
            child(body, "serial_record", text);
        }
    }

    /** 529762: zips the account's PDFs named by an e-receipt number of the request file's records. */
    private void receipts(Path account, String fileName, Element body) throws IOException {
        Path request = exchange.resolve(fileName);
        if (!Files.isRegularFile(request)) {
            child(body, "stat", "6");
            return;
        }
        List<String> numbers = Files.readString(request, GBK).lines().skip(1)
                .map(line -> line.split("\\|", -1)[0].trim()).filter(number -> !number.isEmpty())
                .collect(Collectors.toList());
        String zipName = fileName.replaceFirst("\\.[^.]*$", "") + ".zip";
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(exchange.resolve(zipName)));
                Stream<Path> files = Files.list(account)) {
            for (Path pdf : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".pdf")
                    && numbers.stream().anyMatch(file.getFileName().toString()::contains))::iterator) {
                zip.putNextEntry(new ZipEntry(pdf.getFileName().toString()));
                Files.copy(pdf, zip);
                zip.closeEntry();
            }
        }
        child(body, "stat", "0");
        child(body, "file_name", zipName);
    }
}
