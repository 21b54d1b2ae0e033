/*
 * Copies fourteen administrator, delegated-admin and device tables into an EsgDatabaseDataDTO, and
 * writes such a DTO back to the database. backupDatabaseTable calls one backup method per table.
 * Each backup method runs a select-all through the shared JdbcTemplate and maps every row to a
 * DTO, with string columns trimmed by getTrimData. retoreDatabaseTable runs the matching fourteen
 * restore methods, in the same numbered order, inside one TransactionTemplate callback. Each
 * restore deletes every row of its table and then batch-inserts the saved rows; eleven of them
 * wrap the insert in SET IDENTITY_INSERT so saved key values are written back unchanged. The
 * jdbcTemplate and transactionManager must be injected through their setters before any method is
 * called.
 */
package com.welrizo.esg.server.setting.backupRestore.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdminLastAccessDeviceDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdminQueueDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdminRolesDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgAdministratorsDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDADomainGroupDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAEmailAddressDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAPrivilegeMenuMappingDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAPrivilegeObjectDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARoleDomainGroupDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARoleEmailDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARolePrivilegeMappingDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDARoleUdDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDAUserDirectoryDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDatabaseDataDTO;
import com.welrizo.esg.common.setting.backupRestore.dto.EsgDeviceListDTO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Keeps no per-call state: every backup and restore method reads and writes only through the two
 * injected collaborators and the logger.
 */
public class BackupRestoreDAOImpl implements BackupRestoreDAO {

	/**
	 * Runs every select, delete and batch insert in this class. It is null until setJdbcTemplate
	 * is called, so a backup or restore before then fails with a NullPointerException at the first
	 * query.
	 */
	private JdbcTemplate jdbcTemplate;
	/**
	 * Read through getTransactionManager only when retoreDatabaseTable builds its
	 * TransactionTemplate; the backup methods never use it.
	 */
	private PlatformTransactionManager transactionManager;

	/**
	 * Logger named after the runtime class. It is public and non-static, so the anonymous
	 * callbacks below reach it through the enclosing instance.
	 */
	public Logger logger = Logger.getLogger(getClass());

	/**
	 * Builds the backup by calling the fourteen per-table backup methods one after another and
	 * passing each returned list to the matching setter of a fresh DTO. Each method issues its own
	 * select, and no TransactionTemplate is opened here, unlike on the restore path. A
	 * DataAccessException from any select propagates out, and the partly filled DTO is never
	 * returned. An empty table yields an empty list rather than null, because each extractor
	 * always returns a new ArrayList.
	 */
	public EsgDatabaseDataDTO backupDatabaseTable(UserContext userContext) {
		logger.info("Start backupDatabaseTable!");

		// The numbered steps below follow the same order as the restore callback, so the list
		// filled here at step n is the one consumed at step n there.
		final EsgDatabaseDataDTO esgDatabaseDataDTO = new EsgDatabaseDataDTO();

		/**1.esg_administrators**/
		esgDatabaseDataDTO.setEsgAdministratorsList(backupEsgAdministrators());
		/**2.esg_admin_last_access_device**/
		esgDatabaseDataDTO.setEsgAdminLastAccessDeviceList(backupEsgAdminLastAccessDevice());
		/**3.esg_admin_queue**/
		esgDatabaseDataDTO.setEsgAdminQueueList(backupEsgAdminQueue());

		/**4.esg_admin_roles**/
		esgDatabaseDataDTO.setEsgAdminRolesList(backupEsgAdminRoles());

		/**5.esg_delegated_admin_domain_group**/
		esgDatabaseDataDTO.setEsgDADomainGroupList(backupEsgDADomainGroup());
		/**6.esg_delegated_admin_email_address**/
		esgDatabaseDataDTO.setEsgDAEmailAddressList(backupEsgDAEmailAddress());
		/**7.esg_delegated_admin_privilege_menu_mapping**/
		esgDatabaseDataDTO.setEsgDAPrivilegeMenuMappingList(backupEsgDAPrivilegeMenuMapping());
		/**8.esg_delegated_admin_privilege_object**/
		esgDatabaseDataDTO.setEsgDAPrivilegeObjectList(backupEsgDAPrivilegeObject());
		/**9.esg_delegated_admin_role_domain_group**/
		esgDatabaseDataDTO.setEsgDARoleDomainGroupList(backupEsgDARoleDomainGroup());
		/**10.esg_delegated_admin_role_email**/
		esgDatabaseDataDTO.setEsgDARoleEmailList(backupEsgDARoleEmail());
		/**11.esg_delegated_admin_role_privilege_mapping**/
		esgDatabaseDataDTO.setEsgDARolePrivilegeMappingList(backupEsgDARolePrivilegeMapping());
		/**12.esg_delegated_admin_role_ud**/
		esgDatabaseDataDTO.setEsgDARoleUdList(backupEsgDARoleUd());
		/**13.esg_delegated_admin_user_directory**/
		esgDatabaseDataDTO.setEsgDAUserDirectoryList(backupEsgDAUserDirectory());

		/**14.esg_device_list**/
		esgDatabaseDataDTO.setEsgDeviceList(backupEsgDeviceList());

		// Reached only when all fourteen selects have succeeded.
		logger.info("End backupDatabaseTable!");
		// Every one of the fourteen lists in the returned DTO is non-null, though any of them may
		// be empty.
		return esgDatabaseDataDTO;
	}

