/*
 * Declares the admin facade: login and logoff, lookup by name, id or group name, creation and
 * updates, single and batch deletes by name or id, role reads and writes, and per-role loading of
 * appliance and queue assignments. Every operation except testLogDb, delegateNewQueue and the two
 * cache methods takes the caller's UserContext. The cache pair stores and reads values by String
 * key, with the read typed by the caller's generic parameter.
 */
package com.welrizo.esg.common.admin.facade;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;

import java.util.List;

/**
 * Admin facade interface
 * 
 */
@Facade
public interface AdminFacade {

	public Admin login(String username, String pwd, UserContext uc);
	
	public List<AdminDTO> setUserRoles(List<AdminDTO> adminList,UserContext uc);
	
	public List<AdminDTO> getUserRoles(UserContext uc);
	
	public void logoff(UserContext uc);
	
	public List<AdminDTO> findAllAdmins(UserContext uc);
	
	public AdminDTO findAdminByName(String username, UserContext uc);
	
	/**
	 * Returns a list even though it takes a single key string.
	 */
	public List<AdminDTO> findAdminById(String pk, UserContext uc);
	
	public boolean deleteAdminByName(String username, UserContext uc);
	
	public boolean deleteAdminById(String pk, UserContext uc);
	
	/**
	 * The batch deletes take Lists and return one boolean for the whole batch.
	 */
	public boolean deleteAdminsByNames(List<String> nameAry, UserContext uc);
	
	public boolean deleteAdminsByIds(List<String> ids, UserContext uc);
	
	public AdminDTO createAdmin(AdminDTO newAdmin, UserContext uc);
	
	public AdminDTO updateAdmin(AdminDTO admin, UserContext uc);
	
	public List<AdminDTO> updateAllAdmin(List<AdminDTO> admin, UserContext uc);

	public AdminDTO findAdminByGroupName(String groupName,UserContext uc);
	
	public String testLogDb();
	
	public List<AdminApplianceDTO> loadAdminQueues(String roleName, UserContext uc);
	
	public void updateAdminRole(AdminDTO adminDTO, UserContext uc);
	
	/**
	 * Unlike the batch deletes, device ids and queues arrive as single Strings, and the role id is
	 * also a String rather than the int held in AdminDTO.
	 */
	public boolean delegateNewQueue(String deviceIdList, String queueList, String roleId);
	
	/**
	 * Sets the cache value.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public void setCacheValue(String key, Object value);

	/**
	 * Gets the cache value.
	 *
	 * @param <T> the generic type
	 * @param key the key
	 * @return the cache value
	 */
	public <T> T getCacheValue(String key);
}
