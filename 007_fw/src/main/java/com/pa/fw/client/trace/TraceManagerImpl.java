/*
 * Keeps the breadcrumb trail as an ordered list of BreadCrumbsPage entries plus a pointer to the
 * current entry, and moves that pointer by position, page id, or one step back or forward.
 * gotoPage and goBack remove every entry after the new current one, while the NoDelete variants
 * and goNext only move the pointer. Entries are matched by page id, not by object identity. List
 * traversals lock the synchronized wrapper and walk the raw list under that monitor, but
 * currentPage is read and written outside it.
 */
package com.pa.fw.client.trace;

import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.Page;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * This class provides methods to traverse through the pages that are loaded and managed on the trace stack
 * 
 * 
 */
public class TraceManagerImpl implements TraceManager {

	/**
	 * The raw list is walked only inside synchronized (traceStack); the wrapper locks on itself,
	 * so these blocks and the wrapper's own calls exclude each other.
	 */
	private List<BreadCrumbsPage> unsafeTraceStack = new LinkedList<BreadCrumbsPage>();
	private List<BreadCrumbsPage>  traceStack =  Collections.synchronizedList(unsafeTraceStack);

	
	private BreadCrumbsPage currentPage;
	private BreadCrumbsPage previousPage;
	

	public BreadCrumbsPage getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(BreadCrumbsPage previousPage) {
		this.previousPage = previousPage;
	}

	
	public Page getCurrentPage() {
		return currentPage.getPage();
	}

	public BreadCrumbsPage getCurrentBreadCrumbsPage() {
		return currentPage;
	}

	public void setCurrentPage(BreadCrumbsPage currentPage) {
		this.currentPage = currentPage;
	}

	
	
	/**
	 * Example: with [A, B, C, D], position 1 makes B current and leaves [A, B]. A negative or too
	 * large position matches nothing and returns null, leaving stack and current page unchanged.
	 */
	public Page gotoPage(int positionInStack) {
		BreadCrumbsPage pageInStack = null;
		int currentPosition = 0;
		synchronized (traceStack) {
			for (Iterator<BreadCrumbsPage> i = unsafeTraceStack.iterator(); i.hasNext(); currentPosition++) 
			{
				BreadCrumbsPage breadCrumbsPage =  i.next();
				if (currentPosition == positionInStack) {
					
					currentPage = breadCrumbsPage;
					pageInStack = breadCrumbsPage;
					
					while (i.hasNext()) {
						i.next();
						i.remove();
					}
				}
			}
		}
		
		return pageInStack == null ? null : pageInStack.getPage();
	}

	

	public Page gotoPage(String pageId) {
		// Returning early keeps any entries after the current one, e.g. after goNext. A null
		// pageId throws NullPointerException.
		if (currentPage != null && pageId.equals(currentPage.getPage().getId())) {
			// If the page to go to is the current page, return it immediately.
			return currentPage.getPage();
		}
		
		BreadCrumbsPage pageInStack = null;
		
		synchronized (traceStack) {

			for (Iterator<BreadCrumbsPage> i = unsafeTraceStack.iterator(); i.hasNext();) {
				BreadCrumbsPage breadCrumbsPage = i.next();
				// Only the first entry with this id can match, because the truncation below
				// empties the rest of the list and ends the loop; a later duplicate is removed
				// with it.
				if (breadCrumbsPage.getPage().getId().equals(pageId)) {
					
					currentPage = breadCrumbsPage;
					pageInStack = breadCrumbsPage;
	
					while (i.hasNext()) {
						i.next();
						i.remove();
					}
				}
			}
		}
			
		return pageInStack == null ? null : pageInStack.getPage();
	}

	public Page gotoPage(Page page) {

		if (page == null) {
			return null;
		}
		String pageId = page.getId();
		return gotoPage(pageId);
	}

