/*
 * Keeps the managed device list in the XML file esg-device-config.xml, in a directory read from
 * JNDI, and syncs its entries with each device's config daemon. getAllDevice turns the file's
 * device elements into DeviceDTOs and caches them under DEVICE_LIST. registerDevice,
 * firstRegisterDevice and removeDevices load a fresh JDOM tree, change it, write it back and null
 * the cache so the next read reloads the file. Registering asks a device's daemon for its
 * registration data; a master expands into itself plus one slave entry per other cluster node.
 * Errors surface as message keys passed to addMessage, and connection failures as a status and
 * reason on the DTO.
 */
package com.welrizo.esg.server.setting.device.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.exception.ConnectAuthFailedException;
import com.welrizo.esg.common.exception.ConnectTimeoutException;
import com.welrizo.esg.common.exception.SlaveException;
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
import com.welrizo.esg.server.manager.ConfigDManagerImpl;
import com.welrizo.esg.server.setting.system.dao.UpdateSettingDAO;
import com.welrizo.esg.server.util.ConfigUtil;
import com.welrizo.esg.server.util.XMLUtil;
import com.welrizo.esg.utils.JndiAdminUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Most failures are reported through addMessage with a message key and an early return rather than
 * by throwing, so callers receive a list either way; getCacheManager and addMessage are called on
 * this object but are not defined in this class.
 */
public class DeviceDAOFileImpl extends ConfigDaemonBaseDaoImpl implements DeviceDAO {
/**
 * Set once in the static block and shared by every instance; each read and write of the device
 * list in this class goes through this file.
 */
private static File ESG_DEVICE_CONFIG_FILE;
	/**
	 * Tag names of the file layout: a device-list root holding device elements with one child per
	 * field. The status child is written by newDeviceElement but never read back by getAllDevice,
	 * which leaves status to testConnectionStatus.
	 */
	private static String ROOT_ELEMENT_NAME = "device-list";
	private static String DEVICE_ELEMENT_NAME = "device";
	private static String ELEMENT_NAME_NAME = "name";
	private static String ELEMENT_NAME_ID = "device-id";
	private static String ELEMENT_NAME_IP = "ip";
	private static String ELEMENT_NAME_PORT = "port";
	private static String ELEMENT_NAME_STATUS = "status";
	private static String ELEMENT_NAME_MODEL = "working-mode";
	private static String ELEMENT_NAME_PRIMARY_ID="primary-id";
	private static String ELEMENT_NAME_DESCRIPTION="description";
	//following are for register
	private static String License="License";
	/**
	 * Keys of the daemon's registration reply and of each cluster node's parameters; License and
	 * APIVersion are also sent with empty values in every show request.
	 */
	private static String APIVersion="APIVersion";
    private static String DeviceID ="DeviceID";
    private static String WorkMode ="WorkMode";
    private static String ClusterNode ="ClusterNode";
    private static String IP ="IP";
    private static String State ="State";
    private UpdateSettingDAO subscriptionDAO;
    private LogDatabaseDAO logDatabaseDAO;
    static
    {    
        
        // The JNDI value is joined with the platform separator and the file name; the file is
        // checked only once, when the class loads, so a file deleted later is not recreated by
        // this block.
        String filePath = JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome")+File.separator+"esg-device-config.xml";
        ESG_DEVICE_CONFIG_FILE = new File(filePath);
        // A new file gets just an empty device-list root, so it parses and getAllDevice yields an
        // empty list instead of null, because JDOM's getChildren returns an empty list when no
        // child matches.
        if (!ESG_DEVICE_CONFIG_FILE.exists()) {
	        FileOutputStream out=null;
	        try {
	            ESG_DEVICE_CONFIG_FILE.createNewFile();
                Element element=XMLUtil.newElement(ROOT_ELEMENT_NAME, "");
	            out = new FileOutputStream(ESG_DEVICE_CONFIG_FILE);
                XMLOutputter output=new XMLOutputter();
                output.output(element, out);
	        } 
	        catch (IOException e) {
	            // IO failures are only printed, so class loading still succeeds; if the file then
	            // cannot be parsed, getAllDevice returns null and registerDevice skips its
	            // changes.
	            e.printStackTrace();
	        }
	        finally 
	        {
	            // Closing in finally releases the stream on both the success and the failure path.
	            if (out!=null) try {
                    out.close();
                } 
                catch (IOException e) {
                    e.printStackTrace();
                }
	        }
        }
    }
    public Logger logger = Logger.getLogger(DeviceDAOFileImpl.class);
    
    public void commit() {}

    public void revert() {}
    
    public DeviceDTO getAppliance(DeviceDTO device) throws NumberFormatException, Exception
    {
        return new DeviceDTO();
    }
 
