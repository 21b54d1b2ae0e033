/*
 * Implements the selection application service by forwarding each call to the injected
 * SelectionDao and dropping the user context argument on the way. The DAO must be set through
 * setSelectionDao before any service method is called. The read-only and rollback transaction
 * settings are declared on the implemented interface, not here.
 */
package com.pa.fw.server.selection.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.selection.Selection;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.fw.server.selection.applicationservice.dao.SelectionDao;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SelectionApplicationServiceImpl extends BaseApplicationService implements SelectionApplicationService {
	
	/**
	 * The data access object that does all the work; it stays null until setSelectionDao runs.
	 */
	private SelectionDao selectionDao;
	
	public Set<String> cloneSelectionOnDB(String sourceSelectionID, int numberOfSelectionsToCreate, UserContext uc) {
		return selectionDao.cloneSelectionOnDB(sourceSelectionID, numberOfSelectionsToCreate);
	}
	
	public void removeSelectionsByIds(Collection<String> ids, UserContext uc) {
		selectionDao.removeSelectionsByIds(ids);
	}
	
	public void setSelectionDao(SelectionDao selectionDao) {
		this.selectionDao = selectionDao;
	}
	
	public Selection resolve(Selection selection, UserContext uc) {
		return selectionDao.resolve(selection);
	}
	
	public Selection resolve(Selection selection, Map<String, String> p, boolean returnRootIds, UserContext uc) {
		return selectionDao.resolve(selection, p, returnRootIds);
	}
	
	public void removeSelectionItemByEntityNameAndData(String name, String data, UserContext userContext) {
		selectionDao.removeSelectionItemByEntityNameAndData(name, data);
	}

	public void removeSelectionById(String selectionId, UserContext userContext) {
		// Single-id removal reuses the bulk DAO call by wrapping the id in a one-element list, so
		// "42" becomes ["42"].
		selectionDao.removeSelectionsByIds(Arrays.asList(selectionId));
	}

	public boolean isSelectedItemInUse(String name, String data, UserContext userContext) {
		return selectionDao.isSelectedItemInUse(name, data);
	}
	
	/**
	 * Whatever the DAO yields for the id is passed straight back, including null.
	 */
	public Selection findById(String id, UserContext uc) {
		Selection s = selectionDao.findById(id);
		return s;
	}

	public Selection save(Selection selection, UserContext uc) {
		return selectionDao.save(selection);
	}

	public Collection<Selection> resolveSelections(Collection<String> selectionIds, UserContext userContext) {
		return selectionDao.resolveSelections(selectionIds);
	}
	
}