	/**
	 * With no break the last entry with this id wins; an unknown id returns the unchanged current
	 * page rather than null.
	 */
	public Page gotoPageNoDelete(String pageId) {
		
		
		if (currentPage != null && pageId.equals(currentPage.getPage().getId())) {
			// If the page to go to is the current page, return it immediately.
			return currentPage.getPage();
		}
		
		synchronized (traceStack) {

			for (Iterator<BreadCrumbsPage> i = unsafeTraceStack.iterator(); i.hasNext();) {
				BreadCrumbsPage breadCrumbsPage = i.next();
				if (breadCrumbsPage.getPage().getId().equals(pageId)) {
					currentPage = breadCrumbsPage;
				}
			}
		}
		
		return currentPage == null ? null : currentPage.getPage();
	}
	
	public Page goBack() {
		
		if (currentPage == null) {
			return null;
		}
		// The first entry is never removed: going back from it just returns it.
		if (isFirst(currentPage.getPage())) {
			return currentPage.getPage();
		}
		
		synchronized (traceStack) {
			
			
			ListIterator<BreadCrumbsPage> listIterator = unsafeTraceStack.listIterator(unsafeTraceStack.size());
			
			while (listIterator.hasPrevious()) {
				BreadCrumbsPage page = listIterator.previous();
				if (!page.getPage().getId().equals(currentPage.getPage().getId())) {
					continue;
				}
				// Trace for [A, B, C] with C current: previous() makes B current, next() steps
				// back over B, and the loop below removes C, leaving [A, B]. If the current id is
				// absent, nothing changes.
				if (listIterator.hasPrevious()) {
					currentPage = listIterator.previous();
					listIterator.next();
				}
				// Remove elements following the given element
				while (listIterator.hasNext()) {
					listIterator.next();
					listIterator.remove();
				}
				// Done removing.
				break;
			}
		}
		return currentPage == null ? null : currentPage.getPage();

	}

	public Page goBackNoDelete() {
		
		if (currentPage == null) {
			return null;
		}

		synchronized (traceStack) {

			ListIterator<BreadCrumbsPage> listIterator = unsafeTraceStack.listIterator(unsafeTraceStack.size());
			while (listIterator.hasPrevious()) {
				BreadCrumbsPage page = listIterator.previous();
				if (!page.getPage().getId().equals(currentPage.getPage().getId())) {
					continue;
				}
				// Unlike goBack there is no isFirst check; at index 0 no previous entry exists, so
				// the current page stays.
				if (listIterator.hasPrevious()) {
					currentPage = listIterator.previous();
				}
				break;
			}
		}
		return currentPage == null ? null : currentPage.getPage();
	}

	
	
	/**
	 * On a match the passed object becomes current, not the stored entry, and the stack is left as
	 * it is.
	 */
	public synchronized  void addToStack(BreadCrumbsPage breadCrumbsPage) {
		boolean pageAlreadyExistOnStack = doesPageAlreadyExistOnStack(breadCrumbsPage);
		if (pageAlreadyExistOnStack) {
			currentPage = breadCrumbsPage;			
		} else {
			clearStackAndAddBreadCrumbsPage(breadCrumbsPage);
		}
	}

	
	/**
	 * Both indexes are removed: with five entries, (1, 3) removes indexes 1 to 3, and equal indexes
	 * remove that single entry. An empty stack returns without checking 'last'.
	 */
	public void removeBreadCumbsPages(int first, int last) {
		
		if (first < 0 || last < 0 || first > last) {
			throw new IllegalArgumentException("first must be greater than last and both must be greater than zero");
		}
		synchronized (traceStack) {
			
			if (unsafeTraceStack.isEmpty()) {
				return;
			}
			
			if (unsafeTraceStack.size() - 1 < last) {
				throw new IllegalArgumentException("'last' index is larger than list.size()-1");
			}

			if (first == last) {
				unsafeTraceStack.remove(first);
			} else {
				// currentPage is not updated here, even when its entry is among those removed.
				unsafeTraceStack.subList(first, last + 1).clear();
			}
		}
	}

