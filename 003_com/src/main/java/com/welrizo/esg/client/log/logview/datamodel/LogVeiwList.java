/*
 * Log view data model that loads rows through LogViewPL with search parameters sp and keeps a
 * database-sized buffer in the BBLogView managed bean's messageLogList, shared across requests.
 * getCount and getList both call getData once and then reuse its result. For a new search getData
 * fetches the first buffer, reads the total count and real date range from its last row, warns
 * when the buffer came back full and the range was cut, and returns the first screen page. When sp
 * says the user is turning pages, it slices the page out of the buffer, refetching another
 * database page when the slice lies outside. Total pages are pushed to the bean's
 * logViewDataModel; pl and sp must be set first.
 */
package com.welrizo.esg.client.log.logview.datamodel;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.Message;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.log.logview.bb.BBLogView;
import com.welrizo.esg.client.log.logview.presentation.LogViewPL;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.server.log.logview.concurrent.DateSplitUtil;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.faces.application.FacesMessage;

public class LogVeiwList extends BaseExtendedDataModel<LogViewDTO,Long> {
	
	/**
	 * Always null, so the base getRowData caches null for any key not in the current page.
	 */
	public  LogViewDTO findById(Long id){
		return null;
	}
	
	/**
	 * The count is only known after getData has run, which this call triggers on first use; it
	 * stays 0 when no rows came back.
	 */
	public  Long getCount(){
		if(dataList == null){
			dataList = getData();
		}		
		
		
		return Long.valueOf(  count );
	}
	
	private int count =0;
	private Date realStartDate;
	private Date realEndDate;
	private List<LogViewDTO> dataList =null;
	LogViewPL pl;
	LogViewSearchParamsDTO sp;
    private int currPage;
    private int rowsPerpage;
    private int totalPage;

	/**
	 * Both arguments are ignored: the list built by the first getData call is returned for every
	 * range.
	 */
	public  List<LogViewDTO> getList(Integer firstResult, Integer maxResults){
		if(dataList == null){
			
			dataList = getData();
		}
		return   dataList ;
	}

	public LogViewPL getPl() {
		return pl;
	}

	public void setPl(LogViewPL pl) {
		this.pl = pl;
	}

	public LogViewSearchParamsDTO getSp() {
		return sp;
	}

	public void setSp(LogViewSearchParamsDTO sp) {
		this.sp = sp;
	}
	
	/**
	 * Collapses the context's messages to their distinct codes and re-adds each as ERROR, so
	 * original severities and the order of messages are lost (HashSet order).
	 */
	private void uniqErrorMessage(UserContext userContext){

    	Set<String> set = new HashSet<String>();
    	Iterator iter = userContext.getMessages().iterator();
    	while(iter.hasNext())
    	{
    		Message message = (Message) iter.next();
    		set.add(message.getCode());
    	}

    	userContext.clearMessages();

    	Iterator osIter = set.iterator();

    	while (osIter.hasNext()) {
             String code = (String) osIter.next();
             userContext.addMessage(code,SeverityType.ERROR);
    	}
    		
	}
	
