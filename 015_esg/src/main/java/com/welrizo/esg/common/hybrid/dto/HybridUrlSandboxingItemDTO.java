/*
 * Stores one URL sandboxing entry: wrap and allow flags, an address pattern, mask-out text and a
 * whitelist string, plus selection, duplicate and index values. Several getters normalize the
 * value and write it back to the field, so reading an item can change its stored state. clone
 * copies through those getters, while equal compares the raw fields.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class HybridUrlSandboxingItemDTO extends BaseCloneableDTO {

	private boolean selected = false;
	private boolean wrapUrls = false;
	private boolean allowUnclassifiedUrls = false;
	private boolean allowUnSupportedProtocol = false;
	private boolean allowUnclassifiedSourcelinks = true;
	private String maskOutText = "";
	/**
	 * Defaults to a single space, and equal trims before comparing, so " " and "" count as the
	 * same whitelist.
	 */
	private String whiteList = " ";
	private String addressPattern = "";
	private boolean duplicate = false;
	private int idx = 1;

	public String getWhiteList() {
		return whiteList;
	}
	public void setWhiteList(String whiteList) {
		this.whiteList = whiteList;
	}
	public boolean isAllowUnclassifiedSourcelinks() {
		return allowUnclassifiedSourcelinks;
	}
	public void setAllowUnclassifiedSourcelinks(boolean allowUnclassifiedSourcelinks) {
		this.allowUnclassifiedSourcelinks = allowUnclassifiedSourcelinks;
	}
	public String getAddressPattern() {
		// A null set through the setter becomes "" here and stays "" in the field.
		if(addressPattern == null){
			addressPattern = "";
		}
		return addressPattern;
	}
	public void setAddressPattern(String addressPattern) {
		this.addressPattern = addressPattern;
	}

	public int getIdx() {
		return idx;
	}
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public boolean isDuplicate() {
		return duplicate;
	}
	public void setDuplicate(boolean duplicate) {
		this.duplicate = duplicate;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isWrapUrls() {
		return wrapUrls;
	}
	public void setWrapUrls(boolean wrapUrls) {
		this.wrapUrls = wrapUrls;
	}
	public boolean isAllowUnSupportedProtocol() {
		// When wrapping is off, the flag is forced to false and stored. Once this getter has run,
		// turning wrapping back on does not restore an earlier true value unless the setter is
		// called again.
		if(!isWrapUrls()){
			allowUnSupportedProtocol = false;
		}
		return allowUnSupportedProtocol;
	}
	public void setAllowUnSupportedProtocol(boolean allowUnSupportedProtocol) {
		this.allowUnSupportedProtocol = allowUnSupportedProtocol;
	}
	public boolean isAllowUnclassifiedUrls() {
		// Same rule as the unsupported-protocol flag: false and written back whenever wrapping is
		// off.
		if(!isWrapUrls()){
			allowUnclassifiedUrls = false;
		}
		return allowUnclassifiedUrls;
	}
	public void setAllowUnclassifiedUrls(boolean allowUnclassifiedUrls) {
		this.allowUnclassifiedUrls = allowUnclassifiedUrls;
	}
	/**
	 * Null becomes "", and the &quot; and &apos; entities are turned back into quote characters.
	 * The decoded text is written back to the field, so each read changes the stored value.
	 */
	public String getMaskOutText() {
		if(maskOutText == null){
			maskOutText = "";
		}
		maskOutText = maskOutText.replaceAll("&quot;", "\"");
		maskOutText = maskOutText.replaceAll("&apos;", "'");
		
		return maskOutText;
	}
	public void setMaskOutText(String maskOutText) {
		this.maskOutText = maskOutText;
	}

	/**
	 * Because values are read through the getters, the copy receives the normalized forms: allow
	 * flags cleared when wrapping is off, quote entities decoded in the mask-out text, and a
	 * non-null address pattern.
	 */
	public Object clone()throws CloneNotSupportedException{
		HybridUrlSandboxingItemDTO that = new HybridUrlSandboxingItemDTO();

		that.setAddressPattern(getAddressPattern());
		that.setAllowUnclassifiedSourcelinks(isAllowUnclassifiedSourcelinks());
		that.setAllowUnclassifiedUrls(isAllowUnclassifiedUrls());
		that.setAllowUnSupportedProtocol(isAllowUnSupportedProtocol());
		that.setDuplicate(isDuplicate());
		that.setIdx(getIdx());
		that.setMaskOutText(getMaskOutText());
		that.setSelected(isSelected());
		that.setWhiteList(getWhiteList());
		that.setWrapUrls(isWrapUrls());
		return that;
	}

	/**
	 * Compares the four flags and the three trimmed strings, reading fields directly rather than
	 * through the getters. Selected, duplicate and idx are ignored. Example: address patterns
	 * "a.com " and "a.com" match. This method is separate from Object.equals.
	 */
	public boolean equal(HybridUrlSandboxingItemDTO that){
		boolean ret = true;

		if(this.allowUnclassifiedSourcelinks != that.allowUnclassifiedSourcelinks){
			ret = false;
		}else if(this.allowUnclassifiedUrls != that.allowUnclassifiedUrls){
			ret = false;
		}else if(this.allowUnSupportedProtocol != that.allowUnSupportedProtocol){
			ret = false;
		}else if(this.wrapUrls != that.wrapUrls){
			ret = false;
		}else if(!this.addressPattern.trim().equals(that.addressPattern.trim())){
			ret = false;
		}else if(!this.maskOutText.trim().equals(that.maskOutText.trim())){
			ret = false;
		}else if(!this.whiteList.trim().equals(that.whiteList.trim())){
			ret = false;
		}

		return ret;
	}
}
