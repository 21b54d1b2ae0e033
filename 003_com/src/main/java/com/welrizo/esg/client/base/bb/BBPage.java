/*
 * Base backing bean for paged lists. The 1-based page number sets inclusive start and end row
 * indices, and subclasses turn these into items through getConfigPage. Each getPage call re-reads
 * "pageNum" from the request, clamps it to the page count and fetches the page again. prev and
 * next only move pageNum and the bounds. The bean also fills in-use reference entries with item
 * names supplied by subclasses.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.util.InUsedReferenceUtil;
import com.welrizo.esg.common.base.InUsedReference;

import java.util.ArrayList;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * Abstract class for managing page by custom. View and Edit backing beans
 * extend this class should override methods: getPageSize() and getConfigCount()
 * and implement method: getConfigPage(Integer start, Integer end)
 */
public abstract class BBPage<T> extends BaseItemCrudBB<T> {
	private int start;
	private int end;
	
	/**
	 * ItemCount: for displaying item count 
	 */
	private int count = -1;
	
	/**
	 * start from 1
	 */
	protected int pageNum = 1;   

	/**
	 * get the actual page size, implemented by subclass should respect the
	 * preference of pageSize
	 */
	abstract public int getPageSize();

	/**
	 * get the total config count for this object
	 */
	abstract public int getConfigCount();

	public BBPage() {
		super();
	}

	public int getCount() {
		count = getConfigCount();
		return count;
	}
	public void setStartEnd(){
		// The bounds are 1-based and inclusive: page 3 with size 10 gives start 21 and end 30.
		this.start =  (this.pageNum-1)*this.getPageSize()+1;
		this.end =  this.pageNum*this.getPageSize();
	}
	
	public void updatePageNum(int pageNum){
		this.pageNum =pageNum;
		this.start =  (this.pageNum-1)*this.getPageSize()+1;
		this.end =  this.pageNum*this.getPageSize();
	}
	
	public int getPageCount(){
		final int numRecords = this.getCount();
		final int rowsPerPage =  this.getPageSize();
		// Ceiling division: 25 records at 10 per page give 2 with remainder 5, so 3 pages; zero
		// records give 0, and a page size of 0 would throw ArithmeticException.
		int ret = numRecords / rowsPerPage;
		final int mod = numRecords % rowsPerPage;
		if( mod > 0)
			ret++;
		return ret;
	}
	public List<T> getList() {
		// Passes null for both bounds instead of the current range.
		List<T> list = getConfigPage(null, null); 
		return list;
	}

	public abstract List<T> getConfigPage(Integer start, Integer end); 


	public void setPage(List<T> page) {
		this.page = page;
	}

	/**
	 * for initializing page when use this method make sure that this backing
	 * has functionality pageCount and pageSize
	 * 
	 * @param defaultPageNum
	 *            default page num
	 */
	public List<T> getCorePage(int defaultPageNum) {
		int reqPageNum =  this.getReqPageNum(defaultPageNum);
		pageNum = reqPageNum;
		// Page 1 is never clamped; a larger number past the end drops to the last page, for
		// example 5 with 3 pages becomes 3, or to 1 when there are no pages. Zero or negative
		// numbers pass through unchanged.
		if(pageNum!=1){ 
			if(pageNum>this.getPageCount()){	 
			  pageNum = Math.max(1, this.getPageCount());
			}
		} 
		updatePageNum(pageNum); 
		page  = this.getConfigPage(getStart(),getEnd());
		if (page == null) {					//avoid throwing exception when page is null
			page = new ArrayList<T>();
		}
	return page;
	
	} 

	/**
	 * Public and overwritten by every getCorePage call.
	 */
	public List<T> page ;

	public List<T> getPage() {
		// The current pageNum is only a default; a "pageNum" request parameter takes precedence,
		// and the page is refetched on every call.
		return  getCorePage(pageNum);
	}

	public void showPage(ActionEvent e) {
		setPageNumByAtrr(e);
		this.getPage();
	}

	public void setPageNumByAtrr(ActionEvent e) {
		Object defaultPageNum = e.getComponent().getAttributes()
				.get("pageNum");
		// The component attribute must be a Number; a missing one means page 1.
		pageNum = defaultPageNum == null ?1:((Number)defaultPageNum).intValue(); 
	}
	
	public int getReqPageNum(int defaultPageNum) {
		String pageNums = FacesContext.getCurrentInstance().
		getExternalContext().getRequestParameterMap().get("pageNum"); 
		if (pageNums != null) { 
			// A non-numeric parameter throws NumberFormatException.
			int pageNum =  Integer.valueOf(pageNums); 
			return  pageNum;
		}
		return defaultPageNum;
	} 

	public int getPageNum() {
		return pageNum;
	}
	
	public void prev(ActionEvent e){
		if(pageNum>1){ 
			--pageNum;
			this.updatePageNum(pageNum);
		}
	}
	
	public void next(ActionEvent e){
		// Calls getConfigCount through getPageCount each time.
		if(pageNum < this.getPageCount()){
			++pageNum;
			this.updatePageNum(pageNum);
		} 
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public List<String> getUsedItemNames(List<String> refUids){
		// Subclasses override this; the default null makes getInUsedReferences read user-context
		// messages and stop.
		return null;
	}
	
	public List<InUsedReference> getInUsedReferences(
			String reference) {
		List<InUsedReference> refs = InUsedReferenceUtil
				.getInUsedReferenceList(reference);
		if (refs != null)
		for (InUsedReference ref : refs) {
			List<String> refUids = ref.getUsedItemUid();
			if (refUids != null && refUids.size() > 0) {
				StringBuilder builder = new StringBuilder();
				List<String> names = getUsedItemNames(refUids);
				// If names are null or the user context has failed, messages are read and the loop
				// stops, so later references get no names.
				if(names != null && !this.getUserContext().isFailed()){
					for (int i = 0; i < names.size(); i++) {
						// Names are joined with "<br/>" and no trailing separator.
						builder.append(names.get(i));
						if (i < names.size() - 1)
							builder.append("<br/>");
					}
					ref.setUsedItemNames(builder.toString());
				}else{
					UIMessageUtils.readMessagesFromUserContext(getUserContext());
					break;
				}
			}
		}
		return refs; 
	}
	
	public void debug(){
		
		// Writes to standard output, not the logger.
		System.out.println("start:"+start+" | end:"+end+" | pageSize:"+this.getPageSize()
				+"| count:"+this.getConfigCount());
	} 

}
