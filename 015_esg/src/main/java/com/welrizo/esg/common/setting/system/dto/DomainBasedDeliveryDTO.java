/*
 * Holds one domain-based delivery entry: name, uid and in-use flag go to the base class, and every
 * other value sits in a field of its own here. The no-argument constructor plus setters fills it
 * piece by piece. The full constructor sets everything at once except copyName and smtpServer.
 * displaySmtpServer (text) and smtpServer (Address objects) are separate lists, and nothing keeps
 * them in step, so changing one leaves the other as it was.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;
import com.welrizo.esg.common.setting.validation.dto.Address;
import com.welrizo.esg.constants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery settings of a domain object. The SMTP servers come in as one semicolon-separated
 * string and are kept as one display entry per server.
 */
public class DomainBasedDeliveryDTO extends BaseNamedOMDTO {
    private int index;
    private String domainObjectName;
    /**
     * Defaults to true only for the no-argument constructor; the full constructor overwrites it
     * with whatever is passed.
     */
    private boolean enableSSL = true;
    private boolean enableESMTP;
    private boolean defaultDelivery;
    /**
     * Starts as the first entry of Constants.deliveryMethods, but the full constructor replaces it
     * unconditionally, even with null.
     */
    private String deliveryMethod = Constants.deliveryMethods[0];
    private String userName;
    private String password;
    private String type;
    /**
     * Created empty so the getter returns a list, not null, after either constructor;
     * setDisplaySmtpServer can still store null.
     */
    private List<String> displaySmtpServer = new ArrayList<String>();
    /**
     * Neither constructor fills this; only setCopyName does.
     */
    private String copyName;
    private List<Address> smtpServer;

    public DomainBasedDeliveryDTO() {
    }

    public DomainBasedDeliveryDTO(int index, String name, String domainObjectName,
            boolean enableSSL, boolean enableESMTP, String type, String uid, String smtpServers,
            boolean inUse, boolean isDefault, String deliveryMethod, String userName,
            String password) {
        super(name, uid, inUse);
        this.index = index;
        this.domainObjectName = domainObjectName;
        this.enableSSL = enableSSL;
        this.enableESMTP = enableESMTP;
        this.type = type;
        // Only the display list is built here; smtpServer stays null until its setter is called.
        displaySmtpServer = new ArrayList<String>();
        // Null, "" and all-blank input such as "  " all leave the list empty.
        if (smtpServers != null && !smtpServers.trim().equals("")) {
            // Pieces are not trimmed, so "a.com; b.com" yields "a.com" and " b.com". Trailing
            // empties are dropped ("a.com;" gives one entry), but ";a.com" and "a.com;;b.com" each
            // keep an empty entry.
            for (String str : smtpServers.split(";")) {
                displaySmtpServer.add(str);
            }
        }
        this.defaultDelivery = isDefault;
        this.deliveryMethod = deliveryMethod;
        this.userName = userName;
        this.password = password;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDomainObjectName() {
        return domainObjectName;
    }

    public void setDomainObjectName(String domainObjectName) {
        this.domainObjectName = domainObjectName;
    }

    public boolean isEnableSSL() {
        return enableSSL;
    }

    public void setEnableSSL(boolean enableSSL) {
        this.enableSSL = enableSSL;
    }

    public boolean isEnableESMTP() {
        return enableESMTP;
    }

    public void setEnableESMTP(boolean enableESMTP) {
        this.enableESMTP = enableESMTP;
    }

    public boolean isDefaultDelivery() {
        return defaultDelivery;
    }

    public void setDefaultDelivery(boolean defaultDelivery) {
        this.defaultDelivery = defaultDelivery;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public List<String> getDisplaySmtpServer() {
        return displaySmtpServer;
    }

    /**
     * Stores the caller's list as is; later changes the caller makes to it show up here.
     */
    public void setDisplaySmtpServer(List<String> displaySmtpServer) {
        this.displaySmtpServer = displaySmtpServer;
    }

    public List<Address> getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(List<Address> smtpServer) {
        this.smtpServer = smtpServer;
    }

    public String getCopyName() {
        return copyName;
    }

    public void setCopyName(String copyName) {
        this.copyName = copyName;
    }
}