	/**
	 * Replaces the contents of the fourteen tables with the lists held in esgDatabaseDataDTO. All
	 * restore calls run inside one TransactionTemplate.execute, in the numbered order that
	 * backupDatabaseTable also uses. On success the DTO's restoreSuccess flag becomes true. On any
	 * failure the transaction status is marked rollback-only, the flag becomes false, and a
	 * RuntimeException wrapping the cause leaves this method. Callers must therefore catch that
	 * exception rather than rely on the flag alone.
	 */
	public void retoreDatabaseTable(final EsgDatabaseDataDTO esgDatabaseDataDTO, UserContext userContext) {
		logger.info("Start retoreDatabaseTable");
		// Captures the DAO instance, because inside the anonymous TransactionCallback the keyword
		// this names the callback, not the DAO.
		final BackupRestoreDAOImpl current = this;

		// This is the same object as the argument, not a copy, so the restoreSuccess flag set
		// inside the callback is visible on the caller's DTO.
		final EsgDatabaseDataDTO tempDTO = esgDatabaseDataDTO;
		// A new template is built for each call from the injected manager, with default
		// transaction settings; getTransactionManager must return non-null here.
		TransactionTemplate tt = new TransactionTemplate(getTransactionManager());
		// execute runs doInTransaction once. It commits when the callback returns normally and
		// rolls back when the callback throws a RuntimeException.
		tt.execute(new TransactionCallback() {
			// Returns null on success; the outcome is reported through the DTO flag and, on
			// failure, through the thrown exception.
			public Object doInTransaction(TransactionStatus status) {
				// Each step deletes its whole table before inserting. The steps therefore rely on
				// the surrounding transaction to undo earlier steps when a later one throws.
				try {
					/**1.esg_administrators**/
					current.restoreEsgAdministrators(tempDTO.getEsgAdministratorsList());
					/**2.esg_admin_last_access_device**/
					current.restoreEsgAdminLastAccessDevice(tempDTO.getEsgAdminLastAccessDeviceList());
					/**3.esg_admin_queue**/
					current.restoreEsgAdminQueue(tempDTO.getEsgAdminQueueList());
					/**4.esg_admin_roles**/
					current.restoreEsgAdminRoles(tempDTO.getEsgAdminRolesList());
					/**5.esg_delegated_admin_domain_group**/
					current.restoreEsgDADomainGroup(tempDTO.getEsgDADomainGroupList());
					/**6.esg_delegated_admin_email_address**/
					current.restoreEsgDAEmailAddress(tempDTO.getEsgDAEmailAddressList());
					/**7.esg_delegated_admin_privilege_menu_mapping**/
					current.restoreEsgDAPrivilegeMenuMapping(tempDTO.getEsgDAPrivilegeMenuMappingList());
					/**8.esg_delegated_admin_privilege_object**/
					current.restoreEsgDAPrivilegeObject(tempDTO.getEsgDAPrivilegeObjectList());
					/**9.esg_delegated_admin_role_domain_group**/
					current.restoreEsgDARoleDomainGroup(tempDTO.getEsgDARoleDomainGroupList());
					/**10.esg_delegated_admin_role_email**/
					current.restoreEsgDARoleEmail(tempDTO.getEsgDARoleEmailList());
					/**11.esg_delegated_admin_role_privilege_mapping**/
					current.restoreEsgDARolePrivilegeMapping(tempDTO.getEsgDARolePrivilegeMappingList());
					/**12.esg_delegated_admin_role_ud**/
					current.restoreEsgDARoleUd(tempDTO.getEsgDARoleUdList());
					/**13.esg_delegated_admin_user_directory**/
					current.restoreEsgDAUserDirectory(tempDTO.getEsgDAUserDirectoryList());
					/**14.esg_device_list**/
					current.restoreEsgDeviceList(tempDTO.getEsgDeviceList());
					// Set only after all fourteen steps have returned without throwing.
					tempDTO.setRestoreSuccess(true);
				} catch (Throwable e) {
					// Marks the transaction so the template rolls it back instead of committing;
					// the RuntimeException thrown below also leads the template to roll back.
					status.setRollbackOnly();
					// Logs the original cause with its stack trace before it is wrapped.
					logger.error(e.getMessage(), e);
					// Written on the caller's DTO, so a caller that catches the exception can
					// still read false from it.
					tempDTO.setRestoreSuccess(false);
					// Catching Throwable also traps Errors and checked exceptions thrown by the
					// callees. Wrapping them in a RuntimeException lets them leave
					// doInTransaction, which declares no checked exceptions, and reach the caller
					// of retoreDatabaseTable.
					throw new RuntimeException(e);
				}
				return null;
			}
		});

		// Reached only when the transaction has completed without an exception.
		logger.info("End retoreDatabaseTable!");
	}

