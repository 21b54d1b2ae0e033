/*
 * Supplies one page of system log rows for a paged view by asking MessagePL for a row count and
 * then for that page's rows. Each row's message is reformatted and a shortened summary is set on
 * it. getData keeps the page in data and recomputes it on every call unless the request's action
 * parameter is displayMessage. getDataByRange runs a separate query over a fixed recent period on
 * a copy of the search parameters.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.pa.fw.client.FacesUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.system.dto.SystemLogDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemLogDataModel extends BaseDataModel<SystemLogDTO> {
    MessagePL pl;
    LogSearchParamsDTO sp;
    
    public List<SystemLogDTO> data = null;

	public MessagePL getPl() {
		return pl;
	}

	public void setPl(MessagePL pl) {
		this.pl = pl;
	}

	public LogSearchParamsDTO getSp() {
		return sp;
	}

	public void setSp(LogSearchParamsDTO sp) {
		this.sp = sp;
	}

	@Override
	public List<SystemLogDTO> getData() {

		// The first call always computes; later calls recompute unless action is displayMessage,
		// which returns the page already held.
		if (data == null) {
			data = calculateData();
		} else {
	    	boolean recalculate = true;
			String action = FacesUtils.getParameter("action");
			if( "displayMessage".equals(action)) {
				recalculate = false;
			}
			if(recalculate) {
				data = calculateData();
			}
		}
		return data;
	}
	
	private List<SystemLogDTO> calculateData(){
    	List<SystemLogDTO> ret = new ArrayList<SystemLogDTO>();
    	// With a null sp nothing is queried and an empty list is returned.
    	if(sp != null){
            // A new search resets sp and returns to page 1; clearing the flag lets later calls
            // keep their page.
            if(sp.isNewSearch()){
            	sp.setNewSearch(false);
            	sp.initParams();
            	setCurrPage(1);
        	}
    		
    		int dataCount = pl.getSystemLogCount(sp);
    		setTotalMessageCount(dataCount);
    		ret = new ArrayList<SystemLogDTO>(dataCount);
    		if(dataCount > 0) {
        	
	    		setTotalPage(WebMailUtil.getTotalPage(dataCount, getRowsPerpage()));
	        	
	        	// Example: 45 rows at 20 per page; if getTotalPage gives 3 while on page 5, the
	        	// page becomes 3 and firstRow is 40.
	        	if(getCurrPage() > getTotalPage())
	        		setCurrPage(getTotalPage());
	        	
	        	int firstRow = (getCurrPage()-1) * getRowsPerpage();
	        	sp.setFirstRow(firstRow);
	        	sp.setNumberOfRowsPerPage(getRowsPerpage());
	        	
	    		List<SystemLogDTO> tmpList = pl.getSystemLogDTO(sp);	
	    		// Keeps fetched rows at positions firstRow onward below dataCount, reading tmpList
	    		// index i-firstRow.
	    		for(int i= 0; i < dataCount; i++) {
	            	if(i < firstRow || i > (firstRow + tmpList.size()-1) )
	            		continue;
	            	SystemLogDTO dto = tmpList.get(i-firstRow);
	            	// Single quotes become double quotes, then CRLF pairs become <br/> in the
	            	// stored message. The summary keeps the quote change but not the <br/> change,
	            	// because messageSummary is not reassigned after the second replaceAll.
	            	String messageSummary = dto.getMessage();
	            	if(messageSummary != null) {
	            		messageSummary =messageSummary.replaceAll("'", "\"");
	            		dto.setMessage(messageSummary.replaceAll("\r\n", "<br/>"));
	            	}
	            	
	            	// A 120-character message gives its first 90 characters followed by six dots;
	            	// a null message leaves the summary null.
	            	if(messageSummary != null && messageSummary.length() > 90)
	            		messageSummary = messageSummary.substring(0,90) + "......";
	            	dto.setMessageSummary(messageSummary);
	            	ret.add(dto);
	        	}
	    	} else {
	    		// With no rows, paging resets to page 1 of 0.
	    		setCurrPage(1);
	    		setTotalPage(0);
	    	}
    	}
    	
    	return ret;
    }
	
	/**
	 * Works on a clone of sp, which must be non-null. The three known ranges replace the dates and
	 * request up to 100000 rows from row 0; any other value keeps sp's own criteria and paging.
	 */
	public List<SystemLogDTO> getDataByRange(String range) throws CloneNotSupportedException{
    	LogSearchParamsDTO tmpSp = (LogSearchParamsDTO) sp.clone();
    	
      	List<Date> dateList = null;
    	if("24hours".equals(range)) {
    		dateList = WebMailUtil.getLast24HoursDate();
    	} else if("7days".equals(range)) {
    		dateList = WebMailUtil.getLast7DaysDate();
    	} else if ("30days".equals(range)) {
    		dateList = WebMailUtil.getLast30DaysDate();
    	}
    	if(dateList != null) {
    		//fetch the whole range in one page: first row = 0; numberOfRows = 100000;
    		tmpSp.setFirstRow(0);
    		tmpSp.setNumberOfRowsPerPage(100000);
    		tmpSp.setRange("useDate");
    		Date startDate =dateList.get(0);
    		Date endDate = dateList.get(1);
    		tmpSp.setStartDate(startDate);
    		tmpSp.setEndDate(endDate);
    	}
    	return pl.getSystemLogDTO(tmpSp);
    }

}
