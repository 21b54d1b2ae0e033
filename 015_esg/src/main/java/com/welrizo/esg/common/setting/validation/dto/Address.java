/*
 * Describes one address entry, which can be a mailbox (email and password, plus a disguise
 * password and a dirty flag) or a server endpoint (host or IP, port, MX sign and preference).
 * Equality and hashing use only host and port. The natural order sorts by numeric preference, then
 * host, then port. AddressComparator orders by email instead. FlatFileServer reads the email,
 * password, disguise password and dirty flag when it writes its file.
 */
package com.welrizo.esg.common.setting.validation.dto;

public class Address implements Comparable<Address>{
	private String email;
	private String password;
	private String disguisePassword;
	private boolean delete;
	private String secretPassword;
	private boolean passwordDirty;
	private boolean passwordDecrypted;

	private String hostNameIp;
	private String port;
	private String MXSign;

	private boolean selected;
	private String  preference = "5";
	private String index = "0";
	/**
	 * Starts as FONT_GREEN, but the setter accepts any string.
	 */
	private String fontColor = "green"; 

	public static final String FONT_GREEN = "green";
	public static final String FONT_RED = "red";
	
	
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * Preferences are compared as integers, so both must parse as int or parseInt throws. For
	 * example "5" sorts before "10" here, though as text it would sort after. When preferences are
	 * equal, host and then port decide by string order, and both must be non-null.
	 */
	@Override
	public int compareTo(Address that) {
		int ret = 0;
		if( Integer.parseInt(this.getPreference()) >  Integer.parseInt(that.getPreference())){
			ret =  1;
		}
		else if( Integer.parseInt(this.getPreference()) <  Integer.parseInt(that.getPreference())){
			ret =  -1;
		}
		else
		{//equal
			ret = this.getHostNameIp().compareTo(that.getHostNameIp());
			if(ret ==0 ){
				ret = this.getPort().compareTo(that.getPort());
			}
		}
		return ret;
	}
	
	public String getPreference() {
		return preference;
	}

	public void setPreference(String preference) {
		this.preference = preference;
	}

	public String getHostNameIp() {
		return hostNameIp;
	}

	public void setHostNameIp(String hostNameIp) {
		this.hostNameIp = hostNameIp;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getMXSign() {
		return MXSign;
	}

	public void setMXSign(String mXSign) {
		MXSign = mXSign;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public Address(String email, String password)
	{
		this.email = email;
		this.password = password;
	}
	public Address()
	{

	}
	public void setSecretPassword(String secretPassword) {
		this.secretPassword = secretPassword;
	}

	/**
	 * The result does not depend on the password's content: it is six asterisks when a password is
	 * set and an empty string when it is null. The result is also stored in secretPassword,
	 * replacing anything setSecretPassword put there.
	 */
	public String getSecretPassword() {
		StringBuilder pwd = new StringBuilder();
		
		if (this.password != null) {
			for(int i = 0;i<6;i++){
				pwd.append("*");
			}
		}
		
		this.secretPassword = pwd.toString();

		return this.secretPassword;
	}

	/**
	 * Uses the same two fields as equals, so equal addresses also hash alike in hash-based
	 * collections.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((hostNameIp == null) ? 0 : hostNameIp.hashCode());
		result = prime * result + ((port == null) ? 0 : port.hashCode());
		return result;
	}

	/**
	 * Email, password and preference play no part, so two entries with the same host and port are
	 * equal even when their preferences differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Address other = (Address) obj;
		if (hostNameIp == null) {
			if (other.hostNameIp != null)
				return false;
		} else if (!hostNameIp.equals(other.hostNameIp))
			return false;
		if (port == null) {
			if (other.port != null)
				return false;
		} else if (!port.equals(other.port))
			return false;
		return true;
	}

	public Address(String hostNameIp,String port,String MXSign)
	{
		this.hostNameIp = hostNameIp;
		this.port = port;
		this.MXSign = MXSign;
	}
	
	public void setSelected(boolean checked) {
		this.selected = checked;
	}
	
	public boolean isSelected() {
		return selected;
	}
	

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getDisguisePassword() {
		return disguisePassword;
	}

	public void setDisguisePassword(String disguisePassword) {
		this.disguisePassword = disguisePassword;
	}

	public boolean isPasswordDirty() {
		return passwordDirty;
	}

	public void setPasswordDirty(boolean passwordDirty) {
		this.passwordDirty = passwordDirty;
	}

	public boolean isPasswordDecrypted() {
		return passwordDecrypted;
	}

	public void setPasswordDecrypted(boolean passwordDecrypted) {
		this.passwordDecrypted = passwordDecrypted;
	}

}
