/*
 * Backs the message queue pages and the log tabs of a JSF console. It keeps two search-parameter
 * objects, searchParams for queues and logSearchParams for logs, and hands them with messagePL to
 * the data models behind each table. It also turns request parameters into queue actions,
 * navigation outcomes and file downloads. On queue pages, listMessage or displayMessage first
 * reads the action type and ids from one of several form prefixes and runs the action through
 * messagePL; goToMessageListPage then picks the outcome and points the models at the current
 * parameters. The four log models (audit, pemAudit, console, system) share one logSearchParams,
 * and their getters fold hours into the dates and toggle the sort on every call; the clickTab flag
 * lets a tab change force that folding once. Scroller and go-to-page listeners move the current
 * page, while the export listeners write HTML, XML named .xls, or CSV straight into the servlet
 * response and mark it complete.
 */
package com.welrizo.esg.client.log.message.bb;

import static javax.faces.application.FacesMessage.SEVERITY_ERROR;
import static javax.faces.application.FacesMessage.SEVERITY_INFO;
import static javax.faces.application.FacesMessage.SEVERITY_WARN;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.bb.BBSessionContextEsg;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.delegatedAdmin.presentation.RoleToPolicyPL;
import com.welrizo.esg.client.log.connectionlog.bb.BBConnectionLog;
import com.welrizo.esg.client.log.heslog.bb.BBHesLog;
import com.welrizo.esg.client.log.logview.bb.BBLogView;
import com.welrizo.esg.client.log.message.datamodel.AuditLogDataModel;
import com.welrizo.esg.client.log.message.datamodel.AuditLogList;
import com.welrizo.esg.client.log.message.datamodel.ConsoleLogDataModel;
import com.welrizo.esg.client.log.message.datamodel.ConsoleLogList;
import com.welrizo.esg.client.log.message.datamodel.DeferralMessageDataModel;
import com.welrizo.esg.client.log.message.datamodel.DeferralMessageList;
import com.welrizo.esg.client.log.message.datamodel.MessageDataModel;
import com.welrizo.esg.client.log.message.datamodel.MessageList;
import com.welrizo.esg.client.log.message.datamodel.PEMAuditLogDataModel;
import com.welrizo.esg.client.log.message.datamodel.PEMAuditLogList;
import com.welrizo.esg.client.log.message.datamodel.SystemLogDataModel;
import com.welrizo.esg.client.log.message.datamodel.SystemLogList;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.client.policy.queue.bb.BBQueue;
import com.welrizo.esg.client.setting.deviceList.presentation.DevicePL;
import com.welrizo.esg.client.setting.system.presentation.PermitAndBlockListPL;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.ValidateUtils;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.richfaces.event.DataScrollerEvent;

/**
 * One bean serves the queue list pages, the message detail page and the audit and system log pages
 * listed here, so all of its fields carry state from one of these views to the next.
 */
