/*
 * Presentation layer for device management that forwards each call unchanged to a DeviceFacade and
 * returns its result. The facade must be injected through setDeviceFacade before any call, since
 * every method dereferences it. Most methods that take a UserContext pass it straight through. The
 * last-access methods take no context and registerDeviceFirstPage ignores its own; all three send
 * the one BasePL holds via getUserContext().
 */
package com.welrizo.esg.client.setting.deviceList.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.device.facade.DeviceFacade;

import java.util.List;

public class DevicePL extends BasePL<Object> {

    private static final long serialVersionUID = 3045398980829024214L;
    
    /**
     * Injected dependency that does the work for every method below; null until setDeviceFacade
     * runs.
     */
    private DeviceFacade deviceFacade;
    
    public DeviceFacade getDeviceFacade() {
        return deviceFacade;
    }
    
    public void setDeviceFacade(DeviceFacade deviceFacade) {
        this.deviceFacade = deviceFacade;
    }
    
    /**
     * Both register methods and getOnboxDeviceList pass the license and version strings straight
     * to the facade along with the device and context, and return the device list it yields.
     */
    public  List<DeviceDTO> registerDevice(String license, String version, DeviceDTO device, UserContext userContext){
        return deviceFacade.registerDevice( license,  version,  device,  userContext);
    }
    
    public  boolean resetDeviceWorkMode(DeviceDTO device, UserContext userContext) {
        return deviceFacade.resetDeviceWorkMode(device, userContext);
    }
    
    public  List<DeviceDTO> firstRegisterDevice(String license, String version, DeviceDTO device, UserContext userContext){
        return deviceFacade.firstRegisterDevice( license,  version,  device,  userContext);
    }
    
    
    public List<DeviceDTO> removeDevices(List<DeviceDTO> devices, UserContext userContext){
        return deviceFacade.removeDevices(devices, userContext);
    }
    
    public  List<DeviceDTO> updateDevice(DeviceDTO device, UserContext userContext){
        return deviceFacade.updateDevice(device, userContext);
    }
    
    public  List<DeviceDTO> getAllDevice(boolean needStatus, UserContext userContext){
        return deviceFacade.getAllDevice(needStatus, userContext);
    }
    
    public DeviceDTO getDeviceById(String deviceId, UserContext userContext){
        return deviceFacade.getDeviceById(deviceId, userContext);
    }
    
    public DeviceDTO getAppliance(DeviceDTO device){
        return deviceFacade.getAppliance(device);
    }
    
    public void testConnectionStatus(DeviceDTO device, UserContext userContext) {
        deviceFacade.testConnectionStatus(device, userContext);
    }
    
    public  List<DeviceDTO> getOnboxDeviceList(String license,String version,DeviceDTO device, UserContext userContext){
        return deviceFacade.getOnboxDeviceList( license, version, device, userContext);
    }
    
    /**
     * Forwards to the facade's updateDeviceWorkMode with the id list, mode string and master id as
     * given; nothing comes back to the caller.
     */
    public void updateDevicesWorkMode(List<Integer> deviceIds, String workMode,
            String masterId, UserContext userContext) {
        getDeviceFacade().updateDeviceWorkMode(deviceIds, workMode, masterId, userContext);
    }
    
    public boolean getMaxLimitation() {
        return getDeviceFacade().getMaxLimitation();
    }
    
    /**
     * The context comes from the inherited getUserContext(), so it must already be set on this
     * object before the last-access methods run.
     */
    public void updateLastAccessDevice(String deviceId, 
                    String adminName,int userType) {
        getDeviceFacade().updateLastAccessDevice(deviceId, adminName, userType, this.getUserContext());
    }
    
    public String getLastAccessDeviceId(String adminName,int userType) {
        return getDeviceFacade().getLastAccessDeviceId(adminName, userType, getUserContext());
    }
    
    /**
     * The currentItem device goes to the facade, but the context sent is the one from
     * getUserContext(), not the userContext argument.
     */
    public List<DeviceDTO> registerDeviceFirstPage(String license, String version, DeviceDTO currentItem, UserContext userContext) {
        return getDeviceFacade().registerDeviceFirstPage(license, version, currentItem, getUserContext());
    }
    
    /**
     * The remaining methods take no context and forward straight to the facade, returning its
     * value where there is one.
     */
    public void clearDeviceListCacheForUpdating() {
    	getDeviceFacade().clearDeviceListCacheForUpdating();
    }
    
    public int getDevicesNum() {
    	return getDeviceFacade().getDevicesNum();
    }
    
    public void correctDeviceTable() {
        getDeviceFacade().correctDeviceTable();
    }
    
    public void updateToken() {
        getDeviceFacade().updateToken();
    }
}
