/*
 * Keeps device groups in the esg_group_list table and device records in esg_device_list through a
 * JdbcTemplate, and notifies appliances through their config daemons. Adding or updating a group
 * runs its SQL inside a TransactionTemplate. It then fills in missing PEM IPs by asking each
 * affected device's config daemon for its cluster negotiation addresses, and afterwards calls
 * sync, which sends a sync request to every device. Requests to another appliance are made after
 * that device's manager IP and port are written into the shared Address from CurrentEsgFactory,
 * and the saved IP and port are written back afterwards. The JdbcTemplate and transaction manager
 * come in through setters and must be set before any method here runs SQL.
 */
package com.welrizo.esg.server.group.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.exception.ConnectTimeoutException;
import com.welrizo.esg.common.exception.VersionControlFailException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.group.dto.GroupDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Unchecked is suppressed for the casts of the raw results returned by jdbcTemplate.query.
 */
@SuppressWarnings("unchecked")
public class GroupDAOImpl extends ConfigDaemonBaseDaoImpl implements GroupDAO {

	/**
	 * Created per instance from getClass(), so a subclass logs under its own class name.
	 */
	public Logger logger = Logger.getLogger(this.getClass());
	private DeviceDAO deviceDAO;
	private JdbcTemplate jdbcTemplate;
	private PlatformTransactionManager transactionManager;
	/**
	 * Type value of the show request in getPemIPs; the values of the reply are used as PEM IPs.
	 */
	private static final String ClusterNegotiationIP = "cluster_negotiation_ip";
	/**
	 * Type value of the sync request that sync sends to each device.
	 */
	private static final String eip_device_update = "eip_device_update";
	/**
	 * Keys read from the parameters of config "000021" in getAllInterfaces; their values may carry
	 * a "/..." suffix, which is stripped before comparing them with the c address.
	 */
	private static final String E1_IP_MASK = "Eth0IPMask";
	private static final String E2_IP_MASK = "Eth1IPMask";
	
	/**
	 * Stores one device's PEM IP. If the device table has any rows, it then sets pem_manage_port
	 * to '9449' on every row, since that UPDATE has no WHERE clause, and finally syncs all
	 * devices. Any exception is logged and reported as error_group_add instead of being thrown.
	 */
	public void updatePemIP(String deviceID,final String ip,final UserContext uc){
		try{
			String sql = "update dbo.esg_device_list set pem_manage_ip=? where esg_device_id=?";
			jdbcTemplate.update(sql, new PreparedStatementSetter(){
				public void setValues(PreparedStatement ps) throws SQLException {
					ps.setString(1, ip);
					ps.setString(2,deviceID);
				}
			});
			// needStatus false skips the per-device connection tests; the list is read after the
			// update.
			List<DeviceDTO> devices = getAllDevice(false,uc);
			if(devices!=null && devices.size()>0){
				sql = "update dbo.esg_device_list set pem_manage_port='9449'";
				// The statement has no placeholders, so the setter binds nothing.
				jdbcTemplate.update(sql, new PreparedStatementSetter(){
					public void setValues(PreparedStatement ps) throws SQLException {
						
					}
				});
			}
			// Runs even when devices is null or empty; sync itself does nothing for those.
			this.sync(devices,uc);
		}catch(Exception e){
			this.logger.error(e.getMessage(),e);
			this.addMessage("error_group_add");
		}
	}
	
	/**
	 * Sends a show request with Type cluster_negotiation_ip to the config daemon at the current
	 * address and returns every parameter value of a successful reply. Returns null, not an empty
	 * list, when the reply is missing or failed, and adds a UI message. An empty list means
	 * success with no parameters. The values come in HashMap iteration order, so callers that take
	 * index 0 get whichever value that order yields.
	 */
	public List<String> getPemIPs(UserContext uc) {
		List<String> dtos = null;
		HashMap<String,String> attributes = new HashMap<String,String>();
		Map<String,String> parameters = new LinkedHashMap<String,String>();
		attributes.put("Action", "show");
		parameters.put("Type", ClusterNegotiationIP);
		ConfigResponse  response = getConfigManager().getResponse(attributes, parameters);
		if(response!=null && response.isSuccess()){
			dtos = new ArrayList<String>();
			HashMap<String,String> pars = response.getParameters();
			if(pars!=null){
				Set<String> keys = pars.keySet();
				// Only the values are kept; the parameter names are dropped.
				Iterator it = keys.iterator();
				while(it.hasNext()){
					dtos.add(pars.get(it.next()));
				}
			}
		}else if(response == null){
			this.addMessage("error_response_null","configD have error occur");
			this.logger.warn("get cluster_negotiation_ip failed and the response is null");
		}
		else{
			this.addMessage("error_response_unknow","configD have error occur");
			this.logger.warn("get cluster_negotiation_ip failed and the error code is:"+response.getErrcode());
		}
		return dtos;
	}
	
