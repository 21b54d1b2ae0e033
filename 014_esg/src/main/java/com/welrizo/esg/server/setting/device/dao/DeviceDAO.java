/*
 * Declares the data-access contract for devices: registering (with first-time and first-page
 * variants), removing, updating, listing and fetching single devices, changing work modes,
 * recording and reading the last accessed device, copying device lists, and some housekeeping
 * calls. Most methods take the caller's UserContext; getAppliance and the copy, count, limitation,
 * local-appliance, cache, table-correction and token methods take none. Registration, removal and
 * update return a device list rather than a flag.
 */
package com.welrizo.esg.server.setting.device.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.database.dto.LogDatabaseDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface DeviceDAO extends BaseDAO {
	
	public List<DeviceDTO> registerDevice(String devName,String devMgtIP,DeviceDTO devinfo,UserContext userContext);
	
	public boolean resetDeviceWorkMode(DeviceDTO devDto, UserContext userContext);
	
	public List<DeviceDTO> removeDevices(List<DeviceDTO> devices, UserContext userContext);

	public List<DeviceDTO> updateDevice(DeviceDTO dev,UserContext userContext);
	
	public int updateDeviceSharedKey(DeviceDTO dev,UserContext userContext);

	public List<DeviceDTO> getAllAzureDevice(UserContext userContext);
	
	public List<DeviceDTO> getAllOnPremiseDevice(UserContext userContext);
	
	public List<DeviceDTO> getAllDevice(boolean containAzure, UserContext userContext);
	
	public DeviceDTO getDeviceById(String deviceId, UserContext userContext);
	
	/**
	 * getAppliance declares the checked Exception, so every caller must catch or rethrow it;
	 * NumberFormatException is listed too although it is unchecked.
	 */
	public DeviceDTO getAppliance(DeviceDTO deviceDto) throws NumberFormatException, Exception;
	
	public void testConnectionStatus(DeviceDTO deviceDto,UserContext userContext);
	
	public List<DeviceDTO> getOnboxDeviceList(String devName,String devMgtIP,DeviceDTO devinfo,UserContext userContext);
	
	public List<DeviceDTO> firstRegisterDevice(String devName,String devMgtIP,DeviceDTO devinfo,UserContext userContext);

	public void updateDevicesWorkMode(List<Integer> ids, String workMode, String filterName, UserContext userContext);

	public void updateLastAccessDevice(String filterId,String deviceAccessType, int objectType, UserContext userContext);

	public String getLastAccessDeviceId(String deviceAccessType, int objectType, UserContext userContext);

	public void clearDeviceListCacheForUpdating();

	public boolean copyDevicesForMixedMode(List<DeviceDTO> devices, LogDatabaseDTO logDBInfo);
	
	public boolean copyDevices(List<DeviceDTO> devices);
	
	public DeviceDTO getLocalApplianceInfo();

	public boolean getMaxLimitation();

	public List<DeviceDTO> registerDeviceFirstPage(String devName,String devMgtIP,DeviceDTO devinfo,UserContext userContext);

	public int getDevicesNum();
	public void correctDeviceTable();
	public void updateToken();
}