	public List<LogViewDTO> getData() {
		BBLogView bbLogView;
		//first check if the data needs to be load
        sp.setDbRowsPerPage(BBLogView.DBBufferSize);
        bbLogView = (BBLogView)FacesUtils.getManagedBean("BBLogView");
        // New search: restart at database page 1 with a fresh UUID and replace the shared buffer.
        if(!sp.isPageTurning()){
        
        	sp.setDbCurrentPage(1);
        	bbLogView.messageLogList =null;
            sp.setUuid(UUID.randomUUID());

            if(sp.getUuid()==null){
            sp.setUuid(UUID.randomUUID());
            }
            sp.setLogViewChange(false);
            bbLogView.messageLogList = pl.getLogViewDTO(sp);
            // On failure the deduplicated errors are copied to the UI, and whatever list came back
            // is still processed.
            if(pl.getUserContext().isFailed()){
         	 uniqErrorMessage(pl.getUserContext());
       	  UIMessageUtils.readMessagesFromUserContext(pl.getUserContext());
            }
      
            if (bbLogView.messageLogList != null && bbLogView.messageLogList.size()>0){
                if (bbLogView.messageLogList.size()>0) {
                    // For a new search the total count and real date range are taken from the last
                    // buffered row; the page-turning path below reads them from the first row
                    // instead.
                    int position = bbLogView.messageLogList.size()-1;
                    count  = bbLogView.messageLogList.get(position).getTotalNum();
                    realStartDate = bbLogView.messageLogList.get(position).getRealStartDate();
                    realEndDate = bbLogView.messageLogList.get(position).getRealEndDate();
                }
                
                sp.setDataCount(count);
                sp.setRealStartDate(realStartDate);
                sp.setRealEndDate(realEndDate);
                // Uses the real start date just stored in sp on the line above.
                Object [] dates  = getSearchTruncateInfo(
                		bbLogView.messageLogList.get(bbLogView.messageLogList.size()-1));
                // The truncation warning appears only when the buffer is exactly full and
                // getSearchTruncateInfo found a shifted start; the concurrent-search flag picks
                // the message key.
                if (dates != null && dates.length > 0 && bbLogView.messageLogList.size() == BBLogView.DBBufferSize) {
                    if (sp.isEnableConcurrent()) {
                        FacesMessageUtil.addMessageToContext(
                                FacesMessage.SEVERITY_WARN, "label_log_view_search_truncation_concurrent_hint",
                                dates, null);
                    } else {
                        FacesMessageUtil.addMessageToContext(
                                FacesMessage.SEVERITY_WARN, "label_log_view_search_truncation_hint",
                                dates, null);
                    }
                }
            }else{
                // With no rows the real range falls back to the requested range.
                sp.setDataCount(0);
                sp.setRealStartDate(sp.getStartDate());
                sp.setRealEndDate(sp.getEndDate());
            }
            if(count >0){
                // A page size of zero or less is replaced by 25, but only when there is data to
                // page.
                if (sp.getRowsPerPage()<= 0) {
                    sp.setRowsPerPage(25);
                }
                // The same total is stored here and on the bean's logViewDataModel so both pagers
                // agree.
                setTotalPage(WebMailUtil.getTotalPage(count,sp.getRowsPerPage()));
                BBLogView bb = (BBLogView)FacesUtils.getManagedBean("BBLogView");
                bb.getLogViewDataModel().setTotalPage(this.getTotalPage());
            }
        	int pageSize = sp.getRowsPerPage();
        	
        	List<LogViewDTO> list = new ArrayList<LogViewDTO>();
        	if (bbLogView.messageLogList != null && bbLogView.messageLogList.size()>0){
        		int size = bbLogView.messageLogList.size();
        		int endIndex = 0;
				// First screen page is the first min(size, pageSize) rows; e.g. buffer 200,
				// pageSize 25 returns rows 0 to 24.
				if(size<pageSize){
					endIndex= size;
				}else{
					endIndex = pageSize;
				}
				// subList returns a view backed by the shared buffer, not a separate list.
				list = bbLogView.messageLogList.subList(0,endIndex);
        	}
        	
        	if(list == null){
        		list = new ArrayList<LogViewDTO>();
        	}
        	return list;
        	
        	
        }else{
            // Page turning: all page numbers are 1-based and converted to 0-based row positions
            // below.
            int pageSize = sp.getRowsPerPage();
            int page = sp.getCurrentPage();
            int dbPageSize = sp.getDbRowsPerPage();
            int dbPage = sp.getDbCurrentPage();
        	
        	List<LogViewDTO> list = new ArrayList<LogViewDTO>();
            if(bbLogView.messageLogList.size()>0){
            	count = bbLogView.messageLogList.get(0).getTotalNum();
            }
           
            // the zero index
            int dbStart = (dbPage * dbPageSize - dbPageSize) ;
            int dbEnd = (dbPage * dbPageSize -1) ;
            
            int pageStart = (page * pageSize  - pageSize);
            int pageEnd = page * pageSize - 1;
            // Clamps the last row to count - 1; e.g. count 230 turns pageEnd 249 into 229. When
            // pageEnd equals count it is not clamped, and the size check below bounds the slice
            // instead.
            if(pageEnd > count){
            	pageEnd = count -1;
            }
            int offSet = (dbPage-1) * dbPageSize;
            // The requested page sits wholly inside the buffered database page, so no fetch is
            // needed.
            if(pageStart >= dbStart && pageEnd <= dbEnd && pageEnd >=pageStart){
            	if(bbLogView.messageLogList.size()>0){
            		// The slice end is cut to the buffer size when the buffer holds fewer rows
            		// than the page asks for.
            		if(pageEnd+1-offSet<bbLogView.messageLogList.size() ){
            			list = bbLogView.messageLogList.subList(pageStart -offSet ,pageEnd+1-offSet);
            		}else{
            			list = bbLogView.messageLogList.subList(pageStart -offSet ,bbLogView.messageLogList.size());
               		}

            	}
            	
            }else if(pageStart < dbStart){
            	// Page lies before the buffer: the database page holding pageStart is chosen, e.g.
            	// pageStart 175 with dbPageSize 200 gives dbPage 1, and the buffer is refetched.
            	dbPage = pageStart / dbPageSize +1;
            	sp.setDbCurrentPage(dbPage);
        		bbLogView.messageLogList = pl.getLogViewDTO(sp);      		
                if(pl.getUserContext().isFailed()){
                	 uniqErrorMessage(pl.getUserContext());
            	  UIMessageUtils.readMessagesFromUserContext(pl.getUserContext());
                }
            	// Bounds are recomputed for the new buffer; if the page still is not wholly inside
            	// it, list stays empty.
            	dbStart = (dbPage * dbPageSize - dbPageSize) ;
                dbEnd = (dbPage * dbPageSize -1) ;         
                offSet = (dbPage-1) * dbPageSize;
            	if(pageStart >= dbStart && pageEnd <= dbEnd && pageEnd >=pageStart ){
            		if(bbLogView.messageLogList.size()>0){
                		if(pageEnd+1-offSet<bbLogView.messageLogList.size() ){
                			list = bbLogView.messageLogList.subList(pageStart -offSet ,pageEnd+1-offSet);
                		}else{
                			list = bbLogView.messageLogList.subList(pageStart -offSet ,bbLogView.messageLogList.size());
                		}
            		}
                }
            	
            }else if(pageEnd > dbEnd){
            	// Page runs past the buffer: same formula, e.g. pageStart 400 with dbPageSize 200
            	// gives dbPage 3. When pageStart itself is inside the old buffer, the same
            	// database page is fetched again.
            	dbPage = pageStart / dbPageSize + 1;
            	sp.setDbCurrentPage(dbPage);
            	bbLogView.messageLogList = pl.getLogViewDTO(sp);
                if(pl.getUserContext().isFailed()){
                	 uniqErrorMessage(pl.getUserContext());
            	  UIMessageUtils.readMessagesFromUserContext(pl.getUserContext());
                }
            	dbStart = (dbPage * dbPageSize - dbPageSize) ;
                dbEnd = (dbPage * dbPageSize -1) ;
                // The clamp uses the count read from the previous buffer, before the refresh
                // below.
                if(pageEnd > count){
                	pageEnd = count -1;
                }
                offSet = (dbPage-1) * dbPageSize;
            	if(pageStart >= dbStart && pageEnd <= dbEnd && pageEnd >=pageStart ){
            		if(bbLogView.messageLogList.size()>0){
                		if(pageEnd+1-offSet<bbLogView.messageLogList.size() ){
                			list = bbLogView.messageLogList.subList(pageStart -offSet ,pageEnd+1-offSet);
                		}else{
                			list = bbLogView.messageLogList.subList(pageStart -offSet ,bbLogView.messageLogList.size());
                		}
            		}
                }


            }    	
            // After any refetch the count and real dates are refreshed from the first row of the
            // current buffer.
            if (bbLogView.messageLogList != null && bbLogView.messageLogList.size()>0){
                if (bbLogView.messageLogList.size()>0) {

                    count  = bbLogView.messageLogList.get(0).getTotalNum();
                    realStartDate = bbLogView.messageLogList.get(0).getRealStartDate();
                    realEndDate = bbLogView.messageLogList.get(0).getRealEndDate();
                }
                
                sp.setDataCount(count);
                sp.setRealStartDate(realStartDate);
                sp.setRealEndDate(realEndDate);
               
               
            }else{
                sp.setDataCount(0);
                sp.setRealStartDate(sp.getStartDate());
                sp.setRealEndDate(sp.getEndDate());
            }
            // Total pages are recomputed on every page turn, with the same default of 25 rows.
            if(count >0){
                if (sp.getRowsPerPage()<= 0) {
                    sp.setRowsPerPage(25);
                }
                setTotalPage(WebMailUtil.getTotalPage(count,sp.getRowsPerPage()));
                BBLogView bb = (BBLogView)FacesUtils.getManagedBean("BBLogView");
                bb.getLogViewDataModel().setTotalPage(this.getTotalPage());
            }
            if(list == null){
            	list = new ArrayList<LogViewDTO>();
            }
            return list;        
    	}        
	}
		/**
		 * The range argument is ignored; the export covers everything matching sp.
		 */
		public List<LogViewDTO> getDataByRange(String range) throws CloneNotSupportedException {
			return pl.exportLogViewDTO(sp);
		}
		
