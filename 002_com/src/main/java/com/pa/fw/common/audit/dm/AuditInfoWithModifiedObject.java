/*
 * Audit record for one change to an entity: the entity type and id, the operation, and a map of
 * per-property old and new values. It is stored in the same table as SimpleAuditInfo and told
 * apart by its discriminator value. Changes are attached through addChangedProperty, which links
 * each PropertyChangedInfo back to this record so the cascade saves them with it.
 */
package com.pa.fw.common.audit.dm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;

import org.hibernate.validator.constraints.Length;

@Entity
@DiscriminatorValue(value="AuditInfoWithModifiedObject")
public class AuditInfoWithModifiedObject extends SimpleAuditInfo {

	private static final long serialVersionUID = -6610827504126148522L;

	public static enum Operations {
		UPDATE, INSERT, DELETE;
	}

	@Column(name = "ENTITY_TYPE")
	private String entityType;

	@Enumerated(EnumType.STRING)
	@Column(name = "OPERATION")
	private Operations operation;

	@Column(name = "ENTITY_ID")
	private Serializable entityId;

	@Length(max = 255)
	@Column(name = "BUSINESS_ID")
	private String businessId;

	/**
	 * The child's parent field owns the AUDIT_INFO_ID join column. Cascade ALL persists and
	 * removes the children together with this record. The map is keyed by each child's
	 * propertyName.
	 */
	@OneToMany(mappedBy = "parent", cascade = CascadeType.ALL)
	@MapKey(name = "propertyName")
	private Map<String, PropertyChangedInfo> chnagedProperties = new HashMap<String, PropertyChangedInfo>();

	/**
	 * Neither persisted nor serialized; it holds the Auditable annotation value only for the
	 * lifetime of this object.
	 */
	private transient Auditable auditable;

	public AuditInfoWithModifiedObject() {
		super();
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Operations getOperation() {
		return operation;
	}

	public void setOperation(Operations operation) {
		this.operation = operation;
	}

	public Serializable getEntityId() {
		return entityId;
	}

	public void setEntityId(Serializable entityId) {
		this.entityId = entityId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public Map<String, PropertyChangedInfo> getChnagedProperties() {
		return chnagedProperties;
	}

	public void setChnagedProperties(Map<String, PropertyChangedInfo> chnagedProperties) {
		this.chnagedProperties = chnagedProperties;
	}

	/**
	 * Sets both sides of the link; a second change with the same property name replaces the first
	 * one in the map.
	 */
	public void addChangedProperty(PropertyChangedInfo changedInfo) {
		chnagedProperties.put(changedInfo.getPropertyName(), changedInfo);
		changedInfo.setParent(this);
	}

	public Auditable getAuditable() {
		return auditable;
	}

	public void setAuditable(Auditable auditable) {
		this.auditable = auditable;
	}

}
