package com.welrizo.esg.common.base.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * 用于系统日志查询的查询参数DTO
 * 
 */
public class BaseSearchParamsDTO extends BaseCloneableDTO implements Serializable{
	// 日志排序所需字段
	private String sortField = "";
	private boolean descending = true;
	// 日志分页信息
	private int firstRow = -1;
	private int numberOfRowsPerPage = 0;
	// 日志检索所需字段
	private String searchColumn = null;
	private String searchKeyword = null;// 检索关键字
	
	private String searchKeywordDef = null;// 检索关键字

	/**
	 * Both dates default to the moment of construction, so a new instance covers a zero-length
	 * range until they are set.
	 */
	private Date startDate = new Date();
	private Date endDate = new Date();

	private boolean disableDate = false;

	private boolean newSearch;
	// 点击的执行动作类型
	private String actionType;
	// 按天按周按月等
	private String range = "day";
	
	/**
	 * Null until set. Not copied by clone.
	 */
	private String deviceIdList = null;
	private String queueList = null;
	/**
	 * @return the searchKeywordDef
	 */
	public String getSearchKeywordDef() {
		return searchKeywordDef;
	}

	/**
	 * @param searchKeywordDef the searchKeywordDef to set
	 */
	public void setSearchKeywordDef(String searchKeywordDef) {
		this.searchKeywordDef = searchKeywordDef;
	}

	/**
     * @return the queueList
     */
    public String getQueueList()
    {
        return queueList;
    }

    /**
     * @param queueList the queueList to set
     */
    public void setQueueList(String queueList)
    {
        this.queueList = queueList;
    }

    /**
     * @return the deviceIdList
     */
    public String getDeviceIdList()
    {
        return deviceIdList;
    }

    /**
     * @param deviceIdList the deviceIdList to set
     */
    public void setDeviceIdList(String deviceIdList)
    {
        this.deviceIdList = deviceIdList;
    }

    /**
	 * @return the range
	 */
	public String getRange() {
		return range;
	}

	/**
	 * @param range the range to set
	 */
	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * @return the disableDate
	 */
	public boolean isDisableDate() {
		return disableDate;
	}

	/**
	 * @param disableDate the disableDate to set
	 */
	public void setDisableDate(boolean disableDate) {
		this.disableDate = disableDate;
	}

	/**
	 * @return the newSearch
	 */
	public boolean isNewSearch() {
		return newSearch;
	}

	/**
	 * @param newSearch the newSearch to set
	 */
	public void setNewSearch(boolean newSearch) {
		this.newSearch = newSearch;
	}

	/**
	 * @return the actionType
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
     * @return the sortField
     */
    public String getSortField()
    {
        return sortField;
    }
    /**
     * @param sortField the sortField to set
     */
    public void setSortField(String sortField)
    {
        this.sortField = sortField;
    }
    /**
     * @return the descending
     */
    public boolean isDescending()
    {
        return descending;
    }
    /**
     * @param descending the descending to set
     */
    public void setDescending(boolean descending)
    {
        this.descending = descending;
    }
    /**
     * @return the firstRow
     */
    public int getFirstRow()
    {
        return firstRow;
    }
    /**
     * @param firstRow the firstRow to set
     */
    public void setFirstRow(int firstRow)
    {
        this.firstRow = firstRow;
    }
    /**
     * @return the numberOfRowsPerPage
     */
    public int getNumberOfRowsPerPage()
    {
        return numberOfRowsPerPage;
    }
    /**
     * @param numberOfRowsPerPage the numberOfRowsPerPage to set
     */
    public void setNumberOfRowsPerPage(int numberOfRowsPerPage)
    {
        this.numberOfRowsPerPage = numberOfRowsPerPage;
    }
    /**
     * @return the searchColumn
     */
    public String getSearchColumn()
    {
        return searchColumn;
    }
    /**
     * @param searchColumn the searchColumn to set
     */
    public void setSearchColumn(String searchColumn)
    {
        this.searchColumn = searchColumn;
    }
    /**
     * @return the searchKeyword
     */
    public String getSearchKeyword()
    {
        return searchKeyword;
    }
    /**
     * @param searchKeyword the searchKeyword to set
     */
    public void setSearchKeyword(String searchKeyword)
    {
        this.searchKeyword = searchKeyword;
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
	
	
	/**
	 * Copies only descending, dates, search fields, sortField and range. firstRow,
	 * numberOfRowsPerPage, disableDate, newSearch, actionType, deviceIdList and queueList take
	 * their field defaults.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		BaseSearchParamsDTO that = new BaseSearchParamsDTO();
		that.descending = this.descending;
		// The Date objects are shared, not copied, so setTime on one changes the other instance's
		// date too.
		that.startDate = this.startDate;
		that.endDate = this.endDate;
		that.searchColumn = this.searchColumn;
		that.searchKeyword = this.searchKeyword;
		that.searchKeywordDef = this.searchKeywordDef;
		that.sortField = this.sortField;
		that.range = this.range;
		return that;
	}
	
	
}
