/*
 * Declares paging queries (used item names, total entries, entries per page) that take no config
 * id, on top of revert and commit.
 */
package com.welrizo.esg.server.base.dao;

import com.pa.fw.common.context.UserContext;

import java.util.List;

public interface PageDAO extends BaseDAO {
	public List<String> getUsedItemNames(List<String> usedItemUIDS, UserContext userContext);
	
	public int getTotalEntry();
	
	public int getMessageCountPerPage();
}
