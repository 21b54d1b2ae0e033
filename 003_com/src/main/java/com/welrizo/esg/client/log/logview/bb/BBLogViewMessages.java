/*
 * Runs the message log and log view pages. It keeps two sets of search state: searchParams for
 * message queues and logSearchParams for the log tabs. It turns a day, week, month or custom range
 * into start and end dates, and it moves paged data models in response to pager events. Actions
 * named by an actionType request parameter go to LogViewMessagePL, either from the list or from
 * the detail page. Message details are loaded through LogViewPL and LogViewMessagePL into
 * messageDetailDTO, which getMessageDetailDTO loads on demand and clean discards. The bean also
 * writes the audit and system logs out as HTML tables.
 */
package com.welrizo.esg.client.log.logview.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BBSessionContext;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.log.logview.presentation.LogViewMessagePL;
import com.welrizo.esg.client.log.logview.presentation.LogViewPL;
import com.welrizo.esg.client.log.message.datamodel.AuditLogDataModel;
import com.welrizo.esg.client.log.message.datamodel.ConsoleLogDataModel;
import com.welrizo.esg.client.log.message.datamodel.DeferralMessageDataModel;
import com.welrizo.esg.client.log.message.datamodel.MessageDataModel;
import com.welrizo.esg.client.log.message.datamodel.SystemLogDataModel;
import com.welrizo.esg.client.setting.system.presentation.PermitAndBlockListPL;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.audit.dto.AuditLogDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.common.log.system.dto.SystemTypeDTO;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;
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
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.model.SelectItem;

import org.richfaces.event.DataScrollerEvent;

@ViewMappings(
        {
                @ViewMapping(view = "/pages/log/log.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/log/logview/logView.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/log/logview/logViewDisplayMessage.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/log/logview/logViewDetails.jsp", name = "CLEANABLE_VIEW_SELF"),
                @ViewMapping(view = "/pages/log/logview/logViewTab.jsp", name = "CLEANABLE_VIEW_SELF")
        }
)

public class BBLogViewMessages extends BaseCleanBB implements Serializable {

    private String containerTitleKey = "";

    // Address list typed into the forward panel. forwardMessages rejects it when it is blank or
    // when ValidateUtils.isValidEmailGroup refuses it, and otherwise passes it as it stands to the
    // presentation layer.
    private String forwardToAddress = "";

    // Message search state used by listMessage, the pager, the range and date listeners and
    // prev/next navigation. Those methods read this field directly, so getSearchParams must
    // already have created it, or they throw a NullPointerException.
    private MessageSearchParamsDTO searchParams;

    // Search state for the log tabs. The log range, type and date listeners read this field
    // directly, so they depend on getLogSearchParams having created it.
    private LogSearchParamsDTO logSearchParams;

    private LogViewMessagePL messagePL;

    private LogViewPL logViewPL;

    private MessageDataModel messageDataModel;

    private DeferralMessageDataModel deferralMessageDataModel;

    private AuditLogDataModel auditLogDataModel;

    private ConsoleLogDataModel consoleLogDataModel;

    private SystemLogDataModel systemLogDataModel = null;

    // Raw list of SelectItem options for the system log type filter. initSystemLogTypeList fills
    // it only while it is empty, so the options are built once for each bean instance.
    private List systemLogTypeList = new ArrayList();

    private int totalMessageCount = 0;

    // Device of the message being viewed, taken from the second element of the quarantine lookup.
    // Once it is set, later requests skip the lookup. deliver, forward, reprocess, delete and
    // download join it to the message ids after Constants.ID_SPLITOR.
    private String deviceID;

    private PermitAndBlockListPL permitAndBlockListPL;

    private String browserType = "IE";

    // Recomputed from the request's user-agent header on every read. The stored field and
    // setBrowserType therefore only matter until the next call. A request with no user-agent
    // header yields "IE".
    public String getBrowserType() {
        FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext eContext = context.getExternalContext();
        Map headerMap = eContext.getRequestHeaderMap();
        browserType = (String) headerMap.get("user-agent");
        if (browserType == null)
            browserType = "IE";
        else {
            // Chrome is tested before Safari because Chrome user-agent strings also contain
            // "Safari". In the other order Chrome would be reported as "SF". An agent that matches
            // none of the three tests falls back to "IE".
            if (browserType.indexOf("Chrome") > -1)
                browserType = "CR";
            else if (browserType.indexOf("Safari") > -1)
                browserType = "SF";
            else if (browserType.indexOf("Firefox") > -1)
                browserType = "FF";
            else
                browserType = "IE";
        }

        return browserType;
    }

    public void setBrowserType(String browserType) {
        this.browserType = browserType;
    }

    public PermitAndBlockListPL getPermitAndBlockListPL() {
        return permitAndBlockListPL;
    }

    public void setPermitAndBlockListPL(PermitAndBlockListPL permitAndBlockListPL) {
        this.permitAndBlockListPL = permitAndBlockListPL;
    }

    public LogViewMessagePL getMessagePL() {
        return messagePL;
    }

