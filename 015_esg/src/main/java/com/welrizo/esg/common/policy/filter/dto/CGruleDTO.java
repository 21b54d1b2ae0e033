/*
 * Carries one content-filter rule: what to match, the match condition, options such as case
 * sensitivity and a dictionary threshold, and DKIM and dfp result strings. ContentGuardianDTO
 * keeps a list of these. Every field has a matching getter and setter pair, so the BeanUtils-based
 * clone carries all of them into the copy.
 */
package com.welrizo.esg.common.policy.filter.dto;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class CGruleDTO {
	/**
	 * Static logger shared by all instances, used only by clone to record copy failures.
	 */
	private static Logger log = Logger.getLogger(CGruleDTO.class);
	/**
	 * Protected so subclasses can reach it; index is a separate int, and this class never relates
	 * the two.
	 */
	protected String id;
	private int index;
	/**
	 * Transient only affects Java serialization; BeanUtils still copies selected through its
	 * accessors, so a clone keeps the selection state.
	 */
	protected transient boolean selected = false;
	private int targetType;
	private String filterTarget;
	private String matchCondition;
	private String filterContent;
	private boolean filterOptionRemoveAttachment;
	private String filterOptionUnit;
	private String filterContentForHeader;
	private String dictionaryCondition;
	private boolean filterOptionCaseSensitive;
	private int filterOptionDictionaryThreshold;
	private String DKIMresult;
	private String dfpResult;
	private String description;

	public String getId() {
		return id;
	}
	
	public String getDfpResult() {
		return dfpResult;
	}

	public void setDfpResult(String dfpResult) {
		this.dfpResult = dfpResult;
	}

	public String getDKIMresult() {
		return DKIMresult;
	}

	/**
	 * Writes the field directly; the parameter dKIMresult differs from the field DKIMresult only
	 * by case.
	 */
	public void setDKIMresult(String dKIMresult) {
		DKIMresult = dKIMresult;
	}

	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index){
		this.index=index;
	}
	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFilterTarget() {
		return filterTarget;
	}

	public void setFilterTarget(String filterTarget) {
		this.filterTarget = filterTarget;
	}

	public String getMatchCondition() {
		return matchCondition;
	}

	public void setMatchCondition(String matchCondition) {
		this.matchCondition = matchCondition;
	}

	public String getFilterContent() {
		return filterContent;
	}

	public void setFilterContent(String filterContent) {
		this.filterContent = filterContent;
	}

	public boolean isFilterOptionRemoveAttachment() {
		return filterOptionRemoveAttachment;
	}

	public void setFilterOptionRemoveAttachment(
			boolean filterOptionRemoveAttachment) {
		this.filterOptionRemoveAttachment = filterOptionRemoveAttachment;
	}

	public String getFilterOptionUnit() {
		return filterOptionUnit;
	}

	public void setFilterOptionUnit(String filterOptionUnit) {
		this.filterOptionUnit = filterOptionUnit;
	}

	public String getFilterContentForHeader() {
		return filterContentForHeader;
	}

	public void setFilterContentForHeader(String filterContentForHeader) {
		this.filterContentForHeader = filterContentForHeader;
	}

	public String getDictionaryCondition() {
		return dictionaryCondition;
	}

	public void setDictionaryCondition(String dictionaryCondition) {
		this.dictionaryCondition = dictionaryCondition;
	}

	public boolean isFilterOptionCaseSensitive() {
		return filterOptionCaseSensitive;
	}

	public void setFilterOptionCaseSensitive(boolean filterOptionCaseSensitive) {
		this.filterOptionCaseSensitive = filterOptionCaseSensitive;
	}

	public int getFilterOptionDictionaryThreshold() {
		return filterOptionDictionaryThreshold;
	}

	public void setFilterOptionDictionaryThreshold(
			int filterOptionDictionaryThreshold) {
		this.filterOptionDictionaryThreshold = filterOptionDictionaryThreshold;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	/**
	 * Builds the copy with BeanUtils instead of Object.clone, so the class need not implement
	 * Cloneable. Either reflection exception is logged, and the copy is returned holding whatever
	 * was set before the failure, so callers never see an exception. Every field is a primitive or
	 * a String, so this shallow property copy gives a rule that shares no mutable state with the
	 * original.
	 */
	@Override
	public CGruleDTO clone() {
		CGruleDTO dest = new CGruleDTO();
		try {
			BeanUtils.copyProperties(dest, this);
		} catch (IllegalAccessException e) {
			log.error(e.getMessage(), e);
		}catch (InvocationTargetException e) {
			log.error(e.getMessage(), e);
		}
		return dest;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
