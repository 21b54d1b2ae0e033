/*
 * Holds the settings fdqnName, smtpGreetingMessage, adminAddress, senderAddress, ndrAddress,
 * timeout, defaultLocale and defaultCharset, plus a refresh flag. All values are kept as strings.
 * Only the charset getter supplies a default, and only the fdqnName setter trims its input. clone
 * builds a new object through the getters and setters. equals and hashCode compare the same seven
 * string fields and refresh, field by field.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class UpdateSettingDTO extends BaseCloneableDTO {

    private String fdqnName;

    private String smtpGreetingMessage;

    private String adminAddress;

    private String senderAddress;

    private String ndrAddress;

    private String timeout;

    private String defaultLocale;

    private String defaultCharset;
    
    private boolean refresh;

    public String getAdminAddress() {
        return adminAddress;
    }

    public void setAdminAddress(String adminAddress) {
        this.adminAddress = adminAddress;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getNdrAddress() {
        return ndrAddress;
    }

    public void setNdrAddress(String ndrAddress) {
        this.ndrAddress = ndrAddress;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public void setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
    }

    public String getDefaultCharset() {
    	// A null or empty charset becomes "US-ASCII" and is written back to the field. From the
    	// first call on, equals and hashCode, which read the field, also see "US-ASCII".
    	if(defaultCharset == null || defaultCharset.equals("")){
    		defaultCharset = "US-ASCII";
    	}
        return defaultCharset;
    }

    public void setDefaultCharset(String defaultCharset) {
        this.defaultCharset = defaultCharset;
    }

    public boolean isRefresh() {
        return refresh;
    }
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies through the getters, so an unset charset is first written as "US-ASCII" into this
        // object and then set on the copy as well. The copy shares the same String references,
        // which cannot change.
        UpdateSettingDTO updateSetting = new UpdateSettingDTO();
        updateSetting.setAdminAddress(this.getAdminAddress());
        updateSetting.setDefaultCharset(this.getDefaultCharset());
        updateSetting.setDefaultLocale(this.getDefaultLocale());
        updateSetting.setNdrAddress(this.getNdrAddress());
        updateSetting.setSenderAddress(this.getSenderAddress());
        updateSetting.setSmtpGreetingMessage(this.getSmtpGreetingMessage());
        updateSetting.setTimeout(this.getTimeout());
        updateSetting.setFdqnName(this.getFdqnName());
        return updateSetting;
    }

	@Override
	public String toString() {
		// Reads the fields directly, so an unset charset prints as null unless the getter has
		// already run.
		return "UpdateSettingDTO [adminAddress=" + adminAddress
				+ ", defaultCharset=" + defaultCharset + ", defaultLocale="
				+ defaultLocale + ", enableTlsAdvertising=" + ", ndrAddress="
				+ ndrAddress + ", refresh=" + refresh + ", senderAddress="
				+ senderAddress + ", smtpGreetingMessage=" + smtpGreetingMessage
				+ ", timeout=" + timeout + "]";
	}

	@Override
	public int hashCode() {
		// Each field in turn multiplies the running result by 31 and adds its own hash, with 0 for
		// null, so the field order here changes the result.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((adminAddress == null) ? 0 : adminAddress.hashCode());
		result = prime * result
				+ ((defaultCharset == null) ? 0 : defaultCharset.hashCode());
		result = prime * result
				+ ((defaultLocale == null) ? 0 : defaultLocale.hashCode());
		result = prime * result
				+ ((ndrAddress == null) ? 0 : ndrAddress.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (refresh ? 1231 : 1237);
		result = prime * result
				+ ((senderAddress == null) ? 0 : senderAddress.hashCode());
		result = prime
				* result
				+ ((smtpGreetingMessage == null) ? 0 : smtpGreetingMessage
						.hashCode());
		result = prime * result + ((timeout == null) ? 0 : timeout.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// The getClass test, unlike instanceof, means an instance of a subclass is never equal to
		// a plain UpdateSettingDTO.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UpdateSettingDTO other = (UpdateSettingDTO) obj;
		// A pair of fields matches when both are null or when equals on this side holds; the first
		// mismatch returns false.
		if (adminAddress == null) {
			if (other.adminAddress != null)
				return false;
		} else if (!adminAddress.equals(other.adminAddress))
			return false;
		if (defaultCharset == null) {
			if (other.defaultCharset != null)
				return false;
		} else if (!defaultCharset.equals(other.defaultCharset))
			return false;
		if (defaultLocale == null) {
			if (other.defaultLocale != null)
				return false;
		} else if (!defaultLocale.equals(other.defaultLocale))
			return false;
		if (ndrAddress == null) {
			if (other.ndrAddress != null)
				return false;
		} else if (!ndrAddress.equals(other.ndrAddress))
			return false;
		if (refresh != other.refresh)
			return false;
		if (senderAddress == null) {
			if (other.senderAddress != null)
				return false;
		} else if (!senderAddress.equals(other.senderAddress))
			return false;
		if (smtpGreetingMessage == null) {
			if (other.smtpGreetingMessage != null)
				return false;
		} else if (!smtpGreetingMessage.equals(other.smtpGreetingMessage))
			return false;
		if (timeout == null) {
			if (other.timeout != null)
				return false;
		} else if (!timeout.equals(other.timeout))
			return false;
		return true;
	}

	public void setSmtpGreetingMessage(String smtpGreetingMessage) {
		this.smtpGreetingMessage = smtpGreetingMessage;
	}

	public String getSmtpGreetingMessage() {
		return smtpGreetingMessage;
	}

	public String getFdqnName() {
		return fdqnName;
	}

	public void setFdqnName(String fdqnName) {
		// Surrounding spaces are removed and null stays null. This field is not among those that
		// equals and hashCode compare.
		this.fdqnName = fdqnName == null ? null : fdqnName.trim();
	}
    
}
