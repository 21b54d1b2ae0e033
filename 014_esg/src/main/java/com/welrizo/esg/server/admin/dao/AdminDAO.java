/*
 * Declares the data-access contract behind AdminApplicationService, method for method, and also
 * inherits whatever BaseDAO declares. Admins are identified by name, by id or by group name. List
 * versions exist for deleting several admins at once, and each deletion returns a boolean.
 */
package com.welrizo.esg.server.admin.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface AdminDAO extends BaseDAO {

	/**
	 * authentication this user with username and password;
	 * 
	 * @param username
	 *            username
	 * @param password
	 *            password
	 * @return this admin if this user 's credential is right ,or else return
	 *         null
	 * 
	 */
	public Admin login(String username, String password, UserContext userContext);

	public List<AdminDTO> setUserRoles(List<AdminDTO> userRoles,
			UserContext userContext);

	public List<AdminDTO> getUserRoles(UserContext userContext);

	public void logoff(UserContext userContext);

	public List<AdminDTO> findAllAdmins(UserContext userContext);

	public AdminDTO findAdminByName(String name, UserContext userContext);

	/**
	 * Lookup by id yields a List, while lookup by name yields one AdminDTO.
	 */
	public List<AdminDTO> findAdminById(String id, UserContext userContext);

	public boolean deleteAdminByName(String name, UserContext userContext);

	public boolean deleteAdminById(String id, UserContext userContext);

	public boolean deleteAdminsByNames(List<String> name, UserContext userContext);

	public boolean deleteAdminsByIds(List<String> id, UserContext userContext);

	public AdminDTO createAdmin(AdminDTO admin, UserContext userContext);

	public AdminDTO updateAdmin(AdminDTO admin, UserContext userContext);

	public List<AdminDTO> updateAllAdmin(List<AdminDTO> adminlist,
			UserContext userContext);

	public AdminDTO findAdminByGroupName(String name, UserContext userContext);

	public String testLogDb();
	
	public List<AdminApplianceDTO> loadAdminQueues(String userId,
			UserContext userContext);
	
	public void updateAdminRole(AdminDTO admin, UserContext userContext);
	
	/**
	 * Returns a boolean and, unlike most methods here, takes no UserContext.
	 */
	public boolean delegateNewQueue(String userId, String deviceId, String queueName);

	/**
	 * Values are stored as plain Object under String keys. getCacheValue's type parameter is
	 * inferred by the caller, so reading a value with the wrong type fails with ClassCastException
	 * at the assignment.
	 */
	public void setCacheValue(String key, Object obj);
	
	public <T> T getCacheValue(String key);
}
