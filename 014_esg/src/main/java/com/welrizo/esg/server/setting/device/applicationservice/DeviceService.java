/*
 * Declares the device-management service. It covers registering devices, including first-time and
 * first-page variants, as well as listing, fetching, updating and removing them. It also switches
 * work modes, tests connections and tracks which device a user group and admin last accessed. Most
 * methods take a UserContext. A few do not, such as getAppliance, getLocalApplianceInfo and the
 * counting and maintenance calls.
 */
package com.welrizo.esg.server.setting.device.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface DeviceService {
	public List<DeviceDTO> registerDevice(String clientIP, String clientMac, DeviceDTO device, UserContext userContext);
	public boolean resetDeviceWorkMode(DeviceDTO device, UserContext userContext);
	public List<DeviceDTO> removeDevices(List<DeviceDTO> devices, UserContext userContext);
	public List<DeviceDTO> updateDevice(DeviceDTO device, UserContext userContext);
	public List<DeviceDTO> getAllDevice(boolean needStatus,UserContext userContext);
	public DeviceDTO getDeviceById(String deviceId, UserContext userContext);
	public DeviceDTO getAppliance(DeviceDTO device) throws NumberFormatException, Exception;
	public void testConnectionStatus(DeviceDTO selectedDevice, UserContext userContext);
	public List<DeviceDTO> getOnboxDeviceList(String clientIp, String clientMac, DeviceDTO masterDevice, UserContext userContext);
	public List<DeviceDTO> firstRegisterDevice(String clientIp, String clientMac, DeviceDTO masterDevice, UserContext userContext);
	public void updateDevicesWorkMode(List<Integer> deviceIds, String newWorkMode, String newLevel, UserContext userContext);
	public DeviceDTO getLocalApplianceInfo();
	public void clearDeviceListCacheForUpdating();
	
	public boolean getMaxLimitation();
	public void updateLastAccessDevice(String applianceId, String userGroupName, int adminId, UserContext userContext);
	public String getLastAccessDeviceId(String userGroupName, int adminId, UserContext userContext);
	public List<DeviceDTO> registerDeviceFirstPage(String clientIP, String clientMac, DeviceDTO device, UserContext userContext);
	
	public int getDevicesNum();
	public void correctDeviceTable();
	public void updateToken();
	
}
