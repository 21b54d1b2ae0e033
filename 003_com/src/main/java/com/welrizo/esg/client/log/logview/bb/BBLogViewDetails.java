/*
 * Backs the log view pages: it loads and caches the details of one logged message, feeds the paged
 * and sortable log list, and runs actions on message queues through logViewPL and messagePL.
 * Details come from a quarantine log id, then an audit message id, or else from the list row's own
 * request parameters, and each recipient is checked for a stored copy that can be opened. The log
 * list and the message list each keep one search-params object, and its date window is
 * recalculated from the range mode before a data model receives it. Queue actions read their
 * target ids from several forms' request parameters and report results as faces messages. clean()
 * drops the cached details, the log data model and the message search params.
 */
package com.welrizo.esg.client.log.logview.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.log.logview.datamodel.LogViewDataModel;
import com.welrizo.esg.client.log.logview.presentation.LogViewMessagePL;
import com.welrizo.esg.client.log.logview.presentation.LogViewPL;
import com.welrizo.esg.client.log.message.bb.BBMessages;
import com.welrizo.esg.client.log.message.datamodel.DeferralMessageDataModel;
import com.welrizo.esg.client.log.message.datamodel.MessageDataModel;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogHistoryDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewRecipientDetailsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.richfaces.event.DataScrollerEvent;

/**
 * Backing bean designed to support view implementation for LogView screen.
 * Implemented as managed bean.
 */
