/*
 * Pagination model over BaseDataModel that reloads log rows through LogViewPL only when sp marks
 * the view as changed, storing the total count and real date range in sp. It then builds a list as
 * long as the total count, where only the current page's positions hold real rows, each with a
 * formatted date string, and every other position is an empty LogViewDTO. The current page's first
 * row and size are written back into sp for the next query.
 */
package com.welrizo.esg.client.log.logview.datamodel;

import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.logview.presentation.LogViewPL;
import com.welrizo.esg.common.log.logview.dto.LogViewDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class LogViewDataModel extends BaseDataModel<LogViewDTO>{
	LogViewPL pl;
	LogViewSearchParamsDTO sp;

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



	public List<LogViewDTO> getData() {
		
		List <LogViewDTO> tmpList=null ;
		// When no change is flagged tmpList is empty, so every position becomes a placeholder and
		// the count is the one sp kept from an earlier load.
		if(sp.isLogViewChange()){
			// A new UUID is issued only for a fresh search, not for page turns.
			if(!sp.isPageTurning()){
				sp.setUuid(UUID.randomUUID());
			}
			if(sp.getUuid()==null){
				sp.setUuid(UUID.randomUUID());
			}
			
			sp.setLogViewChange(false);
			
			tmpList = pl.getLogViewDTO(sp);
			
			if(tmpList != null && tmpList.size()>0){
				// Count and real dates come from the first returned row.
				int dataCount  = tmpList.get(0).getTotalNum();
				Date realStartDate = tmpList.get(0).getRealStartDate();
				Date realEndDate = tmpList.get(0).getRealEndDate();
				sp.setDataCount(dataCount);
				sp.setRealStartDate(realStartDate);
				sp.setRealEndDate(realEndDate);
			}else{
				sp.setDataCount(0);
                sp.setRealStartDate(sp.getStartDate());
                sp.setRealEndDate(sp.getEndDate());
			}
			
		}else{
			tmpList = new ArrayList<LogViewDTO>();
		}
		
		
		int dataCount = sp.getDataCount();
		List <LogViewDTO>ret = new ArrayList<LogViewDTO>(dataCount);
		
		if (dataCount> 0){
            setTotalPage(WebMailUtil.getTotalPage(dataCount, getRowsPerpage()));
            
            // The current page is clamped to the last page, e.g. page 5 with 3 total pages becomes
            // page 3.
            if (getCurrPage() > getTotalPage()) {
            	setCurrPage(getTotalPage());
            }
            
            // Example: page 3 with 25 rows per page gives firstRow 50, so positions 50 to 50 +
            // tmpList.size() - 1 hold real rows.
            int firstRow = (getCurrPage() - 1) * getRowsPerpage();
            
            sp.setFirstRow(firstRow);
            sp.setNumberOfRowsPerPage(getRowsPerpage());
	    
            for (int i = 0; i < dataCount; i++) {
             if (tmpList != null) {
            	if(i<firstRow || i> (firstRow+tmpList.size() -1)){
            		ret.add(new LogViewDTO());
            	}else{
            		
            		LogViewDTO dto =  tmpList.get(i-firstRow);
            		String dateTimeStr = WebDateUtil.formatByLongPattern(dto.getDateTime());
            		// The display string is set on the returned DTO itself.
            		dto.setDateTimeStr(dateTimeStr);
            		ret.add(dto);
            	}
              }
	        }
        
        } else {
            	// With no data the pager resets to page 1 of 0.
            	setCurrPage(1);
            	setTotalPage(0);
            }

        return ret;
        
		
	}
	/**
	 * The range argument is ignored; the export covers everything matching sp.
	 */
	public List<LogViewDTO> getDataByRange(String range) throws CloneNotSupportedException {
		return pl.exportLogViewDTO(sp);
	}


}
