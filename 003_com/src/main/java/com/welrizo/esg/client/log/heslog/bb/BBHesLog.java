/*
 * Backs the log view pages for HES log records: it keeps one search-parameter object, builds from
 * it a list object and a data model, reacts to tab, range, scroller and go-to-page events, and
 * exports the selected records as HTML, spreadsheet-style XML, XML or CSV. The search parameters
 * are the shared state: getHesLogSearchParams creates them on first use, and gethesLogList and
 * getHesLogDataModel pass them, together with the presentation object, to HesLogList and
 * HesLogDataModel. The listeners change the current page and the pageTurning and logViewChange
 * flags, and gethesLogList reads those flags on a later call to decide whether to rebuild the
 * list. Each date bound is held as a day plus separate hour and minute fields, which are merged
 * before a search. clean drops the model, params and list, so the next getter calls start again
 * from defaults.
 */
package com.welrizo.esg.client.log.heslog.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseCleanBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.hybrid.bb.BBHybrid;
import com.welrizo.esg.client.log.heslog.datamodel.HesLogDataModel;
import com.welrizo.esg.client.log.heslog.datamodel.HesLogList;
import com.welrizo.esg.client.log.heslog.presentation.HesLogPL;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.common.log.message.dto.MessageDetailDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ValueChangeEvent;
import javax.servlet.http.HttpServletResponse;

import org.richfaces.event.DataScrollerEvent;

/**
 * Six log pages are mapped here, each under the same name CLEANABLE_VIEW_SELF; the clean method
 * further down is what resets this bean's state.
 */
@ViewMappings({
		@ViewMapping(view = "/pages/log/log.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/log/connectionlog/connectionlog.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/log/heslog/heslog.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logViewDisplayMessage.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logViewDetails.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/log/logview/logViewTab.jsp", name = "CLEANABLE_VIEW_SELF")
	})
public class BBHesLog extends BaseCleanBB implements Serializable {

	private static final long serialVersionUID = 1666944135915265793L;
	// Null until getHesLogSearchParams creates it, and set back to null by clean. It is passed to
	// both the list and the data model through setSp, and most methods call getHesLogSearchParams
	// first so that this field is non-null before they use it.
	private HesLogSearchParamsDTO hesLogSearchParams;
	private HesLogPL hesLogPL;
	private boolean enableHesService;
	
	private HesLogList hesLogList;

	// Set by clickTab(). It forces the next gethesLogList call into its rebuild branch even when
	// the request has no logsPage id, and that branch sets it back to false.
	private boolean clickTab = false;

	// SimpleDateFormat is not thread-safe and this instance is static, so every format call below
	// synchronizes on it. The pattern keeps only year, month and day, so the hour and minute set
	// before formatting do not show up in the resulting string.
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");
	// Default day strings for the search form. Each getter computes its value once, and clean
	// recomputes both through the no-argument setters.
	private String serverStartDate;
	private String serverEndDate;
	// Copies of the search params' combined start and end dates, refreshed by gethesLogList
	// whenever it builds a new list.
	private Date startDate;
	private Date endDate;

	// Computed from the current time only on the first call; after that the cached string is
	// returned until a setter or clean replaces it.
	public String getServerStartDate() {
		if (serverStartDate == null) {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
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

	// Unlike the getter, this overload always recomputes, which is how clean moves the default to
	// the current day.
	public void setServerStartDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		Date temp = cal.getTime();
		synchronized (sdf) {
			serverStartDate = sdf.format(temp);
		}
	}

	// Same lazy rule as getServerStartDate. The 23:59 time is set but the date-only pattern drops
	// it.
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

	// Always recomputes the end default; called by clean.
	public void setServerEndDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		Date temp = cal.getTime();
		synchronized (sdf) {
			serverEndDate = sdf.format(temp);
		}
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

	// Action method: flags the next list request for a full rebuild.
	public void clickTab() {
		this.clickTab = true;
	}

	// Merges the separately stored hour and minute into the day of each date bound. Seconds and
	// milliseconds come from the stored date unchanged. Example: a start date at midnight with
	// startHour 8 and startMinute 30 becomes 08:30 of that same day. Both dates must be non-null,
	// because Calendar.setTime dereferences its argument; the callers check this or rely on
	// earlier validation.
	private void setHourAndMinute() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(hesLogSearchParams.getStartDate());
		int startHour = hesLogSearchParams.getStartHour();
		int startMinute = hesLogSearchParams.getStartMinute();
		calendar.set(Calendar.HOUR_OF_DAY, startHour);
		calendar.set(Calendar.MINUTE, startMinute);
		hesLogSearchParams.setStartDate(calendar.getTime());
		calendar.setTime(hesLogSearchParams.getEndDate());

		int endHour = hesLogSearchParams.getEndHour();
		int endMinute = hesLogSearchParams.getEndMinute();
		calendar.set(Calendar.HOUR_OF_DAY, endHour);
		calendar.set(Calendar.MINUTE, endMinute);
		hesLogSearchParams.setEndDate(calendar.getTime());

	}
	
