package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

/**
 * Relay and SPF settings. Getters and setters only store values; nothing here cross-checks one
 * flag against another.
 */
public class RelayControlDTO extends BaseCloneableDTO {
    

        /**
         * Starts false, unlike the reject flags, which start true.
         */
        private boolean needCheckSPF;

        /**
         * All reject flags start true, so a new object rejects every SPF result that has a flag
         * until told otherwise. There are flags for none, softfail, temperror, fail, neutral and
         * permerror, and none for pass.
         */
        private boolean rejectNoneSPF = true;
        private boolean rejectSoftFailSPF = true;
        private boolean rejectTempErrorSPF = true;
        private boolean rejectFailSPF = true;
        private boolean rejectNeutralSPF = true;
        private boolean rejectPermErrorSPF = true;

        private String domainObjectName;
        
        private String trustIpObjectName;
        
        /**
         * These are plain ints starting at 0, not flags. No range is checked when they are set.
         */
        private int relayForInternalSender = 0;
        private int relayForOutboundMessage = 0;
        
        /**
         * Starts false.
         */
        private boolean bypassSPF = false;        
        private String domainGroupName;
        
        /**
         * Both trust flags start false and are independent of the SPF settings above.
         */
        private boolean outboundTrust365;
        private boolean outboundTrustGmail;
                
        public boolean isOutboundTrust365() {
            return outboundTrust365;
        }

        public void setOutboundTrust365(boolean trust) {
            this.outboundTrust365 = trust;
        }

        public boolean isOutboundTrustGmail() {
            return outboundTrustGmail;
        }

        public void setOutboundTrustGmail(boolean trust) {
            this.outboundTrustGmail = trust;
        }
        
        /**
         * @return the rejectFailSPF
         */
        public boolean isRejectFailSPF() {
            return rejectFailSPF;
        }

        /**
         * @param rejectSoftfailSPF the rejectFailSPF to set
         */
        public void setRejectFailSPF(boolean rejectSoftfailSPF) {
            this.rejectFailSPF = rejectSoftfailSPF;
        }

        /**
         * @return the rejectNeutralSPF
         */
        public boolean isRejectNeutralSPF() {
            return rejectNeutralSPF;
        }

        /**
         * @param reject the rejectNeutralSPF to set
         */
        public void setRejectNeutralSPF(boolean reject) {
            this.rejectNeutralSPF = reject;
        }

        /**
         * @return the rejectPermErrorSPF
         */
        public boolean isRejectPermErrorSPF() {
            return rejectPermErrorSPF;
        }

        /**
         * @param reject the rejectPermErrorSPF to set
         */
        public void setRejectPermErrorSPF(boolean reject) {
            this.rejectPermErrorSPF = reject;
        }

        /**
         * @return the domainGroupName
         */
        public String getDomainGroupName() {
            return domainGroupName;
        }

        /**
         * @param domainGroupName the domainGroupName to set
         */
        public void setDomainGroupName(String domainGroupName) {
            this.domainGroupName = domainGroupName;
        }

        /**
         * @return the bypassSPF
         */
        public boolean isBypassSPF() {
            return bypassSPF;
        }

        /**
         * @param bypassSPF the bypassSPF to set
         */
        public void setBypassSPF(boolean bypassSPF) {
            this.bypassSPF = bypassSPF;
        }

        /**
         * @return the relayForOutboundMessage
         */
        public int getRelayForOutboundMessage() {
            return relayForOutboundMessage;
        }

        /**
         * @param relayForOutboundMessage the relayForOutboundMessage to set
         */
        public void setRelayForOutboundMessage(int relayForOutboundMessage) {
            this.relayForOutboundMessage = relayForOutboundMessage;
        }

        /**
         * @return the needCheckSPF
         */
        public boolean isNeedCheckSPF() {
            return needCheckSPF;
        }

        /**
         * @param needCheckSPF the needCheckSPF to set
         */
        public void setNeedCheckSPF(boolean needCheckSPF) {
            this.needCheckSPF = needCheckSPF;
        }

        /**
         * @return the rejectNoneSPF
         */
        public boolean isRejectNoneSPF() {
            return rejectNoneSPF;
        }

        /**
         * @param rejectNoneSPF the rejectNoneSPF to set
         */
        public void setRejectNoneSPF(boolean rejectNoneSPF) {
            this.rejectNoneSPF = rejectNoneSPF;
        }

        /**
         * @return the rejectSoftFailSPF
         */
        public boolean isRejectSoftFailSPF() {
            return rejectSoftFailSPF;
        }

        /**
         * @param rejectSoftfailSPF the rejectSoftFailSPF to set
         */
        public void setRejectSoftFailSPF(boolean rejectSoftfailSPF) {
            this.rejectSoftFailSPF = rejectSoftfailSPF;
        }

        /**
         * @return the rejectTempErrorSPF
         */
        public boolean isRejectTempErrorSPF() {
            return rejectTempErrorSPF;
        }

        /**
         * @param reject the rejectTempErrorSPF to set
         */
        public void setRejectTempErrorSPF(boolean reject) {
            this.rejectTempErrorSPF = reject;
        }

        /**
         * @return the domainObjectName
         */
        public String getDomainObjectName() {
            return domainObjectName;
        }
        /**
         * @param domainObjectName the domainObjectName to set
         */
        public void setDomainObjectName(String domainObjectName) {
            this.domainObjectName = domainObjectName;
        }

        /**
         * @return the trustIpObjectName
         */
        public String getTrustIpObjectName() {
            return trustIpObjectName;
        }

        /**
         * @param trustIpObjectName the trustIpObjectName to set
         */
        public void setTrustIpObjectName(String trustIpObjectName) {
            this.trustIpObjectName = trustIpObjectName;
        }

        /**
         * Field defaults are applied after super() returns, so every new object starts with the
         * values declared above.
         */
        public RelayControlDTO() {
            super();
        }
        
        /**
         * @return the relayForInternalSender
         */
        public int getRelayForInternalSender() {
            return relayForInternalSender;
        }
        
        /**
         * @param relayForInternalSender the relayForInternalSender to set
         */
        public void setRelayForInternalSender(int relayForInternalSender) {
            this.relayForInternalSender = relayForInternalSender;
        }

        /*
         * (non-Javadoc)
         *
         * @see com.welrizo.esg.common.base.dto.BaseCloneableDTO#clone()
         */
        @SuppressWarnings("deprecation")
        @Override
        public Object clone() throws CloneNotSupportedException {
            return null;
        }
    
   
}
