/*
 * Holds one log entry as a JPA entity mapped to PA_LOGGING, which Hibernate treats as read-only.
 * The ISO-8601 constructor records the current time as the insertion time and has TimeUtils parse
 * the generation time. Transient fields carry data the table has no column for. Only the id is
 * handed to BaseDM as the business key, so two records are matched by id alone.
 */
package com.pa.fw.common.logging;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.validation.annotations.Validate;
import com.pa.util.time.TimeUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Max;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Columns;
import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

/**
 * PA_LOGGING 테이블에 저장되는 로그 레코드.
 */
@Entity
@Table(name = "PA_LOGGING")
@Immutable
@Validate
public class LogRecord extends BaseDM implements Serializable {
	
	/**
	 * One Random is shared by all instances, so each object draws its own in-memory number when it
	 * is created.
	 */
	private static final Random idsGen = new Random();
	/**
	 * Not persisted, so a record loaded from the table gets a fresh number.
	 */
	@Transient
	private final int instanceId = idsGen.nextInt();
	
	/**
	 * Not persisted; hasAction reports whether this has been set.
	 */
	@Transient
	private String actionClassName; 
	/**
	 * Starts as an empty array rather than null, but the setter accepts any value.
	 */
	@Transient
	private String[] messageParams = new String[] {};
	
	private static final long serialVersionUID = 86785087585463042L;
	
	/**
	 * There is no public setter for the id. Rows written by OracleLoggingEventToJDBCTransformer
	 * take it from PA_LOGGING_SEQ.
	 */
	@Id
	@Column(name = "ID", nullable=false)
	private Long id;
	
	/**
	 * The custom utc-calendar type spreads one Calendar over a timestamp column and a time-zone
	 * column. These are the same two columns the Oracle transformer binds.
	 */
	@NotNull
	@Type(type = "utc-calendar")
	@Columns(columns={ @Column(name = "GENERATION_TIME_TS"), 
						@Column(name = "GENERATION_TIME_TZ")})
	private Calendar generationTime;
	
	@NotNull
	@Column(name = "INSERT_TIME_TS")
	private Date insertionTime;
	
	/**
	 * The length limits match the column lengths, so validation rejects oversized text before the
	 * insert.
	 */
	@Column(name = "CODE", nullable=false, length=30)
	@NotNull
	@Length(max=30)
	private String code;
	
	@Column(name = "TOPIC_NAME", nullable=false, length=128)
	@NotNull
	@Length(max=128)
	private String topicName;
	
	@Column(name = "MESSAGE", nullable=false, length=1024)
	@NotNull
	@Length(max=1024)
	private String message;
	
	/**
	 * -1 marks a source type that was never set; values are capped at 99999.
	 */
	@Column(name = "SOURCE_TYPE", nullable=false)
	@NotNull
	@Max(99999)
	private int sourceType = -1;
	
	@Column(name = "SOURCE_NAME", nullable=false, length=128)
	@NotNull
	@Length(max=128)
	private String sourceName;
	
	@Column(name = "SOURCE_SUB_TYPE", length=128)
	@Length(max=128)
	private String sourceSubType;
	
	/**
	 * Enums are stored by name; new records default to INFO.
	 */
	@Column(name = "SEVERITY", nullable=false)
	@Enumerated(EnumType.STRING)
	@NotNull
	private SeverityType severity = SeverityType.INFO;
	
	/**
	 * Starts NOT_CONFIRMED, matching the literal the Oracle insert writes.
	 */
	@Column(name = "STATUS", nullable=false)
	@Enumerated(EnumType.STRING)
	@NotNull
	private ConfirmationType status = ConfirmationType.NOT_CONFIRMED;
	
	private static final String[] businessKeyProperties = new String[]{"id"};

	@Override
	protected String[] initBusinessKeyProperties() {
		return businessKeyProperties;
	}
	
	/**
	 * Default constructor used by Hibernate
	 */
	public LogRecord() {}
	
	/**
	 * The insertion time is taken at construction, not at the moment the record is written.
	 */
	public LogRecord(String generationTimeIso8601) {
		this.insertionTime = new Date();
		this.generationTime = TimeUtils.fromIso8601AsCalendarWithOffsetParsed(generationTimeIso8601);
	}

	public Calendar getGenerationTime() {
		return generationTime;
	}
	public void setGenerationTime(Calendar generationTime) {
		this.generationTime = generationTime;
	}

	public Date getInsertionTime() {
		return insertionTime;
	}
	public void setInsertionTime(Date insertionTime) {
		this.insertionTime = insertionTime;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public int getSourceType() {
		return sourceType;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceSubType() {
		return sourceSubType;
	}
	public void setSourceSubType(String sourceSubType) {
		this.sourceSubType = sourceSubType;
	}

	public SeverityType getSeverity() {
		return severity;
	}
	public void setSeverity(SeverityType severity) {
		this.severity = severity;
	}

	public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public ConfirmationType getStatus() {
		return status;
	}
	public void setStatus(ConfirmationType status) {
		this.status = status;
	}

	public Long getId() {
		return id;
	}
	/**
	 * Private, so only reflective access such as Hibernate's can assign the id.
	 */
	@SuppressWarnings("unused")
	private void setId(Long id) {
		this.id = id;
	}
	
	public int getInstanceId() {
		return instanceId;
	}

	public String getActionClassName() {
		return actionClassName;
	}
	public void setActionClassName(String actionClassName) {
		this.actionClassName = actionClassName;
	}
	
	public String[] getMessageParams() {
		return messageParams;
	}
	public void setMessageParams(String[] messageParams) {
		this.messageParams = messageParams;
	}
	
	public boolean hasAction() {
		return null != this.actionClassName;
	}

}
