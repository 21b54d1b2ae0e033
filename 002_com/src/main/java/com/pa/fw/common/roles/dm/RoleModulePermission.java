/*
 * JPA entity linking one role to one module with a ModulePermissionType, stored in
 * PA_ROLE_MODULE_PERMISSIONS; Role.addRoleModulePermission sets its role.
 */
package com.pa.fw.common.roles.dm;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.dm.BaseDMWithId;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "PA_ROLE_MODULE_PERMISSIONS")
public class RoleModulePermission extends BaseDMWithId<Long> {

	private static final long serialVersionUID = 5872080353519825669L;

	/**
	 * Module and permission together form the business key.
	 */
	private static final String[] businessKeyProperties = new String[] {"module", "permission" };

	/**
	 * Required module reference, marked for read-only Hibernate caching.
	 */
	@JoinColumn(name = "MODULE_ID", nullable = false)
	@ManyToOne
	@Cache(usage = CacheConcurrencyStrategy.READ_ONLY)
	private CodeDecode module;

	/**
	 * Stored by ordinal, so ModulePermissionType constants must keep their order.
	 */
	@Column(name = "PERMISSION_TYPE", nullable = false)
	@Enumerated(EnumType.ORDINAL)
	private ModulePermissionType permission;

	/**
	 * Owning side of Role's permission set. It is left out of JSON so serializing a role does not
	 * loop back through its permissions.
	 */
	@ManyToOne
	@JoinColumn(name = "ROLE_ID", nullable = false)
	@JsonIgnore
	private Role role;

	@Override
	protected String[] initBusinessKeyProperties() {
            	return businessKeyProperties;
	}

	public CodeDecode getModule() {
		return module;
	}

	public void setModule(CodeDecode module) {
		this.module = module;
	}

	public ModulePermissionType getPermission() {
		return permission;
	}

	public void setPermission(ModulePermissionType permission) {
		this.permission = permission;
	}

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}
}
