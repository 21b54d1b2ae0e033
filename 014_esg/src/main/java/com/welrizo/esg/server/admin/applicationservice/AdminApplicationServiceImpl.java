/*
 * Implements each AdminApplicationService operation by forwarding its arguments unchanged to the
 * injected AdminDAO and returning the result. It adds no checks, caching or conversion of its own.
 * The DAO must be set through setAdminDAO before any call. The methods from findAdminByGroupName
 * onward read the field directly rather than through getAdminDAO, which matters only if a subclass
 * overrides that getter.
 */
package com.welrizo.esg.server.admin.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.server.admin.dao.AdminDAO;

import java.util.List;

public class AdminApplicationServiceImpl implements AdminApplicationService {

	/**
	 * The field has the same name as its type, so inside this class an expression such as
	 * AdminDAO.delegateNewQueue refers to this field, not to the interface.
	 */
	private AdminDAO AdminDAO;

	/**
	 * Injection setter with no null check, so a missing DAO shows up as NullPointerException on
	 * the first delegated call.
	 */
	public void setAdminDAO(AdminDAO adminDAO) {
		this.AdminDAO = adminDAO;
	}

	public AdminDAO getAdminDAO() {
		return AdminDAO;
	}

	public List<AdminDTO> getUserRoles(UserContext userContext) {

		return this.getAdminDAO().getUserRoles(userContext);
	}

	/**
	 * Returns whatever the DAO returns, which under the interface contract is null when the
	 * credentials are wrong.
	 */
	public Admin login(String username, String password, UserContext userContext) {

		return this.getAdminDAO().login(username, password, userContext);
	}

	public List<AdminDTO> setUserRoles(List<AdminDTO> userRoles,
			UserContext userContext) {

		return this.getAdminDAO().setUserRoles(userRoles, userContext);
	}

	public void logoff(UserContext userContext) {

		this.getAdminDAO().logoff(userContext);
	}

	public AdminDTO createAdmin(AdminDTO admin, UserContext userContext) {
		return this.getAdminDAO().createAdmin(admin, userContext);
	}

	public boolean deleteAdminById(String id, UserContext userContext) {
		return this.getAdminDAO().deleteAdminById(id, userContext);
	}

	public boolean deleteAdminByName(String name, UserContext userContext) {
		return this.getAdminDAO().deleteAdminByName(name, userContext);
	}

	public boolean deleteAdminsByIds(List<String> id, UserContext userContext) {
		return this.getAdminDAO().deleteAdminsByIds(id, userContext);
	}

	public boolean deleteAdminsByNames(List<String> name, UserContext userContext) {
		return this.getAdminDAO().deleteAdminsByNames(name, userContext);
	}

	public List<AdminDTO> findAdminById(String id, UserContext userContext) {
		return this.getAdminDAO().findAdminById(id, userContext);
	}

	public AdminDTO findAdminByName(String adminName, UserContext userContext) {
		return this.getAdminDAO().findAdminByName(adminName, userContext);
	}

	public List<AdminDTO> findAllAdmins(UserContext userContext) {
		return this.getAdminDAO().findAllAdmins(userContext);
	}

	public AdminDTO updateAdmin(AdminDTO admin, UserContext userContext) {
		return this.getAdminDAO().updateAdmin(admin, userContext);
	}

	public List<AdminDTO> updateAllAdmin(List<AdminDTO> adminlist,
			UserContext userContext) {
		return this.getAdminDAO().updateAllAdmin(adminlist, userContext);
	}

	public AdminDTO findAdminByGroupName(String name, UserContext userContext) {
		return this.AdminDAO.findAdminByGroupName(name, userContext);
	}

	public String testLogDb() {
		return this.AdminDAO.testLogDb();
	}

	public void updateAdminRole(AdminDTO admin, UserContext userContext) {
		this.AdminDAO.updateAdminRole(admin, userContext);
	}

	public List<AdminApplianceDTO> loadAdminQueues(String userId,
			UserContext userContext) {
		return this.AdminDAO.loadAdminQueues(userId, userContext);
	}

	public boolean delegateNewQueue(String userId, String deviceId, String queueName) {
		// Unlike most methods here, this one takes no UserContext and passes only the three
		// identifiers through.
		return AdminDAO.delegateNewQueue(userId, deviceId, queueName);
	}

	public void setCacheValue(String key, Object obj) {
		this.AdminDAO.setCacheValue(key, obj);
	}

	/**
	 * T is inferred at the call site and handed on to the DAO's generic getCacheValue without any
	 * check.
	 */
	public <T> T getCacheValue(String key) {
		return this.AdminDAO.getCacheValue(key);
	}
}
