/*
 * Backs the log-view pages. It keeps one LogViewSearchParamsDTO with the filters, date and hour
 * ranges, sort and paging, and passes it, with the LogViewPL, to a LogVeiwList and a
 * LogViewDataModel. Action and value-change listeners validate input and edit that shared DTO,
 * then set page numbers or its logViewChange flag. The getters that run while the page renders
 * read those values and decide whether to rebuild the list. Date handling folds the separate hour
 * and minute fields into the start and end Date objects before comparing them. Export checks a
 * page span, fetches rows through the data model and writes HTML, XML or CSV straight into the
 * HTTP response, and role permissions decide which log tabs show and which tab is picked first.
 */
package com.welrizo.esg.client.log.logview.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.delegatedAdmin.presentation.RolePL;
import com.welrizo.esg.client.log.connectionlog.bb.BBConnectionLog;
import com.welrizo.esg.client.log.logview.datamodel.LogVeiwList;
import com.welrizo.esg.client.log.logview.datamodel.LogViewDataModel;
import com.welrizo.esg.client.log.logview.presentation.LogViewPL;
import com.welrizo.esg.client.log.message.bb.BBMessages;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.richfaces.component.html.HtmlDataTable;
import org.richfaces.event.DataScrollerEvent;

/**
 * Each of the five log pages is mapped under CLEANABLE_VIEW_SELF. clean() is the method that drops
 * this bean's search, list and paging state and recomputes the server date strings.
 */