	public LinkedHashMap<String,String> getAllInterfaces(UserContext uc) {
		LinkedHashMap<String,String> returnMaps = new LinkedHashMap<String,String>();
		String c_ip = getCPortAddress();
		// Inserted first, so when it survives it leads the map's iteration order.
		if(c_ip!=null && c_ip.trim().length()>0)returnMaps.put("c", c_ip);
		ConfigResponse  response = getConfigManager().getConfig("000021", null,null);
		if(response!=null && response.isSuccess()){
			HashMap<String,String> pars = response.getParamsInConfigParam();
			if(pars!=null){
				String e1_ip = pars.get(E1_IP_MASK);
				if(e1_ip!=null && e1_ip.trim().length()>0 && !"127.0.0.1".equals(e1_ip.trim()))returnMaps.put("E1", e1_ip);
				String e2_ip = pars.get(E2_IP_MASK);
				if(e2_ip!=null && e2_ip.trim().length()>0 && !"127.0.0.1".equals(e2_ip.trim()))returnMaps.put("E2", e2_ip);
				
				// This check uses the raw value, whether or not it was added to the map above.
				if(e1_ip!=null && e1_ip.trim().length()>0){
					int index = e1_ip.indexOf("/");
					if(index>0)e1_ip = e1_ip.substring(0,index);
					// c_ip may be null; equals(null) is false, so nothing is removed then.
					if(e1_ip.equals(c_ip)){
						returnMaps.remove("c");
					}
				}
				if(e2_ip!=null && e2_ip.trim().length()>0){
					int index = e2_ip.indexOf("/");
					if(index>0)e2_ip = e2_ip.substring(0,index);
					if(e2_ip.equals(c_ip)){
						returnMaps.remove("c");
					}
				}
			}
		}else if(response == null){
			this.addMessage("error_response_null","configD have error occur");
			this.logger.warn("get DLP Registration failed and the response is null");
		}
		else{
			this.addMessage("error_response_unknow","configD have error occur");
			this.logger.warn("get DLP Registration failed and the error code is:"+response.getErrcode());
		}
		return returnMaps;
	}
	
	/**
	 * Asks the config daemon at the current address for Type c_ip with a show request and returns
	 * the "ip" parameter of a successful reply. Returns null on a missing reply, a non-success
	 * result, an empty parameter map or any exception; exceptions are logged and swallowed.
	 */
	private String getCPortAddress() {
		String ip = null;
		HashMap<String,String> attributes = new HashMap<String,String>();
		Map<String,String> parameters = new LinkedHashMap<String,String>();
		attributes.put("Action", "show");
		parameters.put("Type", "c_ip");
		ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
		try {
			ConfigResponse response = getConfigManager().getResponse(
					attributes, parameters);
			if (response == null) {
				this.logger.warn("get c port ip error. ");
				return ip;
			}
			// A null result throws NullPointerException here, which the general catch below
			// handles, leaving ip null.
			if (response.getResult().equalsIgnoreCase("success")) {
				HashMap<String, String> pars = response.getParameters();
				if (pars != null && pars.size() > 0) {
					ip = pars.get("ip");
				} else {
					this.logger.warn("get C port ip error.");
				}
			} else {
				this.logger.warn("getC port ip error.");
			}
		} catch (java.lang.NumberFormatException e) {
			this.logger.error("getC port ip error.");
			e.printStackTrace();
		}catch (Exception e) {
			this.logger.error("getC port ip error.");
			e.printStackTrace();
		} 
		return ip;
	}

