package com.welrizo.java.eip.common.cluster;

import com.pa.fw.common.validation.validators.IpAddress;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * @description Represents an agent communicating over EIP
 *              framework.
 * 
 */
@Entity
@DiscriminatorValue("SERVER")
public class EipServer extends EipAgent {
    private static final long serialVersionUID = -7534254960075416006L;
    
    @NotEmpty
    @Column(name = "EIP_BROWSER_PORT", nullable = true)
    private String eipBrowserPort;
    
    @IpAddress
    @NotEmpty
    @Column(name = "EIP_BROWSER_IP", nullable = true)
    private String eipBrowserIp;
  
    /**
     * Default constructor for hibernate only code. do not use
     */
    protected EipServer() {
        super();
    }
    

    public EipServer(String eipMessagingIp, String eipMessagingPort, String eipBrowserIp, String eipBrowserPort, String applicationVersion){
        // A server always has agent type "eip" and web context "triton".
        super("eip", applicationVersion, "triton", eipMessagingIp, eipMessagingPort);
        this.eipBrowserPort = eipBrowserPort;
        this.eipBrowserIp = eipBrowserIp;
    }
    
    /**
     * Constructor using the same IP for messaging and browser, with default ports
     * @param eipIp
     * @param applicationVersion
     */
    public EipServer(String eipIp, String applicationVersion){
        // Uses port 19440 for messaging and 9443 for the browser, on the same IP for both.
        this(eipIp, "19440", eipIp, "9443", applicationVersion);
    }
   

    /**
     * @return value of {@link EipServer#eipBrowserPort}
     */
    public String getEipBrowserPort() {
        return eipBrowserPort;
    }


    /**
     * @param value of {@link EipServer#eipBrowserPort}
     */
    public void setEipBrowserPort(String eipBrowserPort) {
        this.eipBrowserPort = eipBrowserPort;
    }

    /**
     * @return value of {@link EipServer#eipBrowserIp}
     */
    public String getEipBrowserIp() {
        return eipBrowserIp;
    }

    /**
     * @param value of {@link EipServer#eipBrowserIp}
     */
    public void setEipBrowserIp(String eipBrowserIp) {
        this.eipBrowserIp = eipBrowserIp;
    }

}