@ViewMappings({
	@ViewMapping(view = "/pages/log/log.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/log/logview/logView.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/log/logview/logViewDisplayMessage.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/log/logview/logViewDetails.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/log/logview/logViewTab.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBLogViewDetails extends BaseCleanBB implements Serializable {

	private static final long serialVersionUID = 1666944135915265793L;
	
	// Cached details for the detail page. getLogViewDetailsDTO refills it on every request that
	// carries a quarantine or audit id, and rebuilds it from list parameters only while it is
	// null. goToLogViewDetails and clean reset it.
	private LogViewDetailsDTO logViewDetailsDTO;

	// Set when a lookup by quarantine log id returns nothing. A later request without that id then
	// leaves the detail page and returns null instead of falling back to the list parameters.
	// goToLogViewDetails clears it unless the request comes from the display page.
	private boolean fromPEMAudit = false;

	/**
	 * Maintains the page state for placement of
	 * a "breadcrumb" trail in
	 * the page.
	 */
	private boolean onDetailPage = false;
	
	/*action audit log detail*/
	private boolean fromAudit = false;
	// Id matched against the history entries by updateCurrentHistoryLog; only its setter assigns
	// it.
	private String currentLogHistoryId;
	// The history entry chosen by updateCurrentHistoryLog; it keeps its previous value when no
	// entry matches.
	private LogHistoryDetailsDTO currentLogHistoryDetailsDTO;
	
	
	public boolean isOnDetailPage() {
		return onDetailPage;
	}

	public void setOnDetailPage(boolean onDetailPage) {
		this.onDetailPage = onDetailPage;
	}

	public LogViewMessagePL getMessagePL() {
		return messagePL;
	}

	public void setMessagePL(LogViewMessagePL messagePL) {
		this.messagePL = messagePL;
	}

	// Picks the first history entry that has message type id 17 and the id held in
	// currentLogHistoryId. Both reads here go through getLogViewDetailsDTO, so each one reruns its
	// parameter checks, may reload the details and marks the page as the detail page. Missing or
	// empty history leaves the current entry unchanged.
	public void updateCurrentHistoryLog() {
		LogViewDetailsDTO logViewDetailsDTO = this.getLogViewDetailsDTO();
		if (logViewDetailsDTO == null || logViewDetailsDTO.getLogHistorys() == null || logViewDetailsDTO.getLogHistorys().isEmpty()) {
			return;
		}
		Iterator it = this.getLogViewDetailsDTO().getLogHistorys().iterator();
		while(it.hasNext()) {
			LogHistoryDetailsDTO dto = (LogHistoryDetailsDTO)it.next();
			// getId() is dereferenced, so every history entry that reaches this check needs a
			// non-null id.
			if (dto.getMessageTypeId() == 17 && dto.getId().equals(this.getCurrentLogHistoryId())) {
				currentLogHistoryDetailsDTO = dto;
				return;
			}
		}
	}
	
	// Resolves the details in three steps, each able to replace the one before: by quarantine log
	// id, then by audit message id, then, only when nothing is cached, from the list row's
	// parameters. Each successful lookup marks every recipient whose stored message can be opened
	// and copies the last non-blank recipient message GUID onto the details. A failed id lookup
	// adds a no-permission error, sets the matching flag and returns null; a null from the last
	// step is returned as it is.
	public LogViewDetailsDTO getLogViewDetailsDTO() {
		
		// Set on every read, so rendering the details alone keeps the breadcrumb state on the
		// detail page; goToLogView clears it.
		this.setOnDetailPage(true);
		String quarantineLogID = FacesUtils.getParameter("quarantineLogID");
		// A plain request parameter wins; the display form's field is read only when the parameter
		// is missing or blank.
		if ((quarantineLogID==null)||(quarantineLogID.trim().length()<=0)){
			//from detail page
			quarantineLogID = FacesUtils.getParameter("displayMessageForm:quarantineLogID");
		}
		// Applies only after an earlier failed lookup: with no id in this request the details are
		// left. goToLogView's outcome is discarded here, so only its flag change takes effect.
		if ((quarantineLogID==null)&&(fromPEMAudit)){
			//quarantine log was cleaned, go back to log view page
			this.goToLogView();
			return null;
		}
		if (quarantineLogID!=null){
			BBMessages bbMessages=(BBMessages)FacesUtils.getManagedBean("BBMessages");
			// The search params of the BBMessages bean's audit list go along with the id, so that
			// bean, its list and its data model must already exist.
			LogSearchParamsDTO searPar=bbMessages.getPemAuditLogList().getDataModel().getSp();
			logViewDetailsDTO = logViewPL.getLogViewDetailsDTOForActionAudit(quarantineLogID,searPar);
			// The user-context failure check runs before the null check, so both can apply to one
			// lookup.
			if (logViewPL.getUserContext().isFailed())
                UIMessageUtils.readMessagesFromUserContext(logViewPL.getUserContext());
			
			// A null result gets the no-permission message unless WebMailUtil.ifMessageExist
			// reports that text, then the flag, then a null return.
			if (logViewDetailsDTO == null) {
				String[] msg = new String[1];
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_no_permission_for_message_log");
				if(!WebMailUtil.ifMessageExist(msg[0]))
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				fromPEMAudit=true;
				this.goToLogView();
				return null;
			}
			
			// Example: recipients with GUIDs "", "g1" and "g2" leave the details with "g2". Each
			// recipient's open flag is true only when getEmailDTO returned details that hold a
			// recipient.
			if (logViewDetailsDTO.getRecipients() != null && logViewDetailsDTO.getRecipients().size() > 0) {
				Iterator it = logViewDetailsDTO.getRecipients().iterator();
				while (it.hasNext()) {
					LogViewRecipientDetailsDTO recipient = (LogViewRecipientDetailsDTO) it.next();
					MessageDetailDTO mdto = this.getEmailDTO(recipient.getRecipient(),  recipient.getMessageGuid());
					//set messageGuid to logViewDetailsDTO
					if (recipient.getMessageGuid()!= null && recipient.getMessageGuid().trim().length() > 0)
		    		{
						logViewDetailsDTO.setMessageGUID(recipient.getMessageGuid());
		    		}
					if(mdto != null && mdto.getRecipient() != null) {
						recipient.setEmailCanOpen(true);
					}
					else {
						recipient.setEmailCanOpen(false);
					}
				}
			}
		}
		// The audit message id reuses the same variable; when both ids are present the audit
		// lookup runs second and its result replaces the quarantine one.
		quarantineLogID = FacesUtils.getParameter("auditLogDetail:messageId");
		// Mirrors the quarantine check with the audit flag: after a failed audit lookup, a request
		// without the audit id leaves the details.
		if ((quarantineLogID==null)&&(fromAudit)){
			//audit log was cleaned, go back to log view page
			this.goToLogView();
			return null;
		}
		if (quarantineLogID!=null){
			BBMessages bbMessages=(BBMessages)FacesUtils.getManagedBean("BBMessages");
			// Here the search params come from the audit list of the same BBMessages bean.
			LogSearchParamsDTO searPar=bbMessages.getAuditLogList().getDataModel().getSp();
			logViewDetailsDTO = logViewPL.getLogViewDetailsDTOForActionAudit(quarantineLogID,searPar);
			if (logViewPL.getUserContext().isFailed())
                UIMessageUtils.readMessagesFromUserContext(logViewPL.getUserContext());
			
			if (logViewDetailsDTO == null) {
				String[] msg = new String[1];
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_no_permission_for_message_log");
				if(!WebMailUtil.ifMessageExist(msg[0]))
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
				fromAudit=true;
				this.goToLogView();
				return null;
			}
			if (logViewDetailsDTO.getRecipients() != null && logViewDetailsDTO.getRecipients().size() > 0) {
				Iterator it = logViewDetailsDTO.getRecipients().iterator();
				while (it.hasNext()) {
					LogViewRecipientDetailsDTO recipient = (LogViewRecipientDetailsDTO) it.next();
					MessageDetailDTO mdto = this.getEmailDTO(recipient.getRecipient(),  recipient.getMessageGuid());
					//set messageGuid to logViewDetailsDTO
					if (recipient.getMessageGuid()!= null && recipient.getMessageGuid().trim().length() > 0)
		    		{
						logViewDetailsDTO.setMessageGUID(recipient.getMessageGuid());
		    		}
					if(mdto != null && mdto.getRecipient() != null) {
						recipient.setEmailCanOpen(true);
					}
					else {
						recipient.setEmailCanOpen(false);
					}
				}
			}
		}
		
		// With cached details, the list parameters are ignored and the cached object is returned
		// unchanged.
		if (logViewDetailsDTO==null){
			//from list page and message view is not deleted
			String logMessageGUID=FacesUtils.getParameter("logMessageGUID");
			Date logDateTime = null;
			
			// Each header value below takes the plain parameter first and the display form's field
			// when that is missing or blank.
			String messageID = FacesUtils.getParameter("messageID");
			if ((messageID==null)||(messageID.trim().length()<=0)){
				//from detail page
				messageID = FacesUtils.getParameter("displayMessageForm:messageID");
			}
			
			String dateTime = FacesUtils.getParameter("dateTime");
			if ((dateTime==null)||(dateTime.trim().length()<=0)){
				//from detail page
				dateTime = FacesUtils.getParameter("displayMessageForm:dateTime");
			}
			// An unparsable date is logged and leaves logDateTime null; the lookup still runs with
			// a null time, and the raw string is still stored on the details later.
			if ((dateTime!=null)&&(dateTime.trim().length()>0)){
				try {
					logDateTime = WebDateUtil.convertStringToDate(dateTime,WebDateUtil.getLongPattern());
				} catch (ParseException e) {
					logger.error("DateTime "+dateTime+" parse exception happen:",e);
					e.printStackTrace();
				}
			}

			String subject = FacesUtils.getParameter("subject");
			if ((subject==null)||(subject.trim().length()<=0)){
				//from detail page
				subject = FacesUtils.getParameter("displayMessageForm:subject");
			}
			String sender = FacesUtils.getParameter("sender");
			if ((sender==null)||(sender.trim().length()<=0)){
				//from detail page
				sender = FacesUtils.getParameter("displayMessageForm:sender");
			}
			String senderIp = FacesUtils.getParameter("senderIp");
			if ((senderIp==null)||(senderIp.trim().length()<=0)){
				//from detail page
				senderIp = FacesUtils.getParameter("displayMessageForm:senderIp");
			}
			String dlpTransaction = FacesUtils.getParameter("dlpTransaction");
			if ((dlpTransaction==null)||(dlpTransaction.trim().length()<=0)){
				//from detail page
				dlpTransaction = FacesUtils.getParameter("displayMessageForm:dlpTransaction");
			}
			// Missing, blank or the literal text "null" all become "0", so the details always
			// carry a transaction value.
			if ((dlpTransaction==null)||(dlpTransaction.trim().length()<=0)||(dlpTransaction.trim().equalsIgnoreCase("null"))){
				dlpTransaction = "0";
			}
			
			LogViewSearchParamsDTO param = new LogViewSearchParamsDTO ();
			//init param.startDate and param.endDate
			try{
				BBLogView bb = (BBLogView)FacesUtils.getManagedBean("BBLogView");
				param.setStartDate(bb.getStartDate());
				param.setEndDate(bb.getEndDate());
			}catch(Throwable e){
				logger.error(e.getMessage(),e);
			}
			
			// The form value replaces a missing GUID, and the warning is logged whether or not the
			// form supplied one.
			if ((logMessageGUID==null)||(logMessageGUID.trim().length()<=0)){
				//from detail page
				logMessageGUID = FacesUtils.getParameter("displayMessageForm:logMessageGUID");
				logger.warn("messageGUID is empty, please check parameters!");
			}
			if (logDateTime==null){
				logger.warn("dateTime parse exception happen, please check parameters!");
			}
			logViewDetailsDTO = logViewPL.getLogViewDetailsDTO(messageID,param,logMessageGUID, logDateTime);
			
			if (logViewPL.getUserContext().isFailed())
                UIMessageUtils.readMessagesFromUserContext(logViewPL.getUserContext());
			
			// Nothing is stamped when the lookup returns null, and that null is returned.
			if (logViewDetailsDTO != null) {

			    if (logViewDetailsDTO.getRecipients() != null && logViewDetailsDTO.getRecipients().size() > 0) {
			    	Iterator it = logViewDetailsDTO.getRecipients().iterator();
				    while (it.hasNext()) {
					    LogViewRecipientDetailsDTO recipient = (LogViewRecipientDetailsDTO) it.next();
					    MessageDetailDTO mdto = this.getEmailDTO(recipient.getRecipient(),  recipient.getMessageGuid());
					    //set messageGuid to logViewDetailsDTO
					    if (recipient.getMessageGuid()!= null && recipient.getMessageGuid().trim().length() > 0)
			    		{
			    			logViewDetailsDTO.setMessageGUID(recipient.getMessageGuid());
			    		}
					    if(mdto != null && mdto.getRecipient() != null) {
						    recipient.setEmailCanOpen(true);
					    }
					    else {
						    recipient.setEmailCanOpen(false);
					    }
				    }
			    }

				// messageID must parse as a long whenever details come back; a null or non-numeric
				// id throws NumberFormatException here. The request's header values then overwrite
				// what the lookup returned, and the parsed time does so only when it exists.
				logViewDetailsDTO.setMsgID(Long.parseLong(messageID));
				if (logDateTime !=null)
					logViewDetailsDTO.setDateTime(logDateTime);
				logViewDetailsDTO.setDateTimeStr(dateTime);
				logViewDetailsDTO.setSubject(subject);
				logViewDetailsDTO.setSender(sender);
				logViewDetailsDTO.setSenderIp(senderIp);
				logViewDetailsDTO.setDlpTransaction(dlpTransaction);
			}
		}
		return logViewDetailsDTO;
	}
    
    // Asks logViewPL for a quarantine message id and a device id by GUID and recipient, then loads
    // that message's details. Returns null when either id is null or empty, and on any Throwable,
    // which is logged; a failure for one recipient therefore only marks that recipient as not
    // openable.
    private MessageDetailDTO getEmailDTO(String recipient, String messageGUID) {
        
        MessageDetailDTO mdto = null;
        
        try {
            // Index 0 is read as the message id and index 1 as the device id; an array shorter
            // than two lands in the catch and yields null.
            String [] retValue = logViewPL.getQuarantineMessageID(messageGUID, recipient);

			String messageId = retValue[0];
            String deviceID = retValue[1];
            
            if(messageId == null || messageId.equals("") ||
            		deviceID == null || deviceID.equals("")) {
            	logger.info("message Id or device id is null, don't need to display view link");
            	return null;
            }
            
            // The quarantine address is chosen from the device id before the detail lookup, which
            // passes an empty queue name and no recipient id.
            CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceID);
            mdto = this.getMessagePL().getMessageDetailDTO("", null, messageId);
        }
        catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        
        return mdto;
    }
	
	public void setLogViewDetailsDTO(LogViewDetailsDTO logViewDetailsDTO) {
		this.logViewDetailsDTO = logViewDetailsDTO;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

    private String containerTitleKey = "";

    // Target of forwardMessages; it must be non-blank and pass ValidateUtils.isValidEmailGroup
    // before anything is sent.
    private String forwardToAddress = "";

    // Message-list search params, created lazily by getSearchParams and set to null by clean().
    // Several listeners read the field directly and need it created first.
    private MessageSearchParamsDTO searchParams;
    // Log-list search params, created lazily by getLogSearchParams. clean() keeps them, so sort,
    // range and page survive it.
    private LogViewSearchParamsDTO logSearchParams;
    // Set only through its setter; getLogViewDetailsDTO, getLogViewDataModel and isMessageReadOnly
    // use it without null checks.
    private LogViewPL logViewPL;
    // Set only through its setter; every queue action, the detail lookups and getUserContext use
    // it without null checks.
    private LogViewMessagePL messagePL;
    // Set only through its setter; listMessage, the message scroller, row lookup and message
    // navigation dereference it.
    private MessageDataModel messageDataModel;
    // Set only through its setter; the deferral paths dereference it without null checks.
    private DeferralMessageDataModel deferralMessageDataModel;

    // Recreated lazily by getLogViewDataModel after clean() sets it to null. The export and the
    // "last" page choice read the field directly.
    private LogViewDataModel logViewDataModel;

    // Raw list of SelectItem entries, filled once by initSystemLogTypeList.
    private List systemLogTypeList = new ArrayList();

    public void setLogViewDataModel(LogViewDataModel logViewDataModel) {
        this.logViewDataModel = logViewDataModel;
    }

    public LogViewPL getLogViewPL() {
        return logViewPL;
    }

    public void setLogViewPL(LogViewPL logViewPL) {
        this.logViewPL = logViewPL;
    }

    // Copied by displayMessage from the data model of the queue being displayed.
    private int totalMessageCount = 0;

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setTotalMessageCount(int totalMessageCount) {
        this.totalMessageCount = totalMessageCount;
    }

    // The message shown on the detail page; prevMessage, nextMessage and the text/html switches
    // need it non-null.
    private MessageDetailDTO messageDetailDTO = null;

    // Holds the id of the last tab component clicked; it starts at "audit".
    private String selectedLogTabId = "audit";
    
    // Passed unchanged to logViewDataModel.getDataByRange by the export listener.
    private String exportRange;

    public String getExportRange() {
        return exportRange;
    }

    public void setExportRange(String exportRange) {
        this.exportRange = exportRange;
    }

    public String getSelectedLogTabId() {
        return selectedLogTabId;
    }

    public void setSelectedLogTabId(String selectedLogTabId) {
        this.selectedLogTabId = selectedLogTabId;
    }

    /**
     * Default constructor.
     */
    public BBLogViewDetails() {

    }

    public String getContainerTitleKey() {
        return containerTitleKey;
    }

    public void setContainerTitleKey(String containerTitleKey) {
        this.containerTitleKey = containerTitleKey;
    }

    public String getForwardToAddress() {
        return forwardToAddress;
    }

    public void setForwardToAddress(String forwardToAddress) {
        this.forwardToAddress = forwardToAddress;
    }

    public DeferralMessageDataModel getDeferralMessageDataModel() {
        return deferralMessageDataModel;
    }

    public void setDeferralMessageDataModel(DeferralMessageDataModel deferralMessageDataModel) {
        this.deferralMessageDataModel = deferralMessageDataModel;
    }

    public MessageDetailDTO getMessageDetailDTO() {
        return messageDetailDTO;
    }

    public void setMessageDetailDTO(MessageDetailDTO messageDetailDTO) {
        this.messageDetailDTO = messageDetailDTO;
    }

    public List getSystemLogTypeList() {
        return systemLogTypeList;
    }

    public void setSystemLogTypeList(List systemLogTypeList) {
        this.systemLogTypeList = systemLogTypeList;
    }

    // Lazy creation means callers of this getter never see null; code that reads the field
    // directly does not get that guarantee.
    public LogViewSearchParamsDTO getLogSearchParams() {
        if (logSearchParams == null) {
            logSearchParams = new LogViewSearchParamsDTO();
        }
        return logSearchParams;
    }

    public void setLogSearchParams(LogViewSearchParamsDTO logSearchParams) {
        this.logSearchParams = logSearchParams;
    }

    // The first call of a request is treated as a sort click; later calls in the same request
    // leave the sort state. When the sortField parameter equals the current field, the direction
    // flips. A missing parameter counts as the empty field name and never flips the direction. A
    // new field always starts descending.
    public LogViewDataModel getLogViewDataModel() {
        // Called only for its side effect: the date recalculation below dereferences the field,
        // which must exist first.
        this.getLogSearchParams();
        // The date window is recomputed on every call, even when the sort is not applied; its
        // result is ignored, so a reversed custom range only adds an error message.
        calculateLogSearchParamStartEndDate();
        String sortField = FacesUtils.getParameter("sortField");
        if (sortField == null) {
            sortField = "";
        }
        Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
        // Map.put returns the previous value, so only the first call in a request sees null.
        if (requestMap.put("BBLogViewDetails.sortApplied", Boolean.TRUE) == null) {
            if (sortField.length() > 0 && sortField.equals(logSearchParams.getSortField())) {
            	logSearchParams.setDescending(!logSearchParams.isDescending());
            } else {
            	logSearchParams.setSortField(sortField);
            	logSearchParams.setDescending(true);
            }
        }
        if (logViewDataModel == null) {
            logViewDataModel = new LogViewDataModel();
        }
        // Both are set again on every call, so a model kept across requests always reads the
        // current logViewPL and params.
        logViewDataModel.setPl(logViewPL);
        logViewDataModel.setSp(logSearchParams);
        return logViewDataModel;
    }

    public MessageDataModel getMessageDataModel() {
        return messageDataModel;
    }

    public void setMessageDataModel(MessageDataModel messageDataModel) {
        this.messageDataModel = messageDataModel;
    }

    public MessageSearchParamsDTO getSearchParams() {
        if (searchParams == null) {
            searchParams = new MessageSearchParamsDTO();
        }
        return searchParams;
    }

    public void setSearchParams(MessageSearchParamsDTO searchParams) {
        this.searchParams = searchParams;
    }

	public boolean validateItem(MessageDTO currentItem) {

		return true;

	}

    // Each menu getter looks up a managed bean by name on every call; nothing is cached here.
    public ButtonMenu getUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils
                .getManagedBean("upQuarantineMessagesButtonMenu");
    }

    public ButtonMenu getDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils
                .getManagedBean("downQuarantineMessagesButtonMenu");
    }

    public ButtonMenu getDisplayMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils
                .getManagedBean("displayMessagesButtonMenu");
    }

    public ButtonMenu getDeferralUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils
                .getManagedBean("upDeferralMessagesButtonMenu");
    }

    public ButtonMenu getDeferralDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils
                .getManagedBean("downDeferralMessagesButtonMenu");
    }

    public ButtonMenu getDeferralDisplayMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils
                .getManagedBean("deferralDisplayMessagesButtonMenu");
    }

    // Takes the queue name first from a plain parameter, then from the list form, then from the
    // display form. Only the plain parameter stores the queue and, when it differs ignoring case,
    // resets the params and returns both data models to page 1; the form values only set the
    // new-search flag. It then runs any pending list action and navigates to the queue's list
    // page.
    public String listMessage() {
        String queueName = FacesUtils.getParameter("queueName");
        this.getSearchParams();
        if (queueName != null && queueName.length() > 0) {
            if (!queueName.equalsIgnoreCase(searchParams.getQueue())) {
                searchParams.setNewSearch(true);
                this.searchParams.initParams();
                // Both data models must already be set, since a queue change touches both.
                this.getMessageDataModel().setCurrPage(1);
                this.getDeferralMessageDataModel().setCurrPage(1);
            } else {
                searchParams.setNewSearch(false);
            }
            // Stored even when equal ignoring case, so the stored value takes the new spelling.
            searchParams.setQueue(queueName);
        } else {
            queueName = FacesUtils.getParameter("messagesList:queueName");
            if (queueName != null && queueName.length() > 0) {
                if (!queueName.equalsIgnoreCase(searchParams.getQueue())) {
                    searchParams.setNewSearch(true);
                } else {
                    searchParams.setNewSearch(false);
                }
            } else {
                queueName = FacesUtils.getParameter("displayMessageForm:queueName");
                if (queueName != null && queueName.length() > 0) {
                    if (!queueName.equalsIgnoreCase(searchParams.getQueue())) {
                        searchParams.setNewSearch(true);
                    } else {
                        searchParams.setNewSearch(false);
                    }
                }
            }
        }
        processMessageFromListPage();
        return goToMessageListPage();
    }

    //make sure the correct listing your coming from shows up on the menu
    private void forceAddPageToBreadCrumbsStack (String linkText) {
    	// Always asks the breadcrumb bean to push the current page; a non-empty text also replaces
    	// the page title in the trail. linkText must not be null.
    	BBBreadCrumbsTrace bbBreadCrumbsTrace = (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
    	bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
    	if (linkText.length() > 0) {
    		bbBreadCrumbsTrace.setPostResourceBundleKeyData(linkText);// this data will override the standard page title and will be displayed in the breadcrumb
        	bbBreadCrumbsTrace.setDisplayTitleType(BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY);
    	}
    }
    
    // Maps the stored queue, ignoring case, to a navigation outcome, with "listMessagesPage" for
    // any other or null queue; for example "SPAM" gives "spamMessagesPage". searchParams must be
    // non-null.
    private String goToMessageListPage() {
        String ret = "listMessagesPage";

        if ("quarantine".equalsIgnoreCase(this.searchParams
                .getQueue())) {
            ret = "isolatedMessagesPage";
        } else if ("virus".equalsIgnoreCase(this.searchParams
                .getQueue())) {
            ret = "virusMessagesPage";
        } else if ("spam".equalsIgnoreCase(this.searchParams
                .getQueue())) {
            ret = "spamMessagesPage";
        } else if ("deferral".equalsIgnoreCase(this.searchParams
                .getQueue())) {
            ret = "deferredMessagesPage";
        }

        // Unlike the log list there is no per-request guard: every call with the same sortField
        // flips the direction again, and a new or missing field resets it to descending.
        String sortField = FacesUtils.getParameter("sortField");
        if (sortField == null) {
            sortField = "";
        }
        if (sortField.length() > 0 && sortField.equals(searchParams.getSortField())) {
            searchParams.setDescending(!searchParams.isDescending());
        } else {
            searchParams.setSortField(sortField);
            searchParams.setDescending(true);
        }

        if ("deferral".equalsIgnoreCase(this.searchParams.getQueue())){
            this.initDeferralMessageDataModel();
        } else {
            // For other queues the model is handed the params only when the dates check out, so a
            // reversed custom range skips that step.
            boolean calOK=this.calculateMessageSearchParamStartEndDate();
            if (calOK){
                messageDataModel.setSp(searchParams);
            }
        }

        return ret;
    }
    
    // deferralMessageDataModel must be set; the deferral list gets the params without any date
    // recalculation.
    public void initDeferralMessageDataModel() {

        deferralMessageDataModel.setSp(searchParams);
    }

    // The clicked component's JSF id is stored as the selected tab id.
    public void logTabChangeListener(ActionEvent event) {
        UIComponent uic = event.getComponent();
        String uidId = uic.getId();
        this.setSelectedLogTabId(uidId);
    }

    /**
     * init system log type list
     */
    public void initSystemLogTypeList() {
        // Builds the filter choices only while the list is empty: an "All" entry with value ""
        // first, then one entry per system type labelled with its name and valued with its id as a
        // string. Example: a single type with id 3 gives the values "" and "3". messagePL is
        // queried on every call, even after the list is built, and a null or empty result leaves
        // only "All".
        List<SystemTypeDTO> tmpList = messagePL.getSystemTypeDTO();

        if (systemLogTypeList.size() == 0) {
            SelectItem item = new SelectItem();
            item.setLabel("All");
            item.setValue("");

            systemLogTypeList.add(item);
            if (tmpList != null && tmpList.size() > 0) {
                int size = tmpList.size();
                for (int i = 0; i < size; i++) {
                    SystemTypeDTO tmp = tmpList.get(i);
                    item = new SelectItem();
                    item.setLabel(tmp.getSystemType());
                    item.setValue(String.valueOf(tmp.getSystemTypeId().intValue()));

                    systemLogTypeList.add(item);
                }
            }
        }
    }

    public UserContext getUserContext() {
        // Reads messagePL's user context, not the logViewPL one used by the detail lookups.
        return getMessagePL().getUserContext();
    }

    public MessageDTO findItemById(Long id) {
        throw new UnsupportedOperationException();
    }

    public MessageDTO getNewItem() {
        throw new UnsupportedOperationException();
    }

    public void deleteItem(MessageDTO item) {
        throw new UnsupportedOperationException();
    }

	public void refreshList() {
		//Not used by this BB
	}

    // Fastforward and fastrewind move only the search params by one page, with no bounds. First,
    // last and numbered pages also set the data model. Each getLogViewDataModel() call here also
    // runs its date recalculation, and the request's first one its sort toggle. "last" reads the
    // logViewDataModel field directly, so that field must be non-null. Any other value must be
    // numeric, or it throws NumberFormatException.
    public void logViewScrollerListener(DataScrollerEvent event) {
    	getLogSearchParams().setPageTurning(true);
        getLogSearchParams().setLogViewChange(true);
        String pageCount = event.getNewScrolVal().toString();
        if ("fastforward".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(getLogSearchParams()
                    .getCurrentPage() + 1);
        } else if ("last".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(logViewDataModel.getTotalPage());
            getLogViewDataModel().setCurrPage(logViewDataModel.getTotalPage());
        } else if ("first".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(1);
            getLogViewDataModel().setCurrPage(1);
        } else if ("fastrewind".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(getLogSearchParams()
                    .getCurrentPage() - 1);
        } else {
            getLogSearchParams().setCurrentPage(Integer.parseInt(pageCount));
            getLogViewDataModel().setCurrPage(Integer.parseInt(pageCount));
        }
    }
    // Only "last", "first" and page numbers move the deferral model; "fastforward" and
    // "fastrewind" change nothing here. deferralMessageDataModel must be set, and any other value
    // must be numeric or Integer.parseInt throws NumberFormatException.
    public void deferralMessageScrollerListener(DataScrollerEvent event) {
        String pageCount = event.getNewScrolVal().toString();
        if ("fastforward".equals(pageCount)) {
            ;
        } else if ("last".equals(pageCount)) {
            this.getDeferralMessageDataModel().setCurrPage(deferralMessageDataModel.getTotalPage());
        } else if ("first".equals(pageCount)) {
            this.getDeferralMessageDataModel().setCurrPage(1);
        } else if ("fastrewind".equals(pageCount)) {
            ;
        } else {
            this.getDeferralMessageDataModel().setCurrPage(Integer.parseInt(pageCount));
        }
    }
    // Same paging rules for the message model, after clearing the new-search flag; searchParams
    // must be non-null.
    public void scrollerListener(DataScrollerEvent event) {
        searchParams.setNewSearch(false);
        String pageCount = event.getNewScrolVal().toString();
        if ("fastforward".equals(pageCount)) {
            ;
        } else if ("last".equals(pageCount)) {
            this.getMessageDataModel().setCurrPage(messageDataModel.getTotalPage());
        } else if ("first".equals(pageCount)) {
            this.getMessageDataModel().setCurrPage(1);
        } else if ("fastrewind".equals(pageCount)) {
            ;
        } else {
            this.getMessageDataModel().setCurrPage(Integer.parseInt(pageCount));
        }
    }

    // Calculate start date and end date
    // Range value day, week, month: compute start date and end date, disable
    // them
    // Range value custom: rang turn to enable status
    public boolean calculateMessageSearchParamStartEndDate() {

    	boolean ret = true;
    	
        // Dates are disabled for every mode except custom; an unknown or null range only sets this
        // flag and returns true.
        searchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        // The start date must be non-null, since Calendar.setTime throws NullPointerException on
        // null. The calendar uses the default time zone and locale.
        calendar.setTime(searchParams.getStartDate());
        // Subtracts hour, minute and second but keeps the milliseconds: a start of 14:35:20.500
        // becomes 00:00:00.500 and the end 23:59:59.500 of the same day.
        if ("day".equalsIgnoreCase(searchParams.getRange())) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
            calendar.add(Calendar.MINUTE, 0 - minute);
            calendar.add(Calendar.SECOND, 0 - second);

            searchParams.setStartDate(calendar.getTime());

            calendar.add(Calendar.HOUR_OF_DAY, 23);
            calendar.add(Calendar.MINUTE, 59);
            calendar.add(Calendar.SECOND, 59);
            searchParams.setEndDate(calendar.getTime());
        } else if ("week".equalsIgnoreCase(searchParams.getRange())) {
            // Moves back to the day whose DAY_OF_WEEK is 1, Calendar's Sunday, keeping the time of
            // day; the end is exactly one week later. Example: a Wednesday, day 4, moves back
            // three days.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DAY_OF_WEEK, 0 - dayOfWeek + 1);

            searchParams.setStartDate(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);

            searchParams.setEndDate(calendar.getTime());
        } else if ("month".equalsIgnoreCase(searchParams.getRange())) {
            // Moves to day 1 of the month at the same time of day; the end is day 1 of the next
            // month at that time.
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH, 0 - dayOfMonth + 1);

            searchParams.setStartDate(calendar.getTime());
            calendar.add(Calendar.MONTH, 1);
            searchParams.setEndDate(calendar.getTime());
        } else if ("custom".equalsIgnoreCase(searchParams.getRange())) {
            searchParams.setDisableDate(false);
            // Both dates must be non-null here. The start is cut to its midnight as in day mode,
            // and the end moves to the next day and back to that day's midnight minus one second.
            // Example: an end of 10:15:30 on the 5th becomes 23:59:59 on the 5th, milliseconds
            // kept.
            if (searchParams.getStartDate().getTime() <= searchParams
                    .getEndDate().getTime()) {
                // make sure start date is the first millisecond of this day,
                // end
                // date is the last millisecond of the day
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
                calendar.add(Calendar.MINUTE, 0 - minute);
                calendar.add(Calendar.SECOND, 0 - second);
                searchParams.setStartDate(calendar.getTime());
                calendar.setTime(searchParams.getEndDate());
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                second = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
                calendar.add(Calendar.MINUTE, 0 - minute);
                calendar.add(Calendar.SECOND, 0 - second - 1);
                searchParams.setEndDate(calendar.getTime());
                // if startDate > endDate, message error
            } else if (searchParams.getStartDate().getTime() > searchParams.getEndDate().getTime()) {
            	
                // A reversed range adds the error unless WebMailUtil.ifMessageExist reports its
                // text, and returns false without changing either date.
                String[] msg = new String[1];
                msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
				if(!WebMailUtil.ifMessageExist(msg[0]))
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                ret = false;
            }
        }
        return ret;
    }

    // Same rules as the message-list version, applied to logSearchParams; the field is read
    // directly, so it must already exist.
    public boolean calculateLogSearchParamStartEndDate() {
    	boolean ret = true;
    	
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(logSearchParams.getStartDate());
        if ("day".equalsIgnoreCase(logSearchParams.getRange())) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
            calendar.add(Calendar.MINUTE, 0 - minute);
            calendar.add(Calendar.SECOND, 0 - second);

            logSearchParams.setStartDate(calendar.getTime());

            calendar.add(Calendar.HOUR_OF_DAY, 23);
            calendar.add(Calendar.MINUTE, 59);
            calendar.add(Calendar.SECOND, 59);
            logSearchParams.setEndDate(calendar.getTime());
        } else if ("week".equalsIgnoreCase(logSearchParams.getRange())) {
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DAY_OF_WEEK, 0 - dayOfWeek + 1);

            logSearchParams.setStartDate(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);

            logSearchParams.setEndDate(calendar.getTime());
        } else if ("month".equalsIgnoreCase(logSearchParams.getRange())) {
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH, 0 - dayOfMonth + 1);

            logSearchParams.setStartDate(calendar.getTime());
            calendar.add(Calendar.MONTH, 1);
            logSearchParams.setEndDate(calendar.getTime());
        } else if ("custom".equalsIgnoreCase(logSearchParams.getRange())) {
            logSearchParams.setDisableDate(false);
            if (logSearchParams.getStartDate().getTime() <= logSearchParams
                    .getEndDate().getTime()) {
                // make sure start date is the first millisecond of this day,
                // end
                // date is the last millisecond of the day
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
                calendar.add(Calendar.MINUTE, 0 - minute);
                calendar.add(Calendar.SECOND, 0 - second);
                logSearchParams.setStartDate(calendar.getTime());
                calendar.setTime(logSearchParams.getEndDate());
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                second = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
                calendar.add(Calendar.MINUTE, 0 - minute);
                calendar.add(Calendar.SECOND, 0 - second - 1);
                logSearchParams.setEndDate(calendar.getTime());
                // if startDate > endDate, message error
            } else if (logSearchParams.getStartDate().getTime() > logSearchParams.getEndDate().getTime()) {
                String[] msg = new String[1];
                msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
				if(!WebMailUtil.ifMessageExist(msg[0]))
					FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                ret = false;
            }
        }
        return ret;
    }

    // Recomputes the message-list window after a range change; searchParams must be non-null.
    public void rangeChangeListener(ActionEvent event) {
        this.calculateMessageSearchParamStartEndDate();
    }

    // Order matters: getLogViewDataModel also recalculates the dates and may toggle the sort, then
    // both page numbers reset to 1 and the rows per page are copied from the model into the
    // params; the final recalculation uses the new range.
    public void logRangeChangeListener(ActionEvent event) {
    	getLogSearchParams().setPageTurning(false);
        getLogSearchParams().setLogViewChange(true);
        getLogViewDataModel().setCurrPage(1);
        getLogSearchParams().setCurrentPage(1);
        getLogSearchParams().setRowsPerPage(getLogViewDataModel().getRowsPerpage());
        this.calculateLogSearchParamStartEndDate();
    }

    // Clears the new-search flag and recomputes the dates; the page size itself is not set here.
    public void perPageChangeListener(ActionEvent event) {
        searchParams.setNewSearch(false);
        this.calculateMessageSearchParamStartEndDate();
    }

    // Reads logSearchParams directly, so the field must exist before this listener fires.
    public void systemLogTypeChangeListener(ActionEvent event) {
        logSearchParams.setNewSearch(false);
        this.calculateLogSearchParamStartEndDate();
    }

    // when click next date button, add startDate and endDate, set them to param
    public void nextDateListener(ActionEvent event) {
        // Only the start date moves; the recalculation below rebuilds the end from it except in
        // custom mode, where the end stays. Example: custom 1st to 5th becomes 2nd to 5th, and on
        // the fifth click the start passes the end and the error appears.
        searchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(searchParams.getStartDate());
        if ("day".equalsIgnoreCase(searchParams.getRange())) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } else if ("week".equalsIgnoreCase(searchParams.getRange())) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        } else if ("month".equalsIgnoreCase(searchParams.getRange())) {
            calendar.add(Calendar.MONTH, 1);
        } else if ("custom".equalsIgnoreCase(searchParams.getRange())) {
            searchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        searchParams.setStartDate(calendar.getTime());

        this.calculateMessageSearchParamStartEndDate();
    }

    // Steps the start back one unit; in custom mode the range widens by a day at its start, so
    // this step never reverses a valid range.
    public void prevDateListener(ActionEvent event) {
        searchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(searchParams.getStartDate());
        if ("day".equalsIgnoreCase(searchParams.getRange())) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        } else if ("week".equalsIgnoreCase(searchParams.getRange())) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        } else if ("month".equalsIgnoreCase(searchParams.getRange())) {
            calendar.add(Calendar.MONTH, -1);
        } else if ("custom".equalsIgnoreCase(searchParams.getRange())) {
            searchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }

        searchParams.setStartDate(calendar.getTime());
        this.calculateMessageSearchParamStartEndDate();
    }

    // when click next date button, add startDate and endDate, set them to param
    public void nextLogDateListener(ActionEvent event) {
        // Same stepping as the message list, on logSearchParams, which must already exist.
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(logSearchParams.getStartDate());
        if ("day".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } else if ("week".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        } else if ("month".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.MONTH, 1);
        } else if ("custom".equalsIgnoreCase(logSearchParams.getRange())) {
            logSearchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        logSearchParams.setStartDate(calendar.getTime());

        this.calculateLogSearchParamStartEndDate();
    }

    public void prevLogDateListener(ActionEvent event) {
        // Same backward stepping as prevDateListener, on logSearchParams, which must already
        // exist.
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(logSearchParams.getStartDate());
        if ("day".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        } else if ("week".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        } else if ("month".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.MONTH, -1);
        } else if ("custom".equalsIgnoreCase(logSearchParams.getRange())) {
            logSearchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }

        logSearchParams.setStartDate(calendar.getTime());
        this.calculateLogSearchParamStartEndDate();
    }

    // Returns true to keep the user on the current page, which happens when nothing is selected or
    // messagePL returns error text. The deferral queue, matched with case, acts on message ids;
    // every other queue acts on recipient ids.
    private boolean deliverMessage() {
        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);

        String ret = null;
        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) {
            ifParamValid = this.ifParamValid(messageIds);
            if (ifParamValid) {
                ret = this.getMessagePL().deliverMessage(messageIds, queueName);
            }
        } else {
            ifParamValid = this.ifParamValid(rcptIds);
            if (ifParamValid) {
                ret = this.getMessagePL().deliverMessage(rcptIds, queueName);
            }
        }
        String messageKey = "success.webmail.release";
        return ifStayCurrPage(ifParamValid, ret, messageKey); 
    }

    // Each value falls back from the list form to the display form to the forward panel when
    // missing or empty. The list always holds queue name, message ids and recipient ids in that
    // order, and any of them may be null.
    private List<String> getReqParameter() {
        List<String> ret = new ArrayList<String>();

        String queueName = FacesUtils.getParameter("messagesList:queueName");
        if (queueName == null || queueName.length() == 0) {
            queueName = FacesUtils.getParameter("displayMessageForm:queueName");
        }
        if (queueName == null || queueName.length() == 0) {
            queueName = FacesUtils.getParameter("forwardPanelForm:queueName");
        }

        String messageIds = FacesUtils.getParameter("messagesList:checkedWebMailIds");
        if (messageIds == null || messageIds.length() == 0) {
            messageIds = FacesUtils.getParameter("displayMessageForm:messageIds");
        }
        if (messageIds == null || messageIds.length() == 0) {
            messageIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailIds");
        }

        String rcptIds = FacesUtils.getParameter("messagesList:checkedWebMailRcptIds");
        if (rcptIds == null || rcptIds.length() == 0) {
            rcptIds = FacesUtils.getParameter("displayMessageForm:recipientIds");
        }
        if (rcptIds == null || rcptIds.length() == 0) {
            rcptIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailRcptIds");
        }

        ret.add(queueName);
        ret.add(messageIds);
        ret.add(rcptIds);

        return ret;
    }

    // Checks run in order: a selection for the queue, a non-blank address, then a valid address
    // group; the first failure adds its message and returns without forwarding. Non-empty text
    // from messagePL is shown as an error, otherwise the success message is added.
    public void forwardMessages(ActionEvent event) {
        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);

        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) {
            ifParamValid = this.ifParamValid(messageIds);
        } else {
            ifParamValid = this.ifParamValid(rcptIds);
        }
        if (!ifParamValid) {
            return;
        }

        String[] msg = new String[1];
        // This label is the argument to both address error messages and is overwritten with the
        // error text if forwarding fails.
        msg[0] = "Forward To Email";
        if(ValidateUtils.isBlank(forwardToAddress)) {

            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_blank2", msg, null);
            return ;
        }
        else if(!ValidateUtils.isValidEmailGroup(forwardToAddress)) {

            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_multy_email_format1", msg, null);
            return ;
        }


        String ret = null;
        // As in the selection check, the deferral queue forwards message ids and every other queue
        // forwards recipient ids.
        if ("deferral".equals(queueName)) {
            ret = this.getMessagePL().forwardMessage(messageIds, queueName, forwardToAddress);
        } else {
            ret = this.getMessagePL().forwardMessage(rcptIds, queueName, forwardToAddress);
        }
        if (ret != null && ret.length() > 0) {
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
        } else {
            String messageKey = "success.webmail.forward";
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
        }
    }

    // Same selection rules and return value as deliverMessage, with the reprocess call and its
    // success key.
    private boolean reprocessMessage() {
        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);

        String ret = null;
        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) {
            ifParamValid = this.ifParamValid(messageIds);
            if (ifParamValid) {
                ret = this.getMessagePL().reprocessMessage(messageIds, queueName);
            }
        } else {
            ifParamValid = this.ifParamValid(rcptIds);
            if (ifParamValid) {
                ret = this.getMessagePL().reprocessMessage(rcptIds, queueName);
            }
        }
        String messageKey = "success.webmail.reprocess";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }
    
    // Reads the logViewDataModel field directly, so the log list must have been built before; the
    // rows for exportRange become an HTML table written as auditLog.html in UTF-8. Each row's date
    // string is formatted and stored back on its DTO before being written. Subject, sender and
    // recipient go through escapeHtml, while id, policy type and status are appended as they are.
    public void exportAuditLogListener(ActionEvent event) throws CloneNotSupportedException, IOException {
        
        List<LogViewDTO> adList = this.logViewDataModel.getDataByRange(this.exportRange);

        StringBuffer dataSB = new StringBuffer();
        dataSB.append("<table border=1 width=100%>");
        dataSB.append("<tr>");
        dataSB.append("<td>Date Time</td><td>Message ID</td><td>Subject</td><td>Sender</td><td>Recipient</td><td>Policy Type</td><td>Status</td>");
        dataSB.append("</tr>");
        
        int size = adList.size();
        for (int i = 0; i < size; i++)
        {
            LogViewDTO adto = adList.get(i);
                
            String dateTimeStr = WebDateUtil.formatByLongPattern(adto.getDateTime());
            adto.setDateTimeStr(dateTimeStr);
            dataSB.append("<tr><td>");
            
            dataSB.append(adto.getDateTimeStr());
            dataSB.append("</td><td>");
            dataSB.append(adto.getMsgID());
            dataSB.append("</td><td>");
            dataSB.append(escapeHtml(adto.getSubject()));
            dataSB.append("</td><td>");
            dataSB.append(escapeHtml(adto.getSender()));
            dataSB.append("</td><td>");
            dataSB.append(escapeHtml(adto.getRecipient()));
            dataSB.append("</td><td>");
            dataSB.append(adto.getPolicyType());
            dataSB.append("</td><td>");
            dataSB.append(adto.getStatus());
            dataSB.append("</td></tr>");
        }
        
        dataSB.append("</table>");
        WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8", "auditLog.html");
        
    }

    // escape text taken from mail headers before writing it into the exported html
    private static String escapeHtml(Object value) {
        // The ampersand is replaced first so that entities produced by later replacements are not
        // escaped again. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null value
        // is written as the text "null". Single quotes are left unchanged.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Same selection rules and return value as deliverMessage, with the delete call and its
    // success key.
    private boolean deleteMessage() {
        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);

        String ret = null;
        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) {
            ifParamValid = this.ifParamValid(messageIds);
            if (ifParamValid) {
                ret = this.getMessagePL().deleteMessage(messageIds, queueName);
            }
        } else {
            ifParamValid = this.ifParamValid(rcptIds);
            if (ifParamValid) {
                ret = this.getMessagePL().deleteMessage(rcptIds, queueName);
            }
        }
        String messageKey = "success.webmail.delete";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Same selection rules and return value as deliverMessage, with the permit call and its
    // success key.
    private boolean permitMessage() {
        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);

        String ret = null;
        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) {
            ifParamValid = this.ifParamValid(messageIds);
            if (ifParamValid) {
                ret = this.getMessagePL().permitMessage(messageIds, queueName);
            }
        } else {
            ifParamValid = this.ifParamValid(rcptIds);
            if (ifParamValid) {
                ret = this.getMessagePL().permitMessage(rcptIds, queueName);
            }
        }
        String messageKey = "success.webmail.permitlist";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Same selection rules and return value as deliverMessage, with the block call and its success
    // key.
    private boolean blockMessage() {
        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);

        String ret = null;
        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) {
            ifParamValid = this.ifParamValid(messageIds);
            if (ifParamValid) {
                ret = this.getMessagePL().blockMessage(messageIds, queueName);
            }
        } else {
            ifParamValid = this.ifParamValid(rcptIds);
            if (ifParamValid) {
                ret = this.getMessagePL().blockMessage(rcptIds, queueName);
            }
        }
        String messageKey = "success.webmail.blocklist";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // No valid selection gives true with no further message; a valid selection gives true only
    // when addProcessMessage saw error text. Example: valid ids with "" back from messagePL give
    // false, so the detail page moves to the list.
    private boolean ifStayCurrPage(boolean ifParamValid, String msg,
            String messageKey) {
        boolean tmpStayCurrPage = false;
        if (ifParamValid) {
            tmpStayCurrPage = this.addProcessMessage(msg, messageKey);
        }
        boolean stayCurrPage = false;
        if ((!ifParamValid) || (tmpStayCurrPage)) {
            stayCurrPage = true;
        }
        return stayCurrPage;
    }

    // Reads the queue only from the list form; only error text is reported, and success adds no
    // message.
    private void emptyMessages() {
        String queueName = FacesUtils.getParameter("messagesList:queueName");
        String ret = this.getMessagePL().emptyMessages(queueName);
        if (ret != null && ret.length() > 0) {
            String[] msg = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
        }
    }

    // The pending detail action runs first, and when it reports success the user goes to the list
    // page instead. Otherwise, with a queue name and a recipient or message id, the message is
    // reloaded, stamped with the request values and stored even if it carries an error text;
    // without them the previous detail stays. A request with no action counts as staying.
    public String displayMessage() {
        boolean stayInDetailPage = this.processMessageFromDetailPage();
        if (!stayInDetailPage) {
            return goToMessageListPage();
        }
        String ret = "displayMessagePage";

        String queueName = FacesUtils.getParameter("queueName");
        String recipientId = FacesUtils.getParameter("recipientId");
        String messageId = FacesUtils.getParameter("messageId");
        if ("deferral".equals(queueName)) {
            // The data model for the queue must be set; the count is copied before the lookup.
            this.setTotalMessageCount(deferralMessageDataModel
                    .getTotalMessageCount());
        } else {
            this.setTotalMessageCount(messageDataModel.getTotalMessageCount());
        }

        // Either id is enough; the missing one is passed as null.
        if (queueName != null && (recipientId != null || messageId != null)) {
            MessageDetailDTO mdto = this.getMessagePL()
                    .getMessageDetailDTO(queueName, recipientId, messageId);
            // getMessageDetailDTO must return non-null here. The stored row is the message's
            // position in the current page, or -1.
            mdto.setMessageId(messageId);
            mdto.setRecipientId(recipientId);
            mdto.setType(queueName);
            if (mdto.getErrMessage() != null
                    && mdto.getErrMessage().trim().length() > 0) {
                String[] msg = new String[1];
                msg[0] = mdto.getErrMessage();
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            }
            mdto.setCurrRow(this.getCurrRow(queueName, mdto.getMessageId()));
            this.setMessageDetailDTO(mdto);
        }

        return ret;
    }

    // messageDetailDTO must be non-null. The neighbouring message comes from the search params
    // with the next flag off. If it is not on the current page, the page number drops by one and
    // getData reloads so the row map covers that page, then the row is looked up again and can
    // still be -1. An error text keeps the previous detail.
    public String prevMessage() {
        String ret = "displayMessagePage";
        String messageId = messageDetailDTO.getMessageId();
        messageDetailDTO.getRecipientId();
        String queueName = messageDetailDTO.getType();
        if (messageId != null) {
            searchParams.setNext(false);
            MessageDetailDTO mdto = this.getMessagePL()
                    .getBesidesMessageDetailDTO(searchParams, messageId);
            mdto.setType(queueName);
            if (mdto.getErrMessage() != null
                    && mdto.getErrMessage().trim().length() > 0) {
                String[] msg = new String[1];
                msg[0] = mdto.getErrMessage();
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                return ret;
            }
            mdto.setCurrRow(this.getCurrRow(queueName, mdto.getMessageId()));
            if (mdto.getCurrRow() == -1) {
                // The model is chosen by the search params' queue, while the row lookup uses the
                // detail's type.
                if ("deferral".equals(searchParams.getQueue())) {
                    deferralMessageDataModel.setCurrPage(deferralMessageDataModel.getCurrPage() - 1);
                    deferralMessageDataModel.getData();
                } else {
                    messageDataModel.setCurrPage(messageDataModel.getCurrPage() - 1);
                    messageDataModel.getData();
                }
                mdto.setCurrRow(this.getCurrRow(queueName, mdto.getMessageId()));
            }
            this.setMessageDetailDTO(mdto);
        }
        return ret;
    }

    // Mirror of prevMessage with the next flag on and the page number raised by one when the
    // neighbour is off the current page.
    public String nextMessage() {
        String ret = "displayMessagePage";
        String messageId = messageDetailDTO.getMessageId();
        messageDetailDTO.getRecipientId();
        String queueName = messageDetailDTO.getType();
        if (messageId != null) {
            searchParams.setNext(true);
            MessageDetailDTO mdto = this.getMessagePL()
                    .getBesidesMessageDetailDTO(searchParams, messageId);
            mdto.setType(queueName);
            if (mdto.getErrMessage() != null
                    && mdto.getErrMessage().trim().length() > 0) {
                String[] msg = new String[1];
                msg[0] = mdto.getErrMessage();
                FacesMessageUtil
                        .addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_500_detail", msg, null);
                return ret;
            }

            mdto.setCurrRow(this.getCurrRow(queueName, mdto.getMessageId()));
            if (mdto.getCurrRow() == -1) {
                if ("deferral".equals(searchParams.getQueue())) {
                    deferralMessageDataModel.setCurrPage(deferralMessageDataModel.getCurrPage() + 1);
                    deferralMessageDataModel.getData();
                } else {
                    messageDataModel.setCurrPage(messageDataModel.getCurrPage() + 1);
                    messageDataModel.getData();
                }
                mdto.setCurrRow(this.getCurrRow(queueName, mdto.getMessageId()));
            }
            this.setMessageDetailDTO(mdto);
        }
        return ret;
    }

    // The current page's map is keyed by Long message id with the row as a string. Example: a map
    // of 42 to "3" and the id "42" give 3; an absent or empty entry gives -1, as does a null map.
    // messageId must parse as a long, or Long.valueOf throws NumberFormatException.
    private int getCurrRow(String queueName, String messageId) {
        int ret = -1;
        Map map = null;
        if ("deferral".equals(queueName)) {
            map = getDeferralMessageDataModel().getCurrPageMessageIdRowMap();
        } else {
            map = getMessageDataModel().getCurrPageMessageIdRowMap();
        }
        if (map != null) {
            String currRowStr = (String) map.get(Long.valueOf(messageId));
            if (currRowStr != null && currRowStr.length() > 0) {
                ret = Integer.parseInt(currRowStr);
            }
        }
        return ret;
    }

    // Both switches need messageDetailDTO set and only change its display flag.
    private void showHtmlFormat() {
        this.getMessageDetailDTO().setShowHtmlFormat(true);
    }

    private void showTextFormat() {
        this.getMessageDetailDTO().setShowHtmlFormat(false);
    }

    // Downloads by message ids for every queue, without reading recipient ids; any exception is
    // logged and shown as a warning carrying its message.
    private void downloadFile() {
        FacesContext.getCurrentInstance();

        List<String> paramList = this.getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        try {
            boolean ifParamValid = true;
            ifParamValid = this.ifParamValid(messageIds);
            if (ifParamValid) {
                this.getMessagePL().downloadFile(messageIds, queueName);
            }
        } catch (Exception e) {

        	logger.error(e, e);
            String[] msg = new String[1];
            msg[0] = e.getMessage();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_500_detail", msg, null);
        }

    }

    // Null, empty or whitespace-only input such as "  " adds the nothing-selected warning and
    // returns false.
    private boolean ifParamValid(String param) {
        boolean ret = true;
        if (param == null || param.trim().length() == 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "msg_not_select_any_messages", null, null);
            ret = false;
        }
        return ret;
    }

    // Non-empty text from a messagePL call is shown as an error and keeps the current page; null
    // or empty text counts as success and adds the message for the key.
    private boolean addProcessMessage(String ret, String messageKey) {
        boolean stayCurrPage = false;
        if (ret != null && ret.length() > 0) {
            String[] msg = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            stayCurrPage = true;
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
        }
        return stayCurrPage;
    }

    // The list form's action wins over a plain parameter; matching ignores case, an unknown or
    // missing action does nothing, and each action's stay-on-page result is ignored.
    private void processMessageFromListPage() {
        String actionType = FacesUtils.getParameter("messagesList:actionType");
        if (actionType == null || actionType.length() == 0) {
            actionType = FacesUtils.getParameter("actionType");
            if (actionType == null) {
                actionType = "";
            }
        }
        if (actionType.equalsIgnoreCase("deliver")) {
            this.deliverMessage();
        } else if (actionType.equalsIgnoreCase("delete")) {
            this.deleteMessage();
        } else if (actionType.equalsIgnoreCase("reprocess")) {
            this.reprocessMessage();
        } else if (actionType.equalsIgnoreCase("block")) {
            this.blockMessage();
        } else if (actionType.equalsIgnoreCase("permit")) {
            this.permitMessage();
        } else if (actionType.equalsIgnoreCase("download")) {
            this.downloadFile();
        } else if (actionType.equalsIgnoreCase("empty")) {
            this.emptyMessages();
        }
    }

    // Returns true to stay on the detail page. It starts true, so no action, an unknown action, a
    // download and the text/html switches all stay; the five queue actions stay only on a missing
    // selection or an error. The last three action names are matched with case.
    private boolean processMessageFromDetailPage() {
        boolean goToDetailPage = true;
        String actionType = FacesUtils.getParameter("displayMessageForm:actionType");
        if (actionType == null || actionType.length() == 0) {
            actionType = FacesUtils.getParameter("actionType");
            if (actionType == null) {
                actionType = "";
            }
        }
        if ("deliver".equalsIgnoreCase(actionType)) {
            goToDetailPage = this.deliverMessage();
        } else if ("delete".equalsIgnoreCase(actionType)) {
            goToDetailPage = this.deleteMessage();
        } else if ("reprocess".equalsIgnoreCase(actionType)) {
            goToDetailPage = this.reprocessMessage();
        } else if ("block".equalsIgnoreCase(actionType)) {
            goToDetailPage = this.blockMessage();
        } else if ("permit".equalsIgnoreCase(actionType)) {
            goToDetailPage = this.permitMessage();
        } else if ("download".equals(actionType)) {
            this.downloadFile();
        } else if ("viewText".equals(actionType)) {
            this.showTextFormat();
        } else if ("viewHtml".equals(actionType)) {
            this.showHtmlFormat();
        }

        return goToDetailPage;
    }

    // Sends an attachment chosen by request parameters; any exception is logged, and
    // responseComplete runs in finally so JSF renders no page after it, even on failure.
    public void preDownloadAttachedFile(ActionEvent event) {
        FacesContext context = FacesContext.getCurrentInstance();

        try {

            String queueName = FacesUtils.getParameter("queueName");
            String messageIds = FacesUtils.getParameter("messageId");
            String attachFileName = FacesUtils.getParameter("attachFileName");

            this.getMessagePL().downloadAttachedFile(messageIds, attachFileName, queueName);

        } catch (Exception ex) {
        	logger.error(ex, ex);
            ex.printStackTrace();
        } finally {
            context.responseComplete();
        }
    }

	// Drops the log data model, the message search params and the cached details; the log search
	// params, the other data models and both audit flags stay.
	public void clean() {
		//LogViewDataModel
		logViewDataModel = null;
		//MessageSearchParamsDTO
		searchParams = null;
		//LogViewDetailsDTO
		logViewDetailsDTO = null;
	}
	
	public void cleanDataModel() {
		//not in use
	}

	// Always clears the change-tab flag of the BBMessages bean. Unless fromDisplay is "true" in
	// any case, the cached details and both audit flags are reset so the next getLogViewDetailsDTO
	// starts fresh. It always returns "success".
	public String goToLogViewDetails(){
		BBMessages bb = (BBMessages)FacesUtils.getManagedBean("BBMessages");
		bb.setChangeTab(false);
		
		String fromDisplay = FacesUtils.getParameter("fromDisplay");
		if (!"true".equalsIgnoreCase(fromDisplay)) {
			logViewDetailsDTO = null;
			fromPEMAudit = false;
			fromAudit = false;
		}
		return "success";
	}
	
	public String goToLogEmailDetails() {
		// Clears the detail held by the BBLogViewMessages bean when that bean is found.
		BBLogViewMessages bb =  (BBLogViewMessages)FacesUtils.getManagedBean("BBLogViewMessages");
		if (bb != null) {
			bb.setMessageDetailDTO(null);
		}
		return "success";
	}
	
	// Only clears the detail-page flag; getLogViewDetailsDTO calls it and ignores the outcome.
	public String goToLogView(){
		this.setOnDetailPage(false);
		return "success";
	}
	
	// Kept between calls, because isMessageReadOnly leaves it unchanged when no role is found; it
	// starts read-only.
	private boolean messageReadOnly = true;
	
	// Recomputed on each call from the role of the user context's admin, which must be non-null. A
	// null message log type, manage-all or manage-specific makes messages editable, and any other
	// type makes them read-only. When no role is found the previous answer stays, and a found role
	// must carry a permission.
	public boolean isMessageReadOnly () {
		// rolePL is looked up as a managed bean on every call.
		RolePL rolePL = (RolePL)FacesUtils.getManagedBean("rolePL");
		AdminDTO admin = (AdminDTO) (Object) this.logViewPL.getUserContext().getAdmin();
		RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
		if (roleDTO != null) {
			PermissionDTO permission = roleDTO.getPermission();
			if (permission.getMessageLogType() != null && 
					!permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_ALL) &&
					!permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC)) {//read only and no fully control of messages
				messageReadOnly = true;
			} else {//manage all or specific messages
				messageReadOnly = false;
			}
		}		
		return messageReadOnly;
	}
	
	public String getCurrentLogHistoryId() {
		return currentLogHistoryId;
	}

	public void setCurrentLogHistoryId(String currentLogHistoryId) {
		this.currentLogHistoryId = currentLogHistoryId;
	}
	
	public LogHistoryDetailsDTO getCurrentLogHistoryDetailsDTO() {
		return currentLogHistoryDetailsDTO;
	}

	public void setCurrentLogHistoryDetailsDTO(
			LogHistoryDetailsDTO currentLogHistoryDetailsDTO) {
		this.currentLogHistoryDetailsDTO = currentLogHistoryDetailsDTO;
	}

}
