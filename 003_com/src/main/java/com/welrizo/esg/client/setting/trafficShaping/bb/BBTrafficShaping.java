/*
 * Serves as the JSF backing bean for traffic shaping groups. It lazily loads the group list from
 * the injected TrafficShapingPL and attaches a name-keyed map of user directories to each group.
 * It validates the item being edited and saves it. It deletes, moves or copies the selected rows,
 * and builds drop-down and checkbox data from the BBDomainObject and BBUserDirectories managed
 * beans. Every write clears the cached list through setTrafficShapingDTOs(null), which reloads it
 * at once and restores row selection by group name. currentItem must be set before
 * saveTrafficShaping or gotoPage runs, because both read the field directly.
 */
package com.welrizo.esg.client.setting.trafficShaping.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.bb.BBDomainObject;
import com.welrizo.esg.client.setting.trafficShaping.presentation.TrafficShapingPL;
import com.welrizo.esg.client.setting.validation.bb.BBUserDirectories;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.trafficShaping.delivery.dto.TrafficShapingDTO;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.server.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

@ViewMappings( {
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"), 
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"), 
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/trafficShaping/trafficShapingGroupForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/system/domainObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/validation/editUserDirectory.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/trafficShaping/trafficShapingList.jsp", name = "CLEANABLE_VIEW_SELF")
} )
public class BBTrafficShaping extends BaseCleanBB {
	
	// When true, getCurrentItem skips the check that replaces the "Add Domain Group" placeholder.
	private boolean fromDomainGroup;
	
	// Injected through setTrafficShapingPL; every load and write in this bean dereferences it, so
	// it must be set first.
	private TrafficShapingPL trafficShapingPL;
	
	// The group being edited. A UID of 0 marks a group that has not been saved yet.
	private TrafficShapingDTO currentItem;
	
	// Cached group list; null means the next getTrafficShapingDTOs call reloads it from the
	// presentation layer.
	private List<TrafficShapingDTO> trafficShapingDTOs;
    
    // Looked up by managed-bean name on first use in getUserDirectoryList.
    private BBUserDirectories bbUserDirectories = null;

	// Looked up by managed-bean name on first use in getDomainGroups.
	private BBDomainObject bbDomainObject = null;
	
	// Replaced with a new filtered list on every getUserDirectoryList call.
	private List<UserDirectoryPDM> userDirectoryList = null;

	// Addresses of the chosen source domain group, each followed by CRLF; rebuilt on every getter
	// call.
	private String srcDomainAddreses = "";
	  
	private String destDomainAddresses = "";
	
	// Builds the position choices "1".."n" for the group being edited. With an empty list it
	// offers only "1". Otherwise n is the list size, minus one when the current item is already
	// saved and so counted in the list. For example, with 4 groups an existing item gets 1..3 and
	// a new one gets 1..4.
	public List<SelectItem> getDestGroupIndexes() {
		List<SelectItem> indexes = new ArrayList<SelectItem>();
		int indexMax = getTrafficShapingDTOs().size();
		if (indexMax == 0) {
			indexes.add(new SelectItem(String.valueOf(1), String.valueOf(1)));
		} else {
			// Reads the field directly, so currentItem must be non-null whenever the list is not
			// empty.
			if (currentItem.getUID() != 0l) {
				indexMax--;
			}
			for (int i=1; i <= indexMax; i++) {
				indexes.add(new SelectItem(String.valueOf(i), String.valueOf(i)));
			}
		}
		
		return indexes;
	}

	// Loads once per cache cycle. A null result from the presentation layer becomes an empty list,
	// and every DTO receives the same directory map built by getUserDirectoryDtoList.
	public List<TrafficShapingDTO> getTrafficShapingDTOs() {
		if (trafficShapingDTOs == null) {
			trafficShapingDTOs = getTrafficShapingPL().getTrafficShapingDTOs();
			if (trafficShapingDTOs == null) {
				trafficShapingDTOs = new ArrayList<TrafficShapingDTO>();
			}
			Map<String, UserDirectoryDTO> udList = getUserDirectoryDtoList();
			for (TrafficShapingDTO dto : trafficShapingDTOs) {
				dto.setUserDirectoryDtoList(udList);
			}	
		}
		return trafficShapingDTOs;
	}

