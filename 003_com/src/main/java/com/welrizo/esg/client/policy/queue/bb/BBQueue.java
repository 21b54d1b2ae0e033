/*
 * JSF backing bean for listing, creating, editing, copying and deleting queues, with storage and
 * paging figures taken from QueuePL. The inherited page list caches the queues on screen and is
 * cleared after saves, deletes, editPage and clean(), so the next read fetches it again;
 * currentItem holds the queue in the form. fromPage, set by the calling screen, decides where
 * saveQueueDTO reports the saved name: to BBAction's config queue for the active device, to
 * BBExceptionControl's quarantine target, or nowhere. Actions return navigation outcomes, with
 * "*1*" whenever a breadcrumb back page exists and "success", "editFail" or "" otherwise.
 */
package com.welrizo.esg.client.policy.queue.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBPage;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.policy.action.bb.BBAction;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.exception.bb.BBExceptionControl;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.ovridePa.MenusManagerEsg;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

@ViewMappings( { 
		@ViewMapping ( view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
   		@ViewMapping ( view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),		
   	    @ViewMapping ( view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	    @ViewMapping ( view = "/pages/policy/actionObjectForm.jsp", name = "CLEANABLE_VIEW_SELF"),	
	    @ViewMapping ( view = "/pages/policy/listQueueObjects.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping ( view = "/pages/policy/queueForm.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping ( view = "/pages/setting/exception/exceptioncontrol.jsp", name = "CLEANABLE_VIEW_SELF")
		})

public class BBQueue extends BBPage<QueueDTO> implements Cleanable{
    private QueuePL<QueueDTO> queuePL;
    // Starts as "add"; formPage and editPage switch it, and submitFormPage picks its failure
    // outcome from it.
    private String actionType = "add";
    private MenusManagerEsg menusManager;
	private DevicePL devicePL;
	// Empty means a plain save; both special branches of saveQueueDTO reset it to "" so the next
	// save is not redirected again.
	private String fromPage="";
	public static final String ExceptioncontrolPage = "exceptioncontrolPage";
    
    public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public QueuePL<QueueDTO> getQueuePL() {
		return queuePL;
	}

	public void setQueuePL(QueuePL<QueueDTO> queuePL) {
		this.queuePL = queuePL;
	}

	public String formPage() {
        setActionType("add");
        // A fresh DTO from getNewItem clears whatever the form showed before.
        setCurrentItem(getNewItem());
        return "success";
    }

    public String editPage() {
    	// Only the cached list is dropped; currentItem keeps the queue already loaded, typically
    	// by copyQueueDTO.
    	page = null;
        setActionType("edit");
        return "success";
    }
    
    public String listPage() {
    	setCurrentItem(new QueueDTO());
    	BBAction bbAction = (BBAction)FacesUtils.getManagedBean("BBAction");
    	String deviceId = bbAction.getActiveDeviceId();
    	// Entering the list resets the active device's config queue to "data-security" before
    	// navigating.
    	bbAction.updateConfigQueue(deviceId, "data-security");
    	
    	if(BreadCrumbsUtils.doesBackPageExist()) {
    		return "*1*";
    	} else {
    		return "success";
    	}
    }

    public String submitFormPage() {
    	// Checks run in order: a failed context keeps the page (""), then an item error gives ""
    	// for add or "editFail" for edit, and only a clean save reaches the refresh below.
    	if (!getQueuePL().getUserContext().isSuccess()) {
    		return "";
    	}

    	// With an error and an actionType other than "add" or "edit", neither return is taken and
    	// the success path runs.
    	if (getCurrentItem().isErrorOccured()) {
    		if ("add".equals(getActionType()))
    			return "";
    		else if ("edit".equals(getActionType()))
    			return "editFail";
    	}
    	
    	// refresh the bbAction
    	BBAction bbAction = (BBAction)FacesUtils.getManagedBean("BBAction");
    	if (bbAction != null) {
    		bbAction.setQueueList(null);
    	}
    	
    	if(BreadCrumbsUtils.doesBackPageExist()) {
    		return "*1*";
    	} else {
    		// Reset current item to an empty queue
        	setCurrentItem(new QueueDTO());
        	return "success";
    	}
    }
    
    public String saveQueueInfo() {
    	saveQueueDTO(null);
    	
    	// When a back page exists, "*1*" is returned without the context and error checks that
    	// submitFormPage would apply.
    	if(BreadCrumbsUtils.doesBackPageExist()) {
    		return "*1*";
    	} else {
    		return this.submitFormPage();
    	}
    }
    
   public boolean validate(){
	   return true;
   }
    
    @Override
    public void clean() {
        page = null;
    }

	@SuppressWarnings("unused")
	public void copyQueueDTO(ActionEvent e) throws IllegalAccessException, InvocationTargetException {
	    
	    // The clicked component must carry a queueId attribute; toString on a missing one throws.
	    String queueId = e.getComponent().getAttributes().get("queueId").toString();
	    
	    // getItemById already replaces currentItem and blanks the password for read-only admins.
	    QueueDTO queueDTO = this.getItemById(queueId);
	    setCurrentItem(queueDTO);
	}
	
	@SuppressWarnings("unused")
   public void saveQueueDTO(ActionEvent e) {
		QueueDTO queueDTO = getCurrentItem();

		// The move check runs first so a conflicting queue is rejected before any request
		// parameter is read or anything saved.
		if(ifQueueMovingBetweenSameServer(queueDTO)){
	        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_queue_move_to_same_server", null, null);
	    	return;
		}
		
		// Integer.valueOf throws NumberFormatException when the storageMode parameter is missing
		// or not a number.
		int storageMode = Integer.valueOf(FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("storageMode"));
		queueDTO.setStorageMode(storageMode);
        
        // String.valueOf turns an absent parameter into the text "null", which is then stored as
        // the password.
        String password = String.valueOf(FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("password"));
        queueDTO.setPassword(password);

        String id = queueDTO.getId();
        // A null or empty id marks a queue not yet stored.
        if(id == null || (id != null && id.equals(""))) {
        	// This is a new queue, so make it to end user.
        	queueDTO.setEndUserMgt(true);
        }
        
		if(fromPage.equals("actionObjectForm")){
			// The current ESG address is saved so the finally block can restore it after the save
			// is aimed at the active device's manager.
			Address original = CurrentEsgFactory.getCurrentESGAddress();
			String origIP = original.getConfigDIp();
			String origPort = original.getConfigDPort();
			String origDeviceId = original.getDeviceId();
			try {
				BBAction bbAction = (BBAction)FacesUtils.getManagedBean("BBAction");
				String deviceId = bbAction.getActiveDeviceId();
				// With an empty device id no switch happens and the save goes to the current
				// address.
				if (!deviceId.equals("")) {
					DeviceDTO deviceDto = devicePL.getDeviceById(deviceId, this.getUserContext());
					if (deviceDto != null) {
						CurrentEsgFactory.setIpAndPort(deviceDto.getManagerIP(), deviceDto.getManagerPort(), deviceDto.getDeviceId());
					}
				}
	
				QueueDTO dto = saveItem(queueDTO);
	
				// On success the device's config queue becomes the new queue's name; on failure it
				// falls back to "data-security".
				if(!dto.isErrorOccured()){
					bbAction.updateConfigQueue(deviceId, queueDTO.getName());
				}else{
					// Saving failed, so set the queue back to the default one.
					bbAction.updateConfigQueue(deviceId, "data-security");
				}
			}catch (Exception entityNotFoundException) {
				// Any exception is logged and swallowed; the finally block still clears fromPage
				// and restores the address.
				logger.error(entityNotFoundException, entityNotFoundException);
			}finally {
				fromPage = "";
				if(original != null){
					CurrentEsgFactory.setIpAndPort(origIP, origPort, origDeviceId);
				}
			}
		}else if(fromPage.equals(ExceptioncontrolPage)){
			try {
				BBExceptionControl bbExceptionControl = (BBExceptionControl)FacesUtils.getManagedBean("BBExceptionControl");
	
				QueueDTO dto = saveItem(queueDTO);
	
				if(!dto.isErrorOccured()){
					// The exception-control form gets the new queue as its quarantine target, or
					// "exception" when the save failed.
					bbExceptionControl.getCurrentItem().setQuarantineTo(queueDTO.getName());
				}else{
					bbExceptionControl.getCurrentItem().setQuarantineTo("exception");
				}
			}catch (Exception entityNotFoundException) {
				logger.error(entityNotFoundException, entityNotFoundException);
			}finally {
				fromPage = "";
			}
		}else{
			this.saveItem(queueDTO);
			
		}
		// Clearing the page makes the list reload with the saved queue; messages left in the user
		// context are then shown.
		this.setPage(null);
		
		UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
    }

    private boolean ifQueueMovingBetweenSameServer(QueueDTO currentQueueDto){
    	boolean ret = false;
    	
    	// Both remote IPs empty means the queue targets no remote server, so there is nothing to
    	// compare.
    	if("".equals(currentQueueDto.getNfsRemoteIP()) && "".equals(currentQueueDto.getSambaRemoteIP()))
    		return ret;
    	
		List<QueueDTO> qList = this.getPage();
		if(qList != null){
			int size = qList.size();
			
			for(int i=0; i < size; i++){
				QueueDTO qDto = qList.get(i);
				if("ongoing".equalsIgnoreCase(qDto.getMoveStatus())){
					if(qDto.getNfsRemoteIP() != null && !"".equals(qDto.getNfsRemoteIP())){
						if(qDto.getNfsRemoteIP().equals(currentQueueDto.getNfsRemoteIP()) || 
								qDto.getNfsRemoteIP().equals(currentQueueDto.getSambaRemoteIP())){
							ret = true;
							return ret;
						}
					}else if(qDto.getSambaRemoteIP() != null && !"".equals(qDto.getSambaRemoteIP())){
						if(qDto.getSambaRemoteIP().equals(currentQueueDto.getSambaRemoteIP()) || 
								qDto.getSambaRemoteIP().equals(currentQueueDto.getNfsRemoteIP())){
							ret = true;
							return ret;
						}
					}
				}
			}
		}
		return ret;
    }
    
    public void syncYesQueue(ActionEvent e) {
		// The clicked component's id names the sync action, with "queue_retry_move" as the
		// fallback when there is no component or id; the current queue's name and "yes" go to
		// QueuePL.
		String actionType = null;
		if (e.getComponent() != null)
			actionType = e.getComponent().getId();
		if (actionType == null)
			actionType = "queue_retry_move";
		QueueDTO queueDTO = getCurrentItem();
		getQueuePL().syncQueue(queueDTO.getName(), "yes", actionType, getUserContext());
	}
	
	public void syncNoQueue(ActionEvent e) {
		String actionType = null;
		if (e.getComponent() != null)
			actionType = e.getComponent().getId();
		if (actionType == null)
			actionType = "queue_retry_move";
		QueueDTO queueDTO = getCurrentItem();
		getQueuePL().syncQueue(queueDTO.getName(), "no", actionType, getUserContext());
	}

    // Counts selected queues in the cached page; 0 when no page is loaded.
    public int getSelectedCount() {
        int count = 0;
        
        if (page == null) 
        	return count;

        Iterator<QueueDTO> entries = page.iterator();
        while (entries.hasNext()) {
        	QueueDTO queueDTO = entries.next();

            if (queueDTO.isSelected()) {
                count++;
            }
        }

        return count;
    }

    // Ignores its argument; the getter always recomputes the count.
    public void setSelectedCount(int selectedCount) {

    }
    
    /**
     * a queue is selectable if and only if the queue is neither defaulted nor
     * used
     */
    public int getCantSelectedCount() {
        // Counts queues that are defaulted or in use, which are the ones that cannot be selected.
        int count = 0;
        
        if (page == null) {
            return count;
        }

        Iterator<QueueDTO> entries = page.iterator();
        while (entries.hasNext()) {
        	QueueDTO aueue = entries.next();

            if (aueue.isDefaulted() || aueue.isUsed()) {
                count++;
            }
        }

        return count;
    }

    public void setCantSelectedCount(int selectedCount) {

    }

	public int getListSize() {
        if (page == null) {
            return 0;
        }

        // Logs the whole page at info level on every call.
        logger.info("page = " + page);
        logger.info("page.size() = " + page.size());
        return page.size();
    }

    public void setListSize(int listSize) {

    }

    // Deletes each selected queue in the cached page through QueuePL, then always clears the page
    // and returns "success", even when a delete reported an error.
    public String deleteSelected(ActionEvent e) {
    	if (page == null) {
			return "success";
    	}
    	
        Iterator<QueueDTO> entries = page.iterator();
        boolean deleted = false;
        while (entries.hasNext()) {
        	QueueDTO queueDTO = entries.next();

            if (queueDTO.isSelected()) {
                deleted = true;
                String delReturn = getQueuePL().deleteQueueDTO(queueDTO, getUserContext());
                // A return of "1542" gets its own error message; other return values are not
                // checked.
                if("1542".equals(delReturn)) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_delete_queue_err_1542", null, null);
                }
            }
        }
        // When nothing was selected, the "deleted by other user" message is shown.
        if (!deleted)
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_item_deleted_by_other_user", null, null);
        
        page = null;
        return "success";
    }
    
       // for delete.
    @Override
    public List<String> getUsedItemNames(List<String> refUids) {
        return getQueuePL().getUsedItemNames(refUids, getUserContext());
    }
    
    public String showInUsed() {
    	// Without the InUsedUid request parameter currentItem is left unchanged; "" keeps the
    	// current page.
    	String inUsedUid = FacesUtils.getParameter("InUsedUid");
    	if(inUsedUid != null) {
    		currentItem = getQueuePL().getQueueDTO(inUsedUid, getUserContext());
    		// The loaded queue's references are filled in from its reference data so the page can
    		// show where it is used.
    		currentItem.setReferences(getInUsedReferences(currentItem.getReference()));
    	}
    	return "";
    }
    
    @Override
	public int getConfigCount() {
        // Paging hooks for BBPage: total count, page slice and page size all come from QueuePL.
        return getQueuePL().getTotalEntry(getUserContext());
    }

    @SuppressWarnings("unused")
	@Override
	public List<QueueDTO> getConfigPage(Integer startPage, Integer endPage) {
        return getQueuePL().getQueueDTOList(startPage, endPage, getUserContext());
    }

    @SuppressWarnings("unused")
	@Override
	public int getPageSize() {
        return getQueuePL().getMessageCountPerPage(getUserContext());
    }

	@Override
	public void deleteItem(QueueDTO queuePDM) {
		getQueuePL().deleteQueueDTO(queuePDM, getUserContext());
	}
	
	@SuppressWarnings({ "unused", "unchecked" })
    @Override
    public QueueDTO findItemById(Long id) {
        // Returns null for every id; queues are looked up by string id through getItemById.
        return null;
    }

    public QueueDTO getItemById(String id) {
    	// Replaces currentItem with the stored queue, then blanks its password when the permission
    	// bean reports read-only; any Throwable from that check is logged and the queue is
    	// returned as loaded.
    	currentItem = getQueuePL().getQueueDTO(id, getUserContext());
    	try{
    		BBCheckRolePermission bb = (BBCheckRolePermission)FacesUtils.getManagedBean("BBCheckRolePermission");
    		boolean readOnly = bb.getIsReadOnly();
    		if(readOnly){
    			currentItem.setPassword("");
    		}
    	}catch(Throwable e){
    		logger.error(e, e);
    	}
    	return currentItem;
    }

    @Override
    public @SuppressWarnings("unchecked") QueueDTO getNewItem() {
        return new QueueDTO();
    }
    
    @Override
    public @SuppressWarnings("unused") UserContext getUserContext() {
        // The context comes from QueuePL, so setQueuePL must run before any method that needs it.
        return getQueuePL().getUserContext();
    }

	public void refreshList() {
	}

	@Override
	public QueueDTO getCurrentItem() {
		// Lazily creates an empty queue so callers never get null.
		if(currentItem == null) {
			setCurrentItem(new QueueDTO());
		}
		return currentItem;
	}

	@Override
	public @SuppressWarnings("unchecked") QueueDTO saveItem(QueueDTO currentItem) {
		// The name is trimmed before saving; callers check isErrorOccured on the returned DTO
		// rather than on the argument.
		currentItem.setName(currentItem.getName().trim());
		return getQueuePL().setQueueDTO(currentItem, getUserContext());
	}
	
	@Override
	public @SuppressWarnings("unused") boolean validateItem(QueueDTO itemToValidate) {
		return true;
	}

	public void setMenusManager(MenusManagerEsg menusManager) {
		this.menusManager = menusManager;
	}

	public MenusManagerEsg getMenusManager() {
		return menusManager;
	}

	@SuppressWarnings("unused")
	public boolean isQuarantineDisabled() {
        // True only when the admin's role is found and its settings permission is anything but
        // PERMISSION_TYPE_NONE while its queue permission is PERMISSION_TYPE_NONE, compared
        // case-insensitively; a missing role gives false.
        AdminDTO admin = (AdminDTO)getUserContext().getAdmin();
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
    	RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
    		    	
    	if(roleDTO != null) {
    		PermissionDTO permission = roleDTO.getPermission();
    		if( !permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE) 
    			&&  permission.getQueueType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE))
    			return true;
    		}
    		return false;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}
}
