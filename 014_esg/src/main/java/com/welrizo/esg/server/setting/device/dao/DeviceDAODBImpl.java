/*
 * Keeps the list of managed appliances in the esg_device_list table and in a cache entry named
 * DEVICE_LIST. It adds, edits, copies and removes appliances by exchanging requests with each
 * appliance's configuration daemon. Many appliance calls save the shared current address from
 * CurrentEsgFactory, point it at one device with setIpAndPort, send a request built by
 * ConfigRequestManager and then put the saved address back, so these methods change shared state
 * while they run. Adding runs getAppliance, then registerDeviceToConfigD (which expands a master
 * into its secondaries), then pushes log-database and subscription settings to primaries, then
 * addDeviceToDB, then the max-limitation files. Table changes are followed by resetDeviceList,
 * which reloads the cache and notifies each stored appliance. Work modes are stored as ids 1
 * standalone, 2 master and 3 slave.
 */
package com.welrizo.esg.server.setting.device.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.exception.AddDeviceDatabaseFailException;
import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.exception.ConnectTimeoutException;
import com.welrizo.esg.common.exception.DeviceExistException;
import com.welrizo.esg.common.exception.DeviceIdNotEqualException;
import com.welrizo.esg.common.exception.HostNameEqualException;
import com.welrizo.esg.common.exception.HostNameIsNullException;
import com.welrizo.esg.common.exception.SlaveDeviceExistException;
import com.welrizo.esg.common.exception.SlaveException;
import com.welrizo.esg.common.exception.VersionControlFailException;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.ClientType;
import com.welrizo.esg.common.factory.ConfigSecurityUtil;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.SubscriptionDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.daemonservices.config.ConfigRequestManager;
import com.welrizo.esg.server.daemonservices.config.ConfigResponse;
import com.welrizo.esg.server.daemonservices.config.ConfigResponseManager;
import com.welrizo.esg.server.daemonservices.config.DynamicParam;
import com.welrizo.esg.server.log.database.dao.LogDatabaseDAO;
import com.welrizo.esg.server.setting.cluster.dao.ClusterModeDAO;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAO;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAOImpl;
import com.welrizo.esg.server.util.PortCommunication;
import com.welrizo.esg.server.util.XMLUtil;
import com.welrizo.esg.utils.AzureLogUtil;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.DeviceVersionUpdateUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.sourceforge.jtds.jdbcx.JtdsDataSource;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Relies on injected collaborators: jdbcTemplate and transactionManager for the database,
 * clusterModeDAO for cluster trees and saving, and subscriptionDAO for license notifications.
 * getCacheManager, getConfigManager, getFileManager and addMessage are not defined here and are
 * reached through the base class. Most failures reach callers as null or false returns plus a
 * message key added with addMessage, rather than as exceptions.
 */