	// Creates a blank item with UID 0 when none is set. When the previous view was the domain
	// object form, it replaces the "Add Domain Group" placeholder in either group field with
	// "Protected Domain", so that choice from getSrcDomainGroups does not stay selected.
	public TrafficShapingDTO getCurrentItem() {
		if (currentItem == null) {
			currentItem = new TrafficShapingDTO(0l);
		}
		if (!fromDomainGroup) {
			String defaultDomainGroup = "Protected Domain";
			String addDomainGroup = "Add Domain Group";
			ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
			String oldViewId = JavascriptUtils.getOldViewId(context);
			if (oldViewId != null && oldViewId.equals("/pages/setting/system/domainObjectForm.jsp")) {
				if (addDomainGroup.equals(currentItem.getSourceDomainGroup())) {
					currentItem.setSourceDomainGroup(defaultDomainGroup);
				}
				if (addDomainGroup.equals(currentItem.getDesDomainGroup())) {
					currentItem.setDesDomainGroup(defaultDomainGroup);
				}
			}
		}
		return currentItem;
	}
	
	// Refreshes the item's directory map, validates it, then adds or updates it. The cache is
	// cleared in every outcome after validation, so the next render shows server state.
	public String saveTrafficShaping(){
		String respValue = "";
		// Uses the field rather than getCurrentItem, so a null currentItem throws here.
		currentItem.setUserDirectoryDtoList(getUserDirectoryDtoList());
		if (!validateTraffic(getCurrentItem())) {
			// validateTraffic has already queued the specific error message.
			return "fail";
		}
		if (getCurrentItem().getUID() == 0l) {
			// A new group gets a UID drawn from Math.random scaled by 1e18, which is no longer 0
			// before the add call.
			getCurrentItem().setUID(Math.round(Math.random()*1000000000000000000d));
			respValue = getTrafficShapingPL().addTrafficShapingDTO(getCurrentItem());
		} else {
			respValue = getTrafficShapingPL().updateTrafficShapingDTOs(getCurrentItem());
		}
		
		// An empty response means success. Response code 14 makes the bean copy messages from the
		// user context. Any other value gets the generic failure message.
		if(respValue.equals("")){
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "info_traffic_shaping_save_success", null, null);
            setTrafficShapingDTOs(null);
            return "success";
		}else if(respValue.equals(String.valueOf(14))){
        	UIMessageUtils.readMessagesFromUserContext(getTrafficShapingPL().getUserContext());
        	setTrafficShapingDTOs(null);
			return "fail";
		}else{
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "info_traffic_shaping_save_failed", null, null);
        	setTrafficShapingDTOs(null);
        	return "fail";
		}
	}
		
	// Deletes each selected row in list order and stops at the first non-empty response. Code 14
	// shows the user-context messages; any other error shows the generic delete-failed message.
	// Every path returns "success", and the success message is shown even when nothing was
	// selected.
	public String deleteItem(){
		String respValue = "";
		for(TrafficShapingDTO dto : getTrafficShapingDTOs()){
			if(dto.isSelected()){
				respValue = getTrafficShapingPL().deleteTrafficShapingDTO(dto);
			}
			if(respValue.equals(String.valueOf(14))){
				UIMessageUtils.readMessagesFromUserContext(getTrafficShapingPL().getUserContext());
				setTrafficShapingDTOs(null);
	        	return "success";
			}
			if(!respValue.equals("")) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "info_traffic_shaping_delete_failed", null, null);
	        	setTrafficShapingDTOs(null);
	        	return "success";
			}
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "info_traffic_shaping_delete_success", null, null);
		setTrafficShapingDTOs(null);
    	return "success";
	}
    	
	// Collects the UIDs of the selected rows in list order, joins them with
	// ConfigUtil.listToString and sends them in one move-up call. An empty joined string means
	// nothing was selected, so the bean only reloads. Error handling matches deleteItem, and every
	// path returns "success".
	public String moveUpItem() {
		List<String> list = new ArrayList<String>();
		for(int i=0; i<getTrafficShapingDTOs().size(); i++){
			TrafficShapingDTO dto = getTrafficShapingDTOs().get(i);
			if(dto.isSelected()){
				list.add(dto.getUID() + "");
			}
		}
		String uids = ConfigUtil.listToString(list);
		
		if(uids.equals("")){
			setTrafficShapingDTOs(null);
        	return "success";
		}else{
			String respValue = "";
			respValue = getTrafficShapingPL().moveUpTrafficShapingDTO(uids);
			if(respValue.equals(String.valueOf(14))){
				UIMessageUtils.readMessagesFromUserContext(getTrafficShapingPL().getUserContext());
				setTrafficShapingDTOs(null);
				return "success";
			}else if(!respValue.equals("")) {
				setTrafficShapingDTOs(null);
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "info_traffic_shaping_move_up_failed", null, null);
				return "success";
			}else{	
				setTrafficShapingDTOs(null);
				return "success";
			}
		}
    }
	    
	// Mirrors moveUpItem with the move-down call; selected UIDs are sent together in list order.
	public String moveDownItem() {
		List<String> list = new ArrayList<String>();
		for(int i=0; i<getTrafficShapingDTOs().size(); i++){
			TrafficShapingDTO dto = getTrafficShapingDTOs().get(i);
			if(dto.isSelected()){
				list.add(dto.getUID() + "");
			}
		}
		String uids = ConfigUtil.listToString(list);
		
		if(uids.equals("")){
			setTrafficShapingDTOs(null);
        	return "success";
		}else{
			String respValue = "";
			respValue = getTrafficShapingPL().moveDownTrafficShapingDTO(uids);
			if(respValue.equals(String.valueOf(14))){
				UIMessageUtils.readMessagesFromUserContext(getTrafficShapingPL().getUserContext());
				setTrafficShapingDTOs(null);
				return "success";
			}else if(!respValue.equals("")) {
				setTrafficShapingDTOs(null);
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "info_traffic_shaping_move_down_failed", null, null);
				return "success";
			}else{	
				setTrafficShapingDTOs(null);
				return "success";
			}
		}
    }
	
	// Copies every selected row, giving the copies the orders size, size+1 and so on. It first
	// rejects the whole copy when selected plus existing exceeds getMaxInfo. For example, 63
	// groups with 2 selected and a limit of 64 gives 65 > 64, so nothing is copied.
	public String copyItem() {
		int maxOrder = getTrafficShapingDTOs().size();
		List<String> nameList = new ArrayList<String>();
		int selectedItem = 0;
		for(TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			// Holds only the names present before copying; copies made in this call are not added
			// to it.
			nameList.add(dto.getDestGroupNm());
			if (dto.isSelected()) {
				selectedItem++;
			}
		}
		if (selectedItem + getTrafficShapingDTOs().size() > getMaxInfo()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "info_traffic_shaping_copy_failed_max_record", null, null);
			return "success";
		}
		
		for(TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			// The suffix counter restarts for each source row.
			int i = 1;
			String respValue = "";
			if(dto.isSelected()) {
				TrafficShapingDTO newDto = dto.copyDTO(maxOrder);
				// Appends "(i)" to the source name until it is unused. For example, if "Mail" and
				// "Mail(1)" exist, the copy becomes "Mail(2)".
				while (nameList.contains(newDto.getDestGroupNm())) {
					newDto.setDestGroupNm(dto.getDestGroupNm() + "(" + (i++) + ")");
				}
				
				// A failing copy, such as a name pushed past 32 characters by the suffix, stops
				// the loop. Copies already added stay saved.
				if (!validateTraffic(newDto)) {
					setTrafficShapingDTOs(null);
					return "success";
				}
				
				respValue = getTrafficShapingPL().addTrafficShapingDTO(newDto);
				if(!respValue.equals("")) {
					setTrafficShapingDTOs(null);
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "info_traffic_shaping_copy_failed", null, null);
		        	return "success";
				}
				maxOrder++;
			}
		}
		// An unchanged maxOrder means no row was selected, so the method returns without a message
		// or a reload.
		if(maxOrder == getTrafficShapingDTOs().size()){
			return "success";
		}
		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "info_traffic_shaping_copy_success", null, null);
		setTrafficShapingDTOs(null);
    	return "success";
		
	}
		
	public TrafficShapingPL getTrafficShapingPL(){
		return trafficShapingPL;
	}
	
	public void setTrafficShapingPL(TrafficShapingPL trafficShapingPL){
		this.trafficShapingPL = trafficShapingPL;
	}
	
	// Starts a new group by setting a blank item whose UID 0 marks it as unsaved.
	public String newTrafficShapingGroup(){
		setCurrentItem(new TrafficShapingDTO(0l));
		return "success";
	}

	// Runs the checks in order and stops at the first failure, queuing exactly one error message.
	// getDestGroupNm must be non-null because it is trimmed.
	private boolean validateTraffic(TrafficShapingDTO currentItem) {
		if (currentItem.getDestGroupNm().trim().length() == 0) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_empty_traffic_control_group_name", null, null);
			return false;
		} else if (currentItem.getDestGroupNm().trim().length() > 32) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_max_name", new String[]{"32", "\"" + currentItem.getDestGroupNm() + "\""}, null);
			return false;
		}
		
		// Type 2 means the group is defined by user directories, so at least one source directory
		// name is required.
		if (currentItem.getTypeSource() == 2 && currentItem.getSourceUserDirectories().equals("")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_empty_traffic_control_source_user_directory", null, null);
			return false;
		}
		
		if (currentItem.getTypeDestination() == 2 && currentItem.getDesUserDirectories().equals("")) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_empty_traffic_control_dest_user_directory", null, null);
			return false;
		}
		
		// The pattern allows letters, digits, hyphen, underscore, whitespace and parentheses, so
		// copy suffixes like "(2)" pass. It is matched against the untrimmed name.
		Pattern p = Pattern.compile("[a-zA-Z0-9\\-\\_\\s\\(\\)]+");
		Matcher m = p.matcher(currentItem.getDestGroupNm());
		boolean result = m.matches();
		if(!result) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_name_length_invalid_chars_for_java", new String[] { "group name", "1", "32" }, null);
			return false;
		}
		
		// Counts exact name matches in the cached list. A new item must match none, and a saved
		// item may match only itself. Renaming an existing group to another group's name gives a
		// count of 2 and is rejected.
		int duplicateNum = 0;
		for (TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			if (dto.getDestGroupNm().equals(currentItem.getDestGroupNm())) {
				duplicateNum++;
			}
		}
		if (currentItem.getUID() == 0l) {
			if(duplicateNum > 0) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_duplicate_traffic_control_group_name", null, null);
				return false;
			}
		} else {
			if(duplicateNum > 1) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_duplicate_traffic_control_group_name", null, null);
				return false;
			}
		}
		
		// Each numeric field must parse as an int and fall in range: deliveries 5..50, messages
		// per connection 1..10000, recipients 5..100, session reuse 0 or 5..100, lifetime 60..600.
		// Non-numeric or null text is caught and reported with the same range message.
		int simultaneous = 0;
		try {
			simultaneous = Integer.parseInt(currentItem.getMaxNumDeliveries());
			if (simultaneous < 5 || simultaneous > 50) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_simultaneous", null, null);
				return false;
			}
		} catch (Exception e) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_simultaneous", null, null);
			return false;
		}
		
        int messageNum = 0;
        try {
        	messageNum = Integer.parseInt(currentItem.getMaxNumMsgPerConn());
			if (messageNum < 1 || messageNum > 10000) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_max_messages", null, null);
				return false;
			}
        } catch (Exception e) {
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_max_messages", null, null);
			return false;
        }
        
        int recipientNum = 0;
        try {
        	recipientNum = Integer.parseInt(currentItem.getMaxNumRecipient());
			if (recipientNum < 5 || recipientNum > 100) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_max_recipients", null, null);
				return false;
			}
        } catch (Exception e) {
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_max_recipients", null, null);
			return false;
        }
        
        int reuseTime = 0;
        try {
        	reuseTime = Integer.parseInt(currentItem.getSessionReusedTimes());
			// 0 is accepted in addition to the 5..100 range
			if ((reuseTime < 5 || reuseTime > 100) && reuseTime != 0) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_session_reuse_time", null, null);
				return false;
			}
        } catch (Exception e) {
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_session_reuse_time", null, null);
			return false;
        }
        
        int lifeTime = 0;
        try {
        	lifeTime = Integer.parseInt(currentItem.getSessionLifeTime());
			if (lifeTime < 60 || lifeTime > 600) {
				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_session_life_time", null, null);
				return false;
			}
        } catch (Exception e) {
        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_limit_session_life_time", null, null);
			return false;
        }
        
		return true;
	}
	
    public void setCurrentItem(TrafficShapingDTO currentItem) {
        this.currentItem = currentItem;
    }
    
    // The order matters. First the selected names are recorded from the current list, which loads
    // it if it is null. Then the list is replaced, and selectItems reapplies the names, which
    // reloads at once when the new value is null. For example, with "A" and "C" checked before a
    // save, both are still checked after the reload.
    public void setTrafficShapingDTOs(List<TrafficShapingDTO> trafficShapingDTOs)
    {
        setSelectedItems();
        this.trafficShapingDTOs = trafficShapingDTOs;
        selectItems();
    }
    
    // Drops the edited item and reloads the list, keeping the selections.
    public void clean() {
        currentItem = null;
        setTrafficShapingDTOs(null);
    }
    
    // Reads the group limit from PropertiesFactory; a null or empty value gives 64. A non-numeric
    // value throws NumberFormatException, which is not caught here.
    private int getMaxInfo() {
		String maxValue = PropertiesFactory.getMaxInfo("000014ShapingGroup");
		if (maxValue == null || maxValue.equals("")) {
			return 64;
		} else {
			return Integer.parseInt(maxValue);
		}
	}
    
    // True while the cached count is below the limit, for example 63 of 64.
    public boolean isAddable() {
    	return getTrafficShapingDTOs().size() < getMaxInfo();
    }

	// Accepts the value without storing it; isAddable always computes from the list.
	public void setAddable(boolean addable) {
	}
	
	public void cleanDataModel() {
	}

	// Returns the domain group list of the BBDomainObject managed bean, found by name on first
	// use.
	private List<DomainObjectDTO> getDomainGroups() {
		if (bbDomainObject == null) {
				bbDomainObject = (BBDomainObject) FacesUtils
					.getManagedBean("BBDomainObject");
		}
		return bbDomainObject.getDomainGroupList();
	}
	
	// Uses each group's name as both value and label, and adds the "Add Domain Group" placeholder
	// after the real groups so it comes last.
	public List<SelectItem> getSrcDomainGroups() {
		List<SelectItem> groups = new ArrayList<SelectItem>();
		List<DomainObjectDTO> list = getDomainGroups();
		DomainObjectDTO addDomainItem = new DomainObjectDTO();
		addDomainItem.setName("Add Domain Group");
		list.add(addDomainItem);
		for (DomainObjectDTO dto : list) {
			groups.add(new SelectItem(dto.getName(), dto.getName()));
		}
		
		return groups;
	}
	
	// Concatenates the addresses of the group whose name equals the item's source group, each
	// followed by CRLF. For example, a.com and b.com give "a.com\r\nb.com\r\n". With no match the
	// text is empty, and a null source group throws.
	public String changeSrcDomainGroup() {
		srcDomainAddreses = "";
		List<DomainObjectDTO> domainGroups = getDomainGroups();
		for (DomainObjectDTO dto : domainGroups) {
			if (getCurrentItem().getSourceDomainGroup().equals(dto.getName())) {
				String [] addresses = dto.getAddresses();
				for (String address : addresses) {
					srcDomainAddreses += address + "\r\n";
				}
			}
		}
		return "success";
	}
	
	// Same as changeSrcDomainGroup, using the item's destination group.
	public String changeDestDomainGroup() {
		destDomainAddresses = "";
		List<DomainObjectDTO> domainGroups = getDomainGroups();
		for (DomainObjectDTO dto : domainGroups) {
			if (getCurrentItem().getDesDomainGroup().equals(dto.getName())) {
				String [] addresses = dto.getAddresses();
				for (String address : addresses) {
					destDomainAddresses += address + "\r\n";
				}
			}
		}
		return "success";
	}

	// Recomputes on every read, so a value stored by the setter is replaced on the next call.
	public String getSrcDomainAddreses() {
		changeSrcDomainGroup();
		return srcDomainAddreses;
	}

	public void setSrcDomainAddreses(String srcDomainAddreses) {
		this.srcDomainAddreses = srcDomainAddreses;
	}

	public String getDestDomainAddresses() {
		changeDestDomainGroup();
		return destDomainAddresses;
	}

	public void setDestDomainAddresses(String destDomainAddresses) {
		this.destDomainAddresses = destDomainAddresses;
	}
	
	// Clears every selection flag, then marks the directories named in the item's
	// semicolon-separated source string. For example, "LDAP1;LDAP2" checks those two. Names with
	// no matching directory are ignored.
	public List<UserDirectoryPDM> getSrcUserDirectories() {
		List<UserDirectoryPDM> srcUserDirectories = getUserDirectoryList();
		HashMap<String, UserDirectoryPDM> udMap = new HashMap<String, UserDirectoryPDM>();
		for (UserDirectoryPDM item : srcUserDirectories) {
			item.setIsSelected(false);
			udMap.put(item.getDm().getName(), item);
		}
		String[] udArray = getCurrentItem().getSourceUserDirectories().split(";");
		for (String ud : udArray) {
			UserDirectoryPDM udPDM = udMap.get(ud);
			if (udPDM != null) {
				udPDM.setIsSelected(true);
			}
		}
		return srcUserDirectories;
	}

	// Same as getSrcUserDirectories, driven by the item's destination directory string.
	public List<UserDirectoryPDM> getDestUserDirectories() {
		List<UserDirectoryPDM> destUserDirectories = getUserDirectoryList();
		HashMap<String, UserDirectoryPDM> udMap = new HashMap<String, UserDirectoryPDM>();
		for (UserDirectoryPDM item : destUserDirectories) {
			item.setIsSelected(false);
			udMap.put(item.getDm().getName(), item);
		}
		String[] udArray = getCurrentItem().getDesUserDirectories().split(";");
		for (String ud : udArray) {
			UserDirectoryPDM udPDM = udMap.get(ud);
			if (udPDM != null) {
				udPDM.setIsSelected(true);
			}
		}
		return destUserDirectories;
	}
	
	// Joins the directory names with ";" and strips the trailing separator, so "A;B;" becomes
	// "A;B". It returns an empty string when there are no directories.
	public String getUserDirectoryNames() {
		String udNames = "";
		List<UserDirectoryPDM> udList = getUserDirectoryList();
		for (UserDirectoryPDM item : udList) {
			udNames += item.getDm().getName() + ";";
		}
		if (udNames.indexOf(";") >= 0) {
			udNames = udNames.substring(0, udNames.length() - 1);
		}
		return udNames;
	}
	
	public void setUserDirectoryNames(String param) {
		
	}
	
	// Clears the BBUserDirectories cache before reading, so each call fetches fresh data. Entries
	// whose server type is esmtp, in any case, are left out, and a null list gives an empty
	// result.
	public List<UserDirectoryPDM> getUserDirectoryList() {
		userDirectoryList = new ArrayList<UserDirectoryPDM>();
		if (bbUserDirectories == null)
			bbUserDirectories = (BBUserDirectories) FacesUtils
					.getManagedBean("BBUserDirectories");
		bbUserDirectories.setUserDirectorys(null);
		List<UserDirectoryPDM> list = bbUserDirectories.getUserDirectorys();
		if (list == null) {
			list = new ArrayList<UserDirectoryPDM>();
		}
		for (UserDirectoryPDM item : list) {
			if (!(item.getDm().getServerType().equalsIgnoreCase("esmtp"))) {
				userDirectoryList.add(item);
			}
		}
		return userDirectoryList;
	}
	
	// Maps each directory name to its DTO; when two directories share a name, the later one wins.
	public Map<String, UserDirectoryDTO> getUserDirectoryDtoList() {
		List<UserDirectoryPDM> list = getUserDirectoryList();
		Map<String, UserDirectoryDTO> udDtoMap = new HashMap<String, UserDirectoryDTO>();
		for (UserDirectoryPDM pdm : list) {
			udDtoMap.put(pdm.getDm().getName(), pdm.getDm());
		}
		return udDtoMap;
	}

	public void setUserDirectoryList(List<UserDirectoryPDM> userDirectoryList) {
		this.userDirectoryList = userDirectoryList;
	}
	
	// Reloads the list and returns "*1*" when the breadcrumbs report a back page; otherwise it
	// returns "success".
	public String cancel() {
		setTrafficShapingDTOs(null);
		if (BreadCrumbsUtils.doesBackPageExist()) {
			String temp = "*1*";
			return "*1*";
		}
		return "success";
	}
	
	public String getCurrentID() {
		return getCurrentItem().getUID() + "";
	}
	
	// Selects the first group whose UID text equals the argument; with no match currentItem is
	// left unchanged.
	public void setCurrentID(String UID) {
		for (TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			if (UID.equals(dto.getUID() + "")) {
				setCurrentItem(dto);
				break;
			}
		}
	}
	
	// Re-fetches the edited group by UID after a fresh load. The cache is cleared directly rather
	// than through the setter, so row selections are not carried over. If the group no longer
	// exists, currentItem stays null and an empty outcome is returned with an error message.
	public String gotoPage() {
		trafficShapingDTOs = null;
		String UID = String.valueOf(currentItem.getUID());
		currentItem = null;
		for (TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			if (UID.equals(dto.getUID() + "")) {
				setCurrentItem(dto);
				break;
			}
		}
		if (currentItem == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
			return "";
		}
		return "success";
	}
	
	// Group names of the rows selected just before the last cache reset, used to restore
	// checkmarks after reload.
	private List<String> selectedItems = new ArrayList<String>();
	private void setSelectedItems() {
		selectedItems = new ArrayList<String>();
		setHasSelected(false);
		for (TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			if (dto.isSelected()) {
				selectedItems.add(dto.getDestGroupNm());
			}
		}
	}
	
	private void selectItems() {
		for (TrafficShapingDTO dto : getTrafficShapingDTOs()) {
			if (selectedItems.contains(dto.getDestGroupNm())) {
				dto.setSelected(true);
				setHasSelected(true);
			} else {
				dto.setSelected(false);
			}
		}
	}
	
	// Cleared by setSelectedItems and set by selectItems when any reloaded row matches a
	// remembered name.
	private boolean hasSelected = false;
	public boolean isHasSelected() {
		return hasSelected;
	}
	
	public void setHasSelected(boolean hasSelected) {
		this.hasSelected = hasSelected;
	}
	
	// Only returns the navigation outcome; no state changes.
	public String addUD() {
		return "success";
	}
	
	public String addDomain() {
		return "success";
	}

	public boolean isFromDomainGroup() {
		return fromDomainGroup;
	}

	public void setFromDomainGroup(boolean fromDomainGroup) {
		this.fromDomainGroup = fromDomainGroup;
	}
	
	// The getter already turns a null list into an empty one, so this returns the cached size.
	public int getTotalNum() {
		List<TrafficShapingDTO> list = getTrafficShapingDTOs();
		if (list == null) {
			return 0;
		}
		return list.size();
	}
	
	public void setTotalNum(int num) {
		
	}
	
}
