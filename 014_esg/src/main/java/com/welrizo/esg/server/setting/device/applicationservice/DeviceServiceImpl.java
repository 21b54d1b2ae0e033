/*
 * Implements the device service as a thin pass-through. Each service method calls the DeviceDAO
 * method of the same name with the same arguments in the same order, and returns its result
 * unchanged. The injected DAO is the only state kept, so behavior, caching and error handling all
 * come from the DAO. The DAO must be set through setDeviceDAO before any call. Otherwise
 * getDeviceDAO returns null and the call fails with a NullPointerException.
 */
package com.welrizo.esg.server.setting.device.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.server.setting.device.dao.DeviceDAO;

import java.util.List;

public class DeviceServiceImpl implements DeviceService{
	/**
	 * The field has the same name as the DeviceDAO type. Where a simple name could mean either in
	 * an expression, Java resolves it to the variable, which is why the assignment in setDeviceDAO
	 * updates this field.
	 */
	private DeviceDAO DeviceDAO;
	
	public List<DeviceDTO> getAllDevice(boolean needStatus,UserContext userContext) {
		return getDeviceDAO().getAllDevice(needStatus,userContext);
	}

	/**
	 * Both declared exceptions come straight from the DAO, with nothing caught or wrapped here.
	 */
	public DeviceDTO getAppliance(DeviceDTO device) throws NumberFormatException, Exception {
		return getDeviceDAO().getAppliance(device);
	}
	public DeviceDTO getDeviceById(String deviceId, UserContext userContext) {
		return getDeviceDAO().getDeviceById(deviceId,userContext);
	}
	
	public List<DeviceDTO> registerDevice(String clientIp, String clientMac, DeviceDTO dto, UserContext userContext) {
		return getDeviceDAO().registerDevice(clientIp, clientMac, dto, userContext);
	}

	public List<DeviceDTO> removeDevices(List<DeviceDTO> deviceList, UserContext userContext) {
		return getDeviceDAO().removeDevices(deviceList, userContext);
	}

	public List<DeviceDTO> updateDevice(DeviceDTO dto, UserContext userContext) {
		return getDeviceDAO().updateDevice(dto,userContext);
	}

	public void setDeviceDAO(DeviceDAO deviceDAO) {
		DeviceDAO = deviceDAO;
	}

	public DeviceDAO getDeviceDAO() {
		return DeviceDAO;
	}

	public void testConnectionStatus(DeviceDTO selectedDevice, UserContext userContext) {
		getDeviceDAO().testConnectionStatus(selectedDevice,userContext);
	}

	public List<DeviceDTO> getOnboxDeviceList(String clientIp, String clientMac, DeviceDTO masterDevice, UserContext userContext) {
		return getDeviceDAO().getOnboxDeviceList(clientIp, clientMac, masterDevice, userContext);
	}

	public List<DeviceDTO> firstRegisterDevice(String clientIp, String clientMac, DeviceDTO masterDevice, UserContext userContext) {
		return getDeviceDAO().firstRegisterDevice(clientIp, clientMac, masterDevice, userContext);
	}

	/**
	 * The id list, new work mode and level are handed over as given, with no check here for empty
	 * lists or null strings.
	 */
	public void updateDevicesWorkMode(List<Integer> deviceIds, String newWorkMode, String newLevel, UserContext userContext) {
		getDeviceDAO().updateDevicesWorkMode(deviceIds, newWorkMode, newLevel, userContext);
	}

	public void clearDeviceListCacheForUpdating() {
		getDeviceDAO().clearDeviceListCacheForUpdating();
	}

	public boolean resetDeviceWorkMode(DeviceDTO device, UserContext userContext) {
		return getDeviceDAO().resetDeviceWorkMode(device, userContext);
	}

	public DeviceDTO getLocalApplianceInfo() {
		return getDeviceDAO().getLocalApplianceInfo();
	}

	public boolean getMaxLimitation() {
		return getDeviceDAO().getMaxLimitation();
	}

	public void updateLastAccessDevice(String applianceId, String userGroupName, int adminId, UserContext userContext) {
		getDeviceDAO().updateLastAccessDevice(applianceId, userGroupName, adminId, userContext);
	}

	public String getLastAccessDeviceId(String userGroupName, int adminId, UserContext userContext) {
		return getDeviceDAO().getLastAccessDeviceId(userGroupName, adminId, userContext);
	}

	public List<DeviceDTO> registerDeviceFirstPage(String clientIP, String clientMac, DeviceDTO device, UserContext userContext) {
		return getDeviceDAO().registerDeviceFirstPage(clientIP, clientMac, device, userContext);
	}

	/**
	 * Nothing is cached here, so each call goes to the DAO again for the count.
	 */
	public int getDevicesNum() {
		return getDeviceDAO().getDevicesNum();
	}

	public void correctDeviceTable() {
		getDeviceDAO().correctDeviceTable();
	}

	public void updateToken() {
		getDeviceDAO().updateToken();
	}

}
