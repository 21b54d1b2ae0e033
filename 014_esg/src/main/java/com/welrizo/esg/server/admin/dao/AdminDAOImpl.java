/*
 * Stores and reads ESG administrator accounts in the administrators table, and their
 * quarantine-queue assignments in the admin-queue table, through a Spring JdbcTemplate; it also
 * builds the Admin object handed back at login. login loads every admin with findAllAdmins and
 * matches the login name against eip_id. For super admins it consults two cache maps, device id to
 * session id and session id to KeepLiveDTO, so that a super admin logging in while another super
 * admin's session on the same device was alive within the last minute is given the auditor role
 * instead. logoff removes those entries again. Each write method sets the USER_ACCOUNT cache entry
 * to null, while findAllAdmins stores its freshly read list there.
 */
package com.welrizo.esg.server.admin.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.roles.dm.ModulePermissionType;
import com.pa.fw.common.roles.dm.Role;
import com.pa.fw.common.roles.dm.RoleModulePermission;
import com.pa.fw.common.users.dm.UserChangePasswordType;
import com.pa.fw.common.users.dm.UserExpirationDateOptionType;
import com.pa.fw.common.users.dm.UserPasswordChangingLimitationType;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.dto.AdminQueueDTO;
import com.welrizo.esg.common.admin.dto.KeepLiveDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.policy.queue.dao.QueueDAO;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.OnlineAdminUtils;
import com.welrizo.esg.utils.RoleUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Its collaborators (JdbcTemplate, QueueDAO, DeviceDAO, RoleDAO and the role map) arrive through
 * setters and must all be set before the query methods run, because those methods call them
 * directly.
 */
public class AdminDAOImpl extends ConfigDaemonBaseDaoImpl implements AdminDAO {
	/**
	 * Besides logging, this per-instance object is the lock that login holds while it reads and
	 * updates the device session and keep-alive cache maps.
	 */
	public  Logger logger = Logger.getLogger(AdminDAOImpl.class);

	/**
	 * Template roles keyed by role name, such as onboxSuperAdministrator or the Constants.role_*
	 * names. login reads from it, and when permissions are found it copies the entry instead of
	 * altering the shared instance.
	 */
	private Map<String, Role> permissionRolesMap;
	private JdbcTemplate jdbcTemplate;
	/**
	 * Within this class it is read only by loadAdminQueues, which asks it for the queue list of
	 * whichever appliance the current address points at.
	 */
	private QueueDAO queueDAO;
	private DeviceDAO deviceDAO;
	/**
	 * Supplies the ESG role and permission objects that login, findAllAdmins and
	 * findAdminByGroupName attach to admins by numeric role id.
	 */
	private RoleDAO roleDAO;

	/**
	 * Both table names are concatenated into SQL strings, so they must stay fixed constants and
	 * never come from input.
	 */
	private static String ADMIN_TABLE_NAME = "dbo.esg_administrators";
	private static String ADMIN_QUEUE_TABLE_NAME = "dbo.esg_admin_queue";

