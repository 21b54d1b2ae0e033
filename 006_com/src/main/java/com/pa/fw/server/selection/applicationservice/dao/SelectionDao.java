/*
 * Persistence operations behind the selection application service: resolving by ids or with a
 * perspective map, lookup, save, removal, item usage checks, and cloning one stored selection into
 * several new ones whose ids come back as a set.
 */
package com.pa.fw.server.selection.applicationservice.dao;

import com.pa.fw.common.selection.Selection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface SelectionDao {
	Collection<Selection> resolveSelections(Collection<String> selectionIds);

	Selection resolve(Selection selection);

	Selection resolve(Selection selection, Map<String, String> p, boolean returnRootIds);
	
	void removeSelectionItemByEntityNameAndData(String entityName, String data);
	
	boolean isSelectedItemInUse(String entityName, String data);

	Selection findById(String selectionId);
	
	Selection save(Selection selection);
	
	void removeSelectionsByIds(Collection<String> ids);

	Set<String> cloneSelectionOnDB(String sourceSelectionID, int numberOfSelectionsToCreate);
}
