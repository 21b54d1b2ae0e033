/*
 * Provides data access for Role entities via the perspective-support DAO base, adding lookup of a
 * single role by name.
 */
package com.pa.fw.server.role.dao;

import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.dao.jpa.spring.AbstractPerspectiveSupportDAO;

import java.util.HashMap;
import java.util.Map;

public class RoleDaoImpl extends AbstractPerspectiveSupportDAO<Role> implements RoleDao {
	
	@Override
	protected Class<? extends Role> getManagedClass() {
		return Role.class;
	}

	public Role getRoleByName(String name){
		Map<String,Object> params = new HashMap<String,Object>(1);
		// The name is lowercased before matching, so only roles stored with lowercase names are
		// found; a null name throws NullPointerException.
		params.put("roleName", name.toLowerCase());
		return (Role) getSingleResult("from Role as role where role.name = :roleName",params);
	}
	
}
