/*
 * Backs the connection-control settings page. It loads a ConnectionControlDTO through the
 * receive-setting presentation layer, lets the user edit the DTO's two keyed maps of TLS IP
 * entries and TLS domains, and saves the DTO back. Entries can be typed in, selected for removal,
 * or uploaded from a file. getCurrentItem loads the DTO lazily, defaults its IP object name, and
 * rebuilds the two cached SelectItem lists. Each edit changes a DTO map, nulls the matching cached
 * list so its getter rebuilds it, and sets a change flag. IP object names and their addresses come
 * from the IP object presentation layer and are held in a name-keyed map for display, while
 * exports read a freshly loaded DTO rather than the one being edited.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.IpObjectPL;
import com.welrizo.esg.client.setting.system.presentation.RecieveSettingPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.ConnectionControlDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.AddressUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

/**
 * Each listed page is mapped to the name CLEANABLE_VIEW_SELF, which clean(Set, String) treats as a
 * reason to keep this bean's state.
 */
@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/ipObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/connectionControl.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBConnectionControl extends BaseItemCrudBB<ConnectionControlDTO>
{
    // Upper bound on the length of one uploaded domain, checked in tlsDomainUpload; a longer entry
    // counts as invalid and is skipped.
    public static final int MAX_DOMAIN_NAME_LENGTH = 255;
    // Source of the IP object list and of the IP object maximum; set through its setter before any
    // lookup runs.
    private IpObjectPL<IpObjectDTO> ipObjectPL;
    // Every load and save of the DTO goes through this layer, and so does the UserContext whose
    // failed flag is checked after each call.
    private RecieveSettingPL recieveSettingPL;

    // Uploaded files stay bound here until clean() deletes their stored contents and drops them.
    private UploadedFile ipUploadFile;
    private UploadedFile domainUploadFile;

    // Cached display lists built from the keys of the DTO maps; null means the next getter call
    // rebuilds them from the DTO.
    private List<SelectItem> tlsIpList;
    private List<SelectItem> tlsDomainList;

    // Keys the user selected for removal; each remove method consumes its list and then resets it
    // to null.
    private List<String> removeTlsIpList;
    private List<String> removeTlsDomainList;

    // Set to true after each add, remove or upload that touches the matching list; the only thing
    // that resets them is their setters.
    private boolean tlsIpListChange = false;
    private boolean tlsDomainListChange = false;

    // Text typed by the user; a successful add clears it so the input field renders empty.
    private String enterTlsIp;
    private String enterTlsDomain;

    private String exportType;

    // Cached maximum; 0 means not yet fetched, so a fetched value of 0 leads to a new fetch on
    // every read.
    private int ipObjectMax;
    private String ipObjectUid = "";
    private List<SelectItem> ipObjectList;
    // Addresses of the selected IP object, one per line, as rebuilt by displayIpsInObject.
    private String displayIps;
    // Name-to-DTO lookup filled by retrieveIpGroups; clean() replaces it with an empty map instead
    // of nulling it.
    private HashMap<String, IpObjectDTO> ipObjectDTOs = new HashMap<String, IpObjectDTO>();

    public String getEnterTlsIp()
    {
        return enterTlsIp;
    }

    public boolean isNew()
    {
        // True only when the request's pageId parameter equals "connectionControlPage" ignoring
        // case and the current ESG address reports a first-time visit.
        if ("connectionControlPage"
                .equalsIgnoreCase(FacesUtils.getParameter("pageId"))
                && CurrentEsgFactory.getCurrentESGAddress()
                        .isFirstTimeVisit())
        {
            return true;
        }
        return false;
    }

    public void setEnterTlsIp(String enterTlsIp)
    {
        this.enterTlsIp = enterTlsIp;
    }

    public String getEnterTlsDomain()
    {
        return enterTlsDomain;
    }

    public void setEnterTlsDomain(String enterTlsDomain)
    {
        this.enterTlsDomain = enterTlsDomain;
    }

    public boolean isTlsIpListChange()
    {
        return tlsIpListChange;
    }

    public boolean isTlsDomainListChange()
    {
        return tlsDomainListChange;
    }

    public void setTlsIpListChange(boolean tlsIpListChange)
    {
        this.tlsIpListChange = tlsIpListChange;
    }

    public void setTlsDomainListChange(boolean tlsDomainListChange)
    {
        this.tlsDomainListChange = tlsDomainListChange;
    }

    public UploadedFile getIpUploadFile()
    {
        return ipUploadFile;
    }

    public void setIpUploadFile(UploadedFile ipUploadFile)
    {
        this.ipUploadFile = ipUploadFile;
    }

    public UploadedFile getDomainUploadFile()
    {
        return domainUploadFile;
    }

    public void setDomainUploadFile(UploadedFile domainUploadFile)
    {
        this.domainUploadFile = domainUploadFile;
    }

    public List<SelectItem> getTlsDomainList()
    {
        // Built on first use from the DTO's domain map keys, in the map's iteration order, with
        // each key used as both value and label.
        if (tlsDomainList == null)
        {
            tlsDomainList = new ArrayList<SelectItem>();
            if (getCurrentItem().getTlsDomainList() != null)
            {
                Set<String> list = getCurrentItem().getTlsDomainList()
                        .keySet();

                for (String key : list)
                {
                    tlsDomainList.add(new SelectItem(key, key));
                }
            }
        }
        return tlsDomainList;
    }

    public int getPermitEmailNum()
    {
        int i = 0;
        // Calling the getter first makes sure the cached list exists before its size is read.
        if (getTlsDomainList() != null)
        {
            i = tlsDomainList.size();
        }
        return i;
    }

    public int getIpObjectMax()
    {
        // The value is fetched once through the presentation layer's own UserContext and then
        // reused until clean() resets it to 0.
        if (ipObjectMax == 0)
        {
            ipObjectMax = getIpObjectPL()
                    .getIPObjectMax(getIpObjectPL().getUserContext());
        }
        return ipObjectMax;
    }

    public void setIpObjectMax(int ipObjectMax)
    {
        this.ipObjectMax = ipObjectMax;
    }

    public void setExportType(String exportType)
    {
        this.exportType = exportType;
    }

    public String getExportType()
    {
        return exportType;
    }

    public String formPage()
    {
        return "success";
    }

    public String connectionControlPage()
    {
        return "success";
    }

    public IpObjectPL<IpObjectDTO> getIpObjectPL()
    {
        return ipObjectPL;
    }

    public void setIpObjectPL(IpObjectPL<IpObjectDTO> ipObjectPL)
    {
        this.ipObjectPL = ipObjectPL;
    }

    public RecieveSettingPL getRecieveSettingPL()
    {
        return recieveSettingPL;
    }

    public void setRecieveSettingPL(RecieveSettingPL recieveSettingPL)
    {
        this.recieveSettingPL = recieveSettingPL;
    }

    // The value is recomputed from the DTO's current IP object name on every read, so anything
    // passed to setDisplayIps is overwritten here.
    public String getDisplayIps()
    {
        displayIpsInObject(getCurrentItem().getIpObjectName());
        return displayIps;
    }

    public void setDisplayIps(String displayIps)
    {
        this.displayIps = displayIps;
    }

    /**
     * <p>
     * Adds a IP to the TLS IP list.
     * </p>
     * 
     * @return Empty String for no navigation
     */
    public String addTlsIp()
    {
        // A null input means the form sent no value, and the method then returns without a message
        // or any change.
        if (enterTlsIp != null)
        {
            String[] block = enterTlsIp.split("/");
            // The format check is delegated to BBPermitAndBlockList.isValidIpEntry, which gets
            // both the slash parts and the dotted parts of the address.
            if (block.length == 0
                    || !BBPermitAndBlockList.isValidIpEntry(block, block[0].split("\\.")))
            {
                String[] param = { Localizer
                        .getMessage("lable_ip_subnet_address_field_name") };
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_invlid_iponly_blank_js", param, null);
                return "";
            }
            if (block != null && block.length > 0)
            {
                // ipSeg[3] is the fourth dotted segment of the address part.
                String[] ipSeg = block[0].split("\\.");
                if (enterTlsIp.contains("127.0.0.1")
                        || ipSeg[3].equals("255"))
                {
                    String[] param = { Localizer
                            .getMessage("lable_ip_subnet_address_field_name") };
                    FacesMessageUtil.addMessageToContext(
                            FacesMessage.SEVERITY_ERROR,
                            "error_invlid_iponly_blank_js", param, null);
                    enterTlsIp = null;
                    return "";
                }
            }

            String parts[] = enterTlsIp.split("/");
            if (parts != null && parts.length > 0)
            {
                String ipParts[] = parts[0].split("\\.");
                String host = "";
                if (ipParts != null && ipParts.length > 0)
                {
                    // The loop reads exactly four segments of the address part.
                    for (int i = 0; i < 4; i++)
                    {
                        host += String.valueOf(Integer.parseInt(ipParts[i]));
                        if (i < 3)
                        {
                            host += ".";
                        }
                    }
                }
                if (parts != null && parts.length > 1)
                {
                    enterTlsIp = host + "/"
                            + String.valueOf(Integer.parseInt(parts[1]));
                }
                else
                {
                    enterTlsIp = host;
                }
            }
            Map<String, String> list = getCurrentItem().getTlsIpList();

            // A new LinkedHashMap keeps entries in insertion order, and it is stored back on the
            // DTO so that later additions reach the saved item.
            if (list == null)
            {
                list = new LinkedHashMap<String, String>();
                getCurrentItem().setTlsIpList(list);
            }

            // The duplicate check is an exact key match on the normalized text.
            if (list.containsKey(enterTlsIp))
            {
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_block_permit_ip_exist", null, null);
                return "";
            }

            // The limit is read and parsed from the properties on every call; Integer.parseInt
            // throws NumberFormatException if the stored value is not numeric.
            int max = Integer.parseInt(
                    PropertiesFactory.getMaxInfo("000005IPObject"));

            Integer[] params = { max };
            // When the map is already at the limit, only the error is shown. The code then still
            // falls through, clearing the input and setting the change flag.
            if (list.size() >= max)
            {
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_tls_validationserver_file_no_add_exceed_max",
                        params, null);
            }
            else
            {
                list.put(enterTlsIp, "");
            }

            // Nulling the cache makes getTlsIpList rebuild it from the updated map on the next
            // render.
            tlsIpList = null;
            enterTlsIp = null;
            tlsIpListChange = true;
        }
        return "";
    }

    public int getTlsIpNum()
    {
        int i = 0;
        // Calling the getter first makes sure the cached list exists before its size is read.
        if (getTlsIpList() != null)
        {
            i = tlsIpList.size();
        }
        return i;
    }

    public int getTlsDomainNum()
    {
        int i = 0;
        if (getTlsDomainList() != null)
        {
            i = tlsDomainList.size();
        }
        return i;
    }

    /**
     * <p>
     * Adds a domain to the TLS domain list.
     * </p>
     * 
     * @return Empty String for no navigation
     */
    public String addTlsDomain()
    {
        // A null input leaves everything unchanged. Unlike addTlsIp, a typed domain gets no format
        // or length check here.
        if (enterTlsDomain != null)
        {
            Map<String, String> list = getCurrentItem().getTlsDomainList();

            if (list == null)
            {
                list = new LinkedHashMap<String, String>();
                getCurrentItem().setTlsDomainList(list);
            }

            // The duplicate check ignores case, so "Example.com" is refused while "example.com" is
            // already present.
            if (containsKeyIgnoreCase(list, enterTlsDomain))
            {
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR, "error_tls_domain_exist",
                        null, null);
                return "";
            }
            // The limit is compared as an integer, but it is passed to the message as the raw
            // property string.
            if (list.size() >= Integer.parseInt(
                    PropertiesFactory.getMaxInfo("000004DomainObject")))
            {
                String[] params = new String[1];
                params[0] = PropertiesFactory.getMaxInfo("000004DomainObject");
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_tls_validationserver_domain_file_no_add_exceed_max",
                        params, null);
                return "";
            }
            // Map.put returns the previous value for a key that already exists, and that case is
            // also reported as a duplicate.
            String retValue = list.put(enterTlsDomain, "");
            if (retValue != null)
            {
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR, "error_tls_domain_exist",
                        null, null);
                return "";
            }
            // Nulling the cache forces a rebuild from the DTO map, and clearing the input empties
            // the field.
            tlsDomainList = null;
            enterTlsDomain = null;
            tlsDomainListChange = true;
        }
        return "";
    }

    /**
     * <p>
     * Removes the selected IPs from the TLS IP list.
     * </p>
     * 
     * @return Empty String for no navigation
     */
    public String removeTlsIpList()
    {
        // Selected keys that are absent from the map are ignored. The flag and cache reset run
        // whenever a selection was posted, even if the DTO map is null.
        if (removeTlsIpList != null)
        {
            Map<String, String> list = getCurrentItem().getTlsIpList();

            if (list != null)
            {
                for (String address : removeTlsIpList)
                {
                    if (list.containsKey(address))
                    {
                        list.remove(address);
                    }
                }
            }

            removeTlsIpList = null;
            tlsIpList = null;
            tlsIpListChange = true;
        }
        return "";
    }

    /**
     * <p>
     * Removes the selected domains from the TLS domain list.
     * </p>
     * 
     * @return Empty String for no navigation
     */
    public String removeTlsDomainList()
    {
        // Works the same way as removeTlsIpList, but for the domain map, with an exact-case key
        // match on removal.
        if (removeTlsDomainList != null)
        {
            Map<String, String> list = getCurrentItem().getTlsDomainList();

            if (list != null)
            {
                for (String address : removeTlsDomainList)
                {
                    if (list.containsKey(address))
                    {
                        list.remove(address);
                    }
                }
            }

            removeTlsDomainList = null;
            tlsDomainList = null;
            tlsDomainListChange = true;
        }
        return "";
    }

    /**
     * @return the removeTlsIpList
     */
    public List<String> getRemoveTlsIpList()
    {
        return removeTlsIpList;
    }

    /**
     * @param removeTlsIpList
     *            the removeTlsIpList to set
     */
    public void setRemoveTlsIpList(List<String> removeTlsIpList)
    {
        this.removeTlsIpList = removeTlsIpList;
    }

    /**
     * @return the removeTlsDomainList
     */
    public List<String> getRemoveTlsDomainList()
    {
        return removeTlsDomainList;
    }

    /**
     * @param removeTlsDomainList
     *            the removeTlsDomainList to set
     */
    public void setRemoveTlsDomainList(List<String> removeTlsDomainList)
    {
        this.removeTlsDomainList = removeTlsDomainList;
    }

    public void displayIpsInObject(String name)
    {
        // The chosen name is stored on the DTO first, because getIpObjectUid looks it up from
        // there.
        getCurrentItem().setIpObjectName(name);
        ipObjectUid = getIpObjectUid();
        // If the name is unknown, ips is null and displayIps becomes an empty string.
        String ips[] = getIpsInObject(name);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (ips != null)
        {
            for (int i = 0; i < ips.length; i++)
            {
                pw.write(ips[i]);
                if (i < ips.length + 1)
                {
                    pw.println();
                }
            }
        }
        // The text is captured before the writers are closed; closing a StringWriter has no effect
        // on the captured string.
        displayIps = sw.toString();
        pw.close();
        try
        {
            sw.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void changeListener(ValueChangeEvent event)
    {
        // Receives the newly selected IP object name from the page's selection component and
        // refreshes the stored name, the uid and the displayed addresses.
        displayIpsInObject((String) event.getNewValue());
    }

    public String[] getIpsInObject(String name)
    {
        String[] addresses = null;
        if (ipObjectDTOs == null)
        {
            getIpObjectDTOList();
        }
        // Returns null for a name that retrieveIpGroups has not yet loaded into the lookup map.
        IpObjectDTO object = ipObjectDTOs.get(name);
        if (object != null)
        {
            addresses = object.getAddresses();
        }
        return addresses;
    }

    public String getIpObjectUid()
    {

        // The uid always follows the DTO's current IP object name, so a value given to
        // setIpObjectUid is overwritten on the next read.
        IpObjectDTO ob = ipObjectDTOs.get(getCurrentItem().getIpObjectName());
        if (ob != null)
        {
            ipObjectUid = ob.getId();
        }
        else
        {
            ipObjectUid = "";
        }
        return ipObjectUid;
    }

    public void setIpObjectUid(String ipUid)
    {
        ipObjectUid = ipUid;
    }

    public List<SelectItem> getIpObjectDTOList()
    {
        // The groups are reloaded on every call when the view id returned by getOldViewId is the
        // IP object form page, so that changes made there show up. Otherwise they are loaded once
        // and kept until clean() nulls the list.
        if ("/pages/setting/system/ipObjectForm.jsp".equals(JavascriptUtils
                .getOldViewId(FacesContext.getCurrentInstance()
                        .getExternalContext())))
        {
            retrieveIpGroups();
        }
        else if (ipObjectList == null)
        {
            retrieveIpGroups();
        }
        return ipObjectList;
    }

    private void retrieveIpGroups()
    {
        // The list is fetched through the receive-setting UserContext returned by getUserContext.
        List<IpObjectDTO> objects = ipObjectPL
                .getIpObjectDTOList(getUserContext());
        // The select list is replaced on each load, but the lookup map is only added to, so
        // entries from earlier loads stay in it until clean().
        ipObjectList = new ArrayList<SelectItem>();
        if (objects != null)
        {
            for (IpObjectDTO object : objects)
            {
                // The object named "Trusted IP Addresses" is left out of both the select list and
                // the lookup map. Every other object's name serves as value, label and map key.
                if (!object.getName().equals("Trusted IP Addresses"))
                {
                    ipObjectDTOs.put(object.getName(), object);
                    ipObjectList.add(
                            new SelectItem(object.getName(), object.getName()));
                }
            }
        }
    }

    @Override
    public ConnectionControlDTO getCurrentItem()
    {
        // On first access the DTO is loaded from the server. If the load returns null or the
        // UserContext reports failure, the context messages are turned into page messages and an
        // empty DTO is used instead.
        if (currentItem == null)
        {
            currentItem = this.getNewItem();

            if (currentItem == null || getUserContext().isFailed())
            {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new ConnectionControlDTO();
            }
            else
            {
                // When the loaded DTO has no IP object name, it defaults to the label of the first
                // listed group. That is the first object returned that is not named "Trusted IP
                // Addresses".
                if (currentItem
                        .getIpObjectName() == null)
                {
                    getIpObjectDTOList();
                    if (ipObjectList != null && ipObjectList.size() > 0)
                    {
                        currentItem.setIpObjectName(
                                ipObjectList.get(0).getLabel());
                    }
                }
            }
            // Both cached lists are rebuilt here; the two helpers read the currentItem field
            // directly, so they must run after it is assigned.
            getNewTlsDomainList();

            getNewTlsIpList();

        }

        return currentItem;
    }

    public List<SelectItem> getNewTlsIpList()
    {
        // An existing list is cleared and refilled in place rather than replaced. currentItem must
        // be non-null, because it is read without the lazy getter.
        if (tlsIpList == null)
        {
            tlsIpList = new ArrayList<SelectItem>();
        }
        else
        {
            tlsIpList.clear();
        }
        if (currentItem.getTlsIpList() != null)
        {
            Set<String> list = currentItem
                    .getTlsIpList().keySet();
            for (String key : list)
            {
                tlsIpList.add(new SelectItem(key, key));
            }
        }
        return tlsIpList;
    }

    public List<SelectItem> getNewTlsDomainList()
    {
        // Same approach as getNewTlsIpList, but for the domain map; currentItem must already be
        // set.
        if (tlsDomainList == null)
        {
            tlsDomainList = new ArrayList<SelectItem>();
        }
        else
        {
            tlsDomainList.clear();
        }
        if (currentItem
                .getTlsDomainList() != null)
        {
            Set<String> list = currentItem
                    .getTlsDomainList().keySet();
            for (String key : list)
            {
                tlsDomainList.add(new SelectItem(key, key));
            }
        }
        return tlsDomainList;
    }

    public boolean notExcludeAddress(String address)
    {
        int firstPos = address.indexOf(".");
        int lastPos = address.lastIndexOf(".");
        // The address needs at least one dot; without one, substring(lastPos, ...) gets -1 and
        // throws StringIndexOutOfBoundsException.
        String firstPart = address.substring(0, firstPos + 1);
        String lastPart = address.substring(lastPos, address.length());
        if (lastPart.equals(".0") || lastPart.equals(".255")
                || firstPart.equals("127."))
        {
            return false;
        }
        return true;
    }

    // Deleting does nothing, because the settings object is only ever loaded and saved.
    @Override
    public void deleteItem(ConnectionControlDTO item)
    {
    }

    /**
     * @see com.pa.fw.client.bb.BaseItemCrudBB#findItemById(java.lang.Long)
     */
    @Override
    public ConnectionControlDTO findItemById(Long id)
    {
        // Lookup by id is not used for this single settings object and always yields null.
        return null;
    }

    /**
     * @see com.pa.fw.client.bb.BaseItemCrudBB#getNewItem()
     */
    @Override
    public ConnectionControlDTO getNewItem()
    {
        // Fetches a fresh copy of the saved settings on each call; the exports depend on this so
        // they write what is stored, not what is being edited.
        return getRecieveSettingPL().getConnectionControlDTO(getUserContext());
    }

    /**
     * @see com.pa.fw.client.bb.BaseItemCrudBB#getUserContext()
     */
    @Override
    public UserContext getUserContext()
    {
        // Every load, save and group lookup in this bean shares the receive-setting layer's
        // context, so its failed flag reflects the most recent call.
        return getRecieveSettingPL().getUserContext();
    }

    public void refreshList()
    {
    }

    @Override
    public ConnectionControlDTO saveItem(ConnectionControlDTO item)
    {
        // After the save, the context's failed flag decides the outcome: its messages are shown on
        // failure, and an info message otherwise. The same item is returned in both cases.
        getRecieveSettingPL().setConnectionControlDTO(item, getUserContext());

        if (getRecieveSettingPL().getUserContext().isFailed())
        {
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }
        else
        {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
                    "lable_response_200", null, null);
        }
        return item;
    }

    @Override
    public boolean validateItem(ConnectionControlDTO currentItem)
    {
        // Validation is skipped and always passes; input checks happen in the add and upload
        // methods instead.
        return true;
    }

    public void clean(Set<Cleanable> queue, String view)
    {
        // State is kept for a null view and for the self and same-module names; any other target
        // view triggers a full clean().
        if (view != null && !view.equals("CLEANABLE_VIEW_SELF")
                && !view.equals("CLEANABLE_VIEW_SAME_MODULE"))
        {
            clean();
        }

    }

    @Override
    public void clean()
    {
        // The DTO's own clean() runs before the reference is dropped. The caches are then nulled
        // and ipObjectMax is set back to 0 so that everything reloads on next use.
        if (currentItem != null)
        {
            currentItem.clean();
        }

        currentItem = null;
        // Kept non-null so the lookups can be refilled by retrieveIpGroups
        ipObjectDTOs = new HashMap<String, IpObjectDTO>();
        ipObjectList = null;
        ipObjectMax = 0;
        tlsDomainList = null;
        tlsIpList = null;
        removeTlsDomainList = null;
        removeTlsIpList = null;

        // Deleting the stored contents frees any temporary upload storage before the reference is
        // released.
        if (ipUploadFile != null)
        {
            ipUploadFile.getStorageStrategy().deleteFileContents();
            ipUploadFile = null;
        }

        if (domainUploadFile != null)
        {
            domainUploadFile.getStorageStrategy().deleteFileContents();
            domainUploadFile = null;
        }
    }

    public List<SelectItem> getTlsIpList()
    {
        // Built on first use from the keys of the DTO's IP map, with each key used as both value
        // and label; an edit or clean() nulls it to force a rebuild.
        if (tlsIpList == null)
        {
            tlsIpList = new ArrayList<SelectItem>();
            if (getCurrentItem().getTlsIpList() != null)
            {
                Set<String> list = getCurrentItem().getTlsIpList().keySet();
                for (String key : list)
                {
                    tlsIpList.add(new SelectItem(key, key));
                }
            }
        }
        return tlsIpList;
    }

    /**
     * <p>
     * Handles a File Upload request. Adds the uploaded addresses to the TLS
     * IP list.
     * </p>
     */
    public String tlsIpUpload()
    {
        // Returns "fail" for invalid lines, an empty result or a read error. It returns "success"
        // otherwise, including when no file was posted.
        String[] addresses = null;
        int invalidAddressCount = 0;
        if (ipUploadFile != null)
        {
            try
            {
                InputStream in = ipUploadFile.getInputStream();
                List<String> addressList = new ArrayList<String>();
                // The return value is used as the count of lines that could not be parsed; valid
                // addresses are collected into addressList.
                int i = AddressUtils.toIPAddresses(in, true, addressList);
                addresses = addressList.toArray(new String[] {});
                // A single bad line rejects the whole upload before anything is added, and the
                // message reports how many lines were bad.
                if (i != 0)
                {
                    invalidAddressCount = i;
                    String[] param = {
                            String.valueOf(invalidAddressCount) };
                    FacesMessageUtil.addMessageToContext(
                            FacesMessage.SEVERITY_ERROR,
                            "error_always_block_permit_ip_file_invalid", param,
                            null);
                    return "fail";
                }
                if (addresses != null && addresses.length > 0)
                {
                    Map<String, String> list = getCurrentItem().getTlsIpList();
                    if (list == null)
                    {
                        list = new LinkedHashMap<String, String>();
                        getCurrentItem().setTlsIpList(list);
                    }
                    int uploadCount = 0;
                    for (String address : addresses)
                    {
                        // Addresses already present, including repeats within the file, are
                        // skipped silently and do not count as added. Uploaded entries are not
                        // normalized the way addTlsIp normalizes typed ones.
                        if (!list.containsKey(address))
                        {
                            int max = Integer.parseInt(PropertiesFactory
                                    .getMaxInfo("000005IPObject"));
                            Integer[] count = { uploadCount, max };
                            // The limit is checked before each new address. For example, with a
                            // limit of 100, 98 stored entries and 5 new ones, two are added, and
                            // the third triggers the "_have" message with {2, 100}.
                            if (list.size() >= max)
                            {
                                if (uploadCount > 0)
                                {
                                    // The "_has" key is chosen when exactly one address was added,
                                    // and the "_have" key otherwise.
                                    if (count != null && count.length > 0
                                            && count[0] == 1)
                                    {
                                        FacesMessageUtil.addMessageToContext(
                                                FacesMessage.SEVERITY_ERROR,
                                                "error_tls_validationserver_file_upload_exceed_max_has",
                                                count, null);
                                    }
                                    else
                                    {
                                        FacesMessageUtil.addMessageToContext(
                                                FacesMessage.SEVERITY_ERROR,
                                                "error_tls_validationserver_file_upload_exceed_max_have",
                                                count, null);
                                    }
                                }
                                else
                                {
                                    FacesMessageUtil.addMessageToContext(
                                            FacesMessage.SEVERITY_ERROR,
                                            "error_tls_validationserver_file_no_upload_exceed_max",
                                            count, null);
                                }
                                // The loop stops at the limit, so later addresses in the file are
                                // neither added nor reported one by one.
                                break;
                            }
                            list.put(address, "");
                            uploadCount++;
                            getTlsIpList().add(new SelectItem(address, address));

                        }

                    }
                    // The cache is nulled after the loop, so the page rebuilds it from the map.
                    tlsIpList = null;
                    tlsIpListChange = true;
                }
                else
                {
                    // A readable file that yields no addresses at all is reported as an invalid
                    // file.
                    FacesMessageUtil.addMessageToContext(
                            FacesMessage.SEVERITY_ERROR,
                            "error_validationserver_file_invalid", null, null);
                    return "fail";
                }
            } catch (IOException e)
            {
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_validationserver_tls_ip_file_upload_fail", null,
                        null);
                return "fail";
            }
        }
        return "success";
    }

    public String exportTlsIpList() throws IOException
    {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) context
                .getExternalContext().getResponse();

        // The temporary file and the response are handed to ExportUtils.export, which produces the
        // download named tls_ip_list.txt.
        File file = File.createTempFile("tls_ip_list", ".txt");
        // The saved settings are read, not the edited currentItem, so changes that have not been
        // saved are left out; a null load exports an empty list.
        ConnectionControlDTO savedItem = this.getNewItem();
        Set<String> keySet = savedItem == null ? Collections.<String> emptySet()
                : savedItem.getTlsIpList().keySet();
        String[] tlsIPs = new String[keySet.size()];
        keySet.toArray(tlsIPs);

        if (file != null)
        {
            ExportUtils.export("tls_ip_list.txt", tlsIPs, file, response);
        }

        // Marks the JSF response as complete, so no page is rendered on top of the written
        // download.
        context.responseComplete();
        return "";
    }

    public String exportTlsDomainList() throws IOException
    {
        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletResponse response = (HttpServletResponse) context
                .getExternalContext().getResponse();

        // Works the same way as the IP export, but uses the saved domain map and the download name
        // tls_domain_list.txt.
        File file = File.createTempFile("tls_domain_list", ".txt");
        ConnectionControlDTO savedItem = this.getNewItem();
        Set<String> keySet = savedItem == null
                ? Collections.<String> emptySet() : savedItem.getTlsDomainList().keySet();
        String[] tlsDomains = new String[keySet.size()];
        keySet.toArray(tlsDomains);

        if (file != null)
        {
            ExportUtils.export("tls_domain_list.txt", tlsDomains, file,
                    response);
        }

        context.responseComplete();
        return "";
    }

    private boolean containsKeyIgnoreCase(Map<String, String> list,
            String domain)
    {
        // A linear scan comparing each key with equalsIgnoreCase; an empty map gives false.
        Set<String> keys = list.keySet();
        for (String key : keys)
        {
            if (key.equalsIgnoreCase(domain))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Handles a File Upload request. Adds the valid uploaded domains to the
     * TLS domain list.
     * </p>
     */
    public String tlsDomainUpload()
    {
        // Returns "" when the total length is exceeded, and "fail" for an empty result or a read
        // error. Otherwise it returns "success", even if some domains were skipped as invalid.
        String[] addresses = null;
        boolean haveInvalidDomain = false;
        if (domainUploadFile != null)
        {
            try
            {
                InputStream in = domainUploadFile.getInputStream();
                List<String> addressList = new ArrayList<String>();
                // Unlike the IP upload, the parse result carries no invalid-line count, so each
                // entry is validated in the loop below instead.
                AddressUtils.toAddressesForEsg(in, false, addressList);
                addresses = addressList.toArray(new String[] {});

                if (addresses != null && addresses.length > 0)
                {
                    Map<String, String> list = getCurrentItem()
                            .getTlsDomainList();
                    if (list == null)
                    {
                        list = new LinkedHashMap<String, String>();
                        getCurrentItem().setTlsDomainList(list);
                    }

                    // The total counts the length of every parsed entry, invalid ones included.
                    // With a limit of 1000, three entries of 400 characters (1200 in all) reject
                    // the whole file before anything is added.
                    int totalSize = 0;
                    for (String oneAddr : addresses)
                    {
                        totalSize = totalSize + oneAddr.length();
                    }
                    String maxInfo = PropertiesFactory
                            .getMaxInfo("000004DomainListLength");

                    logger.info("domain list length max information is "
                            + maxInfo);

                    if (totalSize <= Integer.parseInt(maxInfo))
                    {
                        int uploadCount = 0;
                        for (String address : addresses)
                        {
                            // An entry is added only if it passes both AddressUtils checks and is
                            // at most MAX_DOMAIN_NAME_LENGTH characters; failures only set the
                            // warning flag and the loop goes on.
                            if (AddressUtils.isValidDomain(address)
                                    && AddressUtils.isValidDomainCharNoWildCard(
                                            address)
                                    && (address.length() <= BBConnectionControl.MAX_DOMAIN_NAME_LENGTH))
                            {
                                int max = Integer.parseInt(PropertiesFactory
                                        .getMaxInfo("000004DomainObject"));
                                Integer[] count = { uploadCount, max };
                                // The limit applies to the map size before each valid entry, as in
                                // the IP upload. The "_has" key is used when exactly one was
                                // added, "_have" when more were, and the "no_upload" key when none
                                // were.
                                if (list.size() >= max)
                                {
                                    if (uploadCount > 0)
                                    {
                                        if (count != null && count.length > 0
                                                && count[0] == 1)
                                        {
                                            FacesMessageUtil.addMessageToContext(
                                                    FacesMessage.SEVERITY_ERROR,
                                                    "error_tls_validationserver_domain_file_upload_exceed_max_has",
                                                    count, null);
                                        }
                                        else
                                        {
                                            FacesMessageUtil.addMessageToContext(
                                                    FacesMessage.SEVERITY_ERROR,
                                                    "error_tls_validationserver_domain_file_upload_exceed_max_have",
                                                    count, null);
                                        }
                                    }
                                    else
                                    {
                                        FacesMessageUtil.addMessageToContext(
                                                FacesMessage.SEVERITY_ERROR,
                                                "error_tls_validationserver_domain_file_no_upload_exceed_max",
                                                count, null);
                                    }
                                    break;
                                }
                                // There is no duplicate check here. An existing key is simply
                                // overwritten, which leaves the size unchanged but still
                                // increments uploadCount.
                                list.put(address, "");
                                uploadCount++;
                            }
                            else
                            {
                                haveInvalidDomain = true;
                            }
                        }
                        // A single warning covers all invalid entries; entries after a break at
                        // the limit are never checked.
                        if (haveInvalidDomain)
                        {
                            FacesMessageUtil.addMessageToContext(
                                    FacesMessage.SEVERITY_WARN,
                                    "error.invalid.domain", null, null);
                        }
                        // The cache is nulled only on this path, so the page rebuilds the domain
                        // list from the updated map.
                        tlsDomainList = null;
                        tlsDomainListChange = true;
                    }
                    else
                    {
                        String[] params = new String[1];
                        params[0] = maxInfo;
                        FacesMessageUtil.addMessageToContext(
                                FacesMessage.SEVERITY_ERROR,
                                "label_config_erro_1551", params, null);
                        return "";
                    }
                }
                else
                {
                    FacesMessageUtil.addMessageToContext(
                            FacesMessage.SEVERITY_ERROR,
                            "error_validationserver_file_invalid", null, null);
                    return "fail";
                }
            } catch (IOException e)
            {
                FacesMessageUtil.addMessageToContext(
                        FacesMessage.SEVERITY_ERROR,
                        "error_validationserver_tls_domain_file_upload_fail",
                        null, null);
                return "fail";
            }
        }
        return "success";
    }
}