	// Returns the list object, rebuilding it in one of two ways. Outside the logs page and without
	// a tab click, a new list is built only when logViewChange is set; otherwise the existing
	// list, which may still be null, is returned. On the logs page or after a tab click, a new
	// list is always built and a reversed date range is reset to empty dates with a 00:00 to 23:59
	// time window.
	public HesLogList gethesLogList(){
        // Called for its side effect: it guarantees that hesLogSearchParams is non-null before the
        // branches below dereference it.
        getHesLogSearchParams();
        String pageId = FacesUtils.getParameter("pageId");
        // Example: a request with pageId=logsPage always takes the else branch; a request with any
        // other pageId, or none, takes this branch unless a tab was clicked.
        if (!"logsPage".equals(pageId) && !clickTab) {
            if (hesLogSearchParams.isLogViewChange()) {
            	setHourAndMinute();
                hesLogList = new HesLogList();
            	hesLogList.setPl(hesLogPL);
            	hesLogList.setSp(hesLogSearchParams);
            	setStartDate(hesLogSearchParams.getStartDate());
                setEndDate(hesLogSearchParams.getEndDate());
            }
        } else {
        	// Only when both bounds exist can the hour and minute be merged; with a missing bound
        	// the list is still rebuilt, just with the dates left as they are.
        	if (hesLogSearchParams.getStartDate() != null && hesLogSearchParams.getEndDate() != null) {
        		setHourAndMinute();
        	}
        	hesLogList = new HesLogList();
        	hesLogList.setPl(hesLogPL);
        	hesLogList.setSp(hesLogSearchParams);
            // Applies the same hour and minute that setHourAndMinute has already set, so the dates
            // keep their values; the order check below then compares the full date and time.
            if (hesLogSearchParams.getStartDate() != null && hesLogSearchParams.getEndDate() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(hesLogSearchParams.getStartDate());
            c.set(Calendar.HOUR_OF_DAY, hesLogSearchParams.getStartHour());
            c.set(Calendar.MINUTE, hesLogSearchParams.getStartMinute());
            hesLogSearchParams.setStartDate(c.getTime());
            c.clear();
            c.setTime(hesLogSearchParams.getEndDate());
            c.set(Calendar.HOUR_OF_DAY, hesLogSearchParams.getEndHour());
            c.set(Calendar.MINUTE, hesLogSearchParams.getEndMinute());
            hesLogSearchParams.setEndDate(c.getTime());

            // Example: the same day with start 10:00 and end 09:00 fails this check, so both dates
            // become null and the time fields return to 00:00 and 23:59; the list built above was
            // given this same params object through setSp.
            if (hesLogSearchParams.getStartDate().after(hesLogSearchParams.getEndDate())){
            	hesLogSearchParams.setStartDate(null);
                hesLogSearchParams.setEndDate(null);
                hesLogSearchParams.setStartHour(0);
                hesLogSearchParams.setStartMinute(0);
                hesLogSearchParams.setEndHour(23);
                hesLogSearchParams.setEndMinute(59);
            }
            }
            // The copied dates may be null here, either after a reset or when a bound was never
            // entered.
            setStartDate(hesLogSearchParams.getStartDate());
            setEndDate(hesLogSearchParams.getEndDate());
            // Cleared so that later requests without pageId=logsPage go back to rebuilding only on
            // logViewChange.
            clickTab = false;
        }
        return hesLogList;
    }
	
	public void sethesLogList(HesLogList hesLogList){
		this.hesLogList = hesLogList;
	}
	
	// Read and written only through its getter and setter in this class.
	private int totalMessageCount = 0;

	private HesLogDataModel hesLogDataModel;

	public void setHesLogDataModel(HesLogDataModel hesLogDataModel) {
		this.hesLogDataModel = hesLogDataModel;
	}

	public HesLogPL getHesLogPL() {
		return hesLogPL;
	}

	public void setHesLogPL(HesLogPL hesLogPL) {
		this.hesLogPL = hesLogPL;
	}

	public int getTotalMessageCount() {
		return totalMessageCount;
	}

	public void setTotalMessageCount(int totalMessageCount) {
		this.totalMessageCount = totalMessageCount;
	}

    private MessageDetailDTO messageDetailDTO = null;
    // Starts as "hes"; logTabChangeListener replaces it with the id of the component that fired
    // the event.
    private String selectedLogTabId = "hes";
    // The range value passed to the data model's getDataByRange when exporting.
    private String exportRange;
    
    // Placeholder pair used by fixNull to protect existing "&amp;" while bare "&" is escaped.
    private static final String AMP_ESCAPE = "&amp;";
    private static final String WBSN_AMP = "__WBSN__AMP__";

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
    