	/**
	 * Deletes the group rows whose name matches each entry of names, one batched DELETE per entry,
	 * then syncs all devices. Entries must be Strings because setValues casts them. A null list
	 * does nothing, not even a sync. Errors are logged and reported as error_group_add.
	 */
	public void deleteGroups(final List names,final UserContext uc) {
		try{
			if(names!=null){
				String sql = "delete from dbo.esg_group_list where name =?";
				jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter(){
					public int getBatchSize() {
						return names.size();
					}

					public void setValues(PreparedStatement ps, int i) throws SQLException {
						String name =(String) names.get(i);
						ps.setString(1,name);
					}});
				this.sync(getAllDevice(false,uc), uc);
			}
		}catch(Exception e){
			this.logger.error(e.getMessage(),e);
			this.addMessage("error_group_add");
		}
	}

	/**
	 * Joins group rows with device rows for one group name and maps each joined row to a
	 * DeviceDTO. Unlike getAllDevice, PEM IP and port are not filled in.
	 */
	public List<DeviceDTO> getDevicesByGroupName(final String name,UserContext uc) {
		List<DeviceDTO> dtos = null;
		String sql = "select * from dbo.esg_group_list a, dbo.esg_device_list b where a.device_id=b.esg_device_id and a.name=?";
		dtos = (List<DeviceDTO>)jdbcTemplate.query(sql,new PreparedStatementSetter(){
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, name);
			}
		},new ResultSetExtractor(){
			public Object extractData(ResultSet rs) throws SQLException,DataAccessException{
				List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
				while(rs.next()){
					// Some columns are read by name and some by position; positions 11 and 13
					// follow the column order of select * over both joined tables, so a column
					// change in either table shifts them.
					int id = rs.getInt("esg_id");
					String name = rs.getString("esg_name");
					String deviceId = rs.getString("esg_device_id");
					String adminIp = rs.getString("admin_manage_ip");
					int adminPort = rs.getInt("admin_manage_port");
					String primaryId = rs.getString(11);
					int modeId = rs.getInt("working_mode_id");
					// 0 maps to inactive and any other value to active; a SQL NULL reads as 0.
					int active = rs.getInt(13);
					String description = rs.getString("description");
					// getDate keeps only the date part, and toString renders it as yyyy-mm-dd.
					Date time = rs.getDate("recorded_date_time");
					String workmode = intToStringWorkmode(modeId);
					DeviceDTO dto = new DeviceDTO(id,(active==0)?false:true,deviceId,time == null ? null : time.toString(),name,workmode,adminIp,Integer.toString(adminPort),primaryId,description);
					dtos.add(dto);
				}
				return dtos;
			}
			// Codes 1, 2 and 3 map to standalone, master and slave; any other code, including 0
			// from a SQL NULL, gives null.
			private String intToStringWorkmode(int mode) {
				String str = null;
				switch (mode) {
					case 1:
						str = "standalone";				
						break;
					case 2:
						str = "master";				
						break;
					case 3:
						str = "slave";				
						break;
					default :
						break;
				}
				return str;
			}
		});
		return dtos;
	}

	/**
	 * Replaces one group in a transaction. It deletes the rows carrying the first DTO's name and
	 * inserts one row per DTO. It then fills in PEM IPs for listed devices that have none and sets
	 * pem_manage_port on all device rows. All DTOs are expected to share that first name, because
	 * only that name's old rows are deleted.
	 */
	public void updateGroup(final List<GroupDTO> dtos,final UserContext uc) {
		TransactionTemplate tt = new TransactionTemplate(this.getTransactionManager());
        tt.execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus status) {
            	// Exceptions are caught inside the callback and never rethrown; the
            	// transaction is marked rollback-only so no statement already run is committed.
            	try {
            		String sql;
                	// A null or empty list skips the delete and insert, but the PEM steps below
                	// still run.
                	if(dtos!=null && dtos.size()>0){
    					sql = "delete from dbo.esg_group_list where name=?";
    					jdbcTemplate.update(sql, new PreparedStatementSetter(){
    						public void setValues(PreparedStatement ps) throws SQLException {
    							ps.setString(1, dtos.get(0).getName());
    						}
    					});
    					sql = "insert into dbo.esg_group_list (name,device_id) values(?,?)";
    					jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter(){
    						public int getBatchSize() {
    							return dtos.size();
    						}
    	
    						public void setValues(PreparedStatement ps, int i) throws SQLException {
    							GroupDTO dto =dtos.get(i);
    							ps.setString(1, dto.getName());
    							ps.setString(2, dto.getDeviceID());
    						}
    					});
                	}
                	
                	// Read inside the transaction, so the device list reflects this connection's
                	// view.
                	List<DeviceDTO> devices = getAllDevice(false,uc);
            		Map<String,DeviceDTO> deviceMap = null;
            		if(devices!=null && devices.size()>0){
            			deviceMap = new HashMap<String,DeviceDTO>();
            			for(DeviceDTO dto : devices){
            				deviceMap.put(dto.getDeviceId(), dto);
            			}
            		}
            		List<DeviceDTO> deviceIDs = new ArrayList<DeviceDTO>();
            		if(dtos!=null){
	            		// The address must not be null here; otherwise the NullPointerException is
	            		// caught below and the transaction rolls back.
	            		Address address = CurrentEsgFactory.getCurrentESGAddress();
	            		String ip = address.getConfigDIp();
	            		String port = address.getConfigDPort();
	            		for(GroupDTO gDto : dtos){
	            			if(deviceMap!=null){
	            				DeviceDTO dDto = deviceMap.get(gDto.getDeviceID());
	            				// Only devices with a blank PEM IP are queried. Their manager IP
	            				// and port become the current address, getPemIPs runs against it,
	            				// and its first value is used. If it returns none, the DTO is
	            				// still added without a PEM IP set.
	            				if(dDto!=null && (dDto.getPemManageIP()==null || dDto.getPemManageIP().trim().equals(""))){
	            					address.setConfigDIp(dDto.getManagerIP());
	            					address.setConfigDPort(dDto.getManagerPort());
	            					CurrentEsgFactory.setCurrentESGAddress(address);
	            					List<String> pemIPS = getPemIPs(uc);
	            					DeviceDTO deviceDto = new DeviceDTO();
	            					deviceDto.setDeviceId(gDto.getDeviceID());
	            					if(pemIPS!=null && pemIPS.size()>0)deviceDto.setPemManageIP(pemIPS.get(0));
	            					deviceIDs.add(deviceDto);
	            				}
	            			}
	            		}
	            		// Writes back the IP and port saved before the loop.
	            		address.setConfigDIp(ip);
	            		address.setConfigDPort(port);
            		}
            		if(devices!=null){
                		if(devices.size()>0){
                			// No WHERE clause: every device row gets this port, but only when at
                			// least one device exists.
                			sql = "update dbo.esg_device_list set pem_manage_port='9449'";
                			jdbcTemplate.update(sql, new PreparedStatementSetter(){
        						public void setValues(PreparedStatement ps) throws SQLException {
        							
        						}
        					});
                		}
                		// Writes the collected PEM IPs in one batch keyed by device id.
                		if(deviceIDs.size()>0){
                			sql = "update dbo.esg_device_list set pem_manage_ip=? where esg_device_id=?";
                			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter(){
        						public int getBatchSize() {
        							return deviceIDs.size();
        						}

        						public void setValues(PreparedStatement ps, int i) throws SQLException {
        							DeviceDTO dto =deviceIDs.get(i);
        							ps.setString(1, dto.getPemManageIP());
        							ps.setString(2, dto.getDeviceId());
        						}
        					});
                		}
                	}
            	}catch(Exception e){
        			logger.error(e.getMessage(),e);
        			addMessage("error_group_add");
        			status.setRollbackOnly();
        		}
                return null;  // transaction committed unless marked rollback-only
            }
        });	
		// Sync runs after the transaction has finished, with a fresh device read, and only when
		// dtos is non-empty.
		if(dtos!=null && dtos.size()>0){
			sync(getAllDevice(false,uc), uc);
		}
	}

	/**
	 * Adds a group unless a row from getGroupList already has the first DTO's name, ignoring case.
	 * It then inserts the rows and fills in missing PEM IPs inside a transaction. Afterwards it
	 * syncs all devices, whether or not the transactional work raised an error.
	 */
	public void addGroup(final List<GroupDTO> dtos,final UserContext uc) {
		List<GroupDTO> groups = getGroupList(uc);
		// getGroupList also returns placeholder entries named "" for ungrouped devices. Names
		// match ignoring case, so "Prod" is rejected when "prod" exists.
		for(GroupDTO device : groups) {
			if(device.getName().equalsIgnoreCase(dtos.get(0).getName())){
				this.addMessage("error_group_name_exist");
				return;
			}
		}
		TransactionTemplate tt = new TransactionTemplate(this.getTransactionManager());
        tt.execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus status) {
            	try{
            		String sql;
                	// A null list skips every statement in the transaction.
                	if(dtos!=null){
    					sql = "insert into dbo.esg_group_list (name,device_id) values(?,?)";
    					jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter(){
    						public int getBatchSize() {
    							return dtos.size();
    						}
    	
    						public void setValues(PreparedStatement ps, int i) throws SQLException {
    							GroupDTO dto =dtos.get(i);
    							ps.setString(1, dto.getName());
    							ps.setString(2, dto.getDeviceID());
    						}
    					});
                		// Read after the insert on the same transaction, so PEM handling sees the
                		// current device rows.
                		List<DeviceDTO> devices = getAllDevice(false,uc);
                		Map<String,DeviceDTO> deviceMap = null;
                		if(devices!=null && devices.size()>0){
                			deviceMap = new HashMap<String,DeviceDTO>();
                			for(DeviceDTO dto : devices){
                				deviceMap.put(dto.getDeviceId(), dto);
                			}
                		}
                		List<DeviceDTO> deviceIDs = new ArrayList<DeviceDTO>();
	            		// Same address swap as in updateGroup: each queried device's manager IP
	            		// and port are written into the shared address, and the saved values are
	            		// written back after the loop.
	            		Address address = CurrentEsgFactory.getCurrentESGAddress();
	            		String ip = address.getConfigDIp();
	            		String port = address.getConfigDPort();
	            		for(GroupDTO gDto : dtos){
	            			if(deviceMap!=null){
	            				DeviceDTO dDto = deviceMap.get(gDto.getDeviceID());
	            				if(dDto!=null && (dDto.getPemManageIP()==null || dDto.getPemManageIP().trim().equals(""))){
	            					address.setConfigDIp(dDto.getManagerIP());
	            					address.setConfigDPort(dDto.getManagerPort());
	            					CurrentEsgFactory.setCurrentESGAddress(address);
	            					List<String> pemIPS = getPemIPs(uc);
	            					DeviceDTO deviceDto = new DeviceDTO();
	            					deviceDto.setDeviceId(gDto.getDeviceID());
	            					if(pemIPS!=null && pemIPS.size()>0)deviceDto.setPemManageIP(pemIPS.get(0));
	            					deviceIDs.add(deviceDto);
	            				}
	            			}
	            		}
	            		address.setConfigDIp(ip);
	            		address.setConfigDPort(port);
                		// Sets the port on every device row, only when at least one device exists.
                		if(devices!=null && devices.size()>0){
                			sql = "update dbo.esg_device_list set pem_manage_port='9449'";
                			jdbcTemplate.update(sql, new PreparedStatementSetter(){
        						public void setValues(PreparedStatement ps) throws SQLException {
        							
        						}
        					});
                		}
                		if(deviceIDs.size()>0){
                			sql = "update dbo.esg_device_list set pem_manage_ip=? where esg_device_id=?";
                			jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter(){
        						public int getBatchSize() {
        							return deviceIDs.size();
        						}
        
        						public void setValues(PreparedStatement ps, int i) throws SQLException {
        							DeviceDTO dto =deviceIDs.get(i);
        							ps.setString(1, dto.getPemManageIP());
        							ps.setString(2, dto.getDeviceId());
        						}
        					});
                		}
            		}
	            }catch(Exception e){
	    			logger.error(e.getMessage(),e);
	    			addMessage("error_group_add");
	    		}
                return null;  // transaction committed
            }
        });
		// Runs outside the transaction on a fresh device list.
		List<DeviceDTO> devices = getAllDevice(false,uc);
		this.sync(devices,uc);
	}
	
	/**
	 * Sends a sync request with Type eip_device_update to each device, writing its manager IP and
	 * port into the shared address before each request. IPs with no reply or a failed one are
	 * collected. A null or empty list, or a null current address, does nothing.
	 */
	private void sync(List<DeviceDTO> dtos,UserContext uc){
		if(dtos!=null && dtos.size()>0){
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			if(address!=null){
        		String ip = address.getConfigDIp();
        		String port = address.getConfigDPort();
        		String error = "";
        		for(DeviceDTO dto : dtos){
        			address.setConfigDIp(dto.getManagerIP());
        			address.setConfigDPort(dto.getManagerPort());
        			CurrentEsgFactory.setCurrentESGAddress(address);
        			HashMap<String,String> attributes = new HashMap<String,String>();
        			Map<String,String> parameters = new LinkedHashMap<String,String>();
        			attributes.put("Action", "sync");
        			parameters.put("Type", eip_device_update);
        			ConfigResponse  cr = getConfigManager().getResponse(attributes, parameters);
    				if(!(cr!=null && cr.isSuccess())){
    					error += address.getConfigDIp()+";";
    				}
        		}
        		// When any device failed, the list is logged and setToErrorPage(false) is called
        		// on the address.
        		if(!error.equals("")){
    				this.logger.warn("When send sync to configDaemon, can not connect to the following appliance:"+error);
    				address.setToErrorPage(false);
    			}
        		// Writes back the IP and port saved before the loop.
        		address.setConfigDIp(ip);
        		address.setConfigDPort(port);
			}
		}
	}
	
	/**
	 * Returns the devices whose id is not a key of getGroups, which is keyed by device id; a
	 * device in any group is left out. An empty device table gives an empty list.
	 */
	public List<DeviceDTO> getAvailableDeviceList(UserContext uc){
		List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
		List<DeviceDTO> devices = getAllDevice(false,uc);
		Map<String,GroupDTO> groups = getGroups();
		if(devices!=null && devices.size()>0){
			for(DeviceDTO dto : devices){
				if(!groups.containsKey(dto.getDeviceId())){
					dtos.add(dto);
				}
			}
		}
		return dtos;
	}
	
	/**
	 * Returns placeholder GroupDTOs (id 0, name "") for ungrouped devices first, followed by the
	 * group rows in name order. Grouped entries get the device name, PEM IP and config daemon IP
	 * and port from the matching device row. A group whose device id has no device row keeps those
	 * fields unset. Group rows are still returned when the device table is empty.
	 */
	public List<GroupDTO> getGroupList(UserContext uc) {
		List<GroupDTO> dtos = new ArrayList<GroupDTO>();
		List<DeviceDTO> devices = getAllDevice(false,uc);
		Map<String,DeviceDTO> deviceMap = null;
		if(devices!=null && devices.size()>0){
			deviceMap = new HashMap<String,DeviceDTO>();
			for(DeviceDTO dto : devices){
				deviceMap.put(dto.getDeviceId(), dto);
			}
		}
		Map<String,GroupDTO> groups = getGroups();
		Set<String> keySets = null;
		// The keys are device ids, because getGroups keys its map by device id.
		if(groups!=null && groups.size()>0)keySets = groups.keySet();
		if(keySets!=null && keySets.size()>0 && devices!=null && devices.size()>0){
			for(String deviceID : keySets){
				if(deviceMap!=null && deviceMap.get(deviceID)!=null){
					groups.get(deviceID).setDeviceName(deviceMap.get(deviceID).getName());
					groups.get(deviceID).setPemIP(deviceMap.get(deviceID).getPemManageIP());
					groups.get(deviceID).setConfigDIP(deviceMap.get(deviceID).getManagerIP());
					groups.get(deviceID).setConfigDPort(deviceMap.get(deviceID).getManagerPort());
				}
			}
		}
		if(devices!=null && devices.size()>0){
			for(DeviceDTO dto : devices){
				if(groups!=null && !groups.containsKey(dto.getDeviceId())){
					GroupDTO groupDto = new GroupDTO(0,"",dto.getDeviceId(),true);
					groupDto.setDeviceName(dto.getName());
					groupDto.setPemIP(dto.getPemManageIP());
					groupDto.setConfigDIP(dto.getManagerIP());
					groupDto.setConfigDPort(dto.getManagerPort());
					dtos.add(groupDto);
				}
			}
		}
		if(groups!=null){
			Set<Map.Entry<String, GroupDTO>> groupEntry = groups.entrySet();
			if(groupEntry!=null && groupEntry.size()>0){
				for(Map.Entry<String, GroupDTO> entry : groupEntry){
					dtos.add(entry.getValue());
				}
			}
		}
		return dtos;
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		this.deviceDAO = deviceDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return deviceDAO;
	}

	/**
	 * Reads all group rows ordered by name into a LinkedHashMap keyed by device id (column 3). If
	 * one device id appears in two rows, the later row's DTO replaces the earlier one but keeps
	 * its first position. Example: rows (A, d1) and (B, d1) leave d1 -> group B. Columns 1 to 3
	 * are read by position, so they depend on the table's column order.
	 */
	private Map<String,GroupDTO> getGroups() {
		Map<String,GroupDTO> dtos = null;
		String sql = "select * from dbo.esg_group_list order by name";
		dtos = (Map<String,GroupDTO>)jdbcTemplate.query(sql,new ResultSetExtractor(){
			public Object extractData(ResultSet rs) throws SQLException,DataAccessException{
				Map<String,GroupDTO> dtos = new LinkedHashMap<String,GroupDTO>();
				while(rs.next()){
					int id = rs.getInt(1);
					String name = rs.getString(2);
					String deviceId = rs.getString(3);
					GroupDTO dto = new GroupDTO(id,name,deviceId,false);
					dtos.put(deviceId, dto);
				}
				return dtos;
			}
		});
		return dtos;
	}

	/**
	 * Every query and update in this class runs through this template.
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}
	
	/**
	 * Selects the columns explicitly, so positions 1 to 12 follow the select list. PEM IP and port
	 * are set after construction. With needStatus true, each device is also passed to
	 * testConnectionStatus, one connection test per device.
	 */
	public List<DeviceDTO> getAllDevice(boolean needStatus,UserContext userContext){
		List<DeviceDTO> dtos = new ArrayList<DeviceDTO>(); 
		String sql = "select esg_id,esg_name,esg_device_id,admin_manage_ip,admin_manage_port,pem_manage_ip,pem_manage_port,primary_device_id,working_mode_id,active,description,recorded_date_time from dbo.esg_device_list";
		dtos = new ArrayList<DeviceDTO>();
		dtos =  (List<DeviceDTO>)jdbcTemplate.query(sql,new ResultSetExtractor(){
			public Object extractData(ResultSet rs) throws SQLException,DataAccessException{
				List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
				while(rs.next()){
					int id = rs.getInt(1);
					String name = rs.getString(2);
					String deviceId = rs.getString(3);
					String adminIp = rs.getString(4);
					int adminPort = rs.getInt(5);
					String primaryId = rs.getString(8);
					int modeId = rs.getInt(9);
					int active = rs.getInt(10);
					String description = rs.getString(11);
					Date time = rs.getDate(12);
					String workmode = intToStringWorkmode(modeId);
					// A SQL NULL port reads as 0 and becomes the string "0".
					DeviceDTO dto = new DeviceDTO(id,(active==0)?false:true,deviceId,time == null ? null : time.toString(),name,workmode,adminIp,Integer.toString(adminPort),primaryId,description);
					dto.setPemManageIP(rs.getString(6));
					dto.setPemManagePort(rs.getString(7));
					dtos.add(dto);
				}
				return dtos;
			}
			private String intToStringWorkmode(int mode) {
				String str = null;
				switch (mode) {
					case 1:
						str = "standalone";				
						break;
					case 2:
						str = "master";				
						break;
					case 3:
						str = "slave";				
						break;
					default :
						break;
				}
				return str;
			}
		});
		if(dtos!=null && needStatus){
			for(DeviceDTO dto: dtos){
				testConnectionStatus(dto,userContext);
			}
		}
		return dtos;
	}
	
	/**
	 * Test the connection status to the newly target appliance.
	 * 
	 * @param dto
	 * @param context
	 */
	public void testConnectionStatus(DeviceDTO dto,UserContext context) {
		// Clears the error sign before each test.
		CurrentEsgFactory.setErrorSign(false);
		try {
			// A non-numeric manager port makes parseInt throw NumberFormatException, which is
			// caught below and reported as IP_ERROR.
			ConfigResponse configResponse = ConfigDManagerImpl
					.getDataBaseParamConfig("000026", null, null, dto.getManagerIP(), Integer.parseInt(dto.getManagerPort()), 120000);
			if (configResponse != null && configResponse.isSuccess()) {
				dto.setManagerStatus("connected");
			} else {
				// A missing or failed reply becomes a plain Exception, which falls through to
				// IP_ERROR.
				throw new Exception();
			}
		} catch (Exception e) {
			logger.error("connection test fail");
			dto.setManagerStatus("unconnected");
			// getClass().equals matches only the exact class, so a subclass of these exceptions is
			// reported as IP_ERROR.
			if (e.getClass().equals(ConnectAuthFailedException.class)) {
				dto.setUnconnectionedReason("AUTH");
			} else if (e.getClass()
					.equals(ConnectTimeoutException.class)) {
				dto
						.setUnconnectionedReason("TIMEOUT");
			} else if (e.getClass().equals(VersionControlFailException.class)) {
				dto.setUnconnectionedReason("VERSION_CONTROL");
			} else {
				dto.setUnconnectionedReason("IP_ERROR");
			}
		}
	}
	
}