    /**
     * Returns the cached list when present; otherwise parses the file and builds one DeviceDTO per
     * device element, reading every field except status. With needStatus each entry is then probed
     * in turn by testConnectionStatus, one daemon round trip per device, each with the 120000
     * timeout that call passes, so ten unreachable devices mean ten such waits one after another.
     */
    @SuppressWarnings("unchecked")
    public List<DeviceDTO> getAllDevice(boolean needStatus,UserContext userContext) {
        // The writers set this key to null after each file write, which forces a reparse here on
        // the next call.
        List<DeviceDTO> dtos = (List<DeviceDTO>)this.getCacheManager().getValue("DEVICE_LIST");
        if(dtos==null)
        {
            if( ESG_DEVICE_CONFIG_FILE != null)
            {
                Element root = XMLUtil.toElement(ESG_DEVICE_CONFIG_FILE);
                if (root != null) {
                    List<Element> children = root.getChildren(DEVICE_ELEMENT_NAME);
                    if (children != null) {
                        dtos= new ArrayList<DeviceDTO>();
                        for (Element e : children) {
                            DeviceDTO dto = new DeviceDTO();
                            dto.setName(e.getChildText(ELEMENT_NAME_NAME));
                            dto.setPrimaryId(e.getChildText(ELEMENT_NAME_PRIMARY_ID));
                            dto.setDescription(e.getChildText(ELEMENT_NAME_DESCRIPTION));
                            dto.setDeviceId(e.getChildText(ELEMENT_NAME_ID));
                            dto.setManagerIP(e.getChildText(ELEMENT_NAME_IP));
                            dto.setManagerPort(e.getChildText(ELEMENT_NAME_PORT));
                            dto.setWorkingMode(e.getChildText(ELEMENT_NAME_MODEL));
                            dtos.add(dto);
                        }
                    }
                }
            } 
            // A null dtos, from a missing or unparseable file, is stored as well, so the next call
            // tries the file again instead of keeping an empty result.
            this.getCacheManager().setValue("DEVICE_LIST", dtos);
        }
        // Status and reason are set on the list entries themselves, so later readers of the same
        // list objects see them.
        if(!(dtos==null)&&needStatus)
        {
            for(DeviceDTO dto : dtos)
            {
                testConnectionStatus(dto,userContext);
            }
        }
        return dtos;
    }
    /**
     * Resets the shared error sign, then asks the daemon at the manager IP and port for config
     * 000026; a null or unsuccessful reply counts as a failure. Success sets status connected.
     * Failure sets unconnected and a reason: AUTH or TIMEOUT only when the exception class is
     * exactly ConnectAuthFailedException or ConnectTimeoutException, because getClass().equals
     * ignores subclasses. Everything else, including the NumberFormatException Integer.parseInt
     * throws for a null or non-numeric port, gives IP_ERROR.
     */
    public void testConnectionStatus(DeviceDTO dto,UserContext context)
    {
        CurrentEsgFactory.setErrorSign(false);
        ConfigResponse configResponse;
        try {
            configResponse = ConfigDManagerImpl.getDataBaseParamConfig(
                    "000026",
                    null, null, dto.getManagerIP(), Integer
                            .parseInt(dto.getManagerPort()), 120000);
            if (configResponse == null || ! configResponse.isSuccess()) {
                // A plain Exception is thrown to reach the shared failure path, where it falls
                // through to IP_ERROR.
                throw new Exception(); 
            }
            dto.setManagerStatus("connected");
        } catch (Exception e) {
            logger.error("connection test fail");
            dto.setManagerStatus("unconnected");
            if ( e.getClass().equals(ConnectAuthFailedException.class) )
            {
                dto.setUnconnectionedReason("AUTH");
            }
            else
            {
                if ( e.getClass().equals(ConnectTimeoutException.class) )
                {
                    dto.setUnconnectionedReason("TIMEOUT");
                }
                else
                {
                    dto.setUnconnectionedReason("IP_ERROR");
                }
            }
        }
    }

    /**
     * Finds the first stored entry whose device id equals deviceId, refreshes that entry's
     * connection status in place and returns copySelef of it; returns null when no entry matches.
     * The stored id is the receiver of equals, so a null deviceId simply matches nothing.
     */
    public DeviceDTO getDeviceById (String deviceId, UserContext context)
    {
        DeviceDTO device=null;
        List<DeviceDTO> dtos=getAllDevice(false,context);
        for(DeviceDTO dto : dtos)
        {
            if(dto.getDeviceId().equals(deviceId))
            {
                testConnectionStatus(dto,context);
                return dto.copySelef();
            }
        }
        return device;
    }