    public MessageDetailDTO getMessageDetailDTO() {
        return messageDetailDTO;
    }

    public void setMessageDetailDTO(MessageDetailDTO messageDetailDTO) {
        this.messageDetailDTO = messageDetailDTO;
    }

	// Lazily creates the shared params object, so a fresh bean or one just cleaned gets an empty
	// DTO instead of null.
	public HesLogSearchParamsDTO getHesLogSearchParams() {
		if (hesLogSearchParams == null) {
			hesLogSearchParams = new HesLogSearchParamsDTO();
		}
		return hesLogSearchParams;
	}

	// Replaces the shared params object; the list and the data model receive it the next time
	// their getters rebuild or reassign them.
	public void setLogSearchParams(HesLogSearchParamsDTO logSearchParams) {
		this.hesLogSearchParams = logSearchParams;
	}

	// Each call runs the sort toggle below. Within one request that calls this getter several
	// times, the order flips once per call while the parameter matches the stored field. A missing
	// parameter counts as "" and never toggles the order.
	public HesLogDataModel getHesLogDataModel() {

		// Ensures the params exist before the stored sort field is read.
		getHesLogSearchParams();
		String sortField = FacesUtils.getParameter("sortField");
		if (sortField == null) {
			sortField = "";
		}
		// same field again toggles the order, a new field starts descending
		if (sortField.length() > 0 && sortField.equals(hesLogSearchParams.getSortField())) {
			hesLogSearchParams
					.setDescending(!hesLogSearchParams.isDescending());
		} else {
			// A request without sortField also stores "" here, so after such a call a click on any
			// column counts as a new field and starts descending.
			hesLogSearchParams.setSortField(sortField);
			hesLogSearchParams.setDescending(true);
		}
		// The model object is created once and kept, but its presentation object and params are
		// reassigned on every call so that they follow any replacement made through the setters.
		if (hesLogDataModel == null) {
			hesLogDataModel = new HesLogDataModel();
		}

		hesLogDataModel.setPl(hesLogPL);
		hesLogDataModel.setSp(hesLogSearchParams);

		return hesLogDataModel;
	}

	// Tab selection is taken from the id of the clicked component, with no check that the id names
	// a known tab.
	public void logTabChangeListener(ActionEvent event) {
        UIComponent uic = event.getComponent();
        String uidId = uic.getId();
        setSelectedLogTabId(uidId);
    }

	// Starts a new range search: clears pageTurning, moves both the data model and the params back
	// to page 1, copies the data model's rows per page into the params, and validates the dates.
	// logViewChange ends up equal to the validation result, and gethesLogList rebuilds the list
	// only when it is true.
	public void logRangeChangeListener(ActionEvent event){
		// pageTurning is set to true only by the scroller and go-to-page listeners; here it is
		// cleared.
		getHesLogSearchParams().setPageTurning(false);
        getHesLogDataModel().setCurrPage(1);
        getHesLogSearchParams().setCurrentPage(1);
        getHesLogSearchParams().setRowsPerPage(getHesLogDataModel().getRowsPerpage());
        // This call also writes the merged hour and minute into the params' dates, which
        // gethesLogList merges again later with the same values.
        if (calculateLogSearchParamStartEndDate()){
        	getHesLogSearchParams().setLogViewChange(true);
        }else{
        	getHesLogSearchParams().setLogViewChange(false);
        }
		
	}
	
	// Maps the scroller value to a page. fastforward and fastrewind change only the params' page
	// by one, first and last also set the data model's page, and any other value must parse as an
	// integer or a NumberFormatException escapes. No bound is applied, so fastrewind on page 1
	// stores 0. last reads the total from hesLogList, which must already have been built.
	public void logViewScrollerListener(DataScrollerEvent event){
		getHesLogSearchParams().setPageTurning(true);
		getHesLogSearchParams().setLogViewChange(true);
		String pageCount = event.getNewScrolVal().toString();
        if ("fastforward".equals(pageCount)){
        	getHesLogSearchParams().setCurrentPage(getHesLogSearchParams().getCurrentPage()+1);
        }else if ("last".equals(pageCount)){
        	getHesLogSearchParams().setCurrentPage(hesLogList.getTotalPage());
        	getHesLogDataModel().setCurrPage(hesLogList.getTotalPage());
        }else if ("first".equals(pageCount)){
        	getHesLogSearchParams().setCurrentPage(1);
        	getHesLogDataModel().setCurrPage(1);
        }else if ("fastrewind".equals(pageCount)){
        	getHesLogSearchParams().setCurrentPage(getHesLogSearchParams().getCurrentPage()-1);
        }else{
        	// The same string is parsed twice, once for the params and once for the data model, so
        	// both receive the same page number.
        	getHesLogSearchParams().setCurrentPage(Integer.parseInt(pageCount));
        	getHesLogDataModel().setCurrPage(Integer.parseInt(pageCount));
        }
	}
	
