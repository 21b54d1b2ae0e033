package com.welrizo.esg.common.setting.report.dto;

import java.io.Serializable;

public class SiemSupportDTO implements Cloneable, Serializable {
    /**
     * Used both as the initial port and by restoreToDefault, so a new instance and a reset one
     * agree.
     */
    public static final int DEFAULT_PORT = 514;
    private static final long serialVersionUID = 7312322388218825800L;
    private boolean enableSiem = false;
    private String ipHostname;
    private int port = DEFAULT_PORT;
    private String protocol = "UDP";
    private String siemFormat = "CEF";
    /**
     * actual and the three default formats start as null and must be set before restoreToDefault
     * is called.
     */
    private SiemFormatDTO actual;
    private SiemFormatDTO defaultCEF;
    private SiemFormatDTO defaultSplunk;
    private SiemFormatDTO defaultLEEF;

    /**
     * @return the actual
     */
    public SiemFormatDTO getActual() {
        return actual;
    }

    /**
     * @param dto
     *            the actual to set
     */
    public void setActual(SiemFormatDTO dto) {
        this.actual = dto;
    }

    /**
     * @return the defaultCEF
     */
    public SiemFormatDTO getDefaultCEF() {
        return defaultCEF;
    }

    /**
     * @param dto
     *            the defaultCEF to set
     */
    public void setDefaultCEF(SiemFormatDTO dto) {
        this.defaultCEF = dto;
    }

    /**
     * @return the defaultSplunk
     */
    public SiemFormatDTO getDefaultSplunk() {
        return defaultSplunk;
    }

    /**
     * @param dto
     *            the defaultSplunk to set
     */
    public void setDefaultSplunk(SiemFormatDTO dto) {
        this.defaultSplunk = dto;
    }

    /**
     * @return the defaultLEEF
     */
    public SiemFormatDTO getDefaultLEEF() {
        return defaultLEEF;
    }

    /**
     * @param dto
     *            the defaultLEEF to set
     */
    public void setDefaultLEEF(SiemFormatDTO dto) {
        this.defaultLEEF = dto;
    }

    /**
     * @return the format
     */
    public String getSiemFormat() {
        return siemFormat;
    }

    /**
     * @param format
     *            the format to set
     */
    public void setSiemFormat(String format) {
        this.siemFormat = format;
    }

    /**
     * @return the ipHostname
     */
    public String getIpHostname() {
        return ipHostname;
    }

    /**
     * @param ipHostname
     *            the ipHostname to set
     */
    public void setIpHostname(String ipHostname) {
        this.ipHostname = ipHostname;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port
     *            the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param protocol
     *            the protocol to set
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * @return the enableSiem
     */
    public boolean isEnableSiem() {
        return enableSiem;
    }

    /**
     * @param enableSiem
     *            the enableSiem to set
     */
    public void setEnableSiem(boolean enableSiem) {
        this.enableSiem = enableSiem;
    }

    /**
     * Resets to the same values the field initializers give, including a null host name. Both
     * actual and defaultCEF must be non-null. defaultSplunk and defaultLEEF are left unchanged.
     */
    public void restoreToDefault() {
        enableSiem = false;
        ipHostname = null;
        port = DEFAULT_PORT;
        protocol = "UDP";
        siemFormat = "CEF";
        // Copies values into the existing actual instead of pointing it at defaultCEF, so later
        // edits to actual cannot alter the stored default; anyone else holding actual also sees
        // the reset.
        actual.copyFrom(defaultCEF);
    }
}
