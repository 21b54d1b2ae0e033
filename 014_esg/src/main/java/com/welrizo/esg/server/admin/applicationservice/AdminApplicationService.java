/*
 * Declares the admin-facing service: login and logoff, reading and setting user roles, and
 * finding, creating, updating and deleting admins by name, id or group name. It also covers
 * loading and delegating queues and a string-keyed value cache. Every operation except testLogDb,
 * delegateNewQueue and the two cache methods takes the caller's UserContext.
 */
package com.welrizo.esg.server.admin.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;

import java.util.List;

public interface AdminApplicationService {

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

	public AdminDTO findAdminByName(String adminName, UserContext userContext);

	/**
	 * Lookup by id returns a list, while lookup by name returns a single AdminDTO.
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
	
	public boolean delegateNewQueue(String userId, String deviceId, String queueName);	

	public void setCacheValue(String key, Object obj);
	
	/**
	 * T is inferred from the assignment target, so reading a value back as a different type fails
	 * with ClassCastException at the caller.
	 */
	public <T> T getCacheValue(String key);
}
