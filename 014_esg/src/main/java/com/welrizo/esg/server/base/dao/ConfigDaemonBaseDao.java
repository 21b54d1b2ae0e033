package com.welrizo.esg.server.base.dao;

import com.pa.fw.common.context.UserContext;

import java.util.List;

/**
 * Paging queries answered by the config daemon, keyed by config id.
 */
public interface ConfigDaemonBaseDao extends BaseDAO {
    /**
     * Gets the names of the items with the given UIDs.
     * Errors message should be set into user's context.
     * 
     * @param usedItemUIDS the UIDs of the items
     */
	public List<String> getUsedItemNames(List<String> usedItemUIDS, UserContext userContext);
	
	/**
	 * Total number of entries in the list selected by configId.
	 */
	public int getTotalEntry(String configId);

	/**
	 * Gets the number of entry will be shown per page.
	 * 
	 * @return the number of entry will be shown per page.
	 */
	public int getMessageCountPerPage(String configId);
}
