/*
 * Backs a JSF page that edits four address lists, permitted and blocked IPs and emails, held as
 * map keys in a PermitAndBlockListDTO that PermitAndBlockListPL loads and stores. Each list has a
 * SelectItem cache that its getter builds lazily from the DTO map. The add, remove, search and
 * upload actions change the map or replace the cache, then null the cache so the next read
 * rebuilds it, and recompute comma-joined strings of entries found in both the block and permit
 * lists. getCurrentItem is the entry point for the DTO: it forces a reload on a first visit
 * flagged through CurrentEsgFactory, and otherwise keeps the item it holds. saveItem validates the
 * permit-tab settings and hands the item and the selected-tab flag to the PL; blockListSelect and
 * permitListSelect set that flag.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.PermitAndBlockListPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;
import com.welrizo.esg.server.util.ExportUtils;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.ContentFormatValidator;
import com.welrizo.esg.utils.EmailAddressValidator;
import com.welrizo.esg.utils.IpAddressValidator;
import com.welrizo.esg.utils.UploadFileUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;

@ViewMappings({
    @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/policy/permitAndBlockList.jsp",name="CLEANABLE_VIEW_SELF")
})

public class BBPermitAndBlockList
	extends BaseItemCrudBB<PermitAndBlockListDTO> {

	// Files bound from the four upload fields. Each upload action reads one of them, and clean()
	// deletes their stored contents and nulls them.
	private UploadedFile _upFilePermitIp;
	private UploadedFile _upFilePermitEmail;
	private UploadedFile _upFileBlockIp;
	private UploadedFile _upFileBlockEmail;

    private boolean currentIsPermit = false;
    // Set to true by the add, remove and upload actions for the matching list. Nothing in this
    // class resets them except their setters.
    private boolean permitIpListChange = false;
    private boolean permitEmailListChange = false;
    private boolean blockIpListChange = false;
    private boolean blockEmailListChange = false;

    // The tab-select actions set this to "permitAndBlockListPage". getCurrentItem compares the
    // request parameter of the same name, not this field.
    private String pageId;

    // enter IP or email for add
    private String enterPermitIp;
    private String enterBlockIp;
    private String enterPermitEmail;
    private String enterBlockEmail;

	// Search text for each list. A null value skips the search. An empty string matches every
	// entry, because indexOf of "" returns 0.
	private String enterSearchPermitIp;
	private String enterSearchBlockIp;
	private String enterSearchPermitEmail;
	private String enterSearchBlockEmail;
    
	// Keys the user ticked for removal in each list, bound from the page. The remove actions use
	// them and then null them; the search and view-all actions clear them.
	private List<String> removePermitIpList;
	private List<String> removePermitEmailList;
	private List<String> removeBlockIpList;
	private List<String> removeBlockEmailList;
    
    // we need to cache these list for fast reloading
	private List<SelectItem> permitIpList;
	// A null cache means "rebuild": the matching getter refills it from the DTO map on its next
	// access. So actions that change a map null the cache instead of editing it.
	private List<SelectItem> permitEmailList;
	private List<SelectItem> blockIpList;
	private List<SelectItem> blockEmailList;
	
	// True while the matching cache holds search results rather than the full list. The search
	// actions set it and the view-all actions clear it.
	private boolean blockIpIsSearch = false;
	private boolean blockEmailIsSearch = false;
	private boolean permitIpIsSearch = false;
	private boolean permitEmailIsSearch = false;    

    // Chooses the tab that saveItem works on. True skips the dynamic-permit range checks and
    // selects the block success message. The two select actions set it.
    private boolean blockTabSelected = true;
    // One of "blockIp", "blockEmail", "permitIp" or "permitEmail". exportAllList does nothing for
    // any other value.
    private String exportType;

    private TabDataModel tabDataModel = null;
    
    // -1 means there is no import outcome. The upload actions copy 0 or 1 from the parser's return
    // value, and save and cancel reset it to -1.
    public int importResult = -1;
    // Summary line from the last upload that parsed any data. It keeps its old text when a later
    // parse yields nothing.
    public String importSummary = "";

    // Base name of the import log. getImportLogFile prefixes the admin name to it, giving one file
    // per admin.
    private final String importLogFile = "permitAndBlockList_import.log";

    // Injected through its setter. It loads and stores the DTO and supplies the user context, so
    // it must be set before any getter here runs.
    private PermitAndBlockListPL  permitAndBlockListPL;

    public static final int MAX_IP_NUMBER = 1024;

    
    // Returns the cached list, building it once from the DTO map's keys, with each key used as
    // both value and label. A null map gives an empty list rather than null.
    public List<SelectItem> getPermitIpList() {
    	// a first visit fills the lists while loading the item, so it is loaded before the check
    	getCurrentItem();
    	if (permitIpList == null) {
    		permitIpList = new ArrayList<SelectItem>();
    		if (getCurrentItem().getPermitIpList() != null) {
	    		Set<String> list = getCurrentItem().getPermitIpList().keySet();
	    		for (String str : list) {
	    			permitIpList.add(new SelectItem(str, str));
	    		}
    		}
    	}
    	return permitIpList;
    }

    // Rebuilds the cache in place from the currentItem field rather than through getCurrentItem,
    // because getCurrentItem calls this method while it is loading. Clearing the list instead of
    // replacing it keeps the same object, so any reference already handed out sees the new
    // contents. currentItem must be non-null here.
    public List<SelectItem> getNewPermitIpList() {
    	if (permitIpList == null) {
    		permitIpList = new ArrayList<SelectItem>();
    	}
    	else
    		permitIpList.clear();
    	
		if (currentItem.getPermitIpList() != null) {
    		Set<String> list = currentItem.getPermitIpList().keySet();
    		for (String str : list) {
    			permitIpList.add(new SelectItem(str, str));
    		}
		}
    	return permitIpList;
    }

    // Same lazy build as the IP list, but any label longer than 38 characters is cut to its first
    // 35 plus "...". A 40-character address therefore shows as 38 characters, while the item value
    // keeps the full address for removal and export.
    public List<SelectItem> getPermitEmailList() {
		// a first visit fills the lists while loading the item, so it is loaded before the check
		getCurrentItem();
		if (permitEmailList == null) {
			permitEmailList = new ArrayList<SelectItem>();
			if (getCurrentItem().getPermitEmailList() != null) {
				Set<String> list = getCurrentItem().getPermitEmailList().keySet();
				for (String str : list) {
                    String strDisplay = str;
                    if (strDisplay != null && strDisplay.length() > 38) {
                        strDisplay = strDisplay.substring(0, 35) + "...";
                    }
					permitEmailList.add(new SelectItem(str, strDisplay));
				}
			}
		}
		return permitEmailList;
	}

    // In-place rebuild used during the first-visit load. It applies the same 38-character label
    // rule as getPermitEmailList.
    public List<SelectItem> getNewPermitEmailList() {
		if (permitEmailList == null) {
			permitEmailList = new ArrayList<SelectItem>();
		}
		else
			permitEmailList.clear();
    	
		if (currentItem.getPermitEmailList() != null) {
    		Set<String> list = currentItem.getPermitEmailList().keySet();
    		for (String str : list) {
                String strDisplay = str;
                if (strDisplay != null && strDisplay.length() > 38) {
                    strDisplay = strDisplay.substring(0, 35) + "...";
                }
    			permitEmailList.add(new SelectItem(str, strDisplay));
    		}
		}
    	return permitEmailList;
	}
    
    // Lazy build of the blocked-IP cache, the same as getPermitIpList: each key is both value and
    // label, and a null map gives an empty list.
    public List<SelectItem> getBlockIpList() {
    	// a first visit fills the lists while loading the item, so it is loaded before the check
    	getCurrentItem();
    	if (blockIpList == null) {
    		blockIpList = new ArrayList<SelectItem>();
    		if (getCurrentItem().getBlockIpList() != null) {
	    		Set<String> list = getCurrentItem().getBlockIpList().keySet();
	    		for (String str : list) {
	    			blockIpList.add(new SelectItem(str, str));
	    		}
    		}
    	}
    	return blockIpList;
    }

    // In-place rebuild of the blocked-IP cache for the first-visit load. It reads the currentItem
    // field for the same reason as getNewPermitIpList.
    public List<SelectItem> getNewBlockIpList() {
    	if (blockIpList == null) {
    		blockIpList = new ArrayList<SelectItem>();
    	}
    	else
    		blockIpList.clear();
    	
		if (currentItem.getBlockIpList() != null) {
    		Set<String> list = currentItem.getBlockIpList().keySet();
    		for (String str : list) {
    			blockIpList.add(new SelectItem(str, str));
    		}
		}
    	return blockIpList;
    }

    // Lazy build of the blocked-email cache, with labels over 38 characters shortened to 35 plus
    // "...".
    public List<SelectItem> getBlockEmailList() {
		// a first visit fills the lists while loading the item, so it is loaded before the check
		getCurrentItem();
		if (blockEmailList == null) {
			blockEmailList = new ArrayList<SelectItem>();
			if (getCurrentItem().getBlockEmailList() != null) {
				Set<String> list = getCurrentItem().getBlockEmailList().keySet();
				for (String str : list) {
                    String strDisplay = str;
                    if (strDisplay != null && strDisplay.length() > 38) {
                        strDisplay = strDisplay.substring(0, 35) + "...";
                    }
					blockEmailList.add(new SelectItem(str, strDisplay));
				}
			}
		}
		return blockEmailList;
	}

    // In-place rebuild of the blocked-email cache for the first-visit load, with the same label
    // shortening.
    public List<SelectItem> getNewBlockEmailList() {
		if (blockEmailList == null) {
			blockEmailList = new ArrayList<SelectItem>();
		}
		else
			blockEmailList.clear();
		
		if (currentItem.getBlockEmailList() != null) {
    		Set<String> list = currentItem.getBlockEmailList().keySet();
    		for (String str : list) {
                String strDisplay = str;
                if (strDisplay != null && strDisplay.length() > 38) {
                    strDisplay = strDisplay.substring(0, 35) + "...";
                }
    			blockEmailList.add(new SelectItem(str, strDisplay));
    		}
		}
    	return blockEmailList;
	}
    
    // Calls the getter rather than reading the field, so the cache is built first. While a search
    // is active the count is the number of matches, not the size of the whole list.
    public int getPermitEmailNum() {
    	int i = 0;
    	if (getPermitEmailList() != null)
    		i = permitEmailList.size();
    	return i;
    }

    // Same as getPermitEmailNum for permitted IPs. During a search it counts the matches.
    public int getPermitIpNum() {
    	int i = 0;
    	if (getPermitIpList() != null)
    		i = permitIpList.size();
    	return i;
    }

    // Same as getPermitEmailNum for blocked emails. During a search it counts the matches.
    public int  getBlockEmailNum() {
    	int i = 0;
    	if (getBlockEmailList() != null)
    		i = blockEmailList.size();
    	return i;
    }

    // Same as getPermitEmailNum for blocked IPs. During a search it counts the matches.
    public int  getBlockIpNum() {
    	int i = 0;
    	if (getBlockIpList() != null)
    		i = blockIpList.size();
    	return i;
    }

    public boolean isBlockIpIsSearch() {
		return blockIpIsSearch;
	}

	public void setBlockIpIsSearch(boolean blockIpIsSearch) {
		this.blockIpIsSearch = blockIpIsSearch;
	}

	public boolean isBlockEmailIsSearch() {
		return blockEmailIsSearch;
	}

	public void setBlockEmailIsSearch(boolean blockEmailIsSearch) {
		this.blockEmailIsSearch = blockEmailIsSearch;
	}

	public boolean isPermitIpIsSearch() {
		return permitIpIsSearch;
	}

	public void setPermitIpIsSearch(boolean permitIpIsSearch) {
		this.permitIpIsSearch = permitIpIsSearch;
	}

	public boolean isPermitEmailIsSearch() {
		return permitEmailIsSearch;
	}

	public void setPermitEmailIsSearch(boolean permitEmailIsSearch) {
		this.permitEmailIsSearch = permitEmailIsSearch;
	}

	public String getEnterSearchPermitIp() {
		return enterSearchPermitIp;
	}

	public void setEnterSearchPermitIp(String enterSearchPermitIp) {
		this.enterSearchPermitIp = enterSearchPermitIp;
	}

	public String getEnterSearchBlockIp() {
		return enterSearchBlockIp;
	}

	public void setEnterSearchBlockIp(String enterSearchBlockIp) {
		this.enterSearchBlockIp = enterSearchBlockIp;
	}

	public String getEnterSearchPermitEmail() {
		return enterSearchPermitEmail;
	}

	public void setEnterSearchPermitEmail(String enterSearchPermitEmail) {
		this.enterSearchPermitEmail = enterSearchPermitEmail;
	}

	public String getEnterSearchBlockEmail() {
		return enterSearchBlockEmail;
	}

	public void setEnterSearchBlockEmail(String enterSearchBlockEmail) {
		this.enterSearchBlockEmail = enterSearchBlockEmail;
	}

	public List<String> getRemovePermitIpList() {
		return removePermitIpList;
	}

	public void setRemovePermitIpList(List<String> removePermitIpList) {
		this.removePermitIpList = removePermitIpList;
	}

	public List<String> getRemovePermitEmailList() {
		return removePermitEmailList;
	}

	public void setRemovePermitEmailList(List<String> removePermitEmailList) {
		this.removePermitEmailList = removePermitEmailList;
	}

	public List<String> getRemoveBlockIpList() {
		return removeBlockIpList;
	}

	public void setRemoveBlockIpList(List<String> removeBlockIpList) {
		this.removeBlockIpList = removeBlockIpList;
	}

	public List<String> getRemoveBlockEmailList() {
		return removeBlockEmailList;
	}

	public void setRemoveBlockEmailList(List<String> removeBlockEmailList) {
		this.removeBlockEmailList = removeBlockEmailList;
	}
	
	public UploadedFile getUpFilePermitIp() {
		return _upFilePermitIp;
	}

	public void setUpFilePermitIp(UploadedFile upFilePermitIp) {
		this._upFilePermitIp = upFilePermitIp;
	}

	public UploadedFile getUpFilePermitEmail() {
		return _upFilePermitEmail;
	}

	public void setUpFilePermitEmail(UploadedFile upFilePermitEmail) {
		this._upFilePermitEmail = upFilePermitEmail;
	}

	public UploadedFile getUpFileBlockIp() {
		return _upFileBlockIp;
	}

	public void setUpFileBlockIp(UploadedFile upFileBlockIp) {
		this._upFileBlockIp = upFileBlockIp;
	}

	public UploadedFile getUpFileBlockEmail() {
		return _upFileBlockEmail;
	}

	public void setUpFileBlockEmail(UploadedFile upFileBlockEmail) {
		this._upFileBlockEmail = upFileBlockEmail;
	}

	public boolean isCurrentIsPermit() {
		return currentIsPermit;
	}

	public void setCurrentIsPermit(boolean currentIsPermit) {
		this.currentIsPermit = currentIsPermit;
	}

	public boolean isPermitIpListChange() {
		return permitIpListChange;
	}

	public void setPermitIpListChange(boolean permitIpListChange) {
		this.permitIpListChange = permitIpListChange;
	}

	public boolean isPermitEmailListChange() {
		return permitEmailListChange;
	}

	public void setPermitEmailListChange(boolean permitEmailListChange) {
		this.permitEmailListChange = permitEmailListChange;
	}

	public boolean isBlockIpListChange() {
		return blockIpListChange;
	}

	public void setBlockIpListChange(boolean blockIpListChange) {
		this.blockIpListChange = blockIpListChange;
	}

	public boolean isBlockEmailListChange() {
		return blockEmailListChange;
	}

	public void setBlockEmailListChange(boolean blockEmailListChange) {
		this.blockEmailListChange = blockEmailListChange;
	}

	public String getEnterPermitIp() {
		return enterPermitIp;
	}

	public void setEnterPermitIp(String enterPermitIp) {
		this.enterPermitIp = enterPermitIp;
	}

	public String getEnterBlockIp() {
		return enterBlockIp;
	}

	public void setEnterBlockIp(String enterBlockIp) {
		this.enterBlockIp = enterBlockIp;
	}

	public String getEnterPermitEmail() {
		return enterPermitEmail;
	}

	public void setEnterPermitEmail(String enterPermitEmail) {
		this.enterPermitEmail = enterPermitEmail;
	}

	public String getEnterBlockEmail() {
		return enterBlockEmail;
	}

	public void setEnterBlockEmail(String enterBlockEmail) {
		this.enterBlockEmail = enterBlockEmail;
	}

	public void exportCertificate() {
		List<String> filePaths = null;
	    if (filePaths == null || getUserContext().isFailed()) {
		    UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }
	}

	@Override
	public void deleteItem(PermitAndBlockListDTO itemToDelete) {
	}

	@Override
	public PermitAndBlockListDTO findItemById(Long id) {
		return null;
	}

	// Loads a fresh DTO through the PL and recomputes both overlap strings from it, so they match
	// the loaded data. The result may be null; getCurrentItem replaces a null with an empty DTO.
	@Override
	public PermitAndBlockListDTO getNewItem() {
		PermitAndBlockListDTO dto = permitAndBlockListPL.getPermitAndBlockListDTO(getUserContext());
		changeIPBothInBlockAndPermit(dto);
		changeEmailBothInBlockAndPermit(dto);
		return dto;
	}

	// The user context comes from the PL, so the success and failure checks below read whatever
	// state the PL's last call left in it.
	@Override
	public UserContext getUserContext() {
		return permitAndBlockListPL.getUserContext();
	}

	public void refreshList() {
	}

	// On the permit tab, first checks the dynamic-list occurrence (1 to 5) and timeout (1 to 720),
	// both held as text. A value out of range, or one that does not parse (including null), queues
	// the same range error and returns the unsaved item.
	@Override
	public PermitAndBlockListDTO saveItem(
			PermitAndBlockListDTO item) {
	    
	    if (!blockTabSelected) {
	    	try {
	    		// For example, "6" fails the range check here, and "abc" throws and reaches the
	    		// catch below, which queues the same message.
	    		int occurence = Integer.parseInt(item.getDynamicPermitListOccurrence());
	    		if (occurence < 1 || occurence > 5) {
	    			Object[] param = {Localizer.getMessage("lalel_enable_dynamic_occurrence"), 1, 5};
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	    					"error_numeric_outside_range_permit", param, null, (String) null);
	    			return currentItem;
	    		}
	    	} catch(Exception e) {
	    		Object[] param = {Localizer.getMessage("lalel_enable_dynamic_occurrence"), 1, 5};
	    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	    				"error_numeric_outside_range_permit", param, null, (String) null);
	    		return currentItem;
	    	}
	    	
	    	try {
	    		int occurence = Integer.parseInt(item.getDynamicPermitListTimeout());
	    		if (occurence < 1 || occurence > 720) {
	    			Object[] param = {Localizer.getMessage("lalel_enable_dynamic_timeout"), 1, 720};
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	    					"error_numeric_outside_range_permit", param, null, (String) null);
	    			return currentItem;
	    		}
	    	} catch(Exception e) {
	    		Object[] param = {Localizer.getMessage("lalel_enable_dynamic_timeout"), 1, 720};
	    		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	    				"error_numeric_outside_range_permit", param, null, (String) null);
	    		return currentItem;
	    	}    	
	    }
	    
	    // Passes getCurrentItem(), not the item argument, together with the tab flag. Success is
	    // then read from the user context.
	    permitAndBlockListPL.setPermitAndBlockListDTO(getCurrentItem(), blockTabSelected, getUserContext());
	    if (blockTabSelected && getUserContext().isSuccess()) {
	    	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_save_block_success", null, null, (String) null);
	    	// Dropping the item and all four caches makes the next getCurrentItem reload what was
	    	// stored. On failure they are kept, so the user's unsaved edits stay on screen.
	    	currentItem = null;
	    	permitIpList = null; 
	    	permitEmailList = null; 
	    	blockIpList = null; 
	    	blockEmailList = null;	    	    	
	    }
	    else if (! blockTabSelected && getUserContext().isSuccess()) {
	    	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_save_permit_success", null, null, (String) null);
	    	currentItem = null;
	    	permitIpList = null; 
	    	permitEmailList = null; 
	    	blockIpList = null; 
	    	blockEmailList = null;	    	    	
	    }
	    
	    // Returns null after a successful save, and the current unsaved item otherwise.
	    return currentItem;
	}

	// A forced reload happens only when the request's pageId parameter matches (ignoring case) and
	// the shared first-visit flag is set. The flag is then cleared, so later calls in the same
	// visit reuse the item. In every other case the item is loaded only when none is held.
	@Override
	public PermitAndBlockListDTO getCurrentItem() {
	    if ("permitAndBlockListPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
	        if (CurrentEsgFactory.getCurrentESGAddress().isFirstTimeVisit()) {
	            currentItem = getNewItem();
	            if(currentItem == null){
	                currentItem = new PermitAndBlockListDTO();
	            }
	            // The caches are refilled in place here because the getters do not rebuild a
	            // non-null cache. Without this step, lists from the earlier visit would still
	            // show.
	            getNewBlockIpList();
	            getNewBlockEmailList();
	            getNewPermitIpList();
	            getNewPermitEmailList();
	            CurrentEsgFactory.getCurrentESGAddress().setFirstTimeVisit(false);
	        } else {
	            if (currentItem == null) {
	                currentItem = getNewItem();
	                if(currentItem == null){
	                    currentItem = new PermitAndBlockListDTO();
	                }
	            }
	        }
	    } else {
	        if (currentItem == null) {
	            currentItem = getNewItem();
	            if(currentItem == null){
	                currentItem = new PermitAndBlockListDTO();
	            }
	        }
	    }
		return currentItem;
	}

	// Accepts every item. The range checks live in saveItem instead.
	@Override
	public boolean validateItem(PermitAndBlockListDTO currentItem) {
		return true;
	}

	// Releases what the bean holds for the view: it runs the DTO's own clean, deletes stored
	// upload contents, and nulls the caches and removal selections. Search text, search flags and
	// change flags are kept.
	@Override
	public void clean() {
		if (currentItem != null)
			currentItem.clean();
		currentItem = null;
		
		if(_upFilePermitIp!=null){
			_upFilePermitIp.getStorageStrategy().deleteFileContents();  
			_upFilePermitIp = null;
		}
		
		if(_upFilePermitEmail!=null){
			_upFilePermitEmail.getStorageStrategy().deleteFileContents();
			_upFilePermitEmail = null;
		}
		
		if(_upFileBlockIp!=null){
			_upFileBlockIp.getStorageStrategy().deleteFileContents();  
			_upFileBlockIp = null;
		}
		
		if(_upFileBlockEmail!=null){
			_upFileBlockEmail.getStorageStrategy().deleteFileContents();  
			_upFileBlockEmail = null;
		}
		
		blockEmailList = null;
		blockIpList = null;
		permitEmailList = null;
		permitIpList = null;
		removeBlockEmailList = null;
		removeBlockIpList = null;
		removePermitEmailList = null;
		removePermitIpList = null;
	}

	public void setPermitAndBlockListPL(
			PermitAndBlockListPL permitAndBlockListPL) {
		this.permitAndBlockListPL = permitAndBlockListPL;
	}

	public PermitAndBlockListPL getPermitAndBlockListPL() {
		return permitAndBlockListPL;
	}

	// Ends a permitted-email search. Dropping the cache makes the next read rebuild the full list,
	// and the search text and flag are reset.
	public String viewAllPermitEmail() {
		if (removePermitEmailList != null)
			removePermitEmailList.clear();
		
		permitEmailList = null;
		
		enterSearchPermitEmail = "";
    	permitEmailIsSearch = false;
    	
        return "";
	}

	// Ends a permitted-IP search the same way: the selection is cleared, the cache dropped, and
	// the search text and flag reset.
	public String viewAllPermitIp() {
		if (removePermitIpList != null)
			removePermitIpList.clear();
		
		permitIpList = null;

		enterSearchPermitIp = "";
    	permitIpIsSearch = false;
		
        return "";
	}

	// Ends a blocked-email search: the selection is cleared, the cache dropped, and the search
	// text and flag reset.
	public String viewAllBlockEmail() {
		if (removeBlockEmailList != null)
			removeBlockEmailList.clear();
		
		blockEmailList = null;

		enterSearchBlockEmail = "";
		blockEmailIsSearch = false; 
		
        return "";
	}

	// Ends a blocked-IP search: the selection is cleared, the cache dropped, and the search text
	// and flag reset.
	public String viewAllBlockIp() {
		if (removeBlockIpList != null)
			removeBlockIpList.clear();
		
		blockIpList = null;

		enterSearchBlockIp = "";
		blockIpIsSearch = false; 
		
        return "";
	}

    // Case-insensitive substring match over the DTO's keys. The matches replace the cache, and the
    // getter then returns them unchanged. Match labels are the full address, without the
    // 38-character shortening used by the full list.
    public String searchPermitEmail() {
        if (enterSearchPermitEmail != null) {
        	String lowerCaseEnterSearchPermitEmail = enterSearchPermitEmail.toLowerCase();
        	Map<String, String> list = getCurrentItem().getPermitEmailList();
        	// Returning here skips the selection clearing below, so ticked entries survive when
        	// the map is null.
        	if (list == null)
        		return "";
    		permitEmailList = new ArrayList<SelectItem>();
    		for (String address : list.keySet()) {
                if (address.toLowerCase().indexOf(lowerCaseEnterSearchPermitEmail) != -1) {
                	permitEmailList.add(new SelectItem(address, address));
                }
            }
    		
    		permitEmailIsSearch = true;
        }
        
        // clear user selection for remove
        if (removePermitEmailList != null)
        	removePermitEmailList.clear();
        
        return "";
    }

    public String searchPermitIp() {
        if (enterSearchPermitIp != null) {
        	Map<String, String> list = getCurrentItem().getPermitIpList();
        	if (list == null)
        		return "";
    		permitIpList = new ArrayList<SelectItem>();
    		for (String address : list.keySet()) {
                if (address.indexOf(enterSearchPermitIp) != -1) {
                	permitIpList.add(new SelectItem(address, address));
                }
            }

    		permitIpIsSearch = true;    		
        }
        
        // clear user selection
        if (removePermitIpList != null)
        	removePermitIpList.clear();
        
        return "";
    }

    // Case-insensitive substring search over the blocked-email keys. It fills the cache with
    // full-address labels and sets the search flag.
    public String searchBlockEmail() {
        if (enterSearchBlockEmail != null) {
        	String lowerCaseEnterSearchBlockEmail = enterSearchBlockEmail.toLowerCase();
        	Map<String, String> list = getCurrentItem().getBlockEmailList();
        	if (list == null)
        		return "";
    		blockEmailList = new ArrayList<SelectItem>();
    		for (String address : list.keySet()) {
                if (address.toLowerCase().indexOf(lowerCaseEnterSearchBlockEmail) != -1) {
                	blockEmailList.add(new SelectItem(address, address));
                }
            }
    		
    		blockEmailIsSearch = true;
        }
        
            // clear user selection
        if (removeBlockEmailList != null)
        	removeBlockEmailList.clear();
        
        return "";
    }

    // Case-sensitive substring search over the blocked-IP keys. It fills the cache and sets the
    // search flag.
    public String searchBlockIp() {
        if (enterSearchBlockIp != null) {
        	Map<String, String> list = getCurrentItem().getBlockIpList();
        	if (list == null)
        		return "";
    		blockIpList = new ArrayList<SelectItem>();
    		for (String address : list.keySet()) {
                if (address.indexOf(enterSearchBlockIp) != -1) {
                	blockIpList.add(new SelectItem(address, address));
                }
            }
    		
    		blockIpIsSearch = true;
        }
        
            // clear user selection
        if (removeBlockIpList != null)
        	removeBlockIpList.clear();
        
        return "";
    }
    
    // Deletes the ticked keys from the DTO map by exact key; keys no longer present are skipped.
    // It then drops the selection and cache, sets the change flag, and recomputes the overlap
    // string, which happens even when nothing was ticked.
    public String removePermitEmail() {
        if (removePermitEmailList != null) {
        	Map<String, String> list = getCurrentItem().getPermitEmailList();
        	if (list != null) {
        		for (String address : removePermitEmailList) {
        			if (list.containsKey(address)) 
        				list.remove(address);
        		}
        	}
        	
        	removePermitEmailList = null;
        	permitEmailList = null;
        	permitEmailListChange = true;
        }
        
        changeEmailBothInBlockAndPermit(currentItem);       
        return "";
    }

    // Same removal steps as removePermitEmail, applied to the blocked-IP map, followed by the IP
    // overlap recompute.
    public String removeBlockIp() {
        if (removeBlockIpList != null) {
        	Map<String, String> list = getCurrentItem().getBlockIpList();
        	if (list != null) {
        		for (String address : removeBlockIpList) {
        			if (list.containsKey(address)) 
        				list.remove(address);
        		}
        	}
        	
        	removeBlockIpList = null;
        	blockIpList = null;
        	blockIpListChange = true;
        }

        changeIPBothInBlockAndPermit(currentItem);
        return "";
    }

    // Same removal steps for the permitted-IP map, followed by the IP overlap recompute.
    public String removePermitIp() {
        if (removePermitIpList != null) {
        	Map<String, String> list = getCurrentItem().getPermitIpList();
        	if (list != null) {
        		for (String address : removePermitIpList) {
        			if (list.containsKey(address)) 
        				list.remove(address);
        		}
        	}
        	
        	removePermitIpList = null;
        	permitIpList = null;
        	permitIpListChange = true;
        }
        
        changeIPBothInBlockAndPermit(currentItem);      
        
        return "";
    }

    // Same removal steps for the blocked-email map, followed by the email overlap recompute.
    public String removeBlockEmail() {
        if (removeBlockEmailList != null) {
        	Map<String, String> list = getCurrentItem().getBlockEmailList();
        	if (list != null) {
        		for (String address : removeBlockEmailList) {
        			if (list.containsKey(address)) 
        				list.remove(address);
        		}
        	}
        	
        	removeBlockEmailList = null;
        	blockEmailList = null;
        	blockEmailListChange = true;
        }
        
        changeEmailBothInBlockAndPermit(currentItem);
        return "";
    }

    // Checks run in this order: format, duplicate ignoring case, then the size limit. Any failure
    // queues an error and returns, keeping the entered text for correction. A missing map is
    // created and attached to the DTO before the checks, so it exists even if a check fails.
    public String addPermitEmail() {
        if (enterPermitEmail != null) {
        	Map<String, String> list = getCurrentItem().getPermitEmailList();
        	if (list == null) {
        		list = new LinkedHashMap<String, String>();
        		getCurrentItem().setPermitEmailList(list);
        	}
        	
            if (!WebMailUtil.isValidEmail(enterPermitEmail)) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			        "error_invalid_email_format1", null, (String) null);
            	return "";
            }
            
            if (containsKeyIgnoreCase(list, enterPermitEmail)) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			        "error_block_permit_email_exist", null, (String) null);
            	return "";            	
            }

            // The limit is read from PropertiesFactory on every add. With a limit of 500, a list
            // already holding 500 refuses the entry, and the message carries "500".
            if (list.size() >= PropertiesFactory.getBlockPermitMaxInfo()) {
            	String[] params = new String[1];
            	params[0] = Integer.toString(PropertiesFactory.getBlockPermitMaxInfo());
            	FacesMessageUtil
				.addMessageToContext(FacesMessage.SEVERITY_ERROR,
						"error_email_file_no_add_exceed_max", params, (String) null);
            	return "";
            }
            
            String retValue = list.put(enterPermitEmail, "");
            if (retValue != null) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			        "error_block_permit_email_exist", null, (String) null);
            	return "";            	            
            }
            
            // On success, dropping the cache makes the new key appear, and clearing the input
            // empties the field.
            permitEmailList = null; 
        	enterPermitEmail = null;
        	permitEmailListChange = true;
        }
        
        changeEmailBothInBlockAndPermit(currentItem);
        return "";
    }

    // Adds one IP or IP/prefix entry to the permit map after validating and normalizing it. The
    // overlap string is recomputed at the end, even when no text was entered.
    public String addPermitIp() {
        if (enterPermitIp != null) {        	
			String[] block = enterPermitIp.split("/");
			if (block != null && block.length > 0) {
				block[0].split("\\.");
				
				if(enterPermitIp.contains("127.0.0.1"))
				{
					String[] param = {
							Localizer.getMessage("lable_ip_subnet_address_field_name")};
						 		    									    				
				    FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_invlid_iponly_blank_js", param, null);
	
				    enterPermitIp = null;
					return "";
				}
			}
	
			
			// Separates an optional prefix after "/" and splits the address into dot-separated
			// parts for validation.
			String[] parts = enterPermitIp.split("/");
			if (parts != null && parts.length > 0) {
				String[] ipParts = parts[0].split("\\.");
				if (!isValidIpEntry(parts, ipParts)) {
					String[] param = {
							Localizer.getMessage("lable_ip_subnet_address_field_name")};
				    FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_invlid_iponly_blank_js", param, null);
					return "";
				}
				
				String host = "";
				if (ipParts != null && ipParts.length > 0) {
					for (int i = 0; i < 4; ++i) {
						host += String.valueOf(Integer.parseInt(ipParts[i]));
						if (i < 3)
							host += ".";
					}
				}
				if (parts != null && parts.length > 1)
					enterPermitIp = host + "/" + String.valueOf(Integer.parseInt(parts[1]));
				else
					enterPermitIp = host;
			}
		
        	Map<String, String> list = getCurrentItem().getPermitIpList();
        	if (list == null) {
        		list = new LinkedHashMap<String, String>();
        		getCurrentItem().setPermitIpList(list);
        	}
        	
            // IP duplicates are found by exact key. This relies on the normalization above.
            if (list.containsKey(enterPermitIp)) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			        "error_block_permit_ip_exist", null, (String) null);
            	return "";            	            
            }
            
            // A full list queues the error and skips the put without returning. The input, cache
            // and change flag are still reset below.
            final int max = PropertiesFactory.getBlockPermitMaxInfo();
            Integer[] params = { max };
            if(list.size()>=max){
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_no_add_exceed_max", params, (String) null);
            }
            else
            	list.put(enterPermitIp, "");

            permitIpList = null; 
        	enterPermitIp = null;
        	permitIpListChange = true;
        }
        
        changeIPBothInBlockAndPermit(currentItem);
        return "";
    }

    // Runs the same checks as addPermitEmail against the block map. Here the format is checked
    // before the map is created, so an invalid address leaves a null map as it was.
    public String addBlockEmail() {
        if (enterBlockEmail != null) {
        	Map<String, String> list = getCurrentItem().getBlockEmailList();
    		getCurrentItem().getPermitEmailList();
        	
            if (!WebMailUtil.isValidEmail(enterBlockEmail)) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			        "error_invalid_email_format1", null, (String)null);
            	return "";
            }
            
        	if (list == null) {
        		list = new LinkedHashMap<String, String>();
        		getCurrentItem().setBlockEmailList(list);
        	}

            if (containsKeyIgnoreCase(list, enterBlockEmail)) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			        "error_block_permit_email_exist", null, (String)null);
            	return "";            	            	
            }

            if (list.size() >= PropertiesFactory.getBlockPermitMaxInfo()) {
            	String[] params = new String[1];
            	params[0] = Integer.toString(PropertiesFactory.getBlockPermitMaxInfo());
            	FacesMessageUtil
				.addMessageToContext(FacesMessage.SEVERITY_ERROR,
				"error_email_file_no_add_exceed_max", params, (String) null);
            	return "";
            }
            
            String retValue = list.put(enterBlockEmail, "");
            if (retValue != null) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
    			        "error_block_permit_email_exist", null, (String)null);
            	return "";            	            
            }
            blockEmailList = null; 
            enterBlockEmail = null;
            blockEmailListChange = true;
        }

        changeEmailBothInBlockAndPermit(currentItem);
        return "";
    }

    // Overwritten by each getIpBoth call, so a value set through the setter is replaced at the
    // next read.
    private String[] ipBoth;
    public String[] getIpBoth() {
		if (ipBothInBlockAndPermit != null) {
			ipBoth = ipBothInBlockAndPermit.split(",");
			return ipBoth;
		} else
			return null;
	}

	public void setIpBoth(String[] ipBoth) {
		this.ipBoth = ipBoth;
	}

	// Calls getIpBoth to refresh the array before reading its length. Returns 0 when nothing
	// overlaps.
	public int getIpBothSize() {
		if (getIpBoth() != null)
			return ipBoth.length;
		else
			return 0;
	}
	
	private String ipBothInBlockAndPermit;
    // Calls getCurrentItem first, so any pending load, which recomputes this string through
    // getNewItem, runs before the value is read.
    public String getIpBothInBlockAndPermit() {
    	getCurrentItem();
    	return ipBothInBlockAndPermit;
    }

	public void setIpBothInBlockAndPermit(String ipBothInBlockAndPermit) {
		this.ipBothInBlockAndPermit = ipBothInBlockAndPermit;
	}

	private String[] emailBoth;
    // Email counterpart of getIpBoth. Items after the first keep a leading space, and the result
    // is null when nothing overlaps.
    public String[] getEmailBoth() {
		if (emailBothInBlockAndPermit != null) {
			emailBoth = emailBothInBlockAndPermit.split(",");
			return emailBoth;
		} else
			return null;
	}

	public void setEmailBoth(String[] emailBoth) {
		this.emailBoth = emailBoth;
	}

	// Refreshes the email array through getEmailBoth and returns its length, or 0 when nothing
	// overlaps.
	public int getEmailBothSize() {
		if (getEmailBoth() != null)
			return emailBoth.length;
		else
			return 0;
	}
	
	private String emailBothInBlockAndPermit;
    // Triggers any pending item load before the email overlap string is read, as
    // getIpBothInBlockAndPermit does.
    public String getEmailBothInBlockAndPermit() {
    	getCurrentItem();
    	return emailBothInBlockAndPermit;
    }

	public void setEmailBothInBlockAndPermit(String emailBothInBlockAndPermit) {
		this.emailBothInBlockAndPermit = emailBothInBlockAndPermit;
	}

    // Mirrors addPermitIp against the block map. The loopback text check, validation,
    // normalization, exact duplicate check and non-returning size limit all behave the same.
    public String addBlockIp() {
        if (enterBlockIp != null) {        	
			String[] block = enterBlockIp.split("/");
			if (block != null && block.length > 0) {
				block[0].split("\\.");
				
				if(enterBlockIp.contains("127.0.0.1"))
				{
					String[] param = {
							Localizer.getMessage("lable_ip_subnet_address_field_name")};
						 		    									    				
				    FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_invlid_iponly_blank_js", param, null);
	
				    enterBlockIp = null;
					return "";
				}
			}
			
			String[] parts = enterBlockIp.split("/");
			if (parts != null && parts.length > 0) {
				String[] ipParts = parts[0].split("\\.");
				if (!isValidIpEntry(parts, ipParts)) {
					String[] param = {
							Localizer.getMessage("lable_ip_subnet_address_field_name")};
				    FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"error_invlid_iponly_blank_js", param, null);
					return "";
				}
				
				String host = "";
				if (ipParts != null && ipParts.length > 0) {
					for (int i = 0; i < 4; ++i) {
						host += String.valueOf(Integer.parseInt(ipParts[i]));
						if (i < 3)
							host += ".";
					}
				}
				if (parts != null && parts.length > 1)
					enterBlockIp = host + "/" + String.valueOf(Integer.parseInt(parts[1]));
				else
					enterBlockIp = host;
			}
		
        	Map<String, String> list = getCurrentItem().getBlockIpList();
        	if (list == null) {
        		list = new LinkedHashMap<String, String>();
        		getCurrentItem().setBlockIpList(list);
        	}
        	
            if (list.containsKey(enterBlockIp)) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
			        "error_block_permit_ip_exist", null, (String) null);
            	return "";            	            
            }
            final int max = PropertiesFactory.getBlockPermitMaxInfo();
            Integer[] params = { max };
            if(list.size()>=max) {
            	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_validationserver_file_no_add_exceed_max", params, (String) null);
            }
            else
            	list.put(enterBlockIp, "");

            blockIpList = null;
        	enterBlockIp = null;
        	blockIpListChange = true;
        }

        changeIPBothInBlockAndPermit(currentItem);
        return "";
    }
    
    // Collects, in block-list order, every IP key that is also an exact key in the permit list,
    // joined with ", ". With none in common the result is null, not an empty string. A missing map
    // counts as having none in common.
    private void changeIPBothInBlockAndPermit(PermitAndBlockListDTO dto) {
    	if (dto == null)
    		return;
    	
    	Map<String, String> blockList = dto.getBlockIpList();
		Map<String, String> permitList = dto.getPermitIpList();
		if (blockList == null || permitList == null) {
			ipBothInBlockAndPermit = null;
			return;
		}

		Set<String> ips = blockList.keySet();
		ipBothInBlockAndPermit = null;
        StringBuffer sb = new StringBuffer();
        for (String ip : ips) {
        	if (permitList.containsKey(ip)) {
        		if (sb.length() > 0) {
        			sb.append(", ").append(ip);
        		} else {
        			sb.append(ip);
        		}
        	}
        }
        
        if (sb.length() > 0) {
        	ipBothInBlockAndPermit = sb.toString();
        }    	
    }
    
    private void changeEmailBothInBlockAndPermit(PermitAndBlockListDTO dto) {
    	if (dto == null)
    		return;
    	
    	Map<String, String> blockList = dto.getBlockEmailList();
		Map<String, String> permitList = dto.getPermitEmailList();
		if (blockList == null || permitList == null) {
			emailBothInBlockAndPermit = null;
			return;
		}

		Set<String> emails = blockList.keySet();
		emailBothInBlockAndPermit = null;
        StringBuffer sb = new StringBuffer();
        for (String email : emails) {
        	if (permitList.containsKey(email)) {
        		if (sb.length() > 0) {
        			sb.append(", ").append(email);
        		} else {
        			sb.append(email);
        		}
        	}
        }
        
        if (sb.length() > 0) {
        	emailBothInBlockAndPermit = sb.toString();
        }    	
    }
    
    // Imports a plain-text file into the blocked-email map. Returns "fail" with an error when no
    // file is bound, the type is not exactly "text/plain", the parser returns a negative value, or
    // any exception occurs. Otherwise it returns "success", even when the size limit cut the
    // import short.
    public String blockEmailUpload()
    {
    	importResult = -1;
    	if (_upFileBlockEmail != null) {
    		try{
	    		String type = _upFileBlockEmail.getContentType();
				// A null content type throws here and is reported by the catch as an invalid file.
				// "text/plain; charset=UTF-8" is also refused, because the comparison is exact.
				if (!type.equals("text/plain")) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
				
				ArrayList<String> parsedData = new ArrayList<String>();
				
				int maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
				
				// The parser receives the limit, the per-admin log path and an email validator,
				// and fills parsedData.
				int ret = UploadFileUtils.parseUploadFile(_upFileBlockEmail.getName(),
					    _upFileBlockEmail.getInputStream(), parsedData, maxInfo, getImportLogFile(),
					    getEmailAddressValidator());
	
				if (ret < 0) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
				
				// Only 0 and 1 are copied. Any other non-negative return leaves importResult at
				// -1.
				if (ret == 0)
					importResult = 0;
				else if (ret == 1)
					importResult = 1;
				
				// the first parsed entry is the import summary, the rest are addresses
				int len = parsedData.size();
				// With no parsed data the array stays empty, and the loop below adds nothing.
				// Otherwise it holds len - 1 addresses; for example, 6 parsed entries give 5.
				String addresses_upload[] = new String[len];
				if (len > 0) {
					importSummary = parsedData.remove(0);
					addresses_upload = new String[len - 1];
					parsedData.toArray(addresses_upload);
				}
				
				Map<String, String> list = getCurrentItem().getBlockEmailList();
				if (list == null) {
					list = new LinkedHashMap<String, String>();
					getCurrentItem().setBlockEmailList(list);
				}
				
				int uploadCount = 0; 
				// Entries already present, ignoring case, are skipped without being counted. The
				// limit is read again before each new entry.
				for (String address : addresses_upload) {
					if(!containsKeyIgnoreCase(list,address)){
						
						maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
						Integer[] count = { uploadCount, maxInfo};
						
						// Reaching the limit ends the import with one message, chosen by the count
						// added so far: none uses the no-upload key, exactly one the "has" key,
						// and more the "have" key, each with {added, limit}. For example, with a
						// limit of 100, a list at 98 and five new addresses, two are added and the
						// third stops with {2, 100}.
						if (list.size() >= maxInfo) {
						    if (uploadCount > 0) {
						        if(count != null && count.length > 0 && count[0].intValue() == 1){
						            FacesMessageUtil
								    .addMessageToContext(FacesMessage.SEVERITY_ERROR,
														"error_email_file_upload_exceed_max_has", count,
														(String) null);
						            break;
						        }
						        else{
						            FacesMessageUtil
								    .addMessageToContext(
										FacesMessage.SEVERITY_ERROR,
											    "error_email_file_upload_exceed_max_have", count, (String) null);
						            break;
						        }
						    } else {
						        FacesMessageUtil
								.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												    "error_email_file_no_upload_exceed_max", count, (String) null);
						        break;
						    }
						}				
						// The stored key is the value
						// AddressUtils.addAsteriskInFrontOfEmailAddress returns for the line, not
						// the line itself.
						list.put(AddressUtils.addAsteriskInFrontOfEmailAddress(address), "");
						uploadCount++;
					}				
				}
				blockEmailList = null;
				blockEmailListChange = true;
	    	} catch (Exception e) {
	    		FacesMessageUtil.addMessageToContext(
			        FacesMessage.SEVERITY_ERROR,
			        "error_validationserver_file_invalid", null, (String)null);
	    		importResult = -1;
	    		return "fail";
	    	}

	        changeEmailBothInBlockAndPermit(currentItem);
    	} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_import_empty",
					null, (String) null);
			return "fail";
		}
 		return "success";
    }

    static boolean isValidIpEntry(String[] parts, String[] ipParts) {
    	if (ipParts == null || ipParts.length != 4)
    		return false;
    	try {
    		for (String p : ipParts) {
    			int v = Integer.parseInt(p);
    			if (v < 0 || v > 255)
    				return false;
    		}
    		if (parts.length > 1)
    			Integer.parseInt(parts[1]);
    	} catch (NumberFormatException e) {
    		return false;
    	}
    	return true;
    }

    // Linear scan comparing each key with equalsIgnoreCase; a null value matches nothing. The cost
    // grows with the list and is paid once per added or uploaded entry.
    private boolean containsKeyIgnoreCase(Map<String, String> list, String value) {
    	Set<String> keys = list.keySet();
    	boolean found = false;
    	
    	for (String key : keys) {
    		if (key.equalsIgnoreCase(value)) {
    			found = true;
    			break;
    		}
    	}
    	
    	return found;
    }

    // Same flow, return values and limit messages as blockEmailUpload, using the IP validator.
    // Addresses are stored as read, without the leading-zero normalization done by addBlockIp.
    public String blockIpUpload()
    {
    	importResult = -1;
    	
    	if (_upFileBlockIp != null) {
    		try{
	    		String type = _upFileBlockIp.getContentType();
				if (!type.equals("text/plain")) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
				
				ArrayList<String> parsedData = new ArrayList<String>();
				
				int maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
				int ret = UploadFileUtils.parseUploadFile(_upFileBlockIp.getName(),
					    _upFileBlockIp.getInputStream(), parsedData, maxInfo, getImportLogFile(),
					    getIpAddressValidator());

				if (ret < 0) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
				
				if (ret == 0)
					importResult = 0;
				else if (ret == 1)
					importResult = 1;
				
				int len = parsedData.size();
				String addresses_upload[] = new String[len];
				if (len > 0) {
					importSummary = parsedData.remove(0);
					addresses_upload = new String[len - 1];
					parsedData.toArray(addresses_upload);
				}
				
				Map<String, String> list = getCurrentItem().getBlockIpList();
				if (list == null) {
					list = new LinkedHashMap<String, String>();
					getCurrentItem().setBlockIpList(list);
				}
				
				int uploadCount = 0; 
				for (String address : addresses_upload) {
					if(!containsKeyIgnoreCase(list, address)){
						
						maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
						Integer[] count = { uploadCount, maxInfo };

						if (list.size() >= maxInfo) {
						    if (uploadCount > 0) {
						        if(count != null && count.length > 0 && count[0].intValue() == 1){
						            FacesMessageUtil
								    .addMessageToContext(FacesMessage.SEVERITY_ERROR,
														"error_email_file_upload_exceed_max_has", count,
														(String) null);
						            break;
						        }
						        else{
						            FacesMessageUtil
								    .addMessageToContext(
										FacesMessage.SEVERITY_ERROR,
											    "error_email_file_upload_exceed_max_have", count, (String) null);
						            break;
						        }
						    } else {
						        FacesMessageUtil
								.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												    "error_email_file_no_upload_exceed_max", count, (String) null);
						        break;
						    }
						}				
						list.put(address, "");
						uploadCount++;
				    }
				}
				blockIpList = null;
				blockIpListChange = true;
	    	} catch (Exception e) {
	    		FacesMessageUtil.addMessageToContext(
			        FacesMessage.SEVERITY_ERROR,
			        "error_validationserver_file_invalid", null, (String)null);
	    		importResult = -1;
	    		return "fail";
	    	}

	        changeIPBothInBlockAndPermit(currentItem);
    	} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_import_empty",
					null, (String) null);
			return "fail";
		}
 		return "success";
    }

    // Permit-side counterpart of blockEmailUpload. The same type check, parser call, duplicate
    // skip, limit messages and return values apply to the permitted-email map.
    public String permitEmailUpload() {

    	importResult = -1;
    	
    	if (_upFilePermitEmail != null) {
    		try{
	    		String type = _upFilePermitEmail.getContentType();
				if (!type.equals("text/plain")) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
				
				ArrayList<String> parsedData = new ArrayList<String>();
				
				int maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
				
				int ret = UploadFileUtils.parseUploadFile(_upFilePermitEmail.getName(),
					    _upFilePermitEmail.getInputStream(), parsedData, maxInfo, getImportLogFile(),
					    getEmailAddressValidator());
	
				if (ret < 0) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
								
				if (ret == 0)
					importResult = 0;
				else if (ret == 1)
					importResult = 1;
				
				int len = parsedData.size();
				String addresses_upload[] = new String[len];
				if (len > 0) {
					importSummary = parsedData.remove(0);
					addresses_upload = new String[len - 1];
					parsedData.toArray(addresses_upload);
				}
	
				Map<String, String> list = getCurrentItem().getPermitEmailList();
				if (list == null) {
					list = new LinkedHashMap<String, String>();
					getCurrentItem().setPermitEmailList(list);
				}
				
				int uploadCount = 0; 
				for (String address : addresses_upload) {
					if(!containsKeyIgnoreCase(list, address)){
						
						maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
						Integer[] count = { uploadCount, maxInfo };

						if (list.size() >= maxInfo) {
						    if (uploadCount > 0){
						        if(count != null && count.length > 0 && count[0].intValue() == 1){
						            FacesMessageUtil
							    .addMessageToContext(FacesMessage.SEVERITY_ERROR,
												"error_email_file_upload_exceed_max_has", count,
												(String) null);
						            break;
						        }
						        else{
						            FacesMessageUtil
							    .addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
									    "error_email_file_upload_exceed_max_have", count, (String) null);
						            break;
						        }
						    } else {
						        FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR,
									    "error_email_file_no_upload_exceed_max", count, (String) null);
						        break;
						    }
						}				
						list.put(AddressUtils.addAsteriskInFrontOfEmailAddress(address), "");
						uploadCount++;
				    }
				}
				permitEmailList = null;
				permitEmailListChange = true;
	    	} catch (Exception e) {
	    		FacesMessageUtil.addMessageToContext(
			        FacesMessage.SEVERITY_ERROR,
			        "error_validationserver_file_invalid", null, (String)null);
	    		importResult = -1;
	    		return "fail";
	    	}
	        changeEmailBothInBlockAndPermit(currentItem);
    	} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_import_empty",
					null, (String) null);
			return "fail";
		}    	
    	return "success";
    }

    // Permit-side counterpart of blockIpUpload for the permitted-IP map. Addresses are stored as
    // read, and the cache is dropped once the loop ends.
    public String permitIpUpload() {

    	importResult = -1;
    	
    	if (_upFilePermitIp != null) {
    		try{
	    		String type = _upFilePermitIp.getContentType();
				if (!type.equals("text/plain")) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
				
				ArrayList<String> parsedData = new ArrayList<String>();
				
				int maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
				
				int ret = UploadFileUtils.parseUploadFile(_upFilePermitIp.getName(),
					    _upFilePermitIp.getInputStream(), parsedData, maxInfo, getImportLogFile(),
					    getIpAddressValidator());
			
				if (ret < 0) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"error_validationserver_file_invalid", null, (String)null);
					return "fail";
				}
								
				if (ret == 0)
					importResult = 0;
				else if (ret == 1)
					importResult = 1;
				
				int len = parsedData.size();
				String addresses_upload[] = new String[len];
				if (len > 0) {
					importSummary = parsedData.remove(0);
					addresses_upload = new String[len - 1];
					parsedData.toArray(addresses_upload);
				}
	
				Map<String, String> list = getCurrentItem().getPermitIpList();
				if (list == null) {
					list = new LinkedHashMap<String, String>();
					getCurrentItem().setPermitIpList(list);
				}
				
				int uploadCount = 0; 
				for (String address : addresses_upload) {
					if(!containsKeyIgnoreCase(list, address)){
						
						maxInfo = PropertiesFactory.getBlockPermitMaxInfo();
						Integer[] count = { uploadCount, maxInfo };

						if (list.size() >= maxInfo) {
						    if (uploadCount > 0) {
						        if(count != null && count.length > 0 && count[0].intValue() == 1){
						            FacesMessageUtil
								    .addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
														"error_email_file_upload_exceed_max_has", count,
														(String) null);
						            break;
						        }
						        else{
						            FacesMessageUtil
								    .addMessageToContext(FacesMessage.SEVERITY_ERROR,
														"error_email_file_upload_exceed_max_have", count,
														(String) null);
						            break;
						        }
						    } else {
						        FacesMessageUtil
								.addMessageToContext(FacesMessage.SEVERITY_ERROR,
												    "error_email_file_no_upload_exceed_max", count, (String) null);
						        break;
						    }
						}				
						list.put(address, "");
						uploadCount++;
						getPermitIpList().add(new SelectItem(address, address));
				    }
				}

	        	permitIpList = null;
	        	permitIpListChange = true;
	    	} catch (Exception e) {
	    		FacesMessageUtil.addMessageToContext(
			        FacesMessage.SEVERITY_ERROR,
			        "error_validationserver_file_invalid", null, (String)null);
	    		importResult = -1;
	    		return "fail";
	    	}
	        changeIPBothInBlockAndPermit(currentItem);
    	} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_policy_rule_exception_import_empty",
					null, (String) null);
			return "fail";
	    }
    	return "success";
    }
    
	// Streams the file into the current HTTP response under the given download name, then marks
	// the response complete so JSF renders no page after it. An IOException is only printed, and
	// responseComplete still runs.
	private void exportFileToUser(File file, String name) {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) FacesContext
				.getCurrentInstance().getExternalContext().getResponse();
		try {
			ExportUtils.exportFile(name, file, response);
		} catch (IOException e) {
			e.printStackTrace();
		}
		context.responseComplete();
	}

    
    // Picks the DTO's file for the list named by exportType. A null type, an unknown type or a
    // null file sends nothing, and the page stays. It reads the currentItem field directly, so an
    // item must already be loaded.
    public String exportAllList() {
    	if (exportType != null) {
    		File file = null;
    		
    		if (exportType.equals("blockIp")) {
    			file = currentItem.getBlockIpListFile();
    			if (file != null)
    				exportFileToUser(file, "block_ip_list.txt");
    		} else if (exportType.equals("blockEmail")) {
    			file = currentItem.getBlockEmailListFile();
    			if (file != null)
    				exportFileToUser(file, "block_email_list.txt");    			
    		} else if (exportType.equals("permitIp")) {
    			file = currentItem.getPermitIpListFile();
    			if (file != null)
    				exportFileToUser(file, "permit_ip_list.txt");    			    			
    		} else if (exportType.equals("permitEmail")) {
    			file = currentItem.getPermitEmailListFile();
    			if (file != null)
    				exportFileToUser(file, "permit_email_list.txt");    			
    		}    		
    	}
    	
        return "";
    }

    // Switches saveItem to the block tab and sets pageId. Neither step reloads data.
    public String blockListSelect() {
    	blockTabSelected = true;
    	setPageId("permitAndBlockListPage");
    	return "";
    }

    // Switches saveItem to the permit tab, which turns on the dynamic-list range checks, and sets
    // pageId.
    public String permitListSelect() {
    	blockTabSelected = false;
    	setPageId("permitAndBlockListPage");
    	return "";
    }
    
    public void setBlockTabSelected(boolean blockTabSelected) {
		this.blockTabSelected = blockTabSelected;
	}

	public boolean isBlockTabSelected() {
		return blockTabSelected;
	}
	
	// Asks the PL to clear the dynamic list, then shows either the user context's messages on
	// failure or a success notice.
	public String clearDynamicList() {
		getPermitAndBlockListPL().clearDynamicList(getUserContext());
	    if (getUserContext().isFailed()) {
		    UIMessageUtils.readMessagesFromUserContext(getUserContext());
	    }
	    else {
	        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_clear_dynamic_success", null, null, (String) null);
	    }
	    
		return "";
	}

	public void setExportType(String exportType) {
		this.exportType = exportType;
	}

	public String getExportType() {
		return exportType;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setTabDataModel(TabDataModel tabDataModel) {
		this.tabDataModel = tabDataModel;
	}

	// Created on first read with the "propertySettingsTabs" key and reused afterwards.
	public TabDataModel getTabDataModel() {
		if (tabDataModel == null)
			tabDataModel = new TabDataModel("propertySettingsTabs");
		return tabDataModel;
	}
	
	   // A new validator with an empty list is built for every upload, so no state carries over
	   // between imports.
	   private ContentFormatValidator getEmailAddressValidator(){
	        return new EmailAddressValidator(new ArrayList<String>());

	    }

	   private ContentFormatValidator getIpAddressValidator(){
	        return new IpAddressValidator(new ArrayList<String>());

	    }
	   
	    // Builds a per-admin path: an admin named "admin" gets
	    // "admin_permitAndBlockList_import.log", resolved by UploadFileUtils. It needs a logged-in
	    // user from CurrentEsgFactory.
	    private String getImportLogFile(){
	        Admin adminAccount = CurrentEsgFactory.getLoginUser();
	        String adminName = adminAccount.getName();
	        return UploadFileUtils.getImportLogFilePath(adminName+"_"+importLogFile);
	    }
	    
	    // Sends the current admin's log under the shared base name, without the admin prefix. Any
	    // failure is only logged.
	    public void downloadImportLogFile(ActionEvent e){
	        try{
	            String fullpath = getImportLogFile();
	            UploadFileUtils.downloadImportLogFile(fullpath, importLogFile);
	        }catch(Exception exception){
	            logger.error(exception, exception);
	        }
	    }
	    
	    public int getImportResult(){
	        return importResult;
	    }
	    
	    public String getImportSummary(){
	        return importSummary;
	    }
	    
	    // Clearing importResult first means an earlier upload outcome is not reported after
	    // saving. The base class does the save itself.
	    public String save(){
	        importResult = -1;
	        return super.save();
	    }
	    
	    // Resets importResult for the same reason as save before the base class cancels.
	    public String cancel(){
	        importResult = -1;
	        return super.cancel();
	    }
}
