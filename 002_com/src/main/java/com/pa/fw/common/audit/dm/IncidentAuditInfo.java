/*
 * Audit record tied to an incident, stored in the shared audit table under the IncidentAuditInfo
 * discriminator. One constructor records an incident id and a guid; the other records free-text
 * details and leaves both ids null. toString lists every inherited value, including the base
 * class's own string.
 */
package com.pa.fw.common.audit.dm;

import com.pa.fw.common.admin.dm.Admin;

import java.util.Arrays;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

@Entity
@DiscriminatorValue("IncidentAuditInfo")
public class IncidentAuditInfo extends SimpleAuditInfo{

	private static final long serialVersionUID = 1568218327700933121L;

	/**
	 * No-argument constructor for JPA, which needs one to load entities; it leaves every field
	 * unset.
	 */
	protected IncidentAuditInfo() {
	}

	public IncidentAuditInfo(String message, String transactionId, Admin admin, String topic, long incidentId, long guid) {
		super(message, transactionId, admin, topic);
		// The long arguments are boxed into the Long incidentId and guid fields.
		setIncidentId(incidentId);
		setGuid(guid);		
	}
	
	public IncidentAuditInfo(String message, String transactionId, Admin admin, String topic, String details) {
		super(message, transactionId, admin, topic, details);
	}	

	@Override
	public String toString() {
		return "IncidentAuditInfo [getTime()=" + getTime() + ", getAdminName()=" + getAdminName() + ", getRoleName()="
				+ getRoleName() + ", getId()=" + getId() + ", hashCode()=" + hashCode() + ", getMessage()="
				+ getMessage() + ", getAdminId()=" + getAdminId() + ", getRoleId()=" + getRoleId()
				+ ", initBusinessKeyProperties()=" + Arrays.toString(initBusinessKeyProperties()) + ", getTxId()="
				+ getTxId() + ", isLeaderRecord()=" + isLeaderRecord() + ", getTopic()=" + getTopic()
				+ ", getIncidentId()=" + getIncidentId() + ", getGuid()=" + getGuid() + ", toString()="
				+ super.toString() + ", getBusinessKeyPropertiesValues()=" + getBusinessKeyPropertiesValues()
				+ ", getBusinessKeyPropertiesNames()=" + Arrays.toString(getBusinessKeyPropertiesNames())
				+ ", getClass()=" + getClass() + "]";
	}
	
	
	
}
