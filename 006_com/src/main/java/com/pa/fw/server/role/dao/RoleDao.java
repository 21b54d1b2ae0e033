package com.pa.fw.server.role.dao;

import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.server.dao.DAO;
import com.pa.fw.server.dao.PerspectiveSupportDAO;

/**
 * Role data access, combining the DAO and PerspectiveSupportDAO operations typed to Role.
 */
public interface RoleDao extends DAO<Role>, PerspectiveSupportDAO<Role> {
  /**
   * This method retrieves a role by name.
   * 
   * @param roleName
   *          specifies the role to retrieve.
   * 
   * @return the role specified by roleName.
   */
  Role getRoleByName(String roleName);
}
