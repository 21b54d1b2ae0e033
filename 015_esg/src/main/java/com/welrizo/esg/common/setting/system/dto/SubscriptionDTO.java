/*
 * Carries subscription license details (key, expiry date, maximum user count and a per-model
 * status list) together with result flags from applying a key, such as failure, invalidity and the
 * names of appliances that failed. The azure-mode getter does not trust the stored flag: it reads
 * the license mode from PropertiesFactory on every call. getUniqueModelStatues rebuilds a filtered
 * copy of the model list each time it is called. Equality and hashing use only the key, expiry,
 * user count, model list and block-on-expiry flag, so the result flags and appliance names never
 * affect whether two instances compare equal.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.utils.WebDateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionDTO extends BaseCloneableDTO {
	private String subscriptionKey;
	private String keyExpire;
	private String maxUserCount;
	/**
	 * Raw statuses exactly as set, which may hold both a sandboxing entry and a threat-scope entry
	 * at once.
	 */
	private List<SubscriptionStatue> modelStatues;
	/**
	 * Overwritten by getUniqueModelStatues on every call and not assigned anywhere else in this
	 * class.
	 */
	private List<SubscriptionStatue> uniqueModelStatues;
	private boolean fail = false;
	private boolean inValid = false;
	private boolean hesSuccess;
	private boolean azureMode = false;
	/**
	 * Defaults to 1 and is only stored and returned; nothing in this class reads it.
	 */
	private int azureModeLevel = 1;
	private List<String> applianceNameFailed;
	/**
	 * Unlike the other boolean flags, this one takes part in toString, equals and hashCode.
	 */
	private boolean blockWhenExpires = false;
	
	public int getAzureModeLevel() {
		return azureModeLevel;
	}

	public void setAzureModeLevel(int azureModeLevel) {
		this.azureModeLevel = azureModeLevel;
	}

	public boolean isAzureMode() {
		// Each call overwrites the azureMode field with the current license mode, so any value
		// passed to setAzureMode is replaced on the next read. The result is true only when the
		// mode is LicenseMode.DATA.
		LicenseMode mode = PropertiesFactory.getLicenseMode();
		 azureMode = (mode == LicenseMode.DATA);
		return azureMode;
	}

	public void setAzureMode(boolean azureMode) {
		this.azureMode = azureMode;
	}

	public String getSubscriptionKey() {
		return subscriptionKey;
	}
	
	public void setSubscriptionKey(String subscriptionKey) {
		this.subscriptionKey = subscriptionKey;
	}


	@Override
	public String toString() {
		return "SubscriptionDTO [MaxUserCount=" + maxUserCount + ", keyExpire="
				+ keyExpire + ", modelStatues=" + modelStatues
				+ ", subscriptionKey=" + subscriptionKey + ", blockWhenLicenseExpire=" + blockWhenExpires + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((maxUserCount == null) ? 0 : maxUserCount.hashCode());
		result = prime * result
				+ ((keyExpire == null) ? 0 : keyExpire.hashCode());
		result = prime * result
				+ ((modelStatues == null) ? 0 : modelStatues.hashCode());
		result = prime * result
				+ ((subscriptionKey == null) ? 0 : subscriptionKey.hashCode());
		// False adds 0 and true adds the fixed hash of the string "true", so instances that differ
		// only in this flag get different hashes, while equal instances still hash alike.
		result = prime * result + ((blockWhenExpires == false) ? 0 : "true".hashCode());	
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SubscriptionDTO other = (SubscriptionDTO) obj;
		if (maxUserCount == null) {
			if (other.maxUserCount != null)
				return false;
		} else if (!maxUserCount.equals(other.maxUserCount))
			return false;
		if (keyExpire == null) {
			if (other.keyExpire != null)
				return false;
		} else if (!keyExpire.equals(other.keyExpire))
			return false;
		if (modelStatues == null) {
			if (other.modelStatues != null)
				return false;
		} else if (!modelStatues.equals(other.modelStatues))
			return false;
		if (subscriptionKey == null) {
			if (other.subscriptionKey != null)
				return false;
		} else if (!subscriptionKey.equals(other.subscriptionKey))
			return false;
		if (blockWhenExpires != other.blockWhenExpires)
			return false;
		return true;
	}

	public SubscriptionDTO() {
		super();
	}
	
	public String getKeyExpire() {
		return keyExpire;
	}
	public void setKeyExpire(String keyExpire) {
		this.keyExpire = keyExpire;
	}
	public String getMaxUserCount() {
		return maxUserCount;
	}
	public void setMaxUserCount(String maxUserCount) {
		this.maxUserCount = maxUserCount;
	}
	
	
	public List<SubscriptionStatue> getModelStatues() {
		return modelStatues;
	}
	// Keeps only the first of the URL sandboxing / threat scope entries
	public List<SubscriptionStatue> getUniqueModelStatues() {
		// The flag starts true and is cleared by the first ANTI_URL_SANDBOXING or
		// ANTI_THREAT_SCOPE entry, with types compared case-insensitively, so both types share a
		// single slot. For example, [sandboxing, X, threat scope] gives [sandboxing, X]. Other
		// entries keep their order, and modelStatues must be set first because the loop walks it
		// directly.
		boolean IsTARemove = true;
		
		// A new list on every call, so repeated calls do not pile up entries.
		uniqueModelStatues = new ArrayList<SubscriptionStatue>();
		for (SubscriptionStatue ss : modelStatues) {
			if ("ANTI_URL_SANDBOXING".equalsIgnoreCase(ss.getType())
					|| "ANTI_THREAT_SCOPE".equalsIgnoreCase(ss.getType())) {
				if (IsTARemove) {
					IsTARemove = false;
					uniqueModelStatues.add(ss);
				}
			} else {	
					uniqueModelStatues.add(ss);	
			}
		}
		
		return uniqueModelStatues;
	}
	
	public void setModelStatues(List<SubscriptionStatue> modelStatues) {
		this.modelStatues = modelStatues;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}

	public void setFail(boolean fail) {
		this.fail = fail;
	}

	public boolean isFail() {
		return fail;
	}

	public void setInValid(boolean inValid) {
		this.inValid = inValid;
	}

	public boolean isInValid() {
		return inValid;
	}

	public void setHesSuccess(boolean hesSuccess) {
		this.hesSuccess = hesSuccess;
	}

	public boolean isHesSuccess() {
		return hesSuccess;
	}

	public void setApplianceNameFailed(List<String> applianceNameFailed) {
		this.applianceNameFailed = applianceNameFailed;
	}

	public List<String> getApplianceNameFailed() {
		return applianceNameFailed;
	}
	
	/**
	 * Parses keyExpire as yyyy-MM-dd and reformats it with WebDateUtil's short pattern. If parsing
	 * throws ParseException, the stack trace is printed and the raw keyExpire string is returned
	 * unchanged.
	 */
	public String getFormattedKeyExpire() {
		String formattedKeyExpire = this.getKeyExpire();
		try {
			formattedKeyExpire = WebDateUtil.formatByShortPattern(
					WebDateUtil.convertStringToDate(formattedKeyExpire, "yyyy-MM-dd"));
		} catch (ParseException e) {
			e.printStackTrace();
			formattedKeyExpire = this.getKeyExpire();
		}
		
		return formattedKeyExpire;
	}

	public boolean isBlockWhenExpires() {
		return blockWhenExpires;
	}

	public void setBlockWhenExpires(boolean blockWhenLicenseExpire) {
		this.blockWhenExpires = blockWhenLicenseExpire;
	}
}