public class DeviceDAODBImpl extends ConfigDaemonBaseDaoImpl implements
		com.welrizo.esg.server.setting.device.dao.DeviceDAO {

	/** The Constant log. */
	public static final Logger log = Logger
			.getLogger(DeviceDAODBImpl.class);

	/**
	 * Parameter names used as keys in requests to the configuration daemon and in its replies.
	 * HashMap lookups are case-sensitive, so each spelling here, including the lowercase
	 * description and hostname, has to match the key the replies carry exactly.
	 */
	private static String License = "License";

	private static String APIVersion = "APIVersion";

	private static String DeviceID = "DeviceID";

	private static String WorkMode = "WorkMode";

	private static String Description = "description";

	private static String DevicePlatform = "DevicePlatform";

	private static String Hostname = "hostname";

	private static String IP = "IP";

	private static String State = "State";

	/**
	 * Used only by getLocalApplianceInfo, together with DEFAULT_PROXY_PORT, to reach a
	 * configuration daemon on the same host.
	 */
	private static String LOOPBACK_IP = "127.0.0.1";

	private static String ESG = "ESG";

    /**
     * Used by mappingPlatform, together with EMAIL and ESG. Text from either marker onward is cut
     * off, then this prefix is put in front of what is left.
     */
    private static String PLATFORM_PREFIX = "Email Security - ";

	private static String EMAIL = "email";

	/**
	 * Column name shared by the select in getDevicesFromDb and the insert in addDeviceToDB. The
	 * value is stored as 1 or 0, and any non-zero value is read back as true.
	 */
	private static String COLUMN_BLOCK_WHEN_EXPIRE = "block_when_license_expire";

	private static String DEFAULT_PROXY_PORT = "6671";

	/** The device list table name. */
	private static String DEVICE_LIST_TABLE_NAME = "dbo.esg_device_list";
	
	/**
	 * Holds one row per admin name and user type, with the device id that admin last accessed. It
	 * is read and written only by the last-access methods near the end of the class.
	 */
	private static String ADMIN_LAST_ACCESS_DEVICE = "dbo.esg_admin_device_last_access";

	/** The subscription dao. */
	private UpdateSettingDAO subscriptionDAO;

	/** The log database dao. */
	private LogDatabaseDAO logDatabaseDAO;

	/** The jdbc template. */
	private JdbcTemplate jdbcTemplate;

	/** The cluster mode dao. */
	private ClusterModeDAO clusterModeDAO;

	/**
	 * @return the clusterModeDAO
	 */
	public ClusterModeDAO getClusterModeDAO() {
		return clusterModeDAO;
	}

	/**
	 * @param clusterModeDAO
	 *            the clusterModeDAO to set
	 */
	public void setClusterModeDAO(ClusterModeDAO clusterModeDAO) {
		this.clusterModeDAO = clusterModeDAO;
	}

	/** The logger. */
	public Logger logger = Logger.getLogger(DeviceDAODBImpl.class);

	/** The transaction manager. */
	private PlatformTransactionManager transactionManager;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welrizo.esg.server.setting.device.dao.DeviceDAO#commit()
	 */
	@Override
	public void commit() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welrizo.esg.server.setting.device.dao.DeviceDAO#revert()
	 */
	@Override
	public void revert() {

	}

	/**
	 * Returns the subscription read through PropertiesFactory, or null when that read throws. The
	 * exception is only printed, so callers see null and cannot tell a failed read from a missing
	 * subscription.
	 */
	public String getLicense() {
		String license = null;
		try {
			license = PropertiesFactory.getSubscriptionFromEIP();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return license;

	}
	
	@Override
	public List<DeviceDTO> getAllAzureDevice(UserContext userContext){
		return getAllDeviceByType(true, userContext);
	}
	
	@Override
	public List<DeviceDTO> getAllOnPremiseDevice(UserContext userContext){
		return getAllDeviceByType(false, userContext);
	}
	
	/**
	 * Filters the full list by isAzure. getAllDevice is called with needStatus true, so each
	 * listing here contacts every stored appliance to refresh its connection status before
	 * filtering. A null or empty device list gives an empty result, never null.
	 */
	private List<DeviceDTO> getAllDeviceByType(boolean azure, UserContext userContext){
		List<DeviceDTO> result = new ArrayList<DeviceDTO>();
		List<DeviceDTO> list = getAllDevice(true, userContext);
		if(null!=list && list.size()>0){
			for(DeviceDTO deviceDTO : list){
				if(azure){
					if(deviceDTO.isAzure()){
						result.add(deviceDTO);
					}
				}else{
					if(!deviceDTO.isAzure()){
						result.add(deviceDTO);
					}
				}
			}
		}
		AzureLogUtil.log("get all "+(azure?"azure":"onPremise")+" devicelist:"+result, logger);
		return result;
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	public List<DeviceDTO> getAllDevice(boolean needStatus,
			UserContext userContext) {
		// resetDeviceList and clearDeviceListCacheForUpdating set this entry to null, and that
		// null is what sends the next call down the reload path below.
		List<DeviceDTO> dtos = (List<DeviceDTO>) getCacheManager().getValue(
				"DEVICE_LIST");
		if (dtos == null) {
			logger.warn("getAllDevice from cacheManager is null, so reload from db.");
			// getDevicesFromDb returns null on a database error. That null is then cached, so the
			// next call comes back through this same reload path and tries the database again.
			dtos = getDevicesFromDb();
			if (dtos != null) {
				// Counts rows with a null or empty shared key. The license is written to the rows
				// only when none of them has a key and a license is available. Example: three rows
				// without keys and a license present give three updateDeviceSharedKey calls and
				// then a fresh read. If one of the three rows has a key, nothing is written. An
				// empty list counts as zero of zero, so it also matches, but it only triggers a
				// second read.
				int numberOfNullSharedKey = 0;
				for (DeviceDTO dto : dtos) {
					if (dto.getShareKey() == null
							|| dto.getShareKey().equals("")) {
						numberOfNullSharedKey++;
					}
				}
				String license = null;
				try {
					license = PropertiesFactory.getSubscriptionFromEIP();
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
				if (numberOfNullSharedKey == dtos.size()
						&& (license != null && !license.equals(""))) {
					logger.info("set shared for all device when update from EAP1");
					for (DeviceDTO dto : dtos) {
						if (dto.getShareKey() == null
								|| dto.getShareKey().equals("")) {
							dto.setShareKey(license);
							this.updateDeviceSharedKey(dto, userContext);
						}
					}
					// Re-reads the table so that the cached list reflects the keys as stored, not
					// only the in-memory changes made in the loop above.
					dtos = getDevicesFromDb();
				}
			}
			getCacheManager().setValue("DEVICE_LIST", dtos);
		}
		// the status is only queried from the devices when needStatus is set
		if (dtos != null && needStatus) {
			// The address saved here is put back after the loop. testConnectionStatus does not
			// restore it itself, and it reads the current address for the client type and the
			// device id.
			Address current = CurrentEsgFactory.getCurrentESGAddress();
			String ip = current.getConfigDIp();
			String port = current.getConfigDPort();
			String currentDeviceId = current.getDeviceId();

			logger.info("current ip and port  :" + current.getConfigDIp() + ":"
					+ current.getConfigDPort());
			for (DeviceDTO dto : dtos) {
				// Points the shared address at this device before testing it. Each test therefore
				// sees that device as the current one when it reads the current address.
				CurrentEsgFactory.setIpAndPort(dto.getManagerIP(),
						dto.getManagerPort(), dto.getDeviceId());
				testConnectionStatus(dto, userContext);
			}
			// restore the ip and port address
			CurrentEsgFactory.setIpAndPort(ip, port, currentDeviceId);
		}
		// Runs whether or not needStatus is set. Devices still missing deploy platform info are
		// therefore contacted even on a plain listing without status.
		syncDeployPlatformModeInfo(dtos, userContext);
		logger.info("all devices from getAllDevice:" + dtos);
		return dtos;
	}
	
	//sync deployPlatform and deployMode from appliance
	private void syncDeployPlatformModeInfo(List<DeviceDTO> devices, UserContext userContext){
		List<DeviceDTO> tempDevices = new ArrayList<DeviceDTO>();
		if(null == devices || devices.isEmpty()){
			logger.info("devices is empty, it will return!");
			return;
		}
		for(DeviceDTO device : devices){
			//we will call appliance to check its deployment info
			if(device.getDeployPlatformInfo() == null){
				tempDevices.add(device);
			}
		}
		if(null == tempDevices || tempDevices.isEmpty()){
			logger.info("devices without deployPlatform is empty, it will return!");
			return;
		}
		
		//restore to pem current info when return
		Address current = CurrentEsgFactory.getCurrentESGAddress();
		String ip = current.getConfigDIp();
		String port = current.getConfigDPort();
		String currentDeviceId = current.getDeviceId();

		logger.info("current ip and port  :" + current.getConfigDIp() + ":"+ current.getConfigDPort());
		
		AzureLogUtil.log("following devices need to sync deployPlatform, devices:"+tempDevices, logger);
		for(DeviceDTO dto : tempDevices){
			// For the PEM client type, the address comes from PortCommunication.getCommunicationIp
			// instead of the stored manager IP. The same choice is made again inside
			// testConnectionStatus.
			ClientType ct = CurrentEsgFactory.getCurrentESGAddress().getClientType();
            if(ClientType.PEM.equals(ct)){
            	AzureLogUtil.log("it will be called to update deployment info by pem!", logger);
            	String communicateIp = PortCommunication.getCommunicationIp(dto, currentDeviceId);
            	AzureLogUtil.log("pem call update platform and mode, communicate ip:"+communicateIp+", deviceId:"+dto.getDeviceId(), logger);
            	CurrentEsgFactory.setIpAndPort(communicateIp,
        				dto.getManagerPort(), dto.getDeviceId());
            }else{
            	CurrentEsgFactory.setIpAndPort(dto.getManagerIP(),
        				dto.getManagerPort(), dto.getDeviceId());
            	AzureLogUtil.log("it will sync deployPlatform and deployMode for device:"+dto.getManagerIP(), logger);
            }
            
            testConnectionStatus(dto, userContext);
		}
		CurrentEsgFactory.setIpAndPort(ip, port, currentDeviceId);
	}
	
	private List<DeviceDTO> getDevicesFromDb() {
		logger.info("get all devices from database");

		// Columns 1 to 13 are read by position below, so the order of the first thirteen names in
		// this select must not change. The later columns are read by name.
		String sql = "select esg_id,esg_name,esg_device_id,admin_manage_ip,admin_manage_port,primary_device_id,working_mode_id,active,description,recorded_date_time,shared_key,pem_manage_ip, pem_manage_port,device_version,device_c_port_ip,device_e1_port_ip,device_e2_port_ip, deploy_platform, deploy_mode, "
				+ COLUMN_BLOCK_WHEN_EXPIRE + " from " + DEVICE_LIST_TABLE_NAME;
		List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
		try {
			dtos = (List<DeviceDTO>) jdbcTemplate.query(sql,
					new ResultSetExtractor() {

						@Override
						public Object extractData(ResultSet rs)
								throws SQLException, DataAccessException {

							List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
							while (rs.next()) {
								int id = rs.getInt(1);
								String name = rs.getString(2);
								String deviceId = rs.getString(3);

								String adminIp = rs.getString(4);
								// getInt returns 0 for a SQL NULL port, and that 0 becomes the
								// string "0" in the DTO.
								int adminPort = rs.getInt(5);

								String primaryId = rs.getString(6);

								int modeId = rs.getInt(7);

								// The active column is stored as an int. Any non-zero value is
								// passed to the DTO as true.
								int active = rs.getInt(8);

								String description = rs.getString(9);

								Date time = rs.getDate(10);

								String deviceVersion = rs
										.getString("device_version");
								String cPortIp = rs
										.getString("device_c_port_ip");
								String e1PortIp = rs
										.getString("device_e1_port_ip");
								String e2PortIp = rs
										.getString("device_e2_port_ip");
								int blockWhenExp = rs
										.getInt(COLUMN_BLOCK_WHEN_EXPIRE);
								// Unknown mode ids map to a null work mode. This includes the 0
								// that strToIntWorkmode stores for a null or unrecognised mode.
								String workmode = intToStringWorkmode(modeId);

								if (description == null
										|| description.equals("")) {
									// An empty description is replaced by the admin IP. That IP
									// may itself be null.
									description = adminIp;
								}
								// A null recorded_date_time gives a null date string for that
								// row only.
								DeviceDTO dto = new DeviceDTO(id, active != 0,
										deviceId, time == null ? null : time.toString(), name,
										workmode, adminIp,
										Integer.toString(adminPort),
										primaryId, description);

								dto.setShareKey(rs.getString(11));
								dto.setPemManageIP(rs.getString(12));
								dto.setPemManagePort(rs.getString(13));
								// Hostname starts out as the stored name. testConnectionStatus may
								// overwrite it with the hostname the appliance reports.
								dto.setHostname(name);
								dto.setVersion(deviceVersion);
								dto.setC_port_ip(cPortIp);
								dto.setE1PortIP(e1PortIp);
								dto.setE2PortIP(e2PortIp);
								dto.setDeployPlatformInfo(rs
										.getString("deploy_platform"));
								dto.setDeployMode(rs.getString("deploy_mode"));
								// The int flag becomes a boolean, and any non-zero value means the
								// device blocks when its license expires.
								dto.setBlockWhenLicenseExpire(blockWhenExp != 0);
								dtos.add(dto);
							}

							return dtos;
						}

						// Inverse of strToIntWorkmode: 1 gives standalone, 2 gives master, 3 gives
						// slave, and any other id gives null.
						private String intToStringWorkmode(int mode) {
							String workmode = null;
							switch (mode) {
							case 1:
								workmode = "standalone";
								break;
							case 2:
								workmode = "master";
								break;
							case 3:
								workmode = "slave";
								break;
							default:
								break;
							}
							return workmode;

						}
					});

		} catch (Throwable t) {
			// Any failure, even an Error, yields null rather than an empty list. getDevicesNum
			// relies on this null to tell a failed read (-1) from an empty table (0).
			logger.error(t, t);
			logger.error("db error when get all device");
			return null;
		}
		return dtos;
	}

	@Override
	public void testConnectionStatus(DeviceDTO dto, UserContext context) {
		// Clears the shared error sign before the exchange. setHaveSocketError(false) at the end
		// clears the socket flag whatever the outcome.
		CurrentEsgFactory.setErrorSign(false);
		String communicationIp = null;
		try {

			HashMap<String, String> attributes = new HashMap<String, String>();
			Map<String, String> parameters = new LinkedHashMap<String, String>();

			// This is the show eip_registration request, also built by getAppliance,
			// getApplianceFirstPage, editDeviceToConfigD, getOnboxDeviceList and
			// getLocalApplianceInfo. APIVersion and License are sent with empty values.
			attributes.put("Action", "show");
			parameters.put("Type", "eip_registration");
			parameters.put(APIVersion, "");
			parameters.put(License, "");
			byte[] request = ConfigRequestManager
					.getCommonConfigRequest(attributes, parameters);

			String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
			ClientType ct = CurrentEsgFactory.getCurrentESGAddress().getClientType();
            // PEM clients reach the device through the address from
            // PortCommunication.getCommunicationIp. Other clients use the stored manager IP
            // directly.
            if(ClientType.PEM.equals(ct)){
            	AzureLogUtil.log("it will be called to update deployment info by pem!", logger);
            	communicationIp = PortCommunication.getCommunicationIp(dto, currentDeviceId);
            	AzureLogUtil.log("pem call update platform and mode, communicate ip:"+communicationIp+", deviceId:"+dto.getDeviceId(), logger);
            }else{
            	communicationIp = dto.getManagerIP();
            	AzureLogUtil.log("Manager call update platform and mode, communicate ip:"+communicationIp+", deviceId:"+dto.getDeviceId(), logger);
            }
            
			ConfigResponse configResponse = ConfigResponseManager.getConfigResponseForRegister(
					request, communicationIp, Integer.parseInt(dto
							.getManagerPort()), 120000);
			if (configResponse == null || !configResponse.isSuccess()) {
				// A null or unsuccessful reply is turned into a plain Exception so that the catch
				// block marks the device unconnected with reason IP_ERROR.
				throw new Exception();
			} else {
				String deviceIdFromAppliance = null;
				HashMap<String, String> pars = configResponse.getParameters();
				if (pars == null) {
					logger.warn("configs should not be null");
				} else {

					if (pars.get(DeviceID) != null) {
						deviceIdFromAppliance = pars.get(DeviceID);
					} else {
						logger.warn("device id  should not be null");
					}
					// Description is overwritten even when the reply has no such key, which leaves
					// null in the DTO.
					String description = pars.get(Description);

					dto.setDescription(description);
					// updatePlatformInfo sends a second request, deploy_platform_mode. That
					// request fills the deploy platform and mode, so each status test costs two
					// round trips.
					updatePlatformInfo(pars, dto);
					String hostname = pars.get(Hostname);
					// A missing or empty hostname in the reply falls back to the stored name.
					if (hostname != null && !hostname.equals("")) {
						dto.setHostname(pars.get(Hostname));
					} else {
						dto.setHostname(dto.getName());
					}
				}
				String eipDeviceId = dto.getDeviceId();

				// The device counts as connected only if the appliance returns a device id equal
				// to the stored one. A missing id in the reply and a different appliance answering
				// at that address both give unconnected with reason different_deviceId.
				if (deviceIdFromAppliance != null && eipDeviceId != null
						&& deviceIdFromAppliance.equals(eipDeviceId)) {
					dto.setManagerStatus("connected");
					dto.setUnconnectionedReason("");
				} else {
					logger
							.warn("eip device-id is different from appliance id");
					dto.setManagerStatus("unconnected");
					dto
							.setUnconnectionedReason("different_deviceId");
				}

			}

		} catch (Exception e) {
			logger.error("connection test fail", e);
			dto.setManagerStatus("unconnected");
			// Reasons are chosen by exact class, not instanceof. A subclass of one of these
			// exceptions therefore falls through to IP_ERROR.
			if (e.getClass().equals(ConnectAuthFailedException.class)) {
				dto.setUnconnectionedReason("AUTH");
			} else if (e.getClass().equals(ConnectTimeoutException.class)) {
				dto.setUnconnectionedReason("TIMEOUT");
			} else if (e.getClass().equals(VersionControlFailException.class)) {
				dto.setUnconnectionedReason("VERSION_CONTROL");
			}  else if (e.getClass().equals(DeviceIdNotEqualException.class)) {
				// device id is not equals
				dto.setUnconnectionedReason("different_deviceId");
			}else {
				dto.setUnconnectionedReason("IP_ERROR");
			}
		}
		CurrentEsgFactory.setHaveSocketError(false);
		// The version set here comes from CurrentEsgFactory.getDeviceVersion on every path, not
		// from the appliance reply.
		dto.setVersion(CurrentEsgFactory.getDeviceVersion());
	}

	@Override
	public DeviceDTO getDeviceById(String id, UserContext userContext) {
		DeviceDTO returnDto = null;
		// Lists without status and then tests only the matching device. The caller gets a
		// copySelef copy carrying the fresh status, or null when no stored device id matches.
		List<DeviceDTO> dtos = getAllDevice(false, userContext);
		for (DeviceDTO dto : dtos) {
			if (dto.getDeviceId().equals(id)) {
				testConnectionStatus(dto, userContext);
				returnDto = dto.copySelef();
				return returnDto;
			}
		}
		return null;
	}

	/**
	 * Registers a new appliance, and for a master its secondaries too, then stores all of them. On
	 * success it returns the list from registerDeviceToConfigD, with secondaries first and the
	 * added device last. On any exception it sets a reason on dto and returns null. The list
	 * argument is not read.
	 */
	public List<DeviceDTO> addDevice(List<DeviceDTO> list, DeviceDTO dto,
			String license) {
		List<DeviceDTO> dtos = null;
		try {
			
			AzureLogUtil.log("begin to register appliance:"+dto+" to configD!", logger);
			// registerDeviceToConfigD works on a copy of dto. The only change it makes to dto
			// itself is the name, which it sets to the appliance hostname.
			dtos = registerDeviceToConfigD(dto);
			AzureLogUtil.log("after register appliance:"+dtos+" to configD!", logger);
			if (dtos == null) {
				throw new Exception();
			} else {
				for (DeviceDTO ddto : dtos) {
					// Every returned device, secondaries included, gets the caller's license and
					// block flag before anything is pushed or stored.
					ddto.setShareKey(license);
					ddto.setBlockWhenLicenseExpire(dto.isBlockWhenLicenseExpire());

					// Log database and subscription settings are pushed only to a master or
					// standalone device. Secondaries receive neither here.
					if (ddto.getWorkingMode()
							.equals("master")
							|| ddto.getWorkingMode().equals(
									"standalone")) {
						AzureLogUtil.log("added appliance mode is primary or standAlone mode!", logger);
						LogDatabaseDTO dbDto = PropertiesFactory
								.getDBInfoFromEIP();
						if (dbDto != null) {
							AzureLogUtil.log("Since we not support point to site vpn anymore at azure, we just to keep sync database configuration, databaseIp:"+dbDto.getServer(), logger);
							// setDBInfoToDevice throws AddDeviceDatabaseFailException on an
							// unsuccessful reply. That aborts the add before anything is stored
							// and is reported through the message
							// error_device_connect_set_database.
							setDBInfoToDevice(ddto, dbDto);
						}
						// A blank license skips the subscription push. If the token notification
						// fails, the device is marked licenseSetSucc false, and addDeviceToDB then
						// stores a null shared key for it.
						if (license != null && !license.trim().equals("")) {
							SubscriptionDTO licenseDto = new SubscriptionDTO();
							licenseDto.setSubscriptionKey(license);
							licenseDto.setBlockWhenExpires(dto.isBlockWhenLicenseExpire());
							AzureLogUtil.log("sync license, token and hes setting to appliance:"+ddto, logger);
							setSubscriptionToDevice(ddto, licenseDto);
						}
					}
					ddto.getWorkingMode();
				}
				
				AzureLogUtil.log("add appliance to database, appliances:"+dtos, logger);
				// The insert comes after all pushes, so a push failure leaves no row for any of
				// the devices in this registration.
				addDeviceToDB(dtos);

				AzureLogUtil.log("get max limitation for appliances:"+dtos, logger);
				// The result is only logged. Failing to fetch the limitation files does not undo
				// the add, and the method still returns the list.
				boolean result = getMaxLimitation(dtos);
				if (result) {
					logger.info("get max limitation success");
				} else {
					logger.warn("get max limitation failed");
				}
			}

		} catch (Exception e) {
			logger.error("fail to add device", e);
			// Every failure adds error_device_add_space first. AddDeviceDatabaseFailException adds
			// a second message and leaves the unconnected reason unset.
			addMessage("error_device_add_space");
			dto.setManagerStatus("unconnected");
			if (e.getClass().equals(ConnectAuthFailedException.class)) {
				dto.setUnconnectionedReason("AUTH");
			} else if (e.getClass().equals(ConnectTimeoutException.class)) {
				dto.setUnconnectionedReason("TIMEOUT");
			} else if (e.getClass().equals(SlaveException.class)) {
				dto.setUnconnectionedReason("SLAVE");
			} else if (e.getClass().equals(VersionControlFailException.class)) {
				dto.setUnconnectionedReason("VERSION_CONTROL");
			} else if (e.getClass().equals(DeviceExistException.class)) {
				// the device has been existed in eip
				dto.setUnconnectionedReason("ip_exist");
			} else if (e.getClass().equals(HostNameEqualException.class)) {
				// add or edit device, the hostname is equal
				dto.setUnconnectionedReason("hostname_exist");
			} else if (e.getClass().equals(SlaveDeviceExistException.class)) {
				// reqister device is slave . can't be register to slave
				dto.setUnconnectionedReason("FAIL_REASON_SLAVE_EXIST");
			} else if(e.getClass().equals(HostNameIsNullException.class)){
				// the hostname of current device on cluster is null
				dto.setUnconnectionedReason("hostname_Is_null");
			} else if(e.getClass().equals(AddDeviceDatabaseFailException.class)) {
				// set database for current device fail
				addMessage("error_device_connect_set_database");
			} else {
				dto.setUnconnectionedReason("IP_ERROR");
			}
			dto.setVersion(CurrentEsgFactory.getDeviceVersion());

			return null;
		}
		return dtos;
	}
	
	/**
	 * Temporarily repoints the shared jdbcTemplate at the database described by logDatabase and
	 * runs copyDevices there. The finally block restores the original data source, even when
	 * copyDevices throws. While this runs, any other use of this jdbcTemplate also goes to the new
	 * database.
	 */
	@Override
	public boolean copyDevicesForMixedMode(List<DeviceDTO> list, LogDatabaseDTO logDatabase){
		DataSource originDatasource = jdbcTemplate.getDataSource();
		AzureLogUtil.log("existing old datasource:"+originDatasource, logger);
		try{
			AzureLogUtil.log("create new datasource for mixed mode new database ip:"+logDatabase.getServer(), logger);
			JtdsDataSource newDatasource = new JtdsDataSource();
			newDatasource.setUser(logDatabase.getUsername());
			newDatasource.setPassword(logDatabase.getPassword());
			newDatasource.setServerName(logDatabase.getServer());
			newDatasource.setPortNumber(logDatabase.getPort());
			newDatasource.setDatabaseName(logDatabase.getDatabaseName());
			if (logDatabase.isUseSsl()) {
				// Encryption setting for the jTDS data source: require when logDatabase asks for
				// SSL, otherwise off.
				newDatasource.setSsl("require");
			} else {
				newDatasource.setSsl("off");
			}
			
			//here set datasource to jdbcTemplate, so next logic will be triggered to new database.
			jdbcTemplate.setDataSource(newDatasource);
			AzureLogUtil.log("update to new datasource "+newDatasource+" and invoke copyDevices logic!", logger);
			return copyDevices(list);
		}finally{
			AzureLogUtil.log("mixed mode, we will revert to old datasource:"+originDatasource, logger);
			jdbcTemplate.setDataSource(originDatasource);
		}
	}
	
	@Override
	public boolean copyDevices(List<DeviceDTO> list) {
		try {
			// A null or empty list returns false before the transaction starts. The table is
			// therefore never cleared when there is nothing to put back.
			if(null == list || list.isEmpty()){
				return false;
			}
			final List<DeviceDTO> flist = list;
			TransactionTemplate tt = new TransactionTemplate(
					getTransactionManager());

			tt.execute(new TransactionCallback() {

				@Override
				public Object doInTransaction(TransactionStatus status) {
					try {
						// delete all devices first, then insert the list
						String sql = "delete from " + DEVICE_LIST_TABLE_NAME;
						AzureLogUtil.log("it will clean all records,  sql:"+sql, logger);
						jdbcTemplate.execute(sql);
						
						addDeviceToDB(flist);

					} catch (Exception e) {
						// Marking rollback and rethrowing undoes the delete when the insert fails,
						// so the table keeps its previous rows. The rethrown exception reaches the
						// outer catch, which adds error_device_add_space and returns false.
						status.setRollbackOnly();
						logger.error("fail to copy device", e);
						throw new RuntimeException(e);
					}
					return null;
				}
			});
		} catch (Exception e) {
			logger.error("fail to add device", e);
			addMessage("error_device_add_space");
			return false;
		}
		return true;
	}
	
	/**
	 * Inserts the devices in one JDBC batch; a null or empty list does nothing. esg_id, active and
	 * recorded_date_time are not among the inserted columns. As a side effect, the shared key and
	 * version on each DTO are changed to the values that get stored.
	 */
	private void addDeviceToDB(final List<DeviceDTO> copyDtos){
		if(null == copyDtos || copyDtos.isEmpty()){
			return;
		}
		String sql = "insert into "
				+ DEVICE_LIST_TABLE_NAME
				+ "( esg_name,esg_device_id,admin_manage_ip,admin_manage_port,primary_device_id,working_mode_id,description,shared_key,device_version,deploy_platform,deploy_mode,"+COLUMN_BLOCK_WHEN_EXPIRE+") values(?,?,?,?,?,?,?,?,?,?,?,?)";
		AzureLogUtil.log("add device to database, sql:"+sql+", all added devices:"+copyDtos, logger);
		jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

			@Override
			public int getBatchSize() {
				return copyDtos.size();
			}

			// Maps work modes to ids: standalone 1, master 2, slave 3. Null, empty or other text
			// gives 0, which getDevicesFromDb reads back as a null mode.
			private int strToIntWorkmode(String mode) {
				int modeId = 0;
				if (mode != null && !mode.equals("")) {
					if (mode.equals("master"))
						modeId = 2;
					else if (mode.equals("standalone"))
						modeId = 1;
					else if (mode.equals("slave"))
						modeId = 3;
				}
				return modeId;
			}

			@Override
			public void setValues(PreparedStatement ps, int i)
					throws SQLException {
				DeviceDTO dto = copyDtos.get(i);
				// The hostname, not the display name, goes into esg_name. getDevicesFromDb later
				// uses esg_name as both the name and the hostname.
				ps.setString(1, dto.getHostname());
				ps.setString(2, dto.getDeviceId());
				ps.setString(3, dto.getManagerIP());
				// A null or non-numeric manager port throws NumberFormatException here, which
				// fails the whole batch.
				ps.setInt(4, Integer.parseInt(dto.getManagerPort()));
				ps.setString(5, dto.getPrimaryId());
				int mode = strToIntWorkmode(dto.getWorkingMode());
				ps.setInt(6, mode);
				ps.setString(7, dto.getDescription());
				// Devices whose subscription push failed are stored with a null shared key. The
				// DTO is changed to null as well, not only the stored value.
				if (!dto.isLicenseSetSucc()) {
					dto.setShareKey(null);
				}
				ps.setString(8, dto.getShareKey());
				// the stored version is the current device version, not the one reported by the appliance
				dto.setVersion(CurrentEsgFactory.getDeviceVersion());
				ps.setString(9, dto.getVersion());
				ps.setString(10, dto.getDeployPlatformInfo());
				ps.setString(11, dto.getDeployMode());
				int blockWhenExpire = dto.isBlockWhenLicenseExpire() ? 1 : 0;
				ps.setInt(12, blockWhenExpire);

			}
		});
		
		//sync device version range when new appliance appears
		DeviceVersionUpdateUtil.syncDevicesFromDB();
	}

	/**
	 * Same mapping as the copy inside addDeviceToDB, used here by updateDevice. Unknown or empty
	 * modes give 0.
	 */
	private int strToIntWorkmode(String mode) {
		int modeId = 0;
		if (mode != null && !mode.equals("")) {
			if (mode.equals("master"))
				modeId = 2;
			else if (mode.equals("standalone"))
				modeId = 1;
			else if (mode.equals("slave"))
				modeId = 3;
		}
		return modeId;
	}

	/**
	 * Edits the stored device that has dto's device id. If any other device has the same name,
	 * compared ignoring case, the edit is rejected with error_device_name_exist. The appliance is
	 * contacted only when the manager IP or port changed, and it must then report the same device
	 * id. Returns true once the table row is updated and false on any rejection or failure.
	 */
	public boolean editDevice(List<DeviceDTO> list, DeviceDTO dto,
			String license) {
		DeviceDTO tempDto = null;
		for (DeviceDTO device : list) {
			if (dto.getDeviceId().equals(device.getDeviceId())) {
				tempDto = device;
			} else {
				if (dto.getName().equalsIgnoreCase(device.getName())) {
					addMessage("error_device_name_exist");
					return false;
				}
			}
		}
		AzureLogUtil.log("edit device:"+tempDto, logger);
		// If no list entry has dto's device id, tempDto stays null. The appliance check is then
		// skipped, and the update below runs by esg_id alone.
		if (tempDto != null
				&& (!tempDto.getManagerIP().equals(dto.getManagerIP())
				|| !tempDto.getManagerPort().equals(dto.getManagerPort()))) {
			try {
				AzureLogUtil.log("edit device, sync to configD:"+dto, logger);
				DeviceDTO newDto = editDeviceToConfigD(dto);
				if (newDto == null) {
					throw new Exception();
				} else {

					// Stops an address change that leads to another appliance. Example: moving
					// device A to an IP where device B answers returns B's id, so the edit stops
					// with error_device_point_to_another_device.
					if (!newDto.getDeviceId().equals(dto.getDeviceId())) {
						AzureLogUtil.log("edit device, device id is not consistent, new deviceId:"+newDto.getDeviceId()+", deviceId:"+dto.getDeviceId(), logger);
						addMessage("error_device_point_to_another_device");
						return false;
					}
				}
			} catch (Exception e) {
				logger.error("fail to edit device", e);
				addMessage("error_device_add_space");
				// The mapping matches addDevice except that DeviceExistException adds
				// error_device_address_exist instead of setting a reason. No branch here sets
				// unconnected as the manager status.
				if (e.getClass().equals(ConnectAuthFailedException.class)) {
					dto.setUnconnectionedReason("AUTH");
				} else if (e.getClass().equals(
						ConnectTimeoutException.class)) {
					dto
							.setUnconnectionedReason("TIMEOUT");
				} else if (e.getClass().equals(SlaveException.class)) {
					dto
							.setUnconnectionedReason("SLAVE");
				} else if (e.getClass().equals(VersionControlFailException.class)) {
					dto.setUnconnectionedReason("VERSION_CONTROL");
				} else if (e.getClass().equals(DeviceExistException.class)) {
					// the device has been existed in eip
					addMessage("error_device_address_exist");
				} else if (e.getClass().equals(
						SlaveDeviceExistException.class)) {
					// reqister device is slave . can't be register to
					// slave
					dto
							.setUnconnectionedReason("FAIL_REASON_SLAVE_EXIST");
				} else if (e.getClass().equals(
						HostNameEqualException.class)) {
					dto.setUnconnectionedReason("hostname_exist");
				} else if(e.getClass().equals(HostNameIsNullException.class)){
					dto.setUnconnectionedReason("hostname_Is_null");
				} else if(e.getClass().equals(AddDeviceDatabaseFailException.class)) {
					addMessage("error_device_connect_set_database");
				} else {
					dto
							.setUnconnectionedReason("IP_ERROR");
				}
				return false;
			}
		}

		// Updates the row by esg_id (dto.getId()), not by device id. The version written is the
		// one dto carries, not the one editDeviceToConfigD read from the appliance.
		String sql = "update "
				+ DEVICE_LIST_TABLE_NAME
				+ " set esg_name =?,admin_manage_ip=?,device_version=?"
				+ " ,admin_manage_port=?,description=? where esg_id =?";
		AzureLogUtil.log("edit device, sync setting to databse, sql:"+sql, logger);
		getJdbcTemplate().update(sql, new Object[] { dto.getName(),
				dto.getManagerIP(), dto.getVersion(),
				Integer.parseInt(dto.getManagerPort()), dto.getDescription(),
				dto.getId() });
		
		//sync device version range when new appliance appears
		DeviceVersionUpdateUtil.syncDevicesFromDB();

		return true;
	}

	/**
	 * Entry point for both adding and editing: a non-blank device id in dto means edit, otherwise
	 * add. At 32 or more stored devices nothing is attempted; error_device_reach_max is added and
	 * the current list returned. Example: with 31 stored, adding a master that has two secondaries
	 * proceeds and leaves 34 rows, because only the count before the add is checked.
	 */
	@Override
	public List<DeviceDTO> registerDevice(String license, String version,
			DeviceDTO dto, UserContext userContext) {
		List<DeviceDTO> list = getAllDevice(false, userContext);
		AzureLogUtil.log("all devices:"+list, logger);
		if (list == null) {
			AzureLogUtil.log("all devices is empty!", logger);
			list = new ArrayList<DeviceDTO>();
		}
		if (list.size() >= 32) {

			AzureLogUtil.log("Total appliance count:"+list.size()+" has reached max limtation:"+32, logger);
			addMessage("error_device_reach_max", Integer
					.toString(32));
			return list;
		}

		boolean result = false;
		List<DeviceDTO> returnList = null;
		if (list != null) {
			// The return value is addDevice's list on the add path and null on the edit path.
			// Whether an edit worked shows only through messages and the cache reset.
			if (dto.getDeviceId() != null && !dto.getDeviceId().trim().equals("")) {
				AzureLogUtil.log("invoke edit Device logic, dto:"+dto+",appliance list:"+list, logger);
				result = editDevice(list, dto, license);
			} else {
				AzureLogUtil.log("invoke add Device logic, dto:"+dto+",appliance list:"+list, logger);
				returnList = addDevice(list, dto, license);
			}
			CurrentEsgFactory.setErrorSign(false);
			
			if (result || returnList != null) {
				AzureLogUtil.log("reset appliance list cache, dto:"+dto+",appliance list:"+list, logger);
				// resetDeviceList reloads the cache and notifies every stored appliance, so it
				// runs only when the edit or add succeeded.
				resetDeviceList();
			}
			list = getAllDevice(false, userContext);

		}
		return returnList;
	}

	/**
	 * Points the shared address at the device, then through subscriptionDAO asks it to fetch its
	 * token and, only if that succeeds, its hes data. Only a failed token request changes the DTO,
	 * by setting licenseSetSucc false; a failed data request is just logged. Exceptions from the
	 * notifications or the sleep propagate to addDevice, which reports them by class.
	 */
	private void setSubscriptionToDevice(DeviceDTO ddto, SubscriptionDTO sdto)
			throws NumberFormatException, Exception {
		String currentIp = CurrentEsgFactory.getCurrentESGAddress()
				.getConfigDIp();
		String currentPort = CurrentEsgFactory.getCurrentESGAddress()
				.getConfigDPort();
		String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
				.getDeviceId();

		CurrentEsgFactory.setIpAndPort(ddto.getManagerIP(), ddto
				.getManagerPort(), ddto.getDeviceId());
		int errorCode = 0;
		logger.info("notification device to get tocken");
		AzureLogUtil.log("sync hes setting, token and license!", logger);
		errorCode = this.subscriptionDAO.notifForHesChangeReturnCode(
				"hes_setting", "hes_token", null);
		if (UpdateSettingDAOImpl.isLicenseSetSucc(errorCode)) {
			logger.info("notification device to get tocken successful");
			// wait 2 seconds before requesting the hes data
			Thread.sleep(2 * 1000);
			AzureLogUtil.log("sync hes setting and data!", logger);
			errorCode = this.subscriptionDAO.notifForHesChangeReturnCode(
					"hes_setting", "hes_data", null);
			if (UpdateSettingDAOImpl.isLicenseSetSucc(errorCode)) {
				logger.info("notification device to get hes data successful");
			} else {
				logger.info("notification device to get hes data failed");
			}
		} else {
			ddto.setLicenseSetSucc(false);
			logger.info("notification device to get tocken failed");
		}

		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		logger.info("update license successful");

	}

	/**
	 * Sends the log database settings as an update request with code 000026 to the device's
	 * manager IP and port. A port of zero or less is sent as an empty string. A null or
	 * unsuccessful reply throws AddDeviceDatabaseFailException, which addDevice and
	 * registerDeviceFirstPage report with their own message.
	 */
	private void setDBInfoToDevice(DeviceDTO ddto,
			LogDatabaseDTO logDatabaseDTO) throws NumberFormatException,
			Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("DatabaseIP", logDatabaseDTO.getServer());
		params.put("db_ssl", logDatabaseDTO.isUseSsl()?"true":"false");
		
		int iPort = logDatabaseDTO.getPort();
		if (iPort > 0) {
			params.put("DatabasePort", String.valueOf(iPort));
		} else {
			params.put("DatabasePort", "");
		}

		String tempUserName = logDatabaseDTO.getUsername();
		String domainName = logDatabaseDTO.getDomainName();
		String userName = tempUserName;
		boolean isTrustedConn = logDatabaseDTO.isTrustedConnect();

		if (isTrustedConn && domainName != null
				&& domainName.trim().length() > 0) {
			userName = domainName + "\\" + tempUserName;
		}
		params.put("Username", userName);

		String encryptContent;
		try {
			// If encryption fails, the password is sent empty instead of aborting, and only the
			// appliance's reply decides whether this step fails.
			encryptContent = ConfigSecurityUtil
					.encryptContentWithKey(logDatabaseDTO.getPassword());
		} catch (Exception e) {
			logger.error("Encrypt LogDatabaseDTO password failed!", e);
			encryptContent = "";
		}

		params.put("Password", encryptContent);
		params.put("Token", ConfigSecurityUtil.EncryptKey);

		params.put("Description", logDatabaseDTO.getDescription());
		params.put("Updated", logDatabaseDTO.isUpdated() ? "true" : "false");

		byte[] request = ConfigRequestManager.getUpdateConfigRequest(
				"000026", null, params, null);
		ConfigResponse response = ConfigResponseManager.getConfigResponse(
				request, ddto.getManagerIP(),
				Integer.parseInt(ddto.getManagerPort()), 120000);
		if (response == null || !response.isSuccess()) {
			logger.error("set log database information failed");
			throw new AddDeviceDatabaseFailException(
					"set log database information failed");
		}
	}

	/**
	 * Asks the configuration daemon at the current shared address to delete config 000047 for
	 * dto's uid. registerDeviceToConfigD points the address at the new master before calling this.
	 * Returns dto when the result is success, compared ignoring case, and null otherwise.
	 */
	public DeviceDTO deleteEipSlave(DeviceDTO dto) {
		CurrentEsgFactory.setErrorSign(false);
		ConfigResponse response = null;

		response = this.getConfigManager().deleteConfig(
				"000047", dto.getUid());
		if (response == null) {
			logger.warn("Get the Cluster Mode config fail!");
			return null;
		} else {
			if (response.getResult().equalsIgnoreCase("success")) {
				logger.debug("Get the machine working mode ok!");
			} else {
				logger
						.debug("Get the machine working mode fail, the reason is : "
								+ response.getErrmsg());
				return null;
			}
			return dto;
		}
	}

	/**
	 * Queries the registration info of the appliance and fills it into dto.
	 * 
	 * @param dto
	 * @return dto, or null when the appliance does not answer with success
	 * @throws Exception
	 */
	@Override
	public DeviceDTO getAppliance(DeviceDTO dto) throws NumberFormatException,
			Exception {
		// The saved address is put back before each exception thrown below and on both failure
		// returns, while the device address is used in between.
		String currentIp = CurrentEsgFactory.getCurrentESGAddress()
				.getConfigDIp();
		String currentPort = CurrentEsgFactory.getCurrentESGAddress()
				.getConfigDPort();
		String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
				.getDeviceId();

		CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
				.getManagerPort(), dto.getDeviceId());

		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();

		attributes.put("Action", "show");
		parameters.put("Type", "eip_registration");
		parameters.put(APIVersion, "");
		parameters.put(License, "");
		byte[] request = ConfigRequestManager.getCommonConfigRequest(
				attributes, parameters);
		ConfigResponse response = ConfigResponseManager
				.getConfigResponseForRegister(request, dto.getManagerIP(),
						Integer.parseInt(dto.getManagerPort()),
						120000);
		if (response == null) {
			logger.warn("register device  Fail");
			CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
					currentDeviceId);
			return null;
		} else {
			if (response.getResult().equalsIgnoreCase("success")) {
				HashMap<String, String> pars = response.getParameters();
				if (pars == null || pars.size() <= 0) {

				} else {

					// Checks each stored device in turn, hostname before device id. Example: a
					// stored device named gw-a and an appliance reporting hostname GW-A throw
					// HostNameEqualException, because the name comparison ignores case.
					List<DeviceDTO> allDevice = getAllDevice(false, null);
					String workmode = pars.get(WorkMode);
					if (allDevice == null) {

					} else {
						dto.getDeviceId();

						for (DeviceDTO dt : allDevice) {
							String returnDeviceId = pars.get(DeviceID);
							String dId = dt.getDeviceId();
							// this is registered device
							if (dt.getName().equalsIgnoreCase(
									pars.get(Hostname))) {
								CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
										currentDeviceId);
								throw new HostNameEqualException();
							}
							
							// an already registered device may only be registered again as slave
							if (dId.equals(returnDeviceId) && !workmode.equals("slave")) {
								CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
										currentDeviceId);
								throw new DeviceExistException();
							}
						}
					}
					// updatePlatformInfo sends a further deploy_platform_mode request to this
					// device before the hostname check below.
					updatePlatformInfo(pars, dto);
					String hostname = pars.get(Hostname);
					if (hostname == null || hostname.trim().equals("")) {
						CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
								currentDeviceId);
						throw new HostNameIsNullException();
					}
					// From here dto carries the appliance's own device id, so a dto that arrived
					// without one leaves with one. registerDeviceToConfigD uses this id as
					// primayId and as the primary id of each slave.
					dto.setDeviceId(pars.get(DeviceID));
					dto.setLicense(pars.get(License));
					dto.setVersion(pars.get(APIVersion));
					dto.setDescription(pars.get(Description));

					dto.setHostname(pars.get(Hostname));

					// Fetches the C port IP with its own request. Failures there are only logged
					// and do not stop registration.
					getDeviceCPortAddress(dto);

					dto.setWorkingMode(workmode);
					CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
							currentDeviceId);
				}
			} else {
				logger.warn("register device failed , response error string is : "
								+ response.getErrmsg());
				
				CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
						currentDeviceId);
				return null;
			}
			return dto;

		}
	}
	
   /**
    * Stores the raw DevicePlatform value and a display form made by mappingPlatform (a null value
    * stays null), then fetches deploy platform and mode. Example: a raw value of Hyper-V ESG is
    * shown as Email Security - Hyper-V.
    */
   private void updatePlatformInfo(Map<String, String> param, DeviceDTO dto){
	   String platForm = param.get(DevicePlatform);
	   dto.setPlatformInfo(platForm);
	   if(platForm != null) {
		   platForm = mappingPlatform(platForm);
	   }
	   dto.setPlatformDisplay(platForm);
	   
	   updatePlatformAndMode(dto);
   }
   
	/**
	 * Cuts the text from one character before the first email marker, then from one character
	 * before the first ESG marker; both searches are case-sensitive. It then adds PLATFORM_PREFIX
	 * and normalises names with processSpecial. A marker at index 0 is not cut. Example: AZURE ESG
	 * finds ESG at 6, keeps AZURE, becomes Email Security - AZURE and then Email Security - Azure.
	 */
	public String mappingPlatform(String platform) {
		String result = platform;
		int position = result.indexOf(EMAIL);
		if (position != -1 && position > 0) {
			result = result.substring(0, position - 1);
		}

		position = result.indexOf(ESG);
		if (position != -1 && position > 0) {
			result = result.substring(0, position - 1);
		}
		result = PLATFORM_PREFIX + result;

		return processSpecial(result);
	}

	/**
	 * Replaces every AZURE with Azure and every VMwareOVA with VMWare. HashMap iteration order is
	 * unspecified, but that does not matter here because neither replacement produces the other
	 * key.
	 */
	public static String processSpecial(String platform) {
		String result = platform;

		Map<String, String> map = new HashMap<String, String>();
		map.put("AZURE", "Azure");
		map.put("VMwareOVA", "VMWare");

		for (String key : map.keySet()) {
			result = result.replace(key, map.get(key));
		}
		return result;
	}
   
	/**
	 * Queries deploy_platform_mode and copies DeployPlatformInfo and DeployMode into dto in the
	 * finally block. A value missing from the reply, or any exception, leaves the DTO's existing
	 * value in place. PEM clients use the address from PortCommunication, others the manager IP.
	 */
	private void updatePlatformAndMode(DeviceDTO dto) {
		String deployPlatformInfo = null;
		String deployMode = null;

		String communicationIp = null;
		try {
			HashMap<String, String> attributes = new HashMap<String, String>();
			Map<String, String> parameters = new LinkedHashMap<String, String>();

			attributes.put("Action", "show");
			parameters.put("Type", "deploy_platform_mode");
			byte[] request = ConfigRequestManager.getCommonConfigRequest(
					attributes, parameters);
			AzureLogUtil.log("get deployment platform and mode from appliance!", logger);
			String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
					.getDeviceId();
			ClientType ct = CurrentEsgFactory.getCurrentESGAddress()
					.getClientType();
			if (ClientType.PEM.equals(ct)) {
				AzureLogUtil.log("it will be called to update deployment info by pem!", logger);
				communicationIp = PortCommunication.getCommunicationIp(dto,
						currentDeviceId);
				AzureLogUtil.log("pem call update platform and mode, communicate ip:"+communicationIp+", deviceId:"+dto.getDeviceId(), logger);
			} else {
				communicationIp = dto.getManagerIP();
				AzureLogUtil.log("Manager call update platform and mode, communicate ip:"+communicationIp+", deviceId:"+dto.getDeviceId(), logger);
			}
			ConfigResponse response = ConfigResponseManager
					.getConfigResponseForRegister(request, communicationIp,
							Integer.parseInt(dto.getManagerPort()),
							120000);
			if (response == null) {
				logger
						.error("reponse is null from appliance, please check network connection");
				AzureLogUtil.log("reponse is null from appliance, please check network connection!", logger);
			}
			if (response.getResult().equalsIgnoreCase("success")) {
				HashMap<String, String> pars = response.getParameters();
				AzureLogUtil.log("configD return parameters:"+pars, logger);
				if (pars != null && pars.size() > 0) {
					deployPlatformInfo = pars.get("DeployPlatformInfo");
					deployMode = pars.get("DeployMode");
					logger.warn("following deploy info from appliance, deployPlatformInfo:"+deployPlatformInfo+", deployMode:"+deployMode+", deviceIp:"+dto.getManagerIP());
					AzureLogUtil.log("following deploy info from appliance, deployPlatformInfo:"+deployPlatformInfo+", deployMode:"+deployMode, logger);
				}
			} else {
				logger
						.warn("get appliance deploy info failed, following error : "
								+ response.getErrmsg());				
				AzureLogUtil.log("get appliance deploy info failed, following error:"+response.getErrmsg(), logger);
			}
		} catch (NumberFormatException e) {
			logger.error(e);
			AzureLogUtil.log(e, logger);
		} catch (Exception e) {
			logger.error(e);
			AzureLogUtil.log(e, logger);
		} finally {
			if (deployPlatformInfo != null) {
				dto.setDeployPlatformInfo(deployPlatformInfo);
				AzureLogUtil.log("deployPlatform:"+deployPlatformInfo+" from appliance:"+dto.getManagerIP(), logger);
			} else {
				AzureLogUtil.log("deployPlatform is null from appliance:"+dto.getManagerIP(), logger);
			}
			if (deployMode != null) {
				dto.setDeployMode(deployMode);
				AzureLogUtil.log("deployMode:"+deployMode+" from appliance:"+dto.getManagerIP(), logger);
			} else {
				AzureLogUtil.log("deployMode is null from appliance:"+dto.getManagerIP(), logger);
			}
		}
	}

	/**
	 * Turns one device to add into the list of devices to store. It works on a copy that
	 * getAppliance fills, and a null from getAppliance returns null. A master is expanded into its
	 * cluster secondaries, a standalone is returned alone, and any other mode throws
	 * SlaveException. On success the caller's DTO gets only its name updated, to the appliance
	 * hostname.
	 */
	private List<DeviceDTO> registerDeviceToConfigD(DeviceDTO device)
			throws Exception {
		DeviceDTO dto = device.copySelef();
		
		List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
		String currentIp = CurrentEsgFactory.getCurrentESGAddress()
				.getConfigDIp();
		String currentPort = CurrentEsgFactory.getCurrentESGAddress()
				.getConfigDPort();
		String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
				.getDeviceId();

		AzureLogUtil.log("register appliance to configD:"+dto, logger);
		if (getAppliance(dto) == null) {
			return null;
		} else {
			AzureLogUtil.log("register appliance to configD successfully:"+dto, logger);
			String workmode = dto.getWorkingMode();
			
			// Stored devices are fetched once here. For a master, each secondary's device id is
			// checked against this list.
			List<DeviceDTO> allDevice = getAllDevice(false, null);
			if (workmode != null && workmode.equals("master")) {
				AzureLogUtil.log("register appliance is cluster, so current appliance is master:"+dto, logger);
				CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
						.getManagerPort(), dto.getDeviceId());

				// Reads the cluster tree while the shared address points at the new master. A null
				// tree leaves dps null, so no secondaries are added and the master is saved as
				// standalone below.
				DeviceDTO master = clusterModeDAO.getClusterTree(null);
				List<DeviceDTO> dps = null;
				if (master != null) {
					dps = master.getSecondaryDeviceList();
					dto.setInternalIP(master.getInternalIP());
					dto.setClusterStatus(master.getClusterStatus());
					dto.setWorkingMode(workmode);
					AzureLogUtil.log("all secondary device need to  be registered:"+dps, logger);
				}

				String primayId = dto.getDeviceId();
				if (dps != null) {
					int i = 1;
					for (DeviceDTO dp : dps) {
						if (dp == null)
							continue;
						boolean isExist = false;
						// A secondary already stored under its device id is not added again.
						// Instead, deleteEipSlave is sent for it with the address pointing at the
						// new master, once for each matching stored row.
						for (DeviceDTO dt : allDevice) {
							String returnDeviceId = dp.getDeviceId();
							String dId = dt.getDeviceId();
							if (dId.equals(returnDeviceId)) {
								isExist = true;
								CurrentEsgFactory.setIpAndPort(dto
										.getManagerIP(), dto.getManagerPort(),
										dto.getDeviceId());
								AzureLogUtil.log("secondary appliance already exist, so remove existing one! add secondary appliance:"+dp+", exsting appliance:"+dt, logger);
								deleteEipSlave(dp);
							}
						}
						if (isExist) {
							logger
									.info("this device is exist in device list. should not added into list");
						} else {
							AzureLogUtil.log("secondary appliance not exist, so register it:"+dp, logger);
							// Secondaries are reached on their internal IP. If getAppliance throws
							// or returns null, the name and hostname fall back to the primary's
							// plus a counter.
							dp.setManagerIP(dp.getInternalIP());
							DeviceDTO deviceD = null;
							try{
								deviceD = this.getAppliance(dp);
							}catch(Exception e){
								logger.error("have connection error");
							}
							if(deviceD == null) {
								dp.setName(dto.getName()+i);
								dp.setHostname(dto.getHostname()+i);
							}
							// The slave's name is always the primary name plus i, and only its
							// hostname can come from the secondary itself. Example: primary gw
							// with two new secondaries gives gw1 and gw2. i counts only added
							// secondaries, so skipped ones use no number.
							DeviceDTO dtoSlave = new DeviceDTO(dp.getDeviceId(), dto.getName()
									+i, "slave", dp
									.getInternalIP(), dto.getManagerPort(), dp
									.getManagerPort(), dto.getDeviceId(), dp
									.getClusterStatus());
							dtoSlave.setDescription(dp.getDescription());
							dtoSlave.setHostname(dp.getHostname());
							dtoSlave.setPrimaryId(primayId);
							this.getDeviceCPortAddress(dtoSlave);
							dtos.add(dtoSlave);
							i++;
						}
					}
				}
				// If a master has no secondaries left to add, it is stored as standalone and
				// clusterModeDAO.saveCluster receives the changed mode.
				if(dtos.size() == 0){
					logger.info("there is not slave need to added, change work mode to standalone");
					dto.setWorkingMode("standalone");
					clusterModeDAO.saveCluster(dto, null);
				}else{
					dto.setWorkingMode(workmode);
				}
				// add current added device last
				CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
						currentDeviceId);
				dtos.add(dto);
			} else if (workmode.equals("standalone")) {
				AzureLogUtil.log("added appliance mode is standOnlone mode, device:"+dto, logger);
				dto.setWorkingMode(workmode);
				dtos.add(dto);
			} else {
				// Any mode other than master or standalone, such as slave, cannot be added on its
				// own. addDevice reports this exception as SLAVE.
				throw new SlaveException(
						"reqister device is slave . can't be register to standalone");
			}
			logger.debug("show advanced delivery successful");
		}

		// The caller's DTO takes the appliance hostname as its name. Its other fields keep their
		// values, because all other changes were made on the copy.
		device.setName(dto.getHostname());

		return dtos;
	}
	
	/**
	 * Asks the device for c_ip and stores the returned ip as its C port IP. Any failure keeps the
	 * existing value and is only logged. A null device returns at once.
	 */
	private void getDeviceCPortAddress(DeviceDTO device){
		if(device == null){
			logger.warn("get c port ip error ,device is null");
			return;
		}
		String ip = null;
		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();

		attributes.put("Action", "show");
		parameters.put("Type", "c_ip");
		byte[] request = ConfigRequestManager.getCommonConfigRequest(
				attributes, parameters);
		try {
			ConfigResponse response = ConfigResponseManager
					.getConfigResponseForRegister(request, device
							.getManagerIP(), Integer.parseInt(device
							.getManagerPort()),
							120000);
			if(response == null){
				logger.warn("get c port ip error from "+ device.getManagerIP());
				return;
			} else {
				if(response.getResult().equalsIgnoreCase("success")){
					HashMap<String, String> pars = response.getParameters();
					if(pars == null ||pars.size() <= 0){
						logger.warn("get c port ip error from "+ device.getManagerIP());
					} else {
						ip = pars.get("ip");
					}
				} else {
					logger.warn("get c port ip error from "+ device.getManagerIP());
				}
			}
		} catch (NumberFormatException e) {
			logger.error("get c port ip error from "+ device.getManagerIP());
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("get c port ip error from "+ device.getManagerIP());
			e.printStackTrace();
		}
		if(ip != null){
			device.setC_port_ip(ip);
		}else {
			logger.warn("get c port ip error from "+ device.getManagerIP());
		}
	}

	// queries the registration info of an edited device from its appliance
	private DeviceDTO editDeviceToConfigD(DeviceDTO device) throws Exception {
		// Works on a copy, and editDevice only compares the returned device id. Unlike
		// getAppliance, the shared address is not switched here, and the hostname check is
		// case-sensitive and skips the device itself: another stored device with the same hostname
		// and a different id throws HostNameEqualException.
		DeviceDTO dto = device.copySelef();
		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();

		attributes.put("Action", "show");
		parameters.put("Type", "eip_registration");
		parameters.put(APIVersion, "");
		parameters.put(License, "");
		byte[] request = ConfigRequestManager.getCommonConfigRequest(
				attributes, parameters);
		ConfigResponse response = ConfigResponseManager
				.getConfigResponseForRegister(request, dto.getManagerIP(),
						Integer.parseInt(dto.getManagerPort()),
						120000);
		if (response == null) {
			logger.warn("edit device  Fail");
			return null;
		} else {
			if (response.getResult().equalsIgnoreCase("success")) {
				HashMap<String, String> pars = response.getParameters();
				// An empty parameter map still returns the copy with its original device id. That
				// copy then passes editDevice's id check.
				if (pars == null || pars.size() <= 0) {
					

				} else {
					String deviceId = pars.get(DeviceID);
					dto.setLicense(pars.get(License));
					dto.setVersion(pars.get(APIVersion));
					
					String workmode = pars.get(WorkMode);
					dto.setWorkingMode(workmode);
					String hostName = pars.get(Hostname);
					if (hostName == null || hostName.trim().equals("")) {
						throw new HostNameIsNullException();
					}
					dto.setName(hostName);
					updatePlatformInfo(pars, dto);
					dto.setHostname(hostName);
					dto.setDescription(pars.get(Description));
					List<DeviceDTO> allDevice = getAllDevice(false, null);
					if(allDevice != null){
						for(DeviceDTO dt : allDevice){
							if(dt.getName().equals(hostName) && !dt.getDeviceId().equals(deviceId))
								throw new HostNameEqualException();
						}
						
					}
					dto.setDeviceId(deviceId);
					logger.debug("register successful");
				}
				return dto;
			} else {
				// A non-success result adds error_response_unknow and returns null. editDevice
				// turns that null into a plain Exception, which it reports as IP_ERROR.
				addMessage("error_response_unknow", "configD have error occur");
				logger
						.warn("edit device fail , response error string is : "
								+ response.getErrmsg());
				return null;
			}

		}
	}

	/**
	 * Deletes the given devices and, for each master among them, every stored slave whose primary
	 * id equals the master's device id. Rows are removed from esg_device_list by esg_id and from
	 * esg_group_list by device id, then resetDeviceList refreshes the cache and notifies the
	 * remaining devices. A null or empty argument does nothing. Always returns null.
	 */
	@Override
	public List<DeviceDTO> removeDevices(List<DeviceDTO> devices,
			UserContext userContext) {
		AzureLogUtil.log("following appliances will be removed:"+devices, logger);
		final List<Integer> deleteList = new ArrayList<Integer>();
		final List<String> deviceIDList = new ArrayList<String>();
		List<DeviceDTO> allDevice = getAllDevice(false, userContext);
		// get the devices to be delete from esg_device_list
		StringBuilder builder = new StringBuilder();
		logger.info("delete devices from DB");
		if (devices != null && devices.size() > 0) {
			for (DeviceDTO dto : devices) {
				if (dto.getWorkingMode().equals("master")) {
					String primayId = dto.getDeviceId();
					for (DeviceDTO ddto : allDevice) {
						if ((ddto.getWorkingMode()
								.equals("slave"))
								&& ddto.getPrimaryId() != null
								&& ddto.getPrimaryId().equals(primayId)) {
							deleteList.add(ddto.getId());
							deviceIDList.add(ddto.getDeviceId());
						}
					}

				}
				// A slave passed in together with its master is collected twice, and the second
				// delete of its row matches nothing.
				deleteList.add(dto.getId());
				deviceIDList.add(dto.getDeviceId());
				builder.append(dto.getDeviceId()+":");
			}
			// delete the devices from esg_device_list

			logger.info("delete devices from DB deviceIds = "
					+ builder.toString());
			AzureLogUtil.log("delete devices from DB deviceIds = "
					+ builder.toString(), logger);
			TransactionTemplate tt = new TransactionTemplate(
					getTransactionManager());

			// Both batch deletes run in one transaction, so a runtime failure in either rolls back
			// both tables. The exception is not caught here and reaches the caller.
			tt.execute(new TransactionCallback() {

				@Override
				public Object doInTransaction(TransactionStatus status) {
					String sql = "delete from " + DEVICE_LIST_TABLE_NAME
							+ " where esg_id=?";
					AzureLogUtil.log("delete esg_device_list sql = "+sql, logger);
					jdbcTemplate.batchUpdate(sql,
							new BatchPreparedStatementSetter() {

								@Override
								public int getBatchSize() {
									return deleteList.size();
								}

								@Override
								public void setValues(PreparedStatement ps,
										int i) throws SQLException {
									int deviceId = deleteList.get(i);
									ps.setInt(1, deviceId);

								}

							});

					sql = "delete from dbo.esg_group_list where device_id=?";
					AzureLogUtil.log("delete esg_group_list sql = " + sql, logger);
					jdbcTemplate.batchUpdate(sql,
							new BatchPreparedStatementSetter() {

								@Override
								public int getBatchSize() {
									return deviceIDList.size();
								}

								@Override
								public void setValues(PreparedStatement ps,
										int i) throws SQLException {
									String deviceId = deviceIDList.get(i);
									ps.setString(1, deviceId);

								}

							});

					return null;
				}
			});

			resetDeviceList();

		}
		return null;

	}
	
	/**
	 * Clears DEVICE_LIST and reloads it through getAllDevice. It then sends a sync
	 * eip_device_update request to each device in the fresh list, with the shared address pointing
	 * at that device. Finally it restores the address and resyncs the version range. A failed
	 * notification is only logged, and the loop goes on with the next device.
	 */
	private void resetDeviceList(){
		AzureLogUtil.log("clean all device cache for new appliance changed!", logger);
		this.getCacheManager().setValue("DEVICE_LIST", null);
		List<DeviceDTO> allDevice = getAllDevice(false, null);
		
		Address currentDevice = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = currentDevice.getConfigDIp();
		String currentPort = currentDevice.getConfigDPort();
		String currentDeviceId = currentDevice.getDeviceId();
		// notify every device of the device list update
		ConfigResponse rs = null;
		if (allDevice != null) {
			for (DeviceDTO dto : allDevice) {

				String ip = dto.getManagerIP();
				String port = dto.getManagerPort();
				String device = dto.getDeviceId();

				CurrentEsgFactory.setIpAndPort(ip, port, device);

				HashMap<String, String> actionattrib = new HashMap<String, String>();
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				actionattrib.put("Action", "sync");
				parameters.put("type", "eip_device_update");

				rs = this.getConfigManager().getResponse(actionattrib,
						parameters);
				if (rs != null && rs.isSuccess()) {
					logger.info("device list update notification success");
				} else {
					logger.warn("device list update notification fail");
				}
				

			}
		}

		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		DeviceVersionUpdateUtil.syncDevicesFromDB();
	}

	@Override
	public void clearDeviceListCacheForUpdating() {
		logger.info("clear device list cache for updating");
		this.getCacheManager().setValue("DEVICE_LIST", null);
	}

	@Override
	public List<DeviceDTO> updateDevice(DeviceDTO dto, UserContext userContext) {
		// Writes the work mode id for the row with dto's device id; a null or unrecognised mode
		// writes 0, which reads back as a null mode. Then reloads and notifies through
		// resetDeviceList, and returns the list without status.
		String mode = dto.getWorkingMode();
		int modeId = 0;
		if (mode != null) {
			modeId = strToIntWorkmode(mode);
		}
		String sql = null;
		sql = "update " + DEVICE_LIST_TABLE_NAME
				+ " set working_mode_id =? where  esg_device_id=?";
		getJdbcTemplate().update(sql, new Object[] { modeId, dto.getDeviceId() });
		resetDeviceList();
		return getAllDevice(false, userContext);

	}

	public void setSubscriptionDAO(UpdateSettingDAO subscriptionDAO) {
		this.subscriptionDAO = subscriptionDAO;
	}

	public UpdateSettingDAO getSubscriptionDAO() {
		return subscriptionDAO;
	}

	public void setLogDatabaseDAO(LogDatabaseDAO logDatabaseDAO) {
		this.logDatabaseDAO = logDatabaseDAO;
	}

	public LogDatabaseDAO getLogDatabaseDAO() {
		return logDatabaseDAO;
	}

	/**
	 * Builds the list of devices known to one appliance: dto itself first, then one slave per
	 * dynamic parameter when it reports master mode. The result is kept under ONBOX_DEVICE_LIST
	 * and reused until that entry is cleared. dto is filled from the reply as a side effect.
	 */
	@Override
	public List<DeviceDTO> getOnboxDeviceList(String license, String version,
			DeviceDTO dto, UserContext userContext) {

		List<DeviceDTO> dtos = (List<DeviceDTO>) this.getCacheManager()
				.getValue("ONBOX_DEVICE_LIST");
		if (dtos == null) {
			HashMap<String, String> attributes = new HashMap<String, String>();
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			attributes.put("Action", "show");
			parameters.put("Type", "eip_registration");
			parameters.put(APIVersion, "");
			parameters.put(License, "");

			byte[] request = ConfigRequestManager.getCommonConfigRequest(
					attributes, parameters);
			ConfigResponse response = null;
			try {
				// Errors while sending are printed and leave the response null, which makes this
				// method return null below.
				response = ConfigResponseManager.getConfigResponseForRegister(
						request, dto.getManagerIP(), Integer.parseInt(dto
								.getManagerPort()), 120000);
			} catch (NumberFormatException e) {
				logger.error("get device list fail");
				e.printStackTrace();
			} catch (Exception e) {
				logger.error("get device list fail");
				e.printStackTrace();
			}

			if (response == null) {

				logger.warn("get device list fail");
				return null;
			} else {
				if (response.getResult().equalsIgnoreCase("success")) {
					dtos = new ArrayList<DeviceDTO>();
					HashMap<String, String> pars = response.getParameters();
					// A successful reply without parameters returns an empty list that is not
					// cached, so the next call sends the request again.
					if (pars == null || pars.size() <= 0) {
						
					} else {
						dto.setDeviceId(pars.get(DeviceID));
						dto.setLicense(pars.get(License));
						dto.setVersion(pars.get(APIVersion));
						String workmode = pars.get(WorkMode);
						updatePlatformInfo(pars, dto);
						dto.setWorkingMode(workmode);
						dtos.add(dto);
						if (workmode != null && workmode.equals("master")) {
							List<DynamicParam> dps = response
									.getDynamicParam();
							String primayId = dto.getDeviceId();
							if (dps != null) {
								int i = 1;
								for (DynamicParam dp : dps) {
									HashMap<String, String> ps = dp
											.getParameters();
									if (ps == null)
										continue;
									// Each slave is built from the dynamic parameter's DeviceID,
									// IP and State and named after the primary plus a counter,
									// such as gw1 and gw2. A parameter without a map is skipped
									// and uses no number.
									DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID),
											dto.getName()+i,
											"slave", ps.get(IP),
											dto.getManagerPort(), ps.get(IP), dto.getDeviceId(),
											ps.get(State));
									dtoSlave.setDescription(dto.getDescription()+" : slave");
									dtoSlave.setPrimaryId(primayId);
									dtos.add(dtoSlave);
									i++;
								}
							}
						}
						this.getCacheManager().setValue("ONBOX_DEVICE_LIST",
								dtos);
						logger.debug("get onbox device list successful");
					}

				} else {
					// On a non-success result dtos stays null, nothing is cached and null is
					// returned.
					addMessage("error_response_unknow",
							"configD have error occur");
					logger
							.debug("get onbox device list is failed , response error string is : "
									+ response.getErrmsg());
				}

			}
		}

		return dtos;
	}

	@Override
	public List<DeviceDTO> firstRegisterDevice(String license, String version,
			DeviceDTO dto, UserContext userContext) {
		// Delegates to registerDevice and returns its result unchanged.
		List<DeviceDTO> list = registerDevice(license, version, dto,
				userContext);
		return list;
	}

	/**
	 * @param jdbcTemplate
	 *            the jdbcTemplate to set
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * @return the jdbcTemplate
	 */
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * Gives every row whose esg_id is in deviceIds the same work mode and primary device id, in
	 * one batch, then calls resetDeviceList. Example: ids 4 and 7 with mode slave and master id M
	 * give two updates, both setting mode 3 and primary M.
	 */
	@Override
	public void updateDevicesWorkMode(final List<Integer> deviceIds,
			final String workMode, final String masterId,
			UserContext userContext) {
		int modeId = 0;

		String sql = "update " + DEVICE_LIST_TABLE_NAME
				+ " set working_mode_id =? ,primary_device_id=? where esg_id=?";
		jdbcTemplate.batchUpdate(sql, new BatchPreparedStatementSetter() {

			@Override
			public int getBatchSize() {
				return deviceIds.size();
			}

			private int strToIntWorkmode(String mode) {
				int modeId = 0;
				if (mode != null && !mode.equals("")) {
					if (mode.equals("master"))
						modeId = 2;
					else if (mode.equals("standalone"))
						modeId = 1;
					else if (mode.equals("slave"))
						modeId = 3;
				}
				return modeId;
			}

			@Override
			public void setValues(PreparedStatement ps, int i)
					throws SQLException {
				int id = deviceIds.get(i);
				int mode = strToIntWorkmode(workMode);
				ps.setInt(1, mode);
				ps.setString(2, masterId);
				ps.setInt(3, id);
			}
		});
		resetDeviceList();
	}

	/**
	 * @param transactionManager
	 *            the transactionManager to set
	 */
	public void setTransactionManager(
			PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	/**
	 * @return the transactionManager
	 */
	public PlatformTransactionManager getTransactionManager() {
		return transactionManager;
	}

	/**
	 * Writes the DTO's shared key and its block flag (1 or 0) to the row with its device id.
	 * Returns 1 when the update ran without throwing and 0 when it threw; the count of matched
	 * rows is not reported. Only the device id is passed to the SQL log, not the key.
	 */
	@Override
	public int updateDeviceSharedKey(final DeviceDTO dto, UserContext userContext) {
		int line = 1;
		final String deviceID = dto.getDeviceId();
		logger.info("update shared key for device , device id = " + deviceID);
		final int blockWhenExpire = dto.isBlockWhenLicenseExpire() ? 1 : 0;
		final String sharedKey = dto.getShareKey();
		final String sql = "update " + DEVICE_LIST_TABLE_NAME
				+ " set  shared_key = ?, block_when_license_expire = ? where  esg_device_id= ? ";
		DatabaseLoggerUtils.logSQL(sql, new Object[] { deviceID }, log);
		
		try {

			jdbcTemplate.update(new PreparedStatementCreator() {

				@Override
				public PreparedStatement createPreparedStatement(Connection con)
						throws SQLException {
					PreparedStatement ps = con.prepareStatement(sql);
					ps.setString(1, sharedKey);
					ps.setInt(2, blockWhenExpire);
					ps.setString(3, deviceID);

					return ps;
				}
			});

		} catch (Throwable e) {
			logger.info("update shared key is fail");
			log.error(e.getMessage(), e);
			line = 0;
		}
		logger.info("update shared key is success");
		return line;
	}

	@Override
	public boolean resetDeviceWorkMode(DeviceDTO dto,UserContext userContext) {
		// A null dto returns false without calling clusterModeDAO.
		boolean result = false;
		if (dto != null) {
			result = clusterModeDAO.resetDevice(dto,userContext);
		} else {
			logger.debug("dto should not be null");
		}
		return result;
	}

	@Override
	public DeviceDTO getLocalApplianceInfo() {
		// Runs only for the PEM client type; other types get null without any request. It queries
		// the registration info from the configuration daemon on the loopback address and the
		// default proxy port. The finally block restores the saved address whether the request
		// succeeds or throws.
		if(!ClientType.PEM.equals(CurrentEsgFactory.getCurrentESGAddress().getClientType())){
			return null;
		}
		String currentIp = CurrentEsgFactory.getCurrentESGAddress().getConfigDIp();
        String currentPort = CurrentEsgFactory.getCurrentESGAddress().getConfigDPort();
        String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
        // point to local loop back address
        CurrentEsgFactory.setIpAndPort(LOOPBACK_IP, DEFAULT_PROXY_PORT, null);

		HashMap<String, String> attributes = new HashMap<String, String>();
		Map<String, String> parameters = new LinkedHashMap<String, String>();

		attributes.put("Action", "show");
		parameters.put("Type", "eip_registration");
		parameters.put(APIVersion, "");
		parameters.put(License, "");
		byte[] request = ConfigRequestManager.getCommonConfigRequest(
				attributes, parameters);
		ConfigResponse response = null;
		try {
			response = ConfigResponseManager
					.getConfigResponseForRegister(request, LOOPBACK_IP,
							Integer.parseInt(DEFAULT_PROXY_PORT),
							120000);
		}  catch (Exception e) {
			logger.error("Failed to get registered device.");
			e.printStackTrace();
			return null;
		} finally {
			CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
					currentDeviceId);
		}
		
		if (response != null
				&& "success".equalsIgnoreCase(response
						.getResult())) {
			HashMap<String, String> pars = response.getParameters();
			DeviceDTO resultDto = null;
			// A successful reply with null parameters returns null. An empty map still gives a
			// DTO, with its fields null.
			if (pars != null) {
				resultDto = new DeviceDTO();
				resultDto
						.setDeviceId(pars.get(DeviceID));
				resultDto.setLicense(pars.get(License));
				resultDto.setVersion(pars.get(APIVersion));
				resultDto.setDescription(pars
						.get(Description));
				resultDto
						.setHostname(pars.get(Hostname));

				updatePlatformInfo(pars, resultDto);
				resultDto
						.setWorkingMode(pars.get(WorkMode));
			}
			return resultDto;
		}
		logger
				.warn("Failed to get registered device, response is null or response result is not success.");
		return null;
	}

	/**
	 * For every stored device, points the shared address at it, also setting that device's share
	 * key and device id on the address, then exports esg_max_conf and downloads the file. If no
	 * path comes back, the default file from PropertiesFactory is used. XMLUtil.setMaxLimitation
	 * is called once per device, in list order. Always returns true.
	 */
	@Override
	public boolean getMaxLimitation() {
		boolean result = true;
		List<DeviceDTO> devices = getAllDevice(false, null);
		Address current = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = current.getConfigDIp();
		String currentPort = current.getConfigDPort();
		String currentDeviceId = current.getDeviceId();
		if (devices != null && devices.size() > 0) {
			for (DeviceDTO dto : devices) {
				ConfigResponse rs = null;
				CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
						.getManagerPort(), dto.getDeviceId());
				if (dto.getShareKey() != null) {
					CurrentEsgFactory.getCurrentESGAddress().setShareKey(dto.getShareKey());
				}
				if (dto.getDeviceId() != null) {
					CurrentEsgFactory.getCurrentESGAddress().setDeviceId(dto.getDeviceId());
				}
				rs = this.getConfigManager().fileExport("esg_max_conf", null);
				String filePath1 = "";
				if (rs != null && rs.isSuccess()) {
					HashMap<String, String> paras = rs
							.getReturnRequestParams();
					if (paras != null && paras.size() > 0) {
						String fileId = paras.get("FileID");
						filePath1 = this.getFileManager().downloadFile(fileId);
					}
				} else {
					logger.warn("get max file from configD failed "
							+ dto.getManagerIP());
				}
				logger.info("max config file:" + filePath1);
				if(filePath1 == null || filePath1.equals("")){
					filePath1 = PropertiesFactory.getDefaultMaxInfoFile();
				}
				logger.info("max config file:" + filePath1);
				XMLUtil.setMaxLimitation(filePath1);

			}
		}
		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		return result;
	}

	/**
	 * Same per-device steps as the no-argument version, but for the given list and without the
	 * default file. The first device that yields no path restores the address and returns false,
	 * and later devices are not processed. addDevice calls this with the newly registered devices.
	 */
	public boolean getMaxLimitation(List<DeviceDTO> devices) {
		boolean result = true;
		Address current = CurrentEsgFactory.getCurrentESGAddress();
		String currentIp = current.getConfigDIp();
		String currentPort = current.getConfigDPort();
		String currentDeviceId = current.getDeviceId();
		if (devices != null && devices.size() > 0) {
			for (DeviceDTO dto : devices) {
				ConfigResponse rs = null;
				CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
						.getManagerPort(), dto.getDeviceId());
				if (dto.getShareKey() != null) {
					CurrentEsgFactory.getCurrentESGAddress().setShareKey(dto.getShareKey());
				}
				if (dto.getDeviceId() != null) {
					CurrentEsgFactory.getCurrentESGAddress().setDeviceId(dto.getDeviceId());
				}
				rs = this.getConfigManager().fileExport("esg_max_conf", null);
				String filePath1 = "";
				if (rs != null && rs.isSuccess()) {
					HashMap<String, String> paras = rs
							.getReturnRequestParams();
					if (paras != null && paras.size() > 0) {
						String fileId = paras.get("FileID");
						filePath1 = this.getFileManager().downloadFile(fileId);
					}
				} else {
					logger.warn("get max file from configD failed "
							+ dto.getManagerIP());
				}
				logger.info("max config file:" + filePath1);
				if (filePath1.equals("")) {
					logger
							.info("can't get max limitation file, the appliance version is 7.7 or socket error");
					CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
					return false;
				}
				logger.info("max config file:" + filePath1);
				XMLUtil.setMaxLimitation(filePath1);

			}
		}
		CurrentEsgFactory.setIpAndPort(currentIp, currentPort, currentDeviceId);
		return result;
	}
	
	/**
	 * Upsert keyed by admin name and user type. A count query decides whether the row is updated
	 * or inserted.
	 */
	@Override
	public void updateLastAccessDevice(final String deviceId, final String adminName, final int userType, UserContext userContext) {
		// check whether a record exists for the admin name and user type in esg_admin_device_last_access
		boolean recordExsit = this.checkLastAccessDeviceExist(adminName, userType);
		if(recordExsit) {
			this.updateDeviceByAdminNameAndUserType(deviceId, adminName, userType);
		} else {
			this.insertLastAccessDevice(deviceId, adminName, userType);
		}
	}
	
	@Override
	public void updateToken() {
		try {
			logger.info("begin to call updateToken from database!");
			boolean result = this.retrieveToken();
			if (result) {
				logger.info("retrieve token successfully!");
			} else {
				logger.error("retrieve token failed!");
			}
		} catch (Exception e) {
			logger.error("update token failed", e);
		}
	}
	
	/**
	 * Reads Token1 from the first row the query returns. A null or blank value leaves
	 * ConfigSecurityUtil unchanged and returns false. Exceptions from the query propagate to
	 * updateToken, which logs them.
	 */
	private boolean retrieveToken(){
		final String sql="select Token1 from Data.Tokens";
		
		String token = this.getJdbcTemplate().query(sql, new ResultSetExtractor<String>(){

			@Override
			public String extractData(ResultSet rs) throws SQLException,
					DataAccessException {
				if(rs.next()){
					return rs.getString("Token1");
				}
				return null;
			}
			
		});
		if(token != null && token.trim().length()>0){
			logger.debug("update token successfully from database");
			ConfigSecurityUtil.updateToken(token);
			return true;
		}else{
			logger.error("update token failed from database!");
		}
		return false;
	}
	
	private boolean checkLastAccessDeviceExist(final String adminName, final int userType) {
		long count = 0;
		final String sql = "select count(*) from " + ADMIN_LAST_ACCESS_DEVICE + " where admin_name = ? and user_type = ?";
		// The int array gives the SQL types of the two arguments: 12 is java.sql.Types.VARCHAR and
		// -6 is java.sql.Types.TINYINT.
		count = this.getJdbcTemplate().queryForObject(sql, new Object[] { adminName, userType}, new int[] {12, -6}, Long.class);
		if(count > 0) {
			logger.info("check Last Access Device existed for adminName:"+adminName + ", userType=" + userType);
			return true;
		} 
		logger.info("check Last Access Device not existed for adminName:"+adminName + ", userType=" + userType);
		return false;
	}
	
	private void updateDeviceByAdminNameAndUserType(final String deviceId, final String adminName, final int userType) {
		final String sql = "update " + ADMIN_LAST_ACCESS_DEVICE + " set device_id = ? where admin_name = ? and user_type = ?";
		int line = this.getJdbcTemplate().update(sql, new PreparedStatementSetter() {
			
			@Override
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, deviceId);
				ps.setString(2, adminName);
				ps.setInt(3, userType);				
			}
		});
		// Success is logged only when exactly one row changed. Zero or several changed rows are
		// logged as a failure but nothing is thrown.
		if(line == 1) {
			logger.info("update last device access success for adminName: "+ adminName +", deviceId:"+deviceId+", userType:"+userType);
		} else {
			logger.warn("update last device access  failed for adminName:"+adminName + ", deviceId:"+deviceId+", userType:"+userType);
		}
	}
	
	private void insertLastAccessDevice(final String deviceId, final String adminName, final int userType) {
		// The column order differs from the update: admin name, user type, then device id,
		// matching the parameter indexes below.
		final String sql = "insert " + ADMIN_LAST_ACCESS_DEVICE + "( admin_name, user_type, device_id ) values(?,?,?)";
		int line = this.getJdbcTemplate().update(sql, new PreparedStatementSetter() {
			
			@Override
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, adminName);
				ps.setInt(2, userType);
				ps.setString(3, deviceId);
				
			}
		});
		if(line == 1) {
			logger.info("insert last access device success for admin_name: "+ adminName +", deviceId:"+deviceId+", userType:"+userType);
		} else {
			logger.warn("insert last access device failed for adminName:"+adminName + ", deviceId:"+deviceId+", userType:"+userType);
		}
	}
	
	@Override
	public String getLastAccessDeviceId(final String adminName, final int userType, UserContext userContext) {
		// Returns the device id from the first matching row. No row, or a blank id, gives null.
		final String sql = "select device_id from " + ADMIN_LAST_ACCESS_DEVICE + " where admin_name = ? and user_type = ?";
		String deviceId = this.getJdbcTemplate().query(sql, new PreparedStatementSetter() {

			@Override
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, adminName);
				ps.setInt(2, userType);
			}
			
		}, new ResultSetExtractor<String>(){

			@Override
			public String extractData(ResultSet rs) throws SQLException,
					DataAccessException {
				if(rs.next()){
					return rs.getString("device_id");
				}
				return null;
			}
			
		});
		if(deviceId != null && deviceId.trim().length() >0) {
			logger.info("last acess device has been existed for adminName:"+adminName);
			return deviceId;
		}
		logger.info("last acess device doest not exist for adminName:"+adminName);
		return null;
	}
	
	/**
	 * Registers the appliance from the first wizard page.
	 * @param license
	 * @param version
	 * @param dto
	 * @param userContext
	 * @return the registered devices, or null on failure
	 */
	@Override
	public List<DeviceDTO> registerDeviceFirstPage(String license, String version,
			DeviceDTO dto, UserContext userContext) {
		// Unlike addDevice, pushes no license or subscription and fetches no max-limitation files.
		// Only the log database settings go to a master or standalone device before the insert. On
		// success resetDeviceList runs, so every stored device, including the new ones, is
		// notified.
		List<DeviceDTO> dtos = null;
		try {
			AzureLogUtil.log("register appliance from firtwzard page:"+dto, logger);
			dtos = registerDeviceToConfigDFirstPage(dto);
			AzureLogUtil.log("register appliance successfully from firtwzard page:"+dto, logger);
			if (dtos == null) {
				logger.error("fail to get register device to config daemon from first page.");
				throw new Exception();
			} else {
				for (DeviceDTO ddto : dtos) {
					
					if (ddto.getWorkingMode()
							.equals("master")
							|| ddto.getWorkingMode().equals(
									"standalone")) {
						LogDatabaseDTO dbDto = PropertiesFactory
								.getDBInfoFromEIP();
						if (dbDto != null) {
							AzureLogUtil.log("Since we not support point to site vpn anymore at azure, we just to keep sync database configuration, databaseIp:"+dbDto.getServer(), logger);
							setDBInfoToDevice(ddto, dbDto);
						}
					}
				}
				AzureLogUtil.log("add current appliance to database:"+dtos, logger);
				addDeviceToDB(dtos);
			}
		} catch (Exception e) {
			logger.error("fail to add device-registerDeviceFirstPage", e);
			logger.error(e);
			addMessage("error_device_add_space");
			dto.setManagerStatus("unconnected");
			// Same exact-class mapping as addDevice. AddDeviceDatabaseFailException adds a message
			// instead of setting a reason.
			if (e.getClass().equals(ConnectAuthFailedException.class)) {
				dto.setUnconnectionedReason("AUTH");
			} else if (e.getClass().equals(ConnectTimeoutException.class)) {
				dto.setUnconnectionedReason("TIMEOUT");
			} else if (e.getClass().equals(SlaveException.class)) {
				dto.setUnconnectionedReason("SLAVE");
			} else if (e.getClass().equals(VersionControlFailException.class)) {
				dto.setUnconnectionedReason("VERSION_CONTROL");
			} else if (e.getClass().equals(DeviceExistException.class)) {
				// the device has been existed in eip
				dto.setUnconnectionedReason("ip_exist");
			} else if (e.getClass().equals(HostNameEqualException.class)) {
				// add or edit device, the hostname is equal
				dto.setUnconnectionedReason("hostname_exist");
			} else if (e.getClass().equals(SlaveDeviceExistException.class)) {
				// reqister device is slave . can't be register to slave
				dto.setUnconnectionedReason("FAIL_REASON_SLAVE_EXIST");
			} else if(e.getClass().equals(HostNameIsNullException.class)){
				// the hostname of current device on cluster is null
				dto.setUnconnectionedReason("hostname_Is_null");
			} else if(e.getClass().equals(AddDeviceDatabaseFailException.class)) {
				// set database for current device fail
				addMessage("error_device_connect_set_database");
			} else {
				dto.setUnconnectionedReason("IP_ERROR");
			}
			dto.setVersion(CurrentEsgFactory.getDeviceVersion());

			return null;
		}
		if(dtos != null) {
			//reset device list include add master and slave
			resetDeviceList();
		}
		CurrentEsgFactory.setErrorSign(false);
		return dtos;
	}
	
	private List<DeviceDTO> registerDeviceToConfigDFirstPage(DeviceDTO device)
	throws Exception {
        // Same expansion as registerDeviceToConfigD, but getApplianceFirstPage skips the checks
        // against stored devices, and every non-null secondary becomes a slave without a lookup in
        // the table. The shared address is switched to the device before getApplianceFirstPage
        // saves it, so that method's restore returns to this device rather than to the caller's
        // address.
        DeviceDTO dto = device.copySelef();
        CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
        		.getManagerPort(), dto.getDeviceId());

        List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
        AzureLogUtil.log("register appliance from firtwzard to configD:"+dto, logger);
        if (this.getApplianceFirstPage(dto) == null) {
            return null;
        }
        String workmode = dto.getWorkingMode();
        if (workmode!= null && workmode .equals("master")) {
        	AzureLogUtil.log("register appliance working mode is primary, device:"+dto, logger);
            CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
                    .getManagerPort(), dto.getDeviceId());

            DeviceDTO master = clusterModeDAO.getClusterTree(null);
            List<DeviceDTO> dps = null;
            if (master != null) {
                dps = master.getSecondaryDeviceList();
                dto.setInternalIP(master.getInternalIP());
                dto.setClusterStatus(master.getClusterStatus());
                dto.setWorkingMode(workmode);
                AzureLogUtil.log("secondary appliances:"+dps, logger);
            }

            String primayId = dto.getDeviceId();
            if (dps != null) {
                int i = 1;
                for (DeviceDTO dp : dps) {
                    if (dp == null)
                        continue;
                    boolean isExist = false;
                    if (isExist) {
                        logger
                                .info("this device is exist in device list. should not added into list");
                    } else {
                        dp.setManagerIP(dp.getInternalIP());
                        DeviceDTO deviceD = null;
                        try{
                            AzureLogUtil.log("register secondary appliances:"+dp, logger);
                            deviceD = this.getAppliance(dp);
                        }catch(Exception e){
                            logger.error("have connection error");
                        }
                        if(deviceD == null) {
                            dp.setName(dto.getName()+i);
                            dp.setHostname(dto.getHostname()+i);
                        }
                        DeviceDTO dtoSlave = new DeviceDTO(dp.getDeviceId(), dto.getName()
                                +i, "slave", dp
                                .getInternalIP(), dto.getManagerPort(), dp
                                .getManagerPort(), dto.getDeviceId(), dp
                                .getClusterStatus());
                        dtoSlave.setDescription(dp.getDescription());
                        dtoSlave.setHostname(dp.getHostname());
                        dtoSlave.setPrimaryId(primayId);
                        this.getDeviceCPortAddress(dtoSlave);
                        dtos.add(dtoSlave);
                        i++;
                    }
                }
            }
            if(dtos.size() == 0){
                logger.info("there is not slave need to added, change work mode to standalone");
                dto.setWorkingMode("standalone");
                clusterModeDAO.saveCluster(dto, null);
            }else{
                dto.setWorkingMode(workmode);
            }
            // add current added device last
            dtos.add(dto);
        } else if (workmode.equals("standalone")) {
            AzureLogUtil.log("add appliance working mode is standalone!", logger);
            dto.setWorkingMode(workmode);
            dtos.add(dto);
        } else {
            throw new SlaveException(
                    "reqister device is slave . can't be register to standalone");
        }
        logger.debug("show advanced delivery successful");
        device.setName(dto.getHostname());

        return dtos;
    }

	@Override
	public int getDevicesNum() {
		// Reads the table directly and bypasses the cache. -1 means the read failed and 0 means an
		// empty table.
		List<DeviceDTO> devices = getDevicesFromDb();
		if(devices == null){
			return -1;
		}else{
			return devices.size();
		}
	}

	@Override
	public void correctDeviceTable() {
		// primary and standalone appliances have no primary_device_id, so it is reset to null
		try{
			String sql = "update "
				+ DEVICE_LIST_TABLE_NAME
					+ " set primary_device_id = NULL where working_mode_id = 2 or working_mode_id = 1";
			// Any failure is logged at info level and swallowed, so callers cannot tell whether
			// the rows were corrected.
			jdbcTemplate.execute(sql);
		}catch(Exception e){
			logger.info(e, e);
		}
		
	}
	
    /**
     * Works like getAppliance but without the duplicate checks against stored devices. It fills
     * dto from the registration reply, requires a non-blank hostname (throwing
     * HostNameIsNullException otherwise) and fetches the C port IP. Returns null on no reply or a
     * non-success result, and returns dto unchanged when the parameter map is empty.
     */
    private DeviceDTO getApplianceFirstPage(DeviceDTO dto)
            throws NumberFormatException, Exception {
        String currentIp = CurrentEsgFactory.getCurrentESGAddress()
                .getConfigDIp();
        String currentPort = CurrentEsgFactory.getCurrentESGAddress()
                .getConfigDPort();
        String currentDeviceId = CurrentEsgFactory.getCurrentESGAddress()
                .getDeviceId();

        CurrentEsgFactory.setIpAndPort(dto.getManagerIP(), dto
                .getManagerPort(), dto.getDeviceId());

        HashMap<String, String> attributes = new HashMap<String, String>();
        Map<String, String> parameters = new LinkedHashMap<String, String>();

        attributes.put("Action", "show");
        parameters.put("Type", "eip_registration");
        parameters.put(APIVersion, "");
        parameters.put(License, "");
        byte[] request = ConfigRequestManager.getCommonConfigRequest(
                attributes, parameters);
        ConfigResponse response = ConfigResponseManager
                .getConfigResponseForRegister(request, dto.getManagerIP(),
                        Integer.parseInt(dto.getManagerPort()),
                        120000);
        if (response == null) {
            logger.warn("register device  Fail");
            CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
                    currentDeviceId);
            return null;
        } else {
            if (response.getResult().equalsIgnoreCase("success")) {
                HashMap<String, String> pars = response.getParameters();
                if (pars == null || pars.size() <= 0) {

                } else {
                    String workmode = pars.get(WorkMode);
                    String hostname = pars.get(Hostname);
                    if (hostname == null || hostname.trim().equals("")) {
                        throw new HostNameIsNullException();
                    }
                    dto.setDeviceId(pars.get(DeviceID));
                    dto.setLicense(pars.get(License));
                    dto.setVersion(pars.get(APIVersion));
                    dto.setDescription(pars.get(Description));
                    this.updatePlatformInfo(pars, dto);

                    dto.setHostname(pars.get(Hostname));

                    getDeviceCPortAddress(dto);
                    dto.setWorkingMode(workmode);
                    CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
                            currentDeviceId);
                }
                AzureLogUtil.log("regsiter appliance info:"+dto, logger);
                return dto;
            } else {
                logger
                        .warn("register device failed , response error string is : "
                                + response.getErrmsg());

                CurrentEsgFactory.setIpAndPort(currentIp, currentPort,
                        currentDeviceId);
                return null;
            }

        }
    }
}
