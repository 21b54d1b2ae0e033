/*
 * Holds the criteria for a DKIM key search: a name, a key name and a profile name, on top of the
 * inherited search parameters. Equality, hashing and cloning use only keyName and profileName,
 * compared without regard to letter case. Two searches that differ only in name or in case
 * therefore count as the same.
 */
package com.welrizo.esg.common.setting.dkim.dto;

import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;
import com.welrizo.esg.utils.StringToolKit;

public class DkimKeySearchParamsDTO extends BaseSearchParamsDTO {
	private static final long serialVersionUID = 1L;
	private String name;
	private String keyName;
	private String profileName;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * Resets only the three fields declared here; inherited search parameters are left as they
	 * were.
	 */
	public void initParams() {
		name = null;
		keyName = null;
		profileName = null;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DkimKeySearchParamsDTO))
			return false;
		DkimKeySearchParamsDTO that = (DkimKeySearchParamsDTO) obj;
		// Both fields must match. For example, keyName rsa1 against RSA1 with both profileName
		// values null gives true.
		if (eqIgnoreCase(this.keyName, that.getKeyName())
				&& eqIgnoreCase(this.profileName, that.getProfileName()))
			return true;
		return false;
	}

	public int hashCode() {
		return 31 * StringToolKit.hashCodeIgnoreCase(keyName) + StringToolKit.hashCodeIgnoreCase(profileName);
	}

	/**
	 * Null matches only null. A non-null value goes through equalsIgnoreCase, which returns false
	 * when the other side is null.
	 */
	private static boolean eqIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Builds a new instance instead of calling super.clone and copies only keyName and
	 * profileName. The name field and the inherited fields are not copied, and the declared
	 * exception is never thrown here.
	 */
	public Object clone() throws CloneNotSupportedException {
		DkimKeySearchParamsDTO that = new DkimKeySearchParamsDTO();
		that.setKeyName(this.keyName);
		that.setProfileName(this.profileName);
		return that;

	}

	public String toString() {
		StringBuffer retBuf = new StringBuffer();

		retBuf.append("  Key Name:" + this.keyName);

		retBuf.append("  Profile Name :" + this.profileName);

		return retBuf.toString();
	}
}
