/*
 * Backing bean for the form that edits one incoming enforced-TLS entry, held as currentItem with
 * direction 0. addOrEditEnforceTLS loads an existing entry from the BBEnforceTLSs bean, and
 * addTLSIncoming starts a blank one. getCurrentItem creates the item on first access and, after a
 * return from the IP or domain group form, swaps a placeholder group name for the group just
 * created there. The drop-down lists are built from the presentation-layer objects, and save
 * passes the item to SendSettingPL as a create or an update. clean and cancel drop the item, so
 * the next access starts fresh.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.DomainObjectPL;
import com.welrizo.esg.client.setting.system.presentation.IpObjectPL;
import com.welrizo.esg.client.setting.system.presentation.SendSettingPL;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

@ViewMappings(value = { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/ipObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/system/editEnforceTLSIncoming.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBEnforceTLSIncoming extends BaseItemCrudBB<EnforcedTLSDTO> {

    // Placeholder group name that getCurrentItem looks for after a return from the IP group form,
    // replacing it with that form's new group name.
    public static final String ADD_IP_GROUP = "!@#$%^&*()_add_ip_group";
    // Placeholder group name replaced in the same way after a return from the domain group form.
    public static final String ADD_DOMAIN_GROUP = "!@#$%^&*()_add_domain_group";
    // Direction stamped on each new item this bean creates, here 0, while the outgoing bean uses
    // 1.
    public static final int TLS_Direction = 0;
    
    private DomainObjectPL<DomainObjectDTO> domainObjectPL;
    private IpObjectPL<IpObjectDTO> IpObjectPL;
    // Injected through the setter; getUserContext reads from it, so it must be set before any
    // list, save or context call.
    private SendSettingPL SendSettingPL;
    
    
	public SendSettingPL getSendSettingPL() {
		return SendSettingPL;
	}

	public void setSendSettingPL(SendSettingPL sendSettingPL) {
		SendSettingPL = sendSettingPL;
	}

	public IpObjectPL<IpObjectDTO> getIpObjectPL() {
		return IpObjectPL;
	}

	public void setIpObjectPL(IpObjectPL<IpObjectDTO> ipObjectPL) {
		IpObjectPL = ipObjectPL;
	}

	// A missing, blank or unknown enforceTLSId leaves currentItem as it was; the outcome is
	// "success" either way.
	public String addOrEditEnforceTLS() {
        String uid = FacesUtils.getParameter("enforceTLSId");
        EnforcedTLSDTO dto = null; 
        if (uid != null && uid.trim().length() > 0) {
        	BBEnforceTLSs enforceTLSs = (BBEnforceTLSs) FacesUtils.getManagedBean("BBEnforceTLSs");
            dto = enforceTLSs.getIncomingEnforceTLSByUid(uid);   
            if (dto != null) {
            	currentItem = dto;
            }
        }
        return "success";
    }
	
	// Replaces currentItem outright, so any unsaved edits in the old item are lost.
	public String addTLSIncoming() throws Exception {
        currentItem = new EnforcedTLSDTO();
        currentItem.setTlsDirection(TLS_Direction);
        return "success";
    }
	
    // Both group actions return the same outcome, which the navigation rules map to the group
    // forms.
    public String gotoAddIpGroup() {
    	return "fromEnforceTLSIncoming";
    }
    
    public String gotoAddDomainGroup() {
    	return "fromEnforceTLSIncoming";
    }
    
    // Each option uses the group name as both value and label, so the selected value is what ends
    // up in groupName; a null collection gives an empty list.
    public List<SelectItem> getDomainObjectList() {
        List<SelectItem> domainObjectList = new ArrayList<SelectItem>();

        Collection<DomainObjectDTO> objects = getDomainObjectPL().getDomainObjectDTOList(getUserContext());
        if (objects != null) {
            for (DomainObjectDTO object : objects) {
            	domainObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }
        return domainObjectList;
    }
    
    public List<SelectItem> getiPObjectList() {
        List<SelectItem> ipObjectList = new ArrayList<SelectItem>();

        Collection<IpObjectDTO> objects = getIpObjectPL().getIpObjectDTOList(getUserContext());
        if (objects != null) {
            for (IpObjectDTO object : objects) {
            	ipObjectList.add(new SelectItem(object.getName(), object.getName()));
            }
        }
        return ipObjectList;
    }
    
    // Left empty because the list is rebuilt from the presentation layer on each get, so posted
    // values are ignored.
    public void setiPObjectList(List<SelectItem> iPObjectList) {}
    
    // The swap runs on every call while the previous view is a group form, but it changes the item
    // only while its group name still equals the placeholder. For example, a group name set to
    // ADD_IP_GROUP, followed by the creation of group "lan" on ipObjectForm.jsp, makes the next
    // call return an item with group name "lan".
    @Override
    public EnforcedTLSDTO getCurrentItem() { 
    	if (this.currentItem == null) {
            this.currentItem =  new EnforcedTLSDTO();
            this.currentItem.setTlsDirection(TLS_Direction);
        }
    	
    	ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        String oldViewId = JavascriptUtils.getOldViewId(context);
        // With no previous view recorded there is nothing to swap, so the item is returned as is.
        if (oldViewId == null) {
        	return this.currentItem;
        }
        
        // Returning from a group form: replace the placeholder group name with the group just created
        if (oldViewId.equals("/pages/setting/system/ipObjectForm.jsp")) {
        	if (ADD_IP_GROUP.equals(this.currentItem.getGroupName())) {
        		// If the group bean or its item is absent, the placeholder stays in groupName.
        		BBIpObject bb = (BBIpObject) FacesUtils.getManagedBean("BBIpObject");
        		if (bb != null && bb.getCurrentItem() != null) {
        			String ipGroupName = bb.getCurrentItem().getName();
        			this.currentItem.setGroupName(ipGroupName);
                }
        	}
        } else if (oldViewId.equals("/pages/setting/system/domainObjectForm.jsp")) {
        	if (ADD_DOMAIN_GROUP.equals(this.currentItem.getGroupName())) {
        		BBDomainObject bb = (BBDomainObject) FacesUtils.getManagedBean("BBDomainObject");
        		if (bb != null && bb.getCurrentItem() != null) {
        			String ipGroupName = bb.getCurrentItem().getName();
        			this.currentItem.setGroupName(ipGroupName);
                }
        	}
        }
        
        return this.currentItem;
    }
    
    // Builds position options 1..n for the incoming list. For example, with 3 incoming entries a
    // new item gets options 1 to 4 and, if its index is still 0, index 4, while an edited entry
    // gets 1 to 3. If the list is missing or the call failed, the context messages are shown and a
    // new item gets only option 1.
    public List<SelectItem> getIncomingTLSIndexes() {
    	List<SelectItem> indexes = new ArrayList<SelectItem>();
    	int indexMax = 0;
    	// The map holds both directions; the "IncomingDirection" key picks this bean's entries.
    	List<EnforcedTLSDTO> dtos = getSendSettingPL().getEnforcedTLSDTOs(getSendSettingPL().getUserContext()).get("IncomingDirection");
    	if (dtos == null || getSendSettingPL().getUserContext().isFailed()) {
        	UIMessageUtils.readMessagesFromUserContext(getSendSettingPL().getUserContext());
        } else {
        	indexMax = dtos.size();
        }
    	
    	// A new item gets one extra slot, defaulting to the last position
    	if (getCurrentItem().getUid() == null || getCurrentItem().getUid().trim().length() == 0) {
    		indexMax++;
    		if (getCurrentItem().getIndex() == 0) {
    			getCurrentItem().setIndex(indexMax);
    		}
    	}

    	for (int i = 1; i <= indexMax; i++) {
    		indexes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
    	}
    	
    	return indexes;
    }
    
	// This overload does nothing; only clean() clears state.
	public void clean(Set<Cleanable> queue, String transitionName) {
		;
	}

	@Override
	public void clean() {
		// A null currentItem makes getCurrentItem build a blank incoming item on its next call.
		this.currentItem = null;
	}

	@Override
	public void deleteItem(EnforcedTLSDTO item) {
		// Delete, lookup, save and validate hooks do nothing here; save below calls SendSettingPL
		// directly instead.
		;
	}

	@Override
	public EnforcedTLSDTO findItemById(Long id) {
		return null;
	}

	@Override
	public EnforcedTLSDTO getNewItem() {
		EnforcedTLSDTO dto = new EnforcedTLSDTO();
        dto.setTlsDirection(TLS_Direction);
        return dto;
	}

	@Override
	public UserContext getUserContext() {
		// The context is shared with SendSettingPL, so the outcome of its calls is read from here
		// in save and in the index list.
		return SendSettingPL.getUserContext();
	}

	public void refreshList() {
		;
	}

	@Override
	public EnforcedTLSDTO saveItem(EnforcedTLSDTO dto) {
		return dto;
	}

	@Override
	public boolean validateItem(EnforcedTLSDTO currentItem) {
		return true;
	}

	public void setDomainObjectPL(DomainObjectPL<DomainObjectDTO> domainObjectPL) {
	        this.domainObjectPL = domainObjectPL;
	}

	public DomainObjectPL<DomainObjectDTO> getDomainObjectPL() {
	    return domainObjectPL;
	}
	
	@Override
    public String save() {
    	// A null or blank uid means create, and any other uid is sent as an update. getCurrentItem may swap
    	// a placeholder group name before the call.
    	if (currentItem.getUid() == null || currentItem.getUid().trim().length() == 0) {
    		SendSettingPL.newEnforceTLSDTO(getCurrentItem(), getUserContext());
    	} else {
    		SendSettingPL.updateEnforceTLSDTO(getCurrentItem(), getUserContext());
    	}
    	if (getUserContext().isSuccess()) {
    		return "success";
    	}
    	
        // A failed call returns an empty outcome instead of "success", so the success navigation
        // is not taken.
        return "";
    }

    @Override
    public String cancel() {
        // Discards the item, including unsaved edits, before leaving the form.
        clean();
        return "success";
    }

}
