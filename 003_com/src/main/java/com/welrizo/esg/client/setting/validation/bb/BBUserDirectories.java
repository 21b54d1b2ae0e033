/*
 * Backs the user-directory pages by loading directories from UserDirectoryPL, merging
 * per-directory cached counts into them and wrapping each in a UserDirectoryPDM. It then marks
 * directories referenced by delegated-admin roles, found through AdminRolePL, as in use. The
 * wrapped list and the counts map are held in fields and reloaded when null or when the request
 * carries pageId=userDirectoriesPage; delete, synchronize and edit clear the list so the next read
 * refetches. A paged email-address view is driven through UDEmailAddressDataModel and
 * UDEmailAddressList, which share one data model and current page. Backend failures are read from
 * the relevant user context and shown as UI messages.
 */
package com.welrizo.esg.client.setting.validation.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.AdminRolePL;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.setting.validation.pdm.UDEmailAddressDataModel;
import com.welrizo.esg.client.setting.validation.pdm.UDEmailAddressList;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.setting.validation.presentation.UserDirectoryPL;
import com.welrizo.esg.client.util.InUsedReferenceUtil;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.factory.PropertiesFactory;
import com.welrizo.esg.common.setting.validation.dto.LDAPServer;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.event.ActionEvent;

import org.richfaces.event.DataScrollerEvent;

/**
 * backing bean that supports the User Directories page.
 * 
 */

@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/setting/validation/userDirectories.jsp", name = "CLEANABLE_VIEW_SELF"),
				@ViewMapping(view = "/pages/setting/validation/showUserDirectoryAddressList.jsp", name = "CLEANABLE_VIEW_SELF") 
				})
public class BBUserDirectories extends BaseBB implements Cleanable {
    private UserDirectoryPL userDirectoryPL;
    // Cached wrapped directories; null makes getUserDirectorys fetch from the backend again.
    private List<UserDirectoryPDM> userDirectorys;
    // Maps a directory uid to its cached entry count; null means not loaded yet or the last load
    // failed.
    private HashMap<String,Long> cacheNums;
    // Set by showInUsed to the name of the directory whose references are being shown.
    private String nameOfShowInused;
    private List<InUsedReference> referenceNames;
    private UDEmailAddressDataModel udEmailAddressDataModel;
    private UDEmailAddressList udEmailAddressList;
    // Rebuilt from PropertiesFactory on every getMaxInfo call; the matching setter takes no value
    // and stores nothing.
    private String maxInfo;
    
    public String getMaxInfo() {
		maxInfo=PropertiesFactory.getMaxInfo("000002UserDirectory");
		return maxInfo;
	}

	public void setMaxInfo() {
	}
	/**
     * support role delegation
     */
    private AdminRolePL adminRolePL;
    
    
    public AdminRolePL getAdminRolePL() {
		return adminRolePL;
	}

	public void setAdminRolePL(AdminRolePL adminRolePL) {
		this.adminRolePL = adminRolePL;
	}

	// On first access, wires the injected data model to this bean's UserDirectoryPL and fixes its
	// page size at 100 rows. The model itself must already be injected, since it is dereferenced
	// without a null check.
	public UDEmailAddressDataModel getUdEmailAddressDataModel() {
    	if(udEmailAddressDataModel.getUserDirectoryPL()==null){
    		udEmailAddressDataModel.setUserDirectoryPL(userDirectoryPL);
    		udEmailAddressDataModel.setRowsPerpage(100);
    	}
		return udEmailAddressDataModel;
	}

	public void setUdEmailAddressDataModel(
			UDEmailAddressDataModel udEmailAddressDataModel) {
		this.udEmailAddressDataModel = udEmailAddressDataModel;
	}



