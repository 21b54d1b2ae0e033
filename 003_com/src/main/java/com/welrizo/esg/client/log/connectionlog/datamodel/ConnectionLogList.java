/*
 * Supplies connection log rows to the lazy table model by running the log search once and keeping
 * the result. getCount and getList both trigger that single load, and getList returns the same
 * stored list whatever range is asked for. Each load sets a new search id unless paging and
 * records the total from the first row. It also reports user-context failures as UI messages and
 * pushes the computed page count to the BBConnectionLog bean's data model.
 */
package com.welrizo.esg.client.log.connectionlog.datamodel;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.log.connectionlog.bb.BBConnectionLog;
import com.welrizo.esg.client.log.connectionlog.presentation.ConnectionLogPL;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.List;
import java.util.UUID;

public class ConnectionLogList
        extends
        ConnectionLogBaseExtendedDataModel<ConnectionLogDTO, Long> {
    @Override
    public ConnectionLogDTO findById(Long id) {
        // No single-row lookup; keys missing from the loaded page resolve to null.
        return null;
    }

    @Override
    public Long getCount() {
        // Loading the data also sets count, so whichever of getCount or getList runs first
        // performs the only query.
        if (dataList == null) {
            dataList = getData();
        }
        return new Long(count);
    }

    private int count = 0;
    
    private List<ConnectionLogDTO> dataList = null;

    ConnectionLogPL pl;

    ConnectionLogSearchParamsDTO sp;
    
    private int currPage;

    
    private int rowsPerpage;
    
    private int totalPage;
    
    @Override
    public List<ConnectionLogDTO> getList(Integer firstResult, Integer maxResults) {
        // Both arguments are ignored; paging is driven by the search parameters passed to the
        // query.
        if (dataList == null) {
            dataList = getData();
        }
        return dataList;
    }

    public ConnectionLogPL getPl() {
        return pl;
    }

    public void setPl(ConnectionLogPL pl) {
        this.pl = pl;
    }

    public ConnectionLogSearchParamsDTO getSp() {
        return sp;
    }

    public void setSp(ConnectionLogSearchParamsDTO sp) {
        this.sp = sp;
    }

    public List<ConnectionLogDTO> getData() {

        List<ConnectionLogDTO> tmpList = null;

        if (!sp.isPageTurning()) {
            sp.setUuid(UUID.randomUUID());
        }

        if (sp.getUuid() == null) {
            sp.setUuid(UUID.randomUUID());
        }
        
        this.sp.setLogViewChange(false);
        // getDataCount from database
        tmpList = pl.getLogViewDTO(sp);
        
        if (pl.getUserContext().isFailed()) {
            UIMessageUtils.readMessagesFromUserContext(pl.getUserContext());
        }
        
        if (tmpList != null && tmpList.size() > 0) {
            count = tmpList.get(0).getTotalNum();
            this.sp.setDataCount(count);
        } else {
            sp.setDataCount(0);
        }
        if (count > 0) {
        	// Defaults to 25 rows per page when none is set, so the page count is computed with a
        	// positive page size.
        	if (sp.getRowsPerPage() <= 0) {
        		sp.setRowsPerPage(25);
        	}
            setTotalPage(WebMailUtil.getTotalPage(count, sp.getRowsPerPage()));
            BBConnectionLog bb = (BBConnectionLog) FacesUtils.getManagedBean("BBConnectionLog");
            // Keeps the separate BBConnectionLog data model's page count in step with this one.
            bb.getConnectionLogDataModel().setTotalPage(this.getTotalPage());
            
        }

        return tmpList;
    }

    public List<ConnectionLogDTO> getDataByRange(String range)
            throws CloneNotSupportedException {
        // The range argument is ignored; the export uses the current search parameters.
        return pl.exportLogViewDTO(sp);
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getCurrPage() {
    	return this.currPage;
    }

    public void setRowsPerpage(int rowsPerpage) {
        this.rowsPerpage = rowsPerpage;
    }

    public int getRowsPerpage() {
    return this.rowsPerpage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
    return this.totalPage;
    }

}
