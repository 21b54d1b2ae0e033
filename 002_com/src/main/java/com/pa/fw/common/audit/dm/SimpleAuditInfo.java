/*
 * Base audit record: who acted (admin and role ids and names), when, a message, a transaction id,
 * a topic, and an optional incident id, guid and details. All subclasses share the single
 * PA_AUDIT_INFO table and are told apart by the DISCRIMINATOR column. The named perspectives
 * auditOnly and asList pick which properties are returned, and under which Map keys, when records
 * are read as lists. The convenience constructors stamp the current time and mark the record as
 * the transaction's leader; the no-argument one leaves everything unset.
 */
package com.pa.fw.common.audit.dm;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.perspective.annotations.Perspective;
import com.pa.fw.common.dm.perspective.annotations.Perspectives;
import com.pa.fw.common.dm.perspective.annotations.Property;
import com.pa.fw.common.roles.dm.Role;

import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DISCRIMINATOR")
@DiscriminatorValue(value="SimpleAuditInfo")
@Table(name = "PA_AUDIT_INFO")
@Perspectives({
		// Each Property maps an entity property to the alias of the same name. asList adds
		// incident id, guid, topic and details to the four auditOnly fields.
		@Perspective(name = "auditOnly", clazz = Map.class, properties = {
				@Property(value = "time", alias = "time"),
				@Property(value = "message", alias = "message"),
				@Property(value = "adminName", alias = "adminName"),
				@Property(value = "roleName", alias = "roleName") }),

		@Perspective(name = "asList", clazz = Map.class, properties = {
				@Property(value = "time", alias = "time"),
				@Property(value = "message", alias = "message"),
				@Property(value = "adminName", alias = "adminName"),
				@Property(value = "roleName", alias = "roleName"),
				@Property(value = "incidentId", alias = "incidentId"),
				@Property(value = "guid", alias = "guid"),
				@Property(value = "topic", alias = "topic"),
				@Property(value = "details", alias = "details") }) })
public class SimpleAuditInfo extends BaseDM {

	private static final long serialVersionUID = 4008497569192541721L;

	// Ids are drawn from the AUDIT segment of the HIBERNATE_SEGMENTED_ID_GENERATION table, so
	// audit ids advance separately from other segments.
	@Id
	@GenericGenerator(name = "segmented-table-generator", strategy = "org.hibernate.id.enhanced.TableGenerator", parameters = {
			@Parameter(name = "table_name", value = "HIBERNATE_SEGMENTED_ID_GENERATION"),
			@Parameter(name = "segment_value", value = "AUDIT") })
	@GeneratedValue(generator = "segmented-table-generator")
	@Column(name = "ID")
	private Long id;

	@Column(name = "ADMIN_NAME", nullable = true)
	private String adminName;

	@Column(name = "ADMIN_ID", nullable = true)
	private Long adminId;

	@Column(name = "ROLE_NAME", nullable = true)
	private String roleName;

	@Column(name = "ROLE_ID", nullable = true)
	private Long roleId;

	// Bean validation rejects a record with no time; the convenience constructors set it to the
	// moment of construction.
	@NotNull
	@Column(name = "GENERATION_TIME_TS")
	private Date time;

	@Column(name = "MESSAGE")
	private String message;

	// The column is declared non-null; every convenience constructor takes a transaction id, but
	// none of them checks it.
	@Column(name = "TRANSACTION_ID", nullable = false)
	private String txId;

	// Defaults to false; the convenience constructors set it to true, so a record is a leader only
	// when built through them or set explicitly.
	@Column(name = "IS_LEADER_FOR_TX", nullable = false)
	private boolean leaderRecord = false;

	@Column(name = "TOPIC")
	private String topic;

	@Column(name = "INCIDENT_ID", nullable = true)
	private Long incidentId;

	@Column(name = "GUID", nullable = true)
	private Long guid;
	
	@Column(name = "DETAILS", nullable = true)
	private String details;
	/**
	 * NA C'tor created for JPA purposes. Should not be used.
	 */
	public SimpleAuditInfo() {
	}

