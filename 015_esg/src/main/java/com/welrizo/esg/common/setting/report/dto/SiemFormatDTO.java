package com.welrizo.esg.common.setting.report.dto;

import java.io.Serializable;

/**
 * Siem format object
 * 
 */
public class SiemFormatDTO implements Serializable {

    /**
     * Fields are package-private, so code in this package can read and write them without going
     * through the setters.
     */
    String connection;
    String policy;
    String message;
    String delivery;
    String hybrid;
    String audit;

    /**
     * The argument order is connection, message, policy, which differs from the field order;
     * swapping message and policy at a call site still compiles. This is the only constructor, so
     * all six values are required.
     */
    public SiemFormatDTO(String _connection, String _message, String _policy, String _delivery, String _hybrid,
            String _audit) {
        connection = _connection;
        policy = _policy;
        message = _message;
        delivery = _delivery;
        hybrid = _hybrid;
        audit = _audit;
    }

    /**
     * @return the connection
     */
    public String getConnection() {
        return connection;
    }

    /**
     * @param format
     *            the connection to set
     */
    public void setConnection(String format) {
        this.connection = format;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param format
     *            the message to set
     */
    public void setMessage(String format) {
        this.message = format;
    }

    /**
     * @return the policy
     */
    public String getPolicy() {
        return policy;
    }

    /**
     * @param format
     *            the policy to set
     */
    public void setPolicy(String format) {
        this.policy = format;
    }

    /**
     * @return the delivery
     */
    public String getDelivery() {
        return delivery;
    }

    /**
     * @param format
     *            the delivery to set
     */
    public void setDelivery(String format) {
        this.delivery = format;
    }


    /**
     * @return the audit
     */
    public String getAudit() {
        return audit;
    }

    /**
     * @param format
     *            the audit to set
     */
    public void setAudit(String format) {
        this.audit = format;
    }

    /**
     * @return the hybrid
     */
    public String getHybrid() {
        return hybrid;
    }

    /**
     * @param format
     *            the hybrid to set
     */
    public void setHybrid(String format) {
        this.hybrid = format;
    }

    /**
     * Copies all six values from another instance, and a null argument throws
     * NullPointerException. Only String references are copied, so the two instances share no
     * mutable state.
     */
    public void copyFrom(SiemFormatDTO from) {
        connection = from.getConnection();
        message = from.getMessage();
        policy = from.getPolicy();
        delivery = from.getDelivery();
        hybrid = from.getHybrid();
        audit = from.getAudit();
    }
}
