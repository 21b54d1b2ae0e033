/*
 * Wraps a DeviceDTO as a row for the device list view, where a node is either a grouping entry
 * built from a plain name (not a leaf, no DTO) or a device entry built from a DTO (a leaf). Status
 * getters turn raw DTO values such as working mode and manager status into localized labels. The
 * flag methods compare the wrapped device with the address from CurrentEsgFactory to decide
 * whether it is the current device. Getters that read dm need a DTO, set either by the DTO
 * constructor or by setDto.
 */
package com.welrizo.esg.client.setting.deviceList.presentation;

import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;

public class DeviceNode extends BasePDM<DeviceDTO> {

    private String displayName;
    private boolean leaf;
    private String imageName;
    
    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String description;
    public String action="N/A";
    public String workingMode;
    public String connectionStatus;
    public String platformInfo;
    public String platformDisplay;
    /**
     * Defaults to true; isNa overwrites it whenever a DTO is present, so the setter only holds for
     * nodes without one.
     */
    private boolean na = true;

    public DeviceNode(String displayName) {
        // The regex matches a backslash followed by a comma and drops the backslash, so the name
        // a\,b is shown as a,b.
        this.displayName = displayName.replaceAll("\\\\,", ",");
        this.leaf = false;
    }

    public DeviceNode(DeviceDTO deviceDTO) {
        super(deviceDTO);
        // Device nodes take the hostname as the label and copy the platform fields once; a later
        // setDto does not refresh them.
        this.leaf = true;
        this.displayName = deviceDTO.getHostname();
        this.platformInfo = deviceDTO.getPlatformInfo();
        this.platformDisplay = deviceDTO.getPlatformDisplay();
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public DeviceDTO getDto() {
        return dm;
    }

    public void setDto(DeviceDTO dto) {
        this.dm = dto;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return dm.getDescription();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAction() {
        return action;
    }
    
    public void setAction(String action) {
        this.action = action;
    }
    
    public String getWorkingMode() {
        // A mode of standalone maps to the standalone label, master to the primary label, and any
        // other value to the secondary label; a null mode throws NullPointerException at this
        // call.
        if(dm.getWorkingMode().equals("standalone")) {
            return Localizer.getMessage("device_label_mode_standalone");
        } else if(dm.getWorkingMode().equals("master")) {
            return Localizer.getMessage("device_label_mode_primary");
        } else {
            return Localizer.getMessage("device_label_mode_secondary");
        }
    }

    public void setWorkingMode(String workingMode) {
        this.workingMode = workingMode;
    }

    public String getConnectionStatus() {

        // Only a manager status equal to connected, ignoring case, gives the connected label;
        // every other value gives the unconnected one.
        if(dm.getManagerStatus().equalsIgnoreCase("connected")){
            return Localizer.getMessage("device_label_connectStatus_connected");
        }else{
            return Localizer.getMessage("device_label_connectStatus_unconnectedt");
        }
    }
    
    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setNa(boolean na) {
        this.na = na;
    }
    
    public boolean isNa(){
        Address esgAddress = CurrentEsgFactory.getCurrentESGAddress();
        if(dm!=null){
            // The device is marked N/A when it is the device of the current ESG address or when it
            // runs in slave mode; otherwise na becomes false.
            if((esgAddress!=null 
                    &&dm!=null
                    &&esgAddress.getDeviceId()!=null
                    &&esgAddress.getDeviceId().equals(dm.getDeviceId())) 
                        || dm.getWorkingMode()!=null&&dm.getWorkingMode().equals("slave")){
                na = true;
            }else{
                na = false;
            }
        }

        return na;
    }

    public boolean isRelease(){
        // True for a master whose manager status is not exactly connected, compared
        // case-sensitively.
        if(dm.getWorkingMode().equals("master") && !dm.getManagerStatus().equals("connected"))
            return true;
        return false;
    }

    public boolean isDeleteCheckboxRender() {
        String workMode= dm.getWorkingMode();
        Address currentAddress = CurrentEsgFactory.getCurrentESGAddress();
        String deviceId = currentAddress.getDeviceId();
        // Without a current device id no row gets the checkbox; otherwise it shows for every
        // device that is neither a slave nor the current device.
        if(deviceId==null){
            return false;
        }
        if(!workMode.equals("slave") && !dm.getDeviceId().equals(deviceId)){
            return true;
        }
        return false;
    }

    public boolean isDeleteCheckboxDisabled() {
        Address currentAddress = CurrentEsgFactory.getCurrentESGAddress();
        String deviceId = currentAddress.getDeviceId();
        // Disabled only on the row of the current device.
        if(dm.getDeviceId().equals(deviceId))
        {
            return true;
        }
        return false;
    }

    public String getPlatformInfo() {
        return platformInfo;
    }

    public void setPlatformInfo(String platformInfo) {
        this.platformInfo = platformInfo;
    }

    public String getPageDisplayName(){
        // Names over 20 characters are cut to 17 plus an ellipsis, keeping 20 in total: a
        // 25-character hostname becomes its first 17 characters followed by three dots.
        if (this.getDisplayName() != null && this.getDisplayName().length() > 20) {
            return this.getDisplayName().substring(0, 17) + "...";
        } else {
            return this.getDisplayName();
        }
    }

    public String getPlatformDisplay() {
        return platformDisplay;
    }

    public void setPlatformDisplay(String platformDisplay) {
        this.platformDisplay = platformDisplay;
    }

}