@ViewMappings(value = {
    @ViewMapping(view = "/pages/log/message/listVirus.jsp",      name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/log/message/listSpam.jsp",       name = "CLEANABLE_VIEW_SELF"), 
    @ViewMapping(view = "/pages/log/message/listQuarantine.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/log/message/listDeferral.jsp",   name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/log/message/displayMessage.jsp", name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/log/auditLog.jsp",               name = "CLEANABLE_VIEW_SELF"),
    @ViewMapping(view = "/pages/log/systemLog.jsp",              name = "CLEANABLE_VIEW_SELF")
})
public class BBMessages implements Serializable {

    // Read only by getIsMessageLogNone, which asks it for the group device policies of a role
    // whose message-log permission is manage-specific; it must be injected before that getter
    // runs.
    private RoleToPolicyPL roleToPolicyPL;
    
    public RoleToPolicyPL getRoleToPolicyPL() {
        return roleToPolicyPL;
    }

    public void setRoleToPolicyPL(RoleToPolicyPL roleToPolicyPL) {
        this.roleToPolicyPL = roleToPolicyPL;
    }

    private Logger logger = Logger.getLogger(BBMessages.class);
    
    private String containerTitleKey = "";

    // Bound to the forward panel. forwardMessages rejects it when it is blank or when
    // ValidateUtils.isValidEmailGroup refuses it, and otherwise sends it as is to
    // messagePL.forwardMessage.
    private String forwardToAddress = "";
    // Last audit label chosen by updateAuditType or updateAuditTypeFromHeader. When the current
    // URI or referer matches none of the known list pages, this value is written again as
    // AUDIT_TYPE. Until one of those pages has matched, that write stores null.
    private String sourcePage;
    
    // Handed to messageDataModel and deferralMessageDataModel through setSp, so queue, sort,
    // paging and date changes made here are what those models see on their next fetch.
    // getSearchParams creates it lazily, but several listeners use the field directly and so need
    // getSearchParams to have run first.
    private MessageSearchParamsDTO searchParams;
    // A single object shared by the audit, pemAudit, console and system log models. A range, date
    // or sort change made while one tab is shown carries over to the others.
    private LogSearchParamsDTO logSearchParams;
    
    private MessagePL messagePL;
    private MessageDataModel messageDataModel;
    private DeferralMessageDataModel deferralMessageDataModel;
    private AuditLogDataModel auditLogDataModel;
    private SystemLogDataModel systemLogDataModel =null;
    private ConsoleLogDataModel consoleLogDataModel;
    
    // Filled once by initSystemLogTypeList. An empty list is the only signal to build it, so
    // clearing it makes the next getSystemLogDataModel call reload the types from messagePL.
    private List systemLogTypeList = new ArrayList();
    // Row count shown on the detail page. displayMessage takes it from a hidden form field, or for
    // the deferral queue from a fresh count query; prevMessage and nextMessage refresh it when the
    // current row reaches it.
    private int totalMessageCount = 0;
    
    // Each list getter replaces its field with a new list on every call, except the deferral and
    // message getters, which rebuild only during render response or after the response is
    // complete. So these fields hold whichever list was built last, and they are null until the
    // first build.
    private AuditLogList auditLogList = null;
    private SystemLogList systemLogList = null;
    private ConsoleLogList consoleLogList = null;
    private DeferralMessageList deferralMessageList = null;    
    private MessageList messageList = null;

    // Source of the permit and block maps for getEmailPermit, getEmailBlock, permitMessage and
    // blockMessage; used without a null check.
    private PermitAndBlockListPL permitAndBlockListPL;
    
    // Both lists are rebuilt from the stored maps on every getter call, so a value passed to a
    // setter is replaced on the next get.
    private List<String> emailPermit;
    private List<String> emailBlock;
    // Set by clickTab() and cleared by whichever of the four log data-model getters runs next. A
    // tab change therefore forces the hour and minute folding exactly once.
    private boolean clickTab;

	// Rebuilt on every getSearchOptions call; the setter's value does not survive the next get.
	private List searchOptions;

    // Created on first use by getTabDataModel with the id logSettingsTabs; the tab-change methods
    // set its current step.
    private TabDataModel tabDataModel = null;
    
    // Recomputed from the User-Agent header on every getBrowserType call; the initial value and
    // the setter only matter until then.
    private String browserType = "IE";
    // Updated by listMessage only when a non-blank queueName request parameter arrives; the
    // form-prefixed queue parameters never change it.
    private String currentQueueName;

    public void setMessageLogNone(boolean isMessageLogNone) {
        this.isMessageLogNone = isMessageLogNone;
    }

    // Builds a new option list on each call, with labels from bundle.ResourceMessages. The policy
    // option with value "filter" is left out for the archive queue. Example: the archive queue
    // yields all, sender, address, subject and deviceIp; any other queue yields those five plus
    // filter just before deviceIp. getSearchParams may create the parameter object as a side
    // effect.
    public List getSearchOptions(){
        searchOptions = new ArrayList();
        SelectItem option=new SelectItem("all", WebMailUtil.getResourceString("bundle.ResourceMessages", "label.webmail.all"));
        searchOptions.add(option);
        option=new SelectItem("sender", WebMailUtil.getResourceString("bundle.ResourceMessages", "label_webmail_sender"));
        searchOptions.add(option);
        option=new SelectItem("address", WebMailUtil.getResourceString("bundle.ResourceMessages", "label_webmail_recipient"));
        searchOptions.add(option);
        option=new SelectItem("subject", WebMailUtil.getResourceString("bundle.ResourceMessages", "label_webmail_subject"));
        searchOptions.add(option);
        if(!"archive".equals(getSearchParams().getQueue())){
            option=new SelectItem("filter", WebMailUtil.getResourceString("bundle.ResourceMessages", "label_webmail_policy"));
            searchOptions.add(option);
        }
        option=new SelectItem("deviceIp", WebMailUtil.getResourceString("bundle.ResourceMessages", "label_webmail_processed_by"));
        searchOptions.add(option);
        return searchOptions;
    }
    
    public void setSearchOptions(List searchOptions) {
        this.searchOptions = searchOptions;
    }

    // The pattern has no time part, so the hours and minutes that the server-date methods set do
    // not reach their strings. Each of those methods yields only the current day as yyyy-MM-dd.
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    
    public boolean isChangeTab() {
        return isChangeTab;
    }

    public void setChangeTab(boolean isChangeTab) {
        this.isChangeTab = isChangeTab;
    }

    // Set to true by logTabChangeMessage, logTabChangePemAudit, logRangeChangeListener,
    // scrollerListener and the pemAudit scroller and go-to listeners. Nothing in this class sets
    // it back to false; only a caller of setChangeTab can.
    private boolean isChangeTab;
    
    // Clears the log keyword and turns the date inputs off. The getter call makes sure
    // logSearchParams exists before the field is used directly on the next line.
    public void setToDefault()
    {
        getLogSearchParams().setSearchKeyword("");
        logSearchParams.setDisableDate(true);
    }
    
    public String goToAuditLogViewDetails() {
        return "success";
   }

    private String serverStartDate;
    private String serverEndDate;

    // Computed on first call and cached, so the string stays on the day of that first call until a
    // setter replaces it. Example: a value read late one day and again after midnight gives the
    // earlier day unless setServerStartDate() runs in between.
    public String getServerStartDate() {
        if (serverStartDate == null)
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            Date temp=cal.getTime();
            serverStartDate = sdf.format(temp); 
        }
        return serverStartDate;        
    }

    public void setServerStartDate(String serverStartDate) {
        this.serverStartDate = serverStartDate;
    }
    // Recomputes today's date and overwrites any cached or posted value, unlike the getter, which
    // computes only when the field is null.
    public void setServerStartDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        Date temp=cal.getTime();
        serverStartDate = sdf.format(temp); 
    }

    // Same lazy caching as getServerStartDate; the 23:59 set on the calendar does not appear in
    // the date-only string.
    public String getServerEndDate() {
        if (serverEndDate == null)
        {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            Date temp=cal.getTime();
            serverEndDate = sdf.format(temp); 
        }
        return serverEndDate;        
    }

    public void setServerEndDate(String serverEndDate) {
        this.serverEndDate = serverEndDate;
    }
    // Forces a fresh end-date string for today, replacing whatever the page posted through the
    // String setter.
    public void setServerEndDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        Date temp=cal.getTime();
        serverEndDate = sdf.format(temp); 
    }

    // Space-separated hostnames of the chosen appliances. getTotalApplianceNames matches whole
    // words against it, and getSelectedAppliance compares the entire string to one hostname.
    private String selectedApplianceNames;

    // Written only by getTotalApplianceNames, and only during render response or after the
    // response is complete. Before that it keeps its old value, which is null on a new bean.
    private List<DeviceDTO> applianceList;

    private List<DeviceDTO> selectedApplianceList;
    public String getSelectedApplianceNames() {
        return selectedApplianceNames;
    }

    public void setSelectedApplianceNames(String selectedApplianceNames) {
        this.selectedApplianceNames = selectedApplianceNames;
    }

    // Fills the list through getTotalApplianceNames when it is null; in any other JSF phase that
    // call returns early and the result is still null.
    public List<DeviceDTO> getApplianceList() {
        if (applianceList == null)
        {
            getTotalApplianceNames();            
        }
        return applianceList;
    }
    
    private boolean isMessageLogNone;
    /*
     * Checks the message log permission of the login user's role.
     */
    public boolean getIsMessageLogNone(){
        // Returns true when the role cannot be loaded, when its messageLogType is none, or when it
        // is manage-specific but roleToPolicyPL returns no group device policies. Any other
        // non-null type gives false, and so does a loaded role whose messageLogType is null.
        // Example: a role of type manage-specific with one device entry in the policy map gives
        // false. Both equalsIgnoreCase tests make the comparison case-insensitive. The
        // isMessageLogNone field plays no part in this answer.
        AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
        int roleId = admin.getRoleId();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(roleId);
        if(roleDTO != null ){
            PermissionDTO permission = roleDTO.getPermission();
            if(permission.getMessageLogType() != null && 
                    permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE))
                return true;
            else if(permission.getMessageLogType() != null && 
                    !permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)&& 
                    permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
            {
                Map<String, List<String>> devicePolicies = roleToPolicyPL.getGroupDevicePolicyList(this.getUserContext());
                if(devicePolicies == null || devicePolicies.size()<=0)
                {
                    return true;
                }
                return false;
            }
            else
            {
                return false;
            }

        }
        return true;
    }
    // Returns one option per appliance from getApplianceList, in list order, using the device name
    // as both label and value.
    public List<SelectItem> getApplianceNameList() {
        List<SelectItem> applianceNameList = new ArrayList<SelectItem>();
        List<DeviceDTO> groupDeviceList = getApplianceList();
        for (DeviceDTO dto : groupDeviceList)
        {
            applianceNameList.add(new SelectItem(dto.getName(), dto.getName()));     
        }
        return applianceNameList;
    }
    
    public void setApplianceList(List<DeviceDTO> applianceList) {
    }

    public List<DeviceDTO> getSelectedApplianceList() {
        return selectedApplianceList;
    }

    public void setSelectedApplianceList(List<DeviceDTO> selectedApplianceList) {
    }

    public String getCurrentQueueName() {
        return currentQueueName;
    }

    public void setCurrentQueueName(String currentQueueName) {
        this.currentQueueName = currentQueueName;
    }

    // Maps the User-Agent header to a two-letter code and stores it in browserType. Chrome is
    // tested before Safari because Chrome agent strings also contain the word Safari. Example: an
    // agent with both Chrome and Safari gives CR, one with only Safari gives SF, and a missing
    // header or an unmatched agent gives IE.
    public String getBrowserType() {
        FacesContext context = FacesContext.getCurrentInstance();                    
        ExternalContext eContext = context.getExternalContext();
        Map<String, String> headerMap = eContext.getRequestHeaderMap();
        browserType = headerMap.get("user-agent");
        if (browserType == null)
        {
            browserType = "IE";
        }
        else if (browserType.indexOf("Chrome") > -1)
        {
            browserType = "CR";
        }
        else if (browserType.indexOf("Safari") > -1)
        {
            browserType = "SF";
        }
        else if (browserType.indexOf("Firefox") > -1)
        {
            browserType = "FF";
        }
        else 
        {
            browserType = "IE";
        }
        return browserType;
    }

    public void setBrowserType(String browserType) {
        this.browserType = browserType;
    }

    // Fetches the permit/block record through permitAndBlockListPL on every call and returns its
    // block keys in lower case, in the map's key order. A null record gives an empty list; a
    // record whose block map is null would fail at keySet.
    public List<String> getEmailBlock() {
        logger.info("********* start getEmailBlock()*************");
        emailBlock = new ArrayList<String>();
        PermitAndBlockListDTO dto = permitAndBlockListPL.getPermitAndBlockListDTO(this.getUserContext());
        if (dto != null)
        { 
            Map<String, String> blockList = dto.getBlockEmailList();
            Set<String> keys = blockList.keySet();
            for (String email : keys)
            {
                emailBlock.add(email.toLowerCase()); 
            }
            
        }
        logger.info("********* end getEmailBlock()*************");
        return emailBlock;
    }

    public void setEmailBlock(List<String> emailBlock) {
        this.emailBlock = emailBlock;
    }

    // Same as getEmailBlock, but it reads the permit map; a null record gives an empty list.
    public List<String> getEmailPermit() {
        logger.info("********* start getEmailPermit()*************");
        emailPermit = new ArrayList<String>();
        PermitAndBlockListDTO dto = permitAndBlockListPL.getPermitAndBlockListDTO(this.getUserContext());
        if (dto != null)
        { 
            Map<String, String> permitList = dto.getPermitEmailList();
            Set<String> keys = permitList.keySet();
            for (String email : keys)
            {
                emailPermit.add(email.toLowerCase()); 
            }
            
        }
        logger.info("********* end getEmailPermit()*************");
        return emailPermit;
    }

    public void setEmailPermit(List<String> emailPermit) {
        this.emailPermit = emailPermit;
    }
    
    // Builds a new list on each call and attaches the model through getConsoleLogDataModel. Every
    // call therefore also runs that getter's date folding and sort toggle.
    public ConsoleLogList getConsoleLogList() {
        consoleLogList = new ConsoleLogList();
        if (consoleLogList.getDataModel() == null)
        {
            consoleLogList.setDataModel(this.getConsoleLogDataModel());
        }
        return consoleLogList;
    }

    // Builds a new list on each call. Going through getAuditLogDataModel means each call also
    // reruns its date folding and sort toggle, including the repeated calls made by the tab and
    // scroller listeners.
    public AuditLogList getAuditLogList() {
        
        
        auditLogList = new AuditLogList();
        if (auditLogList.getDataModel() == null)
        {
            auditLogList.setDataModel(this.getAuditLogDataModel());            
        }
        
        return auditLogList;
    }    
    
    private PEMAuditLogList pemAuditLogList = null;
    private PEMAuditLogDataModel pemAuditLogDataModel;
    // Besides building a new list, points its model at the chosen appliance, or at null when none
    // is chosen or the chosen one's manager IP equals the current address's configuration IP.
    // Example: with selectedApplianceNames naming a peer whose manager IP differs from the local
    // configuration IP, that peer's DeviceDTO is set; selecting the local device sets null.
    public PEMAuditLogList getPemAuditLogList() {
        pemAuditLogList = new PEMAuditLogList();
        if (pemAuditLogList.getDataModel() == null)
        {
            pemAuditLogList.setDataModel(this.getPemAuditLogDataModel());            
        }
        Address address = CurrentEsgFactory.getCurrentESGAddress();
        String ip = address.getConfigDIp();
        if (this.getSelectedAppliance() != null && !this.getSelectedAppliance().getManagerIP().equals(ip))
        {
            pemAuditLogList.getDataModel().setSelectedDevice(this.getSelectedAppliance());
        }
        else
        {
            pemAuditLogList.getDataModel().setSelectedDevice(null);
        }
        return pemAuditLogList; 
    }

    // Returns the first appliance whose hostname equals the whole selectedApplianceNames string,
    // or null. Example: with "mx1 mx2" selected, no single hostname matches, so the result is
    // null. It relies on getApplianceList not being null.
    private DeviceDTO getSelectedAppliance() {
        for (DeviceDTO device : getApplianceList())
        {
            if (device.getHostname().equals(this.getSelectedApplianceNames()))
            {
                return device;
            }
        }
        return null;
    }

    
    
    // Uses the pemAuditLogList field directly, so getPemAuditLogList must already have built it in
    // this bean.
    public void applianceChangeListener(ActionEvent event) {
        pemAuditLogList.getDataModel().setSelectedDevice(this.getSelectedAppliance());
    }
    
    // New list on each call; the model comes from getSystemLogDataModel, which also fills the type
    // list when it is empty.
    public SystemLogList getSystemLogList() {
        
        systemLogList = new SystemLogList();
        if (systemLogList.getDataModel() == null)
        {
            systemLogList.setDataModel(this.getSystemLogDataModel());            
        }        
        return systemLogList;
    }      
    
    // Builds and loads the list only in render response or after the response is complete, so
    // earlier JSF phases reuse the previous list, which is null before the first render. It uses
    // the deferralMessageDataModel field directly, so that model must be injected. getData() loads
    // rows right away rather than when the table asks.
    public DeferralMessageList getDeferralMessageList() {   
        if (FacesContext.getCurrentInstance().getRenderResponse() ||
                FacesContext.getCurrentInstance().getResponseComplete()) {
            
            deferralMessageList = new DeferralMessageList();
            
            if (deferralMessageList.getDataModel() == null)
            {
                deferralMessageList.setDataModel(this.deferralMessageDataModel);
                deferralMessageList.getData();
            }
            
        }        
        return deferralMessageList;
    }
	
	
    // Same phase rule as getDeferralMessageList. It uses the messageDataModel field, not
    // getMessageDataModel, so the model is not created here when it is missing.
    public MessageList getMessageList() {   
        if (FacesContext.getCurrentInstance().getRenderResponse() ||
                FacesContext.getCurrentInstance().getResponseComplete()) {
            messageList = new MessageList();

            if (messageList.getDataModel() == null)
            {
                messageList.setDataModel(this.messageDataModel);
                messageList.getData();
            }
        }  
        
        return messageList;
    }   	
	

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setTotalMessageCount(int totalMessageCount) {
        this.totalMessageCount = totalMessageCount;
    }
    
    

    
    private MessageDetailDTO messageDetailDTO = null;
    // Id of the selected log tab. It is set from the clicked component's id or from the fixed ids
    // message, connection, hes, system, console, audit and pemAudit.
    private String selectedLogTabId = "";
    
    // Passed to each model's getDataByRange by the export listeners; every tab change resets it to
    // current.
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

    // Selects the message tab both in the bean and in the tab model, so the tab bar and the id
    // stay in step.
    public void setToMessageTab(ActionEvent e) {
        setSelectedLogTabId("message");
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("messageTab");
    }
    
    public void setSelectedLogTabId(String selectedLogTabId) {
        this.selectedLogTabId = selectedLogTabId;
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

	public void setDeferralMessageDataModel(
			DeferralMessageDataModel deferralMessageDataModel) {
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

    // Creates the object on first use. Several methods call this only for that side effect and
    // then use the logSearchParams field directly.
    public LogSearchParamsDTO getLogSearchParams() {
        if (null == logSearchParams)
        {
             logSearchParams= new LogSearchParamsDTO();
        }
        return logSearchParams;
    }

    public void setLogSearchParams(LogSearchParamsDTO logSearchParams) {
        this.logSearchParams = logSearchParams;
    }
    // Arms the flag; the next audit, pemAudit, console or system model getter folds hours into the
    // dates and clears it.
    public void clickTab()
    {
        clickTab = true;
    }


    public boolean isClickTab() {
        return clickTab;
    }

    public void setClickTab(boolean clickTab) {
        this.clickTab = clickTab;
    }

   
    // Prepares the shared logSearchParams for the audit model and returns the injected model,
    // which must not be null. The date inputs are enabled only for the Custom range, and getRange
    // must not be null.
    public AuditLogDataModel getAuditLogDataModel() {
    	getLogSearchParams();
    	logSearchParams.setDisableDate(true);
    	if(logSearchParams.getRange().equalsIgnoreCase("Custom")){
    		logSearchParams.setDisableDate(false);
    	}
		// Runs when the request comes from the logs page or a tab was just clicked. clickTab is
		// cleared at the end, so a tab click affects only the next call. The dates are folded only
		// when both are set, because Calendar.setTime throws on null.
		if ("logsPage".equals(FacesUtils.getParameter("pageId"))||clickTab){
			if (logSearchParams.getStartDate() != null && logSearchParams.getEndDate() != null) {
			Calendar c = Calendar.getInstance();
			// Keeps the stored day and replaces only its hour and minute; seconds and milliseconds
			// come from the stored date. Example: a start date at 00:00 with startHour 9 and
			// startMinute 15 becomes 09:15 on that day.
			c.setTime(logSearchParams.getStartDate());
			c.set(Calendar.HOUR_OF_DAY, logSearchParams.getStartHour());
			c.set(Calendar.MINUTE, logSearchParams.getStartMinute());
			logSearchParams.setStartDate(c.getTime());
			
			c.clear();
			c.setTime(logSearchParams.getEndDate());
			c.set(Calendar.HOUR_OF_DAY, logSearchParams.getEndHour());
			c.set(Calendar.MINUTE, logSearchParams.getEndMinute());
			logSearchParams.setEndDate(c.getTime());
			
			// An inverted range is dropped rather than swapped: both dates become null and the
			// pickers go back to 00:00 and 23:59. Example: start 18:00 and end 09:00 on the same
			// day leaves no dates set.
			if(logSearchParams.getStartDate().after(logSearchParams.getEndDate())){
				logSearchParams.setStartDate(null);
				logSearchParams.setEndDate(null);
				logSearchParams.setStartHour(0);
				logSearchParams.setStartMinute(0);
				logSearchParams.setEndHour(23);
				logSearchParams.setEndMinute(59);
			}
			
			}
			clickTab=false;
		}
		//When do sorting by click column header, need update LogSearchParamsDTO
		String sortField = FacesUtils.getParameter("sortField");
    	if(sortField == null)
    		sortField="";
    	// Each call flips the direction when the request's sortField equals the stored one. A
    	// missing parameter counts as "" and never flips the direction.
    	if(sortField.length() > 0 && sortField.equals(logSearchParams.getSortField())){
    		logSearchParams.setDescending(!logSearchParams.isDescending());
    	} else {
    		logSearchParams.setSortField(sortField);
    		logSearchParams.setDescending(true);
    	}
        // The model gets messagePL and the shared logSearchParams on every call, so the latest
        // range and sort reach it before it fetches.
        auditLogDataModel.setPl(this.messagePL);        
        auditLogDataModel.setSp(this.logSearchParams);
        
        
        return auditLogDataModel;
    }
    
    // Same steps as getAuditLogDataModel, for the pemAudit model. Because clickTab is shared, the
    // first of the four log getters called after a tab change consumes the flag.
    public PEMAuditLogDataModel getPemAuditLogDataModel() {
        getLogSearchParams();
        logSearchParams.setDisableDate(true);
        if(logSearchParams.getRange().equalsIgnoreCase("Custom")){
            logSearchParams.setDisableDate(false);
        }
        if ("logsPage".equals(FacesUtils.getParameter("pageId"))||clickTab){
            if (logSearchParams.getStartDate() != null && logSearchParams.getEndDate() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(logSearchParams.getStartDate());
            c.set(Calendar.HOUR_OF_DAY, logSearchParams.getStartHour());
            c.set(Calendar.MINUTE, logSearchParams.getStartMinute());
            logSearchParams.setStartDate(c.getTime());
            
            c.clear();
            c.setTime(logSearchParams.getEndDate());
            c.set(Calendar.HOUR_OF_DAY, logSearchParams.getEndHour());
            c.set(Calendar.MINUTE, logSearchParams.getEndMinute());
            logSearchParams.setEndDate(c.getTime());
            
            if(logSearchParams.getStartDate().after(logSearchParams.getEndDate())){
                logSearchParams.setStartDate(null);
                logSearchParams.setEndDate(null);
                logSearchParams.setStartHour(0);
                logSearchParams.setStartMinute(0);
                logSearchParams.setEndHour(23);
                logSearchParams.setEndMinute(59);
            }
            
            }
            clickTab=false;
        }
        //When do sorting by click column header, need update LogSearchParamsDTO
        String sortField = FacesUtils.getParameter("sortField");
        if(sortField == null)
            sortField="";
        // Same rule as the audit getter: a repeated non-empty sortField inverts the order, while a
        // new or empty one stores the field and restarts descending. Example: stored user
        // descending, then sortField user gives ascending, and sortField time gives time
        // descending.
        if(sortField.length() > 0 && sortField.equals(logSearchParams.getSortField())){
            logSearchParams.setDescending(!logSearchParams.isDescending());
        } else {
            logSearchParams.setSortField(sortField);
            logSearchParams.setDescending(true);
        }
        pemAuditLogDataModel.setPl(this.messagePL);        
        pemAuditLogDataModel.setSp(this.logSearchParams);
        
        
        return pemAuditLogDataModel;
    }    
    
    // Same date folding and sort toggle as the audit getter, applied to the console model, which
    // must be injected.
    public ConsoleLogDataModel getConsoleLogDataModel() {
    	getLogSearchParams();
    	logSearchParams.setDisableDate(true);
    	if(logSearchParams.getRange().equalsIgnoreCase("Custom")){
    		logSearchParams.setDisableDate(false);
    	}
    	if ("logsPage".equals(FacesUtils.getParameter("pageId"))||clickTab){
    		if (logSearchParams.getStartDate() != null && logSearchParams.getEndDate() != null) {
    		Calendar c = Calendar.getInstance();
    		c.setTime(logSearchParams.getStartDate());
    		c.set(Calendar.HOUR_OF_DAY, logSearchParams.getStartHour());
    		c.set(Calendar.MINUTE, logSearchParams.getStartMinute());
    		logSearchParams.setStartDate(c.getTime());
    		
    		c.clear();
    		c.setTime(logSearchParams.getEndDate());
    		c.set(Calendar.HOUR_OF_DAY, logSearchParams.getEndHour());
    		c.set(Calendar.MINUTE, logSearchParams.getEndMinute());
    		logSearchParams.setEndDate(c.getTime());
    		
    		if(logSearchParams.getStartDate().after(logSearchParams.getEndDate())){
    			logSearchParams.setStartDate(null);
    			logSearchParams.setEndDate(null);
				logSearchParams.setStartHour(0);
				logSearchParams.setStartMinute(0);
				logSearchParams.setEndHour(23);
				logSearchParams.setEndMinute(59);
    		}
    		
    		}
    		clickTab=false;
    	}
    	//When do sorting by click column header, need update LogSearchParamsDTO
    	String sortField = FacesUtils.getParameter("sortField");
    	if(sortField == null)
    		sortField="";
    	if(sortField.length() > 0 && sortField.equals(logSearchParams.getSortField())){
    		logSearchParams.setDescending(!logSearchParams.isDescending());
    	} else {
    		logSearchParams.setSortField(sortField);
    		logSearchParams.setDescending(true);
    	}
        consoleLogDataModel.setPl(this.messagePL);        
        consoleLogDataModel.setSp(this.logSearchParams);
        
        
        return consoleLogDataModel;
    }    


    public void setAuditLogDataModel(AuditLogDataModel auditLogDataModel) {
        this.auditLogDataModel = auditLogDataModel;
    }

    public void setPemAuditLogDataModel(PEMAuditLogDataModel pemAuditLogDataModel) {
        this.pemAuditLogDataModel = pemAuditLogDataModel;
    }
    
    

    public void setConsoleLogDataModel(ConsoleLogDataModel consoleLogDataModel) {
        this.consoleLogDataModel = consoleLogDataModel;
    }

    // Same steps as the audit getter, plus initSystemLogTypeList so that the type filter is filled
    // before the system model is used.
    public SystemLogDataModel getSystemLogDataModel() {
    	getLogSearchParams();
    	logSearchParams.setDisableDate(true);
    	if(logSearchParams.getRange().equalsIgnoreCase("Custom")){
    		logSearchParams.setDisableDate(false);
    	}
		if ("logsPage".equals(FacesUtils.getParameter("pageId"))||clickTab){
			if (logSearchParams.getStartDate() != null && logSearchParams.getEndDate() != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(logSearchParams.getStartDate());
			c.set(Calendar.HOUR_OF_DAY, logSearchParams.getStartHour());
			c.set(Calendar.MINUTE, logSearchParams.getStartMinute());
			logSearchParams.setStartDate(c.getTime());
			
			c.clear();
			c.setTime(logSearchParams.getEndDate());
			c.set(Calendar.HOUR_OF_DAY, logSearchParams.getEndHour());
			c.set(Calendar.MINUTE, logSearchParams.getEndMinute());
			logSearchParams.setEndDate(c.getTime());
			
			if(logSearchParams.getStartDate().after(logSearchParams.getEndDate())){
				logSearchParams.setStartDate(null);
				logSearchParams.setEndDate(null);
				logSearchParams.setStartHour(0);
				logSearchParams.setStartMinute(0);
				logSearchParams.setEndHour(23);
				logSearchParams.setEndMinute(59);
			}
			
			}
			clickTab=false;
		}
		//When do sorting by click column header, need update LogSearchParamsDTO
		String sortField = FacesUtils.getParameter("sortField");
    	if(sortField == null)
    		sortField="";
    	if(sortField.length() > 0 && sortField.equals(logSearchParams.getSortField())){
    		logSearchParams.setDescending(!logSearchParams.isDescending());
    	} else {
    		logSearchParams.setSortField(sortField);
    		logSearchParams.setDescending(true);
    	}
    	// Runs only when the type list is empty, so after the first call it adds nothing; the list
    	// needs messagePL to be set.
    	initSystemLogTypeList();
        systemLogDataModel.setPl(this.messagePL);        
        systemLogDataModel.setSp(this.logSearchParams);
        
        
        return systemLogDataModel;
    }

    public void setSystemLogDataModel(SystemLogDataModel systemLogDataModel) {
        this.systemLogDataModel = systemLogDataModel;
    }  


    // The only data-model getter that creates its model when it is missing; the audit, pemAudit,
    // console, system and deferral models must be injected.
    public MessageDataModel getMessageDataModel() {
    	if(messageDataModel==null){
    		messageDataModel = new MessageDataModel();
    	}
        return messageDataModel;
    }

    public void setMessageDataModel(MessageDataModel messageDataModel) {
        this.messageDataModel = messageDataModel;
    }

    public MessagePL getMessagePL() {
        return messagePL;
    }

    public void setMessagePL(MessagePL messagePL) {
        this.messagePL = messagePL;
    }

    public RolePL getRolePL() {
        return rolePL;
    }

    public void setRolePL(RolePL rolePL) {
        this.rolePL = rolePL;
    }

    // Creates the parameters on first use. Whenever the search column is messageType, each call
    // copies searchKeywordDef over searchKeyword, so that column always searches with the stored
    // default keyword.
    public MessageSearchParamsDTO getSearchParams() {
    	if(searchParams == null)
    		 searchParams = new MessageSearchParamsDTO();
    	
    	if("messageType".equalsIgnoreCase(searchParams.getSearchColumn())){
    		searchParams.setSearchKeyword(searchParams.getSearchKeywordDef());
    	}
        return searchParams;
    }

    public void setSearchParams(MessageSearchParamsDTO searchParams) {
        this.searchParams = searchParams;
    }
    
    public boolean validateItem(MessageDTO currentItem) {
        return true;
    }
    
    // Each of the button-menu getters below looks up a managed bean by its fixed name through
    // FacesUtils and casts it to ButtonMenu. The IE variants are separate beans with their own
    // names.
    public ButtonMenu getBlockMessagesUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("blockMessagesUpMoreActionButtonMenuList");
    }
    
    public ButtonMenu getBlockMessagesUpMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("blockMessagesUpMoreActionButtonMenuListIE");
    }
    
    public ButtonMenu getBlockMessagesDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("blockMessagesDownMoreActionButtonMenuList");
    }
    
    public ButtonMenu getBlockMessagesDownMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("blockMessagesDownMoreActionButtonMenuListIE");
    }
    
    
    public ButtonMenu getUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("upQuarantineMessagesButtonMenu");
    }
    
    public ButtonMenu getUpMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("upQuarantineMessagesButtonMenuIE");
    }
    
    public ButtonMenu getDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("downQuarantineMessagesButtonMenu");
    }
    
    public ButtonMenu getDownMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("downQuarantineMessagesButtonMenuIE");
    }

    public ButtonMenu getDisplayMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("displayMessagesButtonMenu");
    }
    
    public ButtonMenu getDisplayMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("displayMessagesButtonMenuIE");
    }

    public ButtonMenu getDeferralUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("upDeferralMessagesButtonMenu");
    }
    
    public ButtonMenu getDeferralUpMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("upDeferralMessagesButtonMenuIE");
    }
    
    public ButtonMenu getDeferralDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("downDeferralMessagesButtonMenu");
    }
    
    public ButtonMenu getDeferralDownMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("downDeferralMessagesButtonMenuIE");
    }

    public ButtonMenu getDeferralDisplayMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("deferralDisplayMessagesButtonMenu");
    }
    
    public ButtonMenu getDeferralDisplayMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("deferralDisplayMessagesButtonMenuIE");
    }

    public ButtonMenu getDisplayReadOnlyMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("displayReadOnlyMessagesButtonMenu");
    }
 
    
    
    // Chooses the AUDIT_TYPE session attribute from the request URI. The checks run in order:
    // listBlocked, then listDeferral, then listMessage or listQueues. Example: a URI containing
    // listDeferral records Delayed Messages. A URI matching none of them reuses the last
    // sourcePage.
    private void updateAuditType(){
        String requestURI = FacesUtils.getRequest().getRequestURI();
        if(requestURI.indexOf("listBlocked") != -1){
            CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Message Management | Blocked Messages");
            sourcePage = "Message Management | Blocked Messages";
        }
    	else if(requestURI.indexOf("listDeferral") != -1) {
            CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Message Management | Delayed Messages");
            sourcePage = "Message Management | Delayed Messages";
            }
        else if((requestURI.indexOf("listMessage") != -1) || (requestURI.indexOf("listQueues") != -1)){
            CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Message Management | Message Queues");
            sourcePage = "Message Management | Message Queues";
        }
        else
        	CurrentEsgFactory.setAttribute("AUDIT_TYPE", sourcePage);
    }
    
    // Same choice as updateAuditType but from the Referer header, with a missing header treated as
    // "". prevMessage and nextMessage use it, so the label follows the list page the detail view
    // was opened from.
    private void updateAuditTypeFromHeader(){
    	String requestURI = FacesUtils.getRequest().getHeader("referer");
    	if(requestURI == null)
    		requestURI = "";
        if(requestURI.indexOf("listBlocked") != -1){
        	CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Message Management | Blocked Messages");
            sourcePage = "Message Management | Blocked Messages";
        }
    	else if(requestURI.indexOf("listDeferral") != -1){
    		CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Message Management | Delayed Messages");
    		sourcePage = "Message Management | Delayed Messages";
    	}
        else if((requestURI.indexOf("listMessage") != -1) || (requestURI.indexOf("listQueues") != -1)){
        	CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Message Management | Message Queues");
        	sourcePage = "Message Management | Message Queues";
        }
        else
        	CurrentEsgFactory.setAttribute("AUDIT_TYPE", sourcePage);
    }
    /**
     * Applies the requested action to the selected queue and
     * returns the outcome of that queue's list page.
     */
    public String listMessage() {
    	// The audit label is set before any action runs, so actions dispatched below are logged
    	// under the page they came from.
    	updateAuditType();
		
		//if click tab listMessage, set searchParams.isPageTurning() to the false.
		searchParams.setPageTurning(false);
    	
        // Each call forces the queue search range to custom, whatever range the page posted.
        getSearchParams().setRange("custom");
        // The plain queueName parameter takes priority. Only a non-blank value updates
        // currentQueueName, and only a non-empty one can switch the queue.
        String queueName = FacesUtils.getParameter("queueName");
        if(queueName!= null && !queueName.trim().equals(""))
        	setCurrentQueueName(queueName);
        getSearchParams();
        if(queueName != null && queueName.length() > 0 ){
        	// Switching to a different queue, compared without case, starts a new search:
        	// initParams resets the parameters and both models go back to page 1. Returning to the
        	// same queue keeps the page and only clears newSearch. getDeferralMessageDataModel
        	// returns the injected model, so it must be set.
        	if(!queueName.equalsIgnoreCase(searchParams.getQueue())){
        		searchParams.setNewSearch(true);
        		searchParams.initParams();
        		getMessageDataModel().setCurrPage(1);
        		getDeferralMessageDataModel().setCurrPage(1);
        	} else
        	{
        		searchParams.setNewSearch(false); 	
        	}
        	searchParams.setQueue(queueName);
        }else {
            // The form-prefixed fallbacks only set newSearch. They neither change
            // searchParams.queue nor reset the pages, so the outcome below still depends on the
            // stored queue.
            queueName = FacesUtils.getParameter("messagesList:queueName");
            if(queueName != null && queueName.length() > 0){
            	if(!queueName.equalsIgnoreCase(searchParams.getQueue()))
            		searchParams.setNewSearch(true);
            	else
            	{
            		searchParams.setNewSearch(false); 	
            	}
            }
            else{
            	queueName = FacesUtils.getParameter("displayMessageForm:queueName");
            	if(queueName != null && queueName.length() > 0)
            		if(!queueName.equalsIgnoreCase(searchParams.getQueue()))
                		searchParams.setNewSearch(true);
            		else
            		{
            			searchParams.setNewSearch(false); 	
            		}
            }
        }
        // The action runs before the outcome is chosen, so the models that goToMessageListPage
        // sets up read the queue after the change.
        processMessageFromListPage(queueName);   
        return goToMessageListPage();
    }
    
    // Tells the breadcrumb bean to push the next page. A non-empty linkText is shown as the crumb
    // title on its own; an empty one keeps the default title, and a null one would fail at
    // length().
    private void forceAddPageToBreadCrumbsStack(String linkText) {

        BBBreadCrumbsTrace bbBreadCrumbsTrace =
                (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
        if (linkText.length() > 0) {
            bbBreadCrumbsTrace.setPostResourceBundleKeyData(linkText);
            bbBreadCrumbsTrace.setDisplayTitleType(BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY);
        }    }
    
    // Maps the stored queue, compared without case, to a navigation outcome; any other queue falls
    // back to listMessagesPage. Example: quarantine gives isolatedMessagesPage, and allMail gives
    // blockedMessagesPage.
    private String goToMessageListPage() {
        String ret = "listMessagesPage";
        if("quarantine".equalsIgnoreCase(searchParams.getQueue())){
            ret = "isolatedMessagesPage";
        }else if("virus".equalsIgnoreCase(searchParams.getQueue())){
            ret = "virusMessagesPage";
        }else if("spam".equalsIgnoreCase(searchParams.getQueue())){
            ret = "spamMessagesPage";
        }else if("deferral".equalsIgnoreCase(searchParams.getQueue())){
    		ret = "deferredMessagesPage";
    	}else if("encryption-fail".equalsIgnoreCase(searchParams.getQueue())){
    		ret = "encFailMessagesPage";
    	}else if("secure-encryption".equalsIgnoreCase(searchParams.getQueue())){
    		ret = "encryptedMessagesPage";
    	}else if("decryption-fail".equalsIgnoreCase(searchParams.getQueue())){
    		ret = "decFailMessagesPage";
    	}else if("allMail".equalsIgnoreCase(searchParams.getQueue())){
        	ret = "blockedMessagesPage";		
    	}
    	
        // Same toggle rule as the log getters, applied to searchParams: a repeated non-empty
        // sortField inverts the order, while a new or empty one restarts descending.
        String sortField = FacesUtils.getParameter("sortField");
    	if(sortField == null)
    		sortField="";
    	if(sortField.length() > 0 && sortField.equals(searchParams.getSortField())){
    		searchParams.setDescending(!searchParams.isDescending());
    	} else {
    		searchParams.setSortField(sortField);
    		searchParams.setDescending(true);
    	}
    	
    	// The deferral queue has its own model. Every other queue uses messageDataModel, and the
    	// calOK test always passes because calculateMessageSearchParamStartEndDate returns true.
    	if("deferral".equalsIgnoreCase(searchParams.getQueue())){
    		initDeferralMessageDataModel();
    	}
    	else{
    		boolean calOK = this.calculateMessageSearchParamStartEndDate();
            if (calOK)
            {
                messageDataModel.setPl(this.messagePL);
                messageDataModel.setSp(this.searchParams);
            }
    	}

        return ret;
    }
    
    // Points the deferral model at messagePL and the shared searchParams; the model must already
    // be injected.
    public void initDeferralMessageDataModel(){
    	deferralMessageDataModel.setPl(this.messagePL);
        deferralMessageDataModel.setSp(this.searchParams);
    }

    // Stamps the logged-in admin's eipId into the search before wiring the message model, which is
    // created here when it is missing.
    public void initMessageDataModel(){
    	AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
    	getSearchParams().setEipId(admin.getEipId());
        getMessageDataModel().setPl(this.messagePL);
        getMessageDataModel().setSp(this.searchParams);
    }    
    // Handles a tab click by the clicked component's id. The matching model's parameters go back
    // to range day, a new search, excel export, an empty go-to page and 25 rows. Every
    // this.getXxxList() call here builds a new list and reruns that model's getter, including its
    // sort toggle. The pemAudit branch also gives its parameters a fresh random UUID.
    public void logTabChangeListener(ActionEvent event) {
		UIComponent uic = event.getComponent();
		String uidId = uic.getId();
		setSelectedLogTabId(uidId);
		setExportRange("current");
		// This audit test is a separate if, so an audit click can still reach the pemAudit, system
		// and console chain below, although none of those ids match it.
		if ("audit".equals(uidId) && null!=this.getAuditLogList().getDataModel().getSp())
		{
			this.getAuditLogList().getDataModel().getSp().setRange("day");
			this.getAuditLogList().getDataModel().getSp().setNewSearch(true);
			this.getAuditLogList().getDataModel().getSp().setExportType("excel");
            this.getAuditLogList().getDataModel().getSp().setGoPage("");
            this.getAuditLogList().getDataModel().setRowsPerpage(25);
		}
		if ("pemAudit".equals(uidId)){
		    if(null!= this.getPemAuditLogList().getDataModel().getSp())
            {
				this.getPemAuditLogList().getDataModel().getSp().setRange("day");
				this.getPemAuditLogList().getDataModel().getSp().setNewSearch(true);
				this.getPemAuditLogList().getDataModel().getSp().setUuid(UUID.randomUUID());
				this.getPemAuditLogList().getDataModel().getSp().setExportType("excel");
	            this.getPemAuditLogList().getDataModel().getSp().setGoPage("");
	            this.getPemAuditLogList().getDataModel().setRowsPerpage(25);
            }
		}
		else if("system".equals(uidId)){
			if(null!=this.getSystemLogList().getDataModel().getSp())
            {
				this.getSystemLogList().getDataModel().getSp().setRange("day");
				this.getSystemLogList().getDataModel().getSp().setNewSearch(true);
				this.getSystemLogList().getDataModel().getSp().setExportType("excel");
	            this.getSystemLogList().getDataModel().getSp().setGoPage("");
	            this.getSystemLogList().getDataModel().setRowsPerpage(25);
            }
		}
		else if( "console".equals(uidId) && null!=this.getConsoleLogList().getDataModel().getSp())
		{
			this.getConsoleLogList().getDataModel().getSp().setRange("day");
			this.getConsoleLogList().getDataModel().getSp().setNewSearch(true);
			this.getConsoleLogList().getDataModel().getSp().setExportType("excel");
			this.getConsoleLogList().getDataModel().getSp().setGoPage("");
			this.getConsoleLogList().getDataModel().setRowsPerpage(25);
		}
		
		// The shared parameters are reset whatever tab was clicked; logSearchParams must already
		// exist, because the field is used directly.
		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");

	}

    // Hands the click to BBLogView, which arms its own flag, then resets the shared parameters and
    // selects the message tab. Unlike the log tabs, it does not call this bean's clickTab.
    public void logTabChangeMessage(){
    	this.setChangeTab(true);
    	
    	BBLogView bbLogView = (BBLogView)FacesUtils.getManagedBean("BBLogView");
    	bbLogView.clickTab();
		setSelectedLogTabId("message");
		setExportRange("current");
		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("messageTab");		
    }

    // Delegates to BBConnectionLog's clickTab and selects the connection tab, resetting the shared
    // log parameters to range day and excel.
    public void logTabChangeConnection(){
    	BBConnectionLog bbConnectionLog = (BBConnectionLog)FacesUtils.getManagedBean("BBConnectionLog");
    	bbConnectionLog.clickTab();
		setSelectedLogTabId("connection");
		setExportRange("current");
		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("connectionTab");		
    }

    // Delegates to BBHesLog's clickTab and selects the hes tab, with the same reset of the shared
    // parameters.
    public void logTabChangeHes(){
    	BBHesLog bbHesLog = (BBHesLog) FacesUtils.getManagedBean("BBHesLog");
    	bbHesLog.clickTab();
    	
		setSelectedLogTabId("hes");
		setExportRange("current");
		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("hesTab");		
    }
    
    // Resets the system model's own parameters when they exist, then the shared ones, and arms
    // clickTab so the next model getter folds the dates once.
    public void logTabChangeSystem(){
    	setSelectedLogTabId("system");
		setExportRange("current");
		if(getSystemLogList().getDataModel().getSp() != null){
			getSystemLogList().getDataModel().getSp().setRange("day");
			getSystemLogList().getDataModel().getSp().setNewSearch(true);
			getSystemLogList().getDataModel().getSp().setExportType("excel");
            getSystemLogList().getDataModel().getSp().setGoPage("");
            getSystemLogList().getDataModel().setRowsPerpage(25);
		}

		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");
		clickTab();
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("systemTab");		
    }
    
    // Same reset as logTabChangeSystem, applied to the console model's parameters.
    public void logTabChangeConsole(){
    	setSelectedLogTabId("console");
		setExportRange("current");
		if(null!=this.getConsoleLogList().getDataModel().getSp()){
			this.getConsoleLogList().getDataModel().getSp().setRange("day");
			this.getConsoleLogList().getDataModel().getSp().setNewSearch(true);
			this.getConsoleLogList().getDataModel().getSp().setExportType("excel");
            this.getConsoleLogList().getDataModel().getSp().setGoPage("");
            this.getConsoleLogList().getDataModel().setRowsPerpage(25);
		}

		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");
		clickTab();
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("consoleTab");		
    }
    
    // Same reset as logTabChangeSystem, applied to the audit model's parameters.
    public void logTabChangeAudit(){
    	setSelectedLogTabId("audit");
		setExportRange("current");
		if(getAuditLogList().getDataModel().getSp() != null){
			getAuditLogList().getDataModel().getSp().setRange("day");
			getAuditLogList().getDataModel().getSp().setNewSearch(true);
			getAuditLogList().getDataModel().getSp().setExportType("excel");
            getAuditLogList().getDataModel().getSp().setGoPage("");
            getAuditLogList().getDataModel().setRowsPerpage(25);
		}

		logSearchParams.setRange("day");
		logSearchParams.setNewSearch(true);
		logSearchParams.setExportType("excel");
		clickTab();
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("auditTab");		
    }

    // Marks a tab change and arms clickTab. The reset block runs only when the audit model already
    // has parameters, and it gives the pemAudit parameters a new UUID.
    public void logTabChangePemAudit(){
        this.setChangeTab(true);
        setSelectedLogTabId("pemAudit");
        setExportRange("current");

        if(getAuditLogList().getDataModel().getSp() != null){
            getAuditLogList().getDataModel().getSp().setRange("day");
            getAuditLogList().getDataModel().getSp().setNewSearch(true);
            this.getPemAuditLogList().getDataModel().getSp().setUuid(UUID.randomUUID());
            getAuditLogList().getDataModel().getSp().setExportType("excel");
            getAuditLogList().getDataModel().getSp().setGoPage("");
            getAuditLogList().getDataModel().setRowsPerpage(25);
        }

        logSearchParams.setRange("day");
        logSearchParams.setNewSearch(true);
        logSearchParams.setExportType("excel");
        clickTab();
        TabDataModel dataModel = getTabDataModel();
        dataModel.setCurrentTabItemStep("pemAuditTab");     
    }
    // Builds the type choices once. The first is All with value "", then one option per system
    // type, whose value is the id as a string. Example: types with ids 3 and 7 give values "", "3"
    // and "7". A null or empty type list leaves only All.
    public void initSystemLogTypeList(){
    	if(systemLogTypeList.size() == 0)
    	{
            List<SystemTypeDTO> tmpList = messagePL.getSystemTypeDTO();
            SelectItem item = new SelectItem();
            item.setLabel("All");
            item.setValue("");
            systemLogTypeList.add(item);
            if (tmpList!= null && tmpList.size() > 0)
            {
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

    // Every PL call in this bean passes this context, so messagePL must be injected before any of
    // them.
    public UserContext getUserContext(){
        return getMessagePL().getUserContext();
    }

    // The item-lookup, creation and deletion hooks are not supported by this bean; each call
    // throws UnsupportedOperationException.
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

    }

    // Maps the scroller value to a page. fastforward and fastrewind change nothing, first gives 1,
    // last gives the model's total pages, and any other value is parsed as a page number; a
    // non-numeric value throws NumberFormatException. The page is set on the list, on the list's
    // model and on the model getter, and each get rebuilds the list and reruns the sort toggle.
    public void auditLogScrollerListener(DataScrollerEvent event){  
        String pageCount = event.getNewScrolVal().toString();
        if(!"fastforward".equals(pageCount)){
            if ("last".equals(pageCount)) {
                getAuditLogList().setCurrPage(auditLogDataModel.getTotalPage());
                getAuditLogList().getDataModel().setCurrPage(auditLogDataModel.getTotalPage());
                getAuditLogDataModel().setCurrPage(auditLogDataModel.getTotalPage());
            }
            else if ("first".equals(pageCount)) {
                getAuditLogList().setCurrPage(1);
                getAuditLogList().getDataModel().setCurrPage(1);
                getAuditLogDataModel().setCurrPage(1);
            }
            else if (!"fastrewind".equals(pageCount)) {                
                getAuditLogList().setCurrPage(Integer.parseInt(pageCount));
                getAuditLogList().getDataModel().setCurrPage(Integer.parseInt(pageCount));
                getAuditLogDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
		}
    }
    
    // Same paging rules as the audit scroller, for the pemAudit list, and it also marks a tab
    // change.
    public void pemAuditLogScrollerListener(DataScrollerEvent event){ 
        this.setChangeTab(true);
        String pageCount = event.getNewScrolVal().toString();
        if(!"fastforward".equals(pageCount)){
            if ("last".equals(pageCount)) {
                getPemAuditLogList().setCurrPage(pemAuditLogDataModel.getTotalPage());
                getPemAuditLogList().getDataModel().setCurrPage(pemAuditLogDataModel.getTotalPage());
                getPemAuditLogDataModel().setCurrPage(pemAuditLogDataModel.getTotalPage());
            }
            else if ("first".equals(pageCount)) {
            	getPemAuditLogList().setCurrPage(1);
            	getPemAuditLogList().getDataModel().setCurrPage(1);
            	getPemAuditLogDataModel().setCurrPage(1);
            }
            else if (!"fastrewind".equals(pageCount)) {                
            	getPemAuditLogList().setCurrPage(Integer.parseInt(pageCount));
            	getPemAuditLogList().getDataModel().setCurrPage(Integer.parseInt(pageCount));
            	getPemAuditLogDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
    }
    
    // Same paging rules as the audit scroller, applied to the console list and model.
    public void consoleLogScrollerListener(DataScrollerEvent event){  
        String pageCount = event.getNewScrolVal().toString();
        if(!"fastforward".equals(pageCount)){
            if ("last".equals(pageCount)) {
                getConsoleLogList().setCurrPage(consoleLogDataModel.getTotalPage());
                getConsoleLogList().getDataModel().setCurrPage(consoleLogDataModel.getTotalPage());
                getConsoleLogDataModel().setCurrPage(consoleLogDataModel.getTotalPage());
            }
            else if ("first".equals(pageCount)) {
                getConsoleLogList().setCurrPage(1);
                getConsoleLogList().getDataModel().setCurrPage(1);
                getConsoleLogDataModel().setCurrPage(1);
            }
            else if (!"fastrewind".equals(pageCount)) {                
                getConsoleLogList().setCurrPage(Integer.parseInt(pageCount));
                getConsoleLogList().getDataModel().setCurrPage(Integer.parseInt(pageCount));
                getConsoleLogDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
        
    }    
    
    // Same paging rules as the audit scroller, applied to the system list and model.
    public void systemLogScrollerListener(DataScrollerEvent event){  
        String pageCount = event.getNewScrolVal().toString();
        if(!"fastforward".equals(pageCount)){
            if ("last".equals(pageCount)) {
                getSystemLogList().setCurrPage(systemLogDataModel.getTotalPage());
                getSystemLogList().getDataModel().setCurrPage(systemLogDataModel.getTotalPage());
                getSystemLogDataModel().setCurrPage(systemLogDataModel.getTotalPage());
            }
            else if ("first".equals(pageCount)) {
                getSystemLogList().setCurrPage(1);
                getSystemLogList().getDataModel().setCurrPage(1);
                getSystemLogDataModel().setCurrPage(1);
            }
            else if (!"fastrewind".equals(pageCount)) {                
                getSystemLogList().setCurrPage(Integer.parseInt(pageCount));
                getSystemLogList().getDataModel().setCurrPage(Integer.parseInt(pageCount));
                getSystemLogDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
        
    }  
    
    public void deferralMessageScrollerListener(DataScrollerEvent event){  
    	
    	//if click deferral messages scroller pageTurning, set searchParams.isPageTurning() to the true;
    	searchParams.setPageTurning(true);
    	
        // Only the deferral model's page moves here; there is no list object to update, and the
        // model must be injected.
        String pageCount = event.getNewScrolVal().toString();
        if(!"fastforward".equals(pageCount)){
            if ("last".equals(pageCount)) {
                getDeferralMessageDataModel().setCurrPage(deferralMessageDataModel.getTotalPage());
            }
            else if ("first".equals(pageCount)) {
                getDeferralMessageDataModel().setCurrPage(1);
            }
            else if (!"fastrewind".equals(pageCount)) {                
                getDeferralMessageDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }

        
    }    

    public void scrollerListener(DataScrollerEvent event){  
    	this.setChangeTab(true);
    	//if click messages scroller pageTurning, set searchParams.isPageTurning() to the true;
    	searchParams.setPageTurning(true);
    	// A page turn keeps the current search, so newSearch is cleared before the page moves;
    	// searchParams must already exist.
    	searchParams.setNewSearch(false);
        String pageCount = event.getNewScrolVal().toString();
        if(!"fastforward".equals(pageCount)){
            if ("last".equals(pageCount)) {
                getMessageDataModel().setCurrPage(messageDataModel.getTotalPage());
            }
            else if ("first".equals(pageCount)) {
                getMessageDataModel().setCurrPage(1);
            }
            else if (!"fastrewind".equals(pageCount)) {                
                getMessageDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }

        
    }  
    
    // Validates the typed page before moving. Example: with 5 pages, "0" shows the
    // greater-than-zero error, "7" shows the over-total error with 5 as its parameter, "abc" shows
    // the integer error, and "3" sets page 3 on the list, its model and the model getter. Every
    // path that fails returns before any page changes.
    public void goToAuditLogPageListener(ActionEvent event){  
        int goToPage = 1;
        try{
            goToPage = Integer.parseInt(getAuditLogList().getDataModel().getSp().getGoPage());
            if(goToPage<=0){
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.great.than.zero", null, null);
                return;
            }else if(goToPage>getAuditLogDataModel().getTotalPage()){
                Integer[] param = new Integer[1];
                param[0] = getAuditLogDataModel().getTotalPage();
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.goto.page.great.than.total.page", param, null);
                return;
            }
        }catch(Exception e){
            logger.error(e, e);
            if(e instanceof NumberFormatException){
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                return ;
            }else{
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                return ;
            }
        }
        this.getAuditLogList().setCurrPage(goToPage);
        this.getAuditLogList().getDataModel().setCurrPage(goToPage);
        this.getAuditLogDataModel().setCurrPage(goToPage);
    } 
    
    // Same validation and page move as goToAuditLogPageListener, for the pemAudit list, and it
    // also marks a tab change.
    public void goToPemAuditLogPageListener(ActionEvent event){  
        this.setChangeTab(true);
        int goToPage = 1;
        try{
            goToPage = Integer.parseInt(this.getPemAuditLogList().getDataModel().getSp().getGoPage());
            if(goToPage<=0){
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.great.than.zero", null, null);
                return;
            }else if(goToPage>this.getPemAuditLogDataModel().getTotalPage()){
                Integer[] param = new Integer[1];
                param[0] = this.getPemAuditLogDataModel().getTotalPage();
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.goto.page.great.than.total.page", param, null);
                return;
            }
        }catch(Exception e){
            logger.error(e, e);
            if(e instanceof NumberFormatException){
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                return ;
            }else{
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                return ;
            }
        }
        this.getPemAuditLogList().setCurrPage(goToPage);
        this.getPemAuditLogList().getDataModel().setCurrPage(goToPage);
        this.getPemAuditLogDataModel().setCurrPage(goToPage);
    } 
    
    // Same validation and page move as goToAuditLogPageListener, applied to the system list.
    public void goToSystemLogPageListener(ActionEvent event){  
        int goToPage = 1;
        try{
            goToPage = Integer.parseInt(getSystemLogList().getDataModel().getSp().getGoPage());
            if(goToPage<=0){
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.great.than.zero", null, null);
                return;
            }else if(goToPage>getSystemLogDataModel().getTotalPage()){
                Integer[] param = new Integer[1];
                param[0] = getSystemLogDataModel().getTotalPage();
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.goto.page.great.than.total.page", param, null);
                return;
            }
        }catch(Exception e){
            logger.error(e, e);
            if(e instanceof NumberFormatException){
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                return ;
            }else{
                FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                return ;
            }
        }
        this.getSystemLogList().setCurrPage(goToPage);
        this.getSystemLogList().getDataModel().setCurrPage(goToPage);
        this.getSystemLogDataModel().setCurrPage(goToPage);
    }
    
    // Same validation and page move as goToAuditLogPageListener, applied to the console list.
    public void goToConsoleLogPageListener(ActionEvent event){  
    	int goToPage = 1;
    	try{
                goToPage = Integer.parseInt(this.getConsoleLogList().getDataModel().getSp().getGoPage());
                if(goToPage<=0){
                        FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.great.than.zero", null, null);
                        return;
                }else if(goToPage>this.getConsoleLogDataModel().getTotalPage()){
                        Integer[] param = new Integer[1];
                        param[0] = this.getConsoleLogDataModel().getTotalPage();
                        FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.goto.page.great.than.total.page", param, null);
                        return;
                }
        }catch(Exception e){
                logger.error(e, e);
                if(e instanceof NumberFormatException){
                        FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                        return ;
                }else{
                        FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
                        return ;
                }
        }
        this.getConsoleLogList().setCurrPage(goToPage);
        this.getConsoleLogList().getDataModel().setCurrPage(goToPage);
        this.getConsoleLogDataModel().setCurrPage(goToPage);
    }
    
    // Only turns the queue date inputs on and always returns true; no date bounds are computed for
    // queue searches here.
    public boolean calculateMessageSearchParamStartEndDate(){
        boolean ret=true;
        searchParams.setDisableDate(false);
        return ret;
    }
    
    public boolean calculateLogSearchParamStartEndDate(){
    	// A Custom range with a missing date adds the from-later-than-to error once, skipping it
    	// if that text is already queued, and returns false before any date is touched.
    	if(logSearchParams.getRange().equalsIgnoreCase("Custom")&&(logSearchParams.getStartDate()==null || logSearchParams.getEndDate()==null)){
    		String[] msg = new String[1];
			msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
			if (!WebMailUtil.ifMessageExist(msg[0])){
    			FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
    		}
    		return false;
    	}
        boolean ret=true;
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
		// For every range but custom, the calendar starts from the stored start date, which must
		// not be null; the later branches snap that date to the bounds of its day, week or month.
		calendar.setTime(logSearchParams.getStartDate());
		// Custom folds the picker hours into both dates. The calendar is left on the end date, but
		// the day, week and month branches below do not apply to a custom range.
		if(logSearchParams.getRange().equalsIgnoreCase("Custom"))
		{
			int startHour = logSearchParams.getStartHour();
			int startMinute = logSearchParams.getStartMinute();
			calendar.set(Calendar.HOUR_OF_DAY, startHour);
			calendar.set(Calendar.MINUTE, startMinute);
			logSearchParams.setStartDate(calendar.getTime());
			calendar.setTime(logSearchParams.getEndDate());
			int endHour = logSearchParams.getEndHour();
			int endMinute = logSearchParams.getEndMinute();
			calendar.set(Calendar.HOUR_OF_DAY, endHour);
			calendar.set(Calendar.MINUTE, endMinute);
			logSearchParams.setEndDate(calendar.getTime());
		}
		// Day range: the start date's day runs from 00:00:00 to 23:59:59, found by subtracting the
		// time fields and adding 23 h 59 min 59 s. Example: a start of 14:30:10 becomes 00:00:00,
		// with an end of 23:59:59 that day; milliseconds are left as they were.
		if("day".equalsIgnoreCase(logSearchParams.getRange())){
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
                logSearchParams.setStartHour(0);
                logSearchParams.setStartMinute(0);
                logSearchParams.setEndHour(23);
                logSearchParams.setEndMinute(59);
		} else if("week".equalsIgnoreCase(logSearchParams.getRange())){
			  int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			  int hour = calendar.get(Calendar.HOUR_OF_DAY); 
				int minute = calendar.get(Calendar.MINUTE);
				int second = calendar.get(Calendar.SECOND);
			  calendar.add(Calendar.DAY_OF_WEEK, 0-dayOfWeek+1);
			  calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
				calendar.add(Calendar.MINUTE, 0 - minute);
				calendar.add(Calendar.SECOND, 0 - second);
				logSearchParams.setStartDate(calendar.getTime());
				calendar.add(Calendar.WEEK_OF_MONTH, 1);
				calendar.add(Calendar.SECOND, -1);
				logSearchParams.setEndDate(calendar.getTime());
				logSearchParams.setStartHour(0);
				logSearchParams.setStartMinute(0);
				logSearchParams.setEndHour(23);
				logSearchParams.setEndMinute(59);
		} else if("month".equalsIgnoreCase(logSearchParams.getRange())){
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);  
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			calendar.add(Calendar.DATE, 0-dayOfMonth+1);
			calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
			calendar.add(Calendar.MINUTE, 0 - minute);
			calendar.add(Calendar.SECOND, 0 - second);
			logSearchParams.setStartDate(calendar.getTime());
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.SECOND, -1);
			logSearchParams.setEndDate(calendar.getTime());
			logSearchParams.setStartHour(0);
			logSearchParams.setStartMinute(0);
			logSearchParams.setEndHour(23);
			logSearchParams.setEndMinute(59);
		} else if("custom".equalsIgnoreCase(logSearchParams.getRange()))
		{
			logSearchParams.setDisableDate(false);
			// Equal custom dates are accepted, and any queued from-later-than-to message is
			// removed from both the web messages and the user context.
			if(logSearchParams.getStartDate().getTime() == logSearchParams.getEndDate().getTime()){
			    String[] msg = new String[1];
			    msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
		            if(WebMailUtil.ifMessageExist(msg[0])){
		            	WebMailUtil.cleanMessages(msg[0]);
		            	this.getMessagePL().getUserContext().clearMessages();
		            }
			}else if(logSearchParams.getStartDate().getTime()>logSearchParams.getEndDate().getTime()){
				String[] msg = new String[1];
				msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
				if (!WebMailUtil.ifMessageExist(msg[0])){
					this.getMessagePL().getUserContext().getMessages();
	    			FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
	    		}
				ret=false;
			}
		}
        return ret;
    }

    // For a non-custom range the start date becomes now, so the next query snaps to the current
    // period; a blank range also sets the end to now. searchParams must exist, and a null range
    // counts as non-custom.
    public void rangeChangeListener(ActionEvent event){
    	//if click range change Listener, not pageTurning.
    	searchParams.setPageTurning(false);
    	searchParams.setNewSearch(false);
        if(!"custom".equalsIgnoreCase(searchParams.getRange())){
            Calendar calendar = Calendar.getInstance();
            searchParams.setStartDate(calendar.getTime());
            if(searchParams.getRange()!=null&&"".equals(searchParams.getRange().trim())){
                searchParams.setEndDate(calendar.getTime());
            }
        }
        
        calculateMessageSearchParamStartEndDate();
    }
    
    // Same reset as rangeChangeListener, for the log tabs, and it then computes the bounds at
    // once. Example: switching to week gives Sunday 00:00:00 to Saturday 23:59:59 of the current
    // week.
    public void logRangeChangeListener(ActionEvent event){
    	this.setChangeTab(true);
    	logSearchParams.setNewSearch(false);
        if(!"custom".equalsIgnoreCase(logSearchParams.getRange())){
            Calendar calendar = Calendar.getInstance();
            logSearchParams.setStartDate(calendar.getTime());
            if("".equals(logSearchParams.getRange())){
            	logSearchParams.setEndDate(calendar.getTime());
            }
        }
        
        calculateLogSearchParamStartEndDate();
    }

    // A page-size change keeps the search, so only newSearch is cleared before the date inputs are
    // turned back on.
    public void perPageChangeListener(ActionEvent event){
    	searchParams.setNewSearch(false);
        calculateMessageSearchParamStartEndDate();
    }
    
    // A type filter change keeps the search and reapplies the range bounds to the shared
    // parameters.
    public void systemLogTypeChangeListener(ActionEvent event){
    	logSearchParams.setNewSearch(false);
		calculateLogSearchParamStartEndDate();
	}

    // Moves the queue start date one step of the current range: one day, week or month, or one day
    // for custom, which also turns the date inputs back on. Example: a week range starting on a
    // Monday moves to the next Monday. Any other range leaves the date unchanged but still
    // disables the inputs.
    public void nextDateListener(ActionEvent event){
        searchParams.setDisableDate(true);
    	searchParams.setNewSearch(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(searchParams.getStartDate());
        if("day".equalsIgnoreCase(searchParams.getRange())){
                calendar.add(Calendar.DAY_OF_YEAR, 1);
        }else if("week".equalsIgnoreCase(searchParams.getRange())){
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }else if("month".equalsIgnoreCase(searchParams.getRange())){
                calendar.add(Calendar.MONTH, 1);
        }else if("custom".equalsIgnoreCase(searchParams.getRange())){
            searchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        searchParams.setStartDate(calendar.getTime());
        calculateMessageSearchParamStartEndDate();
    }
    // Mirror of nextDateListener that steps one period back.
    public void prevDateListener(ActionEvent event){
        searchParams.setDisableDate(true);
    	searchParams.setNewSearch(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(searchParams.getStartDate());
        if("day".equalsIgnoreCase(searchParams.getRange())){
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }else if("week".equalsIgnoreCase(searchParams.getRange())){
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }else if("month".equalsIgnoreCase(searchParams.getRange())){
            calendar.add(Calendar.MONTH, -1);
        }else if("custom".equalsIgnoreCase(searchParams.getRange())){
            searchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        searchParams.setStartDate(calendar.getTime());
        calculateMessageSearchParamStartEndDate();
    }
    
    // Steps the log start date one period forward, then calculateLogSearchParamStartEndDate snaps
    // it to that period's bounds. Example: a month range whose start is the 17th moves to the 17th
    // of the next month, then to that month's 1st.
    public void nextLogDateListener(ActionEvent event){
    	logSearchParams.setDisableDate(true);
    	logSearchParams.setNewSearch(false);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(logSearchParams.getStartDate());
		if("day".equalsIgnoreCase(logSearchParams.getRange())){
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}else if("week".equalsIgnoreCase(logSearchParams.getRange())){
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
		}else if("month".equalsIgnoreCase(logSearchParams.getRange())){
			calendar.add(Calendar.MONTH, 1);
		}else if("custom".equalsIgnoreCase(logSearchParams.getRange())){
			logSearchParams.setDisableDate(false);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		logSearchParams.setStartDate(calendar.getTime());
		calculateLogSearchParamStartEndDate();
	}
	// Mirror of nextLogDateListener that steps back one period before snapping.
	public void prevLogDateListener(ActionEvent event){
        logSearchParams.setDisableDate(true);
        logSearchParams.setNewSearch(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(logSearchParams.getStartDate());
        if("day".equalsIgnoreCase(logSearchParams.getRange())){
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }else if("week".equalsIgnoreCase(logSearchParams.getRange())){
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }else if("month".equalsIgnoreCase(logSearchParams.getRange())){
            calendar.add(Calendar.MONTH, -1);
        }else if("custom".equalsIgnoreCase(logSearchParams.getRange())){
            logSearchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        logSearchParams.setStartDate(calendar.getTime());
        calculateLogSearchParamStartEndDate();
    }
    
    // Deferral selections are checked by message ids and other queues by recipient ids. Either
    // way, the request sends the message ids and device ids joined by Constants.ID_SPLITOR. The
    // result is true when the selection was empty or messagePL returned error text.
    private boolean deliverMessage(){
                List<String> paramList = getReqParameter();
                String queueName = paramList.get(0);
                String messageIds = paramList.get(1);
                String rcptIds = paramList.get(2);
                String deviceIds = paramList.get(3);
                String ret=null;
                boolean ifParamValid = true;
                if("deferral".equals(queueName)){
	        		ifParamValid = this.ifParamValid(messageIds);
	        		if(ifParamValid)
	        			ret = this.getMessagePL().deliverMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
			}
        		else {
        			ifParamValid = this.ifParamValid(rcptIds);
        			if(ifParamValid)
        				ret = this.getMessagePL().deliverMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
        		}
                String messageKey = "success.webmail.release";
                return ifStayCurrPage(ifParamValid, ret, messageKey);
	}
    
    // Returns false for the deferral queue without a lookup. Otherwise it collects queues whose
    // moveStatus is ongoing: allMail counts as moving when any queue is, and another name only
    // when that queue itself is. A blank or null name gives false.
    private boolean ifQueueMoving(String queueName){
    	boolean ret = false;
    	if("deferral".equalsIgnoreCase(queueName)){
    		ret = false;
    	}else{
    		Map<String, QueueDTO> movingQueueMap = new HashMap<String, QueueDTO>();
			BBQueue bbQueue = (BBQueue)FacesUtils.getManagedBean("BBQueue");
			List<QueueDTO> queueList = bbQueue.getQueuePL().getQueueDTOList(this.getUserContext());
			if(queueList != null){
				for(QueueDTO qDto : queueList){
					if("ongoing".equals(qDto.getMoveStatus())){
						logger.debug("queue id = "+qDto.getId()+" is ongoing, can't be modify");
						movingQueueMap.put(qDto.getName(), qDto);
					}
				}
			}
			if("allMail".equalsIgnoreCase(queueName)){
				if(movingQueueMap.size() > 0) ret = true;
			}else{
				if(queueName != null && !"".equals(queueName) && movingQueueMap.get(queueName) != null) ret = true;
			}
    	}
		return ret;
    }
    
    // Reads each value from the messagesList, then displayMessageForm, then forwardPanelForm
    // field, taking the first non-empty one. The list always has four entries in the order queue,
    // message ids, recipient ids, device ids, and any of them may be null.
    private List<String> getReqParameter(){
    	List<String> ret = new ArrayList<String>();
    	String queueName = FacesUtils.getParameter("messagesList:queueName");
        if(queueName == null || queueName.length() == 0){
        	queueName = FacesUtils.getParameter("displayMessageForm:queueName");
        }
        if(queueName == null || queueName.length() == 0){
        	queueName = FacesUtils.getParameter("forwardPanelForm:queueName");
        }
        String messageIds = FacesUtils.getParameter("messagesList:checkedWebMailIds");
        if(messageIds == null || messageIds.length() == 0){
        	messageIds = FacesUtils.getParameter("displayMessageForm:messageIds");
        }
        if(messageIds == null || messageIds.length() == 0){
        	messageIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailIds");
        }
        String rcptIds = FacesUtils.getParameter("messagesList:checkedWebMailRcptIds");
        if(rcptIds == null || rcptIds.length() == 0){
        	rcptIds = FacesUtils.getParameter("displayMessageForm:recipientIds");
        }
        if(rcptIds == null || rcptIds.length() == 0){
        	rcptIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailRcptIds");
        }
        String deviceIds = FacesUtils.getParameter("messagesList:checkedWebMailDeviceIds");
        if(deviceIds == null || deviceIds.length() == 0){
        	deviceIds = FacesUtils.getParameter("displayMessageForm:deviceIds");
        }
        if(deviceIds == null || deviceIds.length() == 0){
        	deviceIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailDeviceIds");
        }
        
        ret.add(queueName);
        ret.add(messageIds);
        ret.add(rcptIds);
        ret.add(deviceIds);
        return ret;
    }

    // The steps run in this order: audit label, selection check, moving-queue check, blank
    // address, address format, and only then the forward call. The moving check is skipped for
    // deferral, allMail and blank queue names. Any non-empty text returned by messagePL is shown
    // as an error; otherwise the forward success message is added.
    public void forwardMessages(ActionEvent event) {
        updateAuditType();
		List<String> paramList = getReqParameter();
		String queueName = paramList.get(0);
		String messageIds = paramList.get(1);
		String rcptIds = paramList.get(2);
		String deviceIds = paramList.get(3);
		boolean ifParamValid = true;
		if("deferral".equals(queueName)){
			ifParamValid = this.ifParamValid(messageIds);
		}
		else
			ifParamValid = this.ifParamValid(rcptIds);
		if(!ifParamValid)
			return ;
		if(queueName != null && !"".equals(queueName.trim()) && 
				!"deferral".equals(queueName) && !"allMail".equals(queueName) && 
				ifQueueMoving(queueName)){
			FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "queue_moving_action_disabled", null, null);
    		return ;
		}
		String[] msg = new String[1];
		msg[0] = "Forward To Email";
		if(ValidateUtils.isBlank(forwardToAddress)){
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_invalid_email_blank2", msg, null);
            return;
        }
        if(!ValidateUtils.isValidEmailGroup(forwardToAddress)){
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_invalid_multy_email_format1", msg, null);
            return;
        }
        String ret;
        if("deferral".equals(queueName)){
        	ret = this.getMessagePL().forwardMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName, forwardToAddress);
        }else{
        	ret = this.getMessagePL().forwardMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName, forwardToAddress);
        }

        if(ret != null && ret.length() > 0){
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
        }else{
            String messageKey = "success.webmail.forward";
            FacesMessageUtil.addMessageToContext(SEVERITY_INFO, messageKey, null, null);
        }

    }
    
    // Sets the REPROCESSALLMSG session attribute before anything else, then reprocesses the
    // messages of the whole current search rather than just the selected ones.
    private boolean reprocessAllMessage(){
    	CurrentEsgFactory.setAttribute("REPROCESSALLMSG", "REPROCESSALLMSG");
    	List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String ret = null;
        boolean ifParamValid = true;
        if("deferral".equals(queueName)){
            // Load up to 5000 messages page by page, then submit them in batches
    		int totalMessageCount = deferralMessageDataModel.getTotalMessageCount();
    		// At most 5000 messages are collected; later rows are left for another run.
    		if(totalMessageCount>5000){
    			totalMessageCount = 5000;
    		}
            int oldCurrentPage = deferralMessageDataModel.getCurrPage();
            int oldRowsPerPage = deferralMessageDataModel.getRowsPerpage();
            // The number of 200-row pages rounds up. Example: 450 messages gives 450/200+1 = 3
            // pages, and 400 gives 3-1 = 2 because the remainder is 0. A count of 0 gives no pages
            // and no calls.
            int loopTime = totalMessageCount/200 + 1;
            int modNumber = totalMessageCount%200;
            if(modNumber == 0){
                loopTime--;
            }
            
            List<DeferralMessagesDTO> msgDtoList = new ArrayList<DeferralMessagesDTO>();
            for(int loop=0; loop<loopTime; loop++)
            {
                // The model's page and page size are borrowed for the fetch and restored after the
                // batches, so the visible table returns to where it was.
                deferralMessageDataModel.setCurrPage(loop+1);
                deferralMessageDataModel.setRowsPerpage(200);
                msgDtoList.addAll(deferralMessageDataModel.getData());
            }
            
            // Tracks ids already added, so a message repeated across rows is sent only once.
            Hashtable usedMessageIdMap = new Hashtable();
    		int size = msgDtoList.size();
    		StringBuffer messageIdBuf = new StringBuffer();
    		StringBuffer deviceIdBuf = new StringBuffer();
    		for(int i=0; i<size; i++){
    			DeferralMessagesDTO dto = msgDtoList.get(i);
    			// Every 250th row closes a batch: its id is appended without a trailing comma and
    			// the batch is sent. Example: 600 rows give calls with rows 0 to 250, 251 to 500,
    			// and then 501 to 599 after the loop. ret keeps only the last call's result, so
    			// the final message reflects that batch.
    			if(i > 0 && (i % 250 == 0)){
    				if(usedMessageIdMap.get(dto.getMessageId())==null){
        				usedMessageIdMap.put(dto.getMessageId(), dto);
    					messageIdBuf.append(dto.getMessageId());
        				deviceIdBuf.append(dto.getDeviceId());
    				}
    				ret = this.getMessagePL().reprocessMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    				messageIdBuf = new StringBuffer();
    				deviceIdBuf = new StringBuffer();
    				continue;
    			}
    			if(usedMessageIdMap.get(dto.getMessageId())==null){
    				usedMessageIdMap.put(dto.getMessageId(), dto);
    				messageIdBuf.append(dto.getMessageId());
    				deviceIdBuf.append(dto.getDeviceId());
    				messageIdBuf.append(",");
    				deviceIdBuf.append(",");
    			}
    		}
    		if(messageIdBuf.length() > 0){
    			ret = this.getMessagePL().reprocessMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    		}
            deferralMessageDataModel.setCurrPage(oldCurrentPage);
            deferralMessageDataModel.setRowsPerpage(oldRowsPerPage);
    	}else {
    		// Same batching as the deferral branch, for messageDataModel and other queues.
    		int totalMessageCount = messageDataModel.getTotalMessageCount();
    		if(totalMessageCount>5000){
    			totalMessageCount = 5000;
    		}
            int oldCurrentPage = messageDataModel.getCurrPage();
            int oldRowsPerPage = messageDataModel.getRowsPerpage();
            int loopTime = totalMessageCount/200 + 1;
            int modNumber = totalMessageCount%200;
            if(modNumber == 0){
                loopTime--;
            }
            
            List<MessageDTO> msgDtoList = new ArrayList<MessageDTO>();
            for(int loop=0; loop<loopTime; loop++)
            {
                messageDataModel.setCurrPage(loop+1);
                messageDataModel.setRowsPerpage(200);
                msgDtoList.addAll(messageDataModel.getData());
            }
            
            Hashtable usedMessageIdMap = new Hashtable();
    		int size = msgDtoList.size();
    		StringBuffer messageIdBuf = new StringBuffer();
    		StringBuffer deviceIdBuf = new StringBuffer();
    		for(int i=0; i<size; i++){
    			MessageDTO dto = msgDtoList.get(i);
    			if(i > 0 && (i % 250 == 0)){
    				if(usedMessageIdMap.get(dto.getMessageId())==null){
        				usedMessageIdMap.put(dto.getMessageId(), dto);
    					messageIdBuf.append(dto.getMessageId());
        				deviceIdBuf.append(dto.getDeviceId());
    				}
    				ret = this.getMessagePL().reprocessMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    				messageIdBuf = new StringBuffer();
    				deviceIdBuf = new StringBuffer();
    				continue;
    			}
    			if(usedMessageIdMap.get(dto.getMessageId())==null){
    				usedMessageIdMap.put(dto.getMessageId(), dto);
    				messageIdBuf.append(dto.getMessageId());
    				deviceIdBuf.append(dto.getDeviceId());
    				messageIdBuf.append(",");
    				deviceIdBuf.append(",");
    			}
    		}
    		if(messageIdBuf.length() > 0){
    			ret = this.getMessagePL().reprocessMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    		}
            messageDataModel.setCurrPage(oldCurrentPage);
            messageDataModel.setRowsPerpage(oldRowsPerPage);
    	}
        String messageKey = "success.webmail.reprocess";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }
    
    // Same checks and request format as deliverMessage, sent to reprocessMessage for the selected
    // messages only.
    private boolean reprocessMessage(){
    	List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String deviceIds = paramList.get(3);
        String ret = null;
        boolean ifParamValid = true;
        if("deferral".equals(queueName)){
    		ifParamValid = this.ifParamValid(messageIds);
    		if(ifParamValid)
    			ret = this.getMessagePL().reprocessMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
    	}
        else {
    		ifParamValid = this.ifParamValid(rcptIds);
			if(ifParamValid)
				ret = this.getMessagePL().reprocessMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
    	}
        String messageKey = "success.webmail.reprocess";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
	}
    
    // Stores the checked id-and-time value and the login user's name as session attributes before
    // the call. The list-form value is used when non-empty; otherwise the detail-form value is
    // stored even if null. The selection checks match deliverMessage.
    private boolean notspamMessage(){
       String checkedMessageIdAndTime= FacesUtils.getParameter("messagesList:checkedMessageIdAndTime");
       logger.info("check time" +checkedMessageIdAndTime);
       if(checkedMessageIdAndTime != null && !checkedMessageIdAndTime.equals(""))
       CurrentEsgFactory.setAttribute("IDANDTIMEKEY", checkedMessageIdAndTime);
       else 
       {
           checkedMessageIdAndTime= FacesUtils.getParameter("displayMessageForm:checkedMessageIdAndTime");
           CurrentEsgFactory.setAttribute("IDANDTIMEKEY", checkedMessageIdAndTime);
       }
       
       BBSessionContextEsg context = (BBSessionContextEsg)FacesUtils.getManagedBean("BBSessionContext");
       String name  = context.getLoginUser().getName();
       CurrentEsgFactory.setAttribute("LOGIN_USER", name);
       List<String> paramList = getReqParameter();
       String queueName = paramList.get(0);
       String messageIds = paramList.get(1);
       String rcptIds = paramList.get(2);
       String deviceIds = paramList.get(3);
       String ret = null;
       boolean ifParamValid = true;
       if("deferral".equals(queueName)){      	      	
   		ifParamValid = this.ifParamValid(messageIds);
   		if(ifParamValid)
   			ret = this.getMessagePL().notspamMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
   	}
       else {
   		ifParamValid = this.ifParamValid(rcptIds);
			if(ifParamValid)
				ret = this.getMessagePL().notspamMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
   	}
       String messageKey = "success.webmail.notspam";
       return ifStayCurrPage(ifParamValid, ret, messageKey);
	}
    
    // Each record is a single element whose attribute names are the localized labels with spaces
    // removed, so a label such as Client IP becomes ClientIP. Every value passes through fixNull,
    // which turns null into "" and escapes the characters that would break an attribute.
    public String consoleLogToXML(List<ConsoleLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<consoleLogRecords>");
        for(ConsoleLogDTO pdm: list){
            buffer.append("<record ");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.datetime").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.user").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getUsername())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.client").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getClientIp())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.role").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getRole())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.action").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getAction())).append("\"");
            String actionDetail =  pdm.getActionDetail();
            buffer.append(" ").append(Localizer.getMessage("label_log_audit_action_detail").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(actionDetail)).append("\"");
            buffer.append(" />");
        }
        buffer.append("</consoleLogRecords>");
        return buffer.toString();
    }
    
    // Each header cell starts with a space. The date column is always quoted, and only the last
    // column passes through csvEscape after line breaks become spaces; the other fields are
    // written as they are.
    public String consoleLogToCSV(List<ConsoleLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        String comma = ",";
        String carriageReturn = "\r\n";
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.datetime").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.user").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.client").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.role").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.action").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label_log_audit_action_detail").replaceAll(" ","")).append(carriageReturn);
        for(ConsoleLogDTO pdm: list){
            buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(comma);
            buffer.append(pdm.getUsername()).append(comma);
            buffer.append(pdm.getClientIp()).append(comma);
            buffer.append(pdm.getRole()).append(comma);
            buffer.append(pdm.getAction()).append(comma);
            buffer.append(csvEscape(pdm.getActionDetail().replaceAll("\r", " ").replaceAll("\n", " "))).append(carriageReturn);
        }
        return buffer.toString();
    }
    
    // Same layout as consoleLogToCSV without the leading spaces in the header, and with the
    // server, type and element columns added.
    public String auditLogToCSV(List<AuditLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        String comma = ",";
        String carriageReturn = "\r\n";
        buffer.append(Localizer.getMessage("label.log.audit.datetime").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.user").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.server").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.client").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.role").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.type").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.element").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.log.audit.action").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label_log_audit_action_detail").replaceAll(" ","")).append(carriageReturn);
        for(AuditLogDTO pdm: list){
            buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(comma);
            buffer.append(pdm.getUsername()).append(comma);
            buffer.append(pdm.getServerIp()).append(comma);
            buffer.append(pdm.getClientIp()).append(comma);
            buffer.append(pdm.getRole()).append(comma);
            buffer.append(pdm.getType()).append(comma);
            buffer.append(pdm.getElement()).append(comma);
            buffer.append(pdm.getAction()).append(comma);
            buffer.append(csvEscape(pdm.getActionDetail().replaceAll("\r", " ").replaceAll("\n", " "))).append(carriageReturn);
        }
        return buffer.toString();
    }
    
    // Five columns. Only the action result goes through csvEscape after its line breaks become
    // spaces, and the date is always quoted.
    public String pemAuditLogToCSV(List<PEMAuditLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        String comma = ",";
        String carriageReturn = "\r\n";
        buffer.append(Localizer.getMessage("label.pem.log.audit.datetime").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.pem.log.audit.user").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.pem.log.audit.action").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.pem.log.audit.messageid").replaceAll(" ","")).append(comma);
        buffer.append(Localizer.getMessage("label.pem.log.audit.action.result").replaceAll(" ","")).append(carriageReturn);
        for(PEMAuditLogDTO pdm: list){
            buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(comma);
            buffer.append(pdm.getUserName()).append(comma);
            buffer.append(pdm.getActionName()).append(comma);
            buffer.append(pdm.getMessageId()).append(comma);
            buffer.append(csvEscape(pdm.getActionResult().replaceAll("\r", " ").replaceAll("\n", " "))).append(carriageReturn);
        }
        return buffer.toString();
    }
    
    // Doubles embedded quotes and wraps the value in quotes when it holds a comma or a quote. For
    // example, a "b",c becomes "a ""b"",c".
    public String csvEscape(String s){
        String result = s;
        if(s.contains("\"")){
            result = s.replaceAll("\"", "\"\"");
        }
        // The test runs on the already doubled text, so any value that held a quote gets wrapped.
        // Example: say "hi" becomes "say ""hi""".
        if(result.contains(",") || result.contains("\"")){
            result = "\""+result+"\"";
        }
        return result;
    }
    
    // Same record layout as consoleLogToXML, with the server, type and element attributes added.
    public String auditLogToXML(List<AuditLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<auditLogRecords>");
        for(AuditLogDTO pdm: list){
            buffer.append("<record ");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.datetime").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.user").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getUsername())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.server").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getServerIp())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.client").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getClientIp())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.role").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getRole())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.type").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getType())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.element").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getElement())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.action").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getAction())).append("\"");
            String actionDetail =  pdm.getActionDetail();
            buffer.append(" ").append(Localizer.getMessage("label_log_audit_action_detail").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(actionDetail)).append("\"");
            buffer.append(" />");
        }
        buffer.append("</auditLogRecords>");
        return buffer.toString();
    }
    
    // Same record layout as consoleLogToXML under an actionAuditLogRecords root, with five
    // attributes per record.
    public String pemAuditLogToXML(List<PEMAuditLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<actionAuditLogRecords>");
        for(PEMAuditLogDTO pdm: list){
            buffer.append("<record ");
            buffer.append(" ").append(Localizer.getMessage("label.pem.log.audit.datetime").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.pem.log.audit.user").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getUserName())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.pem.log.audit.action").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getActionName())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.pem.log.audit.messageid").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getMessageId())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.pem.log.audit.action.result").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getActionResult())).append("\"");
            buffer.append(" />");
        }
        buffer.append("</actionAuditLogRecords>");
        return buffer.toString();
    }
    
    // System records carry date, server, type and message attributes, each passed through fixNull.
    public String systemLogToXML(List<SystemLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<systemLogRecords>");
        for(SystemLogDTO pdm: list){
            buffer.append("<record ");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.datetime").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.server").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getServerIp())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.audit.type").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getType())).append("\"");
            buffer.append(" ").append(Localizer.getMessage("label.log.system.message").replaceAll(" ","")).append("=\"");
            buffer.append(fixNull(pdm.getMessage())).append("\"");
            buffer.append(" />");
        }
        buffer.append("</systemLogRecords>");
        return buffer.toString();
    }
    
    // Header cells start with a space. The message column is the only one passed through
    // csvEscape, and the date is quoted.
    public String systemLogToCSV(List<SystemLogDTO> list){
        StringBuffer buffer = new StringBuffer();
        String comma = ",";
        String carriageReturn = "\r\n";
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.datetime").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.server").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.audit.type").replaceAll(" ","")).append(comma);
        buffer.append(" ").append(Localizer.getMessage("label.log.system.message").replaceAll(" ","")).append(carriageReturn);
        for(SystemLogDTO pdm: list){
            buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(comma);
            buffer.append(pdm.getServerIp()).append(comma);
            buffer.append(pdm.getType()).append(comma);
            buffer.append(csvEscape(pdm.getMessage().replaceAll("\r", " ").replaceAll("\n", " "))).append(carriageReturn);
        }
        return buffer.toString();
    }
    
    private final static String AMP_ESCAPE = "&amp;";
    private final static String WBSN_AMP = "__WBSN__AMP__";
    
    // Prepares a value for an XML attribute: null becomes "", then ampersands, quotes and angle
    // brackets are escaped.
    private String fixNull(String val){
        String fixedVal = (val == null)?"":val;
        
        /*
         * Escape bare ampersands while keeping the "&amp;" entities
         * that are already present.
         */
        fixedVal = fixedVal.replace(AMP_ESCAPE, WBSN_AMP);
        fixedVal = fixedVal.replace("&", AMP_ESCAPE);
        // The marker keeps existing entities out of the bare-ampersand pass. "a & b &amp; c"
        // becomes "a &amp; b &amp; c" rather than "a &amp; b &amp;amp; c".
        fixedVal = fixedVal.replace(WBSN_AMP, AMP_ESCAPE);
        // Quotes and brackets are escaped after the ampersand pass, so their new entities are not
        // escaped a second time. Example: a < b becomes a &lt; b, not a &amp;lt; b.
        fixedVal = fixedVal.replace("\"", "&quot;");
        fixedVal = fixedVal.replace("<", "&lt;");
        fixedVal = fixedVal.replace(">", "&gt;");
        
        //restore spaces stored as a placeholder
        fixedVal = fixedVal.replace("_______WBSN_RPLC_______", " ");
        
        fixedVal = fixedVal.replaceAll("\u00ae","(R)");
        fixedVal = fixedVal.replaceAll("\u00a9","(C) ");
        fixedVal = fixedVal.replaceAll("\u2122","(TM)");
        
        return fixedVal;
    }
    
    // Escapes <, >, double and single quotes for HTML cells; a null value is printed as the text
    // null through String.valueOf.
    private String escapeHtml(String val){
        String text = String.valueOf(val);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    // Loads the rows selected by exportRange and writes them in the chosen format. html goes
    // through WebMailUtil, while excel (XML under a .xls name) and csv are written to the servlet
    // response. A type other than these three writes nothing and adds no message. An empty or null
    // result shows the no-uuid error instead.
    public void exportAuditLogListener(ActionEvent event) throws CloneNotSupportedException, IOException{
        List<AuditLogDTO> adList = auditLogDataModel.getDataByRange(exportRange);
        if(adList != null && adList.size()>0){
            if("html".equals(logSearchParams.getExportType())){
            	StringBuffer dataSB = new StringBuffer();
                dataSB.append("<table border=1 width=100%>");
                dataSB.append("<tr>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.datetime")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.user")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.server")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.client")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.role")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.type")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.element")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.action")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label_log_audit_action_detail")+"</td>");
                dataSB.append("</tr>");
                int size = adList.size();
                for(int i=0; i<size; i++){
                    AuditLogDTO adto = adList.get(i);
                    dataSB.append("<tr><td>");
                    dataSB.append(escapeHtml(adto.getDateTimeStr()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getUsername()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getServerIp()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getClientIp()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getRole()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getType()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getElement()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getAction()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getActionDetail()));
                    dataSB.append("</td></tr>");
                }
                dataSB.append("</table>");
                WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8","auditLog.html");
            } else if(this.logSearchParams.getExportType().equals("excel")){
                String xmlStr = this.auditLogToXML(adList);
                String filename = "auditLog.xls";
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.print(xmlStr);
                    // Marking the response complete stops JSF from rendering a page over the file
                    // already written.
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }  
            } else if(logSearchParams.getExportType().equals("csv")){
                String xmlStr = this.auditLogToCSV(adList);  
                String filename = "auditLog.csv";  
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    // A leading byte-order mark lets spreadsheet programs read the UTF-8 CSV with
                    // the right encoding.
                    out.write('\ufeff');
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }
            }
        }else{
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
        }
        
    }

    // Points the shared address at the chosen appliance's manager IP and port for the fetch only.
    // The finally block puts the old values back even if getDataByRange throws. With no appliance
    // chosen, the current address is used as it is.
    public void exportPemAuditLogListener(ActionEvent event) throws CloneNotSupportedException, IOException{
        
        Address address = CurrentEsgFactory.getCurrentESGAddress();
        String oldIp = address.getConfigDIp();
        String oldPort = address.getConfigDPort();
        
        DeviceDTO currentDevice = getSelectedAppliance();
        if(currentDevice != null){
            address.setConfigDIp(currentDevice.getManagerIP());
            address.setConfigDPort(currentDevice.getManagerPort());
        }
        List<PEMAuditLogDTO> padList = null;
        try{
            padList = pemAuditLogDataModel.getDataByRange(exportRange);
        }finally{
            address.setConfigDIp(oldIp);
            address.setConfigDPort(oldPort);
        }
        
        if(padList != null && padList.size()>0){
            if("html".equals(logSearchParams.getExportType())){
                StringBuffer dataSB = new StringBuffer();
                dataSB.append("<table border=1 width=100%>");
                dataSB.append("<tr>");
                dataSB.append("<td>"+Localizer.getMessage("label.pem.log.audit.datetime")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.pem.log.audit.user")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.pem.log.audit.action")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.pem.log.audit.messageid")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.pem.log.audit.action.result")+"</td>");
                dataSB.append("</tr>");
                int size = padList.size();
                for(int i=0; i<size; i++){
                    PEMAuditLogDTO adto = padList.get(i);
                    dataSB.append("<tr><td>");
                    dataSB.append(escapeHtml(adto.getDateTimeStr()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getUserName()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getActionName()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(String.valueOf(adto.getMessageId())));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getActionResult()));
                    dataSB.append("</td></tr>");
                }
                dataSB.append("</table>");
                WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8","actionAuditLog.html");
            } else if(this.logSearchParams.getExportType().equals("excel")){
                String xmlStr = this.pemAuditLogToXML(padList);
                String filename = "actionAuditLog.xls";
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }  
            } else if(logSearchParams.getExportType().equals("csv")){
                String xmlStr = this.pemAuditLogToCSV(padList);  
                String filename = "actionAuditLog.csv";  
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.write('\ufeff');
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }
            }
        }else{
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
        }
        
    }
    
    // Same flow as exportAuditLogListener with the console columns; its HTML download is also
    // named auditLog.html, and its CSV is written without a byte-order mark.
    public void exportConsoleLogListener(ActionEvent event) throws CloneNotSupportedException, IOException{
        List<ConsoleLogDTO> adList = consoleLogDataModel.getDataByRange(exportRange);
        if(adList != null && adList.size()>0){
            if("html".equals(logSearchParams.getExportType())){
            	StringBuffer dataSB = new StringBuffer();
                dataSB.append("<table border=1 width=100%>");
                dataSB.append("<tr>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.datetime")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.user")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.client")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.role")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.action")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label_log_audit_action_detail")+"</td>");
                dataSB.append("</tr>");
                int size = adList.size();
                for(int i=0; i<size; i++){
                    ConsoleLogDTO adto = adList.get(i);
                    dataSB.append("<tr><td>");
                    dataSB.append(escapeHtml(adto.getDateTimeStr()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getUsername()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getClientIp()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getRole()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getAction()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(adto.getActionDetail()));
                    dataSB.append("</td></tr>");
                }
                dataSB.append("</table>");
                WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8","auditLog.html");
            } else if(this.logSearchParams.getExportType().equals("excel")){
                String xmlStr = this.consoleLogToXML(adList);
                String filename = "consoleLog.xls";
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }  
            } else if(logSearchParams.getExportType().equals("csv")){
                String xmlStr = this.consoleLogToCSV(adList);  
                String filename = "consoleLog.csv";  
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }
            }
        }else{
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
        }
        
    }
    
    // Same flow as exportAuditLogListener with the system columns; its CSV is written without a
    // byte-order mark.
    public void exportSystemLogListener(ActionEvent event) throws CloneNotSupportedException, IOException{
        List<SystemLogDTO> adList = systemLogDataModel.getDataByRange(exportRange);
        if(adList != null && adList.size()>0){
            if("html".equals(logSearchParams.getExportType())){
            	StringBuffer dataSB = new StringBuffer();
                dataSB.append("<table border=1 width=100%>");
                dataSB.append("<tr>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.datetime")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.server")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.audit.type")+"</td>");
                dataSB.append("<td>"+Localizer.getMessage("label.log.system.message")+"</td>");
                dataSB.append("</tr>");
                int size = adList.size();
                for(int i=0; i<size; i++){
                    SystemLogDTO dto = adList.get(i);
                    dataSB.append("<tr><td>");
                    dataSB.append(escapeHtml(dto.getDateTimeStr()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(dto.getServerIp()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(dto.getType()));
                    dataSB.append("</td><td>");
                    dataSB.append(escapeHtml(dto.getMessage()));
                    dataSB.append("</td></tr>");
                }
                dataSB.append("</table>");
                WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8","systemLog.html");
            } else if(this.logSearchParams.getExportType().equals("excel")){
                String xmlStr = this.systemLogToXML(adList);
                String filename = "systemLog.xls";
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }  
            } else if(logSearchParams.getExportType().equals("csv")){
                String xmlStr = this.systemLogToCSV(adList);  
                String filename = "systemLog.csv";  
                String contentType="application/vnd.ms-excel"; 
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename="+filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {  
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();
                    fc.responseComplete();
                } 
                catch (IOException e) {  
                    logger.error(e,e);
                    FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "log_view_error_message", null, null);
                    return  ;
                }
            }
        }else{
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
        }
        
    }
    
    // Same collection as reprocessAllMessage, up to 5000 rows fetched 200 at a time, but it
    // deletes, and it sets the DELETEALLMSG session attribute first.
    private boolean deleteAllMessage(){
    	CurrentEsgFactory.setAttribute("DELETEALLMSG", "DELETEALLMSG");
    	List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String ret = null;
        boolean ifParamValid = true;
        if("deferral".equals(queueName)){
            // Load up to 5000 messages page by page, then submit them in batches
    		int totalMessageCount = deferralMessageDataModel.getTotalMessageCount();
    		if(totalMessageCount>5000){
    			totalMessageCount = 5000;
    		}
            int oldCurrentPage = deferralMessageDataModel.getCurrPage();
            int oldRowsPerPage = deferralMessageDataModel.getRowsPerpage();
            int loopTime = totalMessageCount/200 + 1;
            int modNumber = totalMessageCount%200;
            if(modNumber == 0){
                loopTime--;
            }
            
            List<DeferralMessagesDTO> msgDtoList = new ArrayList<DeferralMessagesDTO>();
            for(int loop=0; loop<loopTime; loop++)
            {
                deferralMessageDataModel.setCurrPage(loop+1);
                deferralMessageDataModel.setRowsPerpage(200);
                msgDtoList.addAll(deferralMessageDataModel.getData());
            }
            
            Hashtable usedMessageIdMap = new Hashtable();
    		int size = msgDtoList.size();
    		StringBuffer messageIdBuf = new StringBuffer();
    		StringBuffer deviceIdBuf = new StringBuffer();
    		for(int i=0; i<size; i++){
    			DeferralMessagesDTO dto = msgDtoList.get(i);
    			// Batches close every 25th row here. Example: 60 rows give calls with rows 0 to
    			// 25, 26 to 50, and then 51 to 59 after the loop.
    			if(i > 0 && (i % 25 == 0)){
    				if(usedMessageIdMap.get(dto.getMessageId())==null){
        				usedMessageIdMap.put(dto.getMessageId(), dto);
    					messageIdBuf.append(dto.getMessageId());
        				deviceIdBuf.append(dto.getDeviceId());
    				}
    				ret = this.getMessagePL().deleteMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    				messageIdBuf = new StringBuffer();
    				deviceIdBuf = new StringBuffer();
    				continue;
    			}
    			if(usedMessageIdMap.get(dto.getMessageId())==null){
    				usedMessageIdMap.put(dto.getMessageId(), dto);
    				messageIdBuf.append(dto.getMessageId());
    				deviceIdBuf.append(dto.getDeviceId());
    				messageIdBuf.append(",");
    				deviceIdBuf.append(",");
    			}
    		}
    		if(messageIdBuf.length() > 0){
    			ret = this.getMessagePL().deleteMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    		}
            deferralMessageDataModel.setCurrPage(oldCurrentPage);
            deferralMessageDataModel.setRowsPerpage(oldRowsPerPage);
    	}else {
    		// Same batching for other queues; this branch also gathers repeated message ids and
    		// logs them after the loop.
    		int totalMessageCount = messageDataModel.getTotalMessageCount();
    		if(totalMessageCount>5000){
    			totalMessageCount = 5000;
    		}
            int oldCurrentPage = messageDataModel.getCurrPage();
            int oldRowsPerPage = messageDataModel.getRowsPerpage();
            int loopTime = totalMessageCount/200 + 1;
            int modNumber = totalMessageCount%200;
            if(modNumber == 0){
                loopTime--;
            }
            
            List<MessageDTO> msgDtoList = new ArrayList<MessageDTO>();
            for(int loop=0; loop<loopTime; loop++)
            {
                messageDataModel.setCurrPage(loop+1);
                messageDataModel.setRowsPerpage(200);
                msgDtoList.addAll(messageDataModel.getData());
            }
            
            Hashtable usedMessageIdMap = new Hashtable();
            String duplicateMessageIds = "";
    		int size = msgDtoList.size();
    		StringBuffer messageIdBuf = new StringBuffer();
    		StringBuffer deviceIdBuf = new StringBuffer();
    		for(int i=0; i<size; i++){
    			MessageDTO dto = msgDtoList.get(i);
    			if(i > 0 && (i % 25 == 0)){
    				if(usedMessageIdMap.get(dto.getMessageId())==null){
        				usedMessageIdMap.put(dto.getMessageId(), dto);
    					messageIdBuf.append(dto.getMessageId());
        				deviceIdBuf.append(dto.getDeviceId());
    				}else{
    					duplicateMessageIds+=dto.getMessageId()+",";
    				}
    				ret = this.getMessagePL().deleteMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    				messageIdBuf = new StringBuffer();
    				deviceIdBuf = new StringBuffer();
    				continue;
    			}
    			if(usedMessageIdMap.get(dto.getMessageId())==null){
    				usedMessageIdMap.put(dto.getMessageId(), dto);
    				messageIdBuf.append(dto.getMessageId());
    				deviceIdBuf.append(dto.getDeviceId());
    				messageIdBuf.append(",");
    				deviceIdBuf.append(",");
    			}else{
					duplicateMessageIds+=dto.getMessageId()+",";
				}
    		}
    		logger.info("duplicate delete message ids = "+duplicateMessageIds);
    		if(messageIdBuf.length() > 0){
    			ret = this.getMessagePL().deleteMessage(messageIdBuf.toString()+Constants.ID_SPLITOR+deviceIdBuf.toString(), queueName);
    		}
            messageDataModel.setCurrPage(oldCurrentPage);
            messageDataModel.setRowsPerpage(oldRowsPerPage);
    	}
        String messageKey = "success.webmail.delete";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }
    
    // Same checks and request format as deliverMessage, sent to deleteMessage; the
    // secure-encryption queue goes to deleteEncryptedMessage instead.
    private boolean deleteMessage(){
    	List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String deviceIds = paramList.get(3);
        String ret = null;
        boolean ifParamValid = true;
        if("deferral".equals(queueName)){
    		ifParamValid = this.ifParamValid(messageIds);
    		if(ifParamValid)
    			ret = this.getMessagePL().deleteMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
    	}
        else {
    		ifParamValid = this.ifParamValid(rcptIds);
			if(ifParamValid)
				ret = this.getMessagePL().deleteMessage(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
    	}
        String messageKey = "success.webmail.delete";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Calls continueProcess on messagePL, checking message ids, only for queues other than
    // deferral.
    private boolean continueProcess(){
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String deviceIds = paramList.get(3);
        String ret = null;
        boolean ifParamValid = true;
        if(!"deferral".equals(queueName)){
            ifParamValid = this.ifParamValid(messageIds);
            if(ifParamValid)
                ret = this.getMessagePL().continueProcess(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
        }
        String messageKey = "success.webmail.continue.process";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }
    
    // True when every comma-separated part is blank. Example: " , ," gives true, while "x, " gives
    // false because x is non-blank.
    private boolean isAllSendersEmpty(String senders){
        if(senders == null || senders.trim().length()==0){
            return true;
        }
        boolean flag = true;
        String[] mails = senders.split(",");
        for(String mail : mails){
            if(mail.trim().length() > 0){
                flag = false;
                break;
            }
        }
        return flag;
    }
    
    // Adds each non-blank sender to the permit map unless a key equal to it, ignoring case, is
    // already there. Entries keep the text as split, spaces included. The record is saved, with
    // false as the block flag, only when something was added. It returns true to stay on the page
    // when the user context reports a failure.
    private boolean permitMessage(){
    	boolean stayCurrPage = false;
    	boolean ifParamValid = true;
    	String checkedSenders = FacesUtils.getParameter("messagesList:checkedSenders");
        if(checkedSenders == null || checkedSenders.length() == 0){
    		checkedSenders = FacesUtils.getParameter("displayMessageForm:checkedSenders");
    		if(checkedSenders == null || checkedSenders.length() == 0)
    			checkedSenders="";
    	}
    	if(this.isAllSendersEmpty(checkedSenders)){
    		ifParamValid = false;
    		FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "msg_select_empty_permit_messages", null, null);
    	}
    			
			if(ifParamValid){
				PermitAndBlockListDTO dto = this.getPermitAndBlockListPL().getPermitAndBlockListDTO(this.getUserContext());
				if(dto == null){
					dto = new PermitAndBlockListDTO();
				}
				Map<String, String> list = dto.getPermitEmailList();
				if(list == null){
					list = new LinkedHashMap<String, String>();
				}
				boolean upload = false;
				String[] senders = checkedSenders.split(",");
	            if(senders != null && senders.length > 0){
                    for(int i=0; i<senders.length; i++){
                        if(senders[i] != null && !"".equals(senders[i].trim())){
                          	String sender = senders[i];
	                        if(!this.containsKeyIgnoreCase(list, sender)){
	                        	list.put(sender, "");
	                        	upload = true;
	                        }
	                    }
	                }
	            }
	            if(upload){
	            	dto.setPermitEmailList(list);
					this.getPermitAndBlockListPL().setPermitAndBlockListDTO(dto, false, this.getUserContext());
	            }
	            if(this.getUserContext().isFailed()) {
	    			stayCurrPage = true;
	    			UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
	    		} else {
	    			String messageKey = "success.webmail.permitlist";
	    			this.addProcessMessage("", messageKey);
	    		}
			}
	        return stayCurrPage;
	}
    
    // Same flow as permitMessage, writing to the block map and saving with true as the block flag.
    private boolean blockMessage(){
    	boolean stayCurrPage = false;
    	boolean ifParamValid = true;
    	String checkedSenders = FacesUtils.getParameter("messagesList:checkedSenders");
        if(checkedSenders == null || checkedSenders.length() == 0){
    		checkedSenders = FacesUtils.getParameter("displayMessageForm:checkedSenders");
    		if(checkedSenders == null || checkedSenders.length() == 0)
    			checkedSenders="";
    	}
    	if(this.isAllSendersEmpty(checkedSenders)){
    		ifParamValid = false;
    		FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "msg_not_select_any_messages", null, null);
    	}
   
			if(ifParamValid){
				PermitAndBlockListDTO dto = this.getPermitAndBlockListPL().getPermitAndBlockListDTO(this.getUserContext());
				if(dto == null){
					dto = new PermitAndBlockListDTO();
				}
                Map<String, String> list = dto.getBlockEmailList();
                if(list == null){
                        list = new LinkedHashMap<String, String>();
                }
				boolean upload = false;
				String[] senders = checkedSenders.split(",");
	            if(senders != null && senders.length > 0){
                    for(int i=0; i<senders.length; i++){
                        if(senders[i] != null && !"".equals(senders[i].trim())){
                          	String sender = senders[i];
                                if(!this.containsKeyIgnoreCase(list, sender)){
                                        list.put(sender, "");
                                        upload = true;
                                }
                        }
                    }
                }
                if(upload){
                        dto.setBlockEmailList(list);
                        this.getPermitAndBlockListPL().setPermitAndBlockListDTO(dto, true, this.getUserContext());
                }
                if(this.getUserContext().isFailed()) {
                        stayCurrPage = true;
                        UIMessageUtils.readMessagesFromUserContext(this.getUserContext());
                } else {
	    			String messageKey = "success.webmail.blocklist";
	    			this.addProcessMessage("", messageKey);
	    		}
            }
        return stayCurrPage;
	}

    // True when the selection was invalid or the action returned error text. Example: valid with
    // no error text gives false and adds the success message; valid with text gives true and shows
    // the text; invalid gives true and adds nothing more here.
    private boolean ifStayCurrPage(boolean ifParamValid, String msg, String messageKey){
	    boolean tmpStayCurrPage = false;
	    if(ifParamValid){
	    	tmpStayCurrPage = addProcessMessage(msg, messageKey);
	    }
	    boolean stayCurrPage = false;
	    if(!ifParamValid || tmpStayCurrPage)
	            stayCurrPage = true;
	    return stayCurrPage;
	}
    
    // The queue name comes from the list form, then the plain parameter, then the detail form.
    // After a successful call the model is reloaded, and the complete message appears only when no
    // messages remain; otherwise the in-progress message is shown.
    private void emptyMessages(){
        String queueName = FacesUtils.getParameter("messagesList:queueName");
        if(queueName == null || queueName.length() == 0){
        	queueName = FacesUtils.getParameter("queueName");
        	if(queueName == null || queueName.length() == 0)
        		queueName = FacesUtils.getParameter("displayMessageForm:queueName");
        }

        String ret = this.getMessagePL().emptyMessages(queueName);
        if(ret != null && ret.length() > 0){
            String[] msg = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
        }
        else {
        	if("deferral".equals(queueName)){
        		getDeferralMessageDataModel().getData();
        		if(getDeferralMessageDataModel().getTotalMessageCount() == 0)
        			FacesMessageUtil.addMessageToContext(SEVERITY_INFO, "success_webmail_retry_all_complete", null, null);
        		else
        			FacesMessageUtil.addMessageToContext(SEVERITY_INFO, "success_webmail_retry_all", null, null);
        	}else{
        		getMessageDataModel().getData();
        		if(getMessageDataModel().getTotalMessageCount() == 0)
        			FacesMessageUtil.addMessageToContext(SEVERITY_INFO, "success_webmail_clear_all_complete", null, null);
        		else
        			FacesMessageUtil.addMessageToContext(SEVERITY_INFO, "success_webmail_clear_all", null, null);
        	}
            
        }
    }


    public String displayMessage(){
        // The detail action runs first. When it says not to stay, the list page outcome is
        // returned before any detail is loaded.
        updateAuditType();
        String queueName = FacesUtils.getParameter("messagesList:displayQueueName");
		boolean stayInDetailPage = this.processMessageFromDetailPage(queueName);
        if(!stayInDetailPage){
			return goToMessageListPage();
		}
        boolean regetDto = true;
        String ret = "displayMessagePage";
        String recipientId = FacesUtils.getParameter("messagesList:displayRecipientId");
        String messageId = FacesUtils.getParameter("messagesList:displayMessageId");
        String deviceId = FacesUtils.getParameter("messagesList:displayDeviceId");
        String deviceIp = FacesUtils.getParameter("messagesList:displayDeviceIp");
        String deviceName = FacesUtils.getParameter("messagesList:displayDeviceName");
        String totalMessageCount = FacesUtils.getParameter("messagesList:totalMessageCountHidden");
        // A non-numeric list-form count falls back to the detail form's hidden field.
        if(!WebMailUtil.isNumberic(totalMessageCount)){
        	totalMessageCount = FacesUtils.getParameter("displayMessageForm:totalMessageCountHidden");
        }
        // Each value is tried from the list form, then the plain parameter, then the detail form,
        // with "" and the text null treated as missing. Falling back to the detail form for the
        // queue or the message id clears regetDto, so the current detail is kept instead of
        // refetched.
        if(queueName == null || "".equals(queueName) || "null".equals(queueName)){
            queueName = FacesUtils.getParameter("queueName");
            if(queueName == null || "".equals(queueName) || "null".equals(queueName)){
            	regetDto = false;
                queueName = FacesUtils.getParameter("displayMessageForm:queueName");
            }
        }
        
        if(messageId == null || "".equals(messageId) || "null".equals(messageId)){
            messageId = FacesUtils.getParameter("messageId");
            if(messageId == null || "".equals(messageId) || "null".equals(messageId)){
            	regetDto = false;
                messageId = FacesUtils.getParameter("displayMessageForm:messageIds");
            }
        }
    	
    	if(recipientId == null || "".equals(recipientId) || "null".equals(recipientId)){
    		recipientId = FacesUtils.getParameter("recipientId");
    		if(recipientId == null || "".equals(recipientId) || "null".equals(recipientId))
                recipientId = FacesUtils.getParameter("displayMessageForm:recipientIds");
    	}
    	
    	if(deviceId == null || "".equals(deviceId) || "null".equals(deviceId)){
    	    deviceId = FacesUtils.getParameter("deviceId");
    		if(deviceId == null || "".equals(deviceId) || "null".equals(deviceId))
    	        deviceId = FacesUtils.getParameter("displayMessageForm:deviceIds");
    	}

    	if(deviceIp == null || "".equals(deviceIp) || "null".equals(deviceIp)){
    	    deviceIp = FacesUtils.getParameter("deviceIp");
    		if(deviceIp == null || "".equals(deviceIp) || "null".equals(deviceIp))
    	        deviceIp = FacesUtils.getParameter("displayMessageForm:deviceIps");
    	}

    	if(deviceName == null || "".equals(deviceName) || "null".equals(deviceName)){
    	    deviceName = FacesUtils.getParameter("deviceName");
    		if(deviceName == null || "".equals(deviceName) || "null".equals(deviceName))
    	        deviceName = FacesUtils.getParameter("displayMessageForm:deviceNames");
    	}

    	// The deferral total comes from a fresh count query; other queues use the posted count,
    	// with a non-numeric value taken as 0.
    	if("deferral".equals(queueName)){
    		this.setTotalMessageCount(deferralMessageDataModel.getPl().getDeferralMessagesCount(deferralMessageDataModel.getSp()));
    	}else{
    		if(!WebMailUtil.isNumberic(totalMessageCount)){
    			totalMessageCount="0";
    		}
    		this.setTotalMessageCount(Integer.parseInt(totalMessageCount));
    	}
    	// The quarantine address is switched to the message's device before the detail is fetched,
    	// so that fetch goes to the device that holds the message. mdto must not be null, and
    	// getReciveTime must hold a number for Long.valueOf.
    	if(regetDto && queueName != null && (recipientId != null || messageId != null)){
            CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceId);
            logger.info("*********************************deviceId = "+deviceId);
            MessageDetailDTO mdto = this.getMessagePL().getMessageDetailDTO(queueName, recipientId, messageId);
    		mdto.setSendDate(WebDateUtil.formatByLongPattern(Long.valueOf(mdto.getReciveTime())));
    		mdto.setMessageId(messageId);
    		mdto.setRecipientId(recipientId);
    		mdto.setType(queueName);
    		mdto.setDeviceId(deviceId);
    		mdto.setDeviceIp(deviceIp);
    		mdto.setDeviceName(deviceName);
    		if(mdto.getErrMessage() != null && mdto.getErrMessage().trim().length() > 0){
    			String[] msg = new String[1];
	            msg[0] = mdto.getErrMessage();
	            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
	            mdto.setErrMessage("");
    		}
    		// The row number is read from the current page's id-to-row map, with 1 when the id is
    		// not on the page.
    		mdto.setCurrRow(getCurrRow(queueName, mdto.getMessageId()));
    		setMessageDetailDTO(mdto);
	        logger.info("***********************end displayMessage()***************************");
    	}
        return ret;
    }
    
    // Fetches the neighbouring message of the current detail, so messageDetailDTO and searchParams
    // must both be set. An error text from messagePL is shown and the current detail stays
    // unchanged.
    public String prevMessage(){
    	updateAuditTypeFromHeader();
        String ret = "displayMessagePage";
        String messageId = messageDetailDTO.getMessageId();
        messageDetailDTO.getRecipientId();
        String queueName = messageDetailDTO.getType();
        if(messageId != null){
        	searchParams.setNext(false);
        	MessageDetailDTO mdto = this.getMessagePL().getBesidesMessageDetailDTO(searchParams, messageId);
        	mdto.setSendDate(WebDateUtil.formatByLongPattern(Long.valueOf(mdto.getReciveTime())));
        	mdto.setType(queueName);
        	if(mdto.getErrMessage() != null && mdto.getErrMessage().trim().length() > 0){
    			String[] msg = new String[1];
	            msg[0] = mdto.getErrMessage();
	            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
	            return ret;
    		}
        	// The total is refreshed only when the new row reaches the stored count, which keeps
        	// the detail page's position within the total shown.
        	if("deferral".equals(searchParams.getQueue())){
                
                if(mdto.getCurrRow()>=this.getTotalMessageCount()){
                    this.setTotalMessageCount(deferralMessageDataModel.getPl().getDeferralMessagesCount(deferralMessageDataModel.getSp()));
                }
            }else{
                if(mdto.getCurrRow()>=this.getTotalMessageCount()){
                    this.setTotalMessageCount(messageDataModel.getTotalMessageCountRealTime());
                }
            }
            setMessageDetailDTO(mdto);
        }
        return ret;
    }
    
    // Mirror of prevMessage with next set to true.
    public String nextMessage(){
		updateAuditTypeFromHeader();
        String ret = "displayMessagePage";
        String messageId = messageDetailDTO.getMessageId();
        messageDetailDTO.getRecipientId();
        String queueName = messageDetailDTO.getType();
        if(messageId != null){
        	searchParams.setNext(true);
        	MessageDetailDTO mdto = this.getMessagePL().getBesidesMessageDetailDTO(searchParams, messageId);
        	mdto.setSendDate(WebDateUtil.formatByLongPattern(Long.valueOf(mdto.getReciveTime())));
        	mdto.setType(queueName);
        	if(mdto.getErrMessage() != null && mdto.getErrMessage().trim().length() > 0){
    			String[] msg = new String[1];
	            msg[0] = mdto.getErrMessage();
	            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
	            return ret;
    		}
        	if("deferral".equals(searchParams.getQueue())){
                
                if(mdto.getCurrRow()>=this.getTotalMessageCount()){
                    this.setTotalMessageCount(deferralMessageDataModel.getPl().getDeferralMessagesCount(deferralMessageDataModel.getSp()));
                }
            }else{
                if(mdto.getCurrRow()>=this.getTotalMessageCount()){
                    this.setTotalMessageCount(messageDataModel.getTotalMessageCountRealTime());
                }
            }
            setMessageDetailDTO(mdto);
        }
        return ret;
    }
    
    // The map's keys are Long message ids and its values row numbers as strings. messageId must be
    // numeric for Long.valueOf, and a missing or empty entry gives row 1.
    private int getCurrRow(String queueName, String messageId){
        int ret = 1;
        Map map = null;
        if("deferral".equals(queueName)){
            map = this.getDeferralMessageDataModel().getCurrPageMessageIdRowMap();
        }
        else {
            map = this.getMessageDataModel().getCurrPageMessageIdRowMap();
        }
        if (map != null){        
            String currRowStr = (String)map.get(Long.valueOf(messageId));
            if(currRowStr != null && currRowStr.length() > 0)
                    ret = Integer.parseInt(currRowStr);
        }
        return ret;            
    }
    
    private void showHtmlFormat() {
        this.getMessageDetailDTO().setShowHtmlFormat(true);
    }

    private void showTextFormat() {
        this.getMessageDetailDTO().setShowHtmlFormat(false);
    }
    
    // Unlike the other actions, this checks only the message ids, for any queue. An exception is
    // logged and its text is shown as a warning.
    private void downloadFile() {
        FacesContext.getCurrentInstance();
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String deviceIds = paramList.get(3);
        try {
            boolean ifParamValid = true;
            ifParamValid = this.ifParamValid(messageIds);
            if(ifParamValid)
                    this.getMessagePL().downloadFile(messageIds+Constants.ID_SPLITOR+deviceIds, queueName);
        } catch (Exception e) {
            logger.error(e,e);
            String[] msg = new String[1];
            msg[0] = e.getMessage();
            FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "error_500_detail", msg, null);
        } 
    }
    
    // A null or blank value adds the no-selection warning and gives false.
    private boolean ifParamValid(String param){
		boolean ret = true;
		if(param == null || param.trim().length() == 0){
			FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "msg_not_select_any_messages", null, null);
			ret = false;
		}
		return ret;
	}
    
    // Non-empty text from messagePL is shown as an error and gives true, to stay; otherwise the
    // success message for messageKey is added and the result is false.
    private boolean addProcessMessage(String ret, String messageKey){
        boolean stayCurrPage = false;
        if(ret != null && ret.length() > 0){
            String[] msg = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(SEVERITY_ERROR, "error_500_detail", msg, null);
            stayCurrPage = true;
        }
        else {
            FacesMessageUtil.addMessageToContext(SEVERITY_INFO, messageKey, null, null);
        }
        return stayCurrPage;
    }
    
    // The action comes from the list form or the plain actionType parameter. With an action
    // present and a moving queue, other than deferral and allMail, the warning is shown and every
    // action except download stops there. delete on the secure-encryption queue goes to
    // deleteEncryptedMessage. The stay flags returned by the actions are not used on this path.
    private void processMessageFromListPage(String queueName){
    	String actionType = FacesUtils.getParameter("messagesList:actionType");
        if (actionType == null || actionType.length() == 0){
        	actionType = FacesUtils.getParameter("actionType");
        	if(actionType == null)
        		actionType="";
        }
        if(!"".equals(actionType)){
			if(queueName != null && !"".equals(queueName.trim()) && 
				!"deferral".equals(queueName) && !"allMail".equals(queueName) && 
				ifQueueMoving(queueName)){
				FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "queue_moving_action_disabled", null, null);
				if(!actionType.equalsIgnoreCase("download"))
					return ;
			}
		}
        if(actionType.equalsIgnoreCase("deliver")){
        	deliverMessage();
        }else if(actionType.equalsIgnoreCase("delete")){
        	if("secure-encryption".equals(queueName)){
                deleteEncryptedMessage();
            }else{
                deleteMessage();
           	}
        }else if(actionType.equalsIgnoreCase("reprocess")){
        	reprocessMessage();        	
        }else if(actionType.equalsIgnoreCase("notspam")){
        	notspamMessage();        	
        } else if(actionType.equalsIgnoreCase("block")){
			blockMessage();
		} else if(actionType.equalsIgnoreCase("permit")){
			permitMessage();
		}else if(actionType.equalsIgnoreCase("download")){
			downloadFile();
		}else if(actionType.equalsIgnoreCase("empty")){
			emptyMessages();
		}else if(actionType.equalsIgnoreCase("continueProcess")){
			continueProcess();
		}else if(actionType.equalsIgnoreCase("reprocessAll")){
			reprocessAllMessage();
		}else if(actionType.equalsIgnoreCase("deleteAll")){
			deleteAllMessage();
		}
    }
    
    // Returns whether to stay on the detail page. A moving queue stops every action and returns
    // false. Only deliver, delete, reprocess, notspam and continueProcess change the result;
    // download, viewText and viewHtml are matched with case, and the rest without.
    private boolean processMessageFromDetailPage(String queueName){
        boolean goToDetailPage = true;
        String actionType = FacesUtils.getParameter("displayMessageForm:actionType");
        if (actionType == null || actionType.length() == 0){
            actionType = FacesUtils.getParameter("actionType");
            if(actionType == null)
                actionType="";
        }
        if(!"".equals(actionType) && queueName != null && !"".equals(queueName.trim()) && 
        		!"deferral".equals(queueName) && !"allMail".equals(queueName) && 
        		ifQueueMoving(queueName)){
        	FacesMessageUtil.addMessageToContext(SEVERITY_WARN, "queue_moving_action_disabled", null, null);
        	goToDetailPage = false;
        	return goToDetailPage;
        }
        if("deliver".equalsIgnoreCase(actionType))
        	goToDetailPage = this.deliverMessage();
        else if("delete".equalsIgnoreCase(actionType))
        	goToDetailPage = this.deleteMessage();
        else if("reprocess".equalsIgnoreCase(actionType))
        	goToDetailPage = this.reprocessMessage();
        else if(actionType.equalsIgnoreCase("notspam"))
        	goToDetailPage = this.notspamMessage();
        else if ("block".equalsIgnoreCase(actionType))
        	blockMessage();
        else if ("permit".equalsIgnoreCase(actionType))
        	permitMessage();
        else if ("download".equals(actionType))
        	downloadFile();
        else if ("viewText".equals(actionType)) {
    		showTextFormat();
        } else if ("viewHtml".equals(actionType)) {
    		showHtmlFormat();
        }else if(actionType.equalsIgnoreCase("continueProcess")){
            goToDetailPage = continueProcess();
        }
        return goToDetailPage;
    }
    
    // Errors are only logged. The finally block marks the response complete, so JSF skips
    // rendering even though an outcome is returned. The detail DTO must be set for its device id.
    public String preDownloadAttachedFile() {
    	FacesContext context = FacesContext.getCurrentInstance();
        try {
            String queueName = FacesUtils.getParameter("displayMessageForm:queueName");
            String messageIds = FacesUtils.getParameter("displayMessageForm:messageId");
            String attachFileName = FacesUtils.getParameter("displayMessageForm:attachFileName");
            
            CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(this.getMessageDetailDTO().getDeviceId());

            this.getMessagePL().downloadAttachedFile(messageIds,attachFileName, queueName);
        } catch (Exception ex) {
            logger.error(ex,ex);
            ex.printStackTrace();
        }
        finally{
        	context.responseComplete();
        }
        return "displayMessagePage";
    }
    
    // Same as preDownloadAttachedFile, but it reads the plain parameter names posted by the
    // listener's component.
    public void preDownloadAttachedFileListener(ActionEvent event){
        FacesContext context = FacesContext.getCurrentInstance();
        try {
            String queueName = FacesUtils.getParameter("queueName");
            String messageIds = FacesUtils.getParameter("messageId");
            String attachFileName = FacesUtils.getParameter("attachFileName");
            
            CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(this.getMessageDetailDTO().getDeviceId());

            this.getMessagePL().downloadAttachedFile(messageIds,attachFileName, queueName);
        } catch (Exception ex) {
            logger.error(ex,ex);
            ex.printStackTrace();
        }
        finally{
            context.responseComplete();
        }
    }

	public void setPermitAndBlockListPL(PermitAndBlockListPL permitAndBlockListPL) {
		this.permitAndBlockListPL = permitAndBlockListPL;
	}

	public PermitAndBlockListPL getPermitAndBlockListPL() {
		return permitAndBlockListPL;
	}
	
	// Linear scan comparing keys without case; a null map gives false.
	private boolean containsKeyIgnoreCase(Map<String, String> list, String value){
		if(list == null)
			return false;
		Set<String> keys = list.keySet();
		for(String key : keys){
			if(key.equalsIgnoreCase(value)){
				return true;
			}
		}
		return false;
	}

	// Copies the picker hours and minutes into both stored dates; neither date may be null.
	private void setHourAndMinute(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(logSearchParams.getStartDate());
		int startHour = logSearchParams.getStartHour();
		int startMinute = logSearchParams.getStartMinute();
		calendar.set(Calendar.HOUR_OF_DAY, startHour);
		calendar.set(Calendar.MINUTE, startMinute);
		logSearchParams.setStartDate(calendar.getTime());
		calendar.setTime(logSearchParams.getEndDate());
		int endHour = logSearchParams.getEndHour();
		int endMinute = logSearchParams.getEndMinute();
		calendar.set(Calendar.HOUR_OF_DAY, endHour);
		calendar.set(Calendar.MINUTE, endMinute);
		logSearchParams.setEndDate(calendar.getTime());
	}

    public void setTabDataModel(TabDataModel tabDataModel) {
        this.tabDataModel = tabDataModel;
    }

    // Created lazily with the tab bar id logSettingsTabs; the tab-change methods move its current
    // step.
    public TabDataModel getTabDataModel() {
        if (null == tabDataModel)
        {
            tabDataModel = new TabDataModel("logSettingsTabs");
        }        
        return tabDataModel;
    }
    
    // Starts as an empty MessageDTO; showReport replaces it with the row whose id matches the
    // request.
    private MessageDTO currentMessageDTO = new MessageDTO();
    
    public MessageDTO getCurrentMessageDTO() {
        return currentMessageDTO;
    }

    public void setCurrentMessageDTO(MessageDTO currentMessageDTO) {
        this.currentMessageDTO = currentMessageDTO;
    }

    // Scans the current messageList, which must already be built, for the message whose id text
    // equals reportID. When none matches, the previous DTO is kept. The empty outcome keeps the
    // current view.
    public String showReport(){
         String messageID = FacesUtils.getParameter("reportID");
         List<MessageDTO> list = messageList.getList(null, null);
         for(MessageDTO dto : list){
             if(dto.getMessageId().toString().equals(messageID)){
                 this.currentMessageDTO = dto;
                 break;
             }
         }
         return "";
    }

    private DevicePL devicePL;
    private String totalApplianceNames;
    public String getTotalApplianceNames() {
        
        // Outside render response and a completed response it returns "" without touching any
        // field, so the appliance lists are built only while rendering.
        if (!FacesContext.getCurrentInstance().getRenderResponse() && ! FacesContext.getCurrentInstance().getResponseComplete())
        {
            return "";
        }
        List<DeviceDTO> groupDeviceList;
        groupDeviceList = getGroupDeviceList();
        // With no devices, every appliance field is reset to empty.
        if (groupDeviceList == null || groupDeviceList.size() == 0)
        {            
            applianceList = new ArrayList<DeviceDTO>();
            selectedApplianceList = new ArrayList<DeviceDTO>();
            selectedApplianceNames = "";
            totalApplianceNames = "";
            return totalApplianceNames;
        }
        else if (groupDeviceList.size() == 1)
        {
            DeviceDTO device = groupDeviceList.get(0);
            device.setSelected(true);
            applianceList = groupDeviceList;
            selectedApplianceList = groupDeviceList;
            selectedApplianceNames = device.getHostname();
            totalApplianceNames = device.getHostname();
            return totalApplianceNames;
        }
        else
        {
            // Padding both the selected names and each hostname with spaces makes the match
            // whole-word. Example: with mx1 mx2 selected, a device named mx does not match,
            // because " mx " is not in " mx1 mx2 ".
            String lastSelectedNames = (selectedApplianceNames == null)?"":selectedApplianceNames.trim();
            lastSelectedNames = " " + lastSelectedNames + " ";
            StringBuilder totalsb = new StringBuilder();
            StringBuilder selectsb = new StringBuilder();
            boolean foundOne = false;
            String deviceName = "";
            List<DeviceDTO> selectedList = new ArrayList<DeviceDTO>();
            DeviceDTO primaryDevice = null;
            for (DeviceDTO dto : groupDeviceList)
            {
                dto.setSelected(false);                
                deviceName = dto.getHostname().trim();
                totalsb.append(" ");
                totalsb.append(deviceName);
                if (lastSelectedNames.indexOf(" " + deviceName + " ") != -1)
                {
                    foundOne = true;
                    dto.setSelected(true);
                    selectsb.append(" ");
                    selectsb.append(deviceName);
                    selectedList.add(dto);
                }
                if (dto.isPrimary())
                {
                    primaryDevice = dto;
                }
            }
            // When none of the earlier names survive, the primary device is selected. With no
            // primary device either, the previous selection fields are left as they were.
            if (foundOne)
            {
                selectedApplianceNames = selectsb.toString().trim();
                selectedApplianceList = selectedList;
            }
            else if (primaryDevice != null)
            {
                primaryDevice.setSelected(true);
                selectedApplianceNames = primaryDevice.getHostname();
                List<DeviceDTO> tempList = new ArrayList<DeviceDTO>();
                tempList.add(primaryDevice);
                selectedApplianceList = tempList;
            }
            applianceList = groupDeviceList;
            totalApplianceNames = totalsb.toString().trim();
            return totalApplianceNames;
        }
    }
    
    private List<DeviceDTO> getGroupDeviceList()
    {
        // The group is found from the CURRENT_DEVICE session attribute. A standalone device yields
        // only itself. A master yields every device whose primaryId or deviceId equals that id,
        // without case. Any other mode, an unknown id or a blank attribute yields an empty list.
        String currentDeviceId = (String)FacesUtils.getSession().getAttribute("CURRENT_DEVICE");
        List<DeviceDTO> resultList = new ArrayList<DeviceDTO>();
        if (currentDeviceId == null || currentDeviceId.trim().length() == 0)
        {
            return resultList;
        }
        
        UserContext userContext = this.getUserContext();
        DeviceDTO currentDeviceDTO = null;
        if (currentDeviceId != null && currentDeviceId.trim().length() > 0)
        {
            currentDeviceDTO = getDevicePL().getDeviceById(currentDeviceId, userContext);
        }
                
        if (currentDeviceDTO == null)
        {
            return resultList;
        }
        if ("standalone".equalsIgnoreCase(currentDeviceDTO.getWorkingMode()))
        {
            resultList.add(currentDeviceDTO);
        }
        else if ("master".equalsIgnoreCase(currentDeviceDTO.getWorkingMode()))
        {
            List<DeviceDTO> dtos = getDevicePL().getAllDevice(false, userContext);            
            if (dtos!= null && dtos.size() > 0)
            {
                 for (DeviceDTO deviceDto : dtos)
                 {
                     if (currentDeviceId.equalsIgnoreCase(deviceDto.getPrimaryId()) || currentDeviceId.equalsIgnoreCase(deviceDto.getDeviceId()))                    
                     {
                         resultList.add(deviceDto);
                     }
                 }
            }
        }
        
        return resultList;
    }
    
    public void setDevicePL(DevicePL devicePL) {
       this.devicePL = devicePL;
    }

    public DevicePL getDevicePL() {
        return devicePL;
    }

    // Sends the delete without checking for a selection, so the result always counts as a valid
    // request.
    private boolean deleteEncryptedMessage() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String deviceIds = paramList.get(3);
        String ret = null;
        boolean ifParamValid = true;
       
        ret = this.getMessagePL().deleteMessage(messageIds + Constants.ID_SPLITOR + deviceIds, queueName);
        
        String messageKey = "success.webmail.delete";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }
    
    // Read by getIsMessageLogNone to load the role and its permissions; it must be injected before
    // that getter runs.
    private RolePL rolePL;
}