    public void setMessagePL(LogViewMessagePL messagePL) {
        this.messagePL = messagePL;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setTotalMessageCount(int totalMessageCount) {
        this.totalMessageCount = totalMessageCount;
    }

    // Null means no message detail is loaded. getMessageDetailDTO then runs displayMessage, and
    // clean sets the field back to null to force that reload.
    private MessageDetailDTO messageDetailDTO = null;

    // Id of the selected log tab, starting at "audit". logTabChangeListener replaces it with the
    // id of the component that fired the event, so tab component ids and the values the pages
    // compare against must match.
    private String selectedLogTabId = "audit";

    // Range string handed to getDataByRange of the audit and system log data models when an export
    // runs.
    private String exportRange;

    // recipient, messageGUID, sender and policyType are copied from request parameters only when
    // the parameter is present. A later request without the parameter reuses the value left by an
    // earlier one.
    private String recipient;

    private String messageGUID;

    private String sender;

    private String policyType;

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

    // Only requests whose URI contains "logView" set the AUDIT_TYPE attribute to "Status | Logs".
    // Other pages leave the attribute as it was.
    private void updateAuditType() {
        String requestURI = FacesUtils.getRequest().getRequestURI();
        if (requestURI.indexOf("logView") != -1)
            CurrentEsgFactory.setAttribute("AUDIT_TYPE", "Status | Logs");
    }

    // This getter has side effects. A read while the detail is null runs displayMessage, which
    // also carries out any detail-page actionType in the current request. displayMessage fills the
    // field except when such an action sends the user back to the list.
    public MessageDetailDTO getMessageDetailDTO() {
        updateAuditType();
        if (messageDetailDTO == null)
            displayMessage();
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

    // The first read creates an empty LogSearchParamsDTO, so pages bound to this property never
    // receive null.
    public LogSearchParamsDTO getLogSearchParams() {
        if (logSearchParams == null)
            logSearchParams = new LogSearchParamsDTO();
        return logSearchParams;
    }

    public void setLogSearchParams(LogSearchParamsDTO logSearchParams) {
        this.logSearchParams = logSearchParams;
    }

    public void setConsoleLogDataModel(ConsoleLogDataModel consoleLogDataModel) {
        this.consoleLogDataModel = consoleLogDataModel;
    }

    public void setAuditLogDataModel(AuditLogDataModel auditLogDataModel) {
        this.auditLogDataModel = auditLogDataModel;
    }

    public void setSystemLogDataModel(SystemLogDataModel systemLogDataModel) {
        this.systemLogDataModel = systemLogDataModel;
    }

    public MessageDataModel getMessageDataModel() {
        return messageDataModel;
    }

    public void setMessageDataModel(MessageDataModel messageDataModel) {
        this.messageDataModel = messageDataModel;
    }

    // The first read creates an empty MessageSearchParamsDTO. listMessage calls this getter only
    // to make sure the field exists before it uses the field directly.
    public MessageSearchParamsDTO getSearchParams() {
        if (searchParams == null)
            searchParams = new MessageSearchParamsDTO();
        return searchParams;
    }

    public void setSearchParams(MessageSearchParamsDTO searchParams) {
        this.searchParams = searchParams;
    }

    // Accepts every item; the argument is not inspected.
    public boolean validateItem(MessageDTO currentItem) {
        return true;
    }

    // This getter and the ones below look up their menu by managed-bean name on every call. The
    // menus are defined elsewhere and must exist under these exact names.
    public ButtonMenu getUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("upQuarantineMessagesButtonMenu");
    }

    public ButtonMenu getDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("downQuarantineMessagesButtonMenu");
    }

