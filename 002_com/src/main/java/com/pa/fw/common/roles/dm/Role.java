/*
 * JPA entity for a role in PA_ROLES, whose business key is its unique name. It owns its per-module
 * permissions: entries added to or removed from the set are persisted through the cascade, and
 * lookup helpers find a module's permission by entity or by key.
 */
package com.pa.fw.common.roles.dm;

import com.pa.fw.common.admin.dm.AdminType;
import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.dm.BusinessDMWithIdAndName;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.BatchSize;
import org.hibernate.validator.constraints.Length;

@Auditable
@Entity
@Table(name = "PA_ROLES")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@BatchSize(size = 15)
public class Role extends BusinessDMWithIdAndName<Long> {

	private static final long serialVersionUID = 2964989164480290427L;
	
	/**
	 * Id that getIsDefaultRole compares against.
	 */
	private static final long DEFAULT_ROLE_ID = 6;

	@NotNull
	@Length(min = 3, max = 40)
	@Column(name = "NAME", nullable = false, unique = true)
	private String name;

	/**
	 * Name alone forms the business key returned by initBusinessKeyProperties.
	 */
	private static final String[] businessKeyProperties = new String[] {"name" };

	@Length(max = 512)
	@Column(name = "DESCRIPTION", nullable = true)
	private String description;

	/**
	 * Stored by ordinal, so reordering RolePermissionType constants would change the meaning of
	 * existing rows.
	 */
	@Column(name = "PERMISSIONS_TYPE", nullable = false)
	@Enumerated(EnumType.ORDINAL)
	@NotNull
	private RolePermissionType permissionsType;

	/**
	 * The role field on RoleModulePermission owns the ROLE_ID column. With cascade and orphan
	 * removal, entries saved with the role are persisted and entries dropped from the set are
	 * deleted. Loaded eagerly.
	 */
	@OneToMany(mappedBy = "role", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
	@BatchSize(size = 15)
	private Set<RoleModulePermission> roleModulesPermissions = new HashSet<RoleModulePermission>();

	/**
	 * Stored by constant name; new roles start as USER_DEFINED.
	 */
	@Column(name = "ROLE_TYPE", nullable = false)
	@Enumerated(EnumType.STRING)
	@NotNull
	private AdminType roleType = AdminType.USER_DEFINED;

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	protected String[] initBusinessKeyProperties() {
			return businessKeyProperties;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public RolePermissionType getPermissionsType() {
		return permissionsType;
	}

	public void setPermissionsType(RolePermissionType permissionsType) {
		this.permissionsType = permissionsType;
	}

	public Set<RoleModulePermission> getRoleModulesPermissions() {
		return roleModulesPermissions;
	}

	public void setRoleModulesPermissions(
			Set<RoleModulePermission> roleModulesPermissions) {
		this.roleModulesPermissions = roleModulesPermissions;
	}

	/**
	 * Because of orphanRemoval, cleared permissions are deleted when the role is flushed.
	 */
	public void clearRoleModulePermissions() {
		roleModulesPermissions.clear();
	}

	public AdminType getRoleType() {
		return roleType;
	}

	public void setRoleType(AdminType roleType) {
		this.roleType = roleType;
	}

	public void addRoleModulePermission(RoleModulePermission rmp) {
		// The back-reference must be set, since ROLE_ID is not nullable and is written from rmp's
		// role field.
		rmp.setRole(this);
		roleModulesPermissions.add(rmp);
	}

	/**
	 * Returns the permission for the given module, or null if there is none
	 * */
	public RoleModulePermission getPermissionForModule(CodeDecode module) {
		// Linear scan returning the first match by module equality; a null module or no match
		// gives null.
		if (null != module) {
			for (RoleModulePermission rmp : roleModulesPermissions) {
				if (module.equals(rmp.getModule())) {
					return rmp;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the permission for the given module key, or null if there is none
	 * */
	public RoleModulePermission getPermissionForModule(String module) {
		if (null != module) {
			for (RoleModulePermission rmp : roleModulesPermissions) {
				// Matches on each permission's module key rather than the module object.
				if (module.equals(rmp.getModule().getKey())) {
					return rmp;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns true if this role is the system's default one
	 * */
	public boolean getIsDefaultRole() {
		return (DEFAULT_ROLE_ID == getId());
	}
}