	/**
	 * esg_administrators
	 */
	public List<EsgAdministratorsDTO> backupEsgAdministrators() {

		// Starts as null but is always replaced by the list the extractor returns when the query
		// completes.
		List<EsgAdministratorsDTO> esgAdministratorsList = null;

		logger.info("begin backupEsgAdministrators!");

		// Fetches every column of every row. The extractor then picks the columns it needs by
		// name, so the column order in the table does not matter.
		String sql = "select * from dbo.esg_administrators";

		// Hands the statement text to DatabaseLoggerUtils with no parameters, as happens before
		// every statement in this class.
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		// A query with a ResultSetExtractor passes the whole ResultSet to extractData once and
		// returns whatever extractData returns. JdbcTemplate releases the statement and result set
		// afterwards.
		esgAdministratorsList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgAdministratorsDTO>>() {

					@Override
					public List<EsgAdministratorsDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						// Starts empty, so a table with no rows yields an empty list.
						List<EsgAdministratorsDTO> dtos = new ArrayList<EsgAdministratorsDTO>();
						// Creates one DTO per row, in the order the database returns rows; the
						// select has no ORDER BY, so that order is not fixed.
						while (rs.next()) {
							EsgAdministratorsDTO dto = new EsgAdministratorsDTO();
							// getInt returns 0 when the column is SQL NULL, so a null admin_id is
							// saved as 0 and later restored as 0.
							int adminId = rs
									.getInt("admin_id");
							dto.setAdminId(adminId);

							String eipId = rs
									.getString("eip_id");
							// Strings go through getTrimData, so a stored value " ab " is saved as
							// "ab" and a null stays null.
							dto.setEipId(getTrimData(eipId));

							int eipVersion = rs
									.getInt("eip_version");
							dto.setEipVersion(eipVersion);

							String email = rs
									.getString("email");
							dto.setEmail(getTrimData(email));

							String name = rs
									.getString("name");
							dto.setName(getTrimData(name));

							String groupName = rs
									.getString("group_name");
							dto.setGroupName(getTrimData(groupName));

							int adminRoleId = rs
									.getInt("esg_admin_role_id");
							dto.setEsgAdminRoleId(adminRoleId);

							int esgAdminTypeId = rs
									.getInt("esg_admin_type_id");
							dto.setEsgAdminTypeId(esgAdminTypeId);

							// getTimestamp returns null for SQL NULL, and restore binds that null
							// back with setTimestamp.
							Timestamp recordedDateTime = rs
									.getTimestamp("recorded_date_time");
							dto.setRecordedDateTime(recordedDateTime);

							dtos.add(dto);
						}

						return dtos;
					}

				});

		// The string concatenation calls toString on the list, which formats each DTO through its
		// own toString.
		logger.info("end backupEsgAdministrators, result:" + esgAdministratorsList);

		return esgAdministratorsList;
	}

	/**
	 * Reads id, admin_id and esg_id from esg_admin_last_access_device. All three are integers, so
	 * any SQL NULL among them is saved as 0.
	 */
	public List<EsgAdminLastAccessDeviceDTO> backupEsgAdminLastAccessDevice() {
		logger.info("begin backupEsgAdminLastAccessDevice!");
		List<EsgAdminLastAccessDeviceDTO> esgAdminLastAccessDeviceList = null;

		String sql = "select * from dbo.esg_admin_last_access_device";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgAdminLastAccessDeviceList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgAdminLastAccessDeviceDTO>>() {

					@Override
					public List<EsgAdminLastAccessDeviceDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgAdminLastAccessDeviceDTO> dtos = new ArrayList<EsgAdminLastAccessDeviceDTO>();

						// Each row maps to one DTO with no trimming, since no string columns are
						// read from this table.
						while (rs.next()) {
							EsgAdminLastAccessDeviceDTO dto = new EsgAdminLastAccessDeviceDTO();
							int id = rs
									.getInt("id");
							dto.setId(id);

							int adminId = rs
									.getInt("admin_id");
							dto.setAdminId(adminId);

							int esgId = rs
									.getInt("esg_id");
							dto.setEsgId(esgId);

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgAdminLastAccessDevice, result:" + esgAdminLastAccessDeviceList);
		return esgAdminLastAccessDeviceList;
	}


	/**
	 * Returns null for null and returns an empty string unchanged. Any other string has its
	 * leading and trailing characters at or below a space removed, so "  admin\t" becomes "admin".
	 * Every string column on the backup path passes through here.
	 */
	public String getTrimData(String str) {
		// Guards the trim call against null; for an empty string the result is the same either
		// way.
		if(str != null && str.length() > 0 ){
			return str.trim();
		}
		return str;
	}

	/**
	 * Reads esg_admin_queue. Here admin_id is read as a string, unlike the integer admin_id of
	 * esg_administrators, and the DTO keeps it as a string.
	 */
	public List<EsgAdminQueueDTO> backupEsgAdminQueue() {
		logger.info("begin backupEsgAdminQueue!");
		List<EsgAdminQueueDTO> esgAdminQueueList = null;

		String sql = "select * from dbo.esg_admin_queue";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgAdminQueueList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgAdminQueueDTO>>() {

					@Override
					public List<EsgAdminQueueDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgAdminQueueDTO> dtos = new ArrayList<EsgAdminQueueDTO>();

						while (rs.next()) {
							EsgAdminQueueDTO dto = new EsgAdminQueueDTO();
							// role_id is an integer, so SQL NULL is saved as 0.
							int roleId = rs
									.getInt("role_id");
							dto.setRoleId(roleId);

							String adminId = rs
									.getString("admin_id");
							dto.setAdminId(getTrimData(adminId));

							String deviceId = rs
									.getString("device_id");
							dto.setDeviceId(getTrimData(deviceId));

							String queueName = rs
									.getString("queue_name");
							dto.setQueueName(getTrimData(queueName));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgAdminQueue, result:" + esgAdminQueueList);
		return esgAdminQueueList;
	}

	/**
	 * Reads esg_admin_roles and keeps each esg_admin_role_id. restoreEsgAdminRoles then writes the
	 * same ids back, keeping them equal to the role id values saved from the administrator and
	 * delegated-admin tables.
	 */
	public List<EsgAdminRolesDTO> backupEsgAdminRoles() {
		logger.info("begin backupEsgAdminRoles!");
		List<EsgAdminRolesDTO> esgAdminRolesList = null;

		String sql = "select * from dbo.esg_admin_roles";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgAdminRolesList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgAdminRolesDTO>>() {

					@Override
					public List<EsgAdminRolesDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgAdminRolesDTO> dtos = new ArrayList<EsgAdminRolesDTO>();

						while (rs.next()) {
							EsgAdminRolesDTO dto = new EsgAdminRolesDTO();
							int adminRoleId = rs
									.getInt("esg_admin_role_id");
							dto.setEsgAdminRoleId(adminRoleId);

							String role = rs
									.getString("role");
							dto.setRole(getTrimData(role));

							// The role_desc column goes into the DTO's roleDesc field.
							String description = rs
									.getString("role_desc");
							dto.setRoleDesc(getTrimData(description));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgAdminRoles, result:" + esgAdminRolesList);

		return esgAdminRolesList;
	}

	/**
	 * Reads esg_delegated_admin_domain_group: an integer group id plus a device id string and a
	 * group name, both trimmed.
	 */
	public List<EsgDADomainGroupDTO> backupEsgDADomainGroup() {
		logger.info("begin backupEsgDADomainGroup!");
		List<EsgDADomainGroupDTO> esgDADomainGroupList = null;

		String sql = "select * from dbo.esg_delegated_admin_domain_group";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDADomainGroupList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDADomainGroupDTO>>() {

					@Override
					public List<EsgDADomainGroupDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgDADomainGroupDTO> dtos = new ArrayList<EsgDADomainGroupDTO>();

						while (rs.next()) {
							EsgDADomainGroupDTO dto = new EsgDADomainGroupDTO();
							// Restore writes this saved group id back unchanged, so the group ids
							// saved from esg_delegated_admin_role_domain_group keep the same
							// numbers.
							int groupId = rs
									.getInt("esg_da_domain_group_id");
							dto.setEsgDaDomainGroupId(groupId);

							String deviceId = rs
									.getString("device_id");
							dto.setDeviceId(getTrimData(deviceId));

							String groupName = rs
									.getString("domain_group_name");
							dto.setDomainGroupName(getTrimData(groupName));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDADomainGroup, result:" + esgDADomainGroupList);
		return esgDADomainGroupList;
	}

	/**
	 * Reads esg_delegated_admin_email_address as pairs of an id and a trimmed address. Restore
	 * writes the id back unchanged, matching the address ids saved from
	 * esg_delegated_admin_role_email.
	 */
	public List<EsgDAEmailAddressDTO> backupEsgDAEmailAddress() {
		logger.info("begin backupEsgDAEmailAddress!");
		List<EsgDAEmailAddressDTO> esgDAEmailAddressList = null;

		String sql = "select * from dbo.esg_delegated_admin_email_address";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDAEmailAddressList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDAEmailAddressDTO>>() {

					@Override
					public List<EsgDAEmailAddressDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgDAEmailAddressDTO> dtos = new ArrayList<EsgDAEmailAddressDTO>();

						while (rs.next()) {
							EsgDAEmailAddressDTO dto = new EsgDAEmailAddressDTO();
							int addressId = rs
									.getInt("esg_da_email_address_id");
							dto.setEsgDaEmailAddressId(addressId);

							String address = rs
									.getString("email_address");
							dto.setEmailAddress(getTrimData(address));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDAEmailAddress, result:" + esgDAEmailAddressList);

		return esgDAEmailAddressList;
	}

	/**
	 * Reads esg_delegated_admin_privilege_menu_mapping. No id column is read for this table, and
	 * its restore inserts without IDENTITY_INSERT.
	 */
	public List<EsgDAPrivilegeMenuMappingDTO> backupEsgDAPrivilegeMenuMapping() {
		logger.info("begin backupEsgDAPrivilegeMenuMapping!");
		List<EsgDAPrivilegeMenuMappingDTO> esgDAPrivilegeMenuMappingList = null;

		String sql = "select * from dbo.esg_delegated_admin_privilege_menu_mapping";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDAPrivilegeMenuMappingList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDAPrivilegeMenuMappingDTO>>() {

					@Override
					public List<EsgDAPrivilegeMenuMappingDTO> extractData(
							ResultSet rs) throws SQLException,
							DataAccessException {

						List<EsgDAPrivilegeMenuMappingDTO> dtos = new ArrayList<EsgDAPrivilegeMenuMappingDTO>();

						while (rs.next()) {
							EsgDAPrivilegeMenuMappingDTO dto = new EsgDAPrivilegeMenuMappingDTO();
							int objectId = rs
									.getInt("privilege_object_id");
							dto.setPrivilegeObjectId(objectId);

							String moduleName = rs
									.getString("menu_module_name");
							dto.setMenuModuleName(getTrimData(moduleName));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDAPrivilegeMenuMapping, result:" + esgDAPrivilegeMenuMappingList);
		return esgDAPrivilegeMenuMappingList;
	}

	/**
	 * Reads esg_delegated_admin_privilege_object as pairs of an id and a trimmed name. Restore
	 * writes the id back, so the privilege_object_id values saved from the two mapping tables keep
	 * the same numbers.
	 */
	public List<EsgDAPrivilegeObjectDTO> backupEsgDAPrivilegeObject() {
		logger.info("begin backupEsgDAPrivilegeObject!");
		List<EsgDAPrivilegeObjectDTO> esgDAPrivilegeObjectList = null;

		String sql = "select * from dbo.esg_delegated_admin_privilege_object";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDAPrivilegeObjectList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDAPrivilegeObjectDTO>>() {

					@Override
					public List<EsgDAPrivilegeObjectDTO> extractData(
							ResultSet rs) throws SQLException,
							DataAccessException {

						List<EsgDAPrivilegeObjectDTO> dtos = new ArrayList<EsgDAPrivilegeObjectDTO>();

						while (rs.next()) {
							EsgDAPrivilegeObjectDTO dto = new EsgDAPrivilegeObjectDTO();
							int id = rs
									.getInt("id");
							dto.setId(id);

							String name = rs
									.getString("name");
							dto.setName(getTrimData(name));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDAPrivilegeObject, result:" + esgDAPrivilegeObjectList);
		return esgDAPrivilegeObjectList;
	}

	/**
	 * Reads three integer columns from esg_delegated_admin_role_domain_group: the row id, a role
	 * id and a domain group id.
	 */
	public List<EsgDARoleDomainGroupDTO> backupEsgDARoleDomainGroup() {
		logger.info("begin backupEsgDARoleDomainGroup!");
		List<EsgDARoleDomainGroupDTO> esgDARoleDomainGroupList = null;

		String sql = "select * from dbo.esg_delegated_admin_role_domain_group";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDARoleDomainGroupList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDARoleDomainGroupDTO>>() {

					@Override
					public List<EsgDARoleDomainGroupDTO> extractData(
							ResultSet rs) throws SQLException,
							DataAccessException {

						List<EsgDARoleDomainGroupDTO> dtos = new ArrayList<EsgDARoleDomainGroupDTO>();

						while (rs.next()) {
							EsgDARoleDomainGroupDTO dto = new EsgDARoleDomainGroupDTO();
							int id = rs
									.getInt("id");
							dto.setId(id);

							int adminRoleId = rs
									.getInt("esg_admin_role_id");
							dto.setEsgAdminRoleId(adminRoleId);

							int domainGroupId = rs
									.getInt("esg_da_domain_group_id");
							dto.setEsgDaDomainGroupId(domainGroupId);

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDARoleDomainGroup, result:" + esgDARoleDomainGroupList);
		return esgDARoleDomainGroupList;
	}

	/**
	 * Same shape as the role domain group backup, with the email address id in place of the domain
	 * group id.
	 */
	public List<EsgDARoleEmailDTO> backupEsgDARoleEmail() {
		logger.info("begin backupEsgDARoleEmail!");
		List<EsgDARoleEmailDTO> esgDARoleEmailList = null;

		String sql = "select * from dbo.esg_delegated_admin_role_email";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDARoleEmailList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDARoleEmailDTO>>() {

					@Override
					public List<EsgDARoleEmailDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgDARoleEmailDTO> dtos = new ArrayList<EsgDARoleEmailDTO>();

						while (rs.next()) {
							EsgDARoleEmailDTO dto = new EsgDARoleEmailDTO();
							int id = rs.getInt("id");
							dto.setId(id);

							int adminRoleId = rs
									.getInt("esg_admin_role_id");
							dto.setEsgAdminRoleId(adminRoleId);

							int addressId = rs
									.getInt("esg_da_email_address_id");
							dto.setEsgDaEmailAddressId(addressId);

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDARoleEmail, result:" + esgDARoleEmailList);
		return esgDARoleEmailList;
	}

	/**
	 * Reads the role privilege mappings: two integer ids and the action_view and action_modify
	 * strings, both trimmed. There is no row id column.
	 */
	public List<EsgDARolePrivilegeMappingDTO> backupEsgDARolePrivilegeMapping() {
		logger.info("begin backupEsgDARolePrivilegeMapping!");
		List<EsgDARolePrivilegeMappingDTO> esgDARolePrivilegeMappingList = null;

		String sql = "select * from dbo.esg_delegated_admin_role_privilege_mapping";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDARolePrivilegeMappingList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDARolePrivilegeMappingDTO>>() {

					@Override
					public List<EsgDARolePrivilegeMappingDTO> extractData(
							ResultSet rs) throws SQLException,
							DataAccessException {

						List<EsgDARolePrivilegeMappingDTO> dtos = new ArrayList<EsgDARolePrivilegeMappingDTO>();

						while (rs.next()) {
							EsgDARolePrivilegeMappingDTO dto = new EsgDARolePrivilegeMappingDTO();
							int adminRoleId = rs
									.getInt("esg_admin_role_id");
							dto.setEsgAdminRoleId(adminRoleId);

							int objectId = rs
									.getInt("privilege_object_id");
							dto.setPrivilegeObjectId(objectId);

							String actionView = rs
									.getString("action_view");
							dto.setActionView(getTrimData(actionView));

							String actionModify = rs
									.getString("action_modify");
							dto.setActionModify(getTrimData(actionModify));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDARolePrivilegeMapping, result:" + esgDARolePrivilegeMappingList);
		return esgDARolePrivilegeMappingList;
	}

	/**
	 * Reads esg_delegated_admin_role_ud. The role id is read before the row id here, which changes
	 * nothing, since columns are fetched by name.
	 */
	public List<EsgDARoleUdDTO> backupEsgDARoleUd() {
		logger.info("begin backupEsgDARoleUd!");
		List<EsgDARoleUdDTO> esgDARoleUdList = null;

		String sql = "select * from dbo.esg_delegated_admin_role_ud";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDARoleUdList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDARoleUdDTO>>() {

					@Override
					public List<EsgDARoleUdDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgDARoleUdDTO> dtos = new ArrayList<EsgDARoleUdDTO>();

						while (rs.next()) {
							EsgDARoleUdDTO dto = new EsgDARoleUdDTO();
							int adminRoleId = rs
									.getInt("esg_admin_role_id");
							dto.setEsgAdminRoleId(adminRoleId);

							int id = rs.getInt("id");
							dto.setId(id);

							int directoryId = rs
									.getInt("esg_da_user_directory_id");
							dto.setEsgDaUserDirectoryId(directoryId);

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDARoleUd, result:" + esgDARoleUdList);
		return esgDARoleUdList;
	}

	/**
	 * Reads esg_delegated_admin_user_directory. Restore writes its id back unchanged, matching the
	 * esg_da_user_directory_id values saved from esg_delegated_admin_role_ud.
	 */
	public List<EsgDAUserDirectoryDTO> backupEsgDAUserDirectory() {
		logger.info("begin backupEsgDAUserDirectory!");
		List<EsgDAUserDirectoryDTO> esgDAUserDirectoryList = null;

		String sql = "select * from dbo.esg_delegated_admin_user_directory";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDAUserDirectoryList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDAUserDirectoryDTO>>() {

					@Override
					public List<EsgDAUserDirectoryDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgDAUserDirectoryDTO> dtos = new ArrayList<EsgDAUserDirectoryDTO>();

						while (rs.next()) {
							EsgDAUserDirectoryDTO dto = new EsgDAUserDirectoryDTO();
							int directoryId = rs
									.getInt("esg_da_user_directory_id");
							dto.setEsgDaUserDirectoryId(directoryId);

							String deviceId = rs
									.getString("device_id");
							dto.setDeviceId(getTrimData(deviceId));

							String udName = rs
									.getString("ud_name");
							dto.setUdName(getTrimData(udName));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDAUserDirectory, result:" + esgDAUserDirectoryList);
		return esgDAUserDirectoryList;
	}

	/**
	 * Reads the nineteen device columns that restoreEsgDeviceList writes back. The four integer
	 * columns default to 0 on SQL NULL, and every string column is trimmed.
	 */
	public List<EsgDeviceListDTO> backupEsgDeviceList() {
		logger.info("begin backupEsgDeviceList!");
		List<EsgDeviceListDTO> esgDeviceList = null;

		String sql = "select * from dbo.esg_device_list";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);

		esgDeviceList = jdbcTemplate.query(sql,
				new ResultSetExtractor<List<EsgDeviceListDTO>>() {

					@Override
					public List<EsgDeviceListDTO> extractData(ResultSet rs)
							throws SQLException, DataAccessException {

						List<EsgDeviceListDTO> dtos = new ArrayList<EsgDeviceListDTO>();

						while (rs.next()) {
							EsgDeviceListDTO dto = new EsgDeviceListDTO();
							int esgId = rs
									.getInt("esg_id");
							dto.setEsgId(esgId);

							String name = rs
									.getString("esg_name");
							dto.setEsgName(getTrimData(name));

							String deviceId = rs
									.getString("esg_device_id");
							dto.setEsgDeviceId(getTrimData(deviceId));

							String adminIp = rs
									.getString("admin_manage_ip");
							dto.setAdminManageIp(getTrimData(adminIp));

							// admin_manage_port is an int, while pem_manage_port below is read and
							// written as a string.
							int adminPort = rs
									.getInt("admin_manage_port");
							dto.setAdminManagePort(adminPort);

							String pemId = rs
									.getString("pem_manage_ip");
							dto.setPemManageIp(getTrimData(pemId));

							String pemPort = rs
									.getString("pem_manage_port");
							dto.setPemManagePort(getTrimData(pemPort));

							String primaryDeviceId = rs
									.getString("primary_device_id");
							dto.setPrimaryDeviceId(getTrimData(primaryDeviceId));

							int workModeId = rs
									.getInt("working_mode_id");
							dto.setWorkingModeId(workModeId);

							int active = rs
									.getInt("active");
							dto.setActive(active);

							// The shared key is trimmed like every other string, so leading or
							// trailing blanks in it do not survive a backup and restore.
							String sharedKey = rs
									.getString("shared_key");
							dto.setSharedKey(getTrimData(sharedKey));

							String description = rs
									.getString("description");
							dto.setDescription(getTrimData(description));

							Timestamp recordedDateTime = rs
									.getTimestamp("recorded_date_time");
							dto.setRecordedDateTime(recordedDateTime);

							String deviceVersion = rs
									.getString("device_version");
							dto.setDeviceVersion(getTrimData(deviceVersion));

							String deviceCPortIp = rs
									.getString("device_c_port_ip");
							dto.setDeviceCPortIp(getTrimData(deviceCPortIp));

							String deviceE1PortIp = rs
									.getString("device_e1_port_ip");
							dto.setDeviceE1PortIp(getTrimData(deviceE1PortIp));

							String deviceE2PortIp = rs
									.getString("device_e2_port_ip");
							dto.setDeviceE2PortIp(getTrimData(deviceE2PortIp));

							// The deploy_platform column maps to the DTO's deployPlatformInfo
							// field.
							String deployPlatformInfo = rs
									.getString("deploy_platform");
							dto.setDeployPlatformInfo(getTrimData(deployPlatformInfo));

							String deployMode = rs
									.getString("deploy_mode");
							dto.setDeployMode(getTrimData(deployMode));

							dtos.add(dto);
						}

						return dtos;
					}

				});

		logger.info("end backupEsgDeviceList, result:" + esgDeviceList);
		return esgDeviceList;
	}

	/**
	 * Replaces esg_administrators with the given list. Every row is deleted first, then the list
	 * is batch-inserted with its saved admin_id values. A null or empty list leaves the table
	 * empty.
	 */
	public void restoreEsgAdministrators(final List<EsgAdministratorsDTO> esgAdministratorsList) {
		logger.info("begin restoreEsgAdministrators!");
		// A final alias, so the anonymous BatchPreparedStatementSetter can read the list.
		final List<EsgAdministratorsDTO> listTemp = esgAdministratorsList;

		// Runs before the null check, so the table is cleared whatever the list holds.
		String sql = "delete from dbo.esg_administrators";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		// Logs the whole incoming list through its toString.
		logger.info("insert data:" + listTemp);

		// Skips the insert for null or empty input, so batchUpdate is never called with a batch
		// size of 0.
		if (listTemp != null && listTemp.size() > 0) {
			// SET IDENTITY_INSERT ON lets the insert write explicit values into the table's
			// identity column, so restored rows keep their backed-up ids. The trailing OFF turns
			// it back off; this matters because SQL Server allows it to be on for only one table
			// per session at a time.
			sql = "SET IDENTITY_INSERT dbo.esg_administrators ON;"
					+ "insert into dbo.esg_administrators("
					+ "admin_id,eip_id,eip_version,email,name,group_name,esg_admin_role_id,esg_admin_type_id,recorded_date_time"
					+ ")"
					+ " values(?,?,?,?,?,?,?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_administrators OFF;";

			// Passes the whole list as the single logged parameter.
			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			// Spring asks getBatchSize for the row count, then calls setValues once for each index
			// from 0 to size minus 1, adding each bound row to one JDBC batch.
			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							// The list size sets the batch size; for three administrators,
							// setValues is called with i = 0, 1 and 2.
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							// The i-th DTO supplies the i-th batch row. The placeholder numbers
							// follow the column list in the SQL above, so adding a column means
							// changing both.
							EsgAdministratorsDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto.getAdminId());
							ps.setString(2, dto
									.getEipId());
							ps
									.setInt(
											3,
											dto.getEipVersion());
							ps.setString(4, dto
									.getEmail());
							ps.setString(5, dto
									.getName());
							ps
									.setString(
											6,
											dto.getGroupName());
							ps
									.setInt(
											7,
											dto.getEsgAdminRoleId());
							ps
									.setInt(
											8,
											dto.getEsgAdminTypeId());
							// A null timestamp is bound as SQL NULL.
							ps
									.setTimestamp(
											9,
											dto
													.getRecordedDateTime());
						}
					});
		}

		logger.info("end restoreEsgAdministrators!");
	}

	/**
	 * Replaces esg_admin_last_access_device in the same way, writing id, admin_id and esg_id back
	 * as saved; IDENTITY_INSERT keeps the saved id.
	 */
	public void restoreEsgAdminLastAccessDevice(final List<EsgAdminLastAccessDeviceDTO> esgAdminLastAccessDeviceList) {
		logger.info("begin restoreEsgAdminLastAccessDevice!");

		final List<EsgAdminLastAccessDeviceDTO> listTemp = esgAdminLastAccessDeviceList;
		String sql = "delete from dbo.esg_admin_last_access_device";

		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_admin_last_access_device ON;insert into dbo.esg_admin_last_access_device("
					+ "id,admin_id,esg_id"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_admin_last_access_device OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgAdminLastAccessDeviceDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto.getId());
							ps
									.setInt(
											2,
											dto.getAdminId());
							ps
									.setInt(
											3,
											dto.getEsgId());
						}
					});
		}

		logger.info("end restoreEsgAdminLastAccessDevice!");
	}

	/**
	 * Replaces esg_admin_queue. This insert does not use IDENTITY_INSERT and names only the four
	 * columns the backup read.
	 */
	public void restoreEsgAdminQueue(final List<EsgAdminQueueDTO> esgAdminQueueList) {
		logger.info("begin restoreEsgAdminQueue!");

		final List<EsgAdminQueueDTO> listTemp = esgAdminQueueList;
		String sql = "delete from dbo.esg_admin_queue";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			// The column list puts admin_id first and role_id second, the reverse of the order the
			// backup read them in; placeholders 1 and 2 are bound to match this list.
			sql = "insert into dbo.esg_admin_queue("
					+ "admin_id,role_id,device_id,queue_name"
					+ ")" + " values(?,?,?,?)";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgAdminQueueDTO dto = listTemp.get(i);
							// Position 1 is the string admin_id, matching the insert column list.
							ps.setString(1, dto
									.getAdminId());
							ps
									.setInt(
											2,
											dto.getRoleId());
							ps.setString(3, dto
									.getDeviceId());
							ps.setString(4, dto
									.getQueueName());
						}
					});
		}

		logger.info("end restoreEsgAdminQueue!");
	}

	/**
	 * Replaces esg_admin_roles, keeping each saved esg_admin_role_id through IDENTITY_INSERT. Role
	 * ids saved from the administrator and delegated-admin tables therefore still match after the
	 * restore.
	 */
	public void restoreEsgAdminRoles(final List<EsgAdminRolesDTO> esgAdminRolesList) {
		logger.info("begin restoreEsgAdminRoles!");
		final List<EsgAdminRolesDTO> listTemp = esgAdminRolesList;
		String sql = "delete from dbo.esg_admin_roles";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_admin_roles ON;insert into dbo.esg_admin_roles("
					+ "esg_admin_role_id,role,role_desc"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_admin_roles OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			// Follows the same batch pattern as the administrator restore: one setValues call per
			// list index, with three parameters per row.
			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgAdminRolesDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getEsgAdminRoleId());
							ps.setString(2, dto
									.getRole());
							ps.setString(3, dto
									.getRoleDesc());
						}
					});
		}

		logger.info("end restoreEsgAdminRoles!");
	}

	/**
	 * Replaces esg_delegated_admin_domain_group, writing the saved group ids back explicitly.
	 */
	public void restoreEsgDADomainGroup(final List<EsgDADomainGroupDTO> esgDADomainGroupList) {
		logger.info("begin restoreEsgDADomainGroup!");
		final List<EsgDADomainGroupDTO> listTemp = esgDADomainGroupList;
		String sql = "delete from dbo.esg_delegated_admin_domain_group";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_domain_group ON;insert into dbo.esg_delegated_admin_domain_group("
					+ "esg_da_domain_group_id,device_id,domain_group_name"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_domain_group OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDADomainGroupDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getEsgDaDomainGroupId());
							ps.setString(2, dto
									.getDeviceId());
							ps.setString(3, dto
									.getDomainGroupName());
						}
					});
		}

		logger.info("end restoreEsgDADomainGroup!");
	}

	/**
	 * Replaces esg_delegated_admin_email_address with explicit saved ids, binding two parameters
	 * per row.
	 */
	public void restoreEsgDAEmailAddress(final List<EsgDAEmailAddressDTO> esgDAEmailAddressList) {
		logger.info("begin restoreEsgDAEmailAddress!");
		final List<EsgDAEmailAddressDTO> listTemp = esgDAEmailAddressList;
		String sql = "delete from dbo.esg_delegated_admin_email_address";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_email_address ON;insert into dbo.esg_delegated_admin_email_address("
					+ "esg_da_email_address_id,email_address"
					+ ")" + " values(?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_email_address OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDAEmailAddressDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getEsgDaEmailAddressId());
							ps.setString(2, dto
									.getEmailAddress());
						}
					});
		}

		logger.info("end restoreEsgDAEmailAddress!");
	}

	/**
	 * Replaces esg_delegated_admin_privilege_menu_mapping with plain inserts. No id column is
	 * written, and no IDENTITY_INSERT statement is used.
	 */
	public void restoreEsgDAPrivilegeMenuMapping(final List<EsgDAPrivilegeMenuMappingDTO> esgDAPrivilegeMenuMappingList) {
		logger.info("begin restoreEsgDAPrivilegeMenuMapping!");
		final List<EsgDAPrivilegeMenuMappingDTO> listTemp = esgDAPrivilegeMenuMappingList;
		String sql = "delete from dbo.esg_delegated_admin_privilege_menu_mapping";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "insert into dbo.esg_delegated_admin_privilege_menu_mapping("
					+ "privilege_object_id,menu_module_name"
					+ ")" + " values(?,?)";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDAPrivilegeMenuMappingDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getPrivilegeObjectId());
							ps.setString(2, dto
									.getMenuModuleName());
						}
					});
		}
		logger.info("end restoreEsgDAPrivilegeMenuMapping!");
	}

	/**
	 * Replaces esg_delegated_admin_privilege_object with explicit saved ids. In the numbered order
	 * it runs after the menu mapping restore, which writes privilege_object_id values.
	 */
	public void restoreEsgDAPrivilegeObject(final List<EsgDAPrivilegeObjectDTO> esgDAPrivilegeObjectList) {
		logger.info("begin restoreEsgDAPrivilegeObject!");
		final List<EsgDAPrivilegeObjectDTO> listTemp = esgDAPrivilegeObjectList;
		String sql = "delete from dbo.esg_delegated_admin_privilege_object";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_privilege_object ON;insert into dbo.esg_delegated_admin_privilege_object("
					+ "id,name"
					+ ")" + " values(?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_privilege_object OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDAPrivilegeObjectDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto.getId());
							ps.setString(2, dto
									.getName());
						}
					});
		}

		logger.info("end restoreEsgDAPrivilegeObject!");
	}

	/**
	 * Replaces the role domain group rows with their saved id, role id and group id, all bound as
	 * integers.
	 */
	public void restoreEsgDARoleDomainGroup(final List<EsgDARoleDomainGroupDTO> esgDARoleDomainGroupList) {
		logger.info("begin restoreEsgDARoleDomainGroup!");
		final List<EsgDARoleDomainGroupDTO> listTemp = esgDARoleDomainGroupList;
		String sql = "delete from dbo.esg_delegated_admin_role_domain_group";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_role_domain_group ON;insert into dbo.esg_delegated_admin_role_domain_group("
					+ "id,esg_admin_role_id,esg_da_domain_group_id"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_role_domain_group OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDARoleDomainGroupDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto.getId());
							ps
									.setInt(
											2,
											dto
													.getEsgAdminRoleId());
							ps
									.setInt(
											3,
											dto
													.getEsgDaDomainGroupId());
						}
					});
		}

		logger.info("end restoreEsgDARoleDomainGroup!");
	}

	/**
	 * Replaces the role email rows, using the same three-integer layout as the domain group
	 * restore.
	 */
	public void restoreEsgDARoleEmail(final List<EsgDARoleEmailDTO> esgDARoleEmailList) {
		logger.info("begin restoreEsgDARoleEmail!");
		final List<EsgDARoleEmailDTO> listTemp = esgDARoleEmailList;
		String sql = "delete from dbo.esg_delegated_admin_role_email";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_role_email ON;insert into dbo.esg_delegated_admin_role_email("
					+ "id,esg_admin_role_id,esg_da_email_address_id"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_role_email OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDARoleEmailDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto.getId());
							ps
									.setInt(
											2,
											dto
													.getEsgAdminRoleId());
							ps
									.setInt(
											3,
											dto
													.getEsgDaEmailAddressId());
						}
					});
		}

		logger.info("end restoreEsgDARoleEmail!");
	}

	/**
	 * Replaces the role privilege mappings with plain inserts of two ids and two action strings.
	 * Like the queue and menu mapping restores, it writes no identity column.
	 */
	public void restoreEsgDARolePrivilegeMapping(final List<EsgDARolePrivilegeMappingDTO> esgDARolePrivilegeMappingList) {
		logger.info("begin restoreEsgDARolePrivilegeMapping!");
		final List<EsgDARolePrivilegeMappingDTO> listTemp = esgDARolePrivilegeMappingList;
		String sql = "delete from dbo.esg_delegated_admin_role_privilege_mapping";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "insert into dbo.esg_delegated_admin_role_privilege_mapping("
					+ "esg_admin_role_id,privilege_object_id,action_view,action_modify"
					+ ")" + " values(?,?,?,?)";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDARolePrivilegeMappingDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getEsgAdminRoleId());
							ps
									.setInt(
											2,
											dto
													.getPrivilegeObjectId());
							ps.setString(3, dto
									.getActionView());
							ps.setString(4, dto
									.getActionModify());
						}
					});
		}

		logger.info("end restoreEsgDARolePrivilegeMapping!");
	}

	/**
	 * Replaces esg_delegated_admin_role_ud rows, binding the id first even though the backup read
	 * the role id first.
	 */
	public void restoreEsgDARoleUd(final List<EsgDARoleUdDTO> esgDARoleUdList) {
		logger.info("begin restoreEsgDARoleUd!");
		final List<EsgDARoleUdDTO> listTemp = esgDARoleUdList;
		String sql = "delete from dbo.esg_delegated_admin_role_ud";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_role_ud ON;insert into dbo.esg_delegated_admin_role_ud("
					+ "id,esg_admin_role_id,esg_da_user_directory_id"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_role_ud OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDARoleUdDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getId());
							ps
									.setInt(
											2,
											dto
													.getEsgAdminRoleId());
							ps
									.setInt(
											3,
											dto
													.getEsgDaUserDirectoryId());
						}
					});
		}

		logger.info("end restoreEsgDARoleUd!");
	}

	/**
	 * Replaces esg_delegated_admin_user_directory with the saved ids, device ids and names.
	 */
	public void restoreEsgDAUserDirectory(final List<EsgDAUserDirectoryDTO> esgDAUserDirectoryList) {
		logger.info("begin restoreEsgDAUserDirectory!");
		final List<EsgDAUserDirectoryDTO> listTemp = esgDAUserDirectoryList;
		String sql = "delete from dbo.esg_delegated_admin_user_directory";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + listTemp);

		if (listTemp != null && listTemp.size() > 0) {
			sql = "SET IDENTITY_INSERT dbo.esg_delegated_admin_user_directory ON;insert into dbo.esg_delegated_admin_user_directory("
					+ "esg_da_user_directory_id,device_id,ud_name"
					+ ")" + " values(?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_delegated_admin_user_directory OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { listTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return listTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							EsgDAUserDirectoryDTO dto = listTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getEsgDaUserDirectoryId());
							ps.setString(2, dto
									.getDeviceId());
							ps.setString(3, dto
									.getUdName());
						}
					});
		}

		logger.info("end restoreEsgDAUserDirectory!");
	}

	/**
	 * Replaces esg_device_list, the last of the fourteen steps. Unlike the other restores, it logs
	 * an empty or null list as an error. By then the delete has already run and nothing is
	 * inserted, so the table is left empty without any exception.
	 */
	public void restoreEsgDeviceList(final List<EsgDeviceListDTO> esgDeviceList) {
		logger.info("begin restoreEsgDeviceList!");
		final List<EsgDeviceListDTO> esgDeviceListTemp = esgDeviceList;
		String sql = "delete from dbo.esg_device_list";
		DatabaseLoggerUtils.logStoredProcedure(sql, null, logger);
		jdbcTemplate.update(sql);

		logger.info("insert data:" + esgDeviceListTemp);
		// The error is only logged. Execution continues past the skipped insert, and the
		// surrounding transaction still commits.
		if (esgDeviceListTemp == null || esgDeviceListTemp.size() == 0) {
			logger.error("Device list data is empty, please check restore files!");
		}

		// Tests the opposite condition, so a non-empty list goes on to the insert.
		if (esgDeviceListTemp != null && esgDeviceListTemp.size() > 0) {
			// Nineteen columns and nineteen placeholders. A column added here needs a matching
			// setter call below at the same position.
			sql = "SET IDENTITY_INSERT dbo.esg_device_list ON;insert into dbo.esg_device_list("
					+ "esg_id,esg_name,esg_device_id,admin_manage_ip,admin_manage_port,pem_manage_ip,pem_manage_port,"
					+ "primary_device_id,working_mode_id,active,shared_key,description,recorded_date_time,device_version,"
					+ "device_c_port_ip,device_e1_port_ip,device_e2_port_ip, deploy_platform, deploy_mode"
					+ ")"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
					+ "SET IDENTITY_INSERT dbo.esg_device_list OFF;";

			DatabaseLoggerUtils.logStoredProcedure(sql,
					new Object[] { esgDeviceListTemp }, logger);

			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

						@Override
						public int getBatchSize() {
							return esgDeviceListTemp.size();
						}

						public void setValues(PreparedStatement ps, int i)
								throws SQLException {
							// The i-th device DTO fills batch row i.
							EsgDeviceListDTO dto = esgDeviceListTemp.get(i);
							ps
									.setInt(
											1,
											dto
													.getEsgId());
							ps.setString(2, dto
									.getEsgName());
							ps.setString(3, dto
									.getEsgDeviceId());
							ps.setString(4, dto
									.getAdminManageIp());
							ps
									.setInt(
											5,
											dto
													.getAdminManagePort());
							ps.setString(6, dto
									.getPemManageIp());
							// Bound with setString because the DTO keeps pem_manage_port as a
							// string.
							ps.setString(7, dto
									.getPemManagePort());
							ps.setString(8, dto
									.getPrimaryDeviceId());
							ps
									.setInt(
											9,
											dto
													.getWorkingModeId());
							ps
									.setInt(
											10,
											dto.getActive());
							ps.setString(11,
											dto.getSharedKey());
							ps.setString(12,
											dto.getDescription());
							// A null recorded time is bound as SQL NULL.
							ps
									.setTimestamp(
											13,
											dto
													.getRecordedDateTime());
							ps.setString(14,
											dto.getDeviceVersion());
							ps.setString(15,
											dto.getDeviceCPortIp());

							ps.setString(16,
									dto.getDeviceE1PortIp());
							ps.setString(17,
									dto.getDeviceE2PortIp());

							// Position 18 fills deploy_platform from deployPlatformInfo; position
							// 19 fills deploy_mode.
							ps.setString(18, dto.getDeployPlatformInfo());
							ps.setString(19, dto.getDeployMode());
						}
					});
		}

		logger.info("end restoreEsgDeviceList!");
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * Injection point for the template used by every query; it must be called before any backup or
	 * restore.
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	/**
	 * Must be called before retoreDatabaseTable; the backup methods work without it.
	 */
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}
}
