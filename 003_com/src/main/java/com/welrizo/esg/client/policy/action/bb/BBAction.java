/*
 * Backs the JSF pages that list, create, edit and delete policy action objects, which are either
 * local actions stored through actionPL or DSS actions stored through dssActionPL. Navigation
 * methods such as formPage, gotoPage and save return outcome strings, and save hands the item to
 * saveItem, which clears disabled sections, validates addresses, notification settings and header
 * modification rows, then passes the DTO to the matching PL. The bean keeps state between
 * requests: currentItem, a stack holding the chosen quarantine queue, per-device configs for DSS
 * actions and several lazily built lists. The BBEditRule, BBQueue and BBDomainBasedDelivery beans
 * are looked up from the faces context to share change flags, queue counts and route editing.
 */
package com.welrizo.esg.client.policy.action.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.components.breadcrumbs.BreadCrumbsUtils;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBPage;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.policy.action.presentation.ActionPL;
import com.welrizo.esg.client.policy.action.presentation.DssActionPL;
import com.welrizo.esg.client.policy.bb.BBEditRule;
import com.welrizo.esg.client.policy.queue.bb.BBQueue;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.bb.BBDomainBasedDelivery;
import com.welrizo.esg.client.setting.system.presentation.UpdateSettingPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.base.InUsedReference;
import com.welrizo.esg.common.constants.PolicyConstants;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.policy.action.dto.ActionDTO;
import com.welrizo.esg.common.policy.action.dto.HeaderModifyDTO;
import com.welrizo.esg.common.policy.action.dto.HeaderModifyType;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.UpdateSettingDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.AddressUtils;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;
import org.richfaces.component.html.HtmlDataTable;

/**
 * ESG Action JSF Backing Bean.
 */
@ViewMappings({
	// Every view listed here is mapped to the name CLEANABLE_VIEW_SELF, which clean(Set, String)
	// treats as the bean's own view; when that name is passed in, currentItem and the cached
	// virtual IPs are kept while the user moves among these pages.
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/policy/queueForm.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/policy/listActionObjects.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/editDomainBasedDelivery.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/setting/system/editDomainBasedDeliveryFromPolicy.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view="/pages/setting/system/domainObjectForm.jsp", name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/actionObjectFormFromPolicy.jsp",name="CLEANABLE_VIEW_SELF"),
	@ViewMapping(view="/pages/policy/actionObjectForm.jsp",name="CLEANABLE_VIEW_SELF")
})
public class BBAction extends BBPage<ActionDTO> implements Cleanable {
    // Presentation layer for local actions; it also supplies the user context returned by
    // getUserContext, the virtual IP list and the domain based delivery routes.
    private ActionPL<ActionDTO> actionPL;
    
    // Used to list devices when counting usable devices and when building the per-device configs
    // of a DSS action.
    private DevicePL devicePL;
    
    // Presentation layer for DSS actions; its save and delete calls return a warning string that
    // is stored in warningMessage when not empty.
    private DssActionPL<ActionDTO> dssActionPL;
    
    // Upper bound on the length of a domain, applied to the domain part of an address and, in the
    // Reply-To check, to a find value that still carries its leading "@".
    private final static int DOMAINMAXLENGTH = 256;

    // Upper bound on the length of a whole email address.
    private final static int EMAILMAXLENGTH = 320;

    // Upper bound on the length of the user part before the "@", also used for bare user names in
    // Reply-To find and replace values.
    private final static int EMAILUSERNAMEMAXLENGTH = 64;
    
    // Quarantine queue given to each new device config and restored on a config after its Add
    // Queue entry has been handled.
    public static final String defaultQueueName= "data-security";
    
    // Passed to BBQueue.setFromPage so the queue form knows it was opened from the action form.
    public static final String actionObjectFormPage = "actionObjectForm";
    
    // Filled lazily by getVirtualIPs and set back to null by clean, which forces a reload on the
    // next call.
    private List<String> cacheVirtualIPs;
    
    // Source of the system settings from which getAdminEmail reads the administrator address.
    private UpdateSettingPL updateSettingPL;
    
    
    public UpdateSettingPL getUpdateSettingPL() {
		return updateSettingPL;
	}

	public void setUpdateSettingPL(UpdateSettingPL updateSettingPL) {
		this.updateSettingPL = updateSettingPL;
	}

	// Overwritten by every getAdminEmail call, so a value set through setAdminEmail lasts only
	// until the next read.
	private String adminEmail;

    // Raw warning text from DSS save or delete; getWarningMessage formats it for display, and an
    // empty string means no warning.
    private String warningMessage = "";
    
    // Set from the "from" attribute in setPreviousPage; the value "actionMenu" resets the DSS
    // config state.
    private String fromPage = "";
    
    // Per-device settings for a DSS action, built by getConfigs and kept while non-empty; saveItem
    // attaches this list to a DSS action before saving.
    private List<ActionDTO.ConfigForDevice> configs = new ArrayList<ActionDTO.ConfigForDevice>();
    
    // Device whose config row the user acted on; set by setActiveDevice or editRouteWithDeviceId
    // and matched against each config's device id.
    private String activeDeviceId = "";
    
    private String selectedRowIndex;
    
    // Cached count of usable devices; zero means not computed yet, so a real result of zero is
    // recomputed on each call.
    private int availabeDeviceCount = 0;
    
    // Action plans that use the DSS action shown by showInUsed; refilled there under a lock on
    // this bean.
    private List<String> dssActionPlans = new ArrayList<String>();
    
	public String getAdminEmail() {
		// The address is fetched from updateSettingPL on each call, so the page always shows the
		// current setting rather than a cached copy.
		UpdateSettingDTO dto=updateSettingPL.getUpdateSettingDTO(getUserContext());
		adminEmail = dto.getAdminAddress();
		return adminEmail;
	}

	public void setAdminEmail(String adminEmail) {
		this.adminEmail = adminEmail;
	}	
	
	// Set to true by getCurrentItem whenever the rule editor reports changes, and reset to false
	// by formPage and editPage.
	public boolean isChanged() {
		return changed;
	}

	
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	private boolean changed;
	
	public boolean isLocalChanges() {
		return localChanges;
	}

	
	public void setLocalChanges(boolean localChanges) {
		this.localChanges = localChanges;
	}

	private boolean localChanges;

	public ActionPL<ActionDTO> getActionPL() {
		return actionPL;
	}

	public void setActionPL(ActionPL<ActionDTO> actionPL) {
		this.actionPL = actionPL;
	}
	
	public DssActionPL<ActionDTO> getDssActionPL(){
		return dssActionPL;
	}
	
	public void setDssActionPL(DssActionPL<ActionDTO> dssActionPL) {
		this.dssActionPL = dssActionPL;
	}
	
	// Number of queues BBQueue listed before the user went to add a queue; getCurrentItem compares
	// it with the new list size to detect that a queue was added.
	private int queueNumber;
	
	public int getQueueNumber() {
		return queueNumber;
	}

	public void setQueueNumber(int queueNumber) {
		this.queueNumber = queueNumber;
	}

