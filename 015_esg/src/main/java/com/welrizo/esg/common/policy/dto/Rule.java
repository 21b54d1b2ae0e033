/*
 * Models one filter rule of a policy: name, status, direction, the filter and action payload
 * strings, type, origen and a list of exceptions, plus selection and default flags. reset and
 * navigation return the "updateFilter" outcome, and changeFilterType reads the new type from a JSF
 * value-change event, so the object serves as a form-backed bean. clone runs through the full
 * constructor, so the copy gets its own exception list.
 */
package com.welrizo.esg.common.policy.dto;

import com.welrizo.esg.common.setting.system.dto.RuleExceptionDTO;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ValueChangeEvent;

public class Rule implements Cloneable{
	private String name = "";
	private String status = "enable";
	private String uid;
	private String filterObject = " ";
	private String actionObject = " ";
	public String getFilterObject() {
		return filterObject;
	}
	public void setFilterObject(String configObject) {
		this.filterObject = configObject;
	}
	public String getActionObject() {
		return actionObject;
	}
	public void setActionObject(String actionObject) {
		this.actionObject = actionObject;
	}
	public Rule(String name, String status, String uid, String configObject,
			String actionObject, String direction, String type, String origen,
			List<RuleExceptionDTO> exceptions) {
		super();
		this.name = name;
		this.status = status;
		this.uid = uid;
		this.filterObject = configObject;
		this.actionObject = actionObject;
		this.direction = direction;
		this.type = type;
		this.origen = origen;
		// Copies the given exceptions into a new list, so adding or removing entries on the
		// caller's list does not change this rule. The RuleExceptionDTO objects themselves are
		// shared. A null argument leaves exceptions null.
		if(exceptions!=null){
			this.exceptions = new ArrayList<RuleExceptionDTO>();
			this.exceptions.addAll(exceptions);
		}
	}

	private String direction = "both";
	private boolean selected;
	public Rule() {
	}
	/**
	 * Returns the form to a new rule. type is nulled and then set to a fixed default, so it does
	 * not end up null. filterObject, actionObject, asDefault and both exception lists are left as
	 * they are.
	 */
	public String reset() {
		name = null;
		status = "enable";
		uid = null;
		direction = null;
		type = null;
		origen = null;
		selected = false;
		index = 0;
		needInbound = true;
		needOutbound = true;

		type = "mcafee";
		return "updateFilter";
	}
	public String getOrigen() {
		return origen;
	}
	public void setOrigen(String origen) {
		this.origen = origen;
	}

	private String type;
	private String origen;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}

	private int index;

	private boolean needInbound = true;
	private boolean needOutbound = true;
	public boolean isNeedInbound() {
		return needInbound;
	}

	public void setNeedInbound(boolean needInbound) {
		this.needInbound = needInbound;
	}

	public boolean isNeedOutbound() {
		return needOutbound;
	}

	public void setNeedOutbound(boolean needOutbound) {
		this.needOutbound = needOutbound;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	/**
	 * Takes the selected value as the new type, so the component's value must be a String or the
	 * cast throws.
	 */
	public void changeFilterType(ValueChangeEvent e){
		this.type = (String)e.getNewValue();
	}

	public String navigation(){
		return "updateFilter";
	}

	/**
	 * index, asDefault and selected are copied after construction. delExceptions and the inbound
	 * and outbound flags are not copied, so the copy has delExceptions null and both flags true.
	 */
	public Rule clone(){
		Rule r = new Rule(name,
				status,
				uid,
				filterObject,
				actionObject,
				direction,
				type,
				origen,
				exceptions);
		r.setIndex(index);
		r.setAsDefault(this.asDefault);
		r.setSelected(this.selected);
		return r;
	}

	private boolean asDefault;
	public void setAsDefault(boolean asDefault) {
		this.asDefault = asDefault;
	}
	public boolean isAsDefault() {
		return asDefault;
	}

	private List<RuleExceptionDTO> delExceptions;
	private List<RuleExceptionDTO> exceptions;

	public List<RuleExceptionDTO> getDelExceptions() {
		return delExceptions;
	}

	public void setDelExceptions(List<RuleExceptionDTO> delExceptions) {
		this.delExceptions = delExceptions;
	}

	public List<RuleExceptionDTO> getExceptions() {
		return exceptions;
	}
	public void setExceptions(List<RuleExceptionDTO> exceptions) {
		this.exceptions = exceptions;
	}

	/**
	 * Treats a null exception list as 0.
	 */
	public int getExceptionCount(){
		int eCount = 0;
		if(exceptions!=null){
			eCount = exceptions.size();
		}

		return eCount;
	}
}