	// Keeps the current page in step across the list, the list's own data model and this bean's
	// data model. "last" jumps to the model's total page and "first" to page 1. Any other value
	// apart from the fast scrolls is parsed as a page number, so "3" sets page 3 in all three
	// places, and a non-numeric value throws NumberFormatException.
	public void udEmailScrollerListener(DataScrollerEvent event){
    	String pageCount = event.getNewScrolVal().toString();
        // fastforward and fastrewind leave the current page unchanged
        if(!"fastforward".equals(pageCount)){
        	if ("last".equals(pageCount)) {
        		getUdEmailAddressList().setCurrPage(udEmailAddressDataModel.getTotalPage());
        		getUdEmailAddressList().getDataModel().setCurrPage(udEmailAddressDataModel.getTotalPage());
        		getUdEmailAddressDataModel().setCurrPage(udEmailAddressDataModel.getTotalPage());
        	} else if ("first".equals(pageCount)) {
        		getUdEmailAddressList().setCurrPage(1);
        		getUdEmailAddressList().getDataModel().setCurrPage(1);
        		getUdEmailAddressDataModel().setCurrPage(1);
        	} else if(!"fastrewind".equals(pageCount)){
        		getUdEmailAddressList().setCurrPage(Integer.parseInt(pageCount));
        		getUdEmailAddressList().getDataModel().setCurrPage(Integer.parseInt(pageCount));
        		getUdEmailAddressDataModel().setCurrPage(Integer.parseInt(pageCount));
        	}
        }
        // Runs for every event, including the fast scrolls, so the search page number always
        // mirrors the data model's current page.
        getUdEmailAddressDataModel().getSp().setPageNum(String.valueOf(getUdEmailAddressDataModel().getCurrPage()));
	}
    
	// Creates the list on first use and attaches this bean's data model once, so the list and the
	// bean page through the same model.
	public UDEmailAddressList getUdEmailAddressList() {
		if (udEmailAddressList == null) {
			udEmailAddressList = new UDEmailAddressList();
		}
    	if(udEmailAddressList.getDataModel()==null){
    		udEmailAddressList.setDataModel(getUdEmailAddressDataModel());
    	}
		return udEmailAddressList;
	}

	public void setUdEmailAddressList(UDEmailAddressList udEmailAddressList) {
		this.udEmailAddressList = udEmailAddressList;
	}

	public HashMap<String, Long> getCacheNums() {
		return cacheNums;
	}

	public void setCacheNums(HashMap<String, Long> cacheNums) {
		this.cacheNums = cacheNums;
	}

	public void setUserDirectorys(List<UserDirectoryPDM> userDirectorys) {
		this.userDirectorys = userDirectorys;
	}

	// For this bean's own view or the same module, it only queues itself for later cleaning. Any
	// other view, or a null one, clears the caches at once.
	public void clean(Set<Cleanable> queue, String view) {
        if (view != null) {
            if (view.equals("CLEANABLE_VIEW_SELF")
                || view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
                queue.add(this);
            } else {
            	// clean BB cache
            	clean();
            }
        } else {
            // clean BB cache
            clean();
        }
    }
	
	// Drops the cached directory and email lists so the next getter calls refetch, then asks
	// FacesUtils to refresh the view.
	public void clean() {
			userDirectorys = null;
			udEmailAddressList = null;
			FacesUtils.refreshView();
	}

    /**
     * helper method to return a list of user directorys.
     * 
     * @return list of user directory PDMs
     */
    public List<UserDirectoryPDM> getUserDirectorys() {
    	// Looked up on every call, even when the cached list is returned, because the role lookup
    	// below needs it.
    	String deviceId = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
    	// Reloads when nothing is cached or the request names the user-directories page, so
    	// opening that page always shows fresh data.
    	if (userDirectorys == null || "userDirectoriesPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
    		//make sure have retrieved all required data before execute each single request to the backend server.
    		List<UserDirectoryDTO> userDirectoryDTOs = getUserDirectoryPL().getUserDirectorys();
    		// The counts are cleared and refetched only after the directory list itself has loaded
    		// successfully.
    		if(userDirectoryDTOs != null && userDirectoryPL.getUserContext().isSuccess()){
    			cacheNums=null;
    			getUserDirectoryCachedNum();
    			// A failed count lookup leaves cacheNums null, so the list is not rebuilt and the
    			// previous field value, possibly null, is returned.
    			if (cacheNums != null && !userDirectoryPL.getUserContext().isFailed()) {
    	    		userDirectorys = new ArrayList<UserDirectoryPDM>();
    	    		
    	    		for (UserDirectoryDTO dto : userDirectoryDTOs) {
    	    			if (dto != null) {
        	    			// A directory with no entry in the counts map keeps the cached
        	    			// count of 0 it was read with.
        	    			if (cacheNums.get(dto.getUid()) != null) {
        	    				dto.setCachedNum(cacheNums.get(dto.getUid()));
        	    			}
        	    			userDirectorys.add(new UserDirectoryPDM(dto));
    	    			} else {
    	    				logger.debug("this dto should not be null");
    	    			}
    	    		}
    	    		// The read-only flag comes from the permission bean and decides below whether
    	    		// LDAP passwords are blanked.
    	    		BBCheckRolePermission bb = (BBCheckRolePermission) FacesUtils
    				.getManagedBean("BBCheckRolePermission");
    	    		boolean readOnly = bb.getIsReadOnly();
    				//Set udDto isinused property for role delegation
    				for (UserDirectoryDTO dto : userDirectoryDTOs) {
    					//not inused will check delegated admin role, so if is inused can't remove it.
    					if (!dto.isInUsed()) {
    						// Only directories not already flagged in use are checked against
    						// delegated-admin roles; one or more role names referencing the
    						// directory's name marks it in use.
    						List<String> roleNames = adminRolePL.getInUsedReferenceRoleName(deviceId, dto.getName());
	    					if (adminRolePL.getUserContext().isFailed()) {
								UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
								// On a role lookup failure the messages are shown and null is
								// returned, although the field already holds the list built above.
								return null;
	    					}
    						if (roleNames != null && roleNames.size() > 0) {
	    	                	dto.setInUsed(true);
	    	                }
    					}
						// For read-only users the LDAP password is replaced by an empty string
						// before display. Any error here is logged, and the loop goes on with the
						// next directory.
						try {
    	                    if (readOnly) {
    			            	LDAPServer ldapServer = dto.getLdapServer();
    			            	if (ldapServer != null) {
    				            	ldapServer.setPassword("");
    			            	}
                    		}
    	                } catch (Throwable e) {
    	                    logger.error(e, e);
    	                }     
    				}
        		}
    	    	else {
    	    		// Reached when the counts could not be loaded or the context reports failure;
    	    		// shows messages from the directory PL's context.
    	    		readMessage();
    	       	}
    		}
    		else {
	    		// Reached when the directory list came back null or its load did not succeed.
	    		readMessage();
	       	}
        }
        return userDirectorys;
    }

