/*
 * Builds the pages shown in a console log table, in the same way as the audit model. getData
 * caches the list and recalculates unless the request action is "displayMessage". calculateData
 * fills in a wide date window when no range is chosen, gets the count and then one page from
 * MessagePL's console methods, and keeps the current page within range. Each row gets a formatted
 * date string, HTML-ready action detail and a 50-character summary. getDataByRange exports rows
 * for a recent period through a clone of sp.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.pa.fw.client.FacesUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.console.dto.ConsoleLogDTO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ConsoleLogDataModel extends BaseDataModel<ConsoleLogDTO>{

	private static final Logger logger = Logger.getLogger("ConsoleLogDataModel");
    MessagePL pl;
    LogSearchParamsDTO sp;
    
    public List<ConsoleLogDTO> data = null;

     
	/**
	 * @return the pl
	 */
	public MessagePL getPl() {
		return pl;
	}
	/**
	 * @param pl the pl to set
	 */
	public void setPl(MessagePL pl) {
		this.pl = pl;
	}
	
	  /**
	 * @return the sp
	 */
	public LogSearchParamsDTO getSp() {
		return sp;
	}
	/**
	 * @param sp the sp to set
	 */
	public void setSp(LogSearchParamsDTO sp) {
		this.sp = sp;
	}
	
	public List<ConsoleLogDTO> getData() {
	        if (data == null) {
	            data = calculateData();
	        } else {
		    boolean recalculate = true;
		    String action = FacesUtils.getParameter("action");
		    if("displayMessage".equals(action)){
			recalculate = false;
		    }
		    	
		    if (recalculate){
			List<ConsoleLogDTO> tmpData = calculateData();
			if (tmpData != null)
			    data = tmpData;
		    }
		    	
	        }
	        

	        return data;
	 }
	    
	private List<ConsoleLogDTO> calculateData() {
	     
	    List<ConsoleLogDTO> ret = new ArrayList<ConsoleLogDTO>();
	    
	    if (sp != null ){
	    			
		if (this.sp.isNewSearch()){
		    this.sp.setNewSearch(false);
		    this.sp.initParams();
		    this.setCurrPage(1);
		}            
		    
		// An empty range covers ten years before now to ten years after. The calendar moves back
		// 10 years, then forward 20. A null range does not match and leaves the dates unchanged.
		if("".equals(this.sp.getRange())){
		    Calendar calendar = Calendar.getInstance();
		    calendar.add(Calendar.YEAR, -10);
		    Date startDate = calendar.getTime();
		    this.sp.setStartDate(startDate);
		    calendar.add(Calendar.YEAR, 20);
		    Date endDate = calendar.getTime();
		    this.sp.setEndDate(endDate);
		}
		
		int dataCount = this.pl.getConsoleLogCount(sp);
		logger.info("ConsoleLogDTO count = " + dataCount);	
		
		 this.setTotalMessageCount(dataCount);
		 ret = new ArrayList<ConsoleLogDTO>(dataCount);
	    
		if (dataCount > 0){
		    this.setTotalPage(WebMailUtil.getTotalPage(
			dataCount, this.getRowsPerpage()));
		    //Keep the current page within the page count
		    if (this.getCurrPage() > this.getTotalPage())
			   this.setCurrPage(this.getTotalPage());
		
		    // Zero-based offset, e.g. page 2 at 25 rows per page gives 25.
		    int firstRow = (this.getCurrPage() - 1)
			* this.getRowsPerpage();
		    sp.setFirstRow(firstRow);
		    sp.setNumberOfRowsPerPage(this.getRowsPerpage());

		    List<ConsoleLogDTO> tmpList = this.pl.getConsoleLogDTO(sp);
		    logger.info("Console tmpList size = " + tmpList.size());	
		    // Only indexes inside the fetched page pass, each read at tmpList position i -
		    // firstRow.
		    for (int i = 0; i < dataCount; i++) {
			if (i < firstRow || i > firstRow + tmpList.size() - 1)
			    continue;
			    
			    ConsoleLogDTO dto = tmpList.get(i - firstRow);
				
			    // Null entries are skipped and not added, so the page can hold fewer rows than
			    // were fetched.
			    if(dto != null){
				String dateTimeStr = WebDateUtil.formatByLongPattern(
					dto.getDateTime());
				dto.setDateTimeStr(dateTimeStr);
				    
				String actionDetailSummary = dto.getActionDetail();
				if(actionDetailSummary != null){	   
				    //Escape '\' as '\\' in the action detail.
				    if(dto.getAction() != null && dto.getAction()
					.equalsIgnoreCase("Modify Log Database settings")){
					actionDetailSummary = 
					    actionDetailSummary.replaceAll("\\\\", "\\\\\\\\");
				    }
					
				    actionDetailSummary = actionDetailSummary.replaceAll("'", "\"");
				    // CRLF becomes "<br/>" with no semicolon; a lone CR or LF is left as it is.
				    actionDetailSummary = actionDetailSummary.replaceAll("\r\n", "<br/>");
					  
				    dto.setActionDetail(actionDetailSummary);
					  
					 //Compute summary of the info.
				    if(actionDetailSummary != null && actionDetailSummary.length() > 50)
				    	    actionDetailSummary = actionDetailSummary.substring(0, 50) + "......";
				}
				    // A null detail gives a null summary.
				    dto.setActionDetailSummary(actionDetailSummary);
				   
				    ret.add(dto);
			    }
			 }
		    }
		    else{
			this.setCurrPage(1);
			this.setTotalPage(0);
		    }
	    }
	    logger.info("Console list size = " + ret.size());	
		return ret;
	}
	/**
	 * Same clone and range rules as the audit model: a known range asks for up to 100000 rows from
	 * row 0 between WebMailUtil's two dates. Rows come from exportConsoleLogDTO, not the paged
	 * query, and skip the date and detail formatting.
	 */
	public List<ConsoleLogDTO> getDataByRange(String range) throws CloneNotSupportedException {
	
	    LogSearchParamsDTO tmpSp = (LogSearchParamsDTO)sp.clone();
	    List<Date> dateList = null;
	        
	    if ("24hours".equals(range)) {
		dateList = WebMailUtil.getLast24HoursDate();
	    } else if ("7days".equals(range)) {
		dateList = WebMailUtil.getLast7DaysDate();
	    } else if ("30days".equals(range)) {
		dateList = WebMailUtil.getLast30DaysDate();
	    }

	    if (dateList != null) {
		tmpSp.setFirstRow(0);
		tmpSp.setNumberOfRowsPerPage(100000);
		tmpSp.setRange("useDate");
		Date startDate = dateList.get(0);
		Date endDate = dateList.get(1);
		tmpSp.setStartDate(startDate);
		tmpSp.setEndDate(endDate);
	    }
	    return this.pl.exportConsoleLogDTO(tmpSp);
	}
    
}