    /**
     * Builds one device element with children in a fixed order: name, primary-id, description,
     * device-id, ip, port, status, working-mode. getAllDevice reads children by name, so the order
     * only shapes the file layout.
     */
    private Element newDeviceElement(DeviceDTO dto) {
        Element elment = new Element(DEVICE_ELEMENT_NAME);
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_NAME, dto.getName()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_PRIMARY_ID, dto.getPrimaryId()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_DESCRIPTION, dto.getDescription()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_ID, dto.getDeviceId()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_IP, dto.getManagerIP()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_PORT, dto.getManagerPort()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_STATUS, dto.getManagerStatus()));
        elment.addContent(XMLUtil.newElement(ELEMENT_NAME_MODEL, dto.getWorkingMode()));
        return elment;
    }
    
    /**
     * Adds a new device, and for a master its slaves, to root without writing the file;
     * registerDevice writes it afterwards. A name equal to any stored name ignoring case, such as
     * gw1 against GW1, is rejected with error_device_name_exist before the device is contacted.
     * Every DTO from registerDeviceToConfigD gets a device element. Master and standalone ones are
     * also sent the license when one is given, and the log database settings when
     * PropertiesFactory returns them. Slaves only get an element.
     */
    public void addDevice(Element root,List<DeviceDTO> list,DeviceDTO dto,String license)
    {
        for(DeviceDTO device : list)
        {
            if ( dto.getName().equalsIgnoreCase(device.getName()) ) 
            {
                this.addMessage("error_device_name_exist");
                return;
            }
        }
        // Tracks the elements added in this call so a failure partway through a cluster removes
        // exactly those, leaving root as registerDevice loaded it.
        List<Element> addedElements = new ArrayList<Element>();
        try {
        // A null result means no reply, an error reply or an already stored device id, and nothing
        // is added. A success reply without parameters gives an empty list, which also adds
        // nothing.
        List<DeviceDTO> dtos = this.registerDeviceToConfigD(dto);
        if(dtos!=null)
        {
            for(DeviceDTO ddto : dtos)
            {
                // Blank or whitespace-only licenses are skipped, so only non-blank keys are pushed
                // to the device.
                if(license!=null&&!license.trim().equals(""))
                {
                    if(ddto.getWorkingMode().equals("master")||ddto.getWorkingMode().equals("standalone"))
                    {
                        SubscriptionDTO licenseDto = new SubscriptionDTO();
                        licenseDto.setSubscriptionKey(license);
                        this.setSubscriptionToDevice(ddto, licenseDto);
                    }
                }
                if(ddto.getWorkingMode().equals("master")||ddto.getWorkingMode().equals("standalone"))
                {
                    LogDatabaseDTO dbDto = PropertiesFactory.getDBInfoFromEIP();
                    if(dbDto!=null)this.setDBInfoToDevice(ddto, dbDto);
                }
                // Stored as connected because the device has just answered; getAllDevice does not
                // read this value back.
                ddto.setManagerStatus("connected");
                Element deviceElement = newDeviceElement(ddto);
                root.addContent(deviceElement);
                addedElements.add(deviceElement);
                
            }
        }
        }catch (Exception e) {
            // Any exception lands here, including a SlaveException for a slave device or an error
            // while pushing settings. Settings already sent to earlier devices of the cluster stay
            // on those devices; only the XML additions are undone.
            this.addMessage("error_device_add_space");
            for (Element added : addedElements) root.removeContent(added);
            dto.setManagerStatus("unconnected");
            if ( e.getClass().equals(ConnectAuthFailedException.class) )
            {
                dto.setUnconnectionedReason("AUTH");
            }
            else
            {
                if ( e.getClass().equals(ConnectTimeoutException.class) )
                {
                    dto.setUnconnectionedReason("TIMEOUT");
                }
                else 
                {
                    // SLAVE can occur here, unlike in testConnectionStatus, because
                    // registerDeviceToConfigD throws SlaveException for a device that is neither
                    // master nor standalone.
                    if ( e.getClass().equals(SlaveException.class) )
                    {
                        dto.setUnconnectionedReason("SLAVE");
                    }
                    else
                    {
                        dto.setUnconnectionedReason("IP_ERROR");
                    }
                }
            }
        }
    }

    /**
     * Changes a stored device matched by device id, then rewrites all device elements of root from
     * list; registerDevice writes the file. Another entry with the same name ignoring case cancels
     * the edit with error_device_name_exist. When the IP or port differ from the stored entry, the
     * device at the new address is queried and must turn out to be the same device. Otherwise only
     * name, IP, port and description are copied, with no network call.
     */
    public void editDevice(Element root,List<DeviceDTO> list,DeviceDTO dto,String license)
    {
        DeviceDTO tempDto = null;
        
        // The snapshot is taken before editDeviceToConfigD, which overwrites dto's device id,
        // mode, license and version from the reply; the original id is compared against oldDevice,
        // and dto is restored from it through setValueToDto whenever the edit is refused.
        DeviceDTO oldDevice = dto.copySelef();
        for (DeviceDTO device : list) 
        {
            if ( dto.getDeviceId().equals(device.getDeviceId()) )
            {
                tempDto =device;
            }
            else
            {
                if ( dto.getName().equalsIgnoreCase(device.getName()) ) 
                {
                    this.addMessage("error_device_name_exist");
                    return;
                }
            }
        }
        // A null tempDto means no stored entry has dto's id; that case takes the else branch,
        // which then finds nothing to change, and root is rebuilt from the unchanged list.
        if(tempDto!=null&&!(tempDto.getManagerIP().equals(dto.getManagerIP())&&
                tempDto.getManagerPort().equals(dto.getManagerPort())))
        {
            try {
            List<DeviceDTO> dtos = this.editDeviceToConfigD(dto);
            // Without a usable reply dtos is null, so the stored entry keeps its old address and
            // root is still rebuilt from the unchanged list.
            if(dtos!=null)
            {
                String deviceId = null;
                // dto's working mode here is the one the device has just reported, not the stored
                // one. For a master, the id of the master entry in the reply is used; for any
                // other mode, an id is taken only when the reply holds exactly one device.
                // Example: stored id A, and the new address answers as master B, so deviceId is B
                // and the edit is refused with error_device_point_to_another_device.
                if(dto.getWorkingMode().equals("master"))
                {
                    for(DeviceDTO deviceDto: dtos)
                    {
                        if(deviceDto.getWorkingMode().equals("master"))
                        {
                            deviceId=deviceDto.getDeviceId();
                        }
                    }
                }
                else 
                {
                    if(dtos.size()==1)//only one device found
                    {
                        deviceId=dtos.get(0).getDeviceId();
                    }
                }
                if(deviceId==null||!deviceId.equals(oldDevice.getDeviceId()))
                {
                    oldDevice.setValueToDto(dto);
                    this.addMessage("error_device_point_to_another_device");
                    return;
                }
                else
                {
                    // dto's id was just set from the reply and equals the stored id here, so this
                    // finds the stored entry and updates it from dto.
                    for (DeviceDTO device : list) 
                    {
                        if ( dto.getDeviceId().equals(device.getDeviceId()) )
                        {
                            dto.setValueToDto(device);
                            break;
                        } 
                    }
                }
            }
            }catch (Exception e) {
                // The early return skips the rebuild below, and nothing earlier in this method
                // touched root, so the caller writes the file content it loaded; dto is restored
                // first and then given the reason.
                this.addMessage("error_device_add_space");
                root = XMLUtil.toElement(ESG_DEVICE_CONFIG_FILE);
                oldDevice.setValueToDto(dto);
                if ( e.getClass().equals(ConnectAuthFailedException.class) )
                {
                    dto.setUnconnectionedReason("AUTH");
                }
                else
                {
                    if ( e.getClass().equals(ConnectTimeoutException.class) )
                    {
                        dto.setUnconnectionedReason("TIMEOUT");
                    }
                    else 
                    {
                        if ( e.getClass().equals(SlaveException.class) )
                        {
                            dto.setUnconnectionedReason("SLAVE");
                        }
                        else
                        {
                            dto.setUnconnectionedReason("IP_ERROR");
                        }
                    }
                }
                return;
            }
            
        }
        else
        {
            // Same address: only the four user-editable fields are copied, and id, mode, primary
            // id and status stay as stored.
            for (DeviceDTO device : list) 
            {
                if ( dto.getDeviceId().equals(device.getDeviceId()) )
                {
                    device.setName(dto.getName());
                    device.setManagerIP(dto.getManagerIP());
                    device.setManagerPort(dto.getManagerPort());
                    device.setDescription(dto.getDescription());
                    break;
                }
            }
        }
        
        // Rebuilding from list, in list order, persists the in-place changes made to its entries
        // above; every device element is replaced, not only the edited one.
        root.removeChildren(DEVICE_ELEMENT_NAME);
        for (DeviceDTO device : list)
        {                
            root.addContent(newDeviceElement(device));
        }
    }
    
    /**
     * Saves a device. A blank device id means a new device for addDevice; any other id means an
     * edit for editDevice. After either, the error sign is cleared, root is written, the cache is
     * nulled and the list is reread, so the result reflects the file. The file is written even
     * when the add or edit was refused, and then root holds what was loaded. A null root skips all
     * of this and returns the list as read.
     */
    public List<DeviceDTO> registerDevice(String license, String version, DeviceDTO dto,UserContext userContext) 
    {
        Element root = XMLUtil.toElement(ESG_DEVICE_CONFIG_FILE);
        List<DeviceDTO> list = this.getAllDevice(false,userContext);
        if(list==null)
            list=new ArrayList<DeviceDTO>();
        // At most 32 devices. The check counts entries before the add, so a master with slaves can
        // go past it: 31 stored + a master + 2 slaves = 34. Edits of stored devices are not
        // limited.
        if(list.size()>=32&&(dto.getDeviceId()==null||dto.getDeviceId().trim().equals("")))
        {
            this.addMessage("error_device_reach_max",Integer.toString(32));
            return list;
        }
        if ( root != null && list != null )
        {
            if(dto.getDeviceId()!=null&&!dto.getDeviceId().trim().equals(""))
            {
                this.editDevice(root, list, dto,license);
            }
            else
            this.addDevice(root, list, dto,license);
            CurrentEsgFactory.setErrorSign(false);
            XMLUtil.toFile(ESG_DEVICE_CONFIG_FILE, root);
            this.getCacheManager().setValue("DEVICE_LIST", null); 
            list = this.getAllDevice(false,userContext);
        }
        return list;
    }
    /**
     * Sends a sync request of type license to the device's manager address, carrying the key and
     * the blockWhenLicenseExpires flag from sdto. addDevice fills only the key, so the flag is
     * whatever a new SubscriptionDTO holds. A null reply is only logged; exceptions, such as one
     * for a non-numeric port, propagate to addDevice and abort the rest of the cluster.
     */
    private void setSubscriptionToDevice(DeviceDTO ddto,SubscriptionDTO sdto) throws NumberFormatException, Exception
    {
        ConfigResponse response;
        // A LinkedHashMap keeps the parameters in insertion order for the request.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        ConfigUtil.putValueToHashMap(params, "type", "license");
        ConfigUtil.putValueToHashMap(params, "key", sdto.getSubscriptionKey());
        ConfigUtil.putValueToHashMap(params, "blockWhenLicenseExpires",Boolean.toString(sdto.isBlockWhenExpires()));
        byte[ ] request = ConfigRequestManager.getSynchronizeRequest("sync", params);
        response = ConfigResponseManager.getConfigResponse(request,ddto.getManagerIP(),
                Integer.parseInt(ddto.getManagerPort()), 120000);
        if (response == null)
        {
            logger.warn("Get Advanced Delivery Config Fail");
        }
    }
    /**
     * Pushes the log database settings under config code 000026, the code testConnectionStatus
     * also queries. The port is sent as text and Updated as true or false; a null reply is only
     * logged, and exceptions propagate to the caller.
     */
    private void setDBInfoToDevice(DeviceDTO ddto,LogDatabaseDTO dbDto) throws NumberFormatException, Exception
    {
        ConfigResponse response;
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("LogServerIP", dbDto.getServer());
        params.put("LogServerPort",String.valueOf(dbDto.getPort()));
        params.put("Username", dbDto.getUsername());
        // If encryption fails, the error is logged and the password goes out as an empty string;
        // the request is still sent.
        String encryptContent = "";
        try {
            encryptContent = ConfigSecurityUtil.encryptContentWithKey(dbDto.getPassword());
        } catch (Exception e) {
            logger.error("Encrypt LogDatabaseDTO password failed!", e);
        }
        params.put("Password", encryptContent);
        params.put("Description", dbDto.getDescription());
        params.put("Updated", dbDto.isUpdated() ? "true" : "false");
        byte[ ] request  = ConfigRequestManager.getUpdateConfigRequest(
                "000026", null, params, null);
        response = ConfigResponseManager.getConfigResponse(request,ddto.getManagerIP(),
                Integer.parseInt(ddto.getManagerPort()), 120000);
        if (response == null)
        {
            logger.warn("Get Advanced Delivery Config Fail");
        }
    }
    /**
     * Sends a show request for eip_registration to the address in dto and turns the reply into the
     * DTOs to store. A null reply returns null; a result other than success, ignoring case, adds
     * error_response_unknow and returns null; success without parameters returns an empty list.
     * Otherwise the reported DeviceID must not already be stored, dto takes id, license and
     * version from the reply, and the work mode decides the result.
     */
    private List<DeviceDTO> registerDeviceToConfigD(DeviceDTO dto) throws Exception
    {
        ConfigResponse response;
        List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
        HashMap<String, String> attributes = new HashMap<String, String>();
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        attributes.put("Action", "show");
        parameters.put("Type", "eip_registration");
        parameters.put(APIVersion, "");
        parameters.put(License, "");
        byte[ ] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
        response = ConfigResponseManager.getConfigResponseForRegister(request, dto.getManagerIP(),
                Integer.parseInt(dto.getManagerPort()), 120000);
        if (response == null) 
        {   
            logger.warn("Get Advanced Delivery Config Fail");
            return null;
        } 
        else 
        {
            if (response.getResult().equalsIgnoreCase("success")) 
            {
               HashMap<String, String> pars = response.getParameters();
                if (pars != null && pars.size() > 0) 
                {
                    // Compares against the stored ids with a null context; a match adds
                    // error_device_address_exist and returns null, so a device id cannot be stored
                    // twice, whatever address it is reached at.
                    List<DeviceDTO> allDevice = this.getAllDevice(false,null);
                    if(allDevice!=null)for(DeviceDTO dt : allDevice)
                    {
                        if(dt.getDeviceId().equals(pars.get(DeviceID)))
                        {
                            this.addMessage("error_device_address_exist");
                            return null;
                        }
                    }
                    dto.setDeviceId(pars.get(DeviceID));
                    dto.setLicense(pars.get(License));
                    dto.setVersion(pars.get(APIVersion));
                    String workmode=pars.get(WorkMode);  
                    // A slave is built from its node's DeviceID, IP and State plus the master's
                    // port and id, and named after the master with a counter that advances only
                    // for slaves. Example: master gw with nodes slave, master, slave gives gw1,
                    // gw, gw2 in node order.
                    if(workmode!=null&&workmode.equals("master"))
                    {
                        //collect the master itself and its slaves from the cluster nodes
                        List<DynamicParam>dps =response.getDynamicParam();
                        String primayId = dto.getDeviceId();
                        if(dps!=null) {
                            int i = 1;
                            for(DynamicParam dp : dps)
                            {
                                HashMap<String, String> ps = dp.getParameters();
                                if(ps!=null) 
                                {
                                    if(ps.get(DeviceID).equals(dto.getDeviceId()))
                                    { 
                                        dto.setInternalIP(ps.get(IP));
                                        dto.setClusterStatus(ps.get(State));
                                        dto.setWorkingMode(workmode);
                                        dtos.add(dto);
                                    }
                                    else 
                                    {
                                        DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID), dto.getName()+(i++), "slave", ps.get(IP), dto.getManagerPort(), ps.get(IP),
                                                dto.getDeviceId(), ps.get(State));
                                        dtoSlave.setDescription(dto.getDescription()+" : slave");
                                        dtoSlave.setPrimaryId(primayId);
                                        dtos.add(dtoSlave);
                                    }
                                }
                            }
                        }
                        dto.setWorkingMode(workmode);
                        // The master is appended here only when no node carried its id, judged by
                        // the list's contains.
                        if(!dtos.contains(dto)) dtos.add(dto);
                    }
                    else if(workmode.equals("standalone"))
                    {
                        // A standalone device is stored alone. A null work mode throws
                        // NullPointerException at the condition above, which addDevice maps to
                        // IP_ERROR.
                        dto.setWorkingMode(workmode);
                        dtos.add(dto);
                    }
                    else 
                    {
                        // Any other mode, such as slave, ends here, and addDevice turns this
                        // exception class into the SLAVE reason.
                        throw new SlaveException("reqister device is slave . can't be register to standalone");
                    }
                    logger.debug("show advanced delivery successful");
                }
                return dtos;
            } else {
                this.addMessage("error_response_unknow", "configD have error occur");
                logger.debug("show advanced delivery failed , response error string is : " + response.getErrmsg());
                return null;
            }
        }
    }
    /**
     * Runs the same query as registerDeviceToConfigD and is used by editDevice to identify the
     * device at a new address. It skips the stored-id check, since the edited device is stored
     * already, and accepts every mode other than master, slave and null included, as a single
     * device.
     */
    private List<DeviceDTO> editDeviceToConfigD(DeviceDTO dto) throws Exception
    {
        ConfigResponse response;
        List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
        HashMap<String, String> attributes = new HashMap<String, String>();
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        attributes.put("Action", "show");
        parameters.put("Type", "eip_registration");
        parameters.put(APIVersion, "");
        parameters.put(License, "");
        byte[ ] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
        response = ConfigResponseManager.getConfigResponseForRegister(request, dto.getManagerIP(),
                Integer.parseInt(dto.getManagerPort()), 120000);
        if (response == null) 
        {   
            logger.warn("Get Advanced Delivery Config Fail");
            return null;
        } 
        else 
        {
            if (response.getResult().equalsIgnoreCase("success")) 
            {
                HashMap<String, String> pars = response.getParameters();
                if (pars != null && pars.size() > 0) 
                {
                	dto.setDeviceId(pars.get(DeviceID));
                    dto.setLicense(pars.get(License));
                    dto.setVersion(pars.get(APIVersion));
                    String workmode=pars.get(WorkMode);  
                    if(workmode!=null&&workmode.equals("master"))
                    {
                        //collect the master itself and its slaves from the cluster nodes
                        List<DynamicParam>dps =response.getDynamicParam();
                        String primayId = dto.getDeviceId();
                        if(dps!=null) {
                            int i = 1;
                            for(DynamicParam dp : dps)
                            {
                                HashMap<String, String> ps = dp.getParameters();
                                if(ps!=null) 
                                {
                                    if(ps.get(DeviceID).equals(dto.getDeviceId()))
                                    { 
                                        dto.setInternalIP(ps.get(IP));
                                        dto.setClusterStatus(ps.get(State));
                                        dto.setWorkingMode(workmode);
                                        dtos.add(dto);
                                    }
                                    else 
                                    {
                                        DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID), dto.getName()+(i++), "slave", ps.get(IP), dto.getManagerPort(), ps.get(IP),
                                                dto.getDeviceId(), ps.get(State));
                                        dtoSlave.setDescription(dto.getDescription()+" : slave");
                                        dtoSlave.setPrimaryId(primayId);
                                        dtos.add(dtoSlave);
                                    }
                                }
                            }
                        }
                        dto.setWorkingMode(workmode);
                        // Unlike the register path, dto is appended even if a node already added
                        // it, so a master can appear twice; editDevice takes the master's id from
                        // this list and checks the list size only for other modes.
                        dtos.add(dto);
                    }
                    else
                    {
                        dto.setWorkingMode(workmode);
                        dtos.add(dto);
                    }
                    logger.debug("show advanced delivery successful");
                }
                return dtos;
            } else {
                this.addMessage("error_response_unknow", "configD have error occur");
                logger.debug("show advanced delivery failed , response error string is : " + response.getErrmsg());
                return null;
            }
        }
    }
    /**
     * Drops every device element and writes back only the entries that match no requested device.
     * Deleting a master also deletes every entry whose primary id is that master's id. A null list
     * or empty list changes nothing. The method always returns null.
     */
    public List<DeviceDTO> removeDevices(List<DeviceDTO> devices,UserContext userContext) {
        if ( devices != null && !devices.isEmpty() )
        {
        	// root is reparsed and its device elements dropped first; the kept entries are then
        	// appended from getAllDevice's list.
        	Element root =XMLUtil.toElement(ESG_DEVICE_CONFIG_FILE);
        	if (root != null) {
                root.removeChildren(DEVICE_ELEMENT_NAME);
            }
        	List<DeviceDTO> dtos = this.getAllDevice(false,userContext);
        	List<DeviceDTO> unremovedeList =new ArrayList<DeviceDTO>(); 
        	// An entry is kept only if the inner loop reaches the last requested device without a
        	// break.
        	for(DeviceDTO dto : dtos)
        	{
        		for(int i=0;i<devices.size();i++)
        		{
        			DeviceDTO deleteDto = devices.get(i);
        			// The mode of the requested DTO, not of the stored entry, decides whether
        			// primary ids are checked, so each requested DTO needs its mode set. Example:
        			// request master M; stored M, S1 with primary M, and X. M and S1 break early,
        			// and X runs to the last index and is kept.
        			if(deleteDto.getWorkingMode().equals("master"))
            		{// removing a master also removes its slaves
        				String id=deleteDto.getDeviceId();
        				if(id.equals(dto.getDeviceId())||id.equals(dto.getPrimaryId()))
        				{
        					break;
        				}
            		}
        			else
        			{
        				String id=deleteDto.getDeviceId();
        				if(id.equals(dto.getDeviceId()))
        				{
        					break;
        				}
        			}
        			if(i==devices.size()-1 ) 
        			{
        				unremovedeList.add(dto);
        			}	
        		}
        	}
	        if (root != null )
	        {
	        	for ( DeviceDTO dto :unremovedeList)
	        	{
	        	    root.addContent(newDeviceElement(dto));
	            }
	        }
	        // The cache is nulled after the write so the next getAllDevice reads the reduced file.
	        XMLUtil.toFile(ESG_DEVICE_CONFIG_FILE, root);
	        this.getCacheManager().setValue("DEVICE_LIST", null); 
        }
        return null;
    }
    
    public List<DeviceDTO> updateDevice(DeviceDTO dto,UserContext userContext)
    {
        return null;
    }
    public boolean resetDeviceWorkMode(DeviceDTO dto, UserContext userContext) {
        return false;
    }
    public void setSubscriptionDAO(UpdateSettingDAO subscriptionDAO) {
        this.subscriptionDAO = subscriptionDAO;
    }
    public UpdateSettingDAO getSubscriptionDAO() {
        return subscriptionDAO;
    }
    public DeviceDTO getLocalApplianceInfo() {
        return null;
    }
    public boolean getMaxLimitation() {
        return false;
    }
    public void updateDevicesWorkMode(List<Integer> deviceIds, String workmode,
            String masterDeviceName, UserContext userContext) 
    {
        
    }
    public void updateLastAccessDevice(String deviceID,String loginID,int deviceType,
            UserContext userContext) 
    {
    }
    public void setLogDatabaseDAO(LogDatabaseDAO logDatabaseDAO) {
        this.logDatabaseDAO = logDatabaseDAO;
    }
    public LogDatabaseDAO getLogDatabaseDAO() {
        return logDatabaseDAO;
    }
    /**
     * Runs the same show query as registration but only returns the result: the file and cache are
     * untouched and stored ids are not checked. Exceptions from the call are logged and leave
     * response null, which returns null. A non-success result adds error_response_unknow and
     * returns an empty list rather than null. Every mode other than master comes back as one
     * device.
     */
    public List<DeviceDTO> getOnboxDeviceList(String license, String version, DeviceDTO dto,UserContext userContext) 
    {
        ConfigResponse response;
        List<DeviceDTO> dtos = new ArrayList<DeviceDTO>();
        HashMap<String, String> attributes = new HashMap<String, String>();
        Map<String, String> parameters = new LinkedHashMap<String, String>();
        attributes.put("Action", "show");
        parameters.put("Type", "eip_registration");
        parameters.put(APIVersion, "");
        parameters.put(License, "");
        byte[ ] request = ConfigRequestManager.getCommonConfigRequest(attributes, parameters);
        response=null;
        try {
            response = ConfigResponseManager.getConfigResponseForRegister(request, dto.getManagerIP(),
                    Integer.parseInt(dto.getManagerPort()), 120000);
        } catch (NumberFormatException e) {
            logger.error("get device list fail");
            e.printStackTrace();
        } catch (Exception e) {
            logger.error("get device list fail");
            e.printStackTrace();
        }
        if (response == null)
        {   
            logger.warn("get device list fail");
            return null;
        }
        else
        {
            if (response.getResult().equalsIgnoreCase("success")) 
            {
               HashMap<String, String> pars = response.getParameters();
                if (pars != null && pars.size() > 0) 
                {
                    dto.setDeviceId(pars.get(DeviceID));
                    dto.setLicense(pars.get(License));
                    dto.setVersion(pars.get(APIVersion));
                    String workmode=pars.get(WorkMode);  
                    if(workmode!=null&&workmode.equals("master"))
                    {
                        //collect the master itself and its slaves from the cluster nodes
                        List<DynamicParam>dps =response.getDynamicParam();
                        String primayId = dto.getDeviceId();
                        if(dps!=null) {
                            int i = 1;
                            for(DynamicParam dp : dps)
                            {
                                HashMap<String, String> ps = dp.getParameters();
                                if(ps!=null) 
                                {
                                    if(ps.get(DeviceID).equals(dto.getDeviceId()))
                                    { 
                                        dto.setInternalIP(ps.get(IP));
                                        dto.setClusterStatus(ps.get(State));
                                        dto.setWorkingMode(workmode);
                                        dtos.add(dto);
                                    }
                                    else 
                                    {
                                        DeviceDTO dtoSlave = new DeviceDTO(ps.get(DeviceID), dto.getName()+(i++), "slave", ps.get(IP), dto.getManagerPort(), ps.get(IP),
                                                dto.getDeviceId(), ps.get(State));
                                        dtoSlave.setDescription(dto.getDescription()+" : slave");
                                        dtoSlave.setPrimaryId(primayId);
                                        dtos.add(dtoSlave);
                                    }
                                }
                            }
                        }
                        dto.setWorkingMode(workmode);
                        if(!dtos.contains(dto)) dtos.add(dto);
                    }
                    else
                    {
                        dto.setWorkingMode(workmode);
                        dtos.add(dto);
                    }
                    logger.debug("show advanced delivery successful");
                }
                return dtos;
            }
            else {
                this.addMessage("error_response_unknow", "configD have error occur");
                logger.debug("show advanced delivery failed , response error string is : " + response.getErrmsg());
                return dtos;
            }
        }
    }
    /**
     * Registers without the name check, device limit or license push of registerDevice. The
     * daemon's DTOs are appended to root, master and standalone ones receive the log database
     * settings, and the file is written and reread. Any exception returns null before the write,
     * so nothing from this call reaches the file, though settings already sent stay on the
     * devices. A null from registerDeviceToConfigD still writes the unchanged root and returns the
     * list.
     */
    public List<DeviceDTO> firstRegisterDevice(String license, String version, DeviceDTO dto, UserContext userContext) 
    {
        Element root = XMLUtil.toElement(ESG_DEVICE_CONFIG_FILE);
        List<DeviceDTO> list = this.getAllDevice(false,userContext);
        if(list==null)
            list=new ArrayList<DeviceDTO>();
        // A null root means the file could not be parsed; the method then returns null without
        // contacting the device.
        if(root == null||list==null)
        {
            logger.warn("file error");
            return null;
        }
        List<DeviceDTO> dtos = null;
        try {
            dtos = this.registerDeviceToConfigD(dto);
            if(dtos!=null)
            {
                for(DeviceDTO ddto : dtos)
                {
                    if(ddto.getWorkingMode().equals("master")||ddto.getWorkingMode().equals("standalone"))
                    {
                        LogDatabaseDTO dbDto = PropertiesFactory.getDBInfoFromEIP();
                        if(dbDto!=null)this.setDBInfoToDevice(ddto, dbDto);
                    }
                    ddto.setManagerStatus("connected");
                    root.addContent(newDeviceElement(ddto));
                }
            }
        }catch (Exception e) {
            root = XMLUtil.toElement(ESG_DEVICE_CONFIG_FILE);
            dto.setManagerStatus("unconnected");
            logger.error(e.getMessage());
            return null;
        }
        CurrentEsgFactory.setErrorSign(false);
        XMLUtil.toFile(ESG_DEVICE_CONFIG_FILE, root);
        this.getCacheManager().setValue("DEVICE_LIST", null); 
        list = this.getAllDevice(false,userContext);
        return list;
    }
    public int updateDeviceSharedKey(DeviceDTO dto, UserContext userContext) {
        return 0;
    }
    public boolean copyDevices(List<DeviceDTO> list) 
    {
        throw new UnsupportedOperationException();
    }
    public List<DeviceDTO> registerDeviceFirstPage(String license, String version, DeviceDTO dto, UserContext userContext) {
        return null;
    }
    public String getLastAccessDeviceId(String adminName,int adminType,
            UserContext userContext) {
        return null;
    }
    public int getDevicesNum() {
        return 0;
    }
    public void correctDeviceTable() {
    }
    public void clearDeviceListCacheForUpdating() {
        // Do nothing
    }
    public void updateToken() {
    }
    public List<DeviceDTO> getAllAzureDevice(UserContext userContext) {
        return null;
    }
    public List<DeviceDTO> getAllOnPremiseDevice(UserContext userContext) {
        return null;
    }
    public boolean copyDevicesForMixedMode(List<DeviceDTO> list,
            LogDatabaseDTO logDatabase) {
        return false;
    }
}
