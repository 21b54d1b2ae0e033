/*
 * Supplies one page of PEM audit log rows for a paged view by asking MessagePL for a row count and
 * then for that page's rows, using the search criteria in sp. getData keeps the page in data and
 * rebuilds it on each call unless the request's action parameter is displayMessage. Before a
 * rebuild it can point the current ESG address at the selected device's manager, and it writes the
 * old IP and port back afterwards. getDataByRange runs a separate query over a fixed recent
 * period.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.pa.fw.client.FacesUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.log.LogSearchParamsDTO;
import com.welrizo.esg.common.log.pem.audit.dto.PEMAuditLogDTO;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PEMAuditLogDataModel extends BaseDataModel<PEMAuditLogDTO> {
    public static final Logger logger = Logger.getLogger(PEMAuditLogDataModel.class);
    /**
     * Answers the count and row queries; it must be set whenever sp is non-null, because
     * calculateData calls it only in that case.
     */
    MessagePL pl;
    /**
     * Search criteria; when null, calculateData queries nothing and returns an empty list without
     * touching the paging state.
     */
    LogSearchParamsDTO sp;
    
    public List<PEMAuditLogDTO> data = null;

    /**
     * Device whose manager address the next query uses; null means the current ESG address is used
     * as is.
     */
    DeviceDTO selectedDevice;
	public MessagePL getPl() {
		return pl;
	}
	
	public DeviceDTO getSelectedDevice() {
		return selectedDevice;
	}

	public void setSelectedDevice(DeviceDTO selectedDevice) {
		this.selectedDevice = selectedDevice;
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
    public List<PEMAuditLogDTO> getData() {
	
		// The first call always computes; later calls recompute unless action is displayMessage,
		// in which case the page already held is returned unchanged.
		if (data == null) {
			Address address = CurrentEsgFactory.getCurrentESGAddress();
			String ip = address.getConfigDIp();
			String port = address.getConfigDPort();
			
			 // temporarily point the current address at the selected device's manager
			 if(getSelectedDevice() != null && !getSelectedDevice().getManagerIP().equals(ip) ) {
				 address.setConfigDIp(getSelectedDevice().getManagerIP());
				 address.setConfigDPort(getSelectedDevice().getManagerPort());
				 CurrentEsgFactory.setCurrentESGAddress(address);
			}
			// The finally block writes the saved IP and port back into the same Address object
			// even if calculateData throws, so the switch lasts only for this query; this branch
			// keeps the selected device.
			try {
				data = calculateData();
			} finally {
				if(getSelectedDevice() != null && !getSelectedDevice().getManagerIP().equals(ip) ) {
					 address.setConfigDIp(ip);
					 address.setConfigDPort(port);
				}
			}
		} else {
	    	boolean recalculate = true;
			String action = FacesUtils.getParameter("action");
			if( "displayMessage".equals(action)) {
				recalculate = false;
			}
			if(recalculate) {
				Address address = CurrentEsgFactory.getCurrentESGAddress();
				String ip = address.getConfigDIp();
				String port = address.getConfigDPort();
				
				 if(getSelectedDevice() != null && !getSelectedDevice().getManagerIP().equals(ip) ) {
					 address.setConfigDIp(getSelectedDevice().getManagerIP());
					 address.setConfigDPort(getSelectedDevice().getManagerPort());
					 CurrentEsgFactory.setCurrentESGAddress(address);
				}
				List<PEMAuditLogDTO> tmpData = null;
				try {
					tmpData = calculateData();
				} finally {
					// Unlike the first-load branch, this one also clears the selected device after
					// restoring the address, so later recomputes use the current address unless a
					// device is set again.
					if(getSelectedDevice() != null && !getSelectedDevice().getManagerIP().equals(ip) ) {
						 address.setConfigDIp(ip);
						 address.setConfigDPort(port);
						 setSelectedDevice(null);
					}
				}
				if(tmpData != null)
					data = tmpData;
			}
		}
		
		return data;
	}
	
	/**
	 * Gets the total count first, clamps the current page to the page total, then asks pl only for
	 * that page's rows.
	 */
	private List<PEMAuditLogDTO> calculateData(){
    	List<PEMAuditLogDTO> ret = new ArrayList<PEMAuditLogDTO>();
    	
    	if(sp != null){
            // A new search resets sp through initParams and returns to page 1; clearing the flag
            // lets later calls keep their page.
            if(sp.isNewSearch()){
            	sp.setNewSearch(false);
            	sp.initParams();
            	setCurrPage(1);
        	}
    		
    		int dataCount = pl.getPemAuditLogCount(sp);
    		setTotalMessageCount(dataCount);
    		ret = new ArrayList<PEMAuditLogDTO>(dataCount);
    		if(dataCount > 0) {
        		setTotalPage(WebMailUtil.getTotalPage(dataCount, getRowsPerpage()));
            	
            	// Example: 45 rows at 20 per page; if getTotalPage gives 3 while the view is on
            	// page 5, the page drops to 3 and firstRow becomes (3-1)*20 = 40.
            	if(getCurrPage() > getTotalPage())
            		setCurrPage(getTotalPage());
            	
            	int firstRow = (getCurrPage()-1) * getRowsPerpage();
            	sp.setFirstRow(firstRow);
            	sp.setNumberOfRowsPerPage(getRowsPerpage());
            	
        		List<PEMAuditLogDTO> tmpList = pl.getPemAuditLogDTO(sp);	
        		// Copies tmpList in order, keeping positions firstRow through firstRow+size-1 that
        		// lie below dataCount; with firstRow 40, five fetched rows and dataCount 45, i
        		// runs 40 to 44 and reads indices 0 to 4.
        		for(int i= 0; i < dataCount; i++) {
                	if(i < firstRow || i > (firstRow + tmpList.size()-1) )
                		continue;
                	PEMAuditLogDTO dto = tmpList.get(i-firstRow);
                	ret.add(dto);
            	}
        	} else {
        		// With no rows, paging resets to page 1 of 0 and the list stays empty.
        		setCurrPage(1);
        		setTotalPage(0);
        	}
    	}
    	
    	return ret;
    }
    
    /**
     * Works on a clone of sp so the paged search state is left alone; sp must be non-null. For
     * 24hours, 7days or 30days it replaces the dates and asks for up to 100000 rows from row 0.
     * Any other value runs the clone with sp's own criteria and paging.
     */
    public List<PEMAuditLogDTO> getDataByRange(String range) throws CloneNotSupportedException{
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
    		// The date list is read as start at index 0 and end at index 1.
    		Date startDate =dateList.get(0);
    		Date endDate = dateList.get(1);
    		tmpSp.setStartDate(startDate);
    		tmpSp.setEndDate(endDate);
    	}
    	return pl.getPemAuditLogDTO(tmpSp);
    }

}