	private String queueName;

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}
	
	// Prepares the form for a new action: with currentItem null, the next getCurrentItem call
	// creates a fresh ActionDTO, and the emptied stack means no earlier queue choice is restored.
	public String formPage(){
		page = null;
		currentItem = null;
		queueList = null;
		if(stack == null) {
			stack = new Stack<String>(); 
		} else {
			stack.clear();
		}
		setChanged(false);
		setLocalChanges(false);
		return "success";
	}
	
	
	// Unlike formPage, keeps currentItem and the queue stack loaded by copyActionDTO or
	// getItemById, and only drops the queue list and change flags before editing.
	public String editPage() {
		queueList = null;
		setChanged(false);
		setLocalChanges(false);
		return "success";
	}
	
    // A null currentItem is taken to mean the selected action was deleted by another user; the
    // empty outcome goes with the error message.
    public String gotoPage() {
        if(currentItem == null) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_selected_action_deleted_by_other_user", null, null);
            return "";
        }
        queueList = null;
        return "success";
    }    
    
    public String gotoAddAction() {
        // tell the rule editor how many actions the page holds before adding a new one
        BBEditRule bb = (BBEditRule)FacesUtils.getManagedBean("BBEditRule");
        if (bb!=null)
            bb.setActionNumber(getPage().size());
          
        // Delegates to formPage, so the form opens on a blank item with an empty queue stack.
        return this.formPage();
    }

    public String listPage() {
        return "success";
    }

    /**
     * Clears the warning message and goes back to the previous page if one exists.
     * 
     * @return the navigation outcome
     * 
     * @see com.pa.fw.client.bb.BB#cancel()
     * **/
    @Override
    public String cancel() {
        // Resetting the warning keeps a warning left by an earlier DSS save or delete from being
        // shown on the next visit to the form.
        warningMessage ="";
        if(BreadCrumbsUtils.doesBackPageExist()) {
            return "*1*";
        } else {
            return "cancel";
        }
    }

    // True only for a new DSS action when more than one usable device exists; any exception, for
    // example from a null currentItem or action type, yields false.
    private boolean isNewActionWithMultiDevice(){
    	try{
	    	return currentItem.isNew() 
	    	&& currentItem.getActionType().equals(ActionDTO.actionTypeEnum.DssAction.getValue())
	    	&& getAvailabeDeviceCount() > 1;
    	}catch(Exception e){
    		return false;
    	}
    }
    
    /**
     * Saves the current action.
     * <br/>Marks the rule editor as changed, checks that the selected quarantine queue still exists
     * and then validates and saves the action item.
     * 
     * @see com.pa.fw.client.bb.BB#save()
     * @see #cancel
     * **/
	@Override
	public String save() {
		// The rule editor is flagged before any validation runs, so it stays marked as changed
		// even when this save fails.
		BBEditRule bbEditRule = (BBEditRule) FacesUtils.getManagedBean("BBEditRule");
		if (bbEditRule!=null) {
			bbEditRule.setChanged(true);
			bbEditRule.setLocalChanges(true);
		}

	   // getQueueList rebuilds the list from queuePL on each call, so these names include the
	   // effect of queues deleted by another user since the form was opened.
	   queueList = null;
       List<QueueDTO> queues = getQueueList();
       Set<String> queueNames = new HashSet<String>();

       if(queues != null && queues.size() > 0) {
           for(QueueDTO q : queues){
               queueNames.add(q.getName());
           }
       }
       
       // The queue check applies only when enableDelete equals actionEnableDelete[1] (ignoring
       // case and surrounding spaces), a quarantine target is set, and the action is local or a
       // DSS action with fewer than two device configs; with two or more configs each config
       // carries its own quarantineTo.
       if(   ( ((currentItem != null)&&(currentItem.getEnableDelete() != null)
               && currentItem.getEnableDelete().trim().equalsIgnoreCase(PolicyConstants.actionEnableDelete[1])) 
                && (  currentItem.getActionType().equals( ActionDTO.actionTypeEnum.LocalAction.getValue() ) 
                        || ( getConfigs().size() < 2 && currentItem.getActionType().equals( ActionDTO.actionTypeEnum.DssAction.getValue() )) )
               && currentItem.getQuarantineTo() != null ) ) {
               
	        // This marker value is what the queue menu holds when no queue has been chosen.
	        if( (currentItem.getQuarantineTo()).equals("!@#$%^&*()_+Please Select") ) {
	            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                                                "label.action.please.select.queue", null,
	                                                null);
	            return "failure";
	        } else {
	            // A blank queue name passes; a non-blank one must match a current queue name after
	            // trimming, with case significant because the names are kept in a HashSet.
	            if( !"".equals(currentItem.getQuarantineTo().trim()) 
	                    && !queueNames.contains( currentItem.getQuarantineTo().trim() ) ) 
	            {
	                Object[] param = {(currentItem.getQuarantineTo())};
	                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
	                        "error_queue_deleted_by_other_user", param, null);
	                return "failure";
	            }
	        }
           
       }     

		// other validations
		if (getCurrentItem() != null) {
	
			// saveItem returns null only after it has queued an error message; for an item with a
			// null name it returns the item unchanged without saving, and save carries on.
			if (saveItem(getCurrentItem()) == null) {
				return "failure";
			}
		}
		// Failures reported by the PL during saving are recorded on the shared user context;
		// readMessage copies them to the page.
		if (getActionPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		}
		if(BreadCrumbsUtils.doesBackPageExist()) {
			return "*1*";
		}
		if (getActionPL().getUserContext().isFailed()) {
			readMessage();
			return "failure";
		}
		return "success";
	}
    
    public boolean validate() {
        return true;
    }
    
    /**
     * Cleans the bean unless the view is the bean's own view or one of the same module.
     * 
     * @see BB#clean()
     * **/
    public void clean(Set<Cleanable> queue, String view) {
        // A null view also leaves the state alone; for example the view name
        // CLEANABLE_VIEW_SAME_MODULE keeps the item, while any other non-null name clears it.
        if(view != null && !view.equals("CLEANABLE_VIEW_SELF") 
                && !view.equals("CLEANABLE_VIEW_SAME_MODULE")) {
            clean();
        }
    }

    /**
     * To set the current action object as null.
     * 
     * @see com.pa.fw.client.cleanup.Cleanable#clean()
     * **/
    @Override
    public void clean() {
        // Only the current item and virtual IP cache are dropped; the queue stack, device configs
        // and warning text are kept.
        currentItem = null;
        cacheVirtualIPs = null;
    }

    
    private void readMessage() {
        UserContext userContext = getActionPL().getUserContext();
        UIMessageUtils.readMessagesFromUserContext(userContext);
    }
    
    /**
     * Loads the action item given by the event's actionObjectId and actionObjectType attributes
     * and makes it the current item.
     * 
     * @param e The action event with the actionObjectId attribute of the item to load. 
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * **/
    public void copyActionDTO(ActionEvent e) throws IllegalAccessException, InvocationTargetException {
        // The actionObjectId attribute must be present, since toString is called on it; the type
        // defaults to "ESG", and getItemById sends it to actionPL only if it equals the
        // LocalAction value, otherwise to dssActionPL.
        String actionObjectId = e.getComponent().getAttributes().get("actionObjectId").toString();
    	String actionObjectType = "ESG";
    	if( e.getComponent().getAttributes().get("actionObjectType") != null ){
    		actionObjectType = e.getComponent().getAttributes().get("actionObjectType").toString();
    	}
    	
        ActionDTO actionDTO = getItemById(actionObjectId,actionObjectType);
        setCurrentItem(actionDTO);
    }

    /**
     * Saves the current action item, if there is one.
     * 
     * @param event The action event. 
     * **/
    public void saveActionDTO(ActionEvent event) {
        // The result of saveItem is ignored; any validation error is visible only as a faces
        // message.
        if (getCurrentItem() != null) {
            saveItem(getCurrentItem());
        }
    }

    /**
     * Validates an action item and saves it as a local or DSS action.
     * 
     * @return the saved item, or null if validation fails
     * @see com.pa.fw.client.bb.BB#saveItem(java.lang.Object)
     * **/
    @Override
    public ActionDTO saveItem(ActionDTO actionDTO) {
        // An item without a name is returned as is and not saved; callers treat any non-null
        // result as success.
        if( actionDTO.getName() == null){
           return actionDTO; 
        }
        
        // The Object cast selects String.valueOf(Object), so a missing request parameter becomes
        // the text "null" rather than null, which is why the next check also rejects "null".
        String notifySenderType = String.valueOf((Object) FacesContext.getCurrentInstance()
														.getExternalContext()
														.getRequestParameterMap()
														.get("notifySenderType"));
        
        // The posted sender type replaces the DTO value only when the request actually carries
        // one.
        if( notifySenderType != null && !notifySenderType.trim().equals("") && !notifySenderType.trim().equals("null") ){
        	actionDTO.setNotifySenderType(notifySenderType);
        }
		
        
		// Values of disabled options are cleared so that text typed before an option was switched
		// off is not saved.
		if(  !actionDTO.isEnableSubjectMark() ){
			actionDTO.setSubjectMark("");
		}
		
		if( !actionDTO.isEnableXheader() ){
			actionDTO.setXheaderValue("");
			actionDTO.setXheaderName("");
		}
		
		if( !actionDTO.isEnableCopy() ){
			actionDTO.setCopyTo("");
		}
		
		// getEnableDelete must not be null here; copying is kept only when it equals
		// actionEnableDelete[1] exactly.
		if( !actionDTO.getEnableDelete().equals(PolicyConstants.actionEnableDelete[1]) ) {
			actionDTO.setEnableCopy(false);
            actionDTO.setCopyTo("");
		}
		
		// Copy addresses must be non-blank, each ';' separated part must be a valid address, and
		// no address may repeat ignoring case.
		if( actionDTO.isEnableCopy() ){
			if( actionDTO.getCopyTo() == null || actionDTO.getCopyTo().trim().equals("")){
    			String [] param = {Localizer.getMessage("label.filteraction.actionItem.copy")};
    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
                        ,"error_invalid_multiple_email_format_in_action", param, null);
    			return null;
			}
			if( !AddressUtils.isValidEmail(actionDTO.getCopyTo().split(";")) ){
    			String [] param = {Localizer.getMessage("label.filteraction.actionItem.copy")};
    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
                        ,"error_invalid_multiple_email_format_in_action", param, null);
    			return null;
			}
			if( actionDTO.getCopyTo() != null && ! actionDTO.getCopyTo().trim().equals("") ){
				String[] emails = actionDTO.getCopyTo().split(";");
				Map<String, String> uniEmails= new HashMap<String, String>();
	    		for(String mails : emails) {
	    			if(uniEmails.put(mails.toLowerCase(), mails.toLowerCase()) != null) {
	                      String [] param = {mails};
	    			    FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR,
	                    	        "error.action.copy.to.address.duplicate",
	                    	        param, null );
	                    return null;
	                }
	    		}
			}
				
		}
		
        // The body runs unless the action is local or a single-device DSS action with quarantine
        // enabled and the queue still at the Please Select marker; that case falls through to the
        // select queue error at the end. getQuarantineTo must not be null when the third test is
        // reached.
        if( (!actionDTO.getActionType().equals( ActionDTO.actionTypeEnum.LocalAction.getValue() ) 
        		&& ( getConfigs().size() >=2 || !actionDTO.getActionType().equals( ActionDTO.actionTypeEnum.DssAction.getValue()) ) ) 
					|| !actionDTO.isEnableQuarantine() || !actionDTO.getQuarantineTo().trim().equals("!@#$%^&*()_+Please Select")) { 
	        if( actionDTO.isEnableNotify() ){
	
	        	// A user specified notification sender must be a non-blank valid address.
	        	if(  actionDTO.getNotifySenderType().equals("user_specified") ){
	            	if(   actionDTO.getSpecifiedNotifySender() == null ||  actionDTO.getSpecifiedNotifySender().trim().equals("") ){
	        			String [] param = {Localizer.getMessage("label_action_sender")};
	        			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                            ,"error_invalid_admin_email_format", param, null);
	        			return null;
	            	}
	            	
	            	if( ! AddressUtils.isValidEmail(  actionDTO.getSpecifiedNotifySender() ) ){
	        			String [] param = {Localizer.getMessage("label_action_sender")};
	        			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                            ,"error_invalid_admin_email_format", param, null);
	        			return null;
	            	}
	            }
	
	        	// With notification on, at least one recipient kind must be chosen.
	        	if( !actionDTO.isEnableNotifySender() && !actionDTO.isEnableNotifyRecipient() 
	        			&& !actionDTO.isEnableNotifyAdministrator() && !actionDTO.isEnableNotifySpecified() ){
	
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                            , "label.action.please.select.recipient", null
	                            ,null);
	    			return null;
	        	}
	        	// Specified recipients follow the same three checks as copy addresses: non-blank,
	        	// each ';' part valid, no repeat ignoring case.
	        	if( actionDTO.isEnableNotifySpecified() ){
	    			if(   actionDTO.getSpecifiedNotifyRecipients() == null || actionDTO.getSpecifiedNotifyRecipients().trim().equals("") ){
	    				String [] param = {Localizer.getMessage("label_action_recipient")};
	    				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                            ,"error_invalid_multiple_email_format_in_action", param, null);
	    				return null;
					}
	    			if( !AddressUtils.isValidEmail(  actionDTO.getSpecifiedNotifyRecipients().split(";") ) ){
	    				String [] param = {Localizer.getMessage("label_action_recipient")};
	    				FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                            ,"error_invalid_multiple_email_format_in_action", param, null);
	    				return null;
					}
					
					if( actionDTO.getSpecifiedNotifyRecipients() != null && ! actionDTO.getSpecifiedNotifyRecipients().trim().equals("") ){
						String[] emails = actionDTO.getSpecifiedNotifyRecipients().split(";");
						Map<String, String> uniEmails= new HashMap<String, String>();
			    		for(String mails : emails) {
			    			if(uniEmails.put(mails.toLowerCase(), mails.toLowerCase()) != null) {
			                      String [] param = {mails};
			    			    FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR,
			                    	        "error.action.notification.recipient.address.duplicate",
			                    	        param, null );
			                    return null;
			                }
			    		}
					}
				}
			}
		
			// Header rows are read from currentItem, not from the argument, so saveItem assumes it
			// is given currentItem, as save and saveActionDTO do; header modification is turned
			// off when currentItem's enableDelete equals actionEnableDelete[1] ignoring case.
			if(PolicyConstants.actionEnableDelete[1].equalsIgnoreCase(currentItem.getEnableDelete())){
				actionDTO.setEnableModifyHeader(false);
			}
			
	        // validateHeaderModifyItem accepts rows still at PLEASESELECT, so this loop is what
	        // stops a save with an unchosen row type.
	        if(actionDTO.isEnableModifyHeader()){
	            List<HeaderModifyDTO> list=currentItem.getHeaderModifyDTOs();
	            
	            for(HeaderModifyDTO dto:list){
	                if(dto.getType().equals(HeaderModifyType.PLEASESELECT)){
	                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                            , "error_actionObject_header_operation", null
	                            ,null);
	                    return null;
	                }
	            }
	        }
	       
			// Header rows that fail get their own error text and no faces message is added here;
			// the method just returns null.
			if( actionDTO.isEnableModifyHeader() && !validateHeaderModifyItems()){
			    logger.warn("header modify validation failed");
			    return null;
			}
			
			// notifySenderType is the raw request value, which is "null" when the parameter was
			// absent, so in that case the specified sender is cleared as well.
			if( !notifySenderType.equals( PolicyConstants.actionNotifySenderType[2] ) ){
				actionDTO.setSpecifiedNotifySender("");
			}
	
			if( !actionDTO.isEnableNotifySpecified()  ){
				actionDTO.setSpecifiedNotifyRecipients("");
			}
			
			if( (null != actionDTO.getNotifySenderType()) && !"null".equals(actionDTO.getNotifySenderType()) 
					&& ("").equals(actionDTO.getNotifySenderType()) ){
			}
			
			if( !actionDTO.isEnableNotifySender() && !actionDTO.isEnableNotifyRecipient() 
					&& !actionDTO.isEnableNotifyAdministrator() && !actionDTO.isEnableNotifySpecified() ){
			}
			
			// Blank subject and content fall back to localized defaults; the literal is placed
			// first so equals is safe when the getter returns null.
			if( ("").equals(actionDTO.getNotifySubject()) || actionDTO.getNotifySubject() == null ){
				actionDTO.setNotifySubject(Localizer.getMessage("dafault_action_notify_subject"));
			}
			
			if( ("").equals(actionDTO.getNotifyContent()) || actionDTO.getNotifyContent() == null ){
				actionDTO.setNotifyContent(Localizer.getMessage("dafault_action_notify_content"));
			}
	
		    // Content, including the default text, is rejected if a percent sign remains after the
		    // known placeholders are removed.
		    if ( (actionDTO.getNotifyContent() != null && !actionDTO.getNotifyContent().trim().equals(""))
		            && containPercent(actionDTO.getNotifyContent())) 
		    {
	        	FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                    ,"error_action_notify_content_cannot_include_percent" , null, null);
	        	return null;				
			}
			
			// BCC is switched off when enableDelete equals actionEnableDelete[1]; otherwise an
			// enabled BCC goes through the same checks as copy addresses and reuses their
			// duplicate message key.
			if( actionDTO.getEnableDelete().equals(PolicyConstants.actionEnableDelete[1]) ){
				actionDTO.setEnableBCC(false);
	            actionDTO.setBCC("");
			}
			
			if( actionDTO.isEnableBCC() ){
				if( actionDTO.getBCC() == null || actionDTO.getBCC().trim().equals("")){
	    			String [] param = {Localizer.getMessage("label.filteraction.bcc")};
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                        ,"error_invalid_multiple_email_format_in_action", param, null);
	    			return null;
				}
				if( !AddressUtils.isValidEmail(actionDTO.getBCC().split(";")) ){
	    			String [] param = {Localizer.getMessage("label.filteraction.bcc")};
	    			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
	                        ,"error_invalid_multiple_email_format_in_action",param, null);
	    			return null;
				}
				if( actionDTO.getBCC() != null && ! actionDTO.getBCC().trim().equals("") ){
					String[] emails = actionDTO.getBCC().split(";");
					Map<String, String> uniEmails= new HashMap<String, String>();
		    		for(String mails : emails) {
		    			if(uniEmails.put(mails.toLowerCase(), mails.toLowerCase()) != null) {
		                      String [] param = {mails};
		    			    FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR,
		                    	        "error.action.copy.to.address.duplicate",
		                    	        param, null );
		                    return null;
		                }
		    		}
				}
			}
			// DSS actions apply to ALL and carry the per-device configs; a non-empty string from
			// the PL becomes the warning shown by getWarningMessage.
			if( actionDTO.getActionType().equals( ActionDTO.actionTypeEnum.DssAction.getValue() ) ){
				actionDTO.setApplyTo("ALL");
				
				actionDTO.setConfigOnDevices(configs);
				String res=getDssActionPL().setActionDTO(actionDTO, getUserContext());
				if(res.length() > 0){
					setWarningMessage( res );
				}
			}else{
			    
				// The local save returns nothing here; save learns of a failure through the PL's
				// user context.
				getActionPL().setActionDTO(actionDTO, getUserContext());
				
			}
	        
			// The DTO is returned even if the PL recorded a failure, so callers must check the
			// user context as save does.
			return actionDTO;
        }
        
        // Reached only when the test above fails, meaning a quarantine queue is required but still
        // unchosen.
        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR
                , "label.action.please.select.queue", null
                ,null);
        return null;
    }

    /**
     * Validates every header modification item of the current action and stores
     * an error message on each invalid item.
     * 
     * @return 
     * 	true-all header modification items are valid
     *  false-at least one of the header modification items is invalid 
     *  
     */
    private boolean validateHeaderModifyItems() {
        
        // Each row's old error is cleared first, and every row is checked even after a failure, so
        // all bad rows get a message in one pass.
        boolean result=true;
        List<HeaderModifyDTO> list=currentItem.getHeaderModifyDTOs();
        for(HeaderModifyDTO dto:list){
            dto.setErrorMessage("");
            if(this.validateHeaderModifyItem(dto)){
                logger.debug("header modify validation success, header name is " + dto.getHeaderName());
            }else{
                result=false;
                logger.info("header modify validation fail, header name is " + dto.getHeaderName());
            }
        }
       
        return result;
    }
    
    
    // The name must be at most 64 characters and every character printable ASCII from 33 to 126
    // other than ':'; for example "X Tag" fails on the space, which is 32. The loop keeps going
    // after a failure and logs each bad character.
    private boolean checkHeadName(String name){
        boolean result=true;
        char[] chars=name.toCharArray();
        
        if(name.length()>64){
            logger.info("Header name " + name + " is larger than 64 characters.");
            result=false;
        }
        
        for(char c:chars){
            if( (c==':') || (c<33) || (c>126)){
                logger.info( c + " not between in 33 and 126");
                result=false;
            }
        }
        
        
        return result;
    }

    /**
     * Validates one header modification item.
     * <br/>A null item or an item without a selected type is valid.
     * <br/>The header name must be printable ASCII without ':' and at most 64 characters.
     * <ul>
     *  <li>Subject: values are limited to 128 characters, 50 for append and prepend.</li>
     *  <li>Reply-To: find and replace must be addresses, domains, user names, "*" or "&lt;&gt;" of matching kinds.</li>
     *  <li>From, To and CC: see {@link #validateFromHeader} and {@link #validateToAndCCHeader}.</li>
     *  <li>Other headers: values are limited to 1024 characters.</li>
     * </ul>
     * An error message is set on the item when it is invalid.
     *
     * @param dto the item to validate
     * @return true if the item is valid, false otherwise
     */
    private boolean validateHeaderModifyItem(HeaderModifyDTO dto) {
        boolean result = true;
        if (dto == null) {
            return result;
        }
        // when new type is added,please check the new type value
        HeaderModifyType type = dto.getType();
        String headerName = dto.getHeaderName();
        String parms[] = new String[1]; 
        
        if (type == HeaderModifyType.PLEASESELECT){
            logger.debug("don't need validate if type is selected");
            return result;
        }
        // An empty name and a name failing checkHeadName get the same message.
        if(headerName==null|| headerName.trim().equals("")||(!checkHeadName(headerName)) ){
            logger.info("headname is not valid");
            dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                    "error_actionObject_headername_empy", null, "policy", null));
            return false;
        }
        
        // Subject is matched ignoring case. Each failing check overwrites the row's message, so
        // when several checks fail the last one is what the user sees.
        if (headerName.equalsIgnoreCase("subject")) {
            // REMOVEIFCONTAIN needs a trimmed value of 1 to 128 characters; getValue must not be
            // null here because trim is called on it.
            if(type == HeaderModifyType.REMOVEIFCONTAIN
                    && (dto.getValue().trim().equals("") || dto.getValue().trim().length()>128)){
            	logger.info("subject remove contain");
            	parms[0] = "128";
                dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_headername_modify_invalid_value", parms, "policy", null));
                result = false;
            }else if(type == HeaderModifyType.ADDORAPPEND || type == HeaderModifyType.ADDORPREPPEND){
                logger.info("subject append and prepend");
                String value1=dto.getValue();
                if(value1==null||value1.trim().length()==0||value1.trim().length()>50){
                    parms[0] = "50";
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_headername_modify_invalid_value", parms, "policy", null));
                    result = false;
                }
            }else if(type==HeaderModifyType.FINDREPLACE ){
                String pathFind = dto.getValue();
                String pathReplace = dto.getReplaceValue();
                parms[0] = "128";
                if(dto.getValue()==null||dto.getValue().trim().length()==0||dto.getValue().trim().length()>128){
                    logger.info("subject find > 128");
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_headername_modify_invalid_find_value", parms, "policy", null));
                    result = false;
                }
                if(!(dto.getReplaceValue().trim().equals("")) && (dto.getReplaceValue().trim().length()>128)){
                    logger.info("subject replace >128");
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_headername_modify_invalid_replace_value", parms, "policy", null));
                    result = false;
                }
                if (pathFind.equals(pathReplace)) {
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error.actionObject.modify.path.find.replace.notSame", parms, "policy", null));
                    result = false;
                }
            }else{
                // Other Subject types only limit the untrimmed value to 128 characters; a null
                // value passes.
                if(dto.getValue()!=null&&dto.getValue().length()>128){
                    logger.info("subject > 128");
                    parms[0] = "128";
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_headername_modify_invalid_value", parms, "policy", null));
                    result = false;
                }
            }
        } else if (headerName.equalsIgnoreCase("Reply-To")) {
            // The message key is overwritten by each later failing check, so the last failure
            // decides the message shown.
            String messageKey = "";
            if(type == HeaderModifyType.FINDREPLACE){
                String pathFind = dto.getValue();
                String pathReplace = dto.getReplaceValue();
                int findType=1; // 1-email,2-domain,3-user name,4-"*"
                int replaceType=1;// 1-email,2-domain,3-user name,4-"*"
                
                // Equal find and replace ignoring case fail at once; together with the check at
                // the end, an empty find value always fails.
                if(pathFind.equalsIgnoreCase(pathReplace)){
                    messageKey="error.actionObject.modify.path.find.replace.notSame";
                }else if(!pathFind.equals("")){
                    if(pathReplace.equals("")){
                        messageKey = "label.actionObject.modify.path.empty.replace"; 
                    }
                    else if( pathFind.equals("*") ){
                    	findType = 4;
                    }
                    else if( pathFind.startsWith("@")){ 
                    	String domainV = pathFind;
                    	if(WebMailUtil.isValidDomain( domainV.substring(1, domainV.length()) )){
                        	if(domainV.length() <= DOMAINMAXLENGTH && !domainV.endsWith(".")) {
                        		findType=2;
                        	}else{
                                messageKey="error_actionObject_header_modify_invalid_domain";
                        	}
                        }else{
                            messageKey="label.actionObject.modify.path.empty.find";
                        }
                    }
					else if( (pathFind.indexOf("@") == -1 ) && (!pathFind.equals("<>")) ){
						if(WebMailUtil.isValidDomain(pathFind)){
							if(pathFind.endsWith(".")) {
								messageKey="error_actionObject_header_modify_invalid_domain";
							}else{
								pathFind = "@" + pathFind;
							}
							findType=2;   
                   		}
                   		else{
                   			if( pathFind.length() > EMAILUSERNAMEMAXLENGTH ){
                   				messageKey = "error_blank_field_email_user_find";
                   			}
                   			findType = 3; //user mode
	                    } 
					}
					else{
						if( pathFind.indexOf("@") != -1){
							if( pathFind.length() > EMAILMAXLENGTH){
		                        messageKey = "error_actionObject_header_modify_invalid_email_address";
		                    }else{
		                        // The -1 limit keeps trailing empty parts, and address[1] exists
		                        // because this branch requires an "@".
		                        String[] address = pathFind.split("@", -1);
		                        if(address[0].length()> EMAILUSERNAMEMAXLENGTH){
		                            messageKey = "error_actionObject_header_modify_invalid_email_address";
		                        }
		                        if(address[1].length() > DOMAINMAXLENGTH){
		                            messageKey = "error_actionObject_header_modify_invalid_email_address";
		                        }
		                    }
		            	}
			            if( !WebMailUtil.isValidEmail( pathFind ) && !pathFind.equals("<>") ){
				            messageKey = "label.actionObject.modify.path.empty.find";
	                    }else{
	                        findType = 1; //mail mode
	                    }
		            }
	            	// validate REPLACE
                    if ( pathReplace.equals("*") ) {
                        replaceType = 4;
                    }
					else if( pathReplace.startsWith("@")){
						String domainV = pathReplace;
						if(WebMailUtil.isValidDomain( domainV.substring(1, domainV.length()) )){
							if(domainV.endsWith(".")) { 
								messageKey="error_actionObject_header_modify_invalid_domain";
							}
							else{
								replaceType=2;
							}
						}else{
							messageKey="error_blank_field_email_user_replace";
						}
					}else if( (pathReplace.indexOf("@") == -1 ) && (!pathReplace.equals("<>")) ){
						if(WebMailUtil.isValidDomain(pathReplace)){
							if(pathReplace.endsWith(".")) {
								messageKey="error_actionObject_header_modify_invalid_domain";
							}else{
								pathReplace = "@" + pathReplace;
							}
							replaceType=2;   
						}else{
							if( pathReplace.length() > EMAILUSERNAMEMAXLENGTH ){
									messageKey = "error_blank_field_email_user_find";
							}else{
								replaceType=3;   
							}	
						}
					}else{
						if( !WebMailUtil.isValidEmail(pathReplace) && !pathReplace.equals("<>") ){
						    messageKey = "error_invalid_admin_email_format1_replace";
						}else{
							replaceType=1;
						}
					}
							
                } else {
                    if (!pathReplace.equals("")) {
                        messageKey = "label.actionObject.modify.path.empty.find";
                    }
                }
                
                // find and replace must be of the same kind
                if(replaceType == findType) {
                	if(replaceType == 4){
                		messageKey = "error_match_find_replace";
                	}
                }else{
                	if(findType != 4){
                		messageKey = "error_match_find_replace";
                	}
                }
            } else {
                // Other Reply-To types: append and prepend are refused, add or rewrite needs an
                // address passing validateEmailAddress, and any other type except REMOVE needs a
                // valid address or "<>".
                if (type == HeaderModifyType.ADDORAPPEND || type == HeaderModifyType.ADDORPREPPEND) {
                    messageKey = "error_action_not_allow_reply";
                } else if (type == HeaderModifyType.ADDORREWRITE) {
                	if (!validateEmailAddress(dto.getValue())) {
                		messageKey = "error_actionObject_header_modify_invalid_email_address";
                	}
                } else if (type != HeaderModifyType.REMOVE) {
                    if (dto.getValue() == null
                            || !(WebMailUtil.isValidEmail(dto.getValue())
                                    || dto.getValue().equals("<>"))) {
                        messageKey = "error_invalid_admin_email_format1_all";
                    }
                }
            }
            // Clearing the key makes REMOVEIFCONTAIN on Reply-To pass whatever value was entered.
            if (type == HeaderModifyType.REMOVEIFCONTAIN){
                messageKey = "";
            }
            // parms[0] is never set in the Reply-To branch, so the message is resolved with a null
            // argument.
            if (!messageKey.equals("")) {
                dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                        messageKey, parms, "policy", null));
                result = false;
            }
        } else if ("from".equalsIgnoreCase(headerName)) {
            result = validateFromHeader(dto);
        } else if ("to".equalsIgnoreCase(headerName)
                || "cc".equalsIgnoreCase(headerName)) {
            result = this.validateToAndCCHeader(dto);
        } else {
            // Headers other than Subject, Reply-To, From, To and CC follow the Subject rules with
            // a 1024 character limit, and there are no append or prepend limits.
            int len = 1024;

            if (type == HeaderModifyType.FINDREPLACE) {
                parms[0] = "1024";
                if (dto.getValue() == null
                        || dto.getValue().trim().length() == 0
                        || dto.getValue().trim().length() > len) {
                    logger.info("subject find > 1024");
                    dto.setErrorMessage(FacesMessageUtil
                            .getResourceBundleString(
                                    "error_actionObject_headername_modify_invalid_find_value",
                                    parms, "policy", null));
                    result = false;
                }
                // getReplaceValue must not be null here because trim is called on it.
                if (!(dto.getReplaceValue().trim().equals(""))
                        && (dto.getReplaceValue().trim().length() > len)) {
                    logger
                            .info("other tag replace >1024");
                    dto.setErrorMessage(FacesMessageUtil
                            .getResourceBundleString(
                                    "error_actionObject_headername_modify_invalid_replace_value",
                                    parms, "policy", null));
                    result = false;
                }
                String pathFind = dto.getValue();
                String pathReplace = dto.getReplaceValue();
                if (pathFind.equals(pathReplace)) {
                    dto.setErrorMessage(FacesMessageUtil
                            .getResourceBundleString(
                                    "error.actionObject.modify.path.find.replace.notSame.others",
                                    parms, "policy", null));
                    result = false;
                }
            } else {
                if (dto.getValue() != null && dto.getValue().length() > len) {
                    logger.info("value > 1024");
                    parms[0] = "1024";
                    dto.setErrorMessage(FacesMessageUtil
                            .getResourceBundleString(
                                    "error_actionObject_headername_modify_invalid_value",
                                    parms, "policy", null));
                    result = false;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Validates a modification item of the "From" header.
     * @param dto
     * @return true if validation passes
     */
    private boolean validateFromHeader(HeaderModifyDTO dto) {
        // The header name is checked again so the method can be called for any row; rows not named
        // From are accepted unchanged.
        String headerName = dto.getHeaderName();
        HeaderModifyType type = dto.getType();
        
        //when not choose types
        if(HeaderModifyType.PLEASESELECT == type) {
            return true;
        }
        
        // check if header name is "From"
        if(!"From".equalsIgnoreCase(headerName)) {
            return true;
        }
        else {
            // Every type except REMOVE needs a non-blank find value.
            if(HeaderModifyType.REMOVE != type) {
                //validate "Find"
                if(checkValueIsEmpty(dto.getValue())) {
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_modify_find_empty", null, null, null));
                    return false;
                }
                else if(HeaderModifyType.FINDREPLACE == type) {
                    if(checkValueIsEmpty(dto.getReplaceValue())) {
                        dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                "error_actionObject_modify_replace_empty", null, null, null));
                        return false;
                    }
                    //validate "Find" and "Replace" cannot be same
                    String findValue = dto.getValue();
                    String replaceValue = dto.getReplaceValue();
                    if(findValue.equalsIgnoreCase(replaceValue)) {
                        dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                "error.actionObject.modify.path.find.replace.notSame.others", null, null, null));
                        return false;
                    }
                    else {
                        boolean validFindDomain = true;
                        boolean validFindAddress = true;
                        if(validateDomain(findValue)) {
                            //validate "Replace" is valid domain
                            if(!validateDomain(replaceValue)) {
                                dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                        "error_match_find_replace", null, null, null));
                                return false;
                            }
                            else {
                                return true;
                            }
                        }
                        else {
                            validFindDomain = false;
                        }
                        if(validateEmailAddress(findValue)) {
                            //validate "Replace" is valid address
                            if(!validateEmailAddress(replaceValue)) {
                                dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                        "error_match_find_replace", null, null, null));
                                return false;
                            }
                            else {
                                return true;
                            }
                        }
                        else {
                            validFindAddress = false;
                        }
                        
                        // Reaching this point means find failed both checks, so validFindAddress
                        // is false; the domain message is chosen when find starts with "@" and the
                        // address message otherwise.
                        if(!validFindDomain && findValue.startsWith("@")) {
                            dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                    "error_actionObject_header_modify_find_invalid_domain", null, null, null));
                            return false;
                        }
                        else if(!validFindAddress) {
                            dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                    "error_actionObject_header_modify_find_invalid_address", null, null, null));
                            return false;
                        }
                    }
                }
                else if(HeaderModifyType.ADDORAPPEND == type || HeaderModifyType.ADDORPREPPEND == type) {
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_fromHeader_mode_not_allow", null, null, null));
                    return false;
                }
                else if(HeaderModifyType.ADDORREWRITE == type) {
                    if(!validateEmailAddress(dto.getValue())) {
                        dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                "error_actionObject_header_modify_invalid_email_address", null, null, null));
                        return false;
                    }
                }
                else if(HeaderModifyType.REMOVEIFCONTAIN == type) {
                    String findValue = dto.getValue();
                    dto.setValue(findValue);
                }
            }
        }
        return true;
    }
    
    /**
     * Validates a modification item of the "To" or "CC" header.
     * @param dto
     * @return true if validation passes
     */
    private boolean validateToAndCCHeader(HeaderModifyDTO dto) {
        // Same structure as validateFromHeader for To and CC rows; every find and replace path
        // returns before the type checks below.
        String headerName = dto.getHeaderName();
        HeaderModifyType type = dto.getType();
        
        //when not choose types
        if(HeaderModifyType.PLEASESELECT == type) {
            return true;
        }
        
        // check if header name is "To" or "CC"
        if(!"to".equalsIgnoreCase(headerName) && !"cc".equalsIgnoreCase(headerName)) {
            return true;
        }
        else {
            if(HeaderModifyType.REMOVE != type) {
                //validate "Find"
                if(checkValueIsEmpty(dto.getValue())) {
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_modify_find_empty", null, null, null));
                    return false;
                }
                else if(HeaderModifyType.FINDREPLACE == type) {
                    if(checkValueIsEmpty(dto.getReplaceValue())) {
                        dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                "error_actionObject_modify_replace_empty", null, null, null));
                        return false;
                    }
                    //validate "Find" and "Replace" cannot be same
                    String findValue = dto.getValue();
                    String replaceValue = dto.getReplaceValue();
                    if(findValue.equalsIgnoreCase(replaceValue)) {
                        dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                "error.actionObject.modify.path.find.replace.notSame.others", null, null, null));
                        return false;
                    }
                    else {
                        boolean validFindDomain = true;
                        boolean validFindAddress = true;
                        if(validateDomain(findValue)) {
                            //validate "Replace" is valid domain
                            if(!validateDomain(replaceValue)) {
                                dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                        "error_match_find_replace", null, null, null));
                                return false;
                            }
                            else {
                                return true;
                            }
                        }
                        else {
                            validFindDomain = false;
                        }
                        if(validateEmailAddress(findValue)) {
                            //validate "Replace" is valid address
                            if(!validateEmailAddress(replaceValue)) {
                                dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                        "error_match_find_replace", null, null, null));
                                return false;
                            }
                            else {
                                return true;
                            }
                        }
                        else {
                            validFindAddress = false;
                        }
                        
                        if(!validFindDomain && findValue.startsWith("@")) {
                            dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                    "error_actionObject_header_modify_find_invalid_domain", null, null, null));
                            return false;
                        }
                        else if(!validFindAddress) {
                            dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                    "error_actionObject_header_modify_find_invalid_address", null, null, null));
                            return false;
                        }
                    }
                }
                
                // Unlike From, append and prepend are allowed for To and CC when the value is a
                // valid address.
                if((HeaderModifyType.ADDORAPPEND == type || HeaderModifyType.ADDORPREPPEND == type)
                        && !validateEmailAddress(dto.getValue())) {
                    dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                            "error_actionObject_header_modify_invalid_email_address", null, null, null));
                    return false;
                }
                else if(HeaderModifyType.ADDORREWRITE == type) {
                    if(!validateEmailAddress(dto.getValue())) {
                        dto.setErrorMessage(FacesMessageUtil.getResourceBundleString(
                                "error_actionObject_header_modify_invalid_email_address", null, null, null));
                        return false;
                    }
                }
                else if(HeaderModifyType.REMOVEIFCONTAIN == type) {
                    // A leading "@" is stripped and written back, so "@x.com" is saved as "x.com".
                    String findValue = dto.getValue();
                    findValue = this.trimDomainPrefix(findValue);
                    dto.setValue(findValue);
                }
            }
        }
        return true;
    }
    
    // Stricter than WebMailUtil alone: no leading "@", at most 320 characters, a user part of at
    // most 64 and a domain part of at most 256. For example a 65 character user part fails even if
    // WebMailUtil accepts it.
    private boolean validateEmailAddress(String emailAddress) {
        if(!WebMailUtil.isValidEmail(emailAddress)) {
            return false;
        }
        
        if(emailAddress.startsWith("@")) {
            return false;
        }
        
        if(emailAddress.length() > EMAILMAXLENGTH) {
            return false;
        }
        
        String[] address = emailAddress.split("@");
        if(!(address[0].length() > EMAILUSERNAMEMAXLENGTH) && !(address[1].length() > DOMAINMAXLENGTH)) {
            return true;
        }
        return false;
    }
    
    // The leading "@" is stripped only for the syntax check; the length and trailing dot checks
    // use the original text, so the "@" counts toward the 256 limit.
    private boolean validateDomain(String domain) {
        String domainValue = this.trimDomainPrefix(domain);
        if(!WebMailUtil.isValidDomain(domainValue)) {
            return false;
        }
        if(domain.length() > DOMAINMAXLENGTH) {
            return false;
        }
        if(domain.endsWith(".")) {
            return false;
        }
        
        return true;
    }
    
    // Only one leading "@" is removed: "@@x" becomes "@x"; a null value throws.
    private String trimDomainPrefix(String value) {
        if(value.startsWith("@")) {
            return value.substring(1);
        }
        return value;
    }
    
    // Null, empty and whitespace-only values all count as empty.
    private boolean checkValueIsEmpty(String value) {
        if(value == null || value.trim().length() == 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * Checks whether the content contains a percent sign outside of the known placeholders. 
     * 
     * @param content The notification content to check.
     * @return true if a percent sign remains after removing the known placeholders, otherwise false. 
     * **/
    public boolean containPercent(String content) {
	    // Null or blank content has no percent sign to report.
	    if (content == null || content.trim().equals("")) {
            return false;
        }
        String temp = content;
        
        // replaceAll takes a regular expression, but these placeholders hold no special
        // characters, so each is removed as literal text. Matching is case sensitive: "Hi
        // %SENDER%" yields false, while "50% off" or "%sender%" yield true.
        temp = temp.replaceAll("%RCPTS%","");
        temp = temp.replaceAll("%DATETIME%","");
        temp = temp.replaceAll("%SENDER%","");
        temp = temp.replaceAll("%SUBJECT%","");
        temp = temp.replaceAll("%POLICYNAME%","");
        temp = temp.replaceAll("%RULENAME%","");
        temp = temp.replaceAll("%FILTERACTION%","");
        temp = temp.replaceAll("%FILENAME%","");
        temp = temp.replaceAll("%VIRUSNAME%","");
        temp = temp.replaceAll("%VIRUSACTION%","");
        temp = temp.replaceAll("%DATE&TIME%","");
        temp = temp.replaceAll("%FILTERNAME%","");
        temp = temp.replaceAll("%REASON%","");
        temp = temp.replaceAll("%AMD_REPORT_LINK%","");
        
        if (temp.contains("%")) {
            return true;
        }
        
	    return false;    
	}


    @Override
    public List<String> getUsedItemNames(List<String> refUids) {
        // Delegates to actionPL only, so references are looked up through the local action layer.
        return getActionPL().getUsedItemNames(refUids, getUserContext());
    }

    public String showInUsed() {
        // When InUsedUid is present, ActionType must be too, since equals is called on it. The
        // loaded item replaces currentItem.
        String inUsedUid = FacesUtils.getParameter("InUsedUid");
        String actionType = FacesUtils.getParameter("ActionType");
        if( inUsedUid != null ){
            if (actionType.equals(ActionDTO.actionTypeEnum.LocalAction.getValue())){
                currentItem = getActionPL().getActionDTO(inUsedUid, getUserContext());
                currentItem.setReferences(
                   getInUsedReferences(currentItem.getReference()));
            }else{
                // For DSS actions the plan list is cleared and refilled in one locked block, so
                // getDssActionPlans never sees a half-filled list from this method.
                currentItem = getDssActionPL().getActionDTO(inUsedUid, getUserContext());
                synchronized(this){
	                dssActionPlans.clear();
	                dssActionPlans.addAll( getDssActionPL().getActionPlansUsedAction(currentItem, getUserContext()) );
                }
            }
        }
        return "";
    }

    public List<InUsedReference> getDssReferenceInfo(String reference) {
        return null;
    }

    public int getSelectedCount() {
        // Counts the selected rows of the loaded page; returns 0 while no page is loaded.
        int count = 0;
        if(page != null) {
            for(Iterator<ActionDTO> entries = page.iterator(); entries.hasNext();) {
                ActionDTO actionObject = entries.next();
                if(actionObject.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void setSelectedCount(int selectedCount) {

    }

    public int getListSize() {
        if (page != null) {
            return page.size();
        } else
            return 0;
    }

    public void setListSize(int listSize) {

    }

    public String deleteSelected(ActionEvent e) {
        // page must be loaded here. Each selected row is deleted in turn; if none was selected,
        // five error lines explain possible reasons. Setting page to null afterwards leaves the
        // list to be loaded again.
        boolean deleted = false;
        for (Iterator<ActionDTO> entries = page.iterator(); entries.hasNext();) {
            ActionDTO actionObject = entries.next();
            if(actionObject.isSelected()) {
                deleteItem(actionObject);
                deleted = true;
            }
        }
        if(!deleted) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_item_deleted_unknown_reason_1", null, null);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_item_deleted_unknown_reason_2", null, null);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_item_deleted_unknown_reason_3", null, null);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_item_deleted_unknown_reason_4", null, null);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "error_item_deleted_unknown_reason_5", null, null);
        }
        page = null;
        return "success";
    }
    
	// Each of these select lists is built once on first use and reused; the labels are message
	// keys.
	private  List<SelectItem> notifySenderTypeList;
	
	private List<SelectItem> notifyOptionList;
	
	private List<SelectItem> enableDeleteList;

	public List<SelectItem> getNotifySenderTypeList() {
		 if ( notifySenderTypeList == null) {
			 notifySenderTypeList = new ArrayList<SelectItem>();
			 notifySenderTypeList.add( new SelectItem(PolicyConstants.actionNotifySenderType[0],"label.filteraction.notifySenderType.sender"));
			 notifySenderTypeList.add( new SelectItem(PolicyConstants.actionNotifySenderType[1],"label.filteraction.notifySenderType.notifier"));
			 notifySenderTypeList.add( new SelectItem(PolicyConstants.actionNotifySenderType[2],"label.filteraction.notifySenderType.specified"));
		 }
		 return notifySenderTypeList;
	}
	
	public List<SelectItem> getNotifyOptionList() {
		 if ( notifyOptionList == null) {
			 notifyOptionList = new ArrayList<SelectItem>();
			 notifyOptionList.add( new SelectItem(PolicyConstants.actionNotifyOption[0],"label.filteraction.notifyOption.1"));
			 notifyOptionList.add( new SelectItem(PolicyConstants.actionNotifyOption[1],"label.filteraction.notifyOption.2"));
			 notifyOptionList.add( new SelectItem(PolicyConstants.actionNotifyOption[2],"label.filteraction.notifyOption.3")); 	   
		 }
		 return notifyOptionList;
	}
	
	public List<SelectItem> getEnableDeleteList() {
		 if (enableDeleteList == null) {
			 enableDeleteList = new ArrayList<SelectItem>();
			 enableDeleteList.add( new SelectItem(PolicyConstants.actionEnableDelete[0],"label.filteraction.actionItem.deliver"));
			 enableDeleteList.add( new SelectItem(PolicyConstants.actionEnableDelete[1],"label.filteraction.actionItem.delete"));
		 }
		 return enableDeleteList;
	}
	
	@Override
	public int getConfigCount() {
		// Total row count of the combined list, local actions first and DSS actions after them.
		int actionCount = getActionPL().getTotalEntry(getUserContext());
		List<ActionDTO> list = getDssActionPL().getDssActionDTOList(getUserContext());
		
		return actionCount + list.size();
	}

	@Override
	public List<ActionDTO> getConfigPage(Integer start, Integer end) {
		List<ActionDTO> actionList = getActionPL().getActionDTOList(start, end, getUserContext());
		
		
		if(start != null && end != null){
			int needCount = end - start - actionList.size() + 1;
			int actionCount = getActionPL().getTotalEntry(getUserContext());
			
			int from =  (start - actionCount) >0?(start - actionCount-1):0;
			
			List<ActionDTO> list = getDssActionPL().getDssActionDTOList(getUserContext());
			for(int i=0;i<needCount;++i){
				// Stops adding once the DSS list runs out, so the last page may hold fewer rows.
				if(list.size()>(i+from)){
					ActionDTO dto = list.get(i+from);
					actionList.add(dto);
				}
			}
		}
		return actionList;
	}

	@Override
	public int getPageSize() {
		return 32;
	}

	@Override
	public void deleteItem(ActionDTO actionDTO) {
		// DSS deletes return a warning string and report failures on dssActionPL's context; local
		// deletes report on actionPL's context, which readMessage reads.
		if(actionDTO.getActionType().equals(ActionDTO.actionTypeEnum.DssAction.getValue())){
			String res = getDssActionPL().deleteActionDTO(actionDTO, getUserContext());
			if(res.length() >0 ){
				setWarningMessage(res);
			}
			if ( getDssActionPL().getUserContext().isFailed() ){
	            UIMessageUtils.readMessagesFromUserContext( getDssActionPL().getUserContext() );
	        }
		}else{
			getActionPL().deleteActionDTO(actionDTO, getUserContext());
	        if (getActionPL().getUserContext().isFailed()) {
	            readMessage();
	        }
		}
	}

	@Override
	public ActionDTO findItemById(Long id) {
		return null;
	}
	
	/**
	 * @return Returns the ActionDTO by the UID from ESG persistence.
	 */
    public ActionDTO getItemById(String id,String type) {
        // Any type other than the LocalAction value is loaded as a DSS action.
        if (type.equals(ActionDTO.actionTypeEnum.LocalAction.getValue())){
            currentItem = getActionPL().getActionDTO(id, getUserContext());
        }else{
            currentItem = getDssActionPL().getActionDTO(id, getUserContext());
        }
    	
        // When the item is found, header rows are renumbered and the stack is reset to hold only
        // the loaded queue, which getCurrentItem and queueChange use to restore the choice; a null
        // result leaves the stack as it was.
        if (currentItem != null ){
            setListStatus();
    		if(stack == null) {
    			stack = new Stack<String>(); 
    		} else {
    			stack.clear();
    		}
    		stack.push(currentItem.getQuarantineTo());
        }
        
        
        return currentItem;
    }

	@Override
	public ActionDTO getNewItem() {
		return new ActionDTO();
	}

	@Override
	public UserContext getUserContext() {
		return getActionPL().getUserContext();
	}

	public void refreshList() {
	}

	
	/**
	 * To get the current item. 
	 * <p/>However, before the page open, 
	 * <br/>1. If local change occurred in policy pages, change the action page with changed accordingly. 
	 * <br/>2. And then, if current item is null, the page will create a item. 
	 * 	
	 * @return
	 * @see #getQueueList	
	 * 	
	 * **/
	@Override
	public ActionDTO getCurrentItem() {
		// The rule editor's flags can only raise changed to true here; they never reset it.
		BBEditRule bbEditRule = (BBEditRule) FacesUtils
				.getManagedBean("BBEditRule");
		if (bbEditRule != null) {
			if (bbEditRule.isLocalChanges())
				setChanged(true);
			if (bbEditRule.isChanged())
				setChanged(true);
		}

		// A null currentItem is replaced by a new ActionDTO, so callers never get null from this
		// getter.
		if (currentItem == null) {
			setCurrentItem(new ActionDTO());
		}
		
		// When returning from the queue form with the Add Queue marker still selected, a longer
		// BBQueue list means a queue was added and its last entry is chosen; for example with
		// queueNumber 3 and four queues now, entry 3 is used. Otherwise the previous choice is
		// restored from the stack, or cleared if the stack is empty.
		if(JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext()) != null) {
			String oldViewId = JavascriptUtils.getOldViewId(FacesContext.getCurrentInstance().getExternalContext());
			if(oldViewId.equals("/pages/policy/queueForm.jsp") 
						&& currentItem.getQuarantineTo() != null
							&& currentItem.getQuarantineTo().equals("!@#$%^&*()_+Add Queue")) {
				BBQueue bb = (BBQueue) FacesUtils
									 .getManagedBean("BBQueue");
				if (bb != null) {
					// if the queue list has new queue
					if(bb.getList().size() > getQueueNumber()) {
						String name = bb.getList().get(bb.getList().size() - 1).getName();
						currentItem.setQuarantineTo(name);
						if(stack != null) {
							stack.clear();
							stack.push(name);
						}
					} else {
						
						if(stack != null ) {
							if(stack.size() > 0){
								currentItem.setQuarantineTo(stack.peek());
							}else {
								currentItem.setQuarantineTo("");
							}
						}
						
					}
				}
			}
		}
		// getHeaderModifyDTOs must not return null; an empty list gets one unchosen row so the
		// table always shows at least one line.
		List <HeaderModifyDTO> list=currentItem.getHeaderModifyDTOs();
        if(list.size()==0){
            list.add(new HeaderModifyDTO(HeaderModifyType.PLEASESELECT,"","","",1));
            setListStatus();
        }
		return currentItem;
	}

	
	@Override
	public boolean validateItem(ActionDTO actionDTO) {
		return true;
	}
	
	/**
	 * Trace of the selected quarantine queue names.
	 ***/
	private Stack<String> stack;

	/**
	 * To get queue trace stack
	 * 
	 * @see #Stack
	 */
	public Stack<String> getStack() {
		return stack;
	}

	/**
	 * To set queue trace stack
	 * 
	 * @see Stack
	 */
	public void setStack(Stack<String> stack) {
		this.stack = stack;
	}
	
	// Rebuilt by every getQueueList call, so it reflects the last call rather than a stable cache.
	private List<QueueDTO> queueList ;
	
	public void queueChange() {
		// Choosing Add Queue is not recorded, so the last real queue choice stays on the stack for
		// getCurrentItem to restore.
		if(stack == null) {
			stack = new Stack<String>(); 
		} 
		if(! getCurrentItem().getQuarantineTo().equals("!@#$%^&*()_+Add Queue")) {
			stack.clear();
			stack.push(getCurrentItem().getQuarantineTo());
		}
	}
	
	/**
	 * To handle adding a queue
	 * <br/>
	 * Clears the queue bean's current item, remembers the current number of queues
	 * and returns "fromRule" when the action form was opened from a rule.
	 * 
	 * @see #getQueueNumber
	 * **/
	public String gotoAddQueue(){
		// Clears BBQueue's item so the queue form opens empty, and stores the current queue count
		// for getCurrentItem's added-queue check. BBBreadCrumbsTrace must be available, since its
		// current page decides whether the rule outcome is returned.
		BBQueue bb = (BBQueue) FacesUtils.getManagedBean("BBQueue");
		if(bb != null) {
			bb.setCurrentItem(null);
		}
		BBQueue bbQueue = (BBQueue) FacesUtils.getManagedBean("BBQueue");
		if(bbQueue != null) {
			setQueueNumber(bbQueue.getList().size());
		}
		BBBreadCrumbsTrace bbBreadCrumbsTrace = (BBBreadCrumbsTrace)FacesUtils
				.getManagedBean("BBBreadCrumbsTrace");
		BreadCrumbsPage bPage = bbBreadCrumbsTrace
				.getCurrentBreadCrumbsPage();
		if (bPage.toString().contains("editActionObjectFromPolicyPage")
				|| bPage.toString().contains("addActionObjectFromPolicyPage")) {
			return "fromRule";
		} else {
			return "success";
		}   
	}
	
	public String changeClick() {
		logger.info("change click");
		return "success";
	}
	
	public List<String> getVirtualIPs() {
		// The cast requires the PL to return an ArrayList.
		if(cacheVirtualIPs == null) {
			cacheVirtualIPs = (ArrayList<String>)actionPL.getVirtulIPs(getUserContext());
		}
		// For a DSS action whose virtual IP is "E1", that value is added to the cached list so the
		// menu can show the stored choice; it stays in the cache until clean.
		if(currentItem != null && currentItem.getVirtualIP() != null 
				&& currentItem.getVirtualIP().equals("E1") 
				&& currentItem.getActionType().equals(ActionDTO.actionTypeEnum.DssAction.getValue()) ) {
			if(cacheVirtualIPs == null){
				cacheVirtualIPs = new ArrayList<String>();
			}
			if(!cacheVirtualIPs.contains("E1")){
				cacheVirtualIPs.add("E1");
			}
		}
		return cacheVirtualIPs;
	}
	
	public boolean isDisabledAddQueue() {
		// Add Queue is disabled for a role that may manage policy but whose settings type is not
		// PERMISSION_TYPE_MANAGE_ALL; without a role it stays enabled.
		AdminDTO admin = (AdminDTO) getUserContext().getAdmin();

    	RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
    	RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
    	
    	if(roleDTO != null){
    		PermissionDTO permission = roleDTO.getPermission();
    		if(permission.isPolicyManage() && !permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL)){
    			return true;
    		}
    	}
    	
    	return false;
	}
	
	public List<String> getDomainBasedRoutes(){
		// "default" is always first and appears once: entries named default in any case are
		// dropped and the lower-case name is inserted at position 0, so ["Default","r1"] becomes
		// ["default","r1"].
		List<DomainBasedDeliveryDTO> list = actionPL.getDomainBasedDeliveryDTO(getUserContext());
		List<String> routes = new ArrayList<String>();
		if(list != null){
			for(DomainBasedDeliveryDTO dto : list){
				if(!dto.getName().equalsIgnoreCase("default")){
					routes.add(dto.getName());
				}
			}
		}
		
		routes.add(0, "default");
		return routes;
	}
	
	public List<SelectItem> getModifyTypes(){
		// One item per enum constant in declaration order, with toString as the value; a constant
		// not listed in the switch gets an empty label.
		List<SelectItem> types = new ArrayList<SelectItem>();
		for(HeaderModifyType type : HeaderModifyType.values()){
			String label = "";
			switch(type){
				case ADDORREWRITE :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.addOrRewrite", null, "policy", null);
					break;
				case REMOVE :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.remove", null, "policy", null);
					break;
				case REMOVEIFCONTAIN :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.removeContains", null, "policy", null);
					break;
				case FINDREPLACE :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.findReplace", null, "policy", null);
					break;
				case ADDORAPPEND :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.addOrAppend", null, "policy", null);
					break;
				case ADDORPREPPEND :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.addOrPrepend", null, "policy", null);
					break;
				case PLEASESELECT :
					label = FacesMessageUtil.getResourceBundleString(
							"label.actionObject.add.header.type.pleaseSelect", null, "policy", null);
					break;
			}
			types.add(new SelectItem(type.toString(), label));
		}
		return types;
	}
	
	public void headModifyChangeListener(ValueChangeEvent event ) throws IOException{
	    // The new value must be a non-null HeaderModifyType. The data table is found three parents
	    // above the menu, and its current row index is used as the list index, which relies on the
	    // table rows being in list order; if the ancestor is not a table the change is ignored.
	    HeaderModifyType newType=(HeaderModifyType)event.getNewValue();
	    logger.info("header modify type is " + newType.name());
	    List <HeaderModifyDTO> list=currentItem.getHeaderModifyDTOs();
	    UIComponent comp=event.getComponent();
	    Object obj=comp.getParent().getParent().getParent();
	    logger.info(obj.getClass().toString());
	    
	    if(obj instanceof  HtmlDataTable){
	        HtmlDataTable table=(HtmlDataTable)obj;
	        int rowindex = table.getRowIndex();
	        logger.info("select idex is" + rowindex);
	        list.get(rowindex).setType(newType);
	    }
	}
	
	// Row id posted by the page as text and compared with each row's numeric id.
	private String headerModifyItemId;
	
	 /**
     * To handle deletion of a header modification item.
     * <br/>Removes the item whose id equals headerModifyItemId and renumbers the remaining items.
     */
	public void deleteHeaderModifyItem() {
	    // headerModifyItemId must be set. Every row with a matching id is removed, then indexes
	    // and ids are renumbered from 1; if no row remains, getCurrentItem later adds an unchosen
	    // one.
	    logger.info("id get from page" + headerModifyItemId);
	    Iterator<HeaderModifyDTO> it=currentItem.getHeaderModifyDTOs().iterator();
	    while(it.hasNext()){
	        int id=it.next().getId();
	        logger.info("id from list " + Integer.toString(id));
	        if(headerModifyItemId.equals( Integer.toString(id))){
	            logger.info("this item should be deleted");
	            it.remove();
	        }
	    }
	    setHeaderModifyDTOsIndex(currentItem.getHeaderModifyDTOs());
	    setListStatus();
	}
	
	// Ids become 1 to n in list order, only the last row shows the add button, and the delete
	// button shows on all rows except when only one remains. For three rows: ids 1, 2, 3 with add
	// only on row 3 and delete on all; for one row: add shown, delete hidden.
	private void setListStatus(){
	    logger.info("go into set list status method");
	    List <HeaderModifyDTO> list=currentItem.getHeaderModifyDTOs();
	    if(list!=null && list.size()>0 ){
	    	for(int i=0;i<list.size();i++ ){
	    		list.get(i). setId(i+1);
	    		list.get(i).setDisplayDeleteButton(true);
	    		if(i<list.size()-1){
	                logger.info("set display add button false");
	    			list.get(i).setDisplayAddButton(false);
	    		}else{
	                logger.info("set display add button true");
	    			list.get(i).setDisplayAddButton(true);
	    		}
	    	}
	    	if(list.size()==1){
                logger.info("set display delete button false");
	    		list.get(0).setDisplayDeleteButton(false);
	    	}
	    }else{
	    	logger.info("list is null, should not set id again");
	    }
	}
	 /**
     * To handle adding of a header modification item.
     * <br/>Appends an empty item unless the list already holds 40 items.
     */
	public void addHeaderModifyItem() {
		logger.info("id"+headerModifyItemId);
		// The new row's temporary id is the old size; setListStatus then renumbers all ids.
		if(currentItem.getHeaderModifyDTOs().size()>=40){
		    logger.info("the item number should not exceed than 40");
		    return;
		}
		currentItem.getHeaderModifyDTOs().add(new HeaderModifyDTO(HeaderModifyType.PLEASESELECT,"","","",currentItem.getHeaderModifyDTOs().size()));
		setHeaderModifyDTOsIndex(currentItem.getHeaderModifyDTOs());
		setListStatus();
	}


	public String getHeaderModifyItemId() {
		return headerModifyItemId;
	}
	public void setHeaderModifyItemId(String headerModifyItemId) {
		this.headerModifyItemId = headerModifyItemId;
	}


	public void setQueueList(List<QueueDTO> queueList) {
		this.queueList = queueList;
	}


	public List<QueueDTO> getQueueList() {
		// The queuePL bean must be available; queues named exactly "secure-encryption" or
		// "archive" are left out of the list.
		QueuePL queuePL = (QueuePL) FacesUtils.getManagedBean("queuePL");
		
		List<QueueDTO> tmpList = queuePL
				.getQueueDTOList(
						null,
						null,
						getUserContext());
		queueList = new ArrayList<QueueDTO>();
		if (tmpList != null) {
			for (QueueDTO dto : tmpList) {
					if(!"secure-encryption".equals(dto.getName() ) && !"archive".equals( dto.getName() ) )
						queueList.add(dto);
			}
		}
		return queueList;
	}
	
	public boolean isDisplayAddButton(){		
		// Same 40 row limit as addHeaderModifyItem.
		return currentItem.getHeaderModifyDTOs().size()<40;
	}
	
    // Indexes are 1-based in list order and kept separately from the ids set by setListStatus.
    private void setHeaderModifyDTOsIndex(List<HeaderModifyDTO> dtos){
        if(dtos!=null){
            int i=1;
            for(HeaderModifyDTO dto:dtos){
                dto.setIndex(i);
                i++;
            }
        }
    }
	
	// Warning text holds entries separated by "@#@", each a pair split by "#@#". "dev1#@#failed"
	// renders as "  &lt; dev1  failed &gt;<br/>".
	public String getWarningMessage() {
		StringBuilder formatMessage = new StringBuilder("");
		try{
			String changeLine = "<br/>";
			String left = "&lt;";
			String right = "&gt;";
			if(warningMessage != null && !("").equals(warningMessage)){
				String[] lines = warningMessage.split("@#@");
				for(String line : lines){
					String[] values = line.split("#@#");
					// An entry without "#@#" makes values[1] throw; the catch logs it and whatever
					// was built before that entry is returned.
					formatMessage.append("  "+left+" ").append(values[0]).append("  ");
					formatMessage.append(values[1]+" "+right).append(changeLine);
				}
			}
		}catch(Exception e){
			logger.error(e,e);
		}
		return formatMessage.toString();
	}

	public void setWarningMessage(String warningMessage) {
		this.warningMessage = warningMessage;
	}

	public DevicePL getDevicePL() {
		return devicePL;
	}

	public void setDevicePL(DevicePL devicePL) {
		this.devicePL = devicePL;
	}
	
	
	public int getAvailabeDeviceCount(){
		
		// A positive cached count is returned at once.
		if(availabeDeviceCount > 0){
			return availabeDeviceCount;
		}

		try{
			List<DeviceDTO> devices = devicePL.getAllDevice(true, null);
			// Counts devices with a supported version that run standalone or as master and whose
			// manager is connected; any exception is logged and 1 is returned.
			for(DeviceDTO device : devices){
				if(!supportVersion(device.getVersion())){
					continue;
				}
				
				if( (device.getWorkingMode().equals("standalone") || device.getWorkingMode().equals("master"))
						&& device.getManagerStatus().equals("connected") ){
					availabeDeviceCount++;
				}
			}
			return availabeDeviceCount;
		}catch(Exception e){
			logger.error(e,e);
		}
		
		return 1;
	}
	
	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setPreviousPage(ActionEvent event) {
		// The "from" attribute must be present; coming from the action menu resets the device
		// configs, active device, device count and warning.
		fromPage = (String)event.getComponent().getAttributes().get("from");
		if(fromPage.equals("actionMenu")){
			configs = new ArrayList<ActionDTO.ConfigForDevice>();
			activeDeviceId = "";
			availabeDeviceCount = 0;
			warningMessage = "";
		}
	}

	public List<ActionDTO.ConfigForDevice> getConfigs(){
		// currentItem must not be null. Local actions get the field as it is; a DSS action reuses
		// configs while non-empty and builds them otherwise.
		if( currentItem.getActionType().equals( ActionDTO.actionTypeEnum.LocalAction.getValue() )){
			return this.configs;
		}
		
		if( configs != null && configs.size() > 0){
			return configs;
		}
		
		ArrayList<ActionDTO.ConfigForDevice> result = new ArrayList<ActionDTO.ConfigForDevice>();
		
		List<DeviceDTO> devices = devicePL.getAllDevice(true, null);
		// The loop points CurrentEsgFactory at each device in turn, so the starting address is
		// saved here and restored in the finally block.
		Address original = CurrentEsgFactory.getCurrentESGAddress();
		String origIP = original.getConfigDIp();
		String origPort = original.getConfigDPort();
		String origDevice = original.getDeviceId();
		try{
			// Standalone devices come first, then the others, each group in the order returned.
			List<DeviceDTO> sortDevices = new ArrayList<DeviceDTO>();
			for(DeviceDTO device: devices){
				if(device.getWorkingMode().equals("standalone")) {
					sortDevices.add(device);
				}
			}
			for(DeviceDTO device: devices){
				if(!device.getWorkingMode().equals("standalone")) {
					sortDevices.add(device);
				}
			}
			
			for(DeviceDTO device: sortDevices){
				if(!supportVersion(device.getVersion())){
					continue;
				}
				
				if( (device.getWorkingMode().equals("standalone") || device.getWorkingMode().equals("master"))
						&& device.getManagerStatus().equals("connected") ){
					ActionDTO.ConfigForDevice conf = new ActionDTO.ConfigForDevice();
					conf.setDevice(device);
					
					
					// CurrentEsgFactory is set to this device's manager IP and port before the
					// queue, route and virtual IP lists are fetched.
					CurrentEsgFactory.setIpAndPort(device.getManagerIP(), device.getManagerPort(),device.getDeviceId());
					CurrentEsgFactory.getCurrentESGAddress().setConfigDIp(device.getManagerIP());
					CurrentEsgFactory.getCurrentESGAddress().setConfigDPort( device.getManagerPort());
							
					ArrayList<String> tmpList = new ArrayList<String>();
					for(QueueDTO dto : getQueueList()){
						tmpList.add(dto.getName());
					}
					conf.setQueueList(tmpList);
					conf.setRouteList(getDomainBasedRoutes());
					// The cast requires the PL to return an ArrayList; "E1" is appended without
					// checking whether it is already present.
					tmpList = (ArrayList<String>)actionPL.getVirtulIPs(getUserContext());
					if(tmpList == null){
						tmpList = new ArrayList<String>();
					}
					tmpList.add("E1");
					conf.setVirtualIPList(tmpList);
	
					// New configs start with the default route, the default queue and "E1".
					conf.setRouteName("default");
					conf.setQuarantineTo(defaultQueueName);
					conf.setVirtualIP("E1");
					
					result.add(conf);
				}
			}
		}catch (Exception e){
			logger.error(e,e);
		}finally{
			if(original != null){
				CurrentEsgFactory.setIpAndPort(origIP,  origPort, origDevice);
			}
		}
		// An empty result is stored but not reused, since the cache is only returned while
		// non-empty.
		configs = result;
		return result;
	}
	
	private boolean supportVersion(String version){
		boolean flag = true;
		
		try{
			// Accepts major above 7, 7.x with x above 8, and 7.8.z with z at least 3: "8.0", "7.9"
			// and "7.8.3" pass, "7.8.2" and "7.7.9" fail. For "7.8" flag is set false and then
			// parts[2] throws, so it stays false. A non-numeric major or a null version throws
			// before any assignment, so flag stays true.
			String[] parts = version.split("\\.");
			int majorVersionNumber = new Integer(parts[0]);
			
			if(majorVersionNumber > 7){
				flag=true;
			}else if(majorVersionNumber == 7){
				 
				int minorVersionNumber = new Integer(parts[1]);
                if(minorVersionNumber > 8){
                    flag=true;
				}else if(minorVersionNumber ==8){
					if(parts.length<3){
						flag=false;
					}
					int realVersionNumber= new Integer(parts[2]);
					
                    if(realVersionNumber>=3){
                     
                        flag=true;
					}else {
                        flag=false;
                    }
				}else{
					flag=false;
				}
		    }else{
		    	flag=false;
		    }
		}catch(Exception e){
			logger.error(e,e);
			logger.error("ESG version is "+version+" can't be parsed");
		}
		
		if(!flag){
			logger.debug("ESG version is "+version+" can't support DSS action");
		}
		
		return flag;
	}
	
	public void setConfigs(List<ActionDTO.ConfigForDevice> configs) {
		this.configs = configs;
	}

	public String getActiveDeviceId() {
		return activeDeviceId;
	}
	
	public void setActiveDevice(){
		// Both values come from request parameters and may be null if absent.
		String deviceId=FacesUtils.getParameter("activeDeviceId");
		String rowIndex = FacesUtils.getParameter("selectedRowIndex");
		activeDeviceId=deviceId;
		selectedRowIndex = rowIndex;
	}
	
	public String addQueueWithDeviceId(){
		
		// Acts only on the config of the active device whose queue is the Add Queue marker; later
		// configs are skipped after the first match.
		Iterator<ActionDTO.ConfigForDevice> it = configs.iterator();
		for(;it.hasNext();){
			ActionDTO.ConfigForDevice configForDevice = it.next();
			String deviceId = configForDevice.getDevice().getDeviceId();
			if(deviceId.equals(getActiveDeviceId())){
				
				String queueName=configForDevice.getQuarantineTo();
				
				if(queueName.equals("!@#$%^&*()_+Add Queue")){
					String currentDeviceId = CurrentEsgFactory.getCurrentDeviceIdByIp(CurrentEsgFactory.getCurrentESGAddress().getConfigDIp());
                    // The BBQueue bean must be available; its item is replaced by a new QueueDTO
                    // only when one is already set.
                    BBQueue bbQueue = (BBQueue)FacesUtils.getManagedBean("BBQueue");
                    if(bbQueue.getCurrentItem() != null){
                        bbQueue.setCurrentItem(new QueueDTO());
                    }
                    bbQueue.setFromPage(actionObjectFormPage);
					// When the current address belongs to another device, it is switched to the
					// active device just long enough to read its queue count into queueNumber,
					// then restored.
					if(currentDeviceId != null && !currentDeviceId.equals(getActiveDeviceId())){

						Address original = CurrentEsgFactory.getCurrentESGAddress();
						String origIP = original.getConfigDIp();
						String origPort = original.getConfigDPort();
						String origDeviceId = original.getDeviceId();
						try{
							DeviceDTO deviceDto = devicePL.getDeviceById(getActiveDeviceId(), getUserContext());
							if(deviceDto != null){
								CurrentEsgFactory.setIpAndPort(deviceDto.getManagerIP(), deviceDto.getManagerPort(),deviceDto.getDeviceId());
							}
							setQueueNumber(bbQueue.getList().size());
						}catch(Exception e){
							logger.error(e,e);
						}finally{
							if(original != null){
								CurrentEsgFactory.setIpAndPort(origIP, origPort, origDeviceId);
							}
						}
					}
					
					// The config is set back to the default queue so the Add Queue marker is not
					// left selected.
					updateConfigQueue(getActiveDeviceId(),defaultQueueName);
				 
				    break;

				}	
			}
		}
		return "success";
	}
	
	public String addRouteWithDeviceId(){
		// Returns the outcome of BBDomainBasedDelivery, or an empty outcome when no config of the
		// active device has the Add Route marker.
		String gotoPage = "";
		Iterator<ActionDTO.ConfigForDevice> it = configs.iterator();
		for(;it.hasNext();){
			ActionDTO.ConfigForDevice configForDevice = it.next();
			String deviceId = configForDevice.getDevice().getDeviceId();
			if(deviceId.equals(getActiveDeviceId())){
				
				String routeName=configForDevice.getRouteName();
				if(routeName.equals("!@#$%^&*()_+Add Route")){
					
					BBDomainBasedDelivery bbDomainBasedDelivery = (BBDomainBasedDelivery) FacesUtils
							.getManagedBean("BBDomainBasedDelivery");
					bbDomainBasedDelivery.setCurrentDomainBasedRouteName("");
					gotoPage = bbDomainBasedDelivery.addOrEditDomainBasedRoute();
					
					// The config falls back to the default route so the Add Route marker is not
					// left selected.
					updateConfigRoute(getActiveDeviceId(),"default");
					break;
				}
			}
		}
		return gotoPage;
	}
	
	public String editRouteWithDeviceId(){
		
		String gotoPage = "";
		
		// Reads the active device from the request itself rather than relying on setActiveDevice.
		activeDeviceId=FacesUtils.getParameter("activeDeviceId");
		Iterator<ActionDTO.ConfigForDevice> it = configs.iterator();
		for(;it.hasNext();){
			ActionDTO.ConfigForDevice configForDevice = it.next();
			String deviceId = configForDevice.getDevice().getDeviceId();
			if(deviceId.equals(getActiveDeviceId())){
				
				String routeName=configForDevice.getRouteName();
				// Only a real route is opened for editing; the Add Route marker is handled by
				// addRouteWithDeviceId.
				if(!routeName.equals("!@#$%^&*()_+Add Route")){
					
					BBDomainBasedDelivery bbDomainBasedDelivery = (BBDomainBasedDelivery) FacesUtils
							.getManagedBean("BBDomainBasedDelivery");
					bbDomainBasedDelivery.setCurrentDomainBasedRouteName(routeName);
					gotoPage = bbDomainBasedDelivery.addOrEditDomainBasedRoute();
					break;
				}
			}
		}
		return gotoPage;
		
		
	}
	
	public void updateConfigRoute(String deviceId,String routeName){
		// Only the first config of the device is changed, and the route is appended to its list if
		// missing; an unknown device id changes nothing.
		Iterator<ActionDTO.ConfigForDevice> it = configs.iterator();
		while(it.hasNext()){
			ActionDTO.ConfigForDevice configForDevice = it.next();
			String id =configForDevice.getDevice().getDeviceId();
			if(id.equals(deviceId)){
				configForDevice.setRouteName(routeName);
				List<String> lst = configForDevice.getRouteList();
				if(!lst.contains(routeName)){
					configForDevice.getRouteList().add(routeName);
				}
				break;
			}
		}
	}
	/**
	 * Sets the quarantine queue of the given device's config and adds it to the device's queue list.
	 * */
	public void updateConfigQueue( String deviceId, String queueName) {
		// Only the first config of the device is changed; an unknown device id changes nothing.
		Iterator<ActionDTO.ConfigForDevice> it = configs.iterator();
		for (; it.hasNext();) {
			ActionDTO.ConfigForDevice configForDevice = it.next();
			String id = configForDevice.getDevice().getDeviceId();
			if (id.equals(deviceId)) {
				configForDevice.setQuarantineTo(queueName);
				List<String> lst = configForDevice.getQueueList();
				if (!lst.contains(queueName)) {
					configForDevice.getQueueList().add(queueName);
				}
				break;
			}
		}
	}

	public String getSelectedRowIndex() {
		return selectedRowIndex;
	}

	public void setSelectedRowIndex(String selectedRowIndex) {
		this.selectedRowIndex = selectedRowIndex;
	}
	
	public int getDeleteableNum(){
		// Returns 1 as soon as one row on the page is not in use and 0 otherwise, so it acts as a
		// flag rather than a count.
		List<ActionDTO> list = getPage();
		if(list != null ){
			for(ActionDTO dto : list){
				if(!dto.isUsed()){
					return 1;
				}
			}
		}
		return 0;
	}

	public List<String> getDssActionPlans() {
		// Returns the live list that showInUsed refills, not a copy.
		return dssActionPlans;
	}
}
