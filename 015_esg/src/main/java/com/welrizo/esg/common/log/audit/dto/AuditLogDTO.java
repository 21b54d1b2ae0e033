/*
 * One audit log row as a mutable bean extending BaseLogDTO. It adds an id, a timestamp in two
 * forms, the acting user, server and client addresses, role, and what was done to which element.
 * Each getter returns what its setter stored, and no field is derived from another.
 */
package com.welrizo.esg.common.log.audit.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.util.Date;

/**
 * One row of the appliance audit log.
 */
public class AuditLogDTO extends BaseLogDTO {

	/**
	 * Primitive long, so an unset id reads as 0 and cannot be null, unlike the Long id of
	 * ConsoleLogDTO.
	 */
	private long id;
	private Date dateTime;
	/**
	 * Set separately from dateTime; changing one does not update the other, so callers must keep
	 * them in step.
	 */
	private String dateTimeStr;
	private String username;
	private String serverIp;
	private String clientIp;
	private String role;
	private String type;
	private String element;
	private String action;
	private String actionDetail;
	/**
	 * Set independently of actionDetail; the class does no shortening, so any summary comes from
	 * the caller.
	 */
	private String actionDetailSummary;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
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