    public ButtonMenu getDisplayMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("displayLogViewMessagesButtonMenu");
    }

    public ButtonMenu getDisplayMoreActionButtonMenuListIE() {
        return (ButtonMenu) FacesUtils.getManagedBean("displayLogViewMessagesButtonMenuIE");
    }

    public ButtonMenu getDeferralUpMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("upDeferralMessagesButtonMenu");
    }

    public ButtonMenu getDeferralDownMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("downDeferralMessagesButtonMenu");
    }

    public ButtonMenu getDeferralDisplayMoreActionButtonMenuList() {
        return (ButtonMenu) FacesUtils.getManagedBean("deferralDisplayMessagesButtonMenu");
    }

    // The queue name is taken first from the plain "queueName" parameter, then from
    // "messagesList:queueName", then from "displayMessageForm:queueName". Only the plain parameter
    // stores the queue in searchParams and can reset paging; the other two only set the newSearch
    // flag. Any list-page action runs next, and the method returns "success".
    public String listMessage() {

        String queueName = FacesUtils.getParameter("queueName");
        // Called for its side effect: it creates searchParams when it is null, and the lines below
        // read the field directly.
        this.getSearchParams();
        if (queueName != null && queueName.length() > 0) {
            // The comparison ignores case, and a null current queue counts as different. So the
            // first visit, or a switch to another queue, reinitialises the params and puts both
            // the message and deferral data models back on page 1.
            if (!queueName.equalsIgnoreCase(searchParams.getQueue())) {
                searchParams.setNewSearch(true);
                searchParams.initParams();
                this.getMessageDataModel().setCurrPage(1);
                this.getDeferralMessageDataModel().setCurrPage(1);
            } else {
                searchParams.setNewSearch(false);
            }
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

        // The action runs after newSearch has been decided, so the list shown afterwards reflects
        // a delete or deliver made in this request.
        processMessageFromListPage();

        return goToMessageListPage();
    }

    // Marks the current page to be pushed onto the breadcrumbs stack. A non-empty linkText also
    // becomes the only title shown for that entry, while "" keeps the default title. A null
    // linkText throws at the length check.
    private void forceAddPageToBreadCrumbsStack(String linkText) {
        BBBreadCrumbsTrace bbBreadCrumbsTrace = (BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace");
        bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
        if (linkText.length() > 0) {
            bbBreadCrumbsTrace.setPostResourceBundleKeyData(linkText);
            bbBreadCrumbsTrace.setDisplayTitleType(BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY);
        }
    }

    // listMessage and the early return in displayMessage both end with this "success" outcome, so
    // they share one navigation case.
    private String goToMessageListPage() {
        return "success";
    }

    // Stores the id of the component that fired the event as the selected tab, so the clicked
    // tab's component id must be one of the tab ids the page expects.
    public void logTabChangeListener(ActionEvent event) {
        UIComponent uic = event.getComponent();
        String uidId = uic.getId();
        setSelectedLogTabId(uidId);
    }

    // Builds the options once. "All" with value "" comes first, then one option per SystemTypeDTO
    // with its name as the label and its id as a decimal string; for example, id 5 gives value
    // "5". A null or empty type list leaves only "All". Later calls do nothing because the list is
    // no longer empty.
    public void initSystemLogTypeList() {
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

    // Delegates to messagePL, so messagePL must be set. permitMessage and blockMessage pass this
    // context to the permit-and-block presentation layer.
    public UserContext getUserContext() {
        return getMessagePL().getUserContext();
    }

    // findItemById, getNewItem and deleteItem are not supported here and throw
    // UnsupportedOperationException on every call.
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

    // Translates the pager's new value for the deferral list. "last" jumps to the model's total
    // page count and "first" to page 1. "fastforward" and "fastrewind" leave the page unchanged.
    // Any other value must be a page number; for example, "3" moves to page 3. Unlike
    // scrollerListener, this does not touch searchParams.newSearch.
    public void deferralMessageScrollerListener(DataScrollerEvent event) {
        String pageCount = event.getNewScrolVal().toString();
        if (!"fastforward".equals(pageCount)) {
            if ("last".equals(pageCount)) {
                this.getDeferralMessageDataModel().setCurrPage(deferralMessageDataModel.getTotalPage());
            } else if ("first".equals(pageCount)) {
                this.getDeferralMessageDataModel().setCurrPage(1);
            } else if ("fastrewind".equals(pageCount)) {
            } else {
                // A value that is not a number makes Integer.parseInt throw NumberFormatException
                // here.
                this.getDeferralMessageDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
    }

    // Clearing newSearch first marks the next load as paging within the current search, not a new
    // query. The page value is then translated the same way as in deferralMessageScrollerListener.
    public void scrollerListener(DataScrollerEvent event) {
        searchParams.setNewSearch(false);
        String pageCount = event.getNewScrolVal().toString();
        if (!"fastforward".equals(pageCount)) {
            if ("last".equals(pageCount)) {
                this.getMessageDataModel().setCurrPage(messageDataModel.getTotalPage());
            } else if ("first".equals(pageCount)) {
                this.getMessageDataModel().setCurrPage(1);
            } else if ("fastrewind".equals(pageCount)) {
            } else {
                this.getMessageDataModel().setCurrPage(Integer.parseInt(pageCount));
            }
        }
    }

    // Rewrites the start and end dates from the current start date and range. disableDate is true
    // for the fixed ranges and false only for "custom". The method returns false only for a custom
    // range whose start is after its end. An unknown range leaves both dates untouched and returns
    // true.
    public boolean calculateMessageSearchParamStartEndDate() {
        boolean ret = true;
        searchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(searchParams.getStartDate());
        // Day range example: a start of 14:35:20 becomes 00:00:00 on the same day, and the end
        // becomes 23:59:59 on that day. These steps do not change fields below seconds.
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
            // Calendar numbers Sunday as 1 through Saturday as 7. A Wednesday (4) therefore moves
            // back 3 days to the Sunday and keeps its time of day. The end is the same instant one
            // week later.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DAY_OF_WEEK, 0 - dayOfWeek + 1);
            searchParams.setStartDate(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            searchParams.setEndDate(calendar.getTime());
        } else if ("month".equalsIgnoreCase(searchParams.getRange())) {
            // A start on day 17 moves back 16 days to the 1st of the month, keeping its time of
            // day. The end is the same instant on the 1st of the next month.
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH, 0 - dayOfMonth + 1);
            searchParams.setStartDate(calendar.getTime());
            calendar.add(Calendar.MONTH, 1);
            searchParams.setEndDate(calendar.getTime());
        } else if ("custom".equalsIgnoreCase(searchParams.getRange())) {
            searchParams.setDisableDate(false);
            // The raw start and end instants are compared before any truncation, so equal values
            // count as a valid range.
            if (searchParams.getStartDate().getTime() <= searchParams.getEndDate().getTime()) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
                calendar.add(Calendar.MINUTE, 0 - minute);
                calendar.add(Calendar.SECOND, 0 - second);
                searchParams.setStartDate(calendar.getTime());
                // End of the custom range: an end of 10:00 becomes 10:00 the next day, is cut to
                // 00:00:00, and then loses one second. The result is 23:59:59 on the chosen end
                // day, so that whole day is included.
                calendar.setTime(searchParams.getEndDate());
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                second = calendar.get(Calendar.SECOND);
                calendar.add(Calendar.HOUR_OF_DAY, 0 - hour);
                calendar.add(Calendar.MINUTE, 0 - minute);
                calendar.add(Calendar.SECOND, 0 - second - 1);
                searchParams.setEndDate(calendar.getTime());
            } else if (searchParams.getStartDate().getTime() > searchParams.getEndDate().getTime()) {
                // The text comes from the ApplicationMessages bundle. It is added to the faces
                // context only when WebMailUtil.ifMessageExist returns false for it. The dates are
                // left exactly as they were.
                String[] msg = new String[1];
                msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
                if (!WebMailUtil.ifMessageExist(msg[0]))
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                ret = false;
            }
        }
        return ret;
    }

    // The same computation as calculateMessageSearchParamStartEndDate, applied to logSearchParams
    // with the same worked values. It expects getLogSearchParams to have created logSearchParams
    // already.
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
            if (logSearchParams.getStartDate().getTime() <= logSearchParams.getEndDate().getTime()) {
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
            } else if (logSearchParams.getStartDate().getTime() > logSearchParams.getEndDate().getTime()) {
                String[] msg = new String[1];
                msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
                if (!WebMailUtil.ifMessageExist(msg[0]))
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                ret = false;
            }
        }
        return ret;
    }

    // Recomputes the message date window whenever the range selector changes, using the stored
    // start date.
    public void rangeChangeListener(ActionEvent event) {
        calculateMessageSearchParamStartEndDate();
    }

    // Recomputes the log date window when the log range selector changes.
    public void logRangeChangeListener(ActionEvent event) {
        calculateLogSearchParamStartEndDate();
    }

    // A page-size change keeps the current search (newSearch false) and recomputes the message
    // date window.
    public void perPageChangeListener(ActionEvent event) {
        searchParams.setNewSearch(false);
        calculateMessageSearchParamStartEndDate();
    }

    // A system log type change keeps the current log search (newSearch false) and recomputes the
    // log date window.
    public void systemLogTypeChangeListener(ActionEvent event) {
        logSearchParams.setNewSearch(false);
        calculateLogSearchParamStartEndDate();
    }

    // Moves the start forward by one unit and then recalculates: one day, one week or one month,
    // or one day for custom. For the week and month ranges the recalculation snaps the new start
    // back to Sunday or to the 1st. For custom only the start moves, so stepping past the end
    // keeps the shifted start and reports a from-date later than the to-date.
    public void nextDateListener(ActionEvent event) {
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
        calculateMessageSearchParamStartEndDate();
    }

    // Mirror of nextDateListener that steps the start back by one day, week or month, then
    // recalculates.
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
        calculateMessageSearchParamStartEndDate();
    }

    // Log-tab version of nextDateListener, working on logSearchParams.
    public void nextLogDateListener(ActionEvent event) {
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
        calculateLogSearchParamStartEndDate();
    }

    // Log-tab version of prevDateListener, working on logSearchParams.
    public void prevLogDateListener(ActionEvent event) {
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
        calculateLogSearchParamStartEndDate();
    }

    // For the deferral queue, the ids must not be blank and are sent without a device. Other
    // queues send the ids, Constants.ID_SPLITOR and the deviceID field without checking the ids.
    // The result is true (stay on the detail page) when the ids are blank or the presentation
    // layer returns error text, and false after success.
    private boolean deliverMessage() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String ret = null;
        boolean ifParamValid = true;


        if ("deferral".equals(queueName)) {
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                ret = getMessagePL().deliverMessage(messageIds, queueName);
        } else {
            ret = getMessagePL().deliverMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName);
        }

        String messageKey = "success.webmail.logview.release";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Collects the queue, message ids, recipient ids and device ids. Each is read first from the
    // messagesList form, then from displayMessageForm, then from forwardPanelForm, and the first
    // non-empty value wins.
    private List<String> getReqParameter() {
        List<String> ret = new ArrayList<String>();
        String queueName = FacesUtils.getParameter("messagesList:queueName");
        if (queueName == null || queueName.length() == 0)
            queueName = FacesUtils.getParameter("displayMessageForm:queueName");
        if (queueName == null || queueName.length() == 0)
            queueName = FacesUtils.getParameter("forwardPanelForm:queueName");

        String messageIds = FacesUtils.getParameter("messagesList:checkedWebMailIds");
        if (messageIds == null || messageIds.length() == 0)
            messageIds = FacesUtils.getParameter("displayMessageForm:messageIds");
        if (messageIds == null || messageIds.length() == 0)
            messageIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailIds");

        String rcptIds = FacesUtils.getParameter("messagesList:checkedWebMailRcptIds");
        if (rcptIds == null || rcptIds.length() == 0)
            rcptIds = FacesUtils.getParameter("displayMessageForm:recipientIds");
        if (rcptIds == null || rcptIds.length() == 0)
            rcptIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailRcptIds");
        String deviceIds = FacesUtils.getParameter("messagesList:checkedWebMailDeviceIds");
        if (deviceIds == null || deviceIds.length() == 0)
            deviceIds = FacesUtils.getParameter("displayMessageForm:deviceIds");
        if (deviceIds == null || deviceIds.length() == 0)
            deviceIds = FacesUtils.getParameter("forwardPanelForm:checkedWebMailDeviceIds");
        // The order is fixed because callers read positions 0 to 3. Any entry can be null when
        // none of the three forms sent it.
        ret.add(queueName);
        ret.add(messageIds);
        ret.add(rcptIds);
        ret.add(deviceIds);
        return ret;
    }

    // The message ids must not be blank for any queue, and the address is then checked. Both queue
    // kinds send the ids, Constants.ID_SPLITOR and deviceID. The call's result is not inspected,
    // so the forward success message is added whenever the checks pass. Every path returns "".
    public String forwardMessages() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        boolean ifParamValid = true;
        if ("deferral".equals(queueName)) ifParamValid = ifParamValid(messageIds);
        else
            ifParamValid = ifParamValid(messageIds);
        if (!ifParamValid)
            return "";

        // This single argument fills the placeholder in the two email validation messages below.
        String[] msg = new String[1];
        msg[0] = "Forward To Email";
        if (ValidateUtils.isBlank(forwardToAddress)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_email_blank2", msg, null);
            return "";
        } else if (!ValidateUtils.isValidEmailGroup(forwardToAddress)) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_multy_email_format1", msg, null);
            return "";
        }

        if ("deferral".equals(queueName))
            getMessagePL().forwardMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName, forwardToAddress);
        else
            getMessagePL().forwardMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName, forwardToAddress);

        String messageKey = "success.webmail.logview.forward";
        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
        return "";
    }

    // Uses the device ids sent with the request (position 3) rather than the deviceID field. Only
    // queues other than deferral reach the presentation layer's continueProcess, and only when the
    // ids are not blank.
    private boolean continueProcess() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String deviceIds = paramList.get(3);
        String ret = null;
        boolean ifParamValid = true;

        if (!"deferral".equals(queueName)) {
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                ret = getMessagePL().continueProcess(messageIds + Constants.ID_SPLITOR + deviceIds, queueName);
        }

        String messageKey = "success.webmail.continue.process";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Same structure as deliverMessage. Here the deferral queue, once its ids pass validation,
    // also gets deviceID appended after Constants.ID_SPLITOR.
    private boolean reprocessMessage() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String ret = null;
        boolean ifParamValid = true;

        if ("deferral".equals(queueName)) {
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                ret = getMessagePL().reprocessMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName);
        } else
            ret = getMessagePL().reprocessMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName);

        String messageKey = "success.webmail.logview.reprocess";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    /*
     * Takes the checked message id & time from the display form and
     * stores it, together with the login user, in CurrentEsgFactory.
     */

    private boolean notspamMessage() {
        // When the value is absent or empty, only a warning is logged and the not-spam call still
        // goes ahead.
        String checkedMessageIdAndTime = FacesUtils.getParameter("displayMessageForm:checkedMessageIdAndTime");
        if (checkedMessageIdAndTime !=null && !checkedMessageIdAndTime.equals(""))
        {
            CurrentEsgFactory.setAttribute("IDANDTIMEKEY", checkedMessageIdAndTime);
            logger.info("checkedMessageIdAndTime is " + checkedMessageIdAndTime);
        }
        else
            logger.warn("checkedMessageIdAndTime should not be null");

        // get login user
        BBSessionContext  context = (BBSessionContext)FacesUtils.getManagedBean("BBSessionContext");
        String name = context.getLoginUser().getName();
        CurrentEsgFactory.setAttribute("LOGIN_USER", name);

        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String deviceIds = paramList.get(3);
        String ret = null;
        boolean ifParamValid = true;

        // Both branches do the same thing: check the ids, then send them joined with the request's
        // device ids.
        if ("deferral".equals(queueName)) {
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                ret = getMessagePL().notspamMessage(messageIds + Constants.ID_SPLITOR + deviceIds, queueName);
        } else {
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                ret = getMessagePL().notspamMessage(messageIds + Constants.ID_SPLITOR + deviceIds, queueName);
        }

        String messageKey = "success.webmail.logview.notspam";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Builds one HTML table: a header row, then one row per AuditLogDTO in exportRange, with every
    // cell passed through escapeHtml. The table is written as a UTF-8 download named
    // auditLog.html. auditLogDataModel must have been set through its setter. An empty range
    // produces a table with only the header row.
    public void exportAuditLogListener(ActionEvent event) throws CloneNotSupportedException, IOException {
        List<AuditLogDTO> adList = auditLogDataModel.getDataByRange(this.exportRange);
        StringBuffer dataSB = new StringBuffer();
        dataSB.append("<table border=1 width=100%>");
        dataSB.append("<tr>");
        dataSB.append("<td>Date Time</td><td>User</td><td>Server</td><td>Client</td><td>Role</td><td>Type</td><td>Element</td><td>Action</td><td>Action Detail</td>");
        dataSB.append("</tr>");
        int size = adList.size();
        for (int i = 0; i < size; i++) {
            AuditLogDTO adto = adList.get(i);
            dataSB.append("<tr>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getDateTimeStr()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getUsername()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getServerIp()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getClientIp()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getRole()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getType()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getElement()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getAction()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(adto.getActionDetail()));
            dataSB.append("</td>");
            dataSB.append("</tr>");
        }
        dataSB.append("</table>");
        WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8", "auditLog.html");
    }

    // Same export for system logs, with four columns (date time, server, type and message),
    // written as systemLog.html. systemLogDataModel must already have been set.
    public void exportSystemLogListener(ActionEvent event) throws CloneNotSupportedException, IOException {
        List<SystemLogDTO> adList = systemLogDataModel.getDataByRange(this.exportRange);
        StringBuffer dataSB = new StringBuffer();
        dataSB.append("<table border=1 width=100%>");
        dataSB.append("<tr>");
        dataSB.append("<td>Date Time</td><td>Server</td><td>Type</td><td>Message</td>");
        dataSB.append("</tr>");
        int size = adList.size();
        for (int i = 0; i < size; i++) {
            SystemLogDTO dto = adList.get(i);
            dataSB.append("<tr>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(dto.getDateTimeStr()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(dto.getServerIp()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(dto.getType()));
            dataSB.append("</td>");
            dataSB.append("<td>");
            dataSB.append(escapeHtml(dto.getMessage()));
            dataSB.append("</td>");
            dataSB.append("</tr>");
        }
        dataSB.append("</table>");
        WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8", "systemLog.html");
    }

    // A null value becomes the text "null" through String.valueOf. The five characters with
    // meaning in HTML are replaced, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // Same structure as reprocessMessage, ending with the delete success message key.
    private boolean deleteMessage() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String ret = null;
        boolean ifParamValid = true;

        if ("deferral".equals(queueName)) {
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                ret = getMessagePL().deleteMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName);
        } else
            ret = getMessagePL().deleteMessage(messageIds + Constants.ID_SPLITOR + deviceID, queueName);

        String messageKey = "success.webmail.logview.delete";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    private boolean permitMessage() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String ret = null;
        boolean ifParamValid = true;

        if (messageDetailDTO.getSender() != null && !messageDetailDTO.getSender().trim().equals("")) {
            PermitAndBlockListDTO dto = permitAndBlockListPL.getPermitAndBlockListDTO(getUserContext());
            if (dto.getPermitEmailList().put(messageDetailDTO.getSender().toLowerCase(), "") == null)
                permitAndBlockListPL.setPermitAndBlockListDTO(dto, false, getUserContext());
        }

        String messageKey = "success.webmail.permitlist";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Mirror of permitMessage. It adds the lower-cased sender to the block list and saves with
    // true only when the entry is new.
    private boolean blockMessage() {
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        String rcptIds = paramList.get(2);
        String ret = null;
        boolean ifParamValid = true;

        if (messageDetailDTO.getSender() != null && !messageDetailDTO.getSender().trim().equals("")) {
            PermitAndBlockListDTO dto = permitAndBlockListPL.getPermitAndBlockListDTO(getUserContext());
            if (dto.getBlockEmailList().put(messageDetailDTO.getSender().toLowerCase(), "") == null)
                permitAndBlockListPL.setPermitAndBlockListDTO(dto, true, getUserContext());
        }

        String messageKey = "success.webmail.blocklist";
        return ifStayCurrPage(ifParamValid, ret, messageKey);
    }

    // Three cases: invalid params give true with no message; valid params with error text give
    // true and show the error; valid params with null or empty text give false and show the info
    // message for messageKey.
    private boolean ifStayCurrPage(boolean ifParamValid, String msg, String messageKey) {
        boolean tmpStayCurrPage = false;
        if (ifParamValid)
            tmpStayCurrPage = addProcessMessage(msg, messageKey);
        boolean stayCurrPage = false;
        if (!ifParamValid || tmpStayCurrPage)
            stayCurrPage = true;
        return stayCurrPage;
    }

    // The queue name is read only from the messagesList form. Any non-empty return value is shown
    // as an error, and success adds no message.
    private void emptyMessages() {
        String queueName = FacesUtils.getParameter("messagesList:queueName");
        String ret = getMessagePL().emptyMessages(queueName);
        if (ret != null && ret.length() > 0) {
            String[] msg = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
        }
    }

    // Header values for the detail page. displayMessage creates it on first use and afterwards
    // overwrites only the fields whose request parameters are present.
    private LogViewDetailsDTO logViewDetailsDTO;

    public LogViewDetailsDTO getLogViewDetailsDTO() {
        return logViewDetailsDTO;
    }

    public void setLogViewDetailsDTO(LogViewDetailsDTO logViewDetailsDTO) {
        this.logViewDetailsDTO = logViewDetailsDTO;
    }

    // Runs any detail-page action first and may return to the list. Otherwise it copies header
    // parameters, resolves the real message id and device, and loads the detail through messagePL.
    // It always returns "displayMessagePage" when it stays on the detail view.
    public String displayMessage() {
        boolean stayInDetailPage = processMessageFromDetailPage();

        // An action that returns false, such as a successful delete, clears BBLogViewDetails' DTO
        // when that bean exists and goes back to the list.
        if (!stayInDetailPage) {
            BBLogViewDetails bb = (BBLogViewDetails) FacesUtils.getManagedBean("BBLogViewDetails");
            if (bb != null) {
                bb.setLogViewDetailsDTO(null);
            }
            return goToMessageListPage();
        }

        if (logViewDetailsDTO == null) {
            logViewDetailsDTO = new LogViewDetailsDTO();
        }

        // A blank messageID is ignored. A value that is not a number throws NumberFormatException
        // from Long.parseLong.
        if (FacesUtils.getParameter("messageID") != null) {
            if (!FacesUtils.getParameter("messageID").trim().equals(""))
                logViewDetailsDTO.setMsgID(Long.parseLong(FacesUtils.getParameter("messageID")));
        }

        if (FacesUtils.getParameter("sender") != null)
            logViewDetailsDTO.setSender(FacesUtils.getParameter("sender"));
        if (FacesUtils.getParameter("subject") != null)
            logViewDetailsDTO.setSubject(FacesUtils.getParameter("subject"));

        // A parse failure is only logged. The raw string is still stored as dateTimeStr, while the
        // date keeps its previous value.
        if (FacesUtils.getParameter("dateTime") != null) {
            String dateTime = FacesUtils.getParameter("dateTime");
            if (dateTime != null && dateTime.trim().length() > 0) {
                Date logDateTime;
                try {
                    logDateTime = WebDateUtil.convertStringToDate(dateTime, WebDateUtil.getLongPattern());
                    logViewDetailsDTO.setDateTime(logDateTime);
                } catch (ParseException e) {
                    logger.error("DateTime " + dateTime + " parse exception happen:", e);
                    e.printStackTrace();
                }
            }
            logViewDetailsDTO.setDateTimeStr(FacesUtils.getParameter("dateTime"));
        }

        if (FacesUtils.getParameter("senderIp") != null)
            logViewDetailsDTO.setSenderIp(FacesUtils.getParameter("senderIp"));
        String ret = "displayMessagePage";
        String queueName = FacesUtils.getParameter("queueName");
        String recipientId = FacesUtils.getParameter("recipientId");
        // This request value is replaced in both branches below, so the message id always comes
        // from the GUID lookup.
        String messageId = FacesUtils.getParameter("messageId");
        if (FacesUtils.getParameter("recipientAddress") != null)
            recipient = FacesUtils.getParameter("recipientAddress");
        if (FacesUtils.getParameter("messageGuid") != null) {
            messageGUID = FacesUtils.getParameter("messageGuid");
            logViewDetailsDTO.setMessageGUID(messageGUID);
        }
        if (FacesUtils.getParameter("sender") != null)
            sender = FacesUtils.getParameter("sender");
        if (FacesUtils.getParameter("policyType") != null)
            policyType = FacesUtils.getParameter("policyType");

        // The deferral queue maps the GUID straight to an id. Other queues get back a pair of
        // message id and device id. A result shorter than two elements leaves messageId null and
        // deviceID unchanged.
        if ("deferral".equals(queueName)) {
            messageId = logViewPL.getDefferedMessageID(messageGUID);
        } else {
            String[] retValue = logViewPL.getQuarantineMessageID(messageGUID, recipient);
            messageId = null;
            if (retValue != null && retValue.length > 1) {
                messageId = retValue[0];
                deviceID = retValue[1];
            }
        }

        // Failure is checked on the user context after the call, because the presentation layer
        // reports failure there. On failure an empty detail is stored so the page can still
        // render.
        if (recipientId != null || messageId != null) {
            CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceID);
            MessageDetailDTO mdto = getMessagePL().getMessageDetailDTO(queueName, recipientId, messageId);
            if (getMessagePL().getUserContext().isFailed()) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_socket_error_title", null, null);
                messageDetailDTO = new MessageDetailDTO();
                return ret;
            }

            // The fetched detail is given the identifiers and addresses gathered from the request,
            // and the queue name is stored as its type.
            mdto.setMessageId(messageId);
            mdto.setRecipientId(recipientId);
            mdto.setDeviceId(deviceID);
            mdto.setType(queueName);
            mdto.setSender(sender);
            mdto.setRecipient(recipient);

            // The receive time is formatted only when it is positive. Zero or a negative value
            // leaves the send date as returned.
            if (mdto.getReciveTime() > 0)
                mdto.setSendDate(WebDateUtil.formatByLongPattern(mdto.getReciveTime()));
            if (mdto.getErrMessage() != null && mdto.getErrMessage().trim().length() > 0) {
                String[] msg = new String[1];
                msg[0] = mdto.getErrMessage();
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            }
            mdto.setCurrRow(getCurrRow(queueName, mdto.getMessageId()));
            // Carries the HTML or text view choice of the previous detail over to the newly loaded
            // one.
            if (messageDetailDTO != null)
                mdto.setShowHtmlFormat(messageDetailDTO.isShowHtmlFormat());
            setMessageDetailDTO(mdto);
        }
        // When nothing was loaded, the page shows either the messages from logViewPL's failed user
        // context or "label.log.view.email.not.exist". An empty detail is then stored so the
        // getter does not run displayMessage again.
        if (messageDetailDTO == null) {
            if (logViewPL.getUserContext().isFailed())
                UIMessageUtils.readMessagesFromUserContext(logViewPL.getUserContext());
            else
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.email.not.exist", null, null);
            messageDetailDTO = new MessageDetailDTO();
        }
        return ret;
    }

    // Needs a loaded messageDetailDTO and searchParams. setNext(false) asks the presentation layer
    // for the neighbouring message in that direction. If the fetched detail carries error text,
    // the error is shown and the current detail stays in place.
    public String prevMessage() {
        String ret = "displayMessagePage";
        String messageId = messageDetailDTO.getMessageId();
        String recipientId = messageDetailDTO.getRecipientId();
        String queueName = messageDetailDTO.getType();
        if (messageId != null) {
            searchParams.setNext(false);
            MessageDetailDTO mdto = getMessagePL().getBesidesMessageDetailDTO(searchParams,
                    messageId);
            mdto.setType(queueName);
            if (mdto.getErrMessage() != null && mdto.getErrMessage().trim().length() > 0) {
                String[] msg = new String[1];
                msg[0] = mdto.getErrMessage();
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                return ret;
            }
            mdto.setCurrRow(getCurrRow(queueName, mdto.getMessageId()));
            // A row of -1 moves the data model back one page and reloads it through getData, then
            // looks the row up again. The model is chosen from searchParams' queue, while
            // getCurrRow chooses by the detail's type.
            if (mdto.getCurrRow() == -1) {
                if ("deferral".equals(searchParams.getQueue())) {
                    deferralMessageDataModel.setCurrPage(deferralMessageDataModel.getCurrPage() - 1);
                    deferralMessageDataModel.getData();
                } else {
                    messageDataModel.setCurrPage(messageDataModel.getCurrPage() - 1);
                    messageDataModel.getData();
                }
                mdto.setCurrRow(getCurrRow(queueName, mdto.getMessageId()));
            }
            setMessageDetailDTO(mdto);
        }
        return ret;
    }

    // Mirror of prevMessage. setNext(true) fetches the following message, and a row of -1 moves
    // the data model forward one page before the row is looked up again.
    public String nextMessage() {
        String ret = "displayMessagePage";
        String messageId = messageDetailDTO.getMessageId();
        String recipientId = messageDetailDTO.getRecipientId();
        String queueName = messageDetailDTO.getType();
        if (messageId != null) {
            searchParams.setNext(true);
            MessageDetailDTO mdto = getMessagePL().getBesidesMessageDetailDTO(searchParams, messageId);
            mdto.setType(queueName);
            if (mdto.getErrMessage() != null && mdto.getErrMessage().trim().length() > 0) {
                String[] msg = new String[1];
                msg[0] = mdto.getErrMessage();
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                return ret;
            }
            mdto.setCurrRow(getCurrRow(queueName, mdto.getMessageId()));
            if (mdto.getCurrRow() == -1) {
                if ("deferral".equals(searchParams.getQueue())) {
                    deferralMessageDataModel.setCurrPage(deferralMessageDataModel.getCurrPage() + 1);
                    deferralMessageDataModel.getData();
                } else {
                    messageDataModel.setCurrPage(messageDataModel.getCurrPage() + 1);
                    messageDataModel.getData();
                }
                mdto.setCurrRow(getCurrRow(queueName, mdto.getMessageId()));
            }
            setMessageDetailDTO(mdto);
        }
        return ret;
    }

    // Example: a page map holding 42L to "7" with messageId "42" gives 7. The result is 1 when the
    // map is null or has no usable entry. A null or non-numeric messageId throws
    // NumberFormatException from Long.valueOf.
    private int getCurrRow(String queueName, String messageId) {
        int ret = 1;
        Map map = null;
        if ("deferral".equals(queueName)) {
            map = this.getDeferralMessageDataModel().getCurrPageMessageIdRowMap();
        } else {
            map = this.getMessageDataModel().getCurrPageMessageIdRowMap();
        }
        if (map != null) {
            String currRowStr = (String) map.get(Long.valueOf(messageId));
            if (currRowStr != null && currRowStr.length() > 0)
                ret = Integer.parseInt(currRowStr);
        }
        return ret;
    }

    // Goes through the getter, so a detail that is not loaded yet is loaded before the flag is
    // set.
    private void showHtmlFormat() {
        getMessageDetailDTO().setShowHtmlFormat(true);
    }

    private void showTextFormat() {
        getMessageDetailDTO().setShowHtmlFormat(false);
    }

    // The ids must not be blank and are sent with Constants.ID_SPLITOR and deviceID. Any exception
    // is logged and shown as a warning whose argument is the exception's message.
    private void downloadFile() {
        FacesContext ctx = FacesContext.getCurrentInstance();
        List<String> paramList = getReqParameter();
        String queueName = paramList.get(0);
        String messageIds = paramList.get(1);
        try {
            boolean ifParamValid = true;
            ifParamValid = ifParamValid(messageIds);
            if (ifParamValid)
                getMessagePL().downloadFile(messageIds + Constants.ID_SPLITOR + deviceID, queueName);
        } catch (Exception e) {
            logger.error(e, e);
            String[] msg = new String[1];
            msg[0] = e.getMessage();
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "error_500_detail", msg, null);
        }
    }

    // null, "" and whitespace-only strings such as "   " are invalid.
    private boolean ifParamValid(String param) {
        boolean ret = true;
        if (param == null || param.trim().length() == 0)
            ret = false;
        return ret;
    }

    // Non-empty text from the presentation layer is shown as an error through "error_500_detail",
    // and the result is true. Otherwise the info message for messageKey is shown and the result is
    // false.
    private boolean addProcessMessage(String ret, String messageKey) {
        boolean stayCurrPage = false;
        if (ret != null && ret.length() > 0) {
            String[] msg = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            stayCurrPage = true;
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
            stayCurrPage = false;
        }
        return stayCurrPage;
    }

    // The action comes from "messagesList:actionType" and otherwise from the plain "actionType"
    // parameter, and matching ignores case. The actions' boolean results are ignored here, so the
    // list page is shown whatever they return. An absent action runs nothing.
    private void processMessageFromListPage() {
        String actionType = FacesUtils.getParameter("messagesList:actionType");
        if (actionType == null || actionType.length() == 0)
            actionType = FacesUtils.getParameter("actionType");
        if (actionType == null) actionType = "";
        if (actionType.equalsIgnoreCase("deliver")) {
            deliverMessage();
        } else if (actionType.equalsIgnoreCase("delete")) {
            deleteMessage();
        } else if (actionType.equalsIgnoreCase("reprocess")) {
            reprocessMessage();
        } else if (actionType.equalsIgnoreCase("notspam")) {
            notspamMessage();
        } else if (actionType.equalsIgnoreCase("block")) {
            blockMessage();
        } else if (actionType.equalsIgnoreCase("permit")) {
            permitMessage();
        } else if (actionType.equalsIgnoreCase("download")) {
            downloadFile();
        } else if (actionType.equalsIgnoreCase("empty")) {
            emptyMessages();
        } else if (actionType.equalsIgnoreCase("continueProcess")) {
            continueProcess();
        }
    }

    // Resolves the device when it is not yet known, sets the current quarantine address from it,
    // and runs the detail-page action. The return value tells displayMessage whether to stay on
    // the detail view.
    private boolean processMessageFromDetailPage() {
        // resolve the device ID from the message GUID when it is not known yet
        if (deviceID == null) {
            if (FacesUtils.getParameter("recipientAddress") != null)
                recipient = FacesUtils.getParameter("recipientAddress");
            if (FacesUtils.getParameter("messageGuid") != null)
                messageGUID = FacesUtils.getParameter("messageGuid");
            String[] retValue = logViewPL.getQuarantineMessageID(messageGUID, recipient);
            if (retValue != null && retValue.length > 1)
                deviceID = retValue[1];

            // Clears the messages that the lookup left on logViewPL's user context, so they are
            // not shown later. This happens only when the lookup ran.
            logViewPL.getUserContext().clearMessages();
        }
        CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceID);
        boolean goToDetailPage = true;
        String actionType = FacesUtils.getParameter("displayMessageForm:actionType");
        if (actionType == null || actionType.length() == 0)
            actionType = FacesUtils.getParameter("actionType");
        if (actionType == null) actionType = "";

        // deliver, delete, reprocess and notspam decide the result and match regardless of case.
        // block and permit always stay. download, viewText and viewHtml keep the default of true
        // and match case-sensitively.
        if ("deliver".equalsIgnoreCase(actionType)) {
            goToDetailPage = deliverMessage();
        } else if ("delete".equalsIgnoreCase(actionType)) {
            goToDetailPage = deleteMessage();
        } else if ("reprocess".equalsIgnoreCase(actionType)) {
            goToDetailPage = reprocessMessage();
        } else if (actionType.equalsIgnoreCase("notspam")) {
            goToDetailPage = notspamMessage();
        } else if ("block".equalsIgnoreCase(actionType)) {
            blockMessage();
            goToDetailPage = true;
        } else if ("permit".equalsIgnoreCase(actionType)) {
            permitMessage();
            goToDetailPage = true;
        } else if ("download".equals(actionType)) {
            downloadFile();
        } else if ("viewText".equals(actionType)) {
            showTextFormat();
        } else if ("viewHtml".equals(actionType)) {
            showHtmlFormat();
        }
        return goToDetailPage;
    }

    // Resolves deviceID the same way as processMessageFromDetailPage, without clearing
    // user-context messages, and then streams the attachment named by the request parameters.
    public void preDownloadAttachedFile(ActionEvent event) {
        FacesContext context = FacesContext.getCurrentInstance();
        try {
            if (deviceID == null) {
                if (FacesUtils.getParameter("recipientAddress") != null)
                    recipient = FacesUtils.getParameter("recipientAddress");
                if (FacesUtils.getParameter("messageGuid") != null)
                    messageGUID = FacesUtils.getParameter("messageGuid");
                String[] retValue = logViewPL.getQuarantineMessageID(messageGUID, recipient);
                if (retValue != null && retValue.length > 1)
                    deviceID = retValue[1];
            }
            CurrentEsgFactory.setCurrentQuarantineAddressByDeviceId(deviceID);
            String queueName = FacesUtils.getParameter("queueName");
            String messageIds = FacesUtils.getParameter("messageId");
            String attachFileName = FacesUtils.getParameter("attachFileName");
            getMessagePL().downloadAttachedFile(messageIds, attachFileName, queueName);
        } catch (Exception ex) {
            logger.error(ex, ex);
            ex.printStackTrace();
        } finally {
            // Runs in finally, so even after a failure JSF is told the response is complete and
            // skips rendering a page over the streamed content.
            context.responseComplete();
        }
    }

    public void setLogViewPL(LogViewPL logViewPL) {
        this.logViewPL = logViewPL;
    }

    public LogViewPL getLogViewPL() {
        return logViewPL;
    }

    // Dropping the detail makes the next getMessageDetailDTO read run displayMessage again.
    public void clean() {
        messageDetailDTO = null;
    }

    // Does nothing; the data models keep their state.
    public void cleanDataModel() {
    }
}
