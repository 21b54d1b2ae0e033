/*
 * Backing bean for a connection log screen: it keeps one search-parameter object, builds list and
 * data-model objects from it, and serves paging, date-range stepping, sorting, keyword-type
 * switching and exports of the results. Listeners write pages, dates, ranges and flags onto
 * connectionLogSearchParams, and getConnectionLogList and getConnectionLogDataModel hand that same
 * object, with connectionLogPL, to new or reused list and model objects. Methods that use the
 * field directly, such as nextLogDateListener and calculateLogSearchParamStartEndDate, need
 * getConnectionLogSearchParams to have created it first. clean() drops the params, list and model
 * so the next getter calls start from scratch. Exports validate the page range, fetch rows through
 * the data model and write HTML, XML-as-Excel, XML or CSV straight into the HTTP response.
 */
package com.welrizo.esg.client.log.connectionlog.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BBBreadCrumbsTrace;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.log.connectionlog.datamodel.ConnectionLogDataModel;
import com.welrizo.esg.client.log.connectionlog.datamodel.ConnectionLogList;
import com.welrizo.esg.client.log.connectionlog.presentation.ConnectionLogPL;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.richfaces.event.DataScrollerEvent;

/**
 * Java bean for the connection log view screen.
 */
@ViewMappings(
{ @ViewMapping(
  view = "/pages/log/log.jsp",
  name = "CLEANABLE_VIEW_SELF"),
  @ViewMapping(
  view = "/pages/log/connectionlog/connectionlog.jsp",
  name = "CLEANABLE_VIEW_SELF"),
  @ViewMapping(
  view = "/pages/log/logview/logViewDisplayMessage.jsp",
  name = "CLEANABLE_VIEW_SELF"),
  @ViewMapping(
  view = "/pages/log/logview/logViewDetails.jsp",
  name = "CLEANABLE_VIEW_SELF"),
  @ViewMapping(
  view = "/pages/log/logview/logViewTab.jsp",
  name = "CLEANABLE_VIEW_SELF") })
public class BBConnectionLog extends BaseCleanBB implements Serializable {
	public static Logger logger = Logger.getLogger(BBConnectionLog.class);

	private static final long serialVersionUID = 1666944135915265793L;

	// Shared search state. It is created lazily by getConnectionLogSearchParams and set back to
	// null by clean. The same object is handed to every list and data model built here, so
	// listener changes and model reads meet on it.
	private ConnectionLogSearchParamsDTO connectionLogSearchParams;

	// Set from outside through setConnectionLogPL and passed unchanged to each list and data
	// model. It stays null until that setter runs.
	private ConnectionLogPL connectionLogPL;
	// Cached result of getConnectionLogList. It stays null until one of that method's build paths
	// runs. The "last" branch of logViewScrollerListener and goToPageListener dereference it.
	private ConnectionLogList connectionLogList;

	// for tab change
	private boolean clickTab = false;
	// The pattern keeps only year, month and day, so the hour and minute that the server-date
	// methods set never reach the formatted string.
	private final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");
	// Today's date as text, start and end of the day. They are filled lazily by the getters and
	// recomputed by clean through the no-argument setters.
	private String serverStartDate;
	private String serverEndDate;
	// Copies of the search params' dates, taken each time getConnectionLogList rebuilds the list.
	// They are null when that rebuild cleared an inverted range.
	private Date startDate;
	private Date endDate;

	// Computed once and then cached until clean or a setter replaces it. Setting 00:00 has no
	// visible effect because sdf drops the time, so the result is just today's calendar date.
	public String getServerStartDate() {
		if (serverStartDate == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			Date temp = cal.getTime();
			serverStartDate = sdf.format(temp);
		}
		return serverStartDate;
	}

	public void setServerStartDate(String serverStartDate) {
		this.serverStartDate = serverStartDate;
	}

