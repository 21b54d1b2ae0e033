/*
 * Maps connectors to the PA_INTEGRATION_CONNECTORS table as a JPA entity with single-table
 * inheritance. Subclasses share that table and are told apart by the DISCRIMINATOR column, where
 * this base class writes BASE-IC. Each connector has a required name and connector id, which
 * together form its business key. It also has an optional description, type string, proxy admin,
 * role for registered users and serializable extra data. The Admin and Role relations are
 * many-to-one and fetched lazily.
 */
package com.pa.fw.common.integration.dm;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.dm.BusinessDMWithId;
import com.pa.fw.common.roles.dm.Role;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * The discriminator column holds at most 15 characters, so any subclass's DiscriminatorValue must
 * fit in that length.
 */
@Entity
@Table(name = "PA_INTEGRATION_CONNECTORS")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DISCRIMINATOR", discriminatorType = DiscriminatorType.STRING, length = 15)
@DiscriminatorValue(value = "BASE-IC")
public class IntegrationConnector extends BusinessDMWithId<Long> {

	private static final long serialVersionUID = -5153873838544374439L;

	@Column(name = "DESCRIPTION")
	@Length(max = 255)
	private String description;

	/**
	 * Required before persisting, and no two connectors may share the same connector id.
	 */
	@NotNull
	@Column(name = "CONNECTOR_ID", nullable = false, unique = true)
	private String connectorId;

	/**
	 * Also required and unique across connectors; with connectorId it forms the business key.
	 */
	@NotNull
	@Column(name = "NAME", nullable = false, unique = true)
	private String name;

	/**
	 * This represent a variation in control on entities created by the integrated system
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column(name = "PROPAGATION_POLICY", nullable = false)
	private PropagationPolicy propagationPolicy = PropagationPolicy.STRICT;
	
	/**
	 * Optional relation loaded only on access; a connector may exist without a proxy admin.
	 */
	@JoinColumn(name="PROXY_USER_ID", nullable=true)
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	private Admin proxyUser;
	
	/**
	 * Holds the ROLE to which authenticated users (as decided by the integration) will
	 * be assigned
	 */
	@JoinColumn(name="ROLE_ID", nullable=true)
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	private Role roleForRegisteredUsers;
	
	/**
	 * Free-form type string of up to 128 characters, and may be null.
	 */
	@Column(name="CONNECTOR_TYPE", nullable=true)
	@Length(max = 128)
	private String connectorType;
	
	/**
	 * Holds any Serializable value in a large-object column, and may be null.
	 */
	@Lob
	@Column(name="EXTRA_DATA", nullable = true)
	private Serializable extraData;

	/**
	 * One shared array of business key property names, returned by every instance.
	 */
	private static final String[] bkProperties = { "name", "connectorId" };

	/**
	 * Gives the superclass the property names that make up the business key: name, then
	 * connectorId.
	 */
	@Override
	protected String[] initBusinessKeyProperties() {
		return bkProperties;
	}

	public String getConnectorId() {
		return connectorId;
	}

	public void setConnectorId(String connectorId) {
		this.connectorId = connectorId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The field starts as STRICT, and the column stores the constant's ordinal, so reordering the
	 * PropagationPolicy constants would change what stored numbers mean.
	 */
	public PropagationPolicy getPropagationPolicy() {
		return propagationPolicy;
	}

	public void setPropagationPolicy(PropagationPolicy propagationPolicy) {
		this.propagationPolicy = propagationPolicy;
	}


	public Admin getProxyUser() {
		return proxyUser;
	}

	/**
	 * Named setProxyAdmin, yet it sets the same field that getProxyUser reads.
	 */
	public void setProxyAdmin(Admin proxyUser) {
		this.proxyUser = proxyUser;
	}

	public Role getRoleForRegisteredUsers() {
		return roleForRegisteredUsers;
	}

	public void setRoleForRegisteredUsers(Role roleForRegisteredUsers) {
		this.roleForRegisteredUsers = roleForRegisteredUsers;
	}

	public String getConnectorType() {
		return connectorType;
	}

	public void setConnectorType(String connectorType) {
		this.connectorType = connectorType;
	}

	public Serializable getExtraData() {
		return extraData;
	}

	public void setExtraData(Serializable extraData) {
		this.extraData = extraData;
	}
}
