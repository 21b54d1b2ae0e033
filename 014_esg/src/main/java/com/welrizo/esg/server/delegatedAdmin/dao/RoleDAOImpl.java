/*
 * Stores delegated-administration roles in SQL tables through a Spring JdbcTemplate. Each role row
 * owns links to email addresses, user directories and domain groups, a set of admin queue rows,
 * and one privilege row per privilege object id. The add, update, copy, delete, admin-reassignment
 * and cluster-sync writes each run inside a TransactionTemplate built from the injected
 * transaction manager. Any failure in them rolls the whole call back and is reported as a message
 * key instead of being thrown. The read methods rebuild RoleDTOs from the same tables. The setters
 * must supply jdbcTemplate, transactionManager and the helper DAOs before any method runs.
 */
package com.welrizo.esg.server.delegatedAdmin.dao;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.roles.dm.Role;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.DeviceQueueDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.GroupDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.server.base.dao.BaseDAOImpl;
import com.welrizo.esg.server.policy.queue.dao.QueueDAO;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.RoleUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * BaseDAOImpl supplies addMessage, which every catch block here uses to hand an error key back
 * instead of rethrowing. Callers therefore learn of a failure only through those messages. A
 * method such as saveAddRole returns normally even when its transaction was rolled back.
 */
public class RoleDAOImpl  extends BaseDAOImpl implements RoleDAO{
    /**
     * DatabaseLoggerUtils.logSQL writes each statement and its parameters through this logger
     * before execution, and every catch block logs the full stack trace here.
     */
    public static final Logger log = Logger.getLogger(RoleDAOImpl.class);

    /**
     * Table names for the role schema. Most statements below spell their table names out
     * literally, and only ESG_DEVICE_TABLE_NAME is concatenated into a query, in selectGroups.
     * Editing these constants alone therefore does not retarget that SQL.
     */
    private static final String Role_TABLE_NAME = "dbo.esg_admin_roles";
    private static final String ADMIN_TABLE_NAME = "dbo.esg_administrators";
    private static final String EMAIL_TABLE_NAME = "dbo.esg_delegated_admin_email_address"; 
    private static final String ROLE_EMAIL_TABLE_NAME = "dbo.esg_delegated_admin_role_email"; 
    private static final String UD_TABLE_NAME = "dbo.esg_delegated_admin_user_directory"; 
    private static final String ROLE_UD_TABLE_NAME = "dbo.esg_delegated_admin_role_ud";
    private static final String DOMAIN_GROUP_TABLE_NAME = "dbo.esg_delegated_admin_domain_group"; 
    private static final String ROLE_DOMAIN_GROUP_TABLE_NAME = "dbo.esg_delegated_admin_role_domain_group";
    private static final String ADMIN_QUEUE_TABLE_NAME = "dbo.esg_admin_queue";
    private static final String ROLE_PRIVILEGE_TABLE_NAME = "dbo.esg_delegated_admin_role_privilege_mapping";
	private static final String ESG_DEVICE_TABLE_NAME = "dbo.esg_device_list";
	/**
	 * The same collation clause is written literally into the email, user-directory and
	 * domain-group name lookups. Those comparisons are case-sensitive, so two names differing only
	 * in letter case resolve to different rows.
	 */
	public static final String  SQL_CASE_SENSITIVE = "collate SQL_Latin1_General_CP1_CS_AS";
    /**
     * Runs every statement in this class. Its statements take part in a TransactionTemplate
     * transaction only when the transaction manager governs the same data source. The add, update,
     * delete and sync methods depend on that to roll back as one unit.
     */
    private JdbcTemplate jdbcTemplate ; 

    /**
     * Used only by loadRoleQueues, which calls it after pointing the factory's current ESG address
     * at each device in turn.
     */
    private QueueDAO queueDAO ;
    