	/**
	 * currPage, rowsPerpage and totalPage are kept for the pager; getData reads its paging from sp
	 * instead, apart from storing totalPage.
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setRowsPerpage(int rowsPerpage) {
		this.rowsPerpage = rowsPerpage;
	}

	public int getRowsPerpage() {
		return rowsPerpage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}
	
	/**
	 * Returns the last shown row's time and the search end, both formatted, when the real start
	 * differs from the requested start (compared to the whole second) and
	 * DateSplitUtil.checkAdvanceSearch accepts sp; otherwise null.
	 */
	public Object[] getSearchTruncateInfo(LogViewDTO logViewDTO) {
		Object [] ret = null;
		Date startDate = sp.getStartDate();
		Date endDate = sp.getEndDate();
		Date realSearchStartDate = startDate;
		Date realSearchEndDate = endDate;
		// setSeconds changes the Date object returned by sp.getEndDate, moving it to second 59 of
		// its minute.
		realSearchEndDate.setSeconds(59);
		// With data the recorded real start is compared; with none it equals the requested start,
		// so no warning results.
		if(sp.getDataCount() > 0){
			realSearchStartDate = sp.getRealStartDate();
		}
		// Drops milliseconds, e.g. 12:00:00.750 becomes 12:00:00.000, so sub-second differences do
		// not count as a shift.
		long realStart = (realSearchStartDate.getTime()/1000)*1000;
		long searchStart = (startDate.getTime()/1000)*1000;
		if(realStart!=searchStart && DateSplitUtil.checkAdvanceSearch(sp)){
			Date viewLastDate = realSearchStartDate;
			// The call site passes the last buffered row, so the warning reports that row's time
			// as the end of what was shown.
			if(logViewDTO != null) {
				viewLastDate = logViewDTO.getDateTime();
			}
            ret =  new Object[] { 
            		WebDateUtil.formatByLongPattern(viewLastDate), 
            		WebDateUtil.formatByLongPattern(realSearchEndDate)
            };
		}
        return ret;
	}

}
