/*
 * Holds the settings for delivering mail through a third-party route: TLS and encryption options,
 * SMTP relay credentials and servers, encryption and decryption header markers with their
 * isolation queues, failure notification, and SDE end-user options. The no-argument constructor
 * reapplies the empty-string and "0" defaults through setters. The five-argument constructor
 * instead splits a semicolon-separated server string into the display list and sets the delivery,
 * require and credential fields. The SDE host, port, size, subject, header and footer getters turn
 * a null field into "" before returning, and the first three also trim; the remaining getters
 * return fields as stored.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.setting.validation.dto.Address;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyDTO implements Cloneable {

	private String encryptionMethod;
	private String tlsMode;
	private boolean tlsStatus ;
	private boolean otherEncryption;
	/**
	 * Delivery is on by default. The no-argument constructor keeps that default, while the
	 * five-argument constructor replaces it with its argument.
	 */
	private boolean enableDeliver=true;
	private boolean enableRequire;
	private boolean enableMX;
	/**
	 * Starts empty, but the five-argument constructor stores whatever is passed in, including
	 * null; the same holds for password.
	 */
	private String userName="";
	private String password="";
	/**
	 * Display list only.
	 */
	private List<String> displaySmtpServer;
	/**
	 * Parsed Address objects kept apart from displaySmtpServer. Nothing here converts one into the
	 * other, so both must be set to stay in step.
	 */
	private List<Address> smtpServer;
	
	private String IpGroup="";
	/**
	 * Encryption
	 */
	private String encryptXHeader="";
	private String xHeaderEncryptSucc="";
	private String xHeaderEncryptFail="";
	private boolean enableIsolate=false;
	private String isolateQueue="";
	private boolean enableFailedNotify=false;
	private String notifySubject="";
	private String notifyBody="";
	private boolean attachOriginal=false;
	/**
	 * A string code defaulting to "0"; this class does not check which values it may take.
	 */
	private String failMethod="0";
	
	/**
	 * Decryption
	 */
	private boolean enableDecryption=false;
	private String decryptContentType="";
	private String decryptXHeader="";
	private String decryptEncryptXHeader="";
	private String decryptXHeaderSucc="";
	private String decryptXHeaderFail="";
	private boolean decryptEnableIsolate=false;
	private String decryptIsolateQueue="";
	
	/**
	 * SDE
	 */
	private boolean sdeSecureDeliveryEncryption=false;
	private String sdeIPAddrORHostName="";
	private String sdePort="";
	/**
	 * Default "128" is stored as text; getSdeMaxMessageSize trims it but never parses it.
	 */
	private String sdeMaxMessageSize="128";
	private String sdeEndUserReplyOption="interal";
	private boolean sdeAllowEndUserForward=false;
	/**
	 * Sits among the SDE fields but defaults to off and has its own accessors at the end of the
	 * class.
	 */
	private boolean enableStrongPwdPolicy=false;
	private String sdeEndUserForwardOption="internal";
	private boolean sdeAllowEndUserReplyAll=false;
	private boolean sdeAllowEndUserCompose=false;
	private boolean sdeAllowEndUserAttach=false;
	private String sdeSenderAddr="";
	private String sdeSubject="";
	private String sdeCompanyName="";
	private String sdeHeader="";
	private String sdeFooter="";
	
	
	/**
	 * Sets the same defaults the field initializers already gave, for the encryption group and the
	 * decryption group. SDE, TLS and credential fields keep their initializer values, and
	 * displaySmtpServer and smtpServer stay null.
	 */
	public ThirdPartyDTO(){
		setIpGroup("");
		setEncryptXHeader("");
		setxHeaderEncryptSucc("");
		setxHeaderEncryptFail("");
		setIsolateQueue("");
		setNotifySubject("");
		setNotifyBody("");
		setFailMethod("0");
		
		setDecryptContentType("");
		setDecryptXHeader("");
		setDecryptEncryptXHeader("");
		setDecryptXHeaderSucc("");
		setDecryptXHeaderFail("");
		setDecryptIsolateQueue("");
	}
	
	
	public String getTlsMode() {
		return tlsMode;
	}


	public void setTlsMode(String tlsMode) {
		this.tlsMode = tlsMode;
	}


	public String getEncryptionMethod() {
		return encryptionMethod;
	}
	
	
	
	public boolean isSdeAllowEndUserCompose() {
		return sdeAllowEndUserCompose;
	}


	public void setSdeAllowEndUserCompose(boolean sdeAllowEndUserCompose) {
		this.sdeAllowEndUserCompose = sdeAllowEndUserCompose;
	}


	public void setEncryptionMethod(String encryptionMethod) {
		this.encryptionMethod = encryptionMethod;
	}
	
	/**
	 * Splits smtpServers on ";" into displaySmtpServer, so "s1;;s2" gives ["s1", "", "s2"] and
	 * "s1;s2;" gives two entries, because split drops trailing empty pieces. Null or blank input
	 * gives an empty list rather than null. smtpServer is left null, and all other fields keep
	 * their initializer values.
	 */
	public ThirdPartyDTO(boolean enableDeliver, boolean enableRequire,
			String smtpServers, String userName, String password) {
		super();
		this.enableDeliver = enableDeliver;
		this.enableRequire = enableRequire;
		displaySmtpServer = new ArrayList<String>();
		// Trimming is used only to test for blankness; the untrimmed string is what gets split, so
		// spaces stay on the first and last entries.
		if(smtpServers!=null&&!smtpServers.trim().equals("")){
			String[] strs=smtpServers.split(";");
			for(String str:strs){
				displaySmtpServer.add(str);
			}
		}
		this.userName = userName;
		this.password = password;
	}
	
	public boolean isSdeSecureDeliveryEncryption() {
		return sdeSecureDeliveryEncryption;
	}


	public void setSdeSecureDeliveryEncryption(boolean sdeSecureDeliveryEncryption) {
		this.sdeSecureDeliveryEncryption = sdeSecureDeliveryEncryption;
	}


	public boolean isSdeAllowEndUserForward() {
		return sdeAllowEndUserForward;
	}


	public void setSdeAllowEndUserForward(boolean sdeAllowEndUserForward) {
		this.sdeAllowEndUserForward = sdeAllowEndUserForward;
	}
	
	


	public boolean isSdeAllowEndUserReplyAll() {
		return sdeAllowEndUserReplyAll;
	}


	public void setSdeAllowEndUserReplyAll(boolean sdeAllowEndUserReplyAll) {
		this.sdeAllowEndUserReplyAll = sdeAllowEndUserReplyAll;
	}

	public boolean isSdeAllowEndUserAttach() {
		return sdeAllowEndUserAttach;
	}


	public void setSdeAllowEndUserAttach(boolean sdeAllowEndUserAttach) {
		this.sdeAllowEndUserAttach = sdeAllowEndUserAttach;
	}
	
	/**
	 * Replaces a null field with "" in place and returns a trimmed copy. For example, "  host "
	 * returns "host" while the stored value keeps its spaces. The port and size getters follow the
	 * same pattern.
	 */
	public String getSdeIPAddrORHostName() {
		if(sdeIPAddrORHostName==null){
			sdeIPAddrORHostName="";
		}
		return sdeIPAddrORHostName.trim();
	}


	public void setSdeIPAddrORHostName(String sdeIPAddrORHostName) {
		this.sdeIPAddrORHostName = sdeIPAddrORHostName;
	}


	public String getSdePort() {
		if(sdePort==null){
			sdePort="";
		}
		return sdePort.trim();
	}


	public void setSdePort(String sdePort) {
		this.sdePort = sdePort;
	}


	/**
	 * Returns "128" until the setter is called; after setSdeMaxMessageSize(null) it returns "".
	 */
	public String getSdeMaxMessageSize() {
		if(sdeMaxMessageSize==null){
			sdeMaxMessageSize="";
		}
		return sdeMaxMessageSize.trim();
	}


	public void setSdeMaxMessageSize(String sdeMaxMessageSize) {
		this.sdeMaxMessageSize = sdeMaxMessageSize;
	}


	public String getSdeEndUserReplyOption() {
		return sdeEndUserReplyOption;
	}


	public void setSdeEndUserReplyOption(String sdeEndUserReplyOption) {
		this.sdeEndUserReplyOption = sdeEndUserReplyOption;
	}
	


	public String getSdeEndUserForwardOption() {
		return sdeEndUserForwardOption;
	}


	public void setSdeEndUserForwardOption(String sdeEndUserForwardOption) {
		this.sdeEndUserForwardOption = sdeEndUserForwardOption;
	}


	public String getSdeSenderAddr() {
		return sdeSenderAddr;
	}


	public void setSdeSenderAddr(String sdeSenderAddr) {
		this.sdeSenderAddr = sdeSenderAddr;
	}


	/**
	 * Replaces null with "" but does not trim, unlike the host, port and size getters, so subject,
	 * header and footer text keep their whitespace.
	 */
	public String getSdeSubject() {
		if(sdeSubject==null){
			sdeSubject="";
		}
		return sdeSubject;
	}


	public void setSdeSubject(String sdeSubject) {
		this.sdeSubject = sdeSubject;
	}


	public String getSdeCompanyName() {
		return sdeCompanyName;
	}


	public void setSdeCompanyName(String sdeCompanyName) {
		this.sdeCompanyName = sdeCompanyName;
	}


	public String getSdeHeader() {
		if(sdeHeader==null){
			sdeHeader="";
		}
		return sdeHeader;
	}


	public void setSdeHeader(String sdeHeader) {
		this.sdeHeader = sdeHeader;
	}


	public String getSdeFooter() {
		if(sdeFooter==null){
			sdeFooter="";
		}
		return sdeFooter;
	}


	public void setSdeFooter(String sdeFooter) {
		this.sdeFooter = sdeFooter;
	}
	
	public boolean isTlsStatus() {
		return tlsStatus;
	}


	public void setTlsStatus(boolean tlsStatus) {
		this.tlsStatus = tlsStatus;
	}


	public boolean isOtherEncryption() {
		return otherEncryption;
	}


	public void setOtherEncryption(boolean otherEncryption) {
		this.otherEncryption = otherEncryption;
	}
	
	/**
	 * Returns the field as stored. The no-argument constructor sets it to "", but setIpGroup(null)
	 * makes it null.
	 */
	public String getIpGroup() {
		return IpGroup;
	}


	public void setIpGroup(String ipGroup) {
		this.IpGroup = ipGroup;
	}


	public boolean isEnableDeliver() {
		return enableDeliver;
	}
	public void setEnableDeliver(boolean enableDeliver) {
		this.enableDeliver = enableDeliver;
	}
	public boolean isEnableRequire() {
		return enableRequire;
	}
	public void setEnableRequire(boolean enableRequire) {
		this.enableRequire = enableRequire;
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
	/**
	 * Returns the list object itself, so changes made by the caller are seen by this instance.
	 */
	public List<String> getDisplaySmtpServer() {
		return displaySmtpServer;
	}
	public void setDisplaySmtpServer(List<String> displaySmtpServer) {
		this.displaySmtpServer = displaySmtpServer;
	}


	/**
	 * Null unless set through the setter, because neither constructor fills it.
	 */
	public List<Address> getSmtpServer() {
		return smtpServer;
	}


	public void setSmtpServer(List<Address> smtpServer) {
		this.smtpServer = smtpServer;
	}


	public boolean isEnableMX() {
		return enableMX;
	}


	public void setEnableMX(boolean enableMX) {
		this.enableMX = enableMX;
	}


	public String getEncryptXHeader() {
		return encryptXHeader;
	}


	public void setEncryptXHeader(String encryptXHeader) {
		this.encryptXHeader = encryptXHeader;
	}


	public String getxHeaderEncryptSucc() {
		return xHeaderEncryptSucc;
	}


	public void setxHeaderEncryptSucc(String xHeaderEncryptSucc) {
		this.xHeaderEncryptSucc = xHeaderEncryptSucc;
	}


	public String getxHeaderEncryptFail() {
		return xHeaderEncryptFail;
	}


	public void setxHeaderEncryptFail(String xHeaderEncryptFail) {
		this.xHeaderEncryptFail = xHeaderEncryptFail;
	}


	public boolean isEnableIsolate() {
		return enableIsolate;
	}


	public void setEnableIsolate(boolean enableIsolate) {
		this.enableIsolate = enableIsolate;
	}


	public String getIsolateQueue() {
		return isolateQueue;
	}


	public void setIsolateQueue(String isolateQueue) {
		this.isolateQueue = isolateQueue;
	}


	public boolean isEnableFailedNotify() {
		return enableFailedNotify;
	}


	public void setEnableFailedNotify(boolean enableFailedNotify) {
		this.enableFailedNotify = enableFailedNotify;
	}


	public String getNotifySubject() {
		return notifySubject;
	}


	public void setNotifySubject(String notifySubject) {
		this.notifySubject = notifySubject;
	}


	public String getNotifyBody() {
		return notifyBody;
	}


	public void setNotifyBody(String notifyBody) {
		this.notifyBody = notifyBody;
	}


	public boolean isAttachOriginal() {
		return attachOriginal;
	}


	public void setAttachOriginal(boolean attachOriginal) {
		this.attachOriginal = attachOriginal;
	}


	public String getFailMethod() {
		return failMethod;
	}


	public void setFailMethod(String failMethod) {
		this.failMethod = failMethod;
	}
	
	public boolean isEnableDecryption() {
		return enableDecryption;
	}


	public void setEnableDecryption(boolean enableDecryption) {
		this.enableDecryption = enableDecryption;
	}


	public String getDecryptContentType() {
		return decryptContentType;
	}


	public void setDecryptContentType(String decryptContentType) {
		this.decryptContentType = decryptContentType;
	}


	public String getDecryptXHeader() {
		return decryptXHeader;
	}


	public void setDecryptXHeader(String decryptXHeader) {
		this.decryptXHeader = decryptXHeader;
	}


	public String getDecryptEncryptXHeader() {
		return decryptEncryptXHeader;
	}


	public void setDecryptEncryptXHeader(String decryptEncryptXHeader) {
		this.decryptEncryptXHeader = decryptEncryptXHeader;
	}


	public String getDecryptXHeaderSucc() {
		return decryptXHeaderSucc;
	}


	public void setDecryptXHeaderSucc(String decryptXHeaderSucc) {
		this.decryptXHeaderSucc = decryptXHeaderSucc;
	}


	public String getDecryptXHeaderFail() {
		return decryptXHeaderFail;
	}


	public void setDecryptXHeaderFail(String decryptXHeaderFail) {
		this.decryptXHeaderFail = decryptXHeaderFail;
	}


	public boolean isDecryptEnableIsolate() {
		return decryptEnableIsolate;
	}


	public void setDecryptEnableIsolate(boolean decryptEnableIsolate) {
		this.decryptEnableIsolate = decryptEnableIsolate;
	}


	public String getDecryptIsolateQueue() {
		return decryptIsolateQueue;
	}


	public void setDecryptIsolateQueue(String decryptIsolateQueue) {
		this.decryptIsolateQueue = decryptIsolateQueue;
	}


	/**
	 * Accessors for the SDE strong-password flag, which keeps its false initializer in both
	 * constructors.
	 */
	public void setEnableStrongPwdPolicy(boolean enableStrongPwdPolicy) {
		this.enableStrongPwdPolicy = enableStrongPwdPolicy;
	}


	public boolean isEnableStrongPwdPolicy() {
		return enableStrongPwdPolicy;
	}

}
