/*
 * Reads and updates administrator and role rows for delegated administration through an injected
 * Spring JdbcTemplate. Each query first logs its SQL through DatabaseLoggerUtils, then maps the
 * rows with an anonymous ResultSetExtractor. The admin and reference lookups call getRoleNameById
 * once per row to turn a stored role id into a name. Failures are caught as Throwable, logged and
 * reported through addMessage with one shared error key, and the method then returns null, false
 * or 0 instead of throwing. getAllAdmins stores its list in the cache under USER_ACCOUNT, and a
 * successful updateAdminRoleById sets that entry to null.
 */
package com.welrizo.esg.server.delegatedAdmin.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.roles.dm.Role;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.utils.DatabaseLoggerUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class AdminRoleDAOImpl extends ConfigDaemonBaseDaoImpl implements AdminRoleDAO{
	public Logger logger = Logger.getLogger(AdminRoleDAOImpl.class);
	/**
	 * Must be set through setJdbcTemplate before any query runs; every method reads this field,
	 * and updateAdminRoleById reads it through getJdbcTemplate.
	 */
	private JdbcTemplate jdbcTemplate;
	private static String ROLE_TABLE_NAME = "dbo.esg_admin_roles";
	private static String ADMIN_TABLE_NAME = "dbo.esg_administrators";
	private static String ROLE_UD_TABLE_NAME = "dbo.esg_delegated_admin_role_ud";
	private static final String ROLE_DOMAIN_GROUP_TABLE_NAME ="dbo.esg_delegated_admin_role_domain_group";	
	private static final String DOMAIN_GROUP_TABLE_NAME ="dbo.esg_delegated_admin_domain_group";
	private static String UD_TABLE_NAME = "esg_delegated_admin_user_directory";
	/**
	 * Binds one role name; getRoleIdByName reads only the first matching row.
	 */
	public static final String Get_Role_ID_By_Name_sql =
		"select esg_admin_role_id from "+ ROLE_TABLE_NAME +   " where role=?";


   public JdbcTemplate getJdbcTemplate()
   {
	   return jdbcTemplate;
   }


   public void setJdbcTemplate(JdbcTemplate jdbcTemplate)
   {
	   this.jdbcTemplate = jdbcTemplate;
   }

   /**
    * Returns every row of the roles table as RoleDTOs with id, name and description, in the order
    * the database gives, since the SQL has no ORDER BY. An empty table gives an empty list and a
    * failure gives null.
    */
   public List<RoleDTO> getRoleList(final UserContext uc) {
		List<RoleDTO> roles = null;
		String sql="select esg_admin_role_id,role,role_desc from "+ROLE_TABLE_NAME;
		
		try{
		    if(roles == null){
		    	
				DatabaseLoggerUtils.logSQL(sql,logger);
	        	roles = (List<RoleDTO>) jdbcTemplate.query(sql,new ResultSetExtractor<Object>() {
					public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
						List<RoleDTO> allRoles = new ArrayList<RoleDTO>();
						while (rs.next()) {
							RoleDTO dto = new RoleDTO();
							
							dto.setRoleID(rs.getInt(1));
							dto.setName(rs.getString(2));
							dto.setDesc(rs.getString(3));
							allRoles.add(dto);
						}
						return allRoles;
					}
	        	});  
		    	
		    }
		    return roles;
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}
	}


	/**
	 * Loads every administrator and resolves each stored role id with a separate query, so 20
	 * admins cost 21 queries. The list is then put in the cache under USER_ACCOUNT; a failure
	 * skips the cache write and returns null.
	 */
	public List<AdminDTO> getAllAdmins(final UserContext uc) {
		List<AdminDTO> adminAccounts = null;
		String sql="select eip_id,name,esg_admin_role_id,email,group_name,esg_admin_type_id,eip_version " +
				"from "+ADMIN_TABLE_NAME;
		
		try{
		    if(adminAccounts == null){
		    	
				DatabaseLoggerUtils.logSQL(sql,logger);
		    	adminAccounts = (List<AdminDTO>) jdbcTemplate.query(sql,
		    			new ResultSetExtractor<Object>() {
							public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
								List<AdminDTO> admins = new ArrayList<AdminDTO>();
								while (rs.next()) {
									AdminDTO dto = new AdminDTO();
									String eipId = rs.getString(1);
									String name = rs.getString(2);
									int roleId = rs.getInt(3);
									// getInt reads SQL NULL as 0, and for ids of 0 or below the
									// name is null with no query. A failed name lookup also gives
									// null, but the row is still added.
									String roleName = getRoleNameById(roleId,uc);
									String email = rs.getString(4);
									dto.setEipId(eipId);
									
									Role role = new Role();
									role.setName(roleName);
									dto.setRole(role);
									dto.setRoleId(roleId);
									dto.setEmail(email);
									dto.setName(name);
									dto.setGroupName(rs.getString(5));
									dto.setType(rs.getInt(6));
									dto.setEipVersion(rs.getLong(7));
		    						admins.add(dto);
		    					}
		    					return admins;
		    				}
		    	});
		    	getCacheManager().setValue("USER_ACCOUNT", adminAccounts);
		    }
		    return adminAccounts;
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}
	}
	
	/**
	 * Matches admins by name; getCurrentAdmin reads only the first matching row.
	 */
	private static final String Get_Current_Admin_sql = "select eip_id,esg_admin_role_id,email,group_name,esg_admin_type_id,eip_version,admin_id " +
	"from "+ ADMIN_TABLE_NAME + " where name=?";  
	
	// Roles referenced by a domain group of a device
	public static final String getRefRoleForDomainGroup =
		"select " +ROLE_DOMAIN_GROUP_TABLE_NAME+".esg_admin_role_id from "+ 
		ROLE_DOMAIN_GROUP_TABLE_NAME +" inner join "+  
		DOMAIN_GROUP_TABLE_NAME +" on "+
		ROLE_DOMAIN_GROUP_TABLE_NAME +".esg_da_domain_group_id="+
		DOMAIN_GROUP_TABLE_NAME + ".esg_da_domain_group_id"+ 
		" where "+DOMAIN_GROUP_TABLE_NAME+".device_id=?" +
		" and "+ DOMAIN_GROUP_TABLE_NAME+".domain_group_name=?";
	

	/**
	 * If no row matches, the extractor still returns an empty AdminDTO, so the caller gets an
	 * object with only the name set. Null comes back only when the query fails.
	 */
	public AdminDTO getCurrentAdmin(final String currentAdmin, final UserContext uc) {
		AdminDTO adminDto = null;
		try{
		    if(adminDto == null){	
				DatabaseLoggerUtils.logSQL(Get_Current_Admin_sql ,new Object[] {currentAdmin},logger);
		    	adminDto = (AdminDTO) jdbcTemplate.query(Get_Current_Admin_sql ,new Object[] {currentAdmin},
		    			new ResultSetExtractor<Object>() {
							public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
								AdminDTO admin = new AdminDTO();
		    					if (rs.next()) {
									admin.setEipId(rs.getString(1));									
									int roleId = rs.getInt(2);
									
									String roleName = getRoleNameById(roleId,uc);
									Role role = new Role();
									role.setName(roleName);
									
									// The same name is carried both as a framework Role and as an
									// esg RoleDTO, so callers reading either accessor see it.
									RoleDTO esgRole = new RoleDTO();
									esgRole.setName(roleName);
									admin.setEsgRole(esgRole);									
									admin.setRoleId(roleId);
									admin.setRole(role);
									admin.setRoleId(roleId);
									
									
									admin.setEmail(rs.getString(3));
									admin.setGroupName(rs.getString(4));
									admin.setType(rs.getInt(5));
									admin.setEipVersion(rs.getLong(6));
									admin.setAdminId(rs.getInt(7));
		    					}  
		    					return admin;
		    				}
		    	});
		    	
		    }
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}
		
		// Runs after the try block, so the name comes from the argument whether or not a row
		// matched.
		adminDto.setName(currentAdmin);
		return adminDto;
	}


	/**
	 * Returns null without touching the database for ids of 0 or below. The id is an int and goes
	 * into the SQL text directly, not as a bound parameter. A missing row or a failure also gives
	 * null.
	 */
	public String getRoleNameById(int roleId, final UserContext uc) {
		if(roleId<=0){
			return null;
		}
		String roleName=null;
		final String sql = "select role from "+ ROLE_TABLE_NAME +  " where esg_admin_role_id="+roleId;
		try{
			DatabaseLoggerUtils.logSQL(sql,logger);
	    	roleName = (String) jdbcTemplate.query(sql,
	    			new ResultSetExtractor<Object>() {
						public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
							String role = null;
	    					if (rs.next()) {
	    						role = rs.getString(1);
	    					}
	    					return role;
	    				}
	    	});			
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}

		return roleName;
	}


   /**
    * Returns 0 when the name matches no row and also when the query fails, because roleId keeps
    * its first value after the catch. Callers treat 0 as not found.
    */
   public int getRoleIdByName(String roleName, final UserContext uc) {

        int roleId = 0;        
        try {
        	DatabaseLoggerUtils.logSQL(Get_Role_ID_By_Name_sql,new Object[]{roleName},logger);
        	roleId = (Integer) jdbcTemplate.query(Get_Role_ID_By_Name_sql, 
        			new Object[]{roleName}, new ResultSetExtractor<Object>()  {
	        			public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
	        				if (rs.next()) {
	        					return rs.getInt(1);
	        				}
	        				return 0;
	        			}
        	});
        } catch (Throwable e) {
        	logger.error(e.getMessage(), e);
        	addMessage("error_delegated_admin_db_exception");        
        
        }

        return roleId;
    }

	/**
	 * Expects adminDto to carry a Role, and looks the role up by its name, not by the DTO's
	 * roleId. For example, if getRole().getName() matches no role, roleId is 0 and false is
	 * returned before any update. The number of updated rows is not checked, so true only means
	 * the statement ran. On success the USER_ACCOUNT cache entry is overwritten with null.
	 */
	public boolean updateAdminRoleById(AdminDTO adminDto, final UserContext uc) {
		String userId = adminDto.getEipId();
		String roleName = adminDto.getRole().getName();
		// An unknown role name gives roleId 0, and then no update runs.
		int roleId = getRoleIdByName(roleName, uc);
		if(roleId == 0){
			return false;
		}
		String sql = "update "+ ADMIN_TABLE_NAME +  " set esg_admin_role_id=?"+ " where eip_id =?";
		try{
			DatabaseLoggerUtils.logSQL(sql,new Object[] {roleId,userId},logger);
			this.getJdbcTemplate().update(sql, new Object[] {roleId,userId});		
			
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return false;
		}
		getCacheManager().setValue("USER_ACCOUNT", null);
		return true;
	}


	/**
	 * Maps rows the same way as getAllAdmins, but the SQL keeps only rows whose role id is not 1,
	 * and the result is not written to the cache.
	 */
	public List<AdminDTO> getAllAdminsExceptSuperAdmin(final UserContext uc) {
		List<AdminDTO> adminAccounts = null;
		String sql="select eip_id,name,esg_admin_role_id,email,group_name,esg_admin_type_id,eip_version " +
				"from "+ADMIN_TABLE_NAME+" where esg_admin_role_id !=1";
		
		try{
		    if(adminAccounts == null){
		    	
				DatabaseLoggerUtils.logSQL(sql,logger);
		    	adminAccounts = (List<AdminDTO>) jdbcTemplate.query(sql,
		    			new ResultSetExtractor<Object>() {
							public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
								List<AdminDTO> admins = new ArrayList<AdminDTO>();
								while (rs.next()) {
									AdminDTO dto = new AdminDTO();
									String eipId = rs.getString(1);
									String name = rs.getString(2);
									int roleId = rs.getInt(3);
									String roleName = getRoleNameById(roleId,uc);
									String email = rs.getString(4);
									dto.setEipId(eipId);
									
									Role role = new Role();
									role.setName(roleName);
									dto.setRole(role);
									dto.setRoleId(roleId);
									dto.setEmail(email);
									dto.setName(name);
									dto.setGroupName(rs.getString(5));
									dto.setType(rs.getInt(6));
									dto.setEipVersion(rs.getLong(7));
		    						admins.add(dto);
		    					}
		    					return admins;
		    				}
		    	});
		    	
		    }
		    return adminAccounts;
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}
	}


	/**
	 * Joins the role-to-user-directory link table with the user directory table on the directory
	 * id, filters by device id and directory name, and maps each linked role id to its name. The
	 * list holds one entry per joined row, so a name can repeat, and an id with no role row adds
	 * null.
	 */
	public List<String> getInUsedReferenceRoleName(String deviceId,
			String udName, final UserContext uc) {
		List<String> roleNames = null;
		final String sql = "select "+ ROLE_UD_TABLE_NAME + ".esg_admin_role_id from "
		                   + ROLE_UD_TABLE_NAME + " inner join "+
		                   UD_TABLE_NAME + " on "+
		                   ROLE_UD_TABLE_NAME +".esg_da_user_directory_id="+
		                   UD_TABLE_NAME +".esg_da_user_directory_id "+
		                   "where "+
		                   UD_TABLE_NAME +".device_id=?" +
		                   " and "+
		                   UD_TABLE_NAME +".ud_name=?";

		try{
			DatabaseLoggerUtils.logSQL(sql,new Object[] {deviceId,udName},logger);
			roleNames = (List<String>)jdbcTemplate.query(sql,new Object[] {deviceId,udName},
			new ResultSetExtractor<Object>() {
				public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
					List<String> roles = new ArrayList<String>();
					while (rs.next()) {
						int roleId = rs.getInt(1);
						String roleName = getRoleNameById(roleId,uc);
						roles.add(roleName);
					}
					return roles;
				}
			});

		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}
		
		return roleNames;
	}


	/**
	 * Works like getInUsedReferenceRoleName but over the domain group link table, using
	 * getRefRoleForDomainGroup bound to the device id and domain group name. An empty list means
	 * no role refers to that group.
	 */
	public List<String> getInUsedReferenceRoleNameForDomainGroup(String deviceId, String domainGroupName, final UserContext uc) {
		List<String> roleNames = null;
		try{
			final String getRefRole = getRefRoleForDomainGroup;
			DatabaseLoggerUtils.logSQL(getRefRole,new Object[] {deviceId,domainGroupName},logger);
			roleNames = (List<String>)jdbcTemplate.query(getRefRole,new Object[] {deviceId,domainGroupName},
			new ResultSetExtractor<Object>() {
				public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
					List<String> roles = new ArrayList<String>();
					while (rs.next()) {
						int roleId = rs.getInt(1);
						String roleName = getRoleNameById(roleId,uc);
						roles.add(roleName);
					}
					return roles;
				}
			});
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			addMessage("error_delegated_admin_db_exception");
			return null;
		}
		
		return roleNames;
	}
}
