/*
 * Builds the table's row list for HES log search results. It queries HesLogPL only when the search
 * parameters flag a view change, then stores the total from the first returned row in the
 * parameters. It then returns a list with one entry per result, in which only the current page
 * holds real DTOs with formatted dates and every other entry is an empty placeholder. When nothing
 * has changed, the stored count is reused with an empty fetch, so every entry is a placeholder.
 */
package com.welrizo.esg.client.log.heslog.datamodel;

import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.heslog.presentation.HesLogPL;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HesLogDataModel extends BaseDataModel<HesLogDTO> {
  HesLogPL pl;
  HesLogSearchParamsDTO sp;

  public HesLogPL getPl() {
    return pl;
  }

  public void setPl(HesLogPL pl) {
    this.pl = pl;
  }

  public HesLogSearchParamsDTO getSp() {
    return sp;
  }

  public void setSp(HesLogSearchParamsDTO sp) {
    this.sp = sp;
  }

  @Override
  public List<HesLogDTO> getData() {
    List<HesLogDTO> tmpList= null;
    // The flag is cleared before querying, so the next call skips the query unless something sets
    // it again.
    if (sp.isLogViewChange()) {
      // A new UUID is made for a fresh search, but page turning keeps the existing one; the null
      // check covers a page turn with no UUID yet.
      if (!sp.isPageTurning()) {
        sp.setUuid(UUID.randomUUID());
      }
      if (sp.getUuid() == null) {
        sp.setUuid(UUID.randomUUID());
      }
      sp.setLogViewChange(false);
      tmpList = pl.getHesLogDTO(sp);
      if (tmpList != null && tmpList.size() > 0) {
        // Each returned row carries the overall total, so the first row's value is used.
        int dataCount = tmpList.get(0).getTotalNum();
        sp.setDataCount(dataCount);
      }
      else
        sp.setDataCount(0);
    }
    else {
    	tmpList=new ArrayList<HesLogDTO>();
    }
    int dataCount = sp.getDataCount();
    List<HesLogDTO> ret = new ArrayList<HesLogDTO>(dataCount);
    if (dataCount > 0) {
      setTotalPage(WebMailUtil.getTotalPage(dataCount,
          getRowsPerpage()));
      // Clamps the page when the result shrinks, e.g. page 5 of a result now 3 pages long becomes
      // page 3.
      if (getCurrPage() > getTotalPage()) {
        setCurrPage(getTotalPage());
      }
      // Example: with page 2 and 25 rows per page, firstRow is 25 and sp asks for rows 25 to 49.
      int firstRow = (getCurrPage() - 1) * getRowsPerpage();
      sp.setFirstRow(firstRow);
      sp.setNumberOfRowsPerPage(getRowsPerpage());
      
     //////////////make sure the size of ret==dataCount///////////////////
      for (int i = 0; i < dataCount; i++) {
    	  if(tmpList!=null){
    		  // Example: with 60 results and 25 fetched from row 25, indices 25 to 49 get real
    		  // DTOs and the other 35 get placeholders.
    		  if (i < firstRow ||i>firstRow+tmpList.size()-1){
    			  ret.add(new HesLogDTO());
    		  }else{
    			  HesLogDTO dto = tmpList.get(i-firstRow);
    		      String dateTimeStr = WebDateUtil.formatByLongPattern(dto.getDateTime());
    		      dto.setDateTimeStr(dateTimeStr);
    		      
    		      ret.add(dto);
    		  }
    	  }
      }
    } else {
      // With no results, paging resets to page 1 of 0.
      setCurrPage(1);
      setTotalPage(0);
    }
    return ret;
  }

  public List<HesLogDTO> getDataByRange(String range)
      throws CloneNotSupportedException {
    // The range argument is ignored; the export uses the current search parameters.
    return pl.exportHesLogDTO(sp);
  }
}
