/*
 * Backing bean for the form that edits one outgoing enforced-TLS entry, kept in currentItem with
 * direction 1. addOrEditEnforceTLS fetches an existing entry from the BBEnforceTLSs bean by
 * request uid, while addTLSOutgoing begins a blank one. getCurrentItem creates the item on demand
 * and, on return from the IP or domain group form, replaces a placeholder group name with the
 * newly created group's name. Group-name and position drop-downs come from the presentation-layer
 * objects, and save hands the item to SendSettingPL as new or updated according to its uid. clean
 * and cancel null the item so the next access builds a fresh one.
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
public class BBEnforceTLSOutgoing extends BaseItemCrudBB<EnforcedTLSDTO> {

    // Placeholder group name that getCurrentItem swaps for the new group's name after the IP group
    // form.
    public static final String ADD_IP_GROUP = "!@#$%^&*()_add_ip_group";
    // Placeholder group name swapped in the same way after the domain group form.
    public static final String ADD_DOMAIN_GROUP = "!@#$%^&*()_add_domain_group";
    // Direction given to each new item this bean builds, 1 here against 0 in the incoming bean.
    public static final int TLS_Direction = 1;
    
    private DomainObjectPL<DomainObjectDTO> domainObjectPL;
    private IpObjectPL<IpObjectDTO> IpObjectPL;
    // Set through the setter; getUserContext depends on it, so lists and save need it injected
    // first.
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

	// Looks the uid up among outgoing entries; a blank, missing or unmatched uid keeps the current
	// item, and "success" is returned regardless.
	public String addOrEditEnforceTLS() {
        String uid = FacesUtils.getParameter("enforceTLSId");
        EnforcedTLSDTO dto = null; 
        if (uid != null && uid.trim().length() > 0) {
        	BBEnforceTLSs enforceTLSs = (BBEnforceTLSs) FacesUtils.getManagedBean("BBEnforceTLSs");
            dto = enforceTLSs.getOutgoingTLSDTOByUid(uid);   
            if (dto != null) {
            	currentItem = dto;
            }
        }
        return "success";
    }
	
	// Overwrites currentItem, dropping any edits not yet saved.
	public String addTLSOutgoing() throws Exception {
        currentItem = new EnforcedTLSDTO();
        currentItem.setTlsDirection(TLS_Direction);
        return "success";
    }
	
    // Both actions share one outcome, which the navigation rules send to the matching group form.
    public String gotoAddIpGroup() {
    	return "fromEnforceTLSOutgoing";
    }
    
    public String gotoAddDomainGroup() {
    	return "fromEnforceTLSOutgoing";
    }
    
    // Group names serve as both option value and label, so the chosen value is stored as groupName
    // directly; a null collection yields no options.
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
    
    // Empty because the getter rebuilds the options each time, so submitted values are discarded.
    public void setiPObjectList(List<SelectItem> iPObjectList) {}
    
    // The swap is attempted on each call while the previous view is a group form, but it only
    // takes effect while groupName equals the placeholder. For example, if ADD_DOMAIN_GROUP is
    // chosen and domain group "partners" is then created, the next call sets groupName to
    // "partners".
    @Override
    public EnforcedTLSDTO getCurrentItem() { 
    	if (this.currentItem == null) {
            this.currentItem =  new EnforcedTLSDTO();
            this.currentItem.setTlsDirection(TLS_Direction);
        }
    	
    	ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        String oldViewId = JavascriptUtils.getOldViewId(context);
        // No recorded previous view means no group form was just left, so nothing is swapped.
        if (oldViewId == null) {
        	return this.currentItem;
        }
        
        // Returning from a group form: replace the placeholder group name with the group just created
        if (oldViewId.equals("/pages/setting/system/ipObjectForm.jsp")) {
        	if (ADD_IP_GROUP.equals(this.currentItem.getGroupName())) {
        		// Without the group bean or its current item, the placeholder is left in place.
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
    
    // Offers positions 1..n for the outgoing list. With 5 outgoing entries, a new item sees 1 to 6
    // and takes index 6 if its index is still 0; an existing entry sees 1 to 5. When the list is
    // absent or the call failed, messages are surfaced and a new item sees just 1.
    public List<SelectItem> getOutgoingTLSIndexes() {
    	List<SelectItem> indexes = new ArrayList<SelectItem>();
    	int indexMax = 0;
    	// Entries of both directions come back in one map; "OutgoingDirection" selects this
    	// bean's.
    	List<EnforcedTLSDTO> dtos = getSendSettingPL().getEnforcedTLSDTOs(getSendSettingPL().getUserContext()).get("OutgoingDirection");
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
    
	// No-op overload; state is cleared only by clean().
	public void clean(Set<Cleanable> queue, String transitionName) {
		;
	}

	@Override
	public void clean() {
		// Once the item is null, getCurrentItem recreates a blank outgoing item on its next call.
		this.currentItem = null;
	}

	@Override
	public void deleteItem(EnforcedTLSDTO item) {
		// These CRUD hooks are inert; save below goes straight to SendSettingPL rather than
		// through them.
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
		// Shared with SendSettingPL, so save and the index list read call results from this
		// context.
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
        // A null or blank uid creates, and any other uid updates. getCurrentItem may replace a
        // placeholder group name before the call.
        if (currentItem.getUid() == null || currentItem.getUid().trim().length() == 0) {
        	SendSettingPL.newEnforceTLSDTO(getCurrentItem(), getUserContext());
        } else {
        	SendSettingPL.updateEnforceTLSDTO(getCurrentItem(), getUserContext());
        }
        if (getUserContext().isSuccess()) {
            return "success";
        }

        // On failure an empty outcome is returned in place of "success", so the success navigation
        // is skipped.
        return "";
    }

    @Override
    public String cancel() {
        // Drops the edited item before leaving the form.
        clean();
        return "success";
    }
}
