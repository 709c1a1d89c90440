// Stand-in for the bank's front proxy (HTTP): fetchFile and uploadFile on the exchange folder, and
// GET /NAME for a file's bytes (the bank_login way).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class FrontProxyStandIn implements Closeable {
    private final Path exchange;
    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

    public FrontProxyStandIn(Path exchange) throws IOException {
        this.exchange = exchange;
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange http) throws IOException {
        try (http) {
            if ("GET".equals(http.getRequestMethod())) {
                Path file = exchange.resolve(http.getRequestURI().getPath().substring(1));
                if (!Files.isRegularFile(file)) {
                    http.sendResponseHeaders(404, -1);
                    return;
                }
                http.sendResponseHeaders(200, Files.size(file));
                Files.copy(file, http.getResponseBody());
                return;
            }
            byte[] reply = answer(new SAXBuilder().build(http.getRequestBody()).getRootElement());
            http.sendResponseHeaders(200, reply.length);
            http.getResponseBody().write(reply);
        } catch (JDOMException e) {
            http.sendResponseHeaders(400, -1);
        }
    }

    private byte[] answer(Element request) throws IOException {
        Element reqPara = request.getChild("body").getChild("reqPara");
        String fileName = reqPara.getChildText("fileName");
        Path file = exchange.resolve(fileName);
        Element simulator = new Element("simulator");
        Element head = BankStandIn.child(simulator, "head", "");
        BankStandIn.child(head, "rspcode", "BIZ_SUCCESS");
        BankStandIn.child(head, "rspMsg", "ok");
        Element rspPara = BankStandIn.child(BankStandIn.child(simulator, "body", ""), "rspPara", "");
        Element status = BankStandIn.child(rspPara, "status", "");
        if ("uploadFile".equals(request.getChild("head").getChildText("bizType"))) {
            Files.writeString(file, reqPara.getChildText("fileContent"), BankStandIn.GBK);
        } else if (Files.isRegularFile(file)) {
            BankStandIn.child(rspPara, "fileContent", Files.readString(file, BankStandIn.GBK));
        } else {
            BankStandIn.child(status, "code", "FILE_NOT_FOUND");
            BankStandIn.child(status, "msg", "file " + fileName + " is missing");
            return output(simulator);
        }
        BankStandIn.child(status, "code", "SUCCESS");
        BankStandIn.child(status, "msg", "ok");
        return output(simulator);
    }

    private static byte[] output(Element root) {
        return new XMLOutputter(Format.getRawFormat().setEncoding("GBK")).outputString(root).getBytes(BankStandIn.GBK);
    }
}
