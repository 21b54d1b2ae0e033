/*
 * Supplies HES log rows to the base extended data model. getList and getCount both load data once
 * through getData, which queries HesLogPL, copies failure messages to the page, takes the total
 * from the first row and pushes the page count into the BBHesLog bean's data model. The loaded
 * list is returned for every range, so new results need a new instance or a null list. findById
 * returns null, so keys outside the loaded list produce no row.
 */
package com.welrizo.esg.client.log.heslog.datamodel;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.log.heslog.bb.BBHesLog;
import com.welrizo.esg.client.log.heslog.presentation.HesLogPL;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.List;
import java.util.UUID;

public class HesLogList extends HesLogBaseExtendedDataModel<HesLogDTO, Long> {

	@Override
	public HesLogDTO findById(Long id) {
		// Always null; getRowData caches this null for unknown keys.
		return null;
	}

	@Override
	public Long getCount() {
		// Loading here sets count before it is read.
		if (dataList == null)
			dataList = getData();
		return new Long(count);
	}

	private int count = 0;
	/**
	 * Null until the first getList or getCount call; never refreshed afterwards.
	 */
	private List <HesLogDTO>dataList=null;
	HesLogPL pl;
	HesLogSearchParamsDTO sp;

	/**
	 * These paging fields are only stored; getData works from sp's rows per page instead.
	 */
	private int currPage;

	private int rowsPerpage;

	private int totalPage;

	@Override
	public List<HesLogDTO> getList(Integer firstRow, Integer maxResults) {
		// firstRow and maxResults are ignored; the whole fetched list is returned.
		if (dataList == null)
			dataList = getData();
		return dataList;
	}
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

	public List<HesLogDTO> getData() {
		List<HesLogDTO> tmpList = null;

		// Page turning keeps the current UUID, while a new search gets a new one.
		if (!sp.isPageTurning()) {
			sp.setUuid(UUID.randomUUID());
		}
		if (sp.getUuid() == null) {
			sp.setUuid(UUID.randomUUID());
		}
		sp.setLogViewChange(false);
		tmpList = pl.getHesLogDTO(sp);
		// Failure messages from the context are shown to the user, and processing continues with
		// whatever list came back.
		if (pl.getUserContext().isFailed()){
			UIMessageUtils.readMessagesFromUserContext(pl.getUserContext());
		}		
		if (tmpList != null && tmpList.size() > 0) {
			count = tmpList.get(0).getTotalNum();
			sp.setDataCount(count);
		} else
			sp.setDataCount(0);
		if (count > 0) {
			// Defaults to 25 rows per page when none is set or the value is zero or negative.
			if (sp.getRowsPerPage() <= 0) {
				sp.setRowsPerPage(25);
			}
			setTotalPage(WebMailUtil.getTotalPage(count, sp.getRowsPerPage()));
			// Keeps the BBHesLog bean's data model in step with the page count computed here; the
			// bean must be registered under that name.
			BBHesLog bb=(BBHesLog)FacesUtils.getManagedBean("BBHesLog");
			bb.getHesLogDataModel().setTotalPage(getTotalPage());
		}
		return tmpList;
	}

	public List<HesLogDTO> getDataByRange(String range)
			throws CloneNotSupportedException {
		// The range is ignored; the export reuses the current search parameters.
		return pl.exportHesLogDTO(sp);
	}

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
}
