/*
 * Holds the relay control settings as one RelayControlDTO loaded and saved through
 * RecieveSettingPL, and offers the domain and IP objects as drop-down choices. The list getters
 * fetch objects from DomainObjectPL and IpObjectPL and fill the name-keyed maps that the uid and
 * display getters read, so those lookups find nothing until the matching list getter has run.
 * Choosing a name in a drop-down fires a value-change listener that stores the name on the current
 * item and rebuilds the multi-line address text shown beside it. clean() drops the item, lists and
 * maps so that later access reloads them.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.system.presentation.IpObjectPL;
import com.welrizo.esg.client.setting.system.presentation.RecieveSettingPL;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.dto.RelayControlDTO;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/system/ipObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
@ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),

@ViewMapping(view = "/pages/setting/system/relayControl.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBRelayControl extends BaseItemCrudBB<RelayControlDTO> {

    private IpObjectPL<IpObjectDTO> ipObjectPL;

    private DomainObjectPL<DomainObjectDTO> domainObjectPL;

    // Supplies both the RelayControlDTO and the UserContext used throughout this class, so it must
    // be injected before any getter runs.
    private RecieveSettingPL RecieveSettingPL;

    private String domainObjectUid;

    private String trustIpObjectUid;

    private List<SelectItem> domainObjectList = new ArrayList<SelectItem>();

    private List<SelectItem> ipObjectList = new ArrayList<SelectItem>();

    // Holds the last built address text and is replaced only when getDisplayDomainObjectStr runs.
    private String displayDomainObject;

    private String displayIpObject;

    // Name-to-DTO caches filled as a side effect of getIpObjectList and getDomainObjectList. An
    // entry with a repeated name overwrites the earlier one, and entries are not removed until
    // clean() replaces the maps.
    private HashMap<String, IpObjectDTO> ipObjects = new HashMap<String, IpObjectDTO>();

    private HashMap<String, DomainObjectDTO> domainObjects = new HashMap<String, DomainObjectDTO>();

    public RecieveSettingPL getRecieveSettingPL() {
        return RecieveSettingPL;
    }

    public void setRecieveSettingPL(RecieveSettingPL recieveSettingPL) {
        RecieveSettingPL = recieveSettingPL;
    }

    public IpObjectPL<IpObjectDTO> getIpObjectPL() {
        return ipObjectPL;
    }

    public void setIpObjectPL(IpObjectPL<IpObjectDTO> ipObjectPL) {
        this.ipObjectPL = ipObjectPL;
    }

    // Resolves the current item's domain object name to its id through domainObjects. When the
    // name is absent from the map, the previously held value is returned unchanged, whereas
    // getTrustIpObjectUid falls back to an empty string.
    public String getDomainObjectUid() {
        DomainObjectDTO ob = domainObjects.get(getCurrentItem().getDomainObjectName());
        if (ob != null) domainObjectUid = ob.getId();
        return domainObjectUid;
    }

    public void setDomainObjectUid(String domainObjectUid) {
        this.domainObjectUid = domainObjectUid;
    }

    public String getTrustIpObjectUid() {
        IpObjectDTO ob = ipObjects.get(getCurrentItem().getTrustIpObjectName());
        if (ob != null) trustIpObjectUid = ob.getId();
        else trustIpObjectUid = "";
        return trustIpObjectUid;
    }

    public void setTrustIpObjectUid(String trustIpObjectUid) {
        this.trustIpObjectUid = trustIpObjectUid;
    }

    // Re-queries DomainObjectPL on every call and builds a fresh list whose items use the object
    // name as both value and label, so the selection posted back is a name, not an id. A null
    // result yields an empty list.
    public List<SelectItem> getDomainObjectList() {
        List<DomainObjectDTO> objects = domainObjectPL.getDomainObjectDTOList(getUserContext());
        domainObjectList = new ArrayList<SelectItem>();
        if (objects != null) {
            for (DomainObjectDTO object : objects) {
                domainObjects.put(object.getName(), object);
                domainObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }
        return domainObjectList;
    }

    public void setDomainObjectList(List<SelectItem> domainObjectList) {
        this.domainObjectList = domainObjectList;
    }

    // Same pattern as getDomainObjectList, for IP objects. getCurrentItem also calls this to pick
    // a default trust IP object.
    public List<SelectItem> getIpObjectList() {
        List<IpObjectDTO> objects = getIpObjectPL().getIpObjectDTOList(getUserContext());
        ipObjectList = new ArrayList<SelectItem>();
        if (objects != null) {
            for (IpObjectDTO object : objects) {
                ipObjects.put(object.getName(), object);
                ipObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }
        return ipObjectList;
    }

    public void setIpObjectList(List<SelectItem> ipObjectList) {
        this.ipObjectList = ipObjectList;
    }

    // Recomputes the text only when the current item has a domain object name. With a null name it
    // returns whatever text was last built, or null if none was built.
    public String getDisplayDomainObject() {
        String domainObjectName = getCurrentItem().getDomainObjectName();
        if (domainObjectName != null) {
            getDisplayDomainObjectStr(domainObjectName);
        }

        return displayDomainObject;
    }

    public void setDisplayDomainObject(String displayDomainObject) {
        this.displayDomainObject = displayDomainObject;
    }

    public String getDisplayIpObject() {
        String trustIpObjectName = getCurrentItem().getTrustIpObjectName();
        if (trustIpObjectName != null) {
            getDisplayIpObjectStr(trustIpObjectName);
        }
        return displayIpObject;
    }

    public void setDisplayIpObject(String displayIpObject) {
        this.displayIpObject = displayIpObject;
    }

    // Despite the get prefix, this returns nothing. It stores name on the current item, looks the
    // name up in domainObjects, and writes each address followed by a line separator into
    // displayDomainObject. For addresses {"a.com","b.com"} the text is "a.com", separator,
    // "b.com", separator. An unknown name or a null address array gives an empty string.
    public void getDisplayDomainObjectStr(String name) {
        getCurrentItem().setDomainObjectName(name);
        DomainObjectDTO domainOb = domainObjects.get(name);
        String[] domains = null;
        if (domainOb != null) {
            domains = domainOb.getAddresses();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (domains != null) {
            for (int i = 0; i < domains.length; i++) {
                pw.write(domains[i]);
                if (i < domains.length + 1) pw.println();
            }
        }
        displayDomainObject = sw.toString();
        pw.close();
        try {
            sw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Mirrors getDisplayDomainObjectStr for the trust IP object, writing to trustIpObjectName and
    // displayIpObject.
    public void getDisplayIpObjectStr(String name) {
        getCurrentItem().setTrustIpObjectName(name);
        IpObjectDTO ipOb = ipObjects.get(name);
        String[] ips = null;
        if (ipOb != null) {
            ips = ipOb.getAddresses();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (ips != null) {
            for (int i = 0; i < ips.length; i++) {
                pw.write(ips[i]);
                if (i < ips.length + 1) pw.println();
            }
        }
        displayIpObject = sw.toString();
        pw.close();
        try {
            sw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The new value is an object name, because the select items use names as their values.
    public void changeIpObjectListener(ValueChangeEvent event) {
        getDisplayIpObjectStr((String) event.getNewValue());
    }

    public void changeDomainObjectListener(ValueChangeEvent event) {
        getDisplayDomainObjectStr((String) event.getNewValue());
    }

    // Built once and then reused until clean() sets it back to null.
    public RelayControlDTO getCurrentItem() {
        if (currentItem == null) {
            currentItem = getNewItem();
            // The else branch also runs when an item was fetched but the context reports failure.
            // In that case the fetched item is discarded, the context's messages are moved to the
            // page, and an empty DTO is shown.
            if (currentItem != null && !getUserContext().isFailed()) {
                // set default trustIpObjectName,the first is selected.
                if (currentItem.getTrustIpObjectName() == null) {
                    // Called for its side effect of refreshing ipObjectList and ipObjects before
                    // the first label is read.
                    getIpObjectList();
                    if (this.ipObjectList != null && this.ipObjectList.size() > 0) {
                        currentItem.setTrustIpObjectName(this.ipObjectList.get(0).getLabel());
                    }
                }
            }
            else {
                UIMessageUtils.readMessagesFromUserContext(getUserContext());
                currentItem = new RelayControlDTO();
            }

        }
        return currentItem;
    }

    public void deleteItem(RelayControlDTO item) {
    }

    public RelayControlDTO findItemById(Long id) {
        return null;
    }

    public RelayControlDTO getNewItem() {
        return getRecieveSettingPL().getRelayControlDTO(getUserContext());
    }

    public UserContext getUserContext() {
        return getRecieveSettingPL().getUserContext();
    }

    public void refreshList() {
    }

    // With SPF checking off, all six SPF reject options are cleared, and when
    // relayForOutboundMessage is 0 both outbound trust flags are cleared, so disabled options are
    // not stored as set. The item is then passed to the PL, and an info message is added only if
    // the context reports success.
    public RelayControlDTO saveItem(RelayControlDTO item) {
        if (!item.isNeedCheckSPF()){
            item.setRejectFailSPF(false);
            item.setRejectSoftFailSPF(false);
            item.setRejectNeutralSPF(false);
            item.setRejectTempErrorSPF(false);
            item.setRejectPermErrorSPF(false);
            item.setRejectNoneSPF(false);
        }
        if (item.getRelayForOutboundMessage() == 0)
        {
            item.setOutboundTrust365(false);
            item.setOutboundTrustGmail(false);
        }
        getRecieveSettingPL().setRelayControlDTO(item, getUserContext());
        if (getRecieveSettingPL().getUserContext().isSuccess()) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
        }
        return item;
    }

    public boolean validateItem(RelayControlDTO currentItem) {
        return true;
    }

    // A null view, or either of the two named views, leaves state untouched.
    public void clean(Set<Cleanable> queue, String view) {
        if (view != null && !view.equals("CLEANABLE_VIEW_SELF") && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) this.clean();
    }

    // The lists are nulled, but their getters rebuild them on next access. The maps are replaced
    // so that names from earlier loads no longer resolve.
    public void clean() {
        currentItem = null;
        ipObjectList = null;
        ipObjects = new HashMap<String, IpObjectDTO>();
        domainObjectList = null;
        domainObjects = new HashMap<String, DomainObjectDTO>();
    }

    public void setDomainObjectPL(DomainObjectPL<DomainObjectDTO> domainObjectPL) {
        this.domainObjectPL = domainObjectPL;
    }

    public DomainObjectPL<DomainObjectDTO> getDomainObjectPL() {
        return domainObjectPL;
    }
}
