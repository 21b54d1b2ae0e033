package com.pa.fw.client.trace;

import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.web.utils.page.Page;

import java.util.List;

/**
 * This interface provides methods to traverse through the pages that are loaded and managed on the trace stack
 * 
 * 
 */
public interface TraceManager {
	
	/**
	 * 
	 * @return Returns the current loaded page
	 */
	Page getCurrentPage();
	
	/**
	 * 
	 * @return Returns the current loaded page as a BreadCrumbsPage
	 */
	BreadCrumbsPage getCurrentBreadCrumbsPage();

	/**
	 * Sets the stack so that the new page is now the current page and all other pages in stack after the new current page are removed.
	 * 
	 * @param pageId the page id used to reference the page.
	 * @return Returns the current loaded page
	 */
	Page gotoPage(String pageId);
	
	/**
	 * Re-loads the passed page and removes all pages in the stack from the new selected current page onwards. 
	 * 
	 * @param page The breadcrumb page to render.
	 * @return The re-loaded breadcrumb page 
	 */
	Page gotoPage(Page page);
	

	/**
	 * Re-loads the passed page and removes all pages in the stack from the new selected current page onwards.
	 * 
	 * @param positionInStack The page index in the stack 
	 * @return The re-loaded breadcrumb page 
	 */
	Page gotoPage(int positionInStack);

	
	/**
	 * Removes the current breadcrumb page from the stack and re-loads the previous page in the stack   
	 * Will not remove the first breadcrumb page on the stack
	 *  
	 * @return the stack previous page which is the current page 
	 */
	Page goBack();
	
	
	/**
	 * This method moves the pointer to the next page in the stack but does not load the page. 
	 * It just adjusts the current element and thus breadcrumb will show visitedin the next page.
	 * 
	 * @return the stack next page which is now the current page
	 */
	Page goNext();

	
	/**
	 * Checks whether the current page is the first on the pages trace stack 
	 *  
	 * @return true if the current page is the first page in the stack , otherwise false
	 */
	boolean isFirst();
	
	
	/**
	 * Checks whether the current page is the last on the pages trace stack 
	 *  
	 * @return true if the current page is the last page in the stack , otherwise false
	 */
	boolean isLast();

	
	/**
	 * Checks whether the passed page is the first on the pages trace stack 
	 *  
	 * @return true if the passed page is the first page in the stack , otherwise false
	 */
	boolean isFirst(Page page);
	
	
	/**
	 * Checks whether the passed page is the last on the pages trace stack 
	 *  
	 * @return true if the passed page is the last page in the stack , otherwise false
	 */
	boolean isLast(Page page);

	
	/**
	 * Adds the breadcrumb page to the stack and re-loads the page. The stack may be cleared of all pages before adding the new page.  
	 * if breadCrumbsPage exists already in the stack it becomes the current page 
	 * 
	 * @param breadCrumbsPage  The breadcrumb page to add and render.
	 *  
	 */
	void addToStack(BreadCrumbsPage breadCrumbsPage);

	
	/**
	 * Adds the breadcrumb page to the stack and re-loads the page. 
	 * Depending on the addEvenIfAlreadyExists flag the stack may or may not be cleared of all pages before adding the new page.
	 * 
	 * @param breadCrumbsPage The breadcrumb page to add and render.
	 * @param addEvenIfAlreadyExists If true the page will always be added to the page stack, otherwise it will be re-loaded as current if already existing
	 *  
	 */
	void addToStack(BreadCrumbsPage breadCrumbsPage, boolean addEvenIfAlreadyExists);


	/**
	 * Removes a breadcrumb page from the page trace stack
	 * 
	 */
	void removeFromStack(Page page);
	

	/**
	 * get the stack
	 * 
	 */
	List<BreadCrumbsPage> getStackTrace();

	
	/**
	 * Clears the stack of all pages
	 * 
	 */
	void clearStack();

	/**
	 * Removes all objects as defined by the indices
	 * 
	 * @param first The index of the first pages to remove from the list 
	 * @param last The index of the last page to remove from the list
	 * 
	 */
	void removeBreadCumbsPages(int first, int last);

}