    /**
     * Read only by getPrimaryAndStandAloneDeviceMapWithSlaveList, which asks it for the full
     * device list.
     */
    private DeviceDAO deviceDAO;
    /**
     * Used by getAdminsByRoleId to resolve the role name placed on each returned admin.
     */
    private AdminRoleDAO adminRoleDAO;
    /**
     * Each transactional method wraps this manager in a fresh TransactionTemplate on every call.
     */
    private PlatformTransactionManager transactionManager;
    /**
     * Copies each listed role in four steps. It loads the source role in full through
     * getCompleteRoleDTO (groups, permissions and every queue row marked selected), renames it,
     * and inserts it with saveAddRole. Each copy runs in its own transaction, so a failing copy,
     * for example one whose name raises DuplicateKeyException, leaves earlier copies in place. An
     * entry whose source id is not found is skipped, and a null or empty list does nothing.
     */
    @Override
    public void copyRoles(List<RoleDTO> roleList ,UserContext uc){
        if(roleList!=null && roleList.size()>0){

            for(RoleDTO role : roleList){
                //get origin role info by roleID .
                RoleDTO dto = getCompleteRoleDTO(role.getRoleID(),uc) ;
                // getCompleteRoleDTO returns null both when no role has the id and when getRole
                // caught a failure. Both cases skip the entry silently, apart from any message
                // getRole recorded.
                if( dto!=null){
                    //set new role name
                    dto.setName(role.getName());

                    // Only the name is replaced, so the description, groups, queue rows and
                    // permissions come from the source role. saveAddRole never reads the DTO's
                    // role id: the database generates a new one for the copy.
                    saveAddRole(dto,uc);

                }
            }
        }
    }
    /**
     * Deletes every role in the list whose selected flag is set, along with its email,
     * user-directory, domain-group, privilege and queue rows. All selected roles go in one
     * transaction, so if any statement throws, every deletion in the batch is undone. That failure
     * surfaces only as the delete-failed message. Unselected entries are ignored, and a null or
     * empty list skips the transaction. The shared address, directory and domain-group rows stay;
     * only this role's links to them are removed.
     */
    @Override
    public void deleteRoles(final List<RoleDTO> roleList, final UserContext uc){
        if(roleList !=null && roleList.size() > 0){
            // A new TransactionTemplate per call. With Spring's default propagation it joins a
            // transaction already active for the caller, or starts a new one.
            TransactionTemplate tt = new TransactionTemplate(getTransactionManager());
            tt.execute(new TransactionCallback(){
                public Object doInTransaction(TransactionStatus status) {
                    try{
                        for(RoleDTO dto : roleList){
                            if(dto.isSelected()){


                                // Copied into a final local so the anonymous
                                // PreparedStatementCreator classes below can capture it.
                                final int roleID = dto.getRoleID();



                                //delete address 
                                final String deleteRoleEamil = "delete from dbo.esg_delegated_admin_role_email where esg_admin_role_id=?";
                                // Mapping, privilege and queue rows are deleted before the role
                                // row itself, so no row is left referring to a role id that no
                                // longer exists. Keep the role delete last if more steps are
                                // added.
                                DatabaseLoggerUtils.logSQL(deleteRoleEamil, new Object[] {roleID}, log);
                                jdbcTemplate.update(new PreparedStatementCreator() {
                                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                        PreparedStatement ps = con.prepareStatement(deleteRoleEamil);
                                        ps.setInt(1,roleID);
                                        return ps;
                                    }
                                });

                                //delete user directory 
                                final String deleteRoleUD = "delete from dbo.esg_delegated_admin_role_ud where esg_admin_role_id=?";
                                DatabaseLoggerUtils.logSQL(deleteRoleUD, new Object[] {roleID}, log);
                                jdbcTemplate.update(new PreparedStatementCreator() {
                                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                        PreparedStatement ps = con.prepareStatement(deleteRoleUD);
                                        ps.setInt(1,roleID);
                                        return ps;
                                    }
                                });


                                //delete domain
                                DatabaseLoggerUtils.logSQL("delete from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id=?",new Object[]{roleID},log);
                                jdbcTemplate.update(new PreparedStatementCreator() {
                                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                        PreparedStatement ps = con.prepareStatement("delete from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id=?");
                                        ps.setInt(1,roleID);
                                        return ps;
                                    }
                                });

                                //delete role privilege
                                final String deleteRolePrivilege = "delete from dbo.esg_delegated_admin_role_privilege_mapping where esg_admin_role_id=?";
                                DatabaseLoggerUtils.logSQL(deleteRolePrivilege, new Object[] {roleID}, log);
                                jdbcTemplate.update(new PreparedStatementCreator() {
                                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                        PreparedStatement ps = con.prepareStatement(deleteRolePrivilege);
                                        ps.setInt(1,roleID);
                                        return ps;
                                    }
                                });
                                //delete queue
                                final String deleteRoleQueue = "delete from dbo.esg_admin_queue where role_id=?";
                                DatabaseLoggerUtils.logSQL(deleteRoleQueue, new Object[] {roleID}, log);
                                jdbcTemplate.update(new PreparedStatementCreator() {
                                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                        PreparedStatement ps = con.prepareStatement(deleteRoleQueue);
                                        ps.setInt(1,roleID);
                                        return ps;
                                    }
                                });

                                //at last ,delete role.
                                final String deleteRole = "delete from dbo.esg_admin_roles where esg_admin_role_id=?";
                                DatabaseLoggerUtils.logSQL(deleteRole, new Object[] {roleID}, log);
                                jdbcTemplate.update(new PreparedStatementCreator() {
                                    public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                        PreparedStatement ps = con.prepareStatement(deleteRole);
                                        ps.setInt(1,roleID);
                                        return ps;
                                    }
                                });
                            }
                        }
                    }catch(Throwable e){
                        // Marking the transaction rollback-only lets the callback return normally
                        // while still discarding every delete already made in this batch.
                        status.setRollbackOnly();
                        log.error(e.getMessage(),e);
                        addMessage("error_delegated_admin_role_delete_failed");
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Used by getSelectedQueues; binds the role id first and the device id second.
     */
    public static final String sql_get_select_queue = "select queue_name from dbo.esg_admin_queue where role_id = ? and device_id=?";
    /**
     * Builds the queue picker for a role. It collects the queues of every connected, non-slave
     * device and adds one fixed entry. When roleId is not -1, it marks the entries the role
     * already has saved. To fetch a device's queues it temporarily repoints the factory's current
     * ESG address at that device, and it restores the original address before returning. The
     * result always holds at least the fixed entry.
     */
    @Override
    public List<DeviceQueueDTO> loadRoleQueues(final int roleId,List<DeviceDTO> devices, UserContext userContext){

        List<DeviceQueueDTO> dqList =new ArrayList<DeviceQueueDTO>();
        Address original = CurrentEsgFactory.getCurrentESGAddress();

        String origIP = null;
        String origPort = null;
        boolean origHaveSocketError = false;
        // The original IP, port and socket-error flag are copied into locals because the loop
        // fetches the current address again and overwrites its IP and port. If the factory hands
        // back the same instance both times, these locals are the only record of the original
        // values.
        if( original!=null ){
            origIP = original.getConfigDIp();
            origPort = original.getConfigDPort();
            origHaveSocketError = original.isHaveSocketError();
        }


        if(devices!=null && devices.size()>0){
            // Only devices whose manager status equals "connected" in any case are queried, and
            // only if their working mode is not exactly "slave". The slave test is case-sensitive,
            // unlike the working-mode checks elsewhere in this class.
            for(DeviceDTO dev : devices){
                // only get connected device 
                if(dev.getManagerStatus().equalsIgnoreCase("connected") && 
                        !dev.getWorkingMode().equals("slave")){

                    String deviceId = dev.getDeviceId();

                    // getQueueDTOList receives only the user context. Switching the factory's
                    // current address to the device's manager IP and port just before the call is
                    // what ties the returned queues to this device.
                    Address address = CurrentEsgFactory.getCurrentESGAddress();
                    address.setConfigDIp(dev.getManagerIP());
                    address.setConfigDPort(dev.getManagerPort());
                    CurrentEsgFactory.setCurrentESGAddress(address);

                    List<QueueDTO> queueList;
                    try {
                        queueList = getQueueDAO().getQueueDTOList(userContext);
                        // A null list adds nothing for this device. The address stays switched
                        // until the next device or the restore at the end.
                        if(queueList==null) continue;
                        int size = queueList.size();
                        // Each queue becomes one entry tagged with the device id and host name.
                        // Its selected flag is not set here; only loadRoleQueuesDB sets it.
                        for(int i =0;i<size;i++){
                            QueueDTO dto = queueList.get(i);
                            DeviceQueueDTO queue = new DeviceQueueDTO();
                            queue.setDeviceId(deviceId);
                            queue.setHostName(dev.getHostname());
                            queue.setQueueName(dto.getName());
                            dqList.add(queue);
                        }

                    } catch (Exception e ) {
                        // A failure on one appliance is logged and reported as a warning naming
                        // its host, and the loop moves on. The result still holds the queues of
                        // the other devices.
                        log.error("Load queue list from appliance "+dev.getHostname()+" error :",e);
                        userContext.addMessage("error_user_account_change_role_appliance",SeverityType.WARNING,new String[]{dev.getHostname()});
                        e.printStackTrace();
                    }

                }
            }
        }



        // Added on every call, even with no devices. Its device id, host name and queue name all
        // equal Constants.quarantineAdmin_dlp_incidents, so a saved queue row carrying that value
        // in both columns marks it selected like any device queue.
        DeviceQueueDTO dlp_App = new DeviceQueueDTO();
        dlp_App.setDeviceId(Constants.quarantineAdmin_dlp_incidents);
        dlp_App.setHostName(Constants.quarantineAdmin_dlp_incidents);
        dlp_App.setQueueName(Constants.quarantineAdmin_dlp_incidents);
        dqList.add(dlp_App);

        // A roleId of -1 skips the database lookup, so this method marks no entry as selected. Any
        // other id marks the entries that match that role's saved queue rows.
        if( roleId!= -1){
            loadRoleQueuesDB(roleId, dqList);
        }

        // Writes back the saved IP, port and socket-error flag and reinstalls the original
        // address, so later code sees the ESG that was current on entry. When the factory had no
        // address on entry, nothing is restored.
        if(original!=null ){
            original.setConfigDIp(
                    origIP
            );
            original.setConfigDPort(
                    origPort
            );
            original.setHaveSocketError(
                    origHaveSocketError
            );
            CurrentEsgFactory.setCurrentESGAddress(original);
        }

        return dqList;
    }
    /**
     * Marks entries of appList selected when the role has a saved queue row for the same device
     * and queue. The device id is compared ignoring case. The queue name is trimmed on the entry
     * side only and then compared exactly. Example: a row ("DEV1", "Spam") selects the entry
     * ("dev1", "Spam ") but not ("dev1", "spam"). Each row scans the whole list, so cost grows
     * with rows times entries.
     */
    private void loadRoleQueuesDB(final int roleId,final List<DeviceQueueDTO> appList) {
        //get queue by role id from db .
        try {
            DatabaseLoggerUtils.logSQL(Select_Queue_By_RoleID_Sql, new Object[] {roleId}, log);
            jdbcTemplate.query(Select_Queue_By_RoleID_Sql, new Object[] {roleId}, new ResultSetExtractor<Object>() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while(rs.next()) {
                        String deviceId = rs.getString("device_id");
                        String queueName = rs.getString("queue_name");
                        // modify flag select
                        for(DeviceQueueDTO aad : appList) {
                            if(aad.getDeviceId().equalsIgnoreCase(deviceId) && aad.getQueueName().trim().equals(queueName)) {
                                aad.setSelected(true);
                            }
                        }
                    }
                    return appList;
                }
            });
        } catch (Throwable e) {
            // A database error is logged and reported as the db-error message. Entries marked
            // before the failure keep their flag.
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_db_error");
        }
    }
    /**
     * Returns the queue names saved for one role on one device, in query order. On an error the
     * list holds whatever was read before the failure, possibly nothing, and the db-error message
     * is recorded. The method never returns null.
     */
    @Override
    public List<String> getSelectedQueues(final int roleId,final String deviceId) {
        final List<String> queueNames = new ArrayList<String>();
        try {
            DatabaseLoggerUtils.logSQL(sql_get_select_queue, new Object[] {roleId, deviceId}, log);
            jdbcTemplate.query(sql_get_select_queue, new Object[] {roleId, deviceId}, new ResultSetExtractor<Object>() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while(rs.next()) {
                        String queueName = rs.getString("queue_name");
                        queueNames.add(queueName);
                    }
                    return queueNames;
                }
            });
        } catch (Throwable e) {
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_db_error");
        }
        return queueNames;
    }

    /**
     * Same as sql_get_select_queue but without the device filter, so it spans every device of the
     * role.
     */
    public static final String sql_get_select_queue_by_role = "select queue_name from dbo.esg_admin_queue where role_id = ?";
    /**
     * Same as getSelectedQueues across all devices of the role. A queue name saved for two devices
     * appears twice in the result, and errors again yield a possibly partial, never null, list.
     */
    @Override
    public List<String> getSelectedQueuesByRoleID(final int roleId) {
        final List<String> queueNames = new ArrayList<String>();
        try {
            DatabaseLoggerUtils.logSQL(sql_get_select_queue_by_role, new Object[] {roleId}, log);
            jdbcTemplate.query(sql_get_select_queue_by_role, new Object[] {roleId}, new ResultSetExtractor<Object>() {
                @Override
                public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                    while(rs.next()) {
                        String queueName = rs.getString("queue_name");
                        queueNames.add(queueName);
                    }
                    return queueNames;
                }
            });
        } catch (Throwable e) {
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_db_error");
        }
        return queueNames;
    }

    /**
     * Builds a map from device id to every standalone or master device, matching the working mode
     * ignoring case. Each slave is then attached to its primary's secondary list. Two passes are
     * needed because a slave may come before its primary in the device list, so every primary must
     * be in the map before slaves are looked up. A null or empty device list gives an empty map.
     */
    private Map<String,DeviceDTO> getPrimaryAndStandAloneDeviceMapWithSlaveList(UserContext uc) {
        List<DeviceDTO> devices = deviceDAO.getAllDevice(false,uc);
        Map<String, DeviceDTO> primaryAndStandAloneDeviceMap = new HashMap<String, DeviceDTO>() ;
        if(devices!=null && devices.size()>0) {
            //primary and standAlone
            for(DeviceDTO dto : devices) {
                if("standalone".equalsIgnoreCase(dto.getWorkingMode()) || 
                        "master".equalsIgnoreCase(dto.getWorkingMode())) {
                    primaryAndStandAloneDeviceMap.put(dto.getDeviceId(), dto);
                }
            }
            //refill secondary
            for(DeviceDTO dto : devices) {
                if("slave".equalsIgnoreCase(dto.getWorkingMode())) {
                    // A slave whose primary id is not a standalone or master device in this list
                    // is left out of the result entirely.
                    DeviceDTO primaryDTO = primaryAndStandAloneDeviceMap.get(dto.getPrimaryId());
                    if(primaryDTO!=null){
                        //primary
                        List<DeviceDTO> secondaryDeviceList = primaryDTO.getSecondaryDeviceList();
                        // New slaves are appended to any secondary list the primary DTO already
                        // carries. The DTOs returned by the device DAO are therefore modified in
                        // place.
                        if(secondaryDeviceList==null) {
                            secondaryDeviceList = new ArrayList<DeviceDTO>();
                        }
                        secondaryDeviceList.add(dto);
                        primaryDTO.setSecondaryDeviceList(secondaryDeviceList);
                    }
                }
            }
        }
        return primaryAndStandAloneDeviceMap;
    }

    /**
     * Returns the secondary list only when deviceID maps to a master. A standalone or unknown id
     * yields null, and so does a master that had no slaves attached.
     */
    private List<DeviceDTO> getSecondaryList(Map<String,DeviceDTO> primaryAndStandAloneDeviceMap, String deviceID){
        DeviceDTO deviceDTO = primaryAndStandAloneDeviceMap.get(deviceID);
        List<DeviceDTO> secondary = null;
        if(deviceDTO != null && "master".equalsIgnoreCase(deviceDTO.getWorkingMode())){
            secondary = deviceDTO.getSecondaryDeviceList();
        }
        return secondary;
    }

    /**
     * Only name and description are stored on the role row. Its id is generated by the database
     * and read back through a KeyHolder.
     */
    public static final String Insert_Role_sql="insert into dbo.esg_admin_roles(role,role_desc) values(?,?)";
    /**
     * Changes only the description; saveUpdateRole never rewrites the role name.
     */
    public static final String Update_Role_sql="update dbo.esg_admin_roles set role_desc = ? where esg_admin_role_id= ?";
    /**
     * The collation clause makes the address lookup case-sensitive, so addresses differing only in
     * letter case map to separate rows.
     */
    public static final String Update_Role_Query_Email_sql="select esg_da_email_address_id from dbo.esg_delegated_admin_email_address where email_address collate SQL_Latin1_General_CP1_CS_AS =?";
    public static final String Insert_EmailSql= "insert into dbo.esg_delegated_admin_email_address (email_address) values (?)";
    public static final String Insert_RoleEmailSql= "insert into dbo.esg_delegated_admin_role_email (esg_admin_role_id, esg_da_email_address_id) values (?,?)";
    public static final String Insert_UD_Sql= "insert into dbo.esg_delegated_admin_user_directory (device_id, ud_name) values (?,?)";
    public static final String Insert_Domain_Group_Sql= "insert into dbo.esg_delegated_admin_domain_group (device_id, domain_group_name) values (?,?)";
    public static final String Insert_RoleUDSql= "insert into dbo.esg_delegated_admin_role_ud (esg_admin_role_id, esg_da_user_directory_id) values (?,?)";
    public static final String Insert_Role_Domain_Group_Sql= "insert into dbo.esg_delegated_admin_role_domain_group (esg_admin_role_id, esg_da_domain_group_id) values (?,?)";
    /**
     * One row per (role, device, queue name); the admin_id column is left unset by this statement.
     */
    public static final String Insert_QueueSql="insert into dbo.esg_admin_queue (role_id, device_id, queue_name) values (?,?,?)";
    /**
     * One row per role and privilege object id. It holds a view value and a modify value, each a
     * PERMISSION_TYPE constant.
     */
    public static final String Insert_Privilege_Sql="insert into dbo.esg_delegated_admin_role_privilege_mapping (esg_admin_role_id, privilege_object_id, action_view,action_modify) values (?,?,?,?)";
    /**
     * Binds view and modify first, then role id and privilege object id. updatePermission follows
     * this order.
     */
    public static final String Update_Privilege_Sql="update dbo.esg_delegated_admin_role_privilege_mapping set action_view=?,action_modify=? where esg_admin_role_id = ? and privilege_object_id=?";

    /**
     * Returns device_id in column 1 and queue_name in column 2; getCompleteRoleDTO reads both
     * columns by position.
     */
    public static final String Select_Queue_By_RoleID_Sql="select device_id, queue_name from dbo.esg_admin_queue where role_id = ?";
    public static final String Select_Roles_Sql="select esg_admin_role_id,role,role_desc from dbo.esg_admin_roles";
    /**
     * Column order matters: getRoleList reads the columns by position, with the role id in column
     * 3 and the name in column 2.
     */
    public static final String Select_Admins_Sql="select eip_id,name,esg_admin_role_id,email,group_name,esg_admin_type_id,eip_version from dbo.esg_administrators";
    public static final String QueryDomainGroupSql="select esg_da_domain_group_id from dbo.esg_delegated_admin_domain_group where device_id =? and domain_group_name collate SQL_Latin1_General_CP1_CS_AS =?";
    public static final String QueryRoleDomainGroupsql="select esg_da_domain_group_id from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =? and esg_da_domain_group_id =?";
    /**
     * Joins links, domain groups and the device list with inner joins. A domain group whose device
     * has no device-list row is not returned, and esg_name becomes the group's device name.
     */
    public static final String Role_Domain_Group_sql="select device_id,domain_group_name,esg_admin_role_id, esg_name from dbo.esg_delegated_admin_role_domain_group,dbo.esg_delegated_admin_domain_group,dbo.esg_device_list where dbo.esg_device_list.esg_device_id=dbo.esg_delegated_admin_domain_group.device_id and dbo.esg_delegated_admin_role_domain_group.esg_da_domain_group_id=dbo.esg_delegated_admin_domain_group.esg_da_domain_group_id and esg_admin_role_id=?";
    /**
     * The methods below write most of these statements out inline. Changing a constant in this
     * block does not change the SQL those methods execute.
     */
    public static final String deleteRoleDomainGroup="delete from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id=?";
    public static final String queryRoleDomainGroupsql="select esg_da_domain_group_id from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =?";
    public static final String deleteRoleDomainGroupIdsql="delete from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =? and esg_da_domain_group_id=?";
    public static final String queryUDSql="select esg_da_user_directory_id from dbo.esg_delegated_admin_user_directory where device_id =? and ud_name collate SQL_Latin1_General_CP1_CS_AS =?";
    public static final String queryRoleEmailsql="select esg_da_email_address_id from dbo.esg_delegated_admin_role_email where esg_admin_role_id=? and esg_da_email_address_id=?";
    public static final String queryRoleUDsql="select esg_da_user_directory_id from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =? and esg_da_user_directory_id =?";
    public static final String queryEmailIdsql="select esg_da_email_address_id from dbo.esg_delegated_admin_role_email where esg_admin_role_id =?";
    public static final String deleteRoleEmailIdsql="delete from dbo.esg_delegated_admin_role_email where esg_admin_role_id=? and esg_da_email_address_id=?";
    public static final String queryUDByRoleSql="select esg_da_user_directory_id from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =?";
    public static final String deleteRoleUDIdsql="delete from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =? and esg_da_user_directory_id=?";

    /**
     * Links a newly inserted role to each group in the list. Each group is one of three types:
     * email address, user directory or domain group. For each group it finds the shared entity row
     * by name, plus device id for directories and domain groups, and creates that row on a miss.
     * It then inserts the role's link row. A null or empty list adds nothing.
     */
    private void insertGroups(List<GroupDTO> groups,final int roleID,UserContext uc){
        if(groups!=null && groups.size()>0){
            for(final GroupDTO groupDTO: groups){
                // The type is trimmed and compared ignoring case. A group whose type matches none
                // of the three constants is skipped without error.
                if(groupDTO.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)){
                    //insert into email
                    DatabaseLoggerUtils.logSQL(Update_Role_Query_Email_sql,new Object[]{groupDTO.getName()},log);
                    // The extractor returns the first matching id, or -1 when no row exists. -1 is
                    // the signal to create the address row below.
                    int emailID = jdbcTemplate.query(Update_Role_Query_Email_sql,new Object[]{groupDTO.getName()},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(emailID == -1){

                        // Address rows are shared between roles and found by exact name. A new row
                        // is created only the first time any role uses that address.
                        KeyHolder emailIDHolder = new GeneratedKeyHolder();
                        DatabaseLoggerUtils.logSQL(Insert_EmailSql,new Object[]{groupDTO.getName()},log);
                        jdbcTemplate.update(new PreparedStatementCreator() {
                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_EmailSql,Statement.RETURN_GENERATED_KEYS);
                                ps.setString(1, groupDTO.getName());
                                return ps;
                            }
                        },emailIDHolder);
                        // getKey reads the single key generated by the insert, and intValue
                        // narrows it to the int id that the link tables use.
                        emailID = emailIDHolder.getKey().intValue();
                    }

                    final int emailAddressID = emailID;
                    //insert into email role
                    String sql= "select esg_da_email_address_id from dbo.esg_delegated_admin_role_email where esg_admin_role_id=? and esg_da_email_address_id=?";
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{roleID,emailAddressID},log);
                    int roleEmailID = jdbcTemplate.query(sql,new Object[]{roleID,emailAddressID},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(roleEmailID == -1){
                        DatabaseLoggerUtils.logSQL(Insert_RoleEmailSql,new Object[]{roleID,emailAddressID},log);
                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_RoleEmailSql);
                                ps.setInt(1, roleID);
                                ps.setInt(2, emailAddressID);
                                return ps;
                            }
                        });
                    }

                } else if(groupDTO.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)){
                    //insert into user directory and user directory role mapping;
                    String sql = "select esg_da_user_directory_id from dbo.esg_delegated_admin_user_directory where device_id =? and ud_name collate SQL_Latin1_General_CP1_CS_AS =?";
                    // Directory rows are keyed by device id plus case-sensitive name, so the same
                    // name on two devices gives two rows.
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);
                    int udID = jdbcTemplate.query(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(udID == -1){
                        KeyHolder udIDHolder = new GeneratedKeyHolder();
                        DatabaseLoggerUtils.logSQL(Insert_UD_Sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);

                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_UD_Sql,Statement.RETURN_GENERATED_KEYS);
                                ps.setString(1, groupDTO.getDeviceId());
                                ps.setString(2, groupDTO.getName());
                                return ps;
                            }
                        },udIDHolder);
                        udID = udIDHolder.getKey().intValue();

                    }

                    final int userDirectoryID = udID;

                    // No lookup comes before this link insert, unlike in the email branch.
                    DatabaseLoggerUtils.logSQL(Insert_RoleUDSql,new Object[]{roleID,userDirectoryID},log);

                    jdbcTemplate.update(new PreparedStatementCreator() {

                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement(Insert_RoleUDSql);
                            ps.setInt(1, roleID);
                            ps.setInt(2, userDirectoryID);
                            return ps;
                        }
                    });

                } else if(groupDTO.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)){
                    //insert into  domain 
                    String sql = "select esg_da_domain_group_id from dbo.esg_delegated_admin_domain_group where device_id =? and domain_group_name collate SQL_Latin1_General_CP1_CS_AS =?";
                    // Domain groups use the same find-or-create pattern as directories, keyed by
                    // device id and case-sensitive name.
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);
                    int domainGroupID = jdbcTemplate.query(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(domainGroupID == -1){
                        KeyHolder domainGroupIDHolder = new GeneratedKeyHolder();
                        DatabaseLoggerUtils.logSQL(Insert_Domain_Group_Sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);

                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_Domain_Group_Sql,Statement.RETURN_GENERATED_KEYS);
                                ps.setString(1, groupDTO.getDeviceId());
                                ps.setString(2, groupDTO.getName());
                                return ps;
                            }
                        },domainGroupIDHolder);
                        domainGroupID = domainGroupIDHolder.getKey().intValue();
                    }

                    final int domainID = domainGroupID;

                    DatabaseLoggerUtils.logSQL(Insert_Role_Domain_Group_Sql,new Object[]{roleID, domainID},log);
                    //insert into domain role

                    jdbcTemplate.update(new PreparedStatementCreator() {

                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement(Insert_Role_Domain_Group_Sql);
                            ps.setInt(1, roleID);
                            ps.setInt(2, domainID);
                            return ps;
                        }
                    });
                }
            }
        }
    }
    /**
     * Stores one queue row for each selected entry and skips unselected ones. A null or empty list
     * stores nothing. getCompleteRoleDTO marks every loaded queue selected, so a copied role gets
     * all of its source's queue rows.
     */
    private void insertQueue(List<DeviceQueueDTO> queues,final int roleID){
        if(queues!=null &&queues.size()>0){
            for(final DeviceQueueDTO qDTO : queues){
                if(qDTO.isSelected()){

                    DatabaseLoggerUtils.logSQL(Insert_QueueSql,new Object[]{roleID,qDTO.getDeviceId(),qDTO.getQueueName()},log);

                    jdbcTemplate.update(new PreparedStatementCreator() {

                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement(Insert_QueueSql);
                            ps.setInt(1, roleID);
                            ps.setString(2, qDTO.getDeviceId());
                            ps.setString(3, qDTO.getQueueName());
                            return ps;
                        }
                    });
                }
            }

        }
    }
    /**
     * Inserts ten privilege rows for a new role, with object ids 1, 2, 9, 10, 3, 6, 7, 8, 4 and 5
     * in that order. Each row's view and modify values come from the matching PermissionDTO field.
     * Every block decides those values twice: once into params for the log, once inside the
     * statement creator. A change to one mapping must be copied to the other, or the log will not
     * match what was stored.
     */
    private void insertPermission(final PermissionDTO permission,final int roleID){
    	// params mirror the statement parameters and are only used for logging
    	Object[] params = new Object[4];
    	params[0] = roleID;
    	params[1] = 1;
    	// For object id 1, view is view-all only when the view-all flag is set. When the manage
    	// flag is set, modify is manage-all if the manage type equals it ignoring case, and
    	// manage-specific for any other type string. Example: manage flag true with any type other
    	// than manage-all stores manage-specific.
    	if(permission.isPolicyViewAll()){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    	}else{
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    	}
    	if(permission.isPolicyManage()){
    		if(permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    			params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    		}else{
    			params[3] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    		}
    	}else{
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {

    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 1);
    			if(permission.isPolicyViewAll()){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    			}else{
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    			}
    			if(permission.isPolicyManage()){
    				if(permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    					ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    				}else{
    					ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    				}
    			}else{
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}
    	});

    	// Object id 2 splits one three-way value across the two columns. None gives (none, none),
    	// view-all gives (view-all, none) and manage-all gives (none, manage-all). Granting modify
    	// therefore leaves the view column at none; selectPermission reads the pair back the same
    	// way.
    	params[0] = roleID;
    	params[1] = 2;
    	if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {

    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 2);
    			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});



    	// The creator stores a null message-log value as (none, none). Besides the three settings
    	// values, manage-specific is also accepted and goes into the modify column.
    	params[0] = roleID;
    	params[1] = 9;
    	if(permission.getMessageLogType() != null){
    		if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    			params[2] = Constants.PERMISSION_TYPE_NONE;
    			params[3] = Constants.PERMISSION_TYPE_NONE;
    		}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    			params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    			params[3] = Constants.PERMISSION_TYPE_NONE;
    		}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    			params[2] = Constants.PERMISSION_TYPE_NONE;
    			params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    		}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    			params[2] = Constants.PERMISSION_TYPE_NONE;
    			params[3] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    		}
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {

    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 9);
    			if(permission.getMessageLogType() != null){
    				if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    					ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    					ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    				}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    					ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    					ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    				}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    					ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    					ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    				}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    					ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    					ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    				}
    			}else{
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}
    	});

    	// Object id 10 maps only none and view-all, so in both mapped cases the modify column is
    	// written as none.
    	params[0] = roleID;
    	params[1] = 10;
    	if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {

    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 10);
    			if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});


    	// Object id 3 uses the same two-value mapping as object id 10: none or view-all, with
    	// modify always none.
    	params[0] = roleID;
    	params[1] = 3;
    	if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 3);
    			if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;

    		}
    	});


    	// Object id 6 takes the same three values as object id 2, with view-all in the view column
    	// and manage-all in the modify column.
    	params[0] = roleID;
    	params[1] = 6;
    	if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 6);
    			if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});

    	// Object id 7 follows the same three-value mapping as objects 2 and 6.
    	params[0] = roleID;
    	params[1] = 7;
    	if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 7);
    			if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});

    	// Object id 8 maps none, manage-specific and manage-all. No view value is mapped, so the
    	// view column is none in every mapped case.
    	params[0] = roleID;
    	params[1] = 8;
    	if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    	}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 8);
    			if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    			}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});


    	// Object id 4 keeps all its grants in the view column: none, view-specific or view-all.
    	// View-specific is also the value that makes saveAddRole and updateQueues store per-device
    	// queue rows.
    	params[0] = roleID;
    	params[1] = 4;
    	if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_SPECIFIC;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 4);
    			if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_SPECIFIC);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});


    	// A null quarantine value, or any value other than the three recognised ones, is stored as
    	// (none, none), so this row always gets both columns written.
    	params[0] = roleID;
    	params[1] = 5;
    	if(permission.getQuarantineType() == null){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    	}else if(permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}else{
    		params[2] = Constants.PERMISSION_TYPE_NONE;
    		params[3] = Constants.PERMISSION_TYPE_NONE;
    	}
    	DatabaseLoggerUtils.logSQL(Insert_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Insert_Privilege_Sql);
    			ps.setInt(1, roleID);
    			ps.setInt(2, 5);
    			if(permission.getQuarantineType() == null){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    			}else if(permission.getQuarantineType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}else{
    				ps.setString(3, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(4, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});

    }
    /**
     * Creates a role in a single transaction. It inserts the role row, links its groups, stores
     * selected queues when queue access is view-specific, and writes the ten privilege rows. Any
     * exception rolls everything back and is turned into a message: the name-exists message for
     * DuplicateKeyException and the add-failed message otherwise. The method itself returns
     * normally in both cases.
     */
    @Override
    public void saveAddRole( final RoleDTO roleDTO, final UserContext uc ){
        TransactionTemplate tt = new TransactionTemplate(getTransactionManager());
        tt.execute(new TransactionCallback(){
            public Object doInTransaction(TransactionStatus status) {
                try{
                    KeyHolder roleIDHolder = new GeneratedKeyHolder();

                    DatabaseLoggerUtils.logSQL(Insert_Role_sql,new Object[]{roleDTO.getName(),roleDTO.getDesc()},log);
                    jdbcTemplate.update(new PreparedStatementCreator() {

                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement(Insert_Role_sql,Statement.RETURN_GENERATED_KEYS);
                            ps.setString(1, roleDTO.getName());
                            ps.setString(2, roleDTO.getDesc());
                            return ps;
                        }
                    },roleIDHolder);

                    // Every following insert uses this generated id, which is why the role row
                    // must be inserted first.
                    int roleID = roleIDHolder.getKey().intValue();

                    List<GroupDTO> groups = roleDTO.getGroupList();
                    insertGroups(groups,roleID ,uc);

                    // Queue rows are stored only when the trimmed queue permission equals
                    // view-specific ignoring case; for any other value the queue list is ignored.
                    // A null permission makes this line throw, and the catch below turns that into
                    // a rollback and the add-failed message.
                    if(roleDTO.getPermission().getQueueType().trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
                        List<DeviceQueueDTO> queues = roleDTO.getQueueList();
                        insertQueue( queues, roleID);
                    }
                    PermissionDTO permission = roleDTO.getPermission();
                    // The privilege rows are written last. A failure in any of them also rolls
                    // back the role row and its links.
                    insertPermission(permission,roleID);



                }catch(Throwable e){
                    status.setRollbackOnly();
                    log.error(e.getMessage(),e);
                    // DuplicateKeyException is Spring's translation of a unique-key violation.
                    // Whichever statement in the transaction raises it, it is reported as the
                    // name-exists message.
                    if((e) instanceof DuplicateKeyException){
                        addMessage("error_delegated_admin_role_name_exist");
                    }else{
                        addMessage("error_delegated_admin_role_add_failed");
                    }

                }
                return null;
            }
        });
    }

    /**
     * Reconciles a role's links with the incoming group list in two phases. First each group is
     * resolved to an entity id, creating the entity if needed, and the id is recorded per type; a
     * link is inserted if missing. Then each type's existing links whose id was not recorded are
     * deleted. Example: a role linked to addresses {5, 7} receives addresses resolving to {7, 9},
     * so link 9 is added, link 5 removed and link 7 kept.
     */
    private void updateGroups(List<GroupDTO> groups,final int roleID,UserContext uc){
        final Set<Integer> emailIDs = new HashSet<Integer>();
        final Set<Integer> udIDs = new HashSet<Integer>();
        final Set<Integer> domainGroupIDs = new HashSet<Integer>();

        // A null or empty list leaves all three id sets empty. The delete phase then removes every
        // email, directory and domain-group link of the role.
        if(groups!=null && groups.size()>0){
            for(final GroupDTO groupDTO: groups){
                if(groupDTO.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_ADDRESS)){
                    //insert into email
                    DatabaseLoggerUtils.logSQL(Update_Role_Query_Email_sql,new Object[]{groupDTO.getName()},log);
                    int emailID = jdbcTemplate.query(Update_Role_Query_Email_sql,new Object[]{groupDTO.getName()},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(emailID == -1){

                        KeyHolder emailIDHolder = new GeneratedKeyHolder();
                        DatabaseLoggerUtils.logSQL(Insert_EmailSql,new Object[]{groupDTO.getName()},log);
                        jdbcTemplate.update(new PreparedStatementCreator() {
                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_EmailSql,Statement.RETURN_GENERATED_KEYS);
                                ps.setString(1, groupDTO.getName());
                                return ps;
                            }
                        },emailIDHolder);
                        emailID = emailIDHolder.getKey().intValue();
                    }

                    final int emailAddressID = emailID;
                    // The id is recorded before the link check, so an address that is already
                    // linked still counts as wanted and survives the delete phase.
                    emailIDs.add(emailAddressID);

                    //insert into email role
                    String sql= "select esg_da_email_address_id from dbo.esg_delegated_admin_role_email where esg_admin_role_id=? and esg_da_email_address_id=?";
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{roleID,emailAddressID},log);
                    int roleEmailID = jdbcTemplate.query(sql,new Object[]{roleID,emailAddressID},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(roleEmailID == -1){
                        DatabaseLoggerUtils.logSQL(Insert_RoleEmailSql,new Object[]{roleID,emailAddressID},log);
                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_RoleEmailSql);
                                ps.setInt(1, roleID);
                                ps.setInt(2, emailAddressID);
                                return ps;
                            }
                        });
                    }

                } else if(groupDTO.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_UD)){
                    //insert into user directory and user directory role mapping;
                    String sql = "select esg_da_user_directory_id from dbo.esg_delegated_admin_user_directory where device_id =? and ud_name collate SQL_Latin1_General_CP1_CS_AS =?";
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);
                    int udID = jdbcTemplate.query(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(udID == -1){
                        KeyHolder udIDHolder = new GeneratedKeyHolder();
                        DatabaseLoggerUtils.logSQL(Insert_UD_Sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);

                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_UD_Sql,Statement.RETURN_GENERATED_KEYS);
                                ps.setString(1, groupDTO.getDeviceId());
                                ps.setString(2, groupDTO.getName());
                                return ps;
                            }
                        },udIDHolder);
                        udID = udIDHolder.getKey().intValue();

                    }

                    final int userDirectoryID = udID;
                    udIDs.add(userDirectoryID);

                    // Unlike insertGroups, this path checks for an existing directory link first,
                    // since the role being updated may already hold it.
                    sql = "select esg_da_user_directory_id from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =? and esg_da_user_directory_id =?";
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{roleID,userDirectoryID},log);
                    int roleUDID = jdbcTemplate.query(sql,new Object[]{roleID,userDirectoryID},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(roleUDID == -1){
                        DatabaseLoggerUtils.logSQL(Insert_RoleUDSql,new Object[]{roleID,userDirectoryID},log);
                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_RoleUDSql);
                                ps.setInt(1, roleID);
                                ps.setInt(2, userDirectoryID);
                                return ps;
                            }
                        });
                    }
                } else if(groupDTO.getType().trim().equalsIgnoreCase(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP)){
                    //insert into  domain 
                    String sql = "select esg_da_domain_group_id from dbo.esg_delegated_admin_domain_group where device_id =? and domain_group_name collate SQL_Latin1_General_CP1_CS_AS =?";
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);
                    int domainGroupID = jdbcTemplate.query(sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(domainGroupID == -1){
                        KeyHolder domainGroupIDHolder = new GeneratedKeyHolder();
                        DatabaseLoggerUtils.logSQL(Insert_Domain_Group_Sql,new Object[]{groupDTO.getDeviceId(),groupDTO.getName()},log);

                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_Domain_Group_Sql,Statement.RETURN_GENERATED_KEYS);
                                ps.setString(1, groupDTO.getDeviceId());
                                ps.setString(2, groupDTO.getName());
                                return ps;
                            }
                        },domainGroupIDHolder);
                        domainGroupID = domainGroupIDHolder.getKey().intValue();
                    }

                    final int domainID = domainGroupID;
                    domainGroupIDs.add(domainID);

                    sql = "select esg_da_domain_group_id from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =? and esg_da_domain_group_id =?";
                    DatabaseLoggerUtils.logSQL(sql,new Object[]{roleID,domainID},log);
                    // The existing-link check keeps a domain group listed twice, or already
                    // linked, from producing a second link row.
                    int roleDomainGroupID = jdbcTemplate.query(sql,new Object[]{roleID,domainID},new ResultSetExtractor<Integer>(){

                        @Override
                        public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
                            if(rs.next()){
                                return rs.getInt(1);
                            }
                            return -1;
                        }

                    });
                    if(roleDomainGroupID == -1){
                        DatabaseLoggerUtils.logSQL(Insert_Role_Domain_Group_Sql,new Object[]{roleID,domainID},log);
                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_Role_Domain_Group_Sql);
                                ps.setInt(1, roleID);
                                ps.setInt(2, domainID);
                                return ps;
                            }
                        });
                    }

                }
            }
        }
        //delete emailAddress
        DatabaseLoggerUtils.logSQL("select esg_da_email_address_id from dbo.esg_delegated_admin_role_email where esg_admin_role_id =?",new Object[]{roleID},log);
        // Runs after all inserts, so links created above are in the result and kept. Each link
        // whose address id was not produced from the incoming list is deleted.
        Set<Integer> emailIDsFromRole = jdbcTemplate.query("select esg_da_email_address_id from dbo.esg_delegated_admin_role_email where esg_admin_role_id =?",new Object[]{roleID},new ResultSetExtractor<Set<Integer>>(){

            @Override
            public Set<Integer> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Set<Integer> emailIDs = new HashSet<Integer>();
                while(rs.next()){
                    emailIDs.add(rs.getInt(1));
                }
                return emailIDs;
            }
            
        });
        if(emailIDsFromRole!=null && emailIDsFromRole.size()>0){
            for(final Integer id: emailIDsFromRole){
                if(!emailIDs.contains(id)){
                    //delete
                    DatabaseLoggerUtils.logSQL("delete from dbo.esg_delegated_admin_role_email where esg_admin_role_id=? and esg_da_email_address_id=?",new Object[]{roleID,id},log);
                    // Only the link row goes; the shared address row stays for other roles that
                    // may use it.
                    jdbcTemplate.update(new PreparedStatementCreator() {
                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement("delete from dbo.esg_delegated_admin_role_email where esg_admin_role_id=? and esg_da_email_address_id=?");
                            ps.setInt(1,roleID);
                            ps.setInt(2,id);
                            return ps;
                        }
                    });
                }
            }
        }

        //delete user directory
        DatabaseLoggerUtils.logSQL("select esg_da_user_directory_id from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =?",new Object[]{roleID},log);
        // Same reconciliation for user-directory links: any link not matched by an incoming
        // directory is removed, and the directory rows themselves are untouched.
        Set<Integer> udIDsFromRole = jdbcTemplate.query("select esg_da_user_directory_id from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =?",new Object[]{roleID},new ResultSetExtractor<Set<Integer>>(){

            @Override
            public Set<Integer> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Set<Integer> udIDs = new HashSet<Integer>();
                while(rs.next()){
                    udIDs.add(rs.getInt(1));
                }
                return udIDs;
            }
            
        });
        if(udIDsFromRole!=null && udIDsFromRole.size()>0){
            for(final Integer id: udIDsFromRole){
                if(!udIDs.contains(id)){
                    //delete
                    DatabaseLoggerUtils.logSQL("delete from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =? and esg_da_user_directory_id=?",new Object[]{roleID,id},log);
                    jdbcTemplate.update(new PreparedStatementCreator() {
                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement("delete from dbo.esg_delegated_admin_role_ud where esg_admin_role_id =? and esg_da_user_directory_id=?");
                            ps.setInt(1,roleID);
                            ps.setInt(2,id);
                            return ps;
                        }
                    });
                }
            }
        }
        

        //delete domain group
        DatabaseLoggerUtils.logSQL("select esg_da_domain_group_id from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =?",new Object[]{roleID},log);
        // Same reconciliation for domain-group links, leaving the domain-group rows in place.
        Set<Integer> domainGroupIDsFromRole = jdbcTemplate.query("select esg_da_domain_group_id from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =?",new Object[]{roleID},new ResultSetExtractor<Set<Integer>>(){

            @Override
            public Set<Integer> extractData(ResultSet rs) throws SQLException, DataAccessException {
                Set<Integer> domainIDs = new HashSet<Integer>();
                while(rs.next()){
                    domainIDs.add(rs.getInt(1));
                }
                return domainIDs;
            }
            
        });
        if(domainGroupIDsFromRole!=null && domainGroupIDsFromRole.size()>0){
            for(final Integer id: domainGroupIDsFromRole){
                if(!domainGroupIDs.contains(id)){
                    //delete
                    DatabaseLoggerUtils.logSQL("delete from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =? and esg_da_domain_group_id=?",new Object[]{roleID,id},log);
                    jdbcTemplate.update(new PreparedStatementCreator() {
                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement("delete from dbo.esg_delegated_admin_role_domain_group where esg_admin_role_id =? and esg_da_domain_group_id=?");
                            ps.setInt(1,roleID);
                            ps.setInt(2,id);
                            return ps;
                        }
                    });
                }
            }
        }
        

    }
    /**
     * Brings the role's queue rows in line with its queue permission. With view-specific and a
     * non-empty list, all rows are replaced by the selected entries. With view-specific and a null
     * or empty list, the existing rows are kept untouched. Any other queue type removes all rows.
     */
    private void updateQueues(final RoleDTO roleDTO,final int roleID){
        if(roleDTO.getPermission().getQueueType().trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
            List<DeviceQueueDTO> queues = roleDTO.getQueueList();
            if(queues!=null && queues.size()>0){

                //delete first
                String deleteQueueSql = "delete from dbo.esg_admin_queue where role_id="+roleID;
                DatabaseLoggerUtils.logSQL(deleteQueueSql,log);
                jdbcTemplate.update(deleteQueueSql);
                //insert
                for(final DeviceQueueDTO qDTO: queues){
                    if(qDTO.isSelected()){
                        DatabaseLoggerUtils.logSQL(Insert_QueueSql,new Object[]{roleID,qDTO.getDeviceId(),qDTO.getQueueName()},log);

                        jdbcTemplate.update(new PreparedStatementCreator() {

                            public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                                PreparedStatement ps = con.prepareStatement(Insert_QueueSql);
                                ps.setInt(1, roleID);
                                ps.setString(2, qDTO.getDeviceId());
                                ps.setString(3, qDTO.getQueueName());
                                return ps;
                            }
                        });
                    }
                }
            }
        }else{
            //delete
            String deleteQueueSql = "delete from dbo.esg_admin_queue where role_id="+roleID;
            DatabaseLoggerUtils.logSQL(deleteQueueSql,log);
            jdbcTemplate.update(deleteQueueSql);
        }
    }
    /**
     * Rewrites the view and modify columns of each privilege row of the role, one UPDATE per
     * Constants.MODULE_ID_* value. It uses the same value mappings as insertPermission. An UPDATE
     * that matches no row changes nothing and raises no error, so a role missing the row for a
     * module keeps missing it.
     */
    private void updatePermission(final PermissionDTO permission,final int roleID){
    	Object[] params = new Object[4];
    	if(permission.isPolicyViewAll()){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    	}else{
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    	}
    	if(permission.isPolicyManage()){
    		if(permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    			params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    		}else{
    			params[1] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    		}
    	}else{
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}
    	params[2] = roleID;
    	// params follows the statement's binding order (view, modify, role id, module id) and
    	// serves only the log line.
    	params[3] = Constants.MODULE_ID_POLICY;
    	
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	jdbcTemplate.update(new PreparedStatementCreator() {

    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);

    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_POLICY);
    			if(permission.isPolicyViewAll()){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    			}else{
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    			}
    			if(permission.isPolicyManage()){
    				if(permission.getPolicyManageType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    					ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    				}else{
    					ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    				}
    			}else{
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}
    	});

    	///Settings
    	if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_SETTINGS;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_SETTINGS);
    			if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});



    	//message Log
    	if(permission.getMessageLogType() != null){
    		if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    			params[0] = Constants.PERMISSION_TYPE_NONE;
    			params[1] = Constants.PERMISSION_TYPE_NONE;
    		}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    			params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    			params[1] = Constants.PERMISSION_TYPE_NONE;
    		}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    			params[0] = Constants.PERMISSION_TYPE_NONE;
    			params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    		}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    			params[0] = Constants.PERMISSION_TYPE_NONE;
    			params[1] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    		}
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_MESSAGE_LOG;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);

    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_MESSAGE_LOG);
    			if(permission.getMessageLogType() != null){
    				if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    					ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    					ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    				}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    					ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    					ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    				}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    					ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    					ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    				}else if(permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    					ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    					ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    				}
    			}else{
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}
    	});


    	///RTM
    	if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_RTM;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_RTM);
    			if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getRtmType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});



    	//audit log
    	if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_AUDIT_LOG;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_AUDIT_LOG);
    			if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});



    	//block permit
    	if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_BLOCK_PERMIT;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_BLOCK_PERMIT);
    			if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getBlockPermitType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});


    	//DA
    	if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_DA;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_DA);
    			if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getDaType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});
    	

    	//queue
    	if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_SPECIFIC;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_QUEUE;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_QUEUE);
    			if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_SPECIFIC);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});

    	//quarantine
    	if(Constants.PERMISSION_TYPE_VIEW_ALL.equalsIgnoreCase(permission.getQuarantineType())){
    		params[0] = Constants.PERMISSION_TYPE_VIEW_ALL;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC.equalsIgnoreCase(permission.getQuarantineType())){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    	}else if(Constants.PERMISSION_TYPE_MANAGE_ALL.equalsIgnoreCase(permission.getQuarantineType())){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}else{
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_QUARANTINE;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_QUARANTINE);
    			if(Constants.PERMISSION_TYPE_VIEW_ALL.equalsIgnoreCase(permission.getQuarantineType())){
    				ps.setString(1, Constants.PERMISSION_TYPE_VIEW_ALL);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC.equalsIgnoreCase(permission.getQuarantineType())){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    			}else if(Constants.PERMISSION_TYPE_MANAGE_ALL.equalsIgnoreCase(permission.getQuarantineType())){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}else{
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}
    			return ps;
    		}

    	});

    	//report
    	if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_NONE;
    	}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_SPECIFIC;
    	}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    		params[0] = Constants.PERMISSION_TYPE_NONE;
    		params[1] = Constants.PERMISSION_TYPE_MANAGE_ALL;
    	}
    	params[2] = roleID;
    	params[3] = Constants.MODULE_ID_REPORTS;
    	DatabaseLoggerUtils.logSQL(Update_Privilege_Sql,params,log);
    	
    	jdbcTemplate.update(new PreparedStatementCreator() {
    		public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
    			PreparedStatement ps = con.prepareStatement(Update_Privilege_Sql);
    			ps.setInt(3, roleID);
    			ps.setInt(4, Constants.MODULE_ID_REPORTS);
    			if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_NONE);
    			}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
    			}else if(permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    				ps.setString(1, Constants.PERMISSION_TYPE_NONE);
    				ps.setString(2, Constants.PERMISSION_TYPE_MANAGE_ALL);
    			}
    			return ps;
    		}

    	});
    }
    /**
     * Updates a role in one transaction: its description, then group links, queue rows and
     * privilege rows, in that order. The name is never changed. Any exception rolls back every
     * step, including the description. DuplicateKeyException maps to the name-exists message and
     * anything else to the update-failed message.
     */
    @Override
    public void saveUpdateRole( final RoleDTO roleDTO,final UserContext uc ){
        TransactionTemplate tt = new TransactionTemplate(getTransactionManager());
        tt.execute(new TransactionCallback(){
            public Object doInTransaction(TransactionStatus status) {
                try{
                    // A null description becomes an empty string before binding, so the column is
                    // written as empty text rather than SQL NULL.
                    if(roleDTO.getDesc()==null) roleDTO.setDesc("");

                    final int roleID = roleDTO.getRoleID();
                    DatabaseLoggerUtils.logSQL(Update_Role_sql,new Object[]{roleDTO.getDesc(),roleID},log);
                    jdbcTemplate.update(new PreparedStatementCreator() {

                        public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
                            PreparedStatement ps = con.prepareStatement(Update_Role_sql);
                            ps.setString(1, roleDTO.getDesc());
                            ps.setInt(2, roleID);
                            return ps;
                        }
                    });
                    // updateGroups, updateQueues and updatePermission share this transaction. A
                    // throw in any of them also discards the description update above.
                    List<GroupDTO> groups = roleDTO.getGroupList();
                    updateGroups(groups,roleID,uc);

                    updateQueues(roleDTO,roleID);

                    PermissionDTO permission = roleDTO.getPermission();
                    updatePermission(permission, roleID);

                }catch(Throwable e){
                    status.setRollbackOnly();
                    log.error(e.getMessage(),e);
                    if((e) instanceof DuplicateKeyException){
                        addMessage("error_delegated_admin_role_name_exist");
                    }else{
                        addMessage("error_delegated_admin_role_update_failed");
                    }
                }
                return null;
            }
        });
    }
    
    /**
     * Collects a role's linked groups with three queries and concatenates them: user directories
     * first, then domain groups, then email addresses. Each GroupDTO carries the role id and its
     * type constant. Directories and domain groups also carry their device id, with the device
     * list's esg_name as device name.
     */
    private List<GroupDTO> selectGroups(int roleId){
    	List<GroupDTO> groups;
    	List<GroupDTO> domainGroups;
    	List<GroupDTO> eamilGroups;
		// The inner join with the device list drops any directory whose device id has no
		// device-list row.
		String roleUDsql = "select device_id,ud_name,esg_admin_role_id, esg_name from dbo.esg_delegated_admin_role_ud,dbo.esg_delegated_admin_user_directory," + ESG_DEVICE_TABLE_NAME + " where dbo.esg_device_list.esg_device_id=dbo.esg_delegated_admin_user_directory.device_id" +
				" and dbo.esg_delegated_admin_role_ud.esg_da_user_directory_id=dbo.esg_delegated_admin_user_directory.esg_da_user_directory_id and esg_admin_role_id="+roleId;
    	DatabaseLoggerUtils.logSQL(roleUDsql,log);
    	groups = jdbcTemplate.query(roleUDsql,new ResultSetExtractor<List<GroupDTO>>(){

    		@Override
    		public List<GroupDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
    			List<GroupDTO> groups = new ArrayList<GroupDTO>();
    			while(rs.next()){
    				GroupDTO dto = new GroupDTO();
    				dto.setDeviceId(rs.getString(1));
    				dto.setName(rs.getString(2));		
    				dto.setRoleId(rs.getInt(3));
    				dto.setType(Constants.EMAIL_USER_TYPE_UD);
    				dto.setDeviceName(rs.getString(4));
    				groups.add(dto);
    			}
    			return groups;
    		}
    	});


    	DatabaseLoggerUtils.logSQL(Role_Domain_Group_sql,new Object[]{roleId},log);
    	domainGroups = jdbcTemplate.query(Role_Domain_Group_sql,new Object[]{roleId},new ResultSetExtractor<List<GroupDTO>>(){

    		@Override
    		public List<GroupDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
    			List<GroupDTO> domains = new ArrayList<GroupDTO>();
    			while(rs.next()){
    				GroupDTO dto = new GroupDTO();
    				dto.setDeviceId(rs.getString(1));
    				dto.setName(rs.getString(2));
    				dto.setRoleId(rs.getInt(3));
    				dto.setType(Constants.EMAIL_USER_TYPE_DOMAIN_GROUP);
    				dto.setDeviceName(rs.getString(4));
    				domains.add(dto);
    			}
    			return domains;
    		}

    	});
    	// Email groups carry no device: the device name is set to Constants.NA and the device id
    	// is left unset.
    	String roleEmailsql = "select email_address,esg_admin_role_id from dbo.esg_delegated_admin_role_email,dbo.esg_delegated_admin_email_address where dbo.esg_delegated_admin_role_email.esg_da_email_address_id=dbo.esg_delegated_admin_email_address.esg_da_email_address_id and esg_admin_role_id="+roleId;
    	DatabaseLoggerUtils.logSQL(roleEmailsql,log);
    	eamilGroups = jdbcTemplate.query(roleEmailsql,new ResultSetExtractor<List<GroupDTO>>(){

    		@Override
    		public List<GroupDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
    			List<GroupDTO> groups = new ArrayList<GroupDTO>();
    			while(rs.next()){
    				GroupDTO dto = new GroupDTO();
    				dto.setName(rs.getString(1));
    				dto.setRoleId(rs.getInt(2));
    				dto.setType(Constants.EMAIL_USER_TYPE_ADDRESS);
    				dto.setDeviceName(Constants.NA);
    				groups.add(dto);
    			}
    			return groups;
    		}

    	});

    	// The directory list is extended in place and returned, so the result order is
    	// directories, then domain groups, then email addresses.
    	if(domainGroups!=null && domainGroups.size()>0){
    		groups.addAll(domainGroups);
    	}
    	if(eamilGroups!=null && eamilGroups.size()>0){
    		groups.addAll(eamilGroups);
    	}
    	
    	return groups;
    }
    
    /**
     * Rebuilds a PermissionDTO from the role's privilege rows, one row per module id. Values are
     * trimmed and compared ignoring case. Within a row the view column is checked before the
     * modify column, so a modify grant wins over the view value. A role with no privilege rows
     * yields a PermissionDTO with its default field values.
     */
    private PermissionDTO selectPermission(int roleId){
    	PermissionDTO permission;
    	String permissionSql ="select privilege_object_id,action_view,action_modify from dbo.esg_delegated_admin_role_privilege_mapping where  esg_admin_role_id="+roleId;
    	DatabaseLoggerUtils.logSQL(permissionSql,log);
    	permission = jdbcTemplate.query(permissionSql,new ResultSetExtractor<PermissionDTO>(){

    		@Override
    		public PermissionDTO extractData(ResultSet rs) throws SQLException, DataAccessException {
    			PermissionDTO permission = new PermissionDTO();
    			while(rs.next()){
					// Policy: view-all in the view column sets the view flag. Manage-all or
					// manage-specific in the modify column sets the manage type and flag; anything
					// else sets type none and clears the flag.
					if(rs.getInt(1) == Constants.MODULE_ID_POLICY){
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setPolicyViewAll(true);
	    				}else{
	    					permission.setPolicyViewAll(false);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setPolicyManageType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    					permission.setPolicyManage(true);
	    				}else if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
	    					permission.setPolicyManageType(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
	    					permission.setPolicyManage(true);
	    				}else{
	    					permission.setPolicyManageType(Constants.PERMISSION_TYPE_NONE);
	    					permission.setPolicyManage(false);
	    				}
					}else if(rs.getInt(1) == Constants.MODULE_ID_SETTINGS){
	    				// Example: a settings row of (none, manage-all) first sets none from the
	    				// view column, then manage-all from the modify column, reversing the split
	    				// made on save.
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setSettingsType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setSettingsType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setSettingsType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_MESSAGE_LOG){
	    				// The message-log modify column can override the view result with
	    				// manage-specific or manage-all, matching the four values insertPermission
	    				// stores.
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setMessageLogType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setMessageLogType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
	    					permission.setMessageLogType(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
	    				}else if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setMessageLogType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_RTM){
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setRtmType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setRtmType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_AUDIT_LOG){
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setAuditLogType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setAuditLogType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_QUEUE){
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setQueueType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_SPECIFIC)){
	    					permission.setQueueType(Constants.PERMISSION_TYPE_VIEW_SPECIFIC);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setQueueType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_QUARANTINE){
	    				// Three checks in sequence: view-all from the view column, then
	    				// manage-specific or manage-all from the modify column, then (none, none)
	    				// sets none. A row matching none of them leaves the quarantine type at the
	    				// DTO's default.
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setQuarantineType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
	    					permission.setQuarantineType(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
	    				}else if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setQuarantineType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    				}
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)
	    						&&rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setQuarantineType(Constants.PERMISSION_TYPE_NONE);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_BLOCK_PERMIT){
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setBlockPermitType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setBlockPermitType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setBlockPermitType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    				}
	    			}else if(rs.getInt(1) == Constants.MODULE_ID_DA){
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setDaType(Constants.PERMISSION_TYPE_NONE);
	    				}else if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_VIEW_ALL)){
	    					permission.setDaType(Constants.PERMISSION_TYPE_VIEW_ALL);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setDaType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    				}
	    			}
	    			else if(rs.getInt(1) == Constants.MODULE_ID_REPORTS){
	    				// Report rows grant only through the modify column. The view column is
	    				// checked only for none.
	    				if(rs.getString(2).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)){
	    					permission.setReportType(Constants.PERMISSION_TYPE_NONE);
	    				}
	    				if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)){
	    					permission.setReportType(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC);
	    				}else if(rs.getString(3).trim().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
	    					permission.setReportType(Constants.PERMISSION_TYPE_MANAGE_ALL);
	    				}
	    			}
				}
    			return permission;
    		}

    	});
    	return permission;
    }
    /**
     * Loads one role with its groups and permissions. Returns null when no role row has the id.
     */
    @Override
    public RoleDTO getRole(final int roleId, UserContext uc){
        RoleDTO role = null;
        try{
        	// roleId is an int, so the concatenated text is a plain number.
        	String sql = "select esg_admin_role_id,role,role_desc from dbo.esg_admin_roles where esg_admin_role_id="+roleId;
        	DatabaseLoggerUtils.logSQL(sql,log);
            role = jdbcTemplate.query(sql,new ResultSetExtractor<RoleDTO>(){

                @Override
                public RoleDTO extractData(final ResultSet rs) throws SQLException,
                DataAccessException {
                    if(rs.next()){
                        RoleDTO dto = new RoleDTO();
                        dto.setRoleID(rs.getInt(1));
                        dto.setName(rs.getString(2));
                        dto.setDesc(rs.getString(3));
                        return dto;
                    }
                    return null;
                }
            });
            if(role != null){
                List<GroupDTO> groups = selectGroups(roleId);
                
                // Groups are set only when at least one exists. A role without links keeps
                // whatever group list a new RoleDTO starts with.
                if(groups!=null && groups.size()>0){
                    role.setGroupList(groups);
                }
            
                PermissionDTO permission = selectPermission(roleId);
                
                role.setPermission(permission);
 
            }
        }catch(Throwable e){
            // role is assigned before groups and permissions are read. A failure in those later
            // queries therefore returns the role without them, alongside the get-failed message.
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_role_get_failed");
        }

        return role;
    }

    /**
     * Like getRole but without the group queries: only the role row and its permissions are read.
     */
    @Override
    public RoleDTO getRoleAndPermission(final int roleId, UserContext uc){
        RoleDTO role = null;
        try{
            String sql = "select esg_admin_role_id,role,role_desc from dbo.esg_admin_roles where esg_admin_role_id="+roleId;
            DatabaseLoggerUtils.logSQL(sql,log);
            role = jdbcTemplate.query(sql,new ResultSetExtractor<RoleDTO>(){

                @Override
                public RoleDTO extractData(final ResultSet rs) throws SQLException,
                DataAccessException {
                    if(rs.next()){
                        RoleDTO dto = new RoleDTO();
                        dto.setRoleID(rs.getInt(1));
                        dto.setName(rs.getString(2));
                        dto.setDesc(rs.getString(3));
                        return dto;
                    }
                    return null;
                }
            });
            if(role != null){
                PermissionDTO permission = selectPermission(roleId);
                
                role.setPermission(permission);
 
            }
        }catch(CannotGetJdbcConnectionException e){
            // This catch must come before the Throwable catch, since Java rejects a subclass catch
            // after its superclass. It records a separate connection message with ERROR severity.
            log.error(e.getMessage(),e);
            addMessage("error_log_database_connection",SeverityType.ERROR);
        }
        catch(Throwable e){
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_role_get_failed");
        }

        return role;
    }
    
     /**
      * Extends getRole with the role's saved queue rows, each marked selected. Returns null when
      * getRole does, and returns the role without a queue list if the queue query fails.
      */
     @Override
     public RoleDTO getCompleteRoleDTO(final int roleId ,UserContext uc){
        RoleDTO roleDto = getRole(roleId,uc);
        if(roleDto == null ) return null;

        try {

            final List<DeviceQueueDTO> queueList = new ArrayList<DeviceQueueDTO>() ;

            DatabaseLoggerUtils.logSQL(Select_Queue_By_RoleID_Sql,new Object[]{roleId},log);

            jdbcTemplate.query(Select_Queue_By_RoleID_Sql,new Object[]{roleId},new ResultSetExtractor<Object>(){

                @Override
                public Object extractData(ResultSet rs) throws SQLException,DataAccessException {
                    while(rs.next()){
                        DeviceQueueDTO queueDto = new DeviceQueueDTO() ;
                        String deviceId = rs.getString(1);
                        String queueName = rs.getString(2);
                        queueDto.setQueueName(queueName);
                        queueDto.setDeviceId(deviceId);
                        // Every loaded queue is marked selected, so copyRoles can pass the list to
                        // insertQueue, which stores only selected entries. Host names are not
                        // filled in.
                        queueDto.setSelected(true);
                        queueList.add(queueDto);
                    }
                    return queueList;
                }
            });

            roleDto.setQueueList(queueList);

        } catch (Throwable e) {
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_role_get_failed");
        }

        return roleDto;
    }
    
    /**
     * Returns every role with a comma-separated list of the names of its administrators. The roles
     * and the administrators are each read with one query, and the admins are matched to roles in
     * memory. Errors return whatever was read before the failure: null if the role query failed,
     * or roles without display names if the admin query failed.
     */
    @Override
    public List<RoleDTO> getRoleList(UserContext uc){
        List<RoleDTO> roles = null;
        try{
            if(roles == null ){

                DatabaseLoggerUtils.logSQL(Select_Roles_Sql,log);

                roles = jdbcTemplate.query(Select_Roles_Sql,new ResultSetExtractor<List<RoleDTO>>(){

                    @Override
                    public List<RoleDTO> extractData(final ResultSet rs) throws SQLException, DataAccessException {
                        List<RoleDTO> allRoles = new ArrayList<RoleDTO>();
                        while(rs.next()){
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
            List<AdminDTO> adminAccounts =null;
            //get account list
            if(adminAccounts == null ){
                DatabaseLoggerUtils.logSQL(Select_Admins_Sql,log);
                adminAccounts = jdbcTemplate.query(Select_Admins_Sql,new ResultSetExtractor<List<AdminDTO>>(){

                    @Override
                    public List<AdminDTO> extractData(final ResultSet rs) throws SQLException, DataAccessException {
                        List<AdminDTO> admins = new ArrayList<AdminDTO>();
                        while(rs.next()){
                            AdminDTO dto = new AdminDTO();
                            String eipId =  rs.getString(1);
                            String name = rs.getString(2);
                            int roleId = rs.getInt(3);
                            // RoleUtil.RoleIdToName supplies only the name of the admin's Role
                            // object; matching below uses the numeric role id.
                            String roleName = RoleUtil.RoleIdToName(roleId);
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
            // Each admin's name is appended to the display string of the role with the same id.
            // Example: admins admin1 and admin2 on role 2 give "admin1, admin2". Admins whose role
            // id matches no role are skipped. The name order follows the admin query, which has no
            // ORDER BY.
            for(AdminDTO adminDTO: adminAccounts){
                for(RoleDTO roleDTO:roles){
                    if(adminDTO.getRoleId() == roleDTO.getRoleID()){
                        String admins = null;
                        // A display string that is null or only spaces counts as empty, so the
                        // first name is stored without a leading separator.
                        if(roleDTO.getDisplayAdmins() != null && !roleDTO.getDisplayAdmins().trim().equals("")){
                            admins = roleDTO.getDisplayAdmins()+", "+adminDTO.getName();
                        }else{
                            admins = adminDTO.getName();
                        }
                        roleDTO.setDisplayAdmins(admins);
                    }
                }
            }
        }catch(Throwable e){
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_role_get_failed");
        }

        return roles;
    }
    
	/**
	 * Lists the administrators assigned to one role, with the role name resolved for each. Returns
	 * null for role id -1, and also on a database error, when it additionally records the
	 * db-exception message. Callers can tell those two apart only by the message.
	 */
	@Override
	public List<AdminDTO> getAdminsByRoleId(final int roleId, final UserContext uc){
        if(roleId == -1){
            return null;
        }
        List<AdminDTO> adminAccounts =null;
        String sql = "select eip_id,name,email,group_name,esg_admin_type_id,eip_version from dbo.esg_administrators where esg_admin_role_id='"+roleId+"'";
        try{
            if(adminAccounts == null ){
                DatabaseLoggerUtils.logSQL(sql,log);
                adminAccounts = jdbcTemplate.query(sql,new ResultSetExtractor<List<AdminDTO>>(){

                    @Override
                    public List<AdminDTO> extractData(final ResultSet rs) throws SQLException, DataAccessException {
                        List<AdminDTO> admins = new ArrayList<AdminDTO>();
                        while(rs.next()){
                            AdminDTO dto = new AdminDTO();
                            // The same role id is resolved once per admin row, so a role with n
                            // admins makes n identical lookups.
                            String roleName = adminRoleDAO.getRoleNameById(roleId, uc);
                            Role role = new Role();
                            role.setName(roleName);
                            dto.setRole(role);
                            dto.setEipId(  rs.getString(1));
                            dto.setName( rs.getString(2));
                            dto.setEmail(rs.getString(3));
                            dto.setGroupName(rs.getString(4));
                            dto.setType(rs.getInt(5));
                            dto.setEipVersion(rs.getLong(6));
                            admins.add(dto);
                        }
                        return admins;
                    }
                });
            }

            return adminAccounts;

        }catch(Throwable e){
            log.error(e.getMessage(),e);
            addMessage("error_delegated_admin_db_exception");
        }
        return null;
    }

	/**
	 * Writes each admin's role id against its eip_id in one transaction. If any update throws, all
	 * reassignments in the list are undone and the db-exception message is recorded. A null or
	 * empty list does nothing.
	 */
	@Override
	public void updateRoleChangeAdmins(final List<AdminDTO> roleChangeAdmins, UserContext uc){
        if(roleChangeAdmins!=null && roleChangeAdmins.size()>0){
            TransactionTemplate tt = new TransactionTemplate(getTransactionManager());
            tt.execute(new TransactionCallback(){
                public Object doInTransaction(TransactionStatus status) {
                    try{
                        for(AdminDTO dto:roleChangeAdmins){
                            int roleId = dto.getRoleId();
                            String userId = dto.getEipId();
                            String sql = "update dbo.esg_administrators set esg_admin_role_id=? where eip_id =?";
                            DatabaseLoggerUtils.logSQL(sql,new Object[]{roleId, userId},log);
                            jdbcTemplate.update(sql,new Object[]{roleId, userId});
                        }

                    }catch(Throwable e){
                        status.setRollbackOnly();
                        log.error(e.getMessage(),e);
                        addMessage("error_delegated_admin_db_exception");
                    }

                    return null;
                }
            });
        }
    }

    
    /**
     * For every device whose working_mode_id is 3, rebuilds its delegated-admin data from its
     * primary device. It replaces the device's queue rows, domain groups and user directories with
     * copies of the primary's, then relinks roles to the copies by matching names. All devices are
     * processed in one transaction that commits or rolls back as a whole. With no such devices, no
     * transaction is started.
     */
    @Override
    public void syn_cluster_da(final UserContext uc){
		//get devices list
		String deviceListsql= "select esg_device_id, primary_device_id from dbo.esg_device_list where working_mode_id = 3";
		// The device list is read before, and outside, the transaction. Each row pairs a device id
		// with its primary device id.
		DatabaseLoggerUtils.logSQL(deviceListsql,log);
		final List<DeviceDTO> deviceList = jdbcTemplate.query(deviceListsql,new ResultSetExtractor<List<DeviceDTO>>(){
			@Override
			public List<DeviceDTO> extractData(ResultSet rs) throws SQLException, DataAccessException {
				List<DeviceDTO> deviceList = new ArrayList<DeviceDTO>();
				while(rs.next()){
					DeviceDTO dto = new DeviceDTO();
					dto.setDeviceId(rs.getString(1));
					dto.setPrimaryId(rs.getString(2));
					deviceList.add(dto);
				}
				return deviceList;
			}
		});

		if(deviceList!=null && deviceList.size()>0 ){

			TransactionTemplate tt = new TransactionTemplate(getTransactionManager());
			tt.execute(new TransactionCallback(){
				public Object doInTransaction(TransactionStatus status) {
					try{
						for(DeviceDTO dto : deviceList){
							final String deviceID = dto.getDeviceId();
							
							//delete queue
							String deleteQueue = "delete dbo.esg_admin_queue where device_id = ?";
							// Per-device order: clear the device's queue rows, then copy the
							// primary's, then rebuild domain groups and directories. Changes for
							// earlier devices are already visible when later devices are
							// processed.
							DatabaseLoggerUtils.logSQL(deleteQueue,new Object[]{deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("delete dbo.esg_admin_queue where device_id = ?");
									ps.setString(1,deviceID);
									return ps;
								}
							});
							
							//copy queue (from primary to slave)
							final String primaryID = dto.getPrimaryId();
							String insertQueue = "insert into dbo.esg_admin_queue (admin_id, role_id, device_id, queue_name) " +
									"select admin_id, role_id, ?, queue_name from dbo.esg_admin_queue where device_id = ?";
							// INSERT ... SELECT copies every queue row of the primary, keeping
							// admin and role ids and substituting the device id. The device ends
							// up with exactly the primary's queue set.
							DatabaseLoggerUtils.logSQL(insertQueue,new Object[]{deviceID,primaryID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("insert into dbo.esg_admin_queue (admin_id, role_id, device_id, queue_name) select admin_id, role_id, ?, queue_name from dbo.esg_admin_queue where device_id = ?");
									ps.setString(1,deviceID);
									ps.setString(2,primaryID);
									return ps;
								}
							});
							
							//delete queue none, set attribute None (If there are no queues, the attribute has to be changed to None.)
							String sql = "update dbo.esg_delegated_admin_role_privilege_mapping set action_view= 'None' where privilege_object_id = 4 and action_view = 'ViewSpecific' and esg_admin_role_id not in (select role_id from dbo.esg_admin_queue)";
							// Takes no parameter, so it runs over all roles in the table, not only
							// those touching this device, and it runs again for every device in
							// the list.
							DatabaseLoggerUtils.logSQL(sql,log);
							jdbcTemplate.update(sql);
							
							//delete RoleDomain
							String deleteRoleDomain = "delete dbo.esg_delegated_admin_role_domain_group where esg_da_domain_group_id in (select esg_da_domain_group_id from dbo.esg_delegated_admin_domain_group where device_id = ?)";
							// Role links are removed before the domain groups they point to. New
							// groups are copied before relinking, because the relink query needs
							// the device's new group ids.
							DatabaseLoggerUtils.logSQL(deleteRoleDomain,new Object[]{deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("delete dbo.esg_delegated_admin_role_domain_group where esg_da_domain_group_id in (select esg_da_domain_group_id from dbo.esg_delegated_admin_domain_group where device_id = ?)");
									ps.setString(1,deviceID);
									return ps;
								}
							});
							
							//delete domain
							String deleteDomain = "delete dbo.esg_delegated_admin_domain_group where device_id = ?";
							DatabaseLoggerUtils.logSQL(deleteDomain,new Object[]{deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("delete dbo.esg_delegated_admin_domain_group where device_id = ?");
									ps.setString(1,deviceID);
									return ps;
								}
							});
							
							//copy domain (from primary to slave)
							String insertDomain = "insert into dbo.esg_delegated_admin_domain_group (device_id, domain_group_name) " +
									"select ?, domain_group_name from dbo.esg_delegated_admin_domain_group where device_id = ?";
							DatabaseLoggerUtils.logSQL(insertDomain,new Object[]{deviceID,primaryID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("insert into dbo.esg_delegated_admin_domain_group (device_id, domain_group_name) select ?, domain_group_name from dbo.esg_delegated_admin_domain_group where device_id = ?");
									ps.setString(1,deviceID);
									ps.setString(2,primaryID);
									return ps;
								}
							});
							
							//copy RoleDomain(from primary to slave)
							String insertRoleDomain = "insert into dbo.esg_delegated_admin_role_domain_group (esg_admin_role_id,esg_da_domain_group_id) "+
									" select esg_admin_role_id, b.slave_domain "+
									" from dbo.esg_delegated_admin_role_domain_group as a join "+
									" (select a.esg_da_domain_group_id as primary_domain,b.esg_da_domain_group_id as slave_domain "+
									" from "+
									" (select esg_da_domain_group_id, domain_group_name "+
									" from dbo.esg_delegated_admin_domain_group where device_id = ?) as a "+
									" join "+
									" (select esg_da_domain_group_id, domain_group_name "+
									" from dbo.esg_delegated_admin_domain_group where device_id = ?) as b "+
									" on a.domain_group_name = b.domain_group_name) as b "+
									" on a.esg_da_domain_group_id = b.primary_domain";
							// Pairs each of the primary's groups with the device's new group of
							// the same name. For every role linked to the primary group it inserts
							// a link to the paired group. Example: role 4 linked to primary group
							// 10 named Sales, copied to device group 25 named Sales, yields link
							// (4, 25). The primary id binds first and the device id second, the
							// reverse of the copy statements.
							DatabaseLoggerUtils.logSQL(insertRoleDomain,new Object[]{primaryID,deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("insert into dbo.esg_delegated_admin_role_domain_group (esg_admin_role_id,esg_da_domain_group_id) "+
											" select esg_admin_role_id, b.slave_domain "+
											" from dbo.esg_delegated_admin_role_domain_group as a join "+
											" (select a.esg_da_domain_group_id as primary_domain,b.esg_da_domain_group_id as slave_domain "+
											" from "+
											" (select esg_da_domain_group_id, domain_group_name "+
											" from dbo.esg_delegated_admin_domain_group where device_id = ?) as a "+
											" join "+
											" (select esg_da_domain_group_id, domain_group_name "+
											" from dbo.esg_delegated_admin_domain_group where device_id = ?) as b "+
											" on a.domain_group_name = b.domain_group_name) as b "+
											" on a.esg_da_domain_group_id = b.primary_domain");
									ps.setString(1,primaryID);
									ps.setString(2,deviceID);
									return ps;
								}
							});
							
							//delete RoleUD
							String deleteRoleUD = "delete dbo.esg_delegated_admin_role_ud where esg_da_user_directory_id in (select esg_da_user_directory_id from dbo.esg_delegated_admin_user_directory where device_id = ?)";
							// Directory links are cleared before the directories, then directories
							// are copied and relinked, in the same order as the domain-group
							// steps.
							DatabaseLoggerUtils.logSQL(deleteRoleUD,new Object[]{deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("delete dbo.esg_delegated_admin_role_ud where esg_da_user_directory_id in (select esg_da_user_directory_id from dbo.esg_delegated_admin_user_directory where device_id = ?)");
									ps.setString(1,deviceID);
									return ps;
								}
							});
							//delete user directory
							String deleteUD = "delete dbo.esg_delegated_admin_user_directory where device_id = ?";
							DatabaseLoggerUtils.logSQL(deleteUD,new Object[]{deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("delete dbo.esg_delegated_admin_user_directory where device_id = ?");
									ps.setString(1,deviceID);
									return ps;
								}
							});
							
							//copy UD (from primary to slave)
							String insertUD = "insert into dbo.esg_delegated_admin_user_directory (device_id, ud_name) select ?, ud_name from dbo.esg_delegated_admin_user_directory where device_id = ?";
							DatabaseLoggerUtils.logSQL(insertUD,new Object[]{deviceID,primaryID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("insert into dbo.esg_delegated_admin_user_directory (device_id, ud_name) select ?, ud_name from dbo.esg_delegated_admin_user_directory where device_id = ?");
									ps.setString(1,deviceID);
									ps.setString(2,primaryID);
									return ps;
								}
							});
							
							//copy RoleUD(from primary to slave)
							String insertRoleUD = "insert into dbo.esg_delegated_admin_role_ud (esg_admin_role_id,esg_da_user_directory_id) "+
									"select esg_admin_role_id, b.slave_ud  "+
									"from dbo.esg_delegated_admin_role_ud as a join "+
									" (select a.esg_da_user_directory_id as primary_ud,b.esg_da_user_directory_id as slave_ud "+
									" from "+
									" (select esg_da_user_directory_id, ud_name "+
									" from dbo.esg_delegated_admin_user_directory where device_id = ?) as a "+
									" join "+
									" (select esg_da_user_directory_id, ud_name "+
									" from dbo.esg_delegated_admin_user_directory where device_id = ?) as b "+
									" on a.ud_name = b.ud_name) as b "+
									" on a.esg_da_user_directory_id = b.primary_ud ";
							// The same name-pairing relink as for domain groups, mapping each
							// role's link on a primary directory to the device's directory of the
							// same name.
							DatabaseLoggerUtils.logSQL(insertRoleUD,new Object[]{primaryID,deviceID},log);
							jdbcTemplate.update(new PreparedStatementCreator(){
								public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
									PreparedStatement ps = con.prepareStatement("insert into dbo.esg_delegated_admin_role_ud (esg_admin_role_id,esg_da_user_directory_id) "+
											"select esg_admin_role_id, b.slave_ud  "+
											"from dbo.esg_delegated_admin_role_ud as a join "+
											" (select a.esg_da_user_directory_id as primary_ud,b.esg_da_user_directory_id as slave_ud "+
											" from "+
											" (select esg_da_user_directory_id, ud_name "+
											" from dbo.esg_delegated_admin_user_directory where device_id = ?) as a "+
											" join "+
											" (select esg_da_user_directory_id, ud_name "+
											" from dbo.esg_delegated_admin_user_directory where device_id = ?) as b "+
											" on a.ud_name = b.ud_name) as b "+
											" on a.esg_da_user_directory_id = b.primary_ud ");
									ps.setString(1,primaryID);
									ps.setString(2,deviceID);
									return ps;
								}
							});
						}
					}catch(Throwable e){
						// Any failure undoes the sync for every device in the list, not only the
						// device being processed when it occurred.
						status.setRollbackOnly();
						log.error(e.getMessage(),e);
						addMessage("error_delegated_admin_db_exception");
					}
					return null;
				}
			});

		}
    }
   

    /**
     * Plain accessors used for setter injection; the DAO fields must be set before the methods
     * that call them run.
     */
    public AdminRoleDAO getAdminRoleDAO() {
        return adminRoleDAO;
    }
    public void setAdminRoleDAO(AdminRoleDAO adminRoleDAO) {
        this.adminRoleDAO = adminRoleDAO;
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
    /**
     * Every query and update in this class goes through the template returned here.
     */
    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }
    /**
     * Each transactional method calls this getter on every invocation to build its
     * TransactionTemplate, so the manager must be set before any write.
     */
    public PlatformTransactionManager getTransactionManager() {
        return transactionManager;
    }
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }


}
