// Stand-in for the receipt framework's bank exchange: sends pack() over the current bank login's
// link, TCP or HTTP, and hands the reply to parse().
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        EBContext context = EBContext.getContext();
        ConnectionFactory factory = EBConfigBuilder.getInstance().buildConfig(ConnectionFactory.class,
                context.getBankLoginID());
        factory.setProtocol(context.getExchangeProtocol());
        configFactory(factory);
        try {
            byte[] message = pack(request).getBytes(context.getCharsetName());
            int port = Integer.parseInt(factory.getPort());
            String reply;
            if ("HTTP".equalsIgnoreCase(factory.getProtocol())) {
                HttpURLConnection connection = (HttpURLConnection) new URL("http", factory.getIp(), port, "/")
                        .openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(message);
                }
                try (InputStream in = connection.getInputStream()) {
                    reply = recv(in);
                }
            } else {
                try (Socket socket = new Socket(factory.getIp(), port)) {
                    socket.getOutputStream().write(message);
                    reply = recv(socket.getInputStream());
                }
            }
            return parse(request, reply);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /** Reads the whole reply in the context's charset. */
    public String recv(InputStream inputStream) {
        try {
            return new String(inputStream.readAllBytes(), EBContext.getContext().getCharsetName());
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public void configFactory(ConnectionFactory connFactory) {
    }
}