    /**
     * accessor method to get list of user directorys.
     *
     * @param servers
     */
    public void setServers(List<UserDirectoryPDM> servers) {
        this.userDirectorys = servers;
    }
    
    /**
     * add a user directory.
     * 
     * @return String
     */
    public String addDirectoryServer() {
        return "updateDirectoryServer";
    }
    
    /**
     * deletes a user directory.
     */
    public void deleteDirectoryServers() {
    	String uid = null;
    	// Called for its side effect of filling the field when it is empty, so there are PDMs
    	// whose selection can be read.
    	getUserDirectorys();
    	if (userDirectorys != null) {
    		for (UserDirectoryPDM object:this.userDirectorys) {
                boolean bool = object.getIsSelected();
                if (bool) {
                	uid = object.getDm().getUid();
                	// Deletes selected directories one at a time. The first failure shows its
                	// messages and stops the loop, so earlier deletions stand and later selections
                	// are not deleted.
                	userDirectoryPL.deleteUserDirectoryById(uid);
                	if (!userDirectoryPL.getUserContext().isSuccess()) {
                		readMessage();
                		break;
                	}
                }
    		}
    		// Clears the cache and reloads, so the page shows what was actually deleted.
    		userDirectorys = null;
    		userDirectorys = getUserDirectorys();
    	}
    }    
    
    // Fetches the counts when none are held or the request is for the user-directories page. On
    // failure the messages are shown and the map is reset to null, which getUserDirectorys treats
    // as a failed load.
    private void getUserDirectoryCachedNum(){
    	if (cacheNums == null || "userDirectoriesPage".equalsIgnoreCase(FacesUtils.getParameter("pageId"))) {
        	cacheNums = userDirectoryPL.getAllUserDirectoryCachedNum();
    		if (!userDirectoryPL.getUserContext().isSuccess()) {
	    		readMessage();
	    		cacheNums = null;
    		}
    	}
    }
    