	@SuppressWarnings("unchecked")
	public Admin login(String username, String password, UserContext userContext) {
		AdminDTO admin = null;
		if (username.equals(Constants.ON_BOX_LOGIN)) {
			// on-box login Administrators
			admin = getBaseAdmin(Constants.ON_BOX_LOGIN_USER);
			String roleName = "onboxSuperAdministrator";
			Role role = getPermissionRolesMap().get(roleName);
			admin.setRole(role);
			admin.setName(Constants.ON_BOX_LOGIN_USER);
			admin.setRoleId(Constants.superAdminRoleId);
			admin.setEsgRole(roleDAO.getRoleAndPermission(Constants.superAdminRoleId, userContext));
		} else {
			// non-login administrators

			List<AdminDTO> dtos = findAllAdmins(userContext);

			if (dtos != null) {

				AdminDTO currentAdmin = null;
				for (AdminDTO dto : dtos) {
					logger.debug("eip id = " + dto.getEipId() + "login eipId = " + username);
					// The match ignores case, and the break at the end of this block means the
					// first matching row wins.
					if (dto.getEipId().equalsIgnoreCase(username)) {
						currentAdmin = dto;
						admin = getBaseAdmin(username);
						// roleStr is the name RoleUtil derived from the stored role id in
						// findAllAdmins, so the branches below are chosen by that id.
						String roleStr = dto.getRole().getName();
						String roleName = "";
						if (roleStr.equals(Constants.readonlyAdmin))
							roleName = Constants.role_readonlyAdmin;
						else if (roleStr.equals(Constants.superAdmin)) {
							// The device id of this address is the key into the device session
							// map, which maps it to the session currently managing that device.
							Address address = CurrentEsgFactory.getCurrentESGAddress();
							Map<String, String> deviceSessionMap = (Map<String, String>) getCacheManager().getValue(
									Constants.DEVICE_SESSION_MAP);

							Map<String, KeepLiveDTO> sesionDateMap = (Map<String, KeepLiveDTO>) getCacheManager()
									.getValue(Constants.keepliveMap_cache);
							synchronized (logger) {

								// A missing map is created here; an existing map is also replaced
								// by an empty one when the address or its device id is missing. In
								// both cases no concurrent-admin check is made.
								if (deviceSessionMap == null || address == null || address.getDeviceId() == null) {
									// create device session map
									deviceSessionMap = new Hashtable<String, String>();
									getCacheManager().setValue(Constants.DEVICE_SESSION_MAP, deviceSessionMap);
								} else {
									// deviceSessionMap != null
									String ipPort = address.getDeviceId(); // current login in device ip and port
									String sessionId = deviceSessionMap.get(ipPort);
									// No session is recorded for this device, so no other super
									// admin can be holding it and the login proceeds as super
									// admin.
									if (sessionId != null) {
										// The keep-alive map is created on first use; no session
										// can be checked against it on this pass.
										if (sesionDateMap == null) {
											sesionDateMap = new Hashtable<String, KeepLiveDTO>();
											getCacheManager().setValue(Constants.keepliveMap_cache, sesionDateMap);
										} else {
											KeepLiveDTO kdto = sesionDateMap.get(sessionId);
											Date lastAccessDate = null;
											if (kdto != null) {
												// get laster access time
												lastAccessDate = kdto.getLastLiveTime();
											}

											// lastAccessDate is non-null only when kdto was found,
											// so kdto can be used safely inside this branch.
											if (lastAccessDate != null) {
												logger.info("this SA laster access this device:" + ipPort + " is "
														+ lastAccessDate.toString());
												Calendar now = Calendar.getInstance();
												// Example: at 10:05:30 the cutoff is 10:04:30. A
												// last live time of 10:04:45 is not before it, so
												// the session counts as active. A time of 10:04:00
												// is before it, so the record is dropped in the else
												// branch.
												now.add(Calendar.MINUTE, -1); // last access date must be in the 1 min
												if (!lastAccessDate.before(now.getTime())) {

													// the session is still valid; check whether the admin holding it
													// has the super admin role
													Admin loggedinAdmin = null;
													// The session holder is found by comparing each
													// admin's name with the login user stored in the
													// keep-alive record.
													for (Object user : dtos) {
														if (((Admin) user).getName().equals(kdto.getLoginUser())) {
															loggedinAdmin = (Admin) user;
															break;
														}
													}

													if (loggedinAdmin != null
															&& loggedinAdmin.getRole().getName()
																	.equals(Constants.superAdmin)) {

														// another super admin already manages this device:
														// alert the UI
														admin.setAditorAlert(true);
														KeepLiveDTO currentK = sesionDateMap.get(sessionId);
														if (currentK != null) {
															logger.info("current device is managed by this admin name: "
																	+ currentK.getLoginUser()
																	+ " first access time:"
																	+ currentK.getFirstLoginTime().toString()
																	+ " laster access time : "
																	+ currentK.getLastLiveTime().toString()
																	+ " client ip :" + currentK.getClientIp());
														}
														admin.setCurrentManagerDTO(sesionDateMap.get(sessionId));
														// then set current login in use to auditor role
														roleName = Constants.role_readonlyAdmin;
														Role role = getPermissionRolesMap().get(roleName);
														admin.setRole(role);
														// The auditor id is written into the matched DTO
														// itself. After the loop, this id selects the
														// read-only template and is the id whose permissions
														// are loaded.
														currentAdmin.setRoleId(Constants.ROLE_ID_Auditor);
														currentAdmin.setEsgRole(roleDAO.getRole(Constants.ROLE_ID_Auditor, userContext));
														logger.info("this sa admin is set to read only role");

														// This break leaves the outer loop over dtos
														// directly, releasing the lock and skipping the
														// super-admin role name below. currentAdmin is
														// already set, so the code after the loop continues
														// with the auditor id.
														break;
													}
												} else {
													// remove the keep live time record from the map, this SA overtime
													sesionDateMap.remove(sessionId);
													logger.info("this sa admin is removed from map");
												}
											} else {
												logger.info("keep live is null");
											}
										}
									}
								}
							}

							// Reached when no active super admin was found on this device, so the
							// admin keeps the super-admin role name.
							roleName = Constants.role_superAdmin;
						} else if (roleStr.equals(Constants.reporterAdmin))
							roleName = Constants.role_reporterAdmin;
						else if (roleStr.equals(Constants.quarantineAdmin))
							roleName = Constants.role_quarantineAdmin;

						// Stops at the first matching admin, so a later row with the same eip_id
						// is never considered.
						break;
					}
				}

				// The role in the result depends only on the stored role id, which may have been
				// downgraded above. The auditor id picks the read-only template and every other id
				// picks the super-admin template; the module set is then rebuilt from that id's
				// permissions.
				Role role = getPermissionRolesMap().get(Constants.role_superAdmin);
				if (currentAdmin == null)
					return null;
				if (currentAdmin != null && currentAdmin.getRoleId() == Constants.ROLE_ID_Auditor) {
					role = getPermissionRolesMap().get(Constants.role_readonlyAdmin);
				}

				// When roleDAO finds no role for the id, roleDTO is null and the shared template
				// role is attached unchanged, keeping its own module set.
				RoleDTO roleDTO = roleDAO.getRoleAndPermission(currentAdmin.getRoleId(), userContext);

				if (roleDTO != null) {
					// the map's role is shared by every login: give this admin a role of its own
					Role shared = role;
					role = new Role();
					role.setName(shared.getName());
					role.setPermissionsType(shared.getPermissionsType());
					// Each module permission built for this login points back to the copied role
					// rather than to the map entry.
					Set<RoleModulePermission> modules = getModules(role, roleDTO);
					role.setRoleModulesPermissions(modules);
				}				

				admin.setRole(role);
				admin.setAdminId(currentAdmin.getAdminId());
				admin.setRoleId(currentAdmin.getRoleId());
				// For a downgraded super admin this is the auditor role loaded at the downgrade;
				// otherwise it is the role loaded in findAllAdmins.
				admin.setEsgRole(currentAdmin.getEsgRole());

				return admin;
			}
		}
		return admin;
	}

