/*
 * Builds the row list for a paged connection log table from the search parameters. A fresh
 * database query runs only when the parameters flag a log view change; otherwise the previous
 * total count is reused with no fetched rows. The result has one entry per matching record, with
 * real records only in the current page window and empty placeholders elsewhere.
 */
package com.welrizo.esg.client.log.connectionlog.datamodel;

import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.connectionlog.presentation.ConnectionLogPL;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConnectionLogDataModel extends
        BaseDataModel<ConnectionLogDTO> {   
    ConnectionLogPL pl;

    ConnectionLogSearchParamsDTO sp;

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

    @Override
    public List<ConnectionLogDTO> getData() {

        List<ConnectionLogDTO> tmpList = null;

        if (this.sp.isLogViewChange()) {
            // A new search id is made unless the user is only turning pages, and an id is always
            // ensured before the query runs.
            if (!sp.isPageTurning()) {
                sp.setUuid(UUID.randomUUID());
            }

            if (sp.getUuid() == null) {
                sp.setUuid(UUID.randomUUID());
            }
            
            this.sp.setLogViewChange(false);
            // getDataCount from database
            tmpList = pl.getLogViewDTO(sp);
            if (tmpList != null && tmpList.size() > 0) {
                // The total match count rides on the first returned record.
                int dataCount = tmpList.get(0).getTotalNum();
                this.sp.setDataCount(dataCount);
            } else {
                sp.setDataCount(0);
            }

        } else {
            tmpList = new ArrayList<ConnectionLogDTO>();
        }
        int dataCount = sp.getDataCount();
        List<ConnectionLogDTO> ret = new ArrayList<ConnectionLogDTO>(dataCount);

        if (dataCount > 0) {
            setTotalPage(WebMailUtil.getTotalPage(dataCount, getRowsPerpage()));

            if (getCurrPage() > getTotalPage()) {
                setCurrPage(getTotalPage());
            }

            // With 25 rows per page and current page 3, firstRow is 50; if the query returned 10
            // records, positions 50 to 59 take records 0 to 9 and every other position gets an
            // empty DTO.
            int firstRow = (getCurrPage() - 1) * getRowsPerpage();
            // Stored after the query, so the window computed here only shapes later fetches.
            sp.setFirstRow(firstRow);
            sp.setNumberOfRowsPerPage(getRowsPerpage());
            
            for (int i = 0; i < dataCount; i++) {
                if (tmpList != null) {
                    if (i >= firstRow && i <= firstRow + tmpList.size() - 1) {
                        ConnectionLogDTO dto = tmpList.get(i - firstRow);
                        String dateTimeStr = WebDateUtil.formatByLongPattern(dto.getDateTime());
                        dto.setDateTimeStr(dateTimeStr);
                        ret.add(dto);
                    } else {
                        ret.add(new ConnectionLogDTO());
                    }
                }
            }
        } else {
            // No matches resets the pager to page 1 of 0.
            setCurrPage(1);
            setTotalPage(0);
        }

        return ret;
    }

    public List<ConnectionLogDTO> getDataByRange(String range)
            throws CloneNotSupportedException {
        return pl.exportLogViewDTO(sp);
    }

}
