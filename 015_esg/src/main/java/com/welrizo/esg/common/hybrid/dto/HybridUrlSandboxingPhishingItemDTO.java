/*
 * Represents one phishing rule: name, description, action, block page and a semicolon-separated
 * domain string, plus flags, child items and an exception item. Getters fill in defaults on read
 * and store them: a default rule takes its name and domain from the resource bundle, an empty
 * action becomes "phishingheader" and an empty block page becomes "default". The summary getters
 * shorten display text, clone copies recursively through the getters, and equal ignores domain
 * order.
 */
package com.welrizo.esg.common.hybrid.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HybridUrlSandboxingPhishingItemDTO extends BaseCloneableDTO {

	private boolean selected = false;
	private boolean defaultPhishing = false;
	private boolean parentDomain = false;
	private long ruleId = -1;
	private String ruleName = "";
	private String ruleNameSummary = "";
	private String ruleDesc = "";
	private String ruleDescSummary = "";
	private String action = "";
	private String blockpage = "";
	private String domainString = "";
	private String domainStringSummary = "";
	private int userPolicies = 0;
	private List<HybridUrlSandboxingPhishingItemDTO> cItemList = null;//children item list
	private HybridUrlSandboxingPhishingItemDTO exceptionItem = null;



	public Object clone()throws CloneNotSupportedException{
		HybridUrlSandboxingPhishingItemDTO that = new HybridUrlSandboxingPhishingItemDTO();

		// Copying through the getters gives the copy the defaulted action and block page and, for
		// a default rule, the bundle name and domain. Selection, summaries, userPolicies and the
		// exception item are not copied.
		that.setRuleId(getRuleId());
		that.setAction(getAction());
		that.setDefaultPhishing(isDefaultPhishing());
		that.setParentDomain(isParentDomain());
		that.setRuleName(getRuleName());
		that.setRuleDesc(getRuleDesc());
		that.setBlockpage(getBlockpage());
		that.setDomainString(getDomainString());

		// The field is read directly, so a source with no child list leaves the copy's list null
		// as well.
		if(cItemList != null){
			List<HybridUrlSandboxingPhishingItemDTO> thatCItemList = new ArrayList<HybridUrlSandboxingPhishingItemDTO>();
			
			int size = cItemList.size();
			for(int i=0; i<size; i++){
				HybridUrlSandboxingPhishingItemDTO tmpThis = cItemList.get(i);
				thatCItemList.add((HybridUrlSandboxingPhishingItemDTO)tmpThis.clone());
			}

			that.setcItemList(thatCItemList);
		}
		
		return that;
	}

	/**
	 * Compares the stored name, description, action and block page plus the default flag. ruleId,
	 * parentDomain and children are ignored.
	 */
	public boolean equal(HybridUrlSandboxingPhishingItemDTO that){
		boolean ret = true;

		if(!this.ruleName.equals(that.ruleName)){
			ret = false;
		}else if(!this.ruleDesc.equals(that.ruleDesc)){
			ret = false;
		}else if(!this.action.equals(that.action)){
			ret = false;
		}else if(this.defaultPhishing != that.defaultPhishing){
			ret = false;
		}else if(!this.blockpage.equals(that.blockpage)){
			ret = false;
		}else {
			
			// Domains are compared as sorted lists, so order is ignored but repeats count.
			// "a.com;b.com" equals "b.com;a.com", while "a.com;a.com" differs from "a.com".
			// String.split drops trailing empty strings, so "a.com;" equals "a.com".
			List<String> list1 = new ArrayList<String>();
			List<String> list2 = new ArrayList<String>();
			
			String[] arr1 = this.getDomainString().split(";");
			int size1 = arr1.length;
			for(int i=0; i<size1; i++){
				list1.add(arr1[i]);
			}

			String[] arr2 = that.getDomainString().split(";");
			int size2 = arr2.length;
			for(int i=0; i<size2; i++){
				list2.add(arr2[i]);
			}

			Collections.sort(list1);
			Collections.sort(list2);
			ret = list1.equals(list2);
		}

		return ret;
	}

	
	public String getRuleNameSummary() {
		// A name longer than 50 characters is cut to its first 50 plus "...", so a 60-character
		// name yields 53 characters. The result is stored, replacing any value set through the
		// setter.
		if (this.getRuleName().length() > 50) {
			ruleNameSummary = this.getRuleName().substring(0, 50) + "...";
		} else {
			ruleNameSummary = this.getRuleName();

		}
		return ruleNameSummary;
	}

	public void setRuleNameSummary(String ruleNameSummary) {
		this.ruleNameSummary = ruleNameSummary;
	}

	public String getRuleDescSummary() {
		// Same 50-character truncation as the name summary.
		if (this.getRuleDesc().length() > 50) {
			ruleDescSummary = this.getRuleDesc().substring(0, 50) + "...";
		} else {
			ruleDescSummary = this.getRuleDesc();

		}
		return ruleDescSummary;
	}

	public void setRuleDescSummary(String ruleDescSummary) {
		this.ruleDescSummary = ruleDescSummary;
	}

	public String getDomainStringSummary() {
		// Same 50-character truncation, applied to the domain string as returned by its getter.
		if (this.getDomainString().length() > 50) {
			domainStringSummary = this.getDomainString().substring(0, 50) + "...";
		} else {
			domainStringSummary = this.getDomainString();

		}
		return domainStringSummary;
	}

	public void setDomainStringSummary(String domainStringSummary) {
		this.domainStringSummary = domainStringSummary;
	}

	public long getRuleId() {
		return ruleId;
	}

	public void setRuleId(long ruleId) {
		this.ruleId = ruleId;
	}

	public String getDomainString() {

		// For a default rule, the bundle text replaces the stored domain on every read, so
		// setDomainString has no lasting effect while the flag is set.
		if (isDefaultPhishing()) {
			domainString = WebMailUtil.getResourceString("bundle.ResourceMessages", "label.phishing.default.rule.domain");
		}else if(domainString == null){
			domainString = "";
		}
		return domainString;
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public void setDomainString(String domainString) {
		this.domainString = domainString;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getRuleName() {
		// Same bundle override as the domain, under the rule-name key.
		if (isDefaultPhishing()) {
			ruleName = WebMailUtil.getResourceString("bundle.ResourceMessages", "label.phishing.default.rule.name");
		}else if(ruleName == null){
			ruleName = "";
		}
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getAction() {

		if(action == null || "".equals(action.trim())){
			action = "phishingheader";
		}
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isDefaultPhishing() {
		return defaultPhishing;
	}

	public void setDefaultPhishing(boolean defaultPhishing) {
		this.defaultPhishing = defaultPhishing;
	}

	public boolean isParentDomain() {
		return parentDomain;
	}

	public void setParentDomain(boolean parentDomain) {
		this.parentDomain = parentDomain;
	}

	public String getBlockpage() {
		
		if(blockpage == null || "".equals(blockpage.trim())){
			blockpage = "default";
		}

		return blockpage;
	}

	public void setBlockpage(String blockpage) {
		this.blockpage = blockpage;
	}

	public int getUserPolicies() {
		// Derived from the child count and stored, so the setter's value is overwritten. An item
		// without children reports 0 because the getter creates an empty list.
		userPolicies = getcItemList().size();
		return userPolicies;
	}

	public void setUserPolicies(int userPolicies) {
		this.userPolicies = userPolicies;
	}

	public List<HybridUrlSandboxingPhishingItemDTO> getcItemList() {
		if(cItemList == null){
			cItemList = new ArrayList<HybridUrlSandboxingPhishingItemDTO>();
		}
		return cItemList;
	}

	public void setcItemList(List<HybridUrlSandboxingPhishingItemDTO> cItemList) {
		this.cItemList = cItemList;
	}

	public HybridUrlSandboxingPhishingItemDTO getExceptionItem() {
		if(exceptionItem == null){
			exceptionItem = new HybridUrlSandboxingPhishingItemDTO();
		}
		return exceptionItem;
	}

	public void setExceptionItem(HybridUrlSandboxingPhishingItemDTO exceptionItem) {
		this.exceptionItem = exceptionItem;
	}

	/**
	 * Clears the text fields and the id, while flags, children and the exception item keep their
	 * values. action and blockpage become "", so their getters supply "phishingheader" and
	 * "default" again.
	 */
	public void init(){
		this.action = "";
		this.domainString = "";
		this.ruleName = "";
		this.ruleDesc = "";
		this.ruleId = -1;
		this.blockpage = "";
	}
}
