/*
 * Carries one policy on top of the named base DTO: its ordered rules and address routes, plus
 * status, policy type, notice and mode settings. getTempUid hands out placeholder ids from one
 * counter shared by all instances. clone returns a copy whose rule and route lists can be changed
 * without touching the original.
 */
package com.welrizo.esg.common.policy.dto;

import com.welrizo.esg.common.base.dto.BaseNamedOMDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PolicyDTO extends BaseNamedOMDTO implements Cloneable{
    public Logger logger = Logger.getLogger(PolicyDTO.class);
	public static long i = 0;
	private List<Rule> rules;
	private int index;

	public List<Rule> getRules() {
		return rules;
	}
	public PolicyDTO() {

	}
	public PolicyDTO(String uid, String name, String description, int index) {
		super(name, uid, false, description);
		this.index = index;

	}
	/**
	 * The rule and route lists are stored as passed, not copied, so later changes made through the
	 * caller's lists show up here.
	 */
	public PolicyDTO(String uid, String name, String description, int index,
			String status, List<Rule> Rules,
			List<AddressRoute> addressRoutings) {
		super(name, uid, false, description);
		this.index = index;
		this.setStatus(status);
		this.rules = Rules;
		this.routes = addressRoutings;
	}
	/**
	 * Synchronized so that two calls cannot interleave the increment and the read. The counter
	 * starts at 0, so calls give "TMP1", then "TMP2", and so on.
	 */
	public static synchronized String getTempUid(){
		String uid = null;
		i++;
		uid = tempUidSign+i;
		return uid;

	}
	private String status = "enable";
	private boolean global = false;
	private static String tempUidSign = "TMP";
	public boolean isGlobal() {
		return global;
	}
	public void setGlobal(boolean isGlobal) {
		this.global = isGlobal;

	}
	public void setRules(List<Rule> Rules) {
		this.rules = Rules;
	}
	private List<AddressRoute> routes;

	public List<AddressRoute> getRoutes() {
		return routes;
	}
	public void setRoutes(List<AddressRoute> routes) {
		this.routes = routes;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * super.clone gives a field-by-field copy that includes status, policyType and notice. If it
	 * throws, the error is logged and p stays a fresh default object, so those fields fall back to
	 * their defaults. The base fields are then set again, and each route and rule is cloned into
	 * new lists. A null list becomes an empty list in the copy.
	 */
	public PolicyDTO clone() {
		PolicyDTO p = new PolicyDTO();
		try {
			p = (PolicyDTO)super.clone();
		}
		catch (CloneNotSupportedException e) {
			logger.error(e,e);
			e.printStackTrace();
		}

		p.setDescription(this.description);
		p.setGlobal(global);
		p.setIndex(index);
		p.setInUsed(inUsed);
		p.setName(name);
		List<AddressRoute> as = new ArrayList<AddressRoute>();
		List<Rule> rs = new ArrayList<Rule>();
		if(routes!=null)
			for(AddressRoute r: routes){
				as.add(r.clone());
			}
		if(rules!=null)
			for(Rule r: rules){
				rs.add(r.clone());
			}
		p.setRoutes(as);
		p.setRules(rs);
		p.setUid(uid);
		return p;

	}
	private String policyType = "inboundPolicy";
	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}
	public String getPolicyType() {
		return policyType;
	}

	public void setEldIndex(int eldIndex) {
		this.eldIndex = eldIndex;
	}

	public int getEldIndex() {
		return eldIndex;
	}

	private int eldIndex;

	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
	private String notice;
	private String position;
	private boolean enableNotice;
	private String mode;


	public boolean isEnableNotice() {
		return enableNotice;
	}
	public void setEnableNotice(boolean enableNotice) {
		this.enableNotice = enableNotice;
	}
}