	// Unlike the getter, this recomputes even when a value is already stored. clean uses it to
	// move the cached date forward to the current day.
	public void setServerStartDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		Date temp = cal.getTime();
		serverStartDate = sdf.format(temp);
	}

	// The 23:59 time is dropped by sdf as well. On the same day this returns the same string as
	// getServerStartDate.
	public String getServerEndDate() {
		if (serverEndDate == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			Date temp = cal.getTime();
			serverEndDate = sdf.format(temp);
		}
		return serverEndDate;
	}

	public void setServerEndDate(String serverEndDate) {
		this.serverEndDate = serverEndDate;
	}

	// Always recomputes, for use by clean.
	public void setServerEndDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		Date temp = cal.getTime();
		serverEndDate = sdf.format(temp);
	}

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

	// Action-style method that raises the flag so the next getConnectionLogList call rebuilds the
	// list. That rebuild lowers the flag again.
	public void clickTab() {
		this.clickTab = true;
	}

	// Writes the separate hour and minute fields into the start and end Date objects, keeping
	// their seconds and milliseconds. Example: a start date at 00:00:00 with startHour 8 and
	// startMinute 30 becomes 08:30:00 on the same day.
	private void setHourAndMinute() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(connectionLogSearchParams.getStartDate());
		int startHour = connectionLogSearchParams.getStartHour();
		int startMinute = connectionLogSearchParams.getStartMinute();
		calendar.set(Calendar.HOUR_OF_DAY, startHour);
		calendar.set(Calendar.MINUTE, startMinute);
		connectionLogSearchParams.setStartDate(calendar.getTime());
		calendar.setTime(connectionLogSearchParams.getEndDate());
		int endHour = connectionLogSearchParams.getEndHour();
		int endMinute = connectionLogSearchParams.getEndMinute();
		calendar.set(Calendar.HOUR_OF_DAY, endHour);
		calendar.set(Calendar.MINUTE, endMinute);
		connectionLogSearchParams.setEndDate(calendar.getTime());

	}

	// Builds a new list only when the request carries pageId=logsPage, when a tab click was
	// flagged, or when the search params are marked logViewChange. Otherwise it returns the list
	// cached from an earlier call, which may be null. On the first path the dates are folded only
	// when both are set, because Calendar.setTime throws on null.
	public ConnectionLogList getConnectionLogList() {
		// Called for its side effect: it makes sure connectionLogSearchParams is not null before
		// the fields below are read.
		getConnectionLogSearchParams();
		if (("logsPage".equals(FacesUtils.getParameter("pageId")) || clickTab)) {
			if (connectionLogSearchParams.getStartDate() != null && connectionLogSearchParams.getEndDate() != null) {
				setHourAndMinute();
			}
			connectionLogList = new ConnectionLogList();
			connectionLogList.setPl(connectionLogPL);
			connectionLogList.setSp(connectionLogSearchParams);

			// This applies the same hour and minute that setHourAndMinute just wrote, so the dates
			// keep the values from the first fold. What this block adds is the order check below.
			if (connectionLogSearchParams.getStartDate() != null && connectionLogSearchParams.getEndDate() != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(connectionLogSearchParams.getStartDate());
			c.set(Calendar.HOUR_OF_DAY, connectionLogSearchParams
					.getStartHour());
			c.set(Calendar.MINUTE, connectionLogSearchParams.getStartMinute());
			connectionLogSearchParams.setStartDate(c.getTime());
			c.clear();
			c.setTime(connectionLogSearchParams.getEndDate());
			c.set(Calendar.HOUR_OF_DAY, connectionLogSearchParams.getEndHour());
			c.set(Calendar.MINUTE, connectionLogSearchParams.getEndMinute());
			connectionLogSearchParams.setEndDate(c.getTime());
			// Date.after is strict, so equal instants are kept. Example: start 18:00 and end 09:00
			// on the same day clears both dates and resets the times to 00:00 and 23:59, which
			// leaves startDate and endDate below null.
			if (connectionLogSearchParams.getStartDate().after(
					connectionLogSearchParams.getEndDate())) {
				connectionLogSearchParams.setStartDate(null);
				connectionLogSearchParams.setEndDate(null);
				connectionLogSearchParams.setStartHour(0);
				connectionLogSearchParams.setStartMinute(0);
				connectionLogSearchParams.setEndHour(23);
				connectionLogSearchParams.setEndMinute(59);
			}
			}
			this.setStartDate(connectionLogSearchParams.getStartDate());
			this.setEndDate(connectionLogSearchParams.getEndDate());
			// Lowering the flag means a later call in the same request without pageId=logsPage
			// falls through to the logViewChange branch or to the cached list.
			clickTab = false;
		}
		else if (this.connectionLogSearchParams.isLogViewChange()) {
			// No null check here, so both dates must be set. logRangeChangeListener raises
			// logViewChange only after calculateLogSearchParamStartEndDate has seen both dates.
			// This branch does not clear the flag, so every call rebuilds while the flag stays
			// true.
			setHourAndMinute();
			connectionLogList = new ConnectionLogList();
			connectionLogList.setPl(connectionLogPL);
			connectionLogList.setSp(connectionLogSearchParams);
			this.setStartDate(connectionLogSearchParams.getStartDate());
			this.setEndDate(connectionLogSearchParams.getEndDate());
		}

		return connectionLogList;
	}

	public void setConnectionLogList(ConnectionLogList connectionLogList) {
		this.connectionLogList = connectionLogList;
	}

	private List systemLogTypeList = new ArrayList();
	private int totalMessageCount = 0;
	// Created lazily by getConnectionLogDataModel and dropped by clean. It is reused across calls
	// within the bean's life.
	private ConnectionLogDataModel connectionLogDataModel;

	public void setConnectionLogDataModel(
			ConnectionLogDataModel connectLogDataModel) {
		this.connectionLogDataModel = connectLogDataModel;
	}

	public ConnectionLogPL getConnectionLogPL() {
		return connectionLogPL;
	}

	public void setConnectionLogPL(ConnectionLogPL connectionLogPL) {
		this.connectionLogPL = connectionLogPL;
	}

	public int getTotalMessageCount() {
		return totalMessageCount;
	}

	public void setTotalMessageCount(int totalMessageCount) {
		this.totalMessageCount = totalMessageCount;
	}

	private MessageDetailDTO messageDetailDTO = null;

	// Starts as "audit". logTabChangeListener replaces it with the id of the clicked component.
	private String selectedLogTabId = "audit";

	public String getExportRange() {
		return exportRange;
	}

	public void setExportRange(String exportRange) {
		this.exportRange = exportRange;
	}

	// Passed as-is to ConnectionLogDataModel.getDataByRange when exporting.
	private String exportRange;
	// fixNull uses these two constants: existing "&amp;" is parked as WBSN_AMP while bare
	// ampersands are escaped. Input that already contains the WBSN_AMP text comes out as "&amp;".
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

	/**
	 * @return the systemLogTypeList
	 */
	public List getSystemLogTypeList() {
		return systemLogTypeList;
	}

	/**
	 * @param systemLogTypeList
	 *            the systemLogTypeList to set
	 */
	public void setSystemLogTypeList(List systemLogTypeList) {
		this.systemLogTypeList = systemLogTypeList;
	}

	// Never returns null. Other getters and listeners call this first so they can use the field
	// directly afterwards.
	public ConnectionLogSearchParamsDTO getConnectionLogSearchParams() {
		if (connectionLogSearchParams == null) {
			connectionLogSearchParams = new ConnectionLogSearchParamsDTO();
		}
		return connectionLogSearchParams;
	}

	// Replaces the shared params object. Lists and data models built earlier are given the new
	// object only on their next rebuild or getter call.
	public void setLogSearchParams(
			ConnectionLogSearchParamsDTO logSearchParams) {
		this.connectionLogSearchParams = logSearchParams;
	}

	/**
	 * @return the connection log data model
	 */
	public ConnectionLogDataModel getConnectionLogDataModel() {
		getConnectionLogSearchParams();

		// A missing parameter is treated as "", which takes the else branch below on the first
		// call of a request: the stored sort field becomes "" and the order descending. Example:
		// stored "ip" descending; sortField=ip gives ascending, sending it again in the next
		// request gives descending, and sortField=date gives "date" descending.
		String sortField = FacesUtils.getParameter("sortField");
		if (sortField == null)
			sortField = "";
		// The first call of a request flips the sort direction when the request's sortField equals
		// the stored one; later calls in the same request leave it. A missing sortField parameter
		// never flips it. A new field always starts descending.
		Map requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		// Map.put returns the previous value, so it is null only on the first call in this
		// request. JSF may call this getter many times per request, and the request-scoped marker
		// keeps the toggle to one per request.
		if (requestMap.put("BBConnectionLog.sortApplied", Boolean.TRUE) == null) {
			if (sortField.length() > 0 && sortField.equals(connectionLogSearchParams.getSortField())) {
				connectionLogSearchParams
						.setDescending(!connectionLogSearchParams.isDescending());
			} else {
				connectionLogSearchParams.setSortField(sortField);
				connectionLogSearchParams.setDescending(true);
			}
		}

		// The model object is reused, but pl and sp are assigned on every call so it follows a
		// replaced params object or PL.
		if (connectionLogDataModel == null) {
			connectionLogDataModel = new ConnectionLogDataModel();
		}
		connectionLogDataModel.setPl(connectionLogPL);
		connectionLogDataModel.setSp(connectionLogSearchParams);
		return connectionLogDataModel;
	}

	// Fetches the breadcrumbs bean by managed-bean name and asks it to push the current page. A
	// non-empty linkText also becomes the only title shown. linkText must not be null, because
	// length() is called on it.
	private void forceAddPageToBreadCrumbsStack(String linkText) {
		BBBreadCrumbsTrace bbBreadCrumbsTrace = (BBBreadCrumbsTrace) FacesUtils
				.getManagedBean("BBBreadCrumbsTrace");
		bbBreadCrumbsTrace.setAddPageToBreadCrumbsStack(true);
		if (linkText.length() > 0) {
			bbBreadCrumbsTrace.setPostResourceBundleKeyData(linkText);
			bbBreadCrumbsTrace
					.setDisplayTitleType(BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY);
		}
	}

	// The tab id is the JSF component id of the control that fired the event.
	public void logTabChangeListener(ActionEvent event) {
		UIComponent uic = event.getComponent();
		String uidId = uic.getId();
		setSelectedLogTabId(uidId);
	}

	// Resets paging to page 1 and copies the rows per page from the data model. logViewChange is
	// raised only when the date range validates, so getConnectionLogList rebuilds only for a
	// usable range. Calling getConnectionLogDataModel here also runs its once-per-request sort
	// handling.
	public void logRangeChangeListener(ActionEvent event) {
		getConnectionLogSearchParams().setPageTurning(false);
		getConnectionLogDataModel().setCurrPage(1);
		getConnectionLogSearchParams().setCurrentPage(1);
		getConnectionLogSearchParams().setRowsPerPage(
				getConnectionLogDataModel().getRowsPerpage());
		if (calculateLogSearchParamStartEndDate()) {
			getConnectionLogSearchParams().setLogViewChange(true);
		} else {
			getConnectionLogSearchParams().setLogViewChange(false);
		}
	}

	// Any event marks the view as changed so getConnectionLogList rebuilds with the new page. The
	// scroller value is one of four keywords or a page number.
	public void logViewScrollerListener(DataScrollerEvent event) {
		getConnectionLogSearchParams().setPageTurning(true);
		getConnectionLogSearchParams().setLogViewChange(true);

		String pageCount = event.getNewScrolVal().toString();
		// fastforward and fastrewind move only the params page by one. The data model's current
		// page is left unchanged.
		if ("fastforward".equals(pageCount)) {
			getConnectionLogSearchParams().setCurrentPage(
					getConnectionLogSearchParams().getCurrentPage() + 1);
		} else if ("last".equals(pageCount)) {
			// Needs connectionLogList to be non-null, as built by an earlier getConnectionLogList
			// call.
			getConnectionLogSearchParams().setCurrentPage(
					connectionLogList.getTotalPage());
			getConnectionLogDataModel()
					.setCurrPage(connectionLogList.getTotalPage());
		} else if ("first".equals(pageCount)) {
			getConnectionLogSearchParams().setCurrentPage(1);
			getConnectionLogDataModel()
					.setCurrPage(1);
		} else if ("fastrewind".equals(pageCount)) {
			getConnectionLogSearchParams().setCurrentPage(
					getConnectionLogSearchParams().getCurrentPage() - 1);
		} else {
			// A value that is neither a keyword nor an integer throws NumberFormatException out of
			// the listener.
			getConnectionLogSearchParams().setCurrentPage(
					Integer.parseInt(pageCount));
			getConnectionLogDataModel()
					.setCurrPage(Integer.parseInt(pageCount));
		}

	}

	// Validates the typed page before moving to it. Example: with 12 total pages, "15" adds the
	// greater-than-total message with 12 as its parameter, "0" adds the greater-than-zero message,
	// "abc" or a null value adds the integer message, and "3" sets page 3 on the params, the list
	// and the model.
	public void goToPageListener(ActionEvent event) {
		int goToPage = 1;
		try {
			goToPage = Integer.parseInt(getConnectionLogSearchParams()
					.getGoPage());
			if (goToPage <= 0) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"label.log.view.export.page.great.than.zero", null,
						null);
				return;
			}

			if (goToPage > connectionLogDataModel.getTotalPage()) {
				Integer[] param = { getConnectionLogDataModel().getTotalPage() };
				FacesMessageUtil
						.addMessageToContext(
								FacesMessage.SEVERITY_ERROR,
								"label.log.view.goto.page.great.than.total.page",
								param, null);
				return;
			}
		} catch (Exception e) {
			logger.error(e, e);
			// Both branches add the same integer message, so any exception from the checks above
			// gets the same response as an unparseable number.
			if (e instanceof NumberFormatException) {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"label.log.view.export.page.integer", null, null);
				return;
			} else {
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR,
						"label.log.view.export.page.integer", null, null);
				return;
			}
		}
		getConnectionLogSearchParams().setCurrentPage(goToPage);
		connectionLogList.setCurrPage(goToPage);
		getConnectionLogDataModel()
				.setCurrPage(goToPage);

		// Raising both flags makes the next getConnectionLogList call rebuild the list for the
		// chosen page.
		getConnectionLogSearchParams().setPageTurning(true);
		getConnectionLogSearchParams().setLogViewChange(true);
	}

	// Returns false and adds the "from date later than to date" message when either date is
	// missing or the start comes after the end. The message is added only when
	// WebMailUtil.ifMessageExist returns false for its text. Otherwise it folds the hour and
	// minute fields into both dates, as setHourAndMinute does, and returns true.
	public boolean calculateLogSearchParamStartEndDate() {
		if (connectionLogSearchParams.getStartDate() == null
				|| connectionLogSearchParams.getEndDate() == null) {
			String[] msg = new String[1];
			msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages",
					"label_view_from_date_later_than_to_date");
			if (!WebMailUtil.ifMessageExist(msg[0]))
				FacesMessageUtil.addMessageToContext(
						FacesMessage.SEVERITY_ERROR, "error_500_detail", msg,
						null);
			return false;
		} else {
			boolean ret = true;
			// disableDate is set true and then false at once, so this method always leaves it
			// false.
			connectionLogSearchParams.setDisableDate(true);
			Calendar calendar = Calendar.getInstance();
			connectionLogSearchParams.setDisableDate(false);
			calendar.setTime(connectionLogSearchParams.getStartDate());
			int startHour = connectionLogSearchParams.getStartHour();
			int startMinute = connectionLogSearchParams.getStartMinute();

			calendar.set(Calendar.HOUR_OF_DAY, startHour);
			calendar.set(Calendar.MINUTE, startMinute);
			connectionLogSearchParams.setStartDate(calendar.getTime());
			calendar.setTime(connectionLogSearchParams.getEndDate());
			int endHour = connectionLogSearchParams.getEndHour();
			int endMinute = connectionLogSearchParams.getEndMinute();
			calendar.set(Calendar.HOUR_OF_DAY, endHour);
			calendar.set(Calendar.MINUTE, endMinute);
			connectionLogSearchParams.setEndDate(calendar.getTime());
			// The inequality test adds nothing to the greater-than test: only a start strictly
			// after the end fails. Example: same day, 10:00 to 09:59 fails, while 10:00 to 10:00
			// passes.
			if ((connectionLogSearchParams.getStartDate().getTime() != connectionLogSearchParams
					.getEndDate().getTime())
					&& (connectionLogSearchParams.getStartDate().getTime() > connectionLogSearchParams
							.getEndDate().getTime())) {
				String[] msg = new String[1];
				msg[0] = WebMailUtil
						.getResourceString("bundle.ApplicationMessages",
								"label_view_from_date_later_than_to_date");
				if (!WebMailUtil.ifMessageExist(msg[0]))
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR, "error_500_detail",
							msg, null);
				ret = false;
			}

			return ret;
		}

	}

	// Moves the start and end dates by one range unit; "custom" moves only the start, by one day.
	// The result of the revalidation is ignored. "month" follows Calendar.add, so 31 January moves
	// to the last day of February. An unknown range leaves both dates unchanged and disabled.
	public void nextLogDateListener(ActionEvent event) {
		connectionLogSearchParams.setDisableDate(true);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(connectionLogSearchParams.getStartDate());
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(connectionLogSearchParams.getEndDate());
		if ("day".equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			endCalendar.add(Calendar.DAY_OF_YEAR, 1);
		} else if ("week".equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
			endCalendar.add(Calendar.WEEK_OF_YEAR, 1);
		} else if ("month"
				.equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			calendar.add(Calendar.MONTH, 1);
			endCalendar.add(Calendar.MONTH, 1);
		} else if ("custom".equalsIgnoreCase(connectionLogSearchParams
				.getRange())) {
			connectionLogSearchParams.setDisableDate(false);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		connectionLogSearchParams.setStartDate(calendar.getTime());
		connectionLogSearchParams.setEndDate(endCalendar.getTime());
		calculateLogSearchParamStartEndDate();
		connectionLogSearchParams.setDisableDate(!"custom".equalsIgnoreCase(connectionLogSearchParams.getRange()));
	}

	// Mirror of nextLogDateListener with negative amounts. "month" follows Calendar.add, so 31
	// March moves back to the last day of February. "custom" moves only the start back a day. Both
	// dates must be non-null, because Calendar.setTime is called on them. The revalidation result
	// is ignored, and disableDate ends true for every range except "custom".
	public void prevLogDateListener(ActionEvent event) {
		connectionLogSearchParams.setDisableDate(true);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(connectionLogSearchParams.getStartDate());
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(connectionLogSearchParams.getEndDate());
		if ("day".equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			calendar.add(Calendar.DAY_OF_YEAR, -1);
			endCalendar.add(Calendar.DAY_OF_YEAR, -1);
		} else if ("week".equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			calendar.add(Calendar.WEEK_OF_YEAR, -1);
			endCalendar.add(Calendar.WEEK_OF_YEAR, -1);
		} else if ("month"
				.equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			calendar.add(Calendar.MONTH, -1);
			endCalendar.add(Calendar.MONTH, -1);
		} else if ("custom"
				.equalsIgnoreCase(connectionLogSearchParams.getRange())) {
			connectionLogSearchParams.setDisableDate(false);
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		}
		connectionLogSearchParams.setStartDate(calendar.getTime());
		connectionLogSearchParams.setEndDate(endCalendar.getTime());
		calculateLogSearchParamStartEndDate();
		connectionLogSearchParams.setDisableDate(!"custom".equalsIgnoreCase(connectionLogSearchParams.getRange()));
	}

	// Returns three values in a fixed order: queue name, message ids and recipient ids. Each is
	// the first non-empty one of three request parameters from different forms. An element is null
	// when all three of its parameters are missing, and an empty string can remain when the last
	// one is empty.
	private List<String> getReqParameter() {
		List<String> ret = new ArrayList<String>();

		String queueName = FacesUtils.getParameter("messagesList:queueName");
		if (queueName == null || queueName.length() == 0)
			queueName = FacesUtils.getParameter("displayMessageForm:queueName");
		if (queueName == null || queueName.length() == 0)
			queueName = FacesUtils
					.getParameter("forwardPanelForm:queueName");

		String messageIds = FacesUtils
				.getParameter("messagesList:checkedWebMailIds");
		if (messageIds == null || messageIds.length() == 0)
			messageIds = FacesUtils
					.getParameter("displayMessageForm:messageIds");
		if (messageIds == null || messageIds.length() == 0)
			messageIds = FacesUtils
					.getParameter("forwardPanelForm:checkedWebMailIds");

		String rcptIds = FacesUtils
				.getParameter("messagesList:checkedWebMailRcptIds");
		if (rcptIds == null || rcptIds.length() == 0)
			rcptIds = FacesUtils
					.getParameter("displayMessageForm:recipientIds");
		if (rcptIds == null || rcptIds.length() == 0)
			rcptIds = FacesUtils
					.getParameter("forwardPanelForm:checkedWebMailRcptIds");

		ret.add(queueName);
		ret.add(messageIds);
		ret.add(rcptIds);

		return ret;
	}

	// Export flow: check that there are pages; validate or cap the page range; require a uuid;
	// fetch the rows for exportRange; write them in the chosen format. Each failed check adds a
	// faces message and returns without writing anything. The getConnectionLogDataModel call at
	// the top also runs that getter's sort handling.
	public void exportAuditLogListener(ActionEvent event)
			throws CloneNotSupportedException, IOException {
		int totalPage = getConnectionLogDataModel().getTotalPage();
		if (totalPage <= 0) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"label.log.view.export.no.uuid", null, null);
			return;
		}

		// For an explicit page range the checks run in this order: from > 0, to > 0, to <= total
		// pages, from <= to, then the span limit for the rows per page.
		if (connectionLogSearchParams.getPageRange().equals("pages")) {
			int pageFrom = 0;
			totalPage = connectionLogDataModel.getTotalPage();
			try {
				pageFrom = Integer.parseInt(connectionLogSearchParams
						.getPageFrom());
				if (pageFrom <= 0) {
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"label.log.view.export.page.from.great.than.zero",
									null, null);
					return;
				}
			} catch (Exception e) {
				logger.error(e, e);
				if (e instanceof NumberFormatException) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.page.from.integer", null,
							null);
					return;
				} else {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.page.from.integer", null,
							null);
					return;
				}
			}

			int pageTo = 0;
			try {
				pageTo = Integer.parseInt(connectionLogSearchParams.getPageTo());
				if (pageTo <= 0) {
					FacesMessageUtil
							.addMessageToContext(FacesMessage.SEVERITY_ERROR,
									"label.log.view.export.page.to.great.than.zero",
									null, null);
					return;
				}
				if (pageTo > totalPage) {
					Integer[] param = { connectionLogDataModel.getTotalPage() };
					FacesMessageUtil
							.addMessageToContext(
									FacesMessage.SEVERITY_ERROR,
									"label.log.view.export.page.to.less.than.total.page",
									param, null);
					return;
				}

			} catch (Exception e) {
				logger.error(e, e);
				if (e instanceof NumberFormatException) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.page.to.integer", null,
							null);
					return;
				} else {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.page.to.integer", null,
							null);
					return;
				}
			}

			if (pageFrom > pageTo) {
				FacesMessageUtil
						.addMessageToContext(FacesMessage.SEVERITY_ERROR,
								"label.log.view.export.page.from.great.page.to",
								null, null);
				return;
			}

			// The span is pageTo - pageFrom, so a limit of 4000 allows at most 4000 pages. Each
			// listed rows-per-page value caps the export at 100000 rows (4000×25, 2000×50,
			// 1000×100, 500×200). Example with 25 rows: pages 1 to 4000 pass, and 1 to 4001 fail.
			// Any other rows-per-page value uses the 500-page limit with the 200-row message
			// parameters.
			if (connectionLogSearchParams.getRowsPerPage() == 25) {
				if ((pageTo - pageFrom) >= 4000) {
					Integer[] param = { 4000, 25 };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.max.pages", param, null);
					return;
				}
			} else if (connectionLogSearchParams.getRowsPerPage() == 50) {
				Integer[] param = { 2000, 50 };
				if ((pageTo - pageFrom) >= 2000) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.max.pages", param, null);
					return;
				}
			} else if (connectionLogSearchParams.getRowsPerPage() == 100) {
				Integer[] param = { 1000, 100 };
				if ((pageTo - pageFrom) >= 1000) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.max.pages", param, null);
					return;
				}
			} else if (connectionLogSearchParams.getRowsPerPage() == 200) {
				Integer[] param = { 500, 200 };
				if ((pageTo - pageFrom) >= 500) {
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.max.pages", param, null);
					return;
				}
			} else {
				if ((pageTo - pageFrom) >= 500) {
					Integer[] param = { 500, 200 };
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"label.log.view.export.max.pages", param, null);
					return;
				}
			}
		}

		// "all" with too many pages is rewritten to "pages" from 1 to the limit for that row
		// count. Example: 25 rows and 4500 pages gives pages 1 to 4000, while exactly 4000 pages
		// stays "all". The rewritten fields stay on the shared params, so later exports start from
		// "pages".
		if (connectionLogSearchParams.getPageRange().equals("all")) {
			if (connectionLogSearchParams.getRowsPerPage() == 25) {
				if ((totalPage - 1) >= 4000) {
					connectionLogSearchParams.setPageRange("pages");
					connectionLogSearchParams.setPageFrom("1");
					connectionLogSearchParams.setPageTo("4000");
				}
			} else if (connectionLogSearchParams.getRowsPerPage() == 50) {
				if ((totalPage - 1) >= 2000) {
					connectionLogSearchParams.setPageRange("pages");
					connectionLogSearchParams.setPageFrom("1");
					connectionLogSearchParams.setPageTo("2000");
				}
			} else if (connectionLogSearchParams.getRowsPerPage() == 100) {
				if ((totalPage - 1) >= 1000) {
					connectionLogSearchParams.setPageRange("pages");
					connectionLogSearchParams.setPageFrom("1");
					connectionLogSearchParams.setPageTo("1000");
				}
			} else if (connectionLogSearchParams.getRowsPerPage() == 200) {
				if ((totalPage - 1) >= 500) {
					connectionLogSearchParams.setPageRange("pages");
					connectionLogSearchParams.setPageFrom("1");
					connectionLogSearchParams.setPageTo("500");
				}
			} else {
				if ((totalPage - 1) >= 500) {
					connectionLogSearchParams.setPageRange("pages");
					connectionLogSearchParams.setPageFrom("1");
					connectionLogSearchParams.setPageTo("500");
				}
			}
		}

		if (connectionLogSearchParams.getUuid() == null) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"label.log.view.export.no.uuid", null, null);
			return;
		}

		// Total and current page from the model are copied onto the shared params before the range
		// fetch.
		connectionLogSearchParams.setTotalPage(connectionLogDataModel
				.getTotalPage());
		connectionLogSearchParams.setCurrentPage(connectionLogDataModel
				.getCurrPage());
		List<ConnectionLogDTO> adList = connectionLogDataModel
				.getDataByRange(exportRange);
		// A failed fetch is reported through messages taken from the PL's user context, and no
		// file is written.
		if (getConnectionLogDataModel().getPl().getUserContext().isFailed()) {
			UIMessageUtils.readMessagesFromUserContext(
					getConnectionLogDataModel().getPl().getUserContext());
			return;
		}
		if (adList != null && adList.size() > 0) {
			// Cell values are appended as the DTO returns them, without the escaping that toXML
			// applies. A null value prints as the text "null".
			if (connectionLogSearchParams.getExportType().equals("html")) {
				StringBuilder dataSB = new StringBuilder();
				dataSB.append("<table border=1 width=100%>");
				dataSB.append("<tr>");

				String ip = Localizer
						.getMessage("label.connection.log.export.sender.ip");
				String time = Localizer
						.getMessage("label.connection.log.export.date.time");
				String numberOfMessages = Localizer
						.getMessage("label.connection.log.export.Number.of.Messages");
				String tlsStatus = Localizer
						.getMessage("label.connection.log.export.tls.status");
				String connectionType = Localizer
						.getMessage("label.connection.log.export.connection.type");
				dataSB.append("<td>").append(ip).append("</td><td>")
						.append(time).append("</td><td>")
						.append(numberOfMessages).append("</td><td>")
						.append(tlsStatus).append("</td><td>")
						.append(connectionType).append("</td>");

				dataSB.append("</tr>");
				for (ConnectionLogDTO adto : adList) {
					dataSB.append("<tr><td>");
					dataSB.append(adto.getSenderIp());
					dataSB.append("</td><td>");
					dataSB.append(adto.getDateTimeStr());
					dataSB.append("</td><td>");
					dataSB.append(adto.getNumberOfMessage());
					dataSB.append("</td><td>");
					dataSB.append(adto.getTlsStatus());
					dataSB.append("</td><td>");
					dataSB.append(adto.getConnectionType());
					dataSB.append("</td></tr>");
				}
				dataSB.append("</table>");
				WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8",
						"connectionLog.html");
			}// excel export
			else if (connectionLogSearchParams.getExportType().equals("excel")) {
				// The Excel download carries the same XML as the xml branch, only with an .xls
				// name.
				String xmlStr = toXML(adList, false);

				String filename = "connectionLog.xls";
				String contentType = "application/vnd.ms-excel";

				FacesContext fc = FacesContext.getCurrentInstance();
				HttpServletResponse response = (HttpServletResponse) fc
						.getExternalContext().getResponse();
				response.setHeader("Content-disposition", "attachment; filename="
						+ filename);
				response.setContentType(contentType);
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = null;
				try {
					out = response.getWriter();
					out.print(xmlStr);

					out.close();

					// responseComplete tells JSF to skip rendering the page, so the written text
					// is the whole response. On IOException an error message is added instead.
					fc.responseComplete();
				} catch (IOException e) {
					logger.error(e, e);
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"log_view_error_message", null, null);
				}
			}// xml export
			else if (connectionLogSearchParams.getExportType().equals("xml")) {
				String xmlStr = toXML(adList, false);

				String filename = "connectionLog.xml";
				String contentType = "application/vnd.ms-excel";

				FacesContext fc = FacesContext.getCurrentInstance();
				HttpServletResponse response = (HttpServletResponse) fc
						.getExternalContext().getResponse();
				response.setHeader("Content-disposition", "attachment; filename="
						+ filename);
				response.setContentType(contentType);
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = null;
				try {
					out = response.getWriter();
					out.print(xmlStr);

					out.close();

					fc.responseComplete();
				} catch (IOException e) {
					logger.error(e, e);
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"log_view_error_message", null, null);
				}
			}// csv export
			else if (connectionLogSearchParams.getExportType().equals("csv")) {
				String xmlStr = toCSV(adList, false);

				String filename = "connectionLog.csv";
				String contentType = "application/vnd.ms-excel";

				FacesContext fc = FacesContext.getCurrentInstance();
				HttpServletResponse response = (HttpServletResponse) fc
						.getExternalContext().getResponse();
				response.setHeader("Content-disposition", "attachment; filename="
						+ filename);
				response.setContentType(contentType);
				response.setCharacterEncoding("UTF-8");
				PrintWriter out = null;
				try {
					out = response.getWriter();
					out.print(xmlStr);

					out.close();

					fc.responseComplete();
				} catch (IOException e) {
					logger.error(e, e);
					FacesMessageUtil.addMessageToContext(
							FacesMessage.SEVERITY_ERROR,
							"log_view_error_message", null, null);
				}
			}
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"label.log.view.export.no.uuid", null, null);
			return;
		}
	}

	// Writes a header row of localized labels, then one line per DTO, each ending in CRLF. Only
	// the date/time value is quoted. The other values are written raw, so a comma inside one of
	// them shifts the columns after it, and a null prints as "null".
	public String toCSV(List<ConnectionLogDTO> list, boolean isAddBracketForMsgId) {
		StringBuilder buffer = new StringBuilder();
		String comma = ",";
		String carriageReturn = "\r\n";
		String ip = Localizer.getMessage("label.connection.log.export.sender.ip");
		String time = Localizer
				.getMessage("label.connection.log.export.date.time");
		String numberOfMessages = Localizer
				.getMessage("label.connection.log.export.Number.of.Messages");
		String tlsStatus = Localizer
				.getMessage("label.connection.log.export.tls.status");
		String connectionType = Localizer
				.getMessage("label.connection.log.export.connection.type");
		buffer.append(ip).append(comma);
		buffer.append(time).append(comma);
		buffer.append(numberOfMessages).append(comma);
		buffer.append(tlsStatus).append(comma);
		buffer.append(connectionType).append(carriageReturn);

		for (ConnectionLogDTO pdm : list) {
			buffer.append(pdm.getSenderIp()).append(comma);
			buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(
					comma);
			buffer.append(pdm.getNumberOfMessage()).append(comma);
			buffer.append(pdm.getTlsStatus()).append(comma);
			buffer.append(pdm.getConnectionType()).append(carriageReturn);
		}
		return buffer.toString();
	}

	// Builds one self-closing record element per DTO inside a single root element. The localized
	// labels become the attribute names, so the XML parses only if each label is a valid XML name.
	// The sender IP goes in without fixNull or stripping, and is wrapped in brackets when the flag
	// is true. The date goes through fixNull only, and the other fields through fixNull and then
	// stripNonValidXMLCharacters. An empty list yields the declaration and an empty root.
	public String toXML(List<ConnectionLogDTO> list, boolean isAddBracketForMsgId) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		buffer.append("<connectionLogRecords>");

		String ip = Localizer.getMessage("label.connection.log.export.sender.ip");
		String time = Localizer
				.getMessage("label.connection.log.export.date.time");
		String numberOfMessages = Localizer
				.getMessage("label.connection.log.export.Number.of.Messages");
		String tlsStatus = Localizer
				.getMessage("label.connection.log.export.tls.status");
		String connectionType = Localizer
				.getMessage("label.connection.log.export.connection.type");

		for (ConnectionLogDTO pdm : list) {
			buffer.append("<record ");
			buffer.append(" ").append(ip).append("=\"");
			if (isAddBracketForMsgId) {
				buffer.append("[").append(pdm.getSenderIp()).append("]")
						.append("\"");
			} else {
				buffer.append(pdm.getSenderIp()).append("\"");
			}
			buffer.append(" ").append(time).append("=\"");
			buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
			buffer.append(" ").append(numberOfMessages).append("=\"");
			buffer.append(
					stripNonValidXMLCharacters(fixNull(pdm.getNumberOfMessage())))
					.append("\"");

			buffer.append(" ").append(tlsStatus).append("=\"");
			buffer.append(
					stripNonValidXMLCharacters(fixNull(pdm.getTlsStatus())))
					.append("\"");

			buffer.append(" ").append(connectionType).append("=\"");
			buffer.append(
					stripNonValidXMLCharacters(fixNull(pdm.getConnectionType())))
					.append("\"");

			buffer.append(" />");
		}
		buffer.append("</connectionLogRecords>");
		return buffer.toString();
	}

	public String stripNonValidXMLCharacters(String s) {
		StringBuilder out = new StringBuilder(); // Used to hold the output.
		int codePoint; // Used to reference the current character.

		for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			if ((codePoint == 0x9) || // Accept
					(codePoint == 0xA) || // Accept
					(codePoint == 0xD) || // Accept
					((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || // Accept
					((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || // Accept
					((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))
				// Accept
				out.append(Character.toChars(codePoint));
		}
		return out.toString();
	}

	private String fixNull(String val) {
		// A null value becomes "", so every step below works on a non-null string.
		String fixedVal = (val == null) ? "" : val;
		// escape bare ampersands without double-escaping existing "&amp;"
		fixedVal = fixedVal.replace(AMP_ESCAPE, WBSN_AMP); // 1
		// The order of steps 1 to 3 matters: "a &amp; b & c" becomes "a __WBSN__AMP__ b & c", then
		// "a __WBSN__AMP__ b &amp; c", then "a &amp; b &amp; c". Other entities such as "&lt;" in
		// the input still become "&amp;lt;".
		fixedVal = fixedVal.replace("&", AMP_ESCAPE); // 2
		fixedVal = fixedVal.replace(WBSN_AMP, AMP_ESCAPE); // 3

		// replace the wrap placeholder _______WBSN_RPLC_______ with a space
		fixedVal = fixedVal.replace("_______WBSN_RPLC_______", " ");

		// special characters
		fixedVal = fixedVal.replaceAll("\u00ae", "(R)");
		fixedVal = fixedVal.replaceAll("\u00a9", "(C) ");
		fixedVal = fixedVal.replaceAll("\u2122", "(TM)");
		// These replacements must stay after the ampersand pass; if they ran first, the "&lt;",
		// "&gt;" and "&quot;" they produce would be turned into "&amp;lt;" and so on. The patterns
		// contain no regex metacharacters, so replaceAll acts as a literal replace.
		fixedVal = fixedVal.replaceAll("<", "&lt;");
		fixedVal = fixedVal.replaceAll(">", "&gt;");
		fixedVal = fixedVal.replaceAll("\"", "&quot;");

		return fixedVal;
	}

	// Returns true, meaning stay on the current page, when the parameter was invalid or
	// addProcessMessage reported an error text. Only a valid parameter with an empty or null msg
	// returns false, after adding the info message for messageKey. An invalid parameter adds no
	// message here.
	private boolean ifStayCurrPage(boolean ifParamValid, String msg,
			String messageKey) {
		boolean tmpStayCurrPage = false;
		if (ifParamValid) {
			tmpStayCurrPage = addProcessMessage(msg, messageKey);
		}
		boolean stayCurrPage = false;
		if ((!ifParamValid) || tmpStayCurrPage) {
			stayCurrPage = true;
		}
		return stayCurrPage;
	}

	// Null, empty or all-blank input such as "  " adds the "no messages selected" warning and
	// returns false.
	private boolean ifParamValid(String param) {
		boolean ret = true;

		if (param == null || param.trim().length() == 0) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_WARN,
					"msg_not_select_any_messages", null, null);
			ret = false;
		}
		return ret;
	}

	// A non-empty ret is treated as error text and shown through the error_500_detail message,
	// returning true. Otherwise the info message for messageKey is shown and false is returned.
	private boolean addProcessMessage(String ret, String messageKey) {
		boolean stayCurrPage = false;

		if (ret != null && ret.length() > 0) {
			String[] msg = new String[1];
			msg[0] = ret;
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_500_detail", msg, null);
			stayCurrPage = true;
		} else {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO,
					messageKey, null, null);
		}
		return stayCurrPage;
	}

	// The model's total pages and rows per page are reset before the reference is dropped, so any
	// other holder of that model object sees the reset values. Nulling the params, list and model
	// makes the next getter calls build new ones, and the server dates are moved to today.
	public void clean() {
		if (connectionLogDataModel != null) {
			connectionLogDataModel.setTotalPage(0);
			connectionLogDataModel.setRowsPerpage(25);
			connectionLogDataModel = null;
		}
		connectionLogSearchParams = null;
		connectionLogList = null;
		setServerStartDate();
		setServerEndDate();
	}

	public void cleanDataModel() {
		// For keyword type "17", whose options typeChangeListener takes from connectionType, the
		// value is reset to "0", the first of those options.
		if (getConnectionLogSearchParams().getKeyWordType().equals("17")) {
			getConnectionLogSearchParams().setKeyWordValue("0");
		}

	}

	// Fixed navigation outcome. The target page is defined in the navigation rules, not here.
	public String goToLogViewDetails() {
		return "success";
	}

	public void setCollapseExpand() {
		connectionLogSearchParams.setCollapseExpand(false);
	}

	/**
	 * clear the email filter settings
	 */
	public void clearEmails() {
		connectionLogSearchParams.setEmails("");
		connectionLogSearchParams.setSenders(false);
		connectionLogSearchParams.setRecipients(false);
	}

	// keyword listener
	private int keywordType;

	public void setToDefault() {
		this.keywordType = 0;
		getConnectionLogSearchParams().setKeyWordValue("");
	}

	public void saveToDTO() {
		logger.debug("save data");
	}

	// "all" and "15" reset the keyword state, while "16" and "17" pick the TLS status or
	// connection type option list. Null or any other value leaves the state unchanged. A reset
	// does not clear keyWordTypes, so the last chosen list stays in it.
	public void typeChangeListener(ValueChangeEvent event) throws IOException {
		String newType = (String) event.getNewValue();
		if (newType != null) {
			if (newType.equals("all") || newType.equals("15"))
				{
				setToDefault();
				}
			else if (newType.equals("16")) {
				keywordType = 1;
				this.keyWordTypes = tlsStatus;
			} else if (newType.equals("17")) {
				keywordType = 1;
				this.keyWordTypes = connectionType;
			}

		}
	}

	public int getKeywordType() {
		return keywordType;
	}
	public void setKeywordType(int keywordType) {
		this.keywordType = keywordType;
	}
	// Static lists filled once by the static initializer and shared by every bean instance.
	// typeChangeListener assigns the same list objects, not copies, to keyWordTypes.
	private static List<SelectItem> tlsStatus = new ArrayList<SelectItem>();
	private static List<SelectItem> connectionType = null;

	static {
		// The option labels are fixed English text, not resource keys, so they are not localized
		// like the export headers.
		tlsStatus.add(new SelectItem("1", "Encrypted"));
		tlsStatus.add(new SelectItem("2", "Not encrypted"));

		connectionType = new ArrayList<SelectItem>();

		connectionType.add(new SelectItem("0", "Accepted"));
		connectionType.add(new SelectItem("1", "Blocked"));
	}

	// Null until typeChangeListener has seen "16" or "17", unless setKeyWordTypes was called
	// first.
	public List<SelectItem> getKeyWordTypes() {
		return keyWordTypes;
	}

	public void setKeyWordTypes(List<SelectItem> keyWordTypes) {
		this.keyWordTypes = keyWordTypes;
	}

	// Per instance, so the list chosen in typeChangeListener applies only to this bean.
	private List<SelectItem> keyWordTypes;

}
