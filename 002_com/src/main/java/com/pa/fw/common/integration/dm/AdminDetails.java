package com.pa.fw.common.integration.dm;

import java.io.Serializable;

/**
 * Details of an administrator passed by an integration call: who is acting, or who is to be
 * created.
 */
public class AdminDetails implements Serializable {
	private static final long serialVersionUID = 2810542379812707745L;

	private String name;
	private String password;
	private String email;
	private Long roleId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