    /**
     * synchronize a user directory.
     * 
     * @return outcome if synchronize was successful.
     * @throws Exception
     */
    public String synchronize() throws Exception {
        // Synchronizes the directory named by the uid request parameter, then clears both caches
        // and reloads so the counts reflect the sync.
        String uid = FacesUtils.getParameter("uid");
        if (uid != null) {
        	getUserDirectoryPL().synUserDirectoryByUid(uid);
        	if (getUserDirectoryPL().getUserContext().isSuccess()) {
        		userDirectorys = null;
        		cacheNums = null;
	    		String cacheMode = null;
	    		// The reloaded list supplies the directory's cache model. A model ending in
	    		// "mirror" gets the synchronize-success message; any other model, or none found,
	    		// gets the cache-cleared message.
	    		if(this.getUserDirectorys() != null){
	    			for (UserDirectoryPDM pdm : this.getUserDirectorys()) {
	    				if (pdm.getDm().getUid().equals(uid)) {
	    					cacheMode = pdm.getDm().getCacheModel();
	    				}
	    			}
	    		}
	    		if(cacheMode != null && cacheMode.endsWith("mirror")){
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_validationserver_syn_suc"
	                        , null, null);
	    		} else {
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "label_validationserver_clean_cache_suc"
	                        , null, null);
	    		}
        	}
        	else {
        		readMessage();
        	}
        }
        // Returns "success" whether or not a uid was given or the sync worked; failures are
        // signalled only through messages.
        return "success";    	
    }

    /**
     * add a directory server
     * 
     * @return outcome if add was successful.
     */
    public String addServer() {
    	return "success";
    }    

    // Points the email-address search at the directory named by the request parameters and
    // restarts it from page 1 with an empty keyword.
    public  String getUDAddress(){
    	String udUid = FacesUtils.getParameter("udUid");
    	String udName = FacesUtils.getParameter("udName");
    	String udType = FacesUtils.getParameter("udType");
    	getUdEmailAddressDataModel().getSp().setUdId(udUid);
    	getUdEmailAddressDataModel().getSp().setUdName(udName);
    	getUdEmailAddressDataModel().getSp().setUdType(udType);
    	getUdEmailAddressDataModel().getSp().setPageNum("1");
    	getUdEmailAddressDataModel().getSp().setSearchKeyword("");
    	return "success";
    }
    // Only resets paging to page 1; the event is not read.
    public String goToAuditLogPageListener(ActionEvent e) {
    	getUdEmailAddressDataModel().getSp().setPageNum("1");
    	return "success";
    }
    
    // Resets the page and the keyword but keeps the selected directory.
    public String cleanUDAddress() {
    	getUdEmailAddressDataModel().getSp().setPageNum("1");
    	getUdEmailAddressDataModel().getSp().setSearchKeyword("");
    	return "success";
    }
    /**
     * edit a user directory.
     * 
     * @return String
     */
    public String editServer() {
    	// Drops the cached list so the directory page reloads after editing, and resets the edit
    	// bean's import result to -1 before reading its DTO. A null DTO means the directory is
    	// gone, so an error message is added and the empty outcome keeps the current page.
    	userDirectorys = null;
    	BBEditUserDirectory bbEditUserDirectory = (BBEditUserDirectory)FacesUtils.getManagedBean("BBEditUserDirectory");
    	bbEditUserDirectory.setImportResult(-1);
    	UserDirectoryDTO dto = bbEditUserDirectory.getUserDirectoryDTO();
    	if (dto==null) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, 
            		"error_item_deleted_by_other_user", null,null);
			return "";    		
    	}
        return "success";
    }
    
    /**
     * cancels the edit.
     * 
     * @return String
     */
    public String cancel() {
    	return "cancel";
    }
	
    /**
     * @return the dto which has the specified userDirectoryId, or null.
     * @param userDirectoryId
     */
	public UserDirectoryDTO getUserDirectoryDTO(String userDirectoryId) {
    	// Searches the list, which may be reloaded by this call, and returns the first directory
    	// whose uid matches.
    	List<UserDirectoryPDM> pdms = getUserDirectorys();
    	if(pdms != null){
			for (UserDirectoryPDM pdm : pdms) {
				if (pdm.getDm().getUid().equals(userDirectoryId)) {
					return pdm.getDm();
				}
			}
    	}else {
            logger.warn("can't get user diretory by id = " + userDirectoryId);
        }
		return null;
	}

    /**
     * @return int
     */
    @SuppressWarnings("unused")
    public int getSize() {
    	if (userDirectorys != null) {
    		return userDirectorys.size();
    	}
    	else {
    		return 0;
    	}
    }

    /**
     * dummy setter, the value is ignored.
     * 
     * @param size
     */
    @SuppressWarnings("unused")
	public void setSize(int size) {
    }
    
    /**
     * @return int
     */
	public int getNotReferencedSize() {
    	// Counts cached directories whose DTO is not flagged in use; zero when nothing is cached.
    	int retVale = 0;
    	if (userDirectorys != null) {
    		for (UserDirectoryPDM ud : userDirectorys) {
    			if (!ud.getDm().isInUsed()) {
    				retVale++;
    			}
    		}
    	}
    	return retVale;
    }

    /**
     * dummy setter, the value is ignored.
     * 
     * @param size
     */
    @SuppressWarnings("unused")
	public void setNotReferencedSize(int size) {
    }
    
    /**
     * @return int
     */
    public int getRowsChecked() {
    	// Counts selected rows in the cached list without reloading it.
    	int rows = 0;
    	if (userDirectorys != null)  {
    		for(UserDirectoryPDM f: userDirectorys){
    			if(f.isSelected()) {
    				rows++; 
    			}
    		}
    	}
    	return rows;
    }

    /**
     * dummy setter, the value is ignored.
     * 
     * @param rows
     */
    @SuppressWarnings("unused")
	public void setRowsChecked(int rows)
    {
    }        

    /**
     * @param userDirectoryPL The userDirectoryPL to set.
     */
    public void setUserDirectoryPL(UserDirectoryPL userDirectoryPL) {
        this.userDirectoryPL = userDirectoryPL;
    }

    /**
     * @return Returns the userDirectoryPL.
     */
    public UserDirectoryPL getUserDirectoryPL() {
        return userDirectoryPL;
    }   
    // Shows messages only from the directory PL's user context, so failures of AdminRolePL calls
    // are read separately where they occur.
    private void readMessage() {
    	UserContext userContext = userDirectoryPL.getUserContext();
		UIMessageUtils.readMessagesFromUserContext(userContext);    	
    }
    
    // Builds the in-use report for the directory whose uid comes from the InUsedUid parameter.
    // Each reference parsed from its config that has used items gets a colon appended to its page
    // name, and its used-item uids are resolved to names joined by "<br/>", so names A and B
    // become "A<br/>B".
    public String showInUsed() {
    	String uid = FacesUtils.getParameter("InUsedUid");
    	String deviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
    	if (uid != null) {
    		UserDirectoryDTO dto = getUserDirectoryDTO(uid);
    		if (dto != null) {
    			nameOfShowInused = dto.getName();
    			List<InUsedReference> refs = new ArrayList<InUsedReference>();
    			String config = dto.getReferenceConfig(); 
    			if (config !=null) {
    				refs = InUsedReferenceUtil
    				.getInUsedReferenceList(config);
    			}
    			if (refs != null) {
    				for (InUsedReference ref : refs) {
    					List<String> usedUids = ref.getUsedItemUid();
    					if (usedUids != null && usedUids.size() > 0) {
    						ref.setConfigPageName(ref.getConfigPageName() + ":");
    						StringBuilder builder = new StringBuilder();
    						List<String> name = userDirectoryPL
    						.getUsedItemNames(usedUids);
    						// A failed name lookup shows its messages and stops resolving further
    						// references, but the role entry below is still added.
    						if (name == null || userDirectoryPL.getUserContext().isFailed()) {
    			    			UIMessageUtils.readMessagesFromUserContext(userDirectoryPL.getUserContext());
    			    			break;
    						}
    						for (int i = 0; i < name.size();i++){
    							builder.append(name.get(i));
    							if(i < name.size() - 1){
    								builder.append("<br/>");
    							}
    						}
    	        			ref.setUsedItemNames(builder.toString());
    					}
    				}
    			}
            	// Delegated-admin roles that reference the directory by name are added as one
            	// extra entry under a localized page label, with the names joined the same way.
            	List<String> roleNames = adminRolePL.getInUsedReferenceRoleName(deviceID, dto.getName());
				if (adminRolePL.getUserContext().isFailed()) {
					UIMessageUtils.readMessagesFromUserContext(adminRolePL.getUserContext());
					// Returning here happens before referenceNames is replaced, so the previous
					// report stays on display.
					return "";
				}				
            	if (roleNames != null && roleNames.size() > 0) {
            		InUsedReference ref = new InUsedReference();
            		ref.setConfigPageName(Localizer.getMessage("lable_ud_reference_delegatedadministration"));
            		StringBuilder builder = new StringBuilder();
            		for (int i = 0; i < roleNames.size(); i++) {
            			builder.append(roleNames.get(i));
                		if (i < roleNames.size() - 1) {
                			builder.append("<br/>");
                		}            			
            		}
            		ref.setUsedItemNames(builder.toString());
            		refs.add(ref);
                }
    			// The report is stored only when the directory is found; every path returns the
    			// empty string as the outcome.
    			referenceNames = refs;
    		}
    	}
    	return "";
    }
    
	public void setNameOfShowInused(String nameOfShowInused) {
		this.nameOfShowInused = nameOfShowInused;
	}

	public String getNameOfShowInused() {
		return nameOfShowInused;
	}

	public void setReferenceNames(List<InUsedReference> referenceNames) {
		this.referenceNames = referenceNames;
	}

	public List<InUsedReference> getReferenceNames() {
		return referenceNames;
	}   
}