	// Copies the admin's and role's ids and names through setAdminAndRole, so a null admin leaves
	// all four empty.
	public SimpleAuditInfo(String message, String transactionId, Admin admin, String topic, String details) {
		super();
		setMessage(message);
		setTxId(transactionId);
		setAdminAndRole(admin);
		setTime(new Date());
		setLeaderRecord(true);
		setTopic(topic);
		this.setDetails(details);
	}

	/**
	 * @param message
	 * @param transactionId
	 * @param admin
	 * @param topic  
	 */

	public SimpleAuditInfo(String message, String transactionId, Admin admin, String topic) {
		// Delegates with null details.
		this(message, transactionId, admin, topic, null);
	}
	

	// Records only the admin name; admin id, role id and role name stay null.
	public SimpleAuditInfo(String message,
			String txId, String adminName, String topic, String details) {
		super();
		setMessage(message);
		setTxId(txId);
		setAdminName(adminName);
		setTime(new Date());
		setLeaderRecord(true);
		setTopic(topic);
		setDetails(details);

	}
	
	public SimpleAuditInfo(String message,
			String txId, String adminName, String topic) {
		this(message, txId, adminName, topic, null);
		
	}



	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public void setRoleName(String name) {
		this.roleName = name;
	}

	public String getRoleName() {
		return roleName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// When both ids are null or 0 the BaseDM equality decides; otherwise the ids alone decide.
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof SimpleAuditInfo)) {
			return false;
		}
		SimpleAuditInfo other = (SimpleAuditInfo) obj;
		// neither object has an id yet
		if ((id == null || id.longValue() == 0) && (other.id == null || other.id.longValue() == 0)) {
			return super.equals(other);
		}
		return id != null && other.id != null && id.longValue() == other.id.longValue();
	}

	// Matches equals: uses the id's hash when the id is set and nonzero, and the BaseDM hash otherwise.
	@Override
	public int hashCode() {
		if (id != null && id.longValue() != 0) {
			return new Long(id).hashCode();
		} else {
			return super.hashCode();
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {

		// Messages over 250 characters are cut to 250 and given a suffix: a 300-character message
		// is stored as 253 characters.
		if ((message != null) && (message.length() > 250)) {
			message = message.substring(0, 250) + "...";
		}

		this.message = message;
	}

	public Long getAdminId() {
		return adminId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setAdminAndRole(Admin admin) {

		// A null admin clears all four identity fields.
		if (admin == null) {
			roleId = null;
			adminId = null;
			roleName = null;
			adminName = null;
		}
		else {
			adminId = admin.getId();
			adminName = admin.getName();
			Role role = admin.getRole();
			// When the admin has no role, roleId and roleName keep whatever values they held
			// before.
			if (role != null) {
				roleId = role.getId();
				roleName = role.getName();
			}
		}

	}

	// The id alone is the business key handed to BaseDM through initBusinessKeyProperties.
	private final static String[] businessKeyProperties = { "id" };

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}

	public String getTxId() {
		return txId;
	}

	public void setTxId(String txId) {
		this.txId = txId;
	}

	public boolean isLeaderRecord() {
		return leaderRecord;
	}

	public void setLeaderRecord(boolean leaderRecord) {
		this.leaderRecord = leaderRecord;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public Long getIncidentId() {
		return incidentId;
	}

	public void setIncidentId(Long incidentId) {
		this.incidentId = incidentId;
	}

	public Long getGuid() {
		return guid;
	}

	public void setGuid(Long guid) {
		this.guid = guid;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Override
	public String toString() {
		// Leaves out details.
		return "SimpleAuditInfo [id=" + id + ", adminName=" + adminName
				+ ", adminId=" + adminId + ", roleName=" + roleName
				+ ", roleId=" + roleId + ", time=" + time + ", message="
				+ message + ", txId=" + txId + ", leaderRecord=" + leaderRecord
				+ ", topic=" + topic + ", incidentId=" + incidentId + ", guid="
				+ guid + "]";
	}
	
	
}
