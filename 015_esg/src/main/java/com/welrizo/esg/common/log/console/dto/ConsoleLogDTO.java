/*
 * One console log row as a mutable bean extending BaseLogDTO. It carries an id, a timestamp in two
 * forms, the acting user and client address, the role as both id and name, and the action with its
 * detail and summary. Getters return what setters stored; nothing is derived.
 */
package com.welrizo.esg.common.log.console.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.util.Date;

/**
 * One row of the console (manager) log.
 */
public class ConsoleLogDTO extends BaseLogDTO {

	/**
	 * Boxed Long, so an unset id is null rather than 0; unboxing it into a long while null throws
	 * NullPointerException.
	 */
	private Long id;
	private Date dateTime;
	private String dateTimeStr;
	private String username;
	private String clientIp;
	/**
	 * Stored separately from role; the class does not look up either from the other, so they stay
	 * consistent only if the caller sets both.
	 */
	private Long roleId;
	private String role;
	private String action;
	private String actionDetail;
	private String actionDetailSummary;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTimeStr() {
		return dateTimeStr;
	}

	public void setDateTimeStr(String dateTimeStr) {
		this.dateTimeStr = dateTimeStr;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionDetail() {
		return actionDetail;
	}

	public void setActionDetail(String actionDetail) {
		this.actionDetail = actionDetail;
	}

	public String getActionDetailSummary() {
		return actionDetailSummary;
	}

	public void setActionDetailSummary(String actionDetailSummary) {
		this.actionDetailSummary = actionDetailSummary;
	}

}
