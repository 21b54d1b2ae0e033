/*
 * Holds three independent DMARC verification switches, one each for inbound, outbound and internal
 * mail, through plain boolean getters and setters; with no initializers, all three start false.
 */
package com.welrizo.esg.common.setting.dmarc.dto;

public class DmarcDTO {
    
    private boolean DMARCVerificationInbound;
    
    private boolean DMARCVerificationOutbound;
    
    private boolean DMARCVerificationInternal;
    
    public boolean isDMARCVerificationInbound() {
        return DMARCVerificationInbound;
    }
    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment writes the field without needing this.
     */
    public void setDMARCVerificationInbound(boolean dMARCVerificationInbound) {
        DMARCVerificationInbound = dMARCVerificationInbound;
    }
    public boolean isDMARCVerificationOutbound() {
        return DMARCVerificationOutbound;
    }
    public void setDMARCVerificationOutbound(boolean dMARCVerificationOutbound) {
        DMARCVerificationOutbound = dMARCVerificationOutbound;
    }
    public boolean isDMARCVerificationInternal() {
        return DMARCVerificationInternal;
    }
    public void setDMARCVerificationInternal(boolean dMARCVerificationInternal) {
        DMARCVerificationInternal = dMARCVerificationInternal;
    }
}
