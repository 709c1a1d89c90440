// Stand-in for the receipt framework's SFTP helper, handed on to JSch.
package kd.ebg.receipt.common.framework.receipt.util;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;

import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class SFTPUtils {
    private static final SFTPUtils INSTANCE = new SFTPUtils();

    public static SFTPUtils getInstance() {
        return INSTANCE;
    }

    public ChannelSftp getSftp(String bankLoginId) {
        BankFtpProperties properties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLoginId);
        try {
            Session session = new JSch().getSession(properties.getFtpUser(), properties.getFtpIp(),
                    Integer.parseInt(properties.getFtpPort()));
            session.setPassword(properties.getFtpPassword());
            session.setConfig("StrictHostKeyChecking", "no");
            session.connect();
            ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect();
            return sftp;
        } catch (JSchException e) {
            throw new ReceiptException(e);
        }
    }

    public boolean downloadSingleFile(String remoteDir, String fileName, String localDir, ChannelSftp sftp) {
        File local = new File(localDir, fileName);
        local.getParentFile().mkdirs();
        try {
            sftp.cd(remoteDir);
            sftp.get(fileName, local.getPath());
        } catch (SftpException e) {
            return false;
        }
        return local.isFile();
    }

    public void close(ChannelSftp sftp) {
        sftp.disconnect();
        try {
            sftp.getSession().disconnect();
        } catch (JSchException e) {
            throw new ReceiptException(e);
        }
    }
}
