/*
 * Holds settings for validating addresses against an SMTP server: verification method, cache
 * setting, cache timeout, maximum cache entries, sender address and a list index. The method,
 * cache setting and sender start with defaults.
 */
package com.welrizo.esg.common.setting.validation.dto;

public class EsmtpServer {

	private int index;
	private String cacheTimeout;
	private String maxCacheEntry;
	private String verificationMethod = "rcpt_method";
	private String cacheSetting = "disable";
	private String senderAddress = "esmtp@mail-gateway-directory.example";

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	/**
	 * Cache timeout and maximum entries stay null until set, and index stays 0.
	 */
	public EsmtpServer() {

	}

	/**
	 * Leaves cacheSetting at "disable" and senderAddress at its default.
	 */
	public EsmtpServer(String verificationMethod, String maxCacheEntry, String timeout) {
		this.verificationMethod = verificationMethod;
		this.maxCacheEntry = maxCacheEntry;
		this.cacheTimeout = timeout;
	}

	/**
	 * Works like the three-argument form but also sets cacheSetting.
	 */
	public EsmtpServer(String verificationMethod, String maxCacheEntry, String timeout, String cacheSetting) {
		this.verificationMethod = verificationMethod;
		this.maxCacheEntry = maxCacheEntry;
		this.cacheTimeout = timeout;
		this.cacheSetting = cacheSetting;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public String getCacheTimeout() {
		return cacheTimeout;
	}

	public void setCacheTimeout(String cacheTimeout) {
		this.cacheTimeout = cacheTimeout;
	}

	public String getMaxCacheEntry() {
		return maxCacheEntry;
	}

	public void setMaxCacheEntry(String maxCacheEntry) {
		this.maxCacheEntry = maxCacheEntry;
	}

	public void setVerificationMethod(String verificationMethod) {
		this.verificationMethod = verificationMethod;
	}

	public String getVerificationMethod() {
		return verificationMethod;
	}

	public void setCacheSetting(String cacheSetting) {
		this.cacheSetting = cacheSetting;
	}

	public String getCacheSetting() {

		return cacheSetting;

	}

}