@ViewMappings( {
        @ViewMapping(view = "/pages/log/log.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logView.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logViewDisplayMessage.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logViewDetails.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logViewTab.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBLogView extends BaseCleanBB implements Serializable {
    private static final ResourceBundle rb = ResourceBundle.getBundle("bundle.ApplicationMessages");
    private static final long serialVersionUID = 1666944135915265793L;

    // Static fields and static blocks initialize in the order they appear. Declaring this above
    // the static block at the end means the logger already exists when that block logs a failure.
    private static final Log log = LogFactory.getLog(BBLogView.class);

    // The single search state that every listener and getter works on. getLogSearchParams builds
    // it lazily with one empty filter row, and clean and resetFilter set it back to null.
    // setHourAndMinute, the date listeners, the export and setToDefault read the field directly,
    // so it must already exist when they run.
    private LogViewSearchParamsDTO logSearchParams;

    // Upper bound read only by isDisplayAddButton; addSearchFilter itself appends without checking
    // it.
    public static final int MAX_NUM_SEARCH_FILTER = 10;
    // Holds the index of the filter chosen for deletion, as text; deleteSearchFilter compares it
    // with String.valueOf of each row's index.
    public String selectedSearchFilterIndex;

    private LogViewPL logViewPL;

    private LogVeiwList logVeiwList;

    // Set by clickTab(). getLogVeiwList treats it like the logsPage request parameter: it rebuilds
    // the list from page one and then clears the flag.
    private boolean clickTab = false;

    // SimpleDateFormat keeps mutable state and is not thread-safe. This instance is static and
    // shared by every bean instance, so every format call below locks on it.
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    // Date-only strings in yyyy-MM-dd form; the hour and minute set on the calendar before
    // formatting never reach the text.
    private String serverStartDate;
    private String serverEndDate;
    private String tableState;

    public String getTableState() {
        return tableState;
    }

    public void setTableState(String tableState) {
        this.tableState = tableState;
    }

    // Fills the start string with today's date on the first read only. After that it stays until a
    // setter or clean() replaces it, so a page kept open past midnight still shows the earlier
    // day.
    public String getServerStartDate() {
        if (serverStartDate == null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 00);
            cal.set(Calendar.MINUTE, 00);
            Date temp = cal.getTime();
            synchronized (sdf) {
                serverStartDate = sdf.format(temp);
            }
        }
        return serverStartDate;
    }

    public void setServerStartDate(String serverStartDate) {
        this.serverStartDate = serverStartDate;
    }

    // Unlike the lazy getter, this overload always recomputes from the current clock; clean()
    // calls it to reset the string.
    public void setServerStartDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        Date temp = cal.getTime();
        synchronized (sdf) {
            serverStartDate = sdf.format(temp);
        }
    }

    // Same lazy rule as getServerStartDate, with 23:59 set on the calendar; only the date appears
    // in the result.
    public String getServerEndDate() {
        if (serverEndDate == null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            Date temp = cal.getTime();
            synchronized (sdf) {
                serverEndDate = sdf.format(temp);
            }
        }
        return serverEndDate;
    }

    public void setServerEndDate(String serverEndDate) {
        this.serverEndDate = serverEndDate;
    }

    // Unconditional counterpart of the lazy end-date getter, called by clean().
    public void setServerEndDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        Date temp = cal.getTime();
        synchronized (sdf) {
            serverEndDate = sdf.format(temp);
        }
    }

    // Copies of the folded search dates. getLogVeiwList stores them here after each rebuild so the
    // page can bind to them.
    private Date startDate;
    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isClickTab() {
        return clickTab;
    }

    public void setClickTab(boolean clickTab) {
        this.clickTab = clickTab;
    }

    // Action-method form of setClickTab(true); the next getLogVeiwList call does the full rebuild
    // and resets the flag.
    public void clickTab() {
        this.clickTab = true;
    }

    // Folds the separate hour and minute fields into the start and end dates. Calendar.set changes
    // only those two fields, so any seconds and milliseconds in the Date survive. Both dates must
    // be non-null, and logSearchParams must already exist because nothing here creates it.
    // Example: a start date at 14:20:37 with startHour 8 and startMinute 5 becomes 08:05:37 on the
    // same day.
    private void setHourAndMinute() {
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

    // Returns the list the view pages through. A request with pageId=logsPage, or an earlier
    // clickTab(), forces a fresh list starting at page one. Otherwise a new list is made only when
    // logViewChange is set, and the previous list, possibly null, is returned as it is. The
    // getLogSearchParams call first makes sure the DTO exists before the field is used directly.
    public LogVeiwList getLogVeiwList() {
        getLogSearchParams();
        if ("logsPage".equals(FacesUtils.getParameter("pageId")) || clickTab == true) {
            // set start hour minute and end hour minute
            setHourAndMinute();
            // resetFilter and clean can swap in a new DTO object, so each rebuild makes a new list
            // tied to the current PL and DTO rather than keeping one that may still point at an
            // older DTO.
            logVeiwList = new LogVeiwList();
            logVeiwList.setPl(logViewPL);
            logVeiwList.setSp(logSearchParams);

            Calendar c = Calendar.getInstance();
            c.setTime(logSearchParams.getStartDate());
            c.set(Calendar.HOUR_OF_DAY, logSearchParams.getStartHour());
            c.set(Calendar.MINUTE, logSearchParams.getStartMinute());
            this.logSearchParams.setStartDate(c.getTime());

            c.clear();
            c.setTime(logSearchParams.getEndDate());
            c.set(Calendar.HOUR_OF_DAY, logSearchParams.getEndHour());
            c.set(Calendar.MINUTE, logSearchParams.getEndMinute());
            this.logSearchParams.setEndDate(c.getTime());
            // If the folded start is after the end, the range is reset to today and the hours go
            // back to a full day, 00:00–23:59.
            if (logSearchParams.getStartDate().after(logSearchParams.getEndDate())) {
                // The reset dates carry the current time of day. The 0:00 and 23:59 hour fields
                // are folded into them only on the next setHourAndMinute call.
                logSearchParams.setStartDate(new Date());
                logSearchParams.setEndDate(new Date());
                logSearchParams.setStartHour(0);
                logSearchParams.setStartMinute(0);
                logSearchParams.setEndHour(23);
                logSearchParams.setEndMinute(59);
            }
            setStartDate(logSearchParams.getStartDate());
            setEndDate(logSearchParams.getEndDate());
            // Clearing the flag here means only one render after clickTab() takes this branch.
            clickTab = false;
            // Both the search DTO and the data model go back to page one, so they agree on the
            // page being shown.
            getLogSearchParams().setCurrentPage(1);
            getLogViewDataModel().setCurrPage(1);
        } else {
            // In this bean the paging, scroller and range listeners set this flag. Only the
            // page-size and range listeners set it false, and only when the date check fails.
            if (logSearchParams.isLogViewChange() == true) {
                setHourAndMinute();
                logVeiwList = new LogVeiwList();
                logVeiwList.setPl(logViewPL);
                logVeiwList.setSp(logSearchParams);
                setStartDate(logSearchParams.getStartDate());
                setEndDate(logSearchParams.getEndDate());
            }
        }
        return logVeiwList;
    }

    public void setLogVeiwList(LogVeiwList logVeiwList) {
        this.logVeiwList = logVeiwList;
    }

    private List systemLogTypeList = new ArrayList();

    private int totalMessageCount = 0;

    private LogViewDataModel logViewDataModel;

    public void setLogViewDataModel(LogViewDataModel logViewDataModel) {
        this.logViewDataModel = logViewDataModel;
    }

    public LogViewPL getLogViewPL() {
        return logViewPL;
    }

    public void setLogViewPL(LogViewPL logViewPL) {
        this.logViewPL = logViewPL;
    }

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setTotalMessageCount(int totalMessageCount) {
        this.totalMessageCount = totalMessageCount;
    }

    private MessageDetailDTO messageDetailDTO = null;
    private String selectedLogTabId = "";

    // Passed unchanged to LogViewDataModel.getDataByRange during export.
    private String exportRange;

    public String getExportRange() {
        return exportRange;
    }

    public void setExportRange(String exportRange) {
        this.exportRange = exportRange;
    }

    // Used by fixNull to keep an existing "&amp;" intact while bare ampersands are escaped. Input
    // that already contains the WBSN_AMP text comes out as "&amp;".
    private static final String AMP_ESCAPE = "&amp;";
    private static final String WBSN_AMP = "__WBSN__AMP__";

    public String getSelectedLogTabId() {
        return selectedLogTabId;
    }

    public void setSelectedLogTabId(String selectedLogTabId) {
        this.selectedLogTabId = selectedLogTabId;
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

    // Creates the search DTO lazily with one empty filter row, so the filter table always has a
    // row to render. isDisplayDeleteButton then keeps the user from deleting that last row.
    public LogViewSearchParamsDTO getLogSearchParams() {
        if (logSearchParams == null) {
            logSearchParams = new LogViewSearchParamsDTO();
            List<LogViewSearchParamsDTO> subList = new ArrayList<LogViewSearchParamsDTO>();
            subList.add(new LogViewSearchParamsDTO());
            logSearchParams.setLogSearchFilterList(subList);
        }
        return logSearchParams;
    }

    public void setLogSearchParams(LogViewSearchParamsDTO logSearchParams) {
        this.logSearchParams = logSearchParams;
    }

    // Reads the sortField request parameter and changes sort state at most once per request. If it
    // matches the stored field the direction flips; otherwise the field is stored and the direction
    // resets to descending. A missing parameter counts as "" but never flips the direction.
    public LogViewDataModel getLogViewDataModel() {
        getLogSearchParams();
        String sortField = FacesUtils.getParameter("sortField");
        boolean sortRequested = sortField != null;
        if (sortField == null) {
            sortField = "";
        }
        Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
        // Map.put returns the previous value, so only the first call in a request sees null. Every
        // later call in the same request, including calls made from listeners, skips the sort
        // block.
        if (requestMap.put("BBLogView.sortApplied", Boolean.TRUE) == null) {
            // A request with no sortField after sorting by a column compares "" with the stored
            // field. Because they differ, "" is stored and descending is set, dropping the earlier
            // column.
            if (sortField.equals(logSearchParams.getSortField())) {
                if (sortRequested) {
                    logSearchParams.setDescending(!logSearchParams.isDescending());
                }
            } else {
                logSearchParams.setSortField(sortField);
                logSearchParams.setDescending(true);
            }
        }
        // The model object is created once and kept. The PL and the current DTO are attached again
        // on every call, so the model follows a DTO replaced by resetFilter.
        if (logViewDataModel == null) {
            logViewDataModel = new LogViewDataModel();
        }
        logViewDataModel.setPl(logViewPL);
        logViewDataModel.setSp(logSearchParams);

        return logViewDataModel;
    }

    /**
     * <p>
     * This will force the addition of the current page to the BreadCrumb Trace
     * stack.
     * </p>
     */
    private void forceAddPageToBreadCrumbsStack(String linkText) {
        BBBreadCrumbsTrace bbBreadCrumbsTrace = ((BBBreadCrumbsTrace) FacesUtils.getManagedBean("BBBreadCrumbsTrace"));
        bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
        // An empty linkText keeps the trail's default title. linkText must not be null because
        // length() is called on it.
        if (linkText.length() > 0) {
            // use the link text as the displayed title
            bbBreadCrumbsTrace.setPostResourceBundleKeyData(linkText);
            bbBreadCrumbsTrace.setDisplayTitleType(BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY);
        }
    }

    // The clicked component's id becomes the selected tab id, so the tab components' ids are the
    // values the rest of the page compares against.
    public void logTabChangeListener(ActionEvent event) {
        UIComponent uic = event.getComponent();
        String uidId = uic.getId();
        setSelectedLogTabId(uidId);
    }

    // Recomputes the page so the first row shown stays on screen after the page size changes. The
    // old size is read from the search DTO, which is updated only afterwards, and the new size
    // from the data model. Example: 25 rows on page 5 start at row 100; switching to 50 gives
    // 25*4/50+1 = 3, and page 3 covers rows 100 to 149.
    public void logPageSizeChangeListener(ActionEvent event) {
        getLogSearchParams().setPageTurning(true);
        int currentPage = 1;

        // Integer division rounds down to the page that holds that first row. The data model's
        // page size must be nonzero here.
        currentPage = (getLogSearchParams().getRowsPerPage() * (getLogViewDataModel().getCurrPage() - 1)
                / getLogViewDataModel().getRowsPerpage() + 1);
        getLogViewDataModel().setCurrPage(currentPage);
        getLogSearchParams().setCurrentPage(currentPage);
        getLogSearchParams().setRowsPerPage(getLogViewDataModel().getRowsPerpage());

        // The page numbers are saved even when the date check fails; only the change flag records
        // the result.
        if (calculateLogSearchParamStartEndDate()) {
            getLogSearchParams().setLogViewChange(true);
        } else {
            getLogSearchParams().setLogViewChange(false);
        }
    }

    // Loose shape check: up to four runs of at most three digits, each run optionally followed by
    // a dot, with the anchors making find() test the whole string. Partial values such as 10.1 or
    // 192.168. pass, and so does a bare 1234, which splits into 123 and 4. Strings such as
    // 1.2.3.4.5, or any string with a letter, fail. The empty string also matches, so callers
    // check the length first.
    public static boolean isLikeIP(String value) {
        String ip = value;

        Pattern p = Pattern.compile("^\\d{0,3}\\.?\\d{0,3}\\.?\\d{0,3}\\.?\\d{0,3}$");
        Matcher m = p.matcher(ip);

        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    // Checks each filter row in order and stops at the first problem, queuing one error message
    // and returning false. True means every row passed. Empty values are never errors, so an
    // unfilled row passes. Each row's keyword type must be non-null, and so must the condition for
    // the size, spam-score and address branches, because equalsIgnoreCase is called on them.
    public boolean validateSearchFilters() {
        for (LogViewSearchParamsDTO dto : getLogSearchParams().getLogSearchFilterList()) {
            if (dto.getKeyWordType().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SENDER_IP))) {
                String ip = dto.getKeyWordValue();
                if (ip != null && ip.length() > 0) {
                    if (!isLikeIP(ip)) {
                        String[] params = { ip };
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_IP_search",
                                params, null);
                        return false;
                    }
                }

            } else if (dto.getKeyWordType().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_SIZE))) {
                // Message size must pass isNumberic2 and lie between 0 and 10,000,000 inclusive,
                // so exactly 0 or 10000000 is accepted.
                String size1Value = dto.getKeyWordValue();
                if (size1Value != null && size1Value.length() > 0) {
                    if (!WebMailUtil.isNumberic2(size1Value)) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_invalid_message_size",
                                null, null);
                        return false;
                    } else {
                        float size1 = WebMailUtil.getFloatNumber(size1Value);
                        if (size1 > 10000000 || size1 < 0) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                    "error_invalid_message_size", null, null);
                            return false;
                        }
                    }
                }
                // For a range, the second value gets the same checks and must be strictly larger
                // when both ends are filled: 100 to 100 fails and 100 to 101 passes. A range with
                // only one end filled skips the comparison.
                if (dto.getKeyWordCondition().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_RANGE))) {

                    String size2Value = dto.getKeyWordValue2();
                    if (size2Value != null && size2Value.length() > 0) {
                        if (!WebMailUtil.isNumberic2(size2Value)) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                    "error_invalid_message_size", null, null);
                            return false;
                        } else {
                            float size2 = WebMailUtil.getFloatNumber(size2Value);
                            if (size2 > 10000000 || size2 < 0) {
                                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                        "error_invalid_message_size", null, null);
                                return false;
                            }
                        }
                    }
                    if (size2Value != null && size2Value.length() > 0 && size1Value != null && size1Value.length() > 0) {
                        float size2 = WebMailUtil.getFloatNumber(size2Value);
                        float size1 = WebMailUtil.getFloatNumber(size1Value);
                        if (size2 <= size1) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                    "error_invalid_message_size", null, null);
                            return false;
                        }
                    }
                }
            } else if (dto.getKeyWordType().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SPAM_SCORE))) {
                String size1Value = dto.getKeyWordValue();
                // For the equals and not-equal conditions, the literal word null, in any case,
                // skips every numeric check for the row, including the range branch below.
                if ((dto.getKeyWordCondition().equals(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS)) || dto
                        .getKeyWordCondition().equals(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_NOT_EQUAL)))
                        && size1Value != null && size1Value.equalsIgnoreCase("null")) {
                    // no need to check the size1Value
                } else {
                    if (size1Value != null && size1Value.length() > 0) {
                        if (!WebMailUtil.isNumberic2(size1Value)) {
                            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                    "error_invalid_spam_score", null, null);
                            return false;
                        } else {
                            float size1 = WebMailUtil.getFloatNumber(size1Value);
                            // Spam scores follow the same steps as message size but use the MIN
                            // and MAX spam-score constants as inclusive bounds and report
                            // error_invalid_spam_score.
                            if (size1 > Constants.LOGVIEW_FILTER_CONDITION_MAX_SPAM_SCORE || size1 < Constants.LOGVIEW_FILTER_CONDITION_MIN_SPAM_SCORE) {
                                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                        "error_invalid_spam_score", null, null);
                                return false;
                            }
                        }
                    }
                    if (dto.getKeyWordCondition().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_RANGE))) {

                        String size2Value = dto.getKeyWordValue2();
                        if (size2Value != null && size2Value.length() > 0) {
                            if (!WebMailUtil.isNumberic2(size2Value)) {
                                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                        "error_invalid_spam_score", null, null);
                                return false;
                            } else {
                                float size2 = WebMailUtil.getFloatNumber(size2Value);
                                if (size2 > Constants.LOGVIEW_FILTER_CONDITION_MAX_SPAM_SCORE || size2 < Constants.LOGVIEW_FILTER_CONDITION_MIN_SPAM_SCORE) {
                                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                            "error_invalid_spam_score", null, null);
                                    return false;
                                }
                            }
                        }
                        // As with size, both ends must be filled before the second is required to
                        // exceed the first.
                        if (size2Value != null && size2Value.length() > 0 && size1Value != null
                                && size1Value.length() > 0) {
                            float size2 = WebMailUtil.getFloatNumber(size2Value);
                            float size1 = WebMailUtil.getFloatNumber(size1Value);
                            if (size2 <= size1) {
                                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                        "error_invalid_spam_score", null, null);
                                return false;
                            }
                        }
                    }
                }
            } else if (dto.getKeyWordType().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SENDER))
                    || dto.getKeyWordType().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_RECIPIENT))) {
                // Only the is and is-not conditions take address lists. A value of 500 characters
                // or more is rejected, as is one that numberOfAddressBySemiColon counts as 50 or
                // more. A list passes only at 499 characters or fewer with a count below 50.
                if (dto.getKeyWordCondition().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS))
                        || dto.getKeyWordCondition().equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS_NOT))) {
                    String textArea = dto.getKeyWordValue();
                    if ((textArea != null && textArea.length() > 0)
                            && (textArea.length() >= 500 || WebMailUtil.numberOfAddressBySemiColon(textArea) >= 50)) {
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                                "error_invalid_multi_address", null, null);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // Runs a new search. If a filter is invalid nothing changes; otherwise paging restarts at page
    // one with the data model's page size, and the change flag tells the next getLogVeiwList call
    // whether to rebuild. goToLogView passes a null event, which works because the event is never
    // read.
    public void logRangeChangeListener(ActionEvent event) {
        if (!validateSearchFilters()) {
            return;
        }

        // pageTurning is set false only here; the page-size, scroller and go-to-page listeners set
        // it true.
        getLogSearchParams().setPageTurning(false);
        getLogViewDataModel().setCurrPage(1);
        getLogSearchParams().setCurrentPage(1);
        getLogSearchParams().setRowsPerPage(getLogViewDataModel().getRowsPerpage());

        if (calculateLogSearchParamStartEndDate()) {
            getLogSearchParams().setLogViewChange(true);
        } else {
            getLogSearchParams().setLogViewChange(false);
        }
    }

    // Maps the scroller's new value onto page numbers. first, last and a numeric page update both
    // the search DTO and the data model, while fastforward and fastrewind move only the DTO's
    // page, by one. last needs logVeiwList to have been built, and any other non-numeric value
    // makes parseInt throw NumberFormatException.
    public void logViewScrollerListener(DataScrollerEvent event) {
        getLogSearchParams().setPageTurning(true);

        getLogSearchParams().setLogViewChange(true);
        String pageCount = event.getNewScrolVal().toString();
        if ("fastforward".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(getLogSearchParams().getCurrentPage() + 1);
        } else if ("last".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(logVeiwList.getTotalPage());
            getLogViewDataModel().setCurrPage(logVeiwList.getTotalPage());
        } else if ("first".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(1);
            getLogViewDataModel().setCurrPage(1);
        } else if ("fastrewind".equals(pageCount)) {
            getLogSearchParams().setCurrentPage(getLogSearchParams().getCurrentPage() - 1);
        } else {
            getLogSearchParams().setCurrentPage(Integer.parseInt(pageCount));
            getLogViewDataModel().setCurrPage(Integer.parseInt(pageCount));
        }
    }

    // Jumps to the typed page. A null or non-numeric goPage throws NumberFormatException and gets
    // the integer message. Zero or less, or anything above the data model's total page count, is
    // rejected with its own message, so with 12 pages, 12 passes and 13 fails. The data model
    // field must already exist because it is read directly for the upper bound.
    public void goToPageListener(ActionEvent event) {
        int goToPage = 1;
        try {
            goToPage = Integer.parseInt(getLogSearchParams().getGoPage());
            if (goToPage <= 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "label.log.view.export.page.great.than.zero", null, null);
                return;
            }
            if (goToPage > logViewDataModel.getTotalPage()) {
                Integer param[] = { getLogViewDataModel().getTotalPage() };
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "label.log.view.goto.page.great.than.total.page", param, null);
                return;
            }
        } catch (Exception e) {
            log.error(e, e);
            if (e instanceof NumberFormatException) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "label.log.view.export.page.integer", null, null);
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "label.log.view.export.page.integer", null, null);
            }
            return;
        }
        // All three page holders are updated together and the change flag is set, so the next
        // render rebuilds the list at that page.
        getLogSearchParams().setCurrentPage(goToPage);
        logVeiwList.setCurrPage(goToPage);
        getLogViewDataModel().setCurrPage(goToPage);
        getLogSearchParams().setPageTurning(true);

        getLogSearchParams().setLogViewChange(true);
    }

    // Folds hours and minutes into both dates and reports whether the start is not after the end.
    // For a missing date, or a start later than the end, the from-later-than-to text is queued as
    // the error argument, but only when WebMailUtil.ifMessageExist returns false for it. The dates
    // are rewritten in place, so the DTO keeps the folded values even when false is returned.
    public boolean calculateLogSearchParamStartEndDate() {
        if (logSearchParams.getStartDate() == null || logSearchParams.getEndDate() == null) {
            String msg[] = new String[1];
            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
                    "label_view_from_date_later_than_to_date");
            if (!WebMailUtil.ifMessageExist(msg[0])) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            }
            return false;
        }

        boolean ret = true;
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        logSearchParams.setDisableDate(false);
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

        // Equal instants are accepted; only a start strictly later than the end fails. Example: on
        // the same day, a start of 10:00 and an end of 09:30 gives false, while 10:00 to 10:00
        // gives true, provided any seconds left in the two dates also match.
        if (logSearchParams.getStartDate().getTime() != logSearchParams.getEndDate().getTime()) {
            if (logSearchParams.getStartDate().getTime() > logSearchParams.getEndDate().getTime()) {
                String msg[] = new String[1];
                msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
                        "label_view_from_date_later_than_to_date");
                if (!WebMailUtil.ifMessageExist(msg[0])) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                }

                ret = false;
            }
        }
        return ret;
    }

    // Shifts the start and end dates by one range unit; "custom" shifts only the start, by one
    // day. Calendar.add clamps month ends, so January 31 plus one month lands on the last day of
    // February. Only "custom" re-enables the date fields. An unknown range shifts nothing, but the
    // dates are still recomputed. The recompute result is ignored, though its error message is
    // still queued.
    public void nextLogDateListener(ActionEvent event) {
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(logSearchParams.getStartDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(logSearchParams.getEndDate());
        if ("day".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            endCalendar.add(Calendar.DAY_OF_YEAR, 1);
        } else if ("week".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            endCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        } else if ("month".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.MONTH, 1);
            endCalendar.add(Calendar.MONTH, 1);
        } else if ("custom".equalsIgnoreCase(logSearchParams.getRange())) {
            logSearchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        logSearchParams.setStartDate(calendar.getTime());
        logSearchParams.setEndDate(endCalendar.getTime());

        calculateLogSearchParamStartEndDate();
        logSearchParams.setDisableDate(!"custom".equalsIgnoreCase(logSearchParams.getRange()));
    }

    // Mirror of nextLogDateListener, stepping back one unit. For custom only the start moves back
    // a day, which widens the range, while day, week and month shift both ends. Calendar.add
    // clamps month ends, so March 31 minus one month lands on the last day of February. Afterwards
    // the date fields stay enabled only for custom.
    public void prevLogDateListener(ActionEvent event) {
        logSearchParams.setDisableDate(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(logSearchParams.getStartDate());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(logSearchParams.getEndDate());
        if ("day".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            endCalendar.add(Calendar.DAY_OF_YEAR, -1);
        } else if ("week".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            endCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        } else if ("month".equalsIgnoreCase(logSearchParams.getRange())) {
            calendar.add(Calendar.MONTH, -1);
            endCalendar.add(Calendar.MONTH, -1);
        } else if ("custom".equalsIgnoreCase(logSearchParams.getRange())) {
            logSearchParams.setDisableDate(false);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        logSearchParams.setStartDate(calendar.getTime());
        logSearchParams.setEndDate(endCalendar.getTime());

        calculateLogSearchParamStartEndDate();
        logSearchParams.setDisableDate(!"custom".equalsIgnoreCase(logSearchParams.getRange()));
    }

    // Collects the queue name, message ids and recipient ids, each taken from the first of three
    // forms that sends a non-empty value. The list always holds these three entries in that order,
    // and an entry stays null or empty when no form sent it.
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

    // Checks the export span, fetches the rows and writes them into the HTTP response as HTML, XML
    // with a spreadsheet file name, plain XML or CSV. Every check that fails queues a message and
    // returns before anything is written. The data model field must already exist because it is
    // read directly.
    public void exportAuditLogListener(ActionEvent event) throws CloneNotSupportedException, IOException {
        // The dates are folded first so the export uses the same hours and minutes as the
        // on-screen search; the returned flag is not checked.
        calculateLogSearchParamStartEndDate();
        int totalPage = logViewDataModel.getTotalPage();
        // Zero pages means nothing to export, reported with the no-uuid message.
        if (totalPage <= 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "label.log.view.export.no.uuid", null, null);
            return;
        }

        // pageRange and exportType must be non-null since equals is called on them. For a typed
        // span, pageFrom and pageTo must both parse as positive integers, with pageTo no more than
        // the total page count and pageFrom no greater than pageTo. A null field fails parseInt
        // and gets the integer message.
        if (logSearchParams.getPageRange().equals("pages")) {
            int pageFrom = 0;
            totalPage = logViewDataModel.getTotalPage();
            try {
                pageFrom = Integer.parseInt(logSearchParams.getPageFrom());
                if (pageFrom <= 0) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.from.great.than.zero", null, null);
                    return;
                }
            } catch (Exception e) {
                log.error(e, e);
                if (e instanceof NumberFormatException) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.from.integer", null, null);
                } else {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.from.integer", null, null);
                }

                return;
            }
            int pageTo = 0;

            try {
                pageTo = Integer.parseInt(logSearchParams.getPageTo());
                if (pageTo <= 0) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.to.great.than.zero", null, null);
                    return;
                }
                if (pageTo > totalPage) {
                    Integer param[] = { logViewDataModel.getTotalPage() };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.to.less.than.total.page", param, null);
                    return;
                }
            } catch (Exception e) {
                log.error(e, e);
                if (e instanceof NumberFormatException) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.to.integer", null, null);
                } else {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.page.to.integer", null, null);
                }

                return;
            }

            if (pageFrom > pageTo) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                        "label.log.view.export.page.from.great.page.to", null, null);
                return;
            }

            // Each page size caps the span at 100,000 rows: 4000 pages of 25, 2000 of 50, 1000 of
            // 100 and 500 of 200. The check is on pageTo minus pageFrom, so with 25 rows, 1 to
            // 4000 passes and 1 to 4001 fails. Any other page size uses the 500-page limit and
            // reports the 200-row figures.
            if (logSearchParams.getRowsPerPage() == 25) {
                if (pageTo - pageFrom >= 4000) {
                    Integer param[] = { 4000, 25 };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.max.pages", param, null);
                    return;
                }
            } else if (logSearchParams.getRowsPerPage() == 50) {
                Integer param[] = { 2000, 50 };
                if (pageTo - pageFrom >= 2000) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.max.pages", param, null);
                    return;
                }
            } else if (logSearchParams.getRowsPerPage() == 100) {
                Integer param[] = { 1000, 100 };
                if (pageTo - pageFrom >= 1000) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.max.pages", param, null);
                    return;
                }
            } else if (logSearchParams.getRowsPerPage() == 200) {
                Integer param[] = { 500, 200 };
                if (pageTo - pageFrom >= 500) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.max.pages", param, null);
                    return;
                }
            } else {
                if (pageTo - pageFrom >= 500) {
                    Integer param[] = { 500, 200 };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                            "label.log.view.export.max.pages", param, null);
                    return;
                }
            }
        }

        // An all export over the cap becomes the first capped span instead of failing. With 25
        // rows and 4001 pages, 4001 - 1 >= 4000, so pages 1 to 4000 are exported; with 4000 pages
        // it stays all. The rewritten span stays in the DTO for later exports.
        if (logSearchParams.getPageRange().equals("all")) {
            if (logSearchParams.getRowsPerPage() == 25) {
                if ((totalPage - 1) >= 4000) {
                    logSearchParams.setPageRange("pages");
                    logSearchParams.setPageFrom("1");
                    logSearchParams.setPageTo("4000");
                }
            } else if (logSearchParams.getRowsPerPage() == 50) {
                if ((totalPage - 1) >= 2000) {
                    logSearchParams.setPageRange("pages");
                    logSearchParams.setPageFrom("1");
                    logSearchParams.setPageTo("2000");
                }
            } else if (logSearchParams.getRowsPerPage() == 100) {
                if ((totalPage - 1) >= 1000) {
                    logSearchParams.setPageRange("pages");
                    logSearchParams.setPageFrom("1");
                    logSearchParams.setPageTo("1000");
                }
            } else if (logSearchParams.getRowsPerPage() == 200) {
                if ((totalPage - 1) >= 500) {
                    logSearchParams.setPageRange("pages");
                    logSearchParams.setPageFrom("1");
                    logSearchParams.setPageTo("500");
                }
            } else {
                if ((totalPage - 1) >= 500) {
                    logSearchParams.setPageRange("pages");
                    logSearchParams.setPageFrom("1");
                    logSearchParams.setPageTo("500");
                }
            }
        }

        // A search uuid is required before rows are fetched; without one the export stops with the
        // no-uuid message.
        if (logSearchParams.getUuid() == null) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "label.log.view.export.no.uuid", null, null);
            return;
        }
        // The data model's total and current page are copied into the DTO, which the model holds
        // through setSp, just before getDataByRange runs.
        logSearchParams.setTotalPage(logViewDataModel.getTotalPage());
        logSearchParams.setCurrentPage(logViewDataModel.getCurrPage());

        List<LogViewDTO> adList = logViewDataModel.getDataByRange(exportRange);
        // A failure recorded on the PL's user context is checked before the empty-list case; its
        // messages are moved onto the page and nothing is written.
        if (getLogViewDataModel().getPl().getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getLogViewDataModel().getPl().getUserContext());
            return;
        }
        if (adList == null || adList.size() <= 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
                    "label.log.view.export.no.uuid", null, null);
            return;
        } else {
            // An export type other than html, excel, xml or csv writes nothing and queues no
            // message. In the HTML table every cell except the message id goes through fixNull,
            // and the header labels come from Localizer.
            if (logSearchParams.getExportType().equals("html")) {
                StringBuilder dataSB = new StringBuilder();
                dataSB.append("<html>");
                dataSB.append("<Meta http-equiv=\"Content-Type\" Content=\"text/html; Charset=UTF-8\">");
                dataSB.append("</html>");
                dataSB.append("<table border=1 width=100%>");
                dataSB.append("<tr>");
                String id = Localizer.getMessage("label.log.view.message.id");
                String time = Localizer.getMessage("label.log.view.date.time");
                String subject = Localizer.getMessage("label.log.view.subject");
                String sender = Localizer.getMessage("label.log.view.sender");
                String senderIp = Localizer.getMessage("label.log.view.export.sender.ip");
                String recipient = Localizer.getMessage("label.log.view.recipient");
                String policyType = Localizer.getMessage("label.log.view.policytype");
                String status = Localizer.getMessage("label.log.view.export.status");
                String headerFrom = Localizer.getMessage("label.log.view.search.from.header");
                dataSB.append("<td>").append(id).append("</td>").append("<td>").append(time).append("</td>")
                        .append("<td>").append(subject).append("</td>").append("<td>").append(headerFrom)
                        .append("</td>").append("<td>").append(sender).append("</td>").append("<td>").append(senderIp)
                        .append("</td>").append("<td>").append(recipient).append("</td>").append("<td>")
                        .append(policyType).append("</td>").append("<td>").append(status).append("</td>");
                dataSB.append("</tr>");
                for (LogViewDTO adto : adList) {
                    dataSB.append("<tr>").append("<td>");
                    dataSB.append(adto.getMsgID());
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getDateTimeStr()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getSubject()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getHeaderFrom()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getSender()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getSenderIp()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getRecipient()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getPolicyType()));
                    dataSB.append("</td>").append("<td>");
                    dataSB.append(fixNull(adto.getStatus()));
                    dataSB.append("</td>");
                    dataSB.append("</tr>");
                }
                dataSB.append("</table>");
                WebMailUtil.writeOutStringByHttp(dataSB.toString(), "UTF-8", "logView.html");
            } else if (logSearchParams.getExportType().equals("excel")) {
                // The excel type writes the same XML as the xml type, except that message ids are
                // wrapped in square brackets and the file name differs.
                String xmlStr = toXML(adList, true);

                String filename = "logView.xls";
                String contentType = "application/vnd.ms-excel";

                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                // The attachment disposition makes the browser save the body under the given file
                // name instead of showing it.
                response.setHeader("Content-disposition", "attachment; filename=" + filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = null;
                try {
                    out = response.getWriter();
                    out.print(xmlStr); // 输出
                    out.close();
                    // responseComplete tells JSF to skip rendering, so no page markup is added
                    // after the file already written to the response.
                    fc.responseComplete();
                } catch (IOException e) {
                    log.error(e, e);
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "log_view_error_message", null,
                            null);
                }
            } else if (logSearchParams.getExportType().equals("xml")) {
                String xmlStr = toXML(adList, false);
                String filename = "logView.xml";
                String contentType = "application/vnd.ms-excel";

                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename=" + filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = null;
                try {
                    out = response.getWriter();
                    out.print(xmlStr); // 输出
                    out.close();
                    fc.responseComplete();
                } catch (IOException e) {
                    log.error(e, e);
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "log_view_error_message", null,
                            null);
                }
            } else if (logSearchParams.getExportType().equals("csv")) {
                String xmlStr = toCsv(adList, true);

                String filename = "logView.csv";
                String contentType = "application/vnd.ms-excel";

                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename=" + filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");

                PrintWriter out = null;
                try {
                    // The response encoding was set to UTF-8 before the writer was obtained, so
                    // the mark written next goes out as its UTF-8 bytes ahead of the header row.
                    out = response.getWriter();
                    // byte order mark
                    out.write(0xFEFF);
                    out.print(xmlStr); // 输出
                    out.close();
                    fc.responseComplete();
                } catch (IOException e) {
                    log.error(e, e);
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "log_view_error_message", null,
                            null);
                }
            }
        }

    }

    // Writes one self-closing record element per row inside logViewRecords, using the localized
    // column labels as attribute names, so the attribute names change with the locale. Values go
    // through fixNull, which escapes quotes, ampersands and angle brackets, and subject, sender,
    // sender IP and recipient are also stripped of characters XML 1.0 forbids. The message id is
    // appended unescaped, in square brackets when isAddBracketForMsgId is true, as the excel
    // export requests.
    public String toXML(List<LogViewDTO> list, boolean isAddBracketForMsgId) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<logViewRecords>");
        String id = Localizer.getMessage("label.log.view.message.id");
        String time = Localizer.getMessage("label.log.view.date.time");
        String subject = Localizer.getMessage("label.log.view.subject");
        String sender = Localizer.getMessage("label.log.view.sender");
        String senderIp = Localizer.getMessage("label.log.view.export.sender.ip");
        String recipient = Localizer.getMessage("label.log.view.recipient");
        String policyType = Localizer.getMessage("label.log.view.policytype");
        String status = Localizer.getMessage("label.log.view.export.status");
        String headerFrom = Localizer.getMessage("label.log.view.search.from.header");

        for (LogViewDTO pdm : list) {
            buffer.append("<record ");
            buffer.append(" ").append(id).append("=\"");
            if (isAddBracketForMsgId) {
                buffer.append("[").append(pdm.getMsgID()).append("]").append("\"");
            } else {
                buffer.append(pdm.getMsgID()).append("\"");
            }
            buffer.append(" ").append(time).append("=\"");
            buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
            buffer.append(" ").append(subject).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSubject()))).append("\"");
            buffer.append(" ").append(headerFrom).append("=\"");
            buffer.append(fixNull(pdm.getHeaderFrom())).append("\"");
            buffer.append(" ").append(sender).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSender()))).append("\"");
            buffer.append(" ").append(senderIp).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSenderIp()))).append("\"");
            buffer.append(" ").append(recipient).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getRecipient()))).append("\"");
            buffer.append(" ").append(policyType).append("=\"");
            buffer.append(fixNull(pdm.getPolicyType())).append("\"");
            buffer.append(" ").append(status).append("=\"");
            buffer.append(fixNull(pdm.getStatus())).append("\"");
            buffer.append(" />");
        }
        buffer.append("</logViewRecords>");
        return buffer.toString();
    }

    // Builds a header row of localized labels, then one CRLF-terminated line per row. Message ids
    // are always bracketed, the date is always wrapped in quotes, and subject, sender and
    // recipient go through csvEscape. The other fields are appended raw, so a null one prints as
    // the text null, and the subject gets a space before its comma.
    public String toCsv(List<LogViewDTO> list, boolean isAddBracketForMsgId) {
        StringBuilder buffer = new StringBuilder();
        String comma = ",";
        String carriageReturn = "\r\n";
        String id = Localizer.getMessage("label.log.view.message.id");
        String time = Localizer.getMessage("label.log.view.date.time");
        String subject = Localizer.getMessage("label.log.view.subject");
        String sender = Localizer.getMessage("label.log.view.sender");
        String senderIp = Localizer.getMessage("label.log.view.export.sender.ip");
        String recipient = Localizer.getMessage("label.log.view.recipient");
        String policyType = Localizer.getMessage("label.log.view.policytype");
        String status = Localizer.getMessage("label.log.view.export.status");
        String headerFrom = Localizer.getMessage("label.log.view.search.from.header");
        buffer.append(id).append(comma);
        buffer.append(time).append(comma);
        buffer.append(subject).append(comma);
        buffer.append(headerFrom).append(comma);
        buffer.append(sender).append(comma);
        buffer.append(senderIp).append(comma);
        buffer.append(recipient).append(comma);
        buffer.append(policyType).append(comma);
        buffer.append(status).append(carriageReturn);
        for (LogViewDTO pdm : list) {
            buffer.append("[").append(pdm.getMsgID()).append("]").append(comma);
            buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(comma);
            buffer.append(csvEscape(pdm.getSubject())).append(" ").append(comma);
            buffer.append(pdm.getHeaderFrom()).append(comma);
            buffer.append(csvEscape(pdm.getSender())).append(comma);
            buffer.append(pdm.getSenderIp()).append(comma);
            buffer.append(csvEscape(pdm.getRecipient())).append(comma);
            buffer.append(pdm.getPolicyType()).append(comma);
            buffer.append(pdm.getStatus()).append(carriageReturn);
        }

        return buffer.toString();
    }

    // Embedded quotes are doubled. The whole field is quoted when it contains a comma, a quote, CR
    // or LF, so say "hi", bob becomes "say ""hi"", bob". A null s becomes an empty string.
    public String csvEscape(String s) {
        if (s == null) {
            return "";
        }
        String result = s;
        if (s.contains("\"")) {
            result = s.replaceAll("\"", "\"\"");
        }
        if (result.contains(",") || result.contains("\"") || result.contains("\r") || result.contains("\n")) {
            result = "\"" + result + "\"";
        }
        return result;
    }

    /*
     * This method ensures that the output String has only valid XML unicode
     * characters as specified by the XML 1.0 standard.
     * 
     * @param s The String whose non-valid characters we want to remove.
     * 
     * @return The input String, stripped of non-valid characters.
     */
    public String stripNonValidXMLCharacters(String s) {
        // Walks the string by code point, so a valid surrogate pair is read as one supplementary
        // code point and kept. A lone surrogate between D800 and DFFF matches no range and is
        // dropped, as are FFFE, FFFF and every control character except tab, LF and CR. Example:
        // a, U+0001, b becomes ab. A null s throws; callers here pass fixNull output, which is
        // never null.
        StringBuilder out = new StringBuilder(); // Used to hold the output.
        int codePoint;
        for (int i = 0; i < s.length(); i = i + Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            if (codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD

                    || codePoint >= 0x20 && codePoint <= 0xD7FF

                    || codePoint >= 0xE000 && codePoint <= 0xFFFD

                    || codePoint >= 0x10000 && codePoint <= 0x10FFFF) {
                out.append(Character.toChars(codePoint));
            }
        }
        return out.toString();
    }

    // Turns null into "" and escapes the text for HTML and XML attribute output. The three
    // ampersand steps must run in this order. Existing "&amp;" is hidden behind WBSN_AMP, every
    // bare "&" is escaped, then the placeholder is restored, so "Tom & Jerry &amp; <x>" becomes
    // "Tom &amp; Jerry &amp; &lt;x&gt;" without double escaping. Only "&amp;" is protected; any
    // other entity such as "&lt;" already in the input gets its "&" escaped again. The "&" step
    // must also stay before the "<", ">" and quote replacements, or their own ampersands would be
    // escaped a second time.
    private String fixNull(String val) {
        String fixedVal = ((val == null) ? "" : val);
        fixedVal = fixedVal.replace(AMP_ESCAPE, WBSN_AMP);
        fixedVal = fixedVal.replace("&", AMP_ESCAPE);
        fixedVal = fixedVal.replace(WBSN_AMP, AMP_ESCAPE);
        // This marker text becomes a single space. The symbol replacements that follow use ASCII
        // forms, with a trailing space after (C).
        fixedVal = fixedVal.replace("_______WBSN_RPLC_______", " ");
        fixedVal = fixedVal.replaceAll("®", "(R)");
        fixedVal = fixedVal.replaceAll("©", "(C) ");
        fixedVal = fixedVal.replaceAll("™", "(TM)");

        fixedVal = fixedVal.replaceAll("<", "&lt;");
        fixedVal = fixedVal.replaceAll(">", "&gt;");
        fixedVal = fixedVal.replaceAll("\"", "&quot;");
        return fixedVal;
    }

    // Returns true when the parameter check failed or addProcessMessage queued an error.
    // addProcessMessage runs only for a valid parameter, so an invalid one never also queues its
    // info message.
    private boolean ifStayCurrPage(boolean ifParamValid, String msg, String messageKey) {
        boolean tmpStayCurrPage = false;
        if (ifParamValid) {
            tmpStayCurrPage = addProcessMessage(msg, messageKey);
        }
        boolean stayCurrPage = false;
        if (!ifParamValid || tmpStayCurrPage) {
            stayCurrPage = true;
        }
        return stayCurrPage;
    }

    // Null, empty or whitespace-only text counts as nothing selected and queues a warning.
    private boolean ifParamValid(String param) {
        boolean ret = true;
        if (param == null || param.trim().length() == 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN, "msg_not_select_any_messages", null, null);
            ret = false;
        }
        return ret;
    }

    // A non-empty ret is treated as error text, shown through error_500_detail, and the method
    // returns true. Null or empty queues the info message under messageKey instead and returns
    // false.
    private boolean addProcessMessage(String ret, String messageKey) {
        boolean stayCurrPage = false;
        if (ret != null && ret.length() > 0) {
            String msg[] = new String[1];
            msg[0] = ret;
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            stayCurrPage = true;
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, messageKey, null, null);
        }
        return stayCurrPage;
    }

    // The old data model is reset to zero pages and 25 rows before the reference is dropped, so
    // any other holder of that same object sees an empty model. Nulling the DTO, list and model
    // makes the lazy getters build fresh ones, and the server date strings are recomputed for
    // today.
    public void clean() {
        if (logViewDataModel != null) {
            logViewDataModel.setTotalPage(0);
            logViewDataModel.setRowsPerpage(25);
            logViewDataModel = null;
        }
        logSearchParams = null;
        logVeiwList = null;
        messageLogList = null;

        setServerStartDate();
        setServerEndDate();
    }

    public void cleanDataModel() {
    }

    public String goToLogViewDetails() {

        return "success";
    }

    // Like the other reset helpers below, this reads logSearchParams directly, so the DTO must
    // already exist.
    public void setCollapseExpand() {
        logSearchParams.setCollapseExpand(false);
    }

    public void clearEmails() {
        logSearchParams.setEmails("");
        logSearchParams.setSenders(false);
        logSearchParams.setRecipients(false);
    }

    // Turns all the boolean filters off, sets the keyword type back to all with an empty value,
    // and sets both dates to the current time; the hour and minute fields keep their values.
    public void setToDefault() {
        clearEmails();

        logSearchParams.setClean(false);
        logSearchParams.setVirus(false);
        logSearchParams.setCommercialBulk(false);
        logSearchParams.setSpam(false);
        logSearchParams.setDataUsage(false);

        logSearchParams.setException(false);
        logSearchParams.setDropped(false);
        logSearchParams.setDelivered(false);
        logSearchParams.setDelayed(false);
        logSearchParams.setStatusException(false);
        logSearchParams.setFailed(false);

        logSearchParams.setCollapseExpand(true);
        logSearchParams.setKeyWordType("all");
        logSearchParams.setKeyWordValue("");
        logSearchParams.setStartDate(new Date());
        logSearchParams.setEndDate(new Date());
        logSearchParams.setBlockList(false);
        logSearchParams.setThreatScope(false);
    }

    // Opens the log view from the connection log. It copies that bean's dates, hours and minutes,
    // puts the senderIp request parameter in the keyword value with keyword type 15, then runs the
    // normal search path. A failure while copying is only logged, so the search still runs with
    // whatever was copied before it.
    public String goToLogView() {
        try {
            BBConnectionLog bb = (BBConnectionLog) FacesUtils.getManagedBean("BBConnectionLog");
            getLogSearchParams().setStartDate(bb.getStartDate());
            getLogSearchParams().setStartHour(bb.getConnectionLogSearchParams().getStartHour());
            getLogSearchParams().setStartMinute(bb.getConnectionLogSearchParams().getStartMinute());
            getLogSearchParams().setEndDate(bb.getEndDate());
            getLogSearchParams().setEndHour(bb.getConnectionLogSearchParams().getEndHour());
            getLogSearchParams().setEndMinute(bb.getConnectionLogSearchParams().getEndMinute());

            String senderIp = FacesUtils.getParameter("senderIp");
            getLogSearchParams().setKeyWordValue(senderIp);
            getLogSearchParams().setKeyWordType("15");
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        logRangeChangeListener(null);
        return "success";
    }

    // Each display flag is recomputed from the admin's role on every getter call. The stored
    // value, true at start, is returned unchanged only when the role lookup gives null.
    private boolean messageLogDisplayed = true;

    private boolean connectionLogDisplayed = true;

    private boolean auditLogDisplayed = true;

    private boolean pemAuditLogDisplayed = true;

    private boolean consoleLogDisplayed = true;

    private boolean systemLogDisplayed = true;

    private boolean hesLogDisplayed = true;

    // Hidden when the role's message-log permission is missing or none. When shown, it also picks
    // message as the default tab on the BBMessages bean if that bean has no tab yet and no tab
    // click. logViewPL and its user context's admin must be set.
    public boolean isMessageLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getMessageLogType() == null
                    || permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                messageLogDisplayed = false;
            } else {
                BBMessages bbMessage = (BBMessages) FacesUtils.getManagedBean("BBMessages");
                if (!bbMessage.isClickTab()
                        && (bbMessage.getSelectedLogTabId() == null || bbMessage.getSelectedLogTabId().length() <= 0)) {
                    bbMessage.setSelectedLogTabId("message");
                }
                messageLogDisplayed = true;
            }

        }

        return messageLogDisplayed;
    }

    public void setMessageLogDisplayed(boolean messageLogDisplayed) {
        this.messageLogDisplayed = messageLogDisplayed;
    }

    // Follows the message-log permission the same way as isMessageLogDisplayed, but never touches
    // the selected tab.
    public boolean isConnectionLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getMessageLogType() == null
                    || permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                connectionLogDisplayed = false;
            } else {
                connectionLogDisplayed = true;
            }
        }
        return connectionLogDisplayed;

    }

    public void setConnectionLogDisplayed(boolean connectionLogDisplayed) {
        this.connectionLogDisplayed = connectionLogDisplayed;
    }

    // Uses the audit-log permission, which must be non-null here. When shown, it makes audit the
    // default tab only if the message log is hidden and BBMessages has no tab yet. The
    // isMessageLogDisplayed call it makes may set message first, and then this step finds a tab
    // already chosen.
    public boolean isAuditLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                auditLogDisplayed = false;
            } else {
                BBMessages bbMessage = (BBMessages) FacesUtils.getManagedBean("BBMessages");
                if (!isMessageLogDisplayed() && !bbMessage.isClickTab()
                        && (bbMessage.getSelectedLogTabId() == null || bbMessage.getSelectedLogTabId().length() <= 0)) {
                    bbMessage.setSelectedLogTabId("audit");
                }
                auditLogDisplayed = true;
            }
        }
        return auditLogDisplayed;
    }

    // Same rule as isAuditLogDisplayed, with pemAudit as the default tab. Whichever of these
    // getters first runs with the message log hidden sets the tab, and later ones find it filled.
    public boolean isPemAuditLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                pemAuditLogDisplayed = false;
            } else {
                BBMessages bbMessage = (BBMessages) FacesUtils.getManagedBean("BBMessages");
                if (!isMessageLogDisplayed() && !bbMessage.isClickTab()
                        && (bbMessage.getSelectedLogTabId() == null || bbMessage.getSelectedLogTabId().length() <= 0)) {
                    bbMessage.setSelectedLogTabId("pemAudit");
                }
                pemAuditLogDisplayed = true;
            }
        }
        return pemAuditLogDisplayed;
    }

    public void setAuditLogDisplayed(boolean auditLogDisplayed) {
        this.auditLogDisplayed = auditLogDisplayed;
    }

    // Follows the audit-log permission, which must be non-null, and has no tab side effect.
    public boolean isConsoleLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getAuditLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                consoleLogDisplayed = false;
            } else {
                consoleLogDisplayed = true;
            }
        }
        return consoleLogDisplayed;
    }

    public void setConsoleLogDisplayed(boolean consoleLogDisplayed) {
        this.consoleLogDisplayed = consoleLogDisplayed;
    }

    // Follows the settings permission, which must be non-null. When shown, with the message log
    // hidden and no tab chosen, it switches BBMessages through logTabChangeSystem instead of
    // setting a tab id directly.
    public boolean isSystemLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getSettingsType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                setSystemLogDisplayed(false);
            } else {
                BBMessages bbMessage = (BBMessages) FacesUtils.getManagedBean("BBMessages");
                if (!isMessageLogDisplayed() && !bbMessage.isClickTab()
                        && (bbMessage.getSelectedLogTabId() == null || bbMessage.getSelectedLogTabId().length() <= 0)) {
                    bbMessage.logTabChangeSystem();
                }
                setSystemLogDisplayed(true);
            }

        }
        return systemLogDisplayed;
    }

    public void setSystemLogDisplayed(boolean systemLogDisplayed) {
        this.systemLogDisplayed = systemLogDisplayed;
    }

    // Uses the same message-log permission rule as isConnectionLogDisplayed, with no tab side
    // effect.
    public boolean isHesLogDisplayed() {
        RolePL rolePL = (RolePL) FacesUtils.getManagedBean("rolePL");
        AdminDTO admin = (AdminDTO) logViewPL.getUserContext().getAdmin();
        RoleDTO roleDTO = rolePL.getRoleAndPermission(admin.getRoleId());
        if (roleDTO != null) {
            PermissionDTO permission = roleDTO.getPermission();
            if (permission.getMessageLogType() == null
                    || permission.getMessageLogType().equalsIgnoreCase(Constants.PERMISSION_TYPE_NONE)) {
                hesLogDisplayed = false;
            } else {
                hesLogDisplayed = true;
            }
        }
        return hesLogDisplayed;
    }

    public void setHesLogDisplayed(boolean hesLogDisplayed) {
        this.hesLogDisplayed = hesLogDisplayed;
    }

    // The changed input is expected two levels below the filter table, and the table's row index
    // while the event is delivered tells which filter row fired. -1 means the component is not in
    // that position.
    private int getChangeFilterIndex(ValueChangeEvent event) {
        UIComponent comp = event.getComponent();
        Object obj = (Object) comp.getParent().getParent();
        if (obj instanceof HtmlDataTable) {
            HtmlDataTable table = (HtmlDataTable) obj;
            return table.getRowIndex();
        }
        return -1;
    }

    // Stores the new keyword type on the filter row and swaps in that type's condition list and
    // default condition. A type no branch names keeps the row's previous condition list and
    // condition. Spam score and message size default to the range condition, which makes
    // validateSearchFilters also check the second value.
    public void typeChangeListener(ValueChangeEvent event) throws IOException {
        String newType = (String) event.getNewValue();

        int rowIndex = getChangeFilterIndex(event);

        if (newType == null || rowIndex == -1) {
            logger.warn("Error when selecting new search filter type: " + newType + " " + rowIndex);
            return;
        }
        LogViewSearchParamsDTO dto = getLogSearchParams().getLogSearchFilterList().get(rowIndex);
        // list.get throws on an index out of range rather than returning null, so this guard
        // covers only a null element.
        if (dto == null) {
            return;
        }
        dto.setKeyWordType(newType);
        if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SUBJECT))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionTextSubject);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_ID))
                || newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_APPLIANCE))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionEquals);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_EQUALS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_ATTACHMENT))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionContains);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SENDER_IP))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionText);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_TO))
                || newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_FROM))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionHeaders);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SENDER))
                || newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_RECIPIENT))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionTextMultiple);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_CONTAINS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_POLICY_TYPE))
                || newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_DELIVERY_STATUS))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionIs);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_IS));
        } else if (newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_SPAM_SCORE))
                || newType.equalsIgnoreCase(String.valueOf(Constants.LOGVIEW_FILTER_PARAM_TYPE_MESSAGE_SIZE))) {
            dto.setKeyWordConditionList(LogViewSearchParamsDTO.conditionSize);
            dto.setKeyWordCondition(String.valueOf(Constants.LOGVIEW_FILTER_CONDITION_RANGE));
        }
    }

    // Unlike typeChangeListener there is no null check on the row, and rowIndex must lie within
    // the filter list.
    public void conditionChangeListener(ValueChangeEvent event) throws IOException {
        String condition = (String) event.getNewValue();
        int rowIndex = getChangeFilterIndex(event);
        if (condition == null || rowIndex == -1) {
            logger.warn("Error when selecting new search filter condition: " + condition + " " + rowIndex);
            return;
        }
        LogViewSearchParamsDTO dto = getLogSearchParams().getLogSearchFilterList().get(rowIndex);
        dto.setKeyWordCondition(condition);
    }

    // Appends a blank row and renumbers every row. The ten-row limit is applied only through
    // isDisplayAddButton, not here.
    public void addSearchFilter() {
        getLogSearchParams().getLogSearchFilterList().add(new LogViewSearchParamsDTO());
        setLogSearchFilterIndex();
    }

    // Keeps each row's index equal to its list position, which deleteSearchFilter relies on to
    // find the row named by selectedSearchFilterIndex.
    private void setLogSearchFilterIndex() {
        int i = 0;
        for (LogViewSearchParamsDTO dto : getLogSearchParams().getLogSearchFilterList()) {
            dto.setIndex(i);
            i++;
        }
    }

    public String getSelectedSearchFilterIndex() {
        return selectedSearchFilterIndex;
    }

    public void setSelectedSearchFilterIndex(String index) {
        this.selectedSearchFilterIndex = index;
    }

    // Removes the first row whose index matches the selected index text, then renumbers. Example:
    // with rows 0, 1 and 2 and selection 1, the former row 2 becomes row 1. If no row matches,
    // nothing is removed.
    public void deleteSearchFilter() {
        Iterator<LogViewSearchParamsDTO> it = getLogSearchParams().getLogSearchFilterList().iterator();
        while (it.hasNext()) {
            int id = it.next().getIndex();
            if (String.valueOf(id).equals(selectedSearchFilterIndex)) {
                logger.info("this item should be deleted");
                it.remove();
                break;
            }
        }
        setLogSearchFilterIndex();
    }

    public boolean isDisplayAddButton() {
        return getLogSearchParams().getLogSearchFilterList().size() < MAX_NUM_SEARCH_FILTER;
    }

    public boolean isDisplayDeleteButton() {
        return getLogSearchParams().getLogSearchFilterList().size() > 1;
    }

    public int getLogSearchFilterSize() {
        return getLogSearchParams().getLogSearchFilterList().size();
    }

    // Dropping the DTO makes the next getLogSearchParams call start again with one empty filter
    // row. The current list and data model keep the old DTO until their getters rebuild or rewire
    // them.
    public void resetFilter(ActionEvent e) {
        logSearchParams = null;
    }

    // Only logs and returns the success outcome.
    public String changeClick() {
        logger.info("change click");
        return "success";
    }

    public List<LogViewDTO> messageLogList;

    // Public and static, so one value is shared by all instances and can be changed from outside;
    // it starts at 1000 and the static block below may replace it.
    public static int DBBufferSize = 1000;

    // overrides DBBufferSize from db_page_size in the config file when larger than 200
    static {
        InputStream in = null;
        try {
            String fileHome = (String) JndiAdminUtil.getInitialContectVariable("java:comp/env/esgConfigFileHome");
            String db_info_file = fileHome + File.separator + "db_info_file.properties";
            File dbFile = new File(db_info_file);
            Properties props = new Properties();

            in = new BufferedInputStream(new FileInputStream(dbFile));
            props.load(in);
            // Any failure is caught below and leaves the 1000 default: a missing JNDI name or
            // file, a missing key that makes toString throw, or a value that is not an integer. A
            // value must exceed 200 to count, so 150 keeps 1000 while 500 replaces it, even though
            // 500 is below the default.
            int size = Integer.parseInt(props.get("db_page_size").toString());

            if (size > 200) {
                DBBufferSize = size;
            }

        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        } finally {
            // The stream is closed only if it was opened, and a failure to close is logged and not
            // rethrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    log.error(e.getMessage(), e);
                }
                in = null;
            }
        }

    }
}