	/**
	 * Builds thirteen candidate module permissions, each READ_WRITE in family MODULES with order 1
	 * and extra data TRUE, then keeps those that the role's permission switches open. Because the
	 * set holds the same instances, a module added by several switches appears once. Example:
	 * policy flags false, settings, block-permit, delegated-admin, report and queue types NONE,
	 * and audit-log and RTM types anything else gives Status, AuditLog and RTM, with Status kept
	 * once. A null roleDTO yields an empty set.
	 */
	public Set<RoleModulePermission> getModules(Role role, RoleDTO roleDTO) {
		RoleModulePermission roleModuleDashBoard = new RoleModulePermission();
		CodeDecode moduleDashBoard = new CodeDecode();
		moduleDashBoard.setKey(Constants.MODULES_REPORTING_DASHBOARD);
		moduleDashBoard.setBundleKey(Constants.MODULES_REPORTING_DASHBOARD);
		moduleDashBoard.setFamily(Constants.MODULES);
		moduleDashBoard.setFamilyOrder(1);
		moduleDashBoard.setExtraData(Constants.TRUE);
		roleModuleDashBoard.setModule(moduleDashBoard);
		roleModuleDashBoard.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleDashBoard.setRole(role);

		RoleModulePermission roleModulePR = new RoleModulePermission();
		CodeDecode modulePR = new CodeDecode();
		modulePR.setKey(Constants.MODULES_REPORTING_PRESENTATION);
		modulePR.setBundleKey(Constants.MODULES_REPORTING_PRESENTATION);
		modulePR.setFamily(Constants.MODULES);
		modulePR.setFamilyOrder(1);
		modulePR.setExtraData(Constants.TRUE);
		roleModulePR.setModule(modulePR);
		roleModulePR.setPermission(ModulePermissionType.READ_WRITE);
		roleModulePR.setRole(role);

		RoleModulePermission roleModulePolicy = new RoleModulePermission();
		CodeDecode modulePolicy = new CodeDecode();
		modulePolicy.setKey(Constants.MODULES_POLICY);
		modulePolicy.setBundleKey(Constants.MODULES_POLICY);
		modulePolicy.setFamily(Constants.MODULES);
		modulePolicy.setFamilyOrder(1);
		modulePolicy.setExtraData(Constants.TRUE);
		roleModulePolicy.setModule(modulePolicy);
		roleModulePolicy.setPermission(ModulePermissionType.READ_WRITE);
		roleModulePolicy.setRole(role);

		RoleModulePermission roleModulePolicyAndPermit = new RoleModulePermission();
		CodeDecode modulePolicyAndPermit = new CodeDecode();
		modulePolicyAndPermit.setKey(Constants.MODULES_POLICYANDPERMIT);
		modulePolicyAndPermit.setBundleKey(Constants.MODULES_POLICYANDPERMIT);
		modulePolicyAndPermit.setFamily(Constants.MODULES);
		modulePolicyAndPermit.setFamilyOrder(1);
		modulePolicyAndPermit.setExtraData(Constants.TRUE);
		roleModulePolicyAndPermit.setModule(modulePolicyAndPermit);
		roleModulePolicyAndPermit.setPermission(ModulePermissionType.READ_WRITE);
		roleModulePolicyAndPermit.setRole(role);

		RoleModulePermission roleModulePermitBlock = new RoleModulePermission();
		CodeDecode modulePermitBlock = new CodeDecode();
		modulePermitBlock.setKey(Constants.MODULES_PERMIT_BLOCK_LIST);
		modulePermitBlock.setBundleKey(Constants.MODULES_PERMIT_BLOCK_LIST);
		modulePermitBlock.setFamily(Constants.MODULES);
		modulePermitBlock.setFamilyOrder(1);
		modulePermitBlock.setExtraData(Constants.TRUE);
		roleModulePermitBlock.setModule(modulePermitBlock);
		roleModulePermitBlock.setPermission(ModulePermissionType.READ_WRITE);
		roleModulePermitBlock.setRole(role);

		RoleModulePermission roleModuleQuarantine = new RoleModulePermission();
		CodeDecode moduleQuarantine = new CodeDecode();
		moduleQuarantine.setKey(Constants.MODULES_QUARANTINE_MANAGER);
		moduleQuarantine.setBundleKey(Constants.MODULES_QUARANTINE_MANAGER);
		moduleQuarantine.setFamily(Constants.MODULES);
		moduleQuarantine.setFamilyOrder(1);
		moduleQuarantine.setExtraData(Constants.TRUE);
		roleModuleQuarantine.setModule(moduleQuarantine);
		roleModuleQuarantine.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleQuarantine.setRole(role);

		RoleModulePermission roleModuleDA = new RoleModulePermission();
		CodeDecode moduleDA = new CodeDecode();
		moduleDA.setKey(Constants.MODULES_ADMINS);
		moduleDA.setBundleKey(Constants.MODULES_ADMINS);
		moduleDA.setFamily(Constants.MODULES);
		moduleDA.setFamilyOrder(1);
		moduleDA.setExtraData(Constants.TRUE);
		roleModuleDA.setModule(moduleDA);
		roleModuleDA.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleDA.setRole(role);

		RoleModulePermission roleModuleSettings = new RoleModulePermission();
		CodeDecode moduleSettings = new CodeDecode();
		moduleSettings.setKey(Constants.MODULES_ADMINISTRATORS);
		moduleSettings.setBundleKey(Constants.MODULES_ADMINISTRATORS);
		moduleSettings.setFamily(Constants.MODULES);
		moduleSettings.setFamilyOrder(1);
		moduleSettings.setExtraData(Constants.TRUE);
		roleModuleSettings.setModule(moduleSettings);
		roleModuleSettings.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleSettings.setRole(role);

		RoleModulePermission roleModuleAuditLog = new RoleModulePermission();
		CodeDecode moduleAuditLog = new CodeDecode();
		moduleAuditLog.setKey(Constants.MODULES_AUDIT_LOGS);
		moduleAuditLog.setBundleKey(Constants.MODULES_AUDIT_LOGS);
		moduleAuditLog.setFamily(Constants.MODULES);
		moduleAuditLog.setFamilyOrder(1);
		moduleAuditLog.setExtraData(Constants.TRUE);
		roleModuleAuditLog.setModule(moduleAuditLog);
		roleModuleAuditLog.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleAuditLog.setRole(role);

		RoleModulePermission roleModuleRTM = new RoleModulePermission();
		CodeDecode moduleRTM = new CodeDecode();
		moduleRTM.setKey(Constants.MODULES_RTM);
		moduleRTM.setBundleKey(Constants.MODULES_RTM);
		moduleRTM.setFamily(Constants.MODULES);
		moduleRTM.setFamilyOrder(1);
		moduleRTM.setExtraData(Constants.TRUE);
		roleModuleRTM.setModule(moduleRTM);
		roleModuleRTM.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleRTM.setRole(role);

		RoleModulePermission roleModuleStatus = new RoleModulePermission();
		CodeDecode moduleStatus = new CodeDecode();
		moduleStatus.setKey(Constants.MODULES_STATUS);
		moduleStatus.setBundleKey(Constants.MODULES_STATUS);
		moduleStatus.setFamily(Constants.MODULES);
		moduleStatus.setFamilyOrder(1);
		moduleStatus.setExtraData(Constants.TRUE);
		roleModuleStatus.setModule(moduleStatus);
		roleModuleStatus.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleStatus.setRole(role);

		RoleModulePermission roleModuleQueue = new RoleModulePermission();
		CodeDecode moduleQueue = new CodeDecode();
		moduleQueue.setKey(Constants.MODULES_QUEUE);
		moduleQueue.setBundleKey(Constants.MODULES_QUEUE);
		moduleQueue.setFamily(Constants.MODULES);
		moduleQueue.setFamilyOrder(1);
		moduleQueue.setExtraData(Constants.TRUE);
		roleModuleQueue.setModule(moduleQueue);
		roleModuleQueue.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleQueue.setRole(role);

		RoleModulePermission roleModuleQuarantineAndQueue = new RoleModulePermission();
		CodeDecode moduleQuarantineAndQueue = new CodeDecode();
		moduleQuarantineAndQueue.setKey(Constants.MODULES_QUARANTINE_AND_QUEUE);
		moduleQuarantineAndQueue.setBundleKey(Constants.MODULES_QUARANTINE_AND_QUEUE);
		moduleQuarantineAndQueue.setFamily(Constants.MODULES);
		moduleQuarantineAndQueue.setFamilyOrder(1);
		moduleQuarantineAndQueue.setExtraData(Constants.TRUE);
		roleModuleQuarantineAndQueue.setModule(moduleQuarantineAndQueue);
		roleModuleQuarantineAndQueue.setPermission(ModulePermissionType.READ_WRITE);
		roleModuleQuarantineAndQueue.setRole(role);

		// The same RoleModulePermission object may be added by more than one switch below; the set
		// keeps one entry for it.
		Set<RoleModulePermission> allModules = new HashSet<RoleModulePermission>();

		if (roleDTO != null) {
			// permission must be non-null, and the settings, audit-log, block-permit,
			// delegated-admin, report and queue types must be non-null too, because
			// equalsIgnoreCase is called on them. Only the message-log and RTM types are checked
			// for null first.
			PermissionDTO permission = roleDTO.getPermission();
			if (permission.isPolicyManage() || permission.isPolicyViewAll()) {
				allModules.add(roleModulePolicyAndPermit);
				allModules.add(roleModulePolicy);
			}
			// Any settings access other than NONE opens the administrators key together with
			// status, queue, audit log and quarantine-and-queue.
			if (!permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleSettings);
				allModules.add(roleModuleStatus);
				allModules.add(roleModuleQueue);
				allModules.add(roleModuleAuditLog);
				allModules.add(roleModuleQuarantineAndQueue);
			}
			if (!permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleStatus);
				allModules.add(roleModuleAuditLog);
			}
			if (!permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModulePolicyAndPermit);
				allModules.add(roleModulePermitBlock);
			}
			if (!permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleDA);
			}
			
			if (!permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleStatus);
				allModules.add(roleModuleDashBoard);
				allModules.add(roleModulePR);
			}
			
			// Queue access opens the quarantine manager as well as both queue entries.
			if (!permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleQuarantine);
				allModules.add(roleModuleQuarantineAndQueue);
				allModules.add(roleModuleQueue);
			}
			
			if (permission.getMessageLogType()!=null&&
					!permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleStatus);
				allModules.add(roleModuleAuditLog);
			}
			
			if (permission.getRtmType()!=null&&
					!permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
				allModules.add(roleModuleStatus);
				allModules.add(roleModuleRTM);
			}
		}
		return allModules;
	}

	/**
	 * Fills the defaults for a login result: user type 0, the reporting landing page, no password
	 * change required, enabled, no password change allowed, and no expiry. The name rather than
	 * the eipId is set only when the argument equals ON_BOX_LOGIN.
	 */
	private AdminDTO getBaseAdmin(String eipId) {
		AdminDTO admin = new AdminDTO();

		if (eipId.equals(Constants.ON_BOX_LOGIN))
			admin.setName(eipId);
		else
			admin.setEipId(eipId);
		admin.setUserType(0);
		admin.setLandingPage(getDefaultLandingPage());

		admin.setPasswordChangeFlag(UserChangePasswordType.NO_PASSWORD_CHANGE_REQUIRED);
		admin.setAccountIsDisabled(false);

		admin.setPasswordChangingLimitation(false);
		admin.setChangePasswordType(UserPasswordChangingLimitationType.CANNOT_CHANGE_PASSWORD);
		admin.setExpirationDateOption(UserExpirationDateOptionType.NO_EXPIRATION);

		return admin;
	}

	private String getDefaultLandingPage() {
		return "reportingPage";
	}

	/**
	 * @param permissionRolesMap
	 *            the permissionRolesMap to set
	 */
	public void setPermissionRolesMap(Map<String, Role> permissionRolesMap) {
		this.permissionRolesMap = permissionRolesMap;
	}

	/**
	 * @return the permissionRolesMap
	 */
	public Map<String, Role> getPermissionRolesMap() {
		return permissionRolesMap;
	}

	public List<AdminDTO> getUserRoles(UserContext userContext) {
		return null;
	}

	public List<AdminDTO> setUserRoles(List<AdminDTO> dtos,UserContext userContext) {
		return null;
	}

	@SuppressWarnings("unchecked")
	public void logoff(UserContext userContext) {
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		String ipPort = null;
		logger.info("");
		if (address != null) {
			ipPort = address.getDeviceId();
			// The cast assumes the cache holds a Hashtable; login creates the map as a Hashtable.
			Hashtable<String, String> map = (Hashtable<String, String>) getCacheManager().getValue(
					Constants.DEVICE_SESSION_MAP);
			Map<String, Date> dateMap = (Map<String, Date>) getCacheManager().getValue(Constants.keepliveMap_cache);
			com.pa.fw.common.admin.dm.Admin user = CurrentEsgFactory.getLoginUser();
			if (user != null) {
				String roleName = user.getRole().getName();

				if (map != null && dateMap != null) {
					// Only an admin whose role name equals Constants.role_superAdmin ever
					// registers a device session, so only such an admin clears one here.
					if (roleName.equals(Constants.role_superAdmin)) {
						if (ipPort != null) {
							String sessionId = map.get(ipPort);
							if (sessionId != null)
								dateMap.remove(sessionId);
							// The device entry is removed even when it has no session id, so the
							// next super-admin login on this device finds no holder.
							map.remove(ipPort);
						}
						getCacheManager().setValue(Constants.keepliveMap_cache, dateMap);
						getCacheManager().setValue(Constants.DEVICE_SESSION_MAP, map);
					}

				}

				// clear record from account onlline map
				Hashtable<String, Hashtable<String, Date>> accountOnlineMap = (Hashtable<String, Hashtable<String, Date>>) getCacheManager()
						.getValue(Constants.accountOnline_cache);
				// This cleanup runs for any role, even when the session maps are absent from the
				// cache.
				OnlineAdminUtils.cleanLogoffRecord(user, CurrentEsgFactory.getRemoteAddress(), accountOnlineMap);
				getCacheManager().setValue(Constants.accountOnline_cache, accountOnlineMap);
			}
		}
	}

	/**
	 * Inserts one row, with the role id derived from the role name by RoleUtil, and invalidates
	 * the cached account list. The return value is always null, not the stored admin.
	 */
	public AdminDTO createAdmin(AdminDTO dto,UserContext userContext) {
		String sql = "insert into " + ADMIN_TABLE_NAME
				+ "( eip_id,name,group_name,eip_version,esg_admin_role_id,email,esg_admin_type_id) values(?,?,?,?,?,?,?)";
		String roleName = dto.getRole().getName();
		int roleId = 0;
		roleId = RoleUtil.RoleNameToId(roleName);

		getJdbcTemplate().update(
				sql,
				new Object[] { dto.getEipId(), dto.getName(), dto.getGroupName(), dto.getEipVersion(), roleId,
						dto.getEmail(), dto.getType() });
		getCacheManager().setValue("USER_ACCOUNT", null);
		return null;
	}

	/**
	 * Returns true and clears the cached account list only when exactly one row with this eip_id
	 * was deleted.
	 */
	public boolean deleteAdminById(String id,UserContext userContext) {
		String sql = "delete from " + ADMIN_TABLE_NAME + " where eip_id=?";
		int result = getJdbcTemplate().update(sql, new Object[] { id });
		if (result != 1)
			return false;
		getCacheManager().setValue("USER_ACCOUNT", null);
		return true;
	}

	public boolean deleteAdminByName(String name,UserContext userContext) {
		String sql = "delete from " + ADMIN_TABLE_NAME + " where name= ?";
		int result = getJdbcTemplate().update(sql, new Object[] { name });
		if (result != 1)
			return false;
		getCacheManager().setValue("USER_ACCOUNT", null);
		return true;
	}

	public boolean deleteAdminsByIds(List<String> ids,UserContext userContext) {
		// Builds one placeholder per id joined by commas, e.g. three ids give "?,?,?". With an
		// empty list the statement has an empty in () clause.
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			builder.append("?");
			if (i < ids.size() - 1) {
				builder.append(",");
			}
		}

		String sql = "delete from " + ADMIN_TABLE_NAME + " where eip_id in (" + builder.toString() + ")";
		int result = getJdbcTemplate().update(sql, ids.toArray());
		// Returns true when at least one row was deleted; the ids are bound in list order to the
		// placeholders.
		if (result < 1)
			return false;
		getCacheManager().setValue("USER_ACCOUNT", null);
		return true;

	}

	public boolean deleteAdminsByNames(List<String> names,UserContext userContext) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			builder.append("?");
			if (i < names.size() - 1) {
				builder.append(",");
			}
		}

		String sql = "delete from " + ADMIN_TABLE_NAME + " where name in (" + builder.toString() + ")";
		int result = getJdbcTemplate().update(sql, names.toArray());
		if (result < 1)
			return false;
		getCacheManager().setValue("USER_ACCOUNT", null);
		return true;
	}

	/**
	 * Returns a list of every row with this eip_id, an empty list when none match, or null after
	 * logging any failure. Column 3 is eip_version, read with getInt and widened to long. Unlike
	 * findAllAdmins, it sets neither the role id nor the ESG role.
	 */
	public List<AdminDTO> findAdminById(String id,UserContext userContext) {
		List<AdminDTO> adminAccounts = null;
		String sql = "select eip_id,name,eip_version,esg_admin_role_id,email ,group_name,esg_admin_type_id from "
				+ ADMIN_TABLE_NAME + " where eip_id = ?";

		if (adminAccounts == null) {
			try {
				adminAccounts = (List<AdminDTO>) jdbcTemplate.query(sql, new Object[] { id }, new ResultSetExtractor() {

					public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
						List<AdminDTO> admins = new ArrayList<AdminDTO>();
						while (rs.next()) {
							AdminDTO dto = new AdminDTO();
							String eipId = rs.getString(1);
							String name = rs.getString(2);
							int roleId = rs.getInt(4);
							long version = rs.getInt(3);
							String roleName = "";
							roleName = RoleUtil.RoleIdToName(roleId);
							String email = rs.getString(5);
							dto.setEipId(eipId);
							Role role = new Role();
							role.setName(roleName);
							dto.setRole(role);
							dto.setEipVersion(version);
							dto.setEmail(email);
							dto.setName(name);
							dto.setGroupName(rs.getString(6));
							dto.setType(rs.getInt(7));
							admins.add(dto);
						}
						return admins;
					}
				});
			} catch (Throwable t) {
				logger.error(t,t);
				return null;
			}
		}
		return adminAccounts;
	}

	private int roleNameToId(String roleName) {
		int roleId = 1;
		if (roleName.equals(Constants.superAdmin)) {
			roleId = 1;
		} else if (roleName.equals(Constants.readonlyAdmin)) {
			roleId = 2;
		} else if (roleName.equals(Constants.reporterAdmin)) {
			roleId = 3;
		} else if (roleName.equals(Constants.quarantineAdmin)) {
			roleId = 4;
		}
		return roleId;
	}

	private String roleIdToName(int roleId) {
		String roleName = "";
		switch (roleId) {
		case 1:
			roleName = Constants.superAdmin;
			break;
		case 2:
			roleName = Constants.readonlyAdmin;
			break;
		case 3:
			roleName = Constants.reporterAdmin;
			break;
		case 4:
			roleName = Constants.quarantineAdmin;
			break;
		default:
			break;
		}
		return roleName;
	}

	public AdminDTO findAdminByName(String adminName,UserContext userContext) {
		// Returns null when no row has this name and throws IncorrectResultSizeDataAccessException
		// when more than one does. The DTO created first is always replaced by the query result.
		// Only the role name is filled, not the role id or ESG role.
		String sql = "select eip_id, name, esg_admin_role_id, email ,group_name,esg_admin_type_id  from "
				+ ADMIN_TABLE_NAME + " where name = ?";
		AdminDTO dto = new AdminDTO();
		dto = (AdminDTO) jdbcTemplate.query(sql, new Object[] { adminName }, new ResultSetExtractor() {

			public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
				if (rs.next()) {
					AdminDTO dto = new AdminDTO();
					String eipId = rs.getString(1);
					String name = rs.getString(2);
					int roleId = rs.getInt(3);
					String roleName = RoleUtil.RoleIdToName(roleId);
					String email = rs.getString(4);
					dto.setEipId(eipId);
					Role role = new Role();
					role.setName(roleName);
					dto.setRole(role);
					dto.setEmail(email);
					dto.setName(name);
					dto.setGroupName(rs.getString(5));
					dto.setType(rs.getInt(6));
					// Reading a second row is how uniqueness is checked; the exception expects a
					// single row.
					if (rs.next()) {
						throw new IncorrectResultSizeDataAccessException(1);
					} else {
						return dto;
					}
				}
				return null;
			}
		});
		return dto;
	}

	public AdminDTO findAdminByGroupName(String groupName,UserContext userContext) {
		// Same uniqueness rules as findAdminByName, but this lookup also keeps the numeric role id
		// so that the ESG role can be loaded for a found admin after the query.
		String sql = "select eip_id, name, esg_admin_role_id, email ,group_name,esg_admin_type_id from "
				+ ADMIN_TABLE_NAME + " where group_name = ?";
		AdminDTO dto = new AdminDTO();
		dto = (AdminDTO) jdbcTemplate.query(sql, new Object[] { groupName }, new ResultSetExtractor() {

			public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
				if (rs.next()) {
					AdminDTO dto = new AdminDTO();
					String eipId = rs.getString(1);
					String name = rs.getString(2);
					int roleId = rs.getInt(3);
					String roleName = RoleUtil.RoleIdToName(roleId);
					String email = rs.getString(4);
					String groupName = rs.getString(5);
					dto.setEipId(eipId);
					Role role = new Role();
					role.setName(roleName);
					dto.setRole(role);
					dto.setEmail(email);
					dto.setName(name);
					dto.setGroupName(groupName);
					dto.setType(rs.getInt(6));
					dto.setRoleId(roleId);

					if (rs.next()) {
						throw new IncorrectResultSizeDataAccessException(1);
					} else {
						return dto;
					}
				}
				return null;
			}
		});
		if (dto != null) {
			dto.setEsgRole(roleDAO.getRole(dto.getRoleId(), userContext));
		}
		return dto;
	}

	public List<AdminDTO> findAllAdmins(final UserContext userContext) {
		// Reads every admin row, including eip_version and admin_id, makes one roleDAO.getRole
		// call per row to attach the ESG role, and stores the resulting list in the USER_ACCOUNT
		// cache before returning it. userContext is final because the anonymous extractor uses it.
		List<AdminDTO> adminAccounts = null;
		String sql = "select eip_id,name,esg_admin_role_id,email,group_name,esg_admin_type_id,eip_version,admin_id from "
				+ ADMIN_TABLE_NAME;

		if (adminAccounts == null) {
			adminAccounts = (List<AdminDTO>) jdbcTemplate.query(sql, new ResultSetExtractor() {

				public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
					List<AdminDTO> admins = new ArrayList<AdminDTO>();
					while (rs.next()) {
						AdminDTO dto = new AdminDTO();
						String eipId = rs.getString(1);
						String name = rs.getString(2);
						int roleId = rs.getInt(3);
						dto.setRoleId(roleId);
						String roleName = RoleUtil.RoleIdToName(roleId);
						String email = rs.getString(4);
						dto.setEipId(eipId);
						Role role = new Role();
						role.setName(roleName);
						dto.setRole(role);
						dto.setEmail(email);
						dto.setName(name);
						dto.setGroupName(rs.getString(5));
						dto.setType(rs.getInt(6));
						dto.setEipVersion(rs.getLong(7));
						dto.setAdminId(rs.getInt(8));
						
						// This lookup runs inside the row loop, so a table of N admins costs N
						// role lookups on every call, including every login.
						dto.setEsgRole(roleDAO.getRole(dto.getRoleId(), userContext));
						
						admins.add(dto);
					}
					return admins;
				}
			});

			getCacheManager().setValue("USER_ACCOUNT", adminAccounts);
		}
		return adminAccounts;
	}

	public AdminDTO updateAdmin(AdminDTO dto,UserContext userContext) {
		// Rewrites every column of the row keyed by eip_id, so the eip_id itself cannot be changed
		// here. The return value is always null.
		String roleName = dto.getRole().getName();
		int roleId = RoleUtil.RoleNameToId(roleName);
		String sql = "update "
				+ ADMIN_TABLE_NAME
				+ " set name =?,group_name=?,eip_version=?,esg_admin_type_id=?,esg_admin_role_id=?,email =? where eip_id = ?";

		getJdbcTemplate().update(
				sql,
				new Object[] { dto.getName(), dto.getGroupName(), dto.getEipVersion(), dto.getType(), roleId,
						dto.getEmail(), dto.getEipId() });
		getCacheManager().setValue("USER_ACCOUNT", null);
		return null;
	}

	public List<AdminDTO> updateAllAdmin(final List<AdminDTO> dtos,UserContext userContext) {
		// Sends one batched statement per DTO that changes only the role id, found by eip_id and
		// converted from the role name. The batch size is the list size, so an empty list sends
		// nothing, but the cache is still cleared. Returns null.
		logger.info("update alll admin");

		final List<AdminDTO> tempDtos = dtos;
		String sql = "update " + ADMIN_TABLE_NAME + " set esg_admin_role_id = ? where eip_id = ?";

		jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

			public int getBatchSize() {
				return tempDtos.size();
			}

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				AdminDTO dto = tempDtos.get(i);
				String roleName = dto.getRole().getName();
				int roleId = RoleUtil.RoleNameToId(roleName);
				String eip_id = dto.getEipId();

				ps.setInt(1, roleId);
				ps.setString(2, eip_id);

			}
		});
		getCacheManager().setValue("USER_ACCOUNT", null);
		return null;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public String testLogDb() {
		// Calls the udf_get_esg_version_extend database function through JDBC escape syntax and
		// returns its VARCHAR result, or null when the call fails. The connection comes straight
		// from the data source, so the finally block must close the statement and then the
		// connection itself, logging any failure to close.
		logger.info("into test database method");
		String dbVersion = null;
		// Call stored procedure: udf_get_esg_version_extend
		CallableStatement cs = null;
		Connection conn = null;
		try {
			conn = jdbcTemplate.getDataSource().getConnection();
			StringBuffer runQuery = new StringBuffer("");
			runQuery.append("{?=call ");
			runQuery.append("udf_get_esg_version_extend}");
			cs = conn.prepareCall(runQuery.toString());
			cs.registerOutParameter(1, java.sql.Types.VARCHAR);
			cs.execute();
			dbVersion = cs.getString(1);
		} catch (SQLException e) {
			logger.error(e,e);
			logger.error(e.getStackTrace());
		} finally {
			if (cs != null) {
				try {
					cs.close();
				} catch (SQLException e) {
					logger.error(e,e);
					e.printStackTrace();

				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					logger.error(e,e);
					e.printStackTrace();
				}
			}
		}
		logger.info("test get db version is  " + dbVersion);
		return dbVersion;
	}

	public QueueDAO getQueueDAO() {
		return queueDAO;
	}

	public void setQueueDAO(QueueDAO queueDAO) {
		this.queueDAO = queueDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public void updateAdminRole(AdminDTO dto,UserContext userContext) {
		// Updates the role id and then rewrites the admin's queue assignments. The cache is
		// cleared only after both steps succeed.
		String userId = dto.getEipId();
		String roleName = dto.getRole().getName();
		int roleId = RoleUtil.RoleNameToId(roleName);

		String sql = "update " + ADMIN_TABLE_NAME + " set esg_admin_role_id=? where eip_id = ?";
		getJdbcTemplate().update(sql, new Object[] { roleId, userId });
		saveAdminQueues(dto);

		getCacheManager().setValue("USER_ACCOUNT", null);
	}

	private void saveAdminQueues(AdminDTO dto) {
		// Deletes every queue assignment of the admin and reinserts only the selected queues, and
		// only for a quarantine admin who is not given all queues and has appliances. Everyone
		// else ends with no rows. admin_id in the queue table holds the eip_id string, not the
		// numeric admin id.
		String userId = dto.getEipId();
		List<AdminApplianceDTO> adminAppliances = dto.getAdminAppliances();

		// 1. delete all the old records
		String sql_admin_queue_delete = "delete from " + ADMIN_QUEUE_TABLE_NAME + " where admin_id = ?";
		jdbcTemplate.update(sql_admin_queue_delete, new Object[] { userId });

		String roleName = dto.getRole().getName();
		boolean isQuarentineAdmin = (roleName.equals(Constants.quarantineAdmin));

		// Short-circuit evaluation means adminAppliances may be null only when one of the first
		// two conditions is already true.
		if (dto.isAllQueues() || !isQuarentineAdmin || adminAppliances.isEmpty()) {
			// if it is not Quarantine Admin, delete all records in database is enough
			return;
		}

		// 2. insert all the records from DTO
		final List<TempQueue> qu = new ArrayList<TempQueue>();
		// Example: appliance A with q1 selected and q2 not, and appliance B with q3 selected,
		// produce the rows (A, q1) and (B, q3).
		for (AdminApplianceDTO aad : adminAppliances) {
			for (AdminQueueDTO aq : aad.getAdminQueues()) {
				if (!aq.isSelected())
					continue;

				TempQueue tq = new TempQueue();
				tq.deviceId = aad.getDeviceId();
				tq.queueName = aq.getQueueName();
				qu.add(tq);
			}
		}
		saveAdminQueuesToDB(userId, qu);
	}

	private void saveAdminQueuesToDB(final String userId, final List<TempQueue> qu) {
		// An empty selection inserts nothing, so the admin keeps only the deletion done by the
		// caller.
		if (qu == null || qu.isEmpty())
			return;

		String sql_admin_queue_insert = "insert into " + ADMIN_QUEUE_TABLE_NAME
				+ " (admin_id, device_id, queue_name) values(?, ?, ?)";

		jdbcTemplate.batchUpdate(sql_admin_queue_insert, new BatchPreparedStatementSetter() {

			public int getBatchSize() {
				return qu.size();
			}

			public void setValues(PreparedStatement ps, int i) throws SQLException {
				TempQueue tq = qu.get(i);
				ps.setString(1, userId);
				ps.setString(2, tq.deviceId);
				ps.setString(3, tq.queueName);
			}
		});
	}

	/**
	 * Holds one device id and queue name pair for the batch insert.
	 */
	private class TempQueue {
		String deviceId;
		String queueName;
	}

	public boolean delegateNewQueue(String userId, String deviceId, String queueName) {
		// Adds one assignment without touching existing rows and clears the cache whatever the
		// outcome. Returns true only when exactly one row was inserted.
		String sql_admin_queue_insert = "insert into " + ADMIN_QUEUE_TABLE_NAME
				+ " (admin_id, device_id, queue_name) values(?, ?, ?)";
		int result = getJdbcTemplate().update(sql_admin_queue_insert, new Object[] { userId, deviceId, queueName });
		getCacheManager().setValue("USER_ACCOUNT", null);
		if (result != 1)
			return false;
		return true;
	}

	public List<AdminApplianceDTO> loadAdminQueues(String userId,final UserContext userContext) {
		// Lists each non-slave appliance with its queue names, plus a final dlp-incidents
		// pseudo-appliance, and marks the queues already assigned to userId as selected. To reach
		// each appliance it writes that appliance's manager ip and port into the current ESG
		// address, and it puts the saved values back before returning.
		List<AdminApplianceDTO> appList = new ArrayList<AdminApplianceDTO>();
		List<DeviceDTO> devices = deviceDAO.getAllDevice(false,userContext);

		// keep the current address so it can be restored afterwards
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		// The values are copied out before the loop because the loop writes new ip and port values
		// into whatever object getCurrentESGAddress returns, which may be this same instance.
		String origIP = null;
		String origPort = null;
		boolean origHaveSocketError = false;
		if (original != null) {
			origIP = original.getConfigDIp();
			origPort = original.getConfigDPort();
			origHaveSocketError = original.isHaveSocketError();
		}

		if (devices != null && devices.size() > 0) {
			for (DeviceDTO dev : devices) {
				// getWorkingMode must be non-null; any mode other than "slave" is listed.
				if (dev.getWorkingMode().equals("slave"))
					continue;

				AdminApplianceDTO adminApp = new AdminApplianceDTO();
				String deviceId = dev.getDeviceId();
				adminApp.setDeviceId(deviceId);
				adminApp.setHostName(dev.getHostname());

				try{
					// we need to change current ESG address so that we can load the queue list from a particular appliance
					Address address = CurrentEsgFactory.getCurrentESGAddress();
					address.setConfigDIp(dev.getManagerIP());
					address.setConfigDPort(dev.getManagerPort());
					CurrentEsgFactory.setCurrentESGAddress(address);

					List<QueueDTO> queueList = getQueueDAO().getQueueDTOList(userContext);
	
					List<AdminQueueDTO> adminQueues = new ArrayList<AdminQueueDTO>();
					adminApp.setAdminQueues(adminQueues);
	
					// An appliance whose queue list is null is skipped and left out of the result,
					// even though its empty queue list was already attached.
					if (queueList == null)
						continue;
	
					int size = queueList.size();
					for (int i = 0; i < size; i++) {
						QueueDTO dto = queueList.get(i);
						AdminQueueDTO aq = new AdminQueueDTO();
						aq.setQueueName(dto.getName());
						adminQueues.add(aq);
					}
	
					appList.add(adminApp);					
				}
				catch (Exception e){
					logger.error("Load queue list from appliance "+dev.getHostname()+" error :", e);
					userContext.addMessage("error_user_account_change_role_appliance",
							SeverityType.WARNING, new String[] {dev.getHostname()});
					e.printStackTrace();
					continue;
				}
			}
		}

		// add "dlp incidents" queue
		AdminApplianceDTO dlp_App = new AdminApplianceDTO();
		dlp_App.setDeviceId(Constants.quarantineAdmin_dlp_incidents);
		dlp_App.setHostName(Constants.quarantineAdmin_dlp_incidents);

		List<AdminQueueDTO> dlpQueues = new ArrayList<AdminQueueDTO>();
		dlp_App.setAdminQueues(dlpQueues);
		AdminQueueDTO dlp_aq = new AdminQueueDTO();
		dlp_aq.setQueueName(Constants.quarantineAdmin_dlp_incidents);
		dlpQueues.add(dlp_aq);		
		appList.add(dlp_App);

		// The finally block restores the saved address even when the database read throws. No
		// restore happens when no address existed at the start.
		try {
			// mark the queues already assigned in the database as selected
			loadAdminQueuesDB(userId, appList);
		} finally {
			// now put the original address back
			if (original != null) {
				original.setConfigDIp(origIP);
				original.setConfigDPort(origPort);
				original.setHaveSocketError(origHaveSocketError);
				CurrentEsgFactory.setCurrentESGAddress(original);
			}
		}

		return appList;
	}

	private void loadAdminQueuesDB(String userId, final List<AdminApplianceDTO> appList) {
		// Sets selected on each listed queue whose appliance device id and queue name match a
		// stored assignment row. Rows naming a device or queue that is not listed are ignored, and
		// the result is the list changed in place.
		String sql_admin_queue_select = "select device_id, queue_name from " + ADMIN_QUEUE_TABLE_NAME
				+ " where admin_id = ?";
		jdbcTemplate.query(sql_admin_queue_select, new Object[] { userId }, new ResultSetExtractor() {

			public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
				while (rs.next()) {
					String deviceId = rs.getString("device_id");
					String queueName = rs.getString("queue_name");

					for (AdminApplianceDTO aad : appList) {
						// Each appliance's device id must be non-null, because equals is called on
						// it.
						if (aad.getDeviceId().equals(deviceId)) {
							for (AdminQueueDTO aq : aad.getAdminQueues()) {
								if (queueName.equals(aq.getQueueName())) {
									aq.setSelected(true);
								}
							}
						}
					}
				}

				return appList;
			}
		});

	}

	public RoleDAO getRoleDAO() {
		return roleDAO;
	}

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}
	
	/**
	 * Sets any key on the shared cache manager; this includes USER_ACCOUNT, which the account
	 * methods invalidate.
	 */
	public void setCacheValue(String key,Object obj){
		getCacheManager().setValue(key, obj);
	}
	/**
	 * The value is cast to whatever type the caller assigns it to, so a wrong type fails with a
	 * ClassCastException at the caller.
	 */
	public <T> T  getCacheValue(String key){
		
		return getCacheManager().getValue(key);
	}
}
