package com.welrizo.esg.server.base.applicationservice;

import com.pa.fw.common.context.UserContext;

import java.util.List;

/**
 * Paging support for the user's list: the total entry count, the page size, and the names for
 * given UIDs.
 */
public interface PageApplicationService {
	/**
	 * Gets the names of the items with the given UIDs.
	 * Errors message should be set into user's context.
	 * 
	 * @param usedItemUIDS the UIDs of the items.
	 * @param userContext
	 * @return a list of <code>String</code> instance.
	 */
	public List<String> getUsedItemNames(List<String> usedItemUIDS, UserContext userContext);
	/**
	 * Gets the total number entry in the list.
	 * 
	 * @return total count in the list.
	 */
	public int getTotalEntry(UserContext userContext);

	/**
	 * Gets the number of entry will be shown per page.
	 * 
	 * @return the number of entry will be shown per page.
	 */
	public int getMessageCountPerPage(UserContext userContext);


}
