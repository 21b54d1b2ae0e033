/*
 * Declares the device operations a caller can request: registering devices (including a first-time
 * and a first-page variant), removing and updating them, looking them up singly or as a list,
 * testing connections, and reading or changing work modes. Most methods take a UserContext for the
 * caller. Several return the resulting DeviceDTO list.
 */
package com.welrizo.esg.common.setting.device.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

import java.util.List;

@Facade
public interface DeviceFacade {

	public List<DeviceDTO> registerDevice(String devName, String devIp, DeviceDTO dev, UserContext ctx);

	public List<DeviceDTO> removeDevices(List<DeviceDTO> devList, UserContext ctx);

	public List<DeviceDTO> updateDevice(DeviceDTO dev, UserContext ctx);

	public List<DeviceDTO> getAllDevice(boolean forceReadFromDb, UserContext userContext);

	public DeviceDTO getDeviceById(String uid, UserContext ctx);

	public DeviceDTO getAppliance(DeviceDTO dev);

	public void testConnectionStatus(DeviceDTO dev, UserContext ctx);

	public List<DeviceDTO> getOnboxDeviceList(String devName, String devIp, DeviceDTO dev, UserContext ctx);

	public List<DeviceDTO> firstRegisterDevice(String devName, String devIp, DeviceDTO dev, UserContext ctx);

	public boolean resetDeviceWorkMode(DeviceDTO dev, UserContext ctx);

	public void updateDeviceWorkMode(List<Integer> modeIds, String devName, String devIp, UserContext ctx);

	public DeviceDTO getLocalApplianceInfo();

	public void clearDeviceListCacheForUpdating();

	public boolean getMaxLimitation();

	/**
	 * The last-access entry is written with a device name, IP and int work mode.
	 * getLastAccessDeviceId reads it back with only the name and work mode, so a lookup cannot be
	 * given an IP.
	 */
	public void updateLastAccessDevice(String devName, String devIp, int workMode, UserContext ctx);

	public String getLastAccessDeviceId(String devName, int workMode, UserContext ctx);

	public List<DeviceDTO> registerDeviceFirstPage(String devName, String devIp, DeviceDTO dev, UserContext ctx);

	public int getDevicesNum();

	public void correctDeviceTable();

	public void updateToken();
}
