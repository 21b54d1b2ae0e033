/*
 * Holds the paging state for a list view: page size, current and total page, how many page links
 * the scroller shows, total message count, the row range of the current page, a map for the
 * current page's rows, the last access time and the last log search. Subclasses supply the rows
 * through getData, while callers use isSameSp to tell whether a new log search differs from the
 * previous one.
 */
package com.welrizo.esg.client.base.pagination.datamodel;

import com.welrizo.esg.common.log.LogSearchParamsDTO;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public abstract class BaseDataModel<T> implements Serializable{
	
	private static final Logger logger = Logger.getLogger(BaseDataModel.class);

    /**
     * Page size, 25 rows by default.
     */
    private int rowsPerpage = 25;

    /**
     * Starts at page 1.
     */
    private int currPage = 1;

    private int totalPage = 0;

    /**
     * Default limit of 10 page links in the scroller.
     */
    private int scrollerMaxPages = 10;

    private int totalMessageCount= 0;
    
    private int firstRow = 1;
    
    private int lastRow = 1;
    
    /**
     * A Hashtable, so putting a null key or value throws NullPointerException.
     */
    private Map currPageMessageIdRowMap = new Hashtable();
    
    /**
     * Stays 0 until a caller sets it.
     */
    private long lastAccessTime = 0L;
    
    /**
     * Null until the first isSameSp call or setLastSp, so the first comparison always counts as a
     * new search.
     */
    private LogSearchParamsDTO lastSp = null;
    

    
    public LogSearchParamsDTO getLastSp() {
		return lastSp;
	}

	public void setLastSp(LogSearchParamsDTO lastSp) {
		this.lastSp = lastSp;
	}
	
	

	   /**
     * 判断当前的log查询是否和
     * 上次的log查询是一致的，不一致时记住新的查询
     * 
     * @param newSp
     * @return 与上次的查询一致时为true
     */
    public boolean isSameSp(LogSearchParamsDTO newSp){
    	// The first call stores newSp and returns false. Later calls compare with equals: a
    	// differing search replaces lastSp and returns false, while an equal one keeps the old
    	// object and returns true.
    	boolean ret =true;
    	if(lastSp==null){
    		this.lastSp=newSp;
    		ret =false;
    	}else{
    		if(!newSp.equals(lastSp)){
    			ret=false;
    			lastSp=newSp;
    		}
    	}
    	
    	return ret;
    }
	
	
	public long getLastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public Map getCurrPageMessageIdRowMap() {
		return currPageMessageIdRowMap;
	}

	public void setCurrPageMessageIdRowMap(Map currPageMessageIdRowMap) {
		this.currPageMessageIdRowMap = currPageMessageIdRowMap;
	}
    
	   public int getFirstRow() {
			return firstRow;
		}
	    public void setFirstRow(int firstRow) {
			this.firstRow = firstRow;
		}

		public int getLastRow() {
			return lastRow;
		}

		public void setLastRow(int lastRow) {
			this.lastRow = lastRow;
		}
		

    public int getRowsPerpage() {
        return rowsPerpage;
    }

    public void setRowsPerpage(int rowsPerpage) {
        this.rowsPerpage = rowsPerpage;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getScrollerMaxPages() {
        return scrollerMaxPages;
    }

    public void setScrollerMaxPages(int scrollerMaxPages) {
        this.scrollerMaxPages = scrollerMaxPages;
    }
    

    public int getTotalMessageCount() {
        return totalMessageCount;
    }

    public void setTotalMessageCount(int totalMessageCount) {
        this.totalMessageCount = totalMessageCount;
    }

	/**
	 * Each subclass decides how the rows of the current page are produced.
	 */
	public abstract List<T> getData();
	
	
}
