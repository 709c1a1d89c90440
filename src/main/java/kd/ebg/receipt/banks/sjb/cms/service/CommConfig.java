/*
 * Declares one required text setting, frontProxy_Port, for the SJB_CMS bank business
 * configuration. The annotations let the config framework list and fill it, and the getter and
 * setter expose the port string.
 */
package kd.ebg.receipt.banks.sjb.cms.service;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = "SJB_CMS")
public class CommConfig {

    @EBConfigMark(name = "frontProxy_Port", configName = "", dataType = ConfigDataType.TEXT,
            defaultValue = "", desc = "", required = true)
    public String frontPort;//前置连接端口号

    public String getFrontPort() {
        return this.frontPort;
    }

    public void setFrontPort(String frontPort) {
        this.frontPort = frontPort;
    }

}