	// Accepts only an integer from 1 to the data model's total page count. Any failure adds an
	// error and leaves every page setting unchanged. On success the page goes to the search
	// params, the list when one exists and the data model, and page turning and logViewChange are
	// both set.
	public void goToPageListener(ActionEvent event){
		int goToPage = 1;
		try {
			// A null goPage makes Integer.parseInt throw NumberFormatException, so it gets the
			// same integer error as text like "abc". Example: with 5 total pages, "0" gives the
			// greater-than-zero error and "7" gives the total-page error with 5 as its parameter.
			goToPage =  Integer.parseInt(getHesLogSearchParams().getGoPage());
            if (goToPage <= 0) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.great.than.zero", null, null);
                return;
            } else if (goToPage > hesLogDataModel.getTotalPage()) {
                Integer[] param = { getHesLogDataModel().getTotalPage() };
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.goto.page.great.than.total.page", param, null);
                return;
            }
        } catch (Exception ex) {
        	// Both branches add the same integer message, so any exception inside the try is
        	// reported in the same way.
        	if ( ex instanceof NumberFormatException) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);
            } else {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.integer", null, null);

            }
            return;
        }
		
		getHesLogSearchParams().setCurrentPage(goToPage);
		if (hesLogList != null) {
			hesLogList.setCurrPage(goToPage);
		}
		getHesLogDataModel().setCurrPage(goToPage);
		getHesLogSearchParams().setPageTurning(true);
		getHesLogSearchParams().setLogViewChange(true);
	}
	

    // Validates the date range and, when both bounds exist, writes the merged hour and minute back
    // into the params' dates. It returns false when either bound is missing or the start falls
    // after the end, and adds an error in both cases. Equal instants pass. Example: the same day
    // from 10:00 to 10:00 returns true; from 10:01 to 10:00 returns false. The field is read
    // directly, so callers must have created the params first, as logRangeChangeListener does.
    public boolean calculateLogSearchParamStartEndDate() {
        if (hesLogSearchParams.getStartDate() == null || hesLogSearchParams.getEndDate() == null) {
            String[] msg = new String[1];
            msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
            // The error is skipped when WebMailUtil.ifMessageExist reports the text, which keeps
            // repeated calls from stacking the same message.
            if (!WebMailUtil.ifMessageExist(msg[0])) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
            }
            return false;
        } else {
        	boolean ret = true;
        	// The flag is set and cleared immediately, so in this branch disableDate always ends
        	// up false.
        	hesLogSearchParams.setDisableDate(true);
            Calendar calendar = Calendar.getInstance();
            hesLogSearchParams.setDisableDate(false);
            calendar.setTime(hesLogSearchParams.getStartDate());
            int startHour = hesLogSearchParams.getStartHour();
            int startMinute = hesLogSearchParams.getStartMinute();

            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, startMinute);
            hesLogSearchParams.setStartDate(calendar.getTime());

            calendar.setTime(hesLogSearchParams.getEndDate());
            int endHour = hesLogSearchParams.getEndHour();
            int endMinute = hesLogSearchParams.getEndMinute();
            calendar.set(Calendar.HOUR_OF_DAY, endHour);
            calendar.set(Calendar.MINUTE, endMinute);
            hesLogSearchParams.setEndDate(calendar.getTime());

            if ((hesLogSearchParams.getStartDate().getTime() != hesLogSearchParams.getEndDate().getTime())
                    && (hesLogSearchParams.getStartDate().getTime() > hesLogSearchParams.getEndDate().getTime())) {
                String[] msg = new String[1];
                msg[0] = WebMailUtil.getResourceString("bundle.ApplicationMessages", "label_view_from_date_later_than_to_date");
                if (!WebMailUtil.ifMessageExist(msg[0])) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "error_500_detail", msg, null);
                }
                ret = false;
            }
            
            return ret;
        }
    }
    
    public void exportHesLogListener(ActionEvent event) throws CloneNotSupportedException, IOException{
    	// Calling getHesLogDataModel here also runs its sort-field logic on this request's
    	// parameters before the total page count is read.
    	int totalPage = getHesLogDataModel().getTotalPage();
        if (totalPage <= 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
            return;
        }
        // For an explicit page range, both ends must be positive integers, the end may not exceed
        // the total, the start may not exceed the end, and the span is capped by rows per page.
        if (hesLogSearchParams.getPageRange().equals("pages")) {

            int pageFrom = 0;
            totalPage = hesLogDataModel.getTotalPage();
            try {
                pageFrom = Integer.parseInt(hesLogSearchParams.getPageFrom());
                if (pageFrom <= 0) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.from.great.than.zero", null, null);
                    return;
                }
            } catch (Exception ex) {
            	// Both branches add the same message, so any parse failure gives the integer error
            	// for the start page.
            	if ( ex instanceof NumberFormatException) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.from.integer", null, null);
                } else {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.from.integer", null, null);
                }
                return;
            }

            int pageTo = 0;
            try {
                pageTo = Integer.parseInt(hesLogSearchParams.getPageTo());
                if (pageTo <= 0) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.to.great.than.zero", null, null);
                    return;
                } else if (pageTo > totalPage) {
                    Integer[] param = { hesLogDataModel.getTotalPage() };
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.to.less.than.total.page", param, null);
                    return;
                }
            } catch (Exception ex) {
            	if ( ex instanceof NumberFormatException) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.to.integer", null, null);
                } else {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.to.integer", null, null);
                }
                return;
            }
            if (pageFrom > pageTo) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.page.from.great.page.to", null, null);
                return;

            } else {

                // Caps on pageTo minus pageFrom by rows per page: 25 allows under 4000, 50 under
                // 2000, 100 under 1000, and 200 or any other size under 500. For the four listed
                // sizes the cap times the page size is 100000 rows. Example: 25 rows from page 1
                // to 4000 gives a span of 3999 and passes, while 1 to 4001 gives 4000 and is
                // rejected.
                if (hesLogSearchParams.getRowsPerPage() == 25){
                	if ((pageTo - pageFrom) >= 4000) {
                        Integer[] param = { 4000, 25 };
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.max.pages", param, null);
                        return;
                    }
                }else if (hesLogSearchParams.getRowsPerPage() == 50){
            		Integer[] param = { 2000, 50 };
            		if ((pageTo - pageFrom) >= 2000) {
	                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.max.pages", param, null);
	                    return;
            		}
	            }else if (hesLogSearchParams.getRowsPerPage() == 100){
	            	Integer[] param = { 1000, 100 };
            		if ((pageTo - pageFrom) >= 1000) {
	                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.max.pages", param, null);
	                    return;
            		}
	            }else if (hesLogSearchParams.getRowsPerPage() == 200){
	            	Integer[] param = { 500, 200 };
            		if ((pageTo - pageFrom) >= 500) {
            			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.max.pages", param, null);
	                    return;
            		}
                }else{
                	// Page sizes other than the four listed share the 500-page cap, and their
                	// message reports the 500 and 200 pair.
                	if ((pageTo - pageFrom) >= 500) {
                		Integer[] param = { 500, 200 };
                		FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.max.pages", param, null);
                		return;
                	}
                }
            }
        }
        // An "all" export that exceeds the cap is turned into pages 1 to the cap instead of being
        // rejected. Example: 25 rows with 4500 total pages gives 4499 >= 4000, so the range
        // becomes pages 1 to 4000. The params keep "pages" afterwards, so later exports see that
        // range.
        if (hesLogSearchParams.getPageRange().equals("all")) {
        	if (hesLogSearchParams.getRowsPerPage() == 25){
        		if ( (totalPage - 1 ) >= 4000) {
                	hesLogSearchParams.setPageRange("pages");
                    hesLogSearchParams.setPageFrom("1");
                    hesLogSearchParams.setPageTo("4000");
                }
            }else if (hesLogSearchParams.getRowsPerPage() == 50){
            	if ((totalPage - 1) >= 2000){
            		hesLogSearchParams.setPageRange("pages");
            		hesLogSearchParams.setPageFrom("1");
            		hesLogSearchParams.setPageTo("2000");
            	}
            }else if (hesLogSearchParams.getRowsPerPage() == 100){
            	if ((totalPage - 1) >= 1000){
            		hesLogSearchParams.setPageRange("pages");
            		hesLogSearchParams.setPageFrom("1");
            		hesLogSearchParams.setPageTo("1000");
            	}
            }else if (hesLogSearchParams.getRowsPerPage() == 200){
            	if ((totalPage - 1) >= 500){
            		hesLogSearchParams.setPageRange("pages");
            		hesLogSearchParams.setPageFrom("1");
            		hesLogSearchParams.setPageTo("500");
            	}
            }else{
            	if ((totalPage - 1) >= 500){
	                hesLogSearchParams.setPageRange("pages");
	                hesLogSearchParams.setPageFrom("1");
	                hesLogSearchParams.setPageTo("500");
            	}
            }
        }
        // Exports need a uuid on the params; the same no.uuid message is used as for an empty
        // model.
        if (hesLogSearchParams.getUuid() == null) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
            return;
        }
        // The model's total and current page are copied into the params before the data is
        // fetched.
        hesLogSearchParams.setTotalPage(hesLogDataModel.getTotalPage());
        hesLogSearchParams.setCurrentPage(hesLogDataModel.getCurrPage());
        
        List<HesLogDTO> adList = hesLogDataModel.getDataByRange(exportRange);

        // When fetching fails, the presentation layer's user-context messages are moved to the
        // page and nothing is written.
        if (getHesLogDataModel().getPl().getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(getHesLogDataModel().getPl().getUserContext());
            return;
        }
        // A null or empty result adds the no.uuid message. An export type other than html, excel,
        // xml or csv writes nothing and adds no message.
        if(adList != null && adList.size() > 0) {
        	
        	// HTML export: a table with one row of localized captions, inserted as they are, then
        	// one row per record whose cells pass through escapeHtml, which turns a null value
        	// into the text "null". Reason and sub-reason share the last cell, joined by a colon.
        	if(hesLogSearchParams.getExportType().equals("html")){
        		StringBuilder dataSB = new StringBuilder();
        		dataSB.append("<table border=1 width=100%>");
        		dataSB.append("<tr>");
        		String messageLogId = Localizer.getMessage("label.hes.log.export.message.id");
        		String date = Localizer.getMessage("label.hes.log.export.date.time");
        		String subject = Localizer.getMessage("label.hes.log.export.subject");
        		String senderAddress = Localizer.getMessage("label.hes.log.export.sender.address.caption");
        		String recipientAddress = Localizer.getMessage("label.hes.log.export.recipient.address");
        		String senderIp = Localizer.getMessage("label.hes.log.export.recipient.sender.ip");
        		String messageStatus = Localizer.getMessage("label.hes.log.export.message.status");
        		String reason = Localizer.getMessage("label.hes.log.export.reason");
        		
        		dataSB.append("<td>").append(messageLogId).append("</td><td>").append(date).append("</td><td>").append(subject)
        			.append("</td><td>").append(senderAddress).append("</td><td>").append(recipientAddress).append("</td><td>")
        			.append(senderIp).append("</td><td>").append(messageStatus).append("</td><td>").append(reason).append("</td>");
        		dataSB.append("</tr>");
        		
        		for (HesLogDTO hesLog : adList) {
        			dataSB.append("<tr><td>");
        			dataSB.append(escapeHtml(hesLog.getMsgID()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getDateTimeStr()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getSubject()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getSender()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getRecipient()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getSenderIp()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getDisposition()));
        			dataSB.append("</td><td>");
        			dataSB.append(escapeHtml(hesLog.getReason()));
        			if(hesLog.getSubReason() != null && hesLog.getSubReason().length() > 0) {
        				dataSB.append(":");
        				dataSB.append(escapeHtml(hesLog.getSubReason()));
        			}
        			
        			dataSB.append("</td></tr>");
        		}
        		dataSB.append("</table>");
        		WebMailUtil.writeOutStringByHttp(dataSB.toString(), "utf-8", "hybridLog.html");
        	}else if (hesLogSearchParams.getExportType().equals("excel")){
        		String xmlStr = toXML(adList, true);
        		String filename = "hybridLog.xls";
        		String contentType = "application/vnd.ms-excel";
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename=" + filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();

                    fc.responseComplete();
                } catch (IOException e) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "log_view_error_message", null, null);
                }
        	}else if ( hesLogSearchParams.getExportType().equals("xml")){
        		// Same as the spreadsheet branch except that the message ids are not bracketed and
        		// the file name is hybridLog.xml.
        		String xmlStr = toXML(adList, false);
        		String filename = "hybridLog.xml";
        		String contentType = "application/vnd.ms-excel";
                FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename=" + filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {
                    out = response.getWriter();
                    out.print(xmlStr);
                    out.close();

                    fc.responseComplete();
                } catch (IOException e) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "log_view_error_message", null, null);
                }
        	}else if (hesLogSearchParams.getExportType().equals("csv")){
        		// CSV export written with the same attachment headers as the other file exports.
        		String xmlStr = toCsv(adList, true);
        		String filename = "hybridLog.csv";
        		String contentType = "application/vnd.ms-excel";
				FacesContext fc = FacesContext.getCurrentInstance();
                HttpServletResponse response = (HttpServletResponse) fc.getExternalContext().getResponse();
                response.setHeader("Content-disposition", "attachment; filename=" + filename);
                response.setContentType(contentType);
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = null;
                try {
                    out = response.getWriter();
                    // byte order mark
                    out.write(65279);
                    out.print(xmlStr);
                    out.close();

                    fc.responseComplete();
                } catch (IOException e) {
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "log_view_error_message", null, null);

                }
        	}
        }else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "label.log.view.export.no.uuid", null, null);
            return;
        }	
        
        
    }
	
    // Builds a hesLogRecords root holding one record element per DTO, whose attributes are named
    // by the localized captions and written as they are, so the result is well-formed only when
    // each caption is a valid XML attribute name. The message id passes through escapeHtml, the
    // date through fixNull, and the remaining fields through fixNull and then
    // stripNonValidXMLCharacters.
    public String toXML(List<HesLogDTO> list, boolean isAddBracketForMsgId) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<hesLogRecords>");
        
        String messageLogId = Localizer.getMessage("label.hes.log.export.message.id");
        String date = Localizer.getMessage("label.hes.log.export.date.time");
        String subject = Localizer.getMessage("label.hes.log.export.subject");
        String senderAddress = Localizer.getMessage("label.hes.log.export.sender.address.caption");
        String recipientAddress = Localizer.getMessage("label.hes.log.export.recipient.address");
        String senderIp = Localizer.getMessage("label.hes.log.export.recipient.sender.ip");
        String messageStatus = Localizer.getMessage("label.hes.log.export.message.status");
        String reason = Localizer.getMessage("label.hes.log.export.reason");
        
        // An empty record element precedes the data records, so three DTOs give four record
        // elements.
        buffer.append("<record/>");
        for (HesLogDTO pdm : list) {
            buffer.append("<record ");
            
            buffer.append(" ").append(messageLogId).append("=\"");
            // Example: message id 123 is written as "[123]" when the flag is set (spreadsheet
            // export) and as "123" when it is not (XML export).
            if (isAddBracketForMsgId) {
            	buffer.append("[").append(escapeHtml(pdm.getMsgID())).append("]")
                .append("\"");
            } else {
            	buffer.append(escapeHtml(pdm.getMsgID())).append("\"");
            }
            buffer.append(" ").append(date).append("=\"");
            buffer.append(fixNull(pdm.getDateTimeStr())).append("\"");
            buffer.append(" ").append(subject).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSubject())))
                    .append("\"");
            buffer.append(" ").append(senderAddress).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSender())))
                    .append("\"");
            buffer.append(" ").append(recipientAddress).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getRecipient())))
            		.append("\"");
            buffer.append(" ").append(senderIp).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSenderIp())))
            		.append("\"");
            buffer.append(" ").append(messageStatus).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getDisposition())))
            		.append("\"");
            buffer.append(" ").append(reason).append("=\"");
            buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getReason())));
            // The sub-reason is appended after a colon inside the same reason attribute, only when
            // it is non-null and non-empty.
            if (pdm.getSubReason() != null && pdm.getSubReason().length() > 0) {
            	buffer.append(":");
            	buffer.append(stripNonValidXMLCharacters(fixNull(pdm.getSubReason())));
            }
            
            buffer.append("\"");
            buffer.append(" />");
        }
        buffer.append("</hesLogRecords>");
        return buffer.toString();
    }
    
    // Builds a header line of localized captions, written as they are, followed by one
    // CRLF-terminated row per record. The message id is always wrapped in brackets, and a null id
    // becomes "[null]". The date is put in quotes without escaping, the sender IP is written as it
    // is, and the subject, sender, recipient, disposition, reason and sub-reason pass through
    // csvEscape. The subject is followed by a space before its comma.
    public String toCsv(List<HesLogDTO> list, boolean isAddBracketForMsgId) {
        StringBuilder buffer = new StringBuilder();
        String comma = ",";
        String carriageReturn = "\r\n";
        
        String messageLogId = Localizer.getMessage("label.hes.log.export.message.id");
        String date = Localizer.getMessage("label.hes.log.export.date.time");
        String subject = Localizer.getMessage("label.hes.log.export.subject");
        String senderAddress = Localizer.getMessage("label.hes.log.export.sender.address.caption");
        String recipientAddress = Localizer.getMessage("label.hes.log.export.recipient.address");
        String senderIp = Localizer.getMessage("label.hes.log.export.recipient.sender.ip");
        String messageStatus = Localizer.getMessage("label.hes.log.export.message.status");
        String reason = Localizer.getMessage("label.hes.log.export.reason");
        
        buffer.append(messageLogId).append(comma);
        buffer.append(date).append(comma);
        buffer.append(subject).append(comma);
        buffer.append(senderAddress).append(comma);
        buffer.append(recipientAddress).append(comma);
        buffer.append(senderIp).append(comma);
        buffer.append(messageStatus).append(comma);
        buffer.append(reason).append(carriageReturn);
        
        for (HesLogDTO pdm : list) {
            buffer.append("[").append(pdm.getMsgID()).append("]").append(comma);
            buffer.append("\"").append(pdm.getDateTimeStr()).append("\"").append(comma);
            buffer.append(csvEscape(pdm.getSubject())).append(" ").append(comma);
            buffer.append(csvEscape(pdm.getSender())).append(comma);
            buffer.append(csvEscape(pdm.getRecipient())).append(comma);
            buffer.append(pdm.getSenderIp()).append(comma);
            buffer.append(csvEscape(pdm.getDisposition())).append(comma);
            buffer.append(csvEscape(pdm.getReason()));
            if (pdm.getSubReason() != null && pdm.getSubReason().length() > 0) {
            	buffer.append(":");
            	buffer.append(csvEscape(pdm.getSubReason()));
            }
            buffer.append(carriageReturn);
           
        }
        return buffer.toString();
    }
    
    // Doubles each double quote, and wraps the value in quotes when it contains a comma, a quote
    // or a line break; null becomes empty.
    // Example: a,"b" becomes "a,""b""". He said "hi" becomes "He said ""hi""".
    public String csvEscape(String s) {
        if (s == null) {
            return "";
        }
        String result = s;
        if (s.contains("\"")){
            result = s.replaceAll("\"", "\"\"");
        }
        if (result.contains(",") || result.contains("\"") || result.contains("\n") || result.contains("\r")){
            result = "\"" + result + "\"";
        }
        return result;
    }

    // Keeps only code points in the XML 1.0 character ranges: tab, line feed, carriage return,
    // 0x20 to 0xD7FF, 0xE000 to 0xFFFD and 0x10000 to 0x10FFFF. It steps by code point, so a valid
    // surrogate pair stays together, while a lone surrogate falls in the gap and is dropped.
    // Example: "a", U+0001, "b" becomes "ab". The input must be non-null; toXML passes it through
    // fixNull first.
    public String stripNonValidXMLCharacters(String s) {
        StringBuilder out = new StringBuilder(); 

        int codePoint;
        for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
            codePoint = s.codePointAt(i);
            if ((codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                    || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                    || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                    || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))
                out.append(Character.toChars(codePoint));
        }
        return out.toString();
    }
    
    // Replaces the five characters &, <, >, double quote and single quote with entities and copies
    // everything else. Because the value goes through String.valueOf, a null becomes the text
    // "null".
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

    // Prepares a value for a double-quoted XML attribute: it escapes ampersands, replaces a fixed
    // marker with a space, spells out three symbols, and finally escapes angle brackets and double
    // quotes. Single quotes are left as they are.
    private String fixNull(String val) {
        String fixedVal = val == null ? "" : val;

        // Existing "&amp;" is parked under the placeholder first, so the next step does not turn
        // it into "&amp;amp;". Then every bare "&" is escaped and the parked ones come back.
        // Example: "a &amp; b & c" becomes "a &amp; b &amp; c". Other entities such as "&lt;" in
        // the input still get their "&" escaped.
        fixedVal = fixedVal.replace(AMP_ESCAPE, WBSN_AMP);
        fixedVal = fixedVal.replace("&", AMP_ESCAPE);
        fixedVal = fixedVal.replace(WBSN_AMP, AMP_ESCAPE);
        // Each occurrence of this fixed marker becomes a single space.
        fixedVal = fixedVal.replace("_______WBSN_RPLC_______", " ");

        fixedVal = fixedVal.replaceAll("\u00ae", "(R)");
        fixedVal = fixedVal.replaceAll("\u00a9", "(C) ");
        fixedVal = fixedVal.replaceAll("\u2122", "(TM)");

        // These run after the ampersand step, so the "&" in the new "&lt;", "&gt;" and "&quot;" is
        // not escaped a second time. Null input yields an empty string.
        fixedVal = fixedVal.replaceAll("<", "&lt;");
        fixedVal = fixedVal.replaceAll(">", "&gt;");
        fixedVal = fixedVal.replaceAll("\"", "&quot;");

        return fixedVal;
    }
	
	// Resets paging on the current data model, then drops the model, params and list, and moves
	// both default day strings to today. The next calls to the getters then create a new model and
	// an empty params object.
	public void clean() {
		if (hesLogDataModel != null) {
			hesLogDataModel.setTotalPage(0);
			hesLogDataModel.setRowsPerpage(25);
			hesLogDataModel = null; 
		}
		hesLogSearchParams = null;
		hesLogList = null;
		setServerStartDate(); 
		setServerEndDate();
	}

	public void cleanDataModel() {
	}
	
	// Clears the keyword filter: the type goes to 0 and the keyword value to "".
	public void setToDefault() {
        keywordType = 0;
        getHesLogSearchParams().setKeyWordValue("");
    }
	
	public void saveToDTO() {
        logger.debug("save data");
    }
	
	// When the new type is "all" or "15", the keyword filter is cleared the same way as in
	// setToDefault; a null value or any other type leaves it unchanged.
	public void typeChangeListener(ValueChangeEvent event) throws IOException {
        String newType = (String)event.getNewValue();
        if (newType != null && (newType.equals("all") || newType.equals("15"))) {
        	keywordType = 0;
            getHesLogSearchParams().setKeyWordValue("");
        }
	}
	
    
    private int keywordType;

    public int getKeywordType() {
        return keywordType;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

	// Evaluated on every call from the BBHybrid managed bean: true only when its enable value is
	// "yes" and its first-registration value is "no"; any other combination gives false.
	public boolean isEnableHesService() {
		BBHybrid hybridBB = (BBHybrid)FacesUtils.getManagedBean("BBHybrid");
		if ("yes".equals(hybridBB.getHybridDTO().getEnable()) && "no".equals(hybridBB.getHybridDTO().getFirstRegistration())) {
			return true;
		}
		
		return false;
	}
	
	public void setEnableHesService(boolean enableHesService) {
		this.enableHesService = enableHesService;
	}
}