	public synchronized  void addToStack(BreadCrumbsPage breadCrumbsPage, boolean addEvenIfAlreadyExists) {
		
		if (addEvenIfAlreadyExists) {
			clearStackAndAddBreadCrumbsPage(breadCrumbsPage);
		} else {
			addToStack(breadCrumbsPage);
		}
	}

	/**
	 * Unless the page forces itself on, a new page with a non-empty parent clears the stack when
	 * its parent equals neither the first nor the last entry's parent. Example: parents [X, X, Y]
	 * and new parent Z leave [new]; parent Y or an empty parent just appends. A null parent
	 * throws.
	 */
	private void clearStackAndAddBreadCrumbsPage(BreadCrumbsPage breadCrumbsPage) {
		
		synchronized (traceStack) {
		if (!breadCrumbsPage.isForceAddToBreadCrumbsStack())
		{
				int straceStackSize = unsafeTraceStack.size();
				Page page = breadCrumbsPage.getPage();
				if (straceStackSize > 0 && !getParent(page).equals("")) {
					Page firstPageInStack = unsafeTraceStack.get(0).getPage();
					Page lastPageInStack = unsafeTraceStack.get(straceStackSize - 1).getPage();
	
					if (!getParent(page).equals(getParent(firstPageInStack))
							&& !getParent(page).equals(getParent(lastPageInStack))) {
						clearStack();
					}
				}
		}
		
		currentPage = breadCrumbsPage;
		traceStack.add(breadCrumbsPage);
		}
	}

	private boolean doesPageAlreadyExistOnStack(BreadCrumbsPage breadCrumbsPage) {
		boolean alreadyExists = false;
		synchronized (traceStack) {
		for (BreadCrumbsPage currPage : traceStack) {
			if (currPage.getPage().getId().equals(breadCrumbsPage.getPage().getId())) {
				alreadyExists = true;
				break;
			}
		}
		}
		return alreadyExists;
	}

	
	private String getParent(DisplayableElement displayableElement) {
		return displayableElement.getParent();
	}


	public void removeFromStack(Page page) {
		
	}

	

	/**
	 * Afterwards currentPage is null, so getCurrentPage, isFirst() and isLast() need a page added
	 * first.
	 */
	public void clearStack() {
		currentPage = null;
		traceStack.clear();
	}

	/**
	 * Moves to the entry after the first one whose id equals the current id, loading and removing
	 * nothing; at the last entry, or when the current id is absent, the current page stays.
	 */
	public Page goNext() {
		if (traceStack.size() == 0) {
			return null;
		}
		
		boolean takeNext = false;
		synchronized (traceStack) {

			for (BreadCrumbsPage page : unsafeTraceStack) {
				if (takeNext) {
					currentPage = page;
					break;
				}

				if (page.getPage().getId().equals(currentPage.getPage().getId())) {
					takeNext = true;
				}
			}
		}
		// If there wasn't a next page, the current page is returned!
		return currentPage == null ? null : currentPage.getPage();
	}


	public boolean isFirst() {
		return isFirst(currentPage.getPage());
	}

	public boolean isLast() {
		return isLast(currentPage.getPage());
	}

	public boolean isFirst(Page page) {
		if (traceStack.size() == 0) {
			return false;
		}
		BreadCrumbsPage firstPage = traceStack.get(0);
		return firstPage.getPage().getId().equals(page.getId());
	}

	public boolean isLast(Page page) {
		if (traceStack.size() == 0) {
			return false;
		}
		ListIterator<BreadCrumbsPage> iterator = traceStack.listIterator(traceStack.size());
		BreadCrumbsPage last = iterator.previous();

		return last.getPage().getId().equals(page.getId());
	}

	/**
	 * Returns a read-only live view of the raw list, not a copy, so iterating it does not take the
	 * traceStack lock.
	 */
	public List<BreadCrumbsPage> getStackTrace() {
		return Collections.unmodifiableList(unsafeTraceStack);
	}

	
	
}
