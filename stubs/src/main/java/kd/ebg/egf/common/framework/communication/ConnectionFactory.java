// Stand-in for the receipt framework's connection settings: the address of the bank link, read
// from the bank login's settings, and the protocol.
package kd.ebg.egf.common.framework.communication;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

public class ConnectionFactory {
    @EBConfigMark(name = "ip", required = true)
    private String ip;
    @EBConfigMark(name = "port", required = true)
    private String port;
    private String protocol;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
