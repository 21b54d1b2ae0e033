package com.pa.fw.server.selection.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.selection.Selection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * The application service for managing Selections.
 *
 */
@Transactional(readOnly = true)
public interface SelectionApplicationService {

	/**
	 * Resolves selections by providing a collection of selection ids.
     *
	 * @param selectionIds collection of selection ids to resolve selections for
	 * @param uc user context
	 * @return the resolved selections.
	 */
	Collection<Selection> resolveSelections(Collection<String> selectionIds, UserContext uc);

	/**
	 * Resolves a specific selection.
	 *
	 * @param selection  an entity selection to resolve.
	 * @param uc         user context
	 *
	 * @return a resolved selection.
	 */
	Selection resolve(Selection selection, UserContext uc);

	/**
	 * Resolves a specific selection using the given perspectives.
	 *
	 * @param selection       a selection to resolve
	 * @param p               map of perspectives
	 * @param returnRootIds   flag passed on to the resolver
	 * @param uc              user context
	 *
	 * @return resolved selection
	 */
	Selection resolve(Selection selection, Map<String, String> p, boolean returnRootIds, UserContext uc);
	
	
	/**
	 * remove all selections that contain a selectionItem
	 */
	void removeSelectionItemByEntityNameAndData(String entityName, String data, UserContext uc);
	
	/**
	 * Determines if a selectionItem is used by a selection
	 */
	boolean isSelectedItemInUse(String entityName, String data, UserContext uc);

	/**
	 * find a selection by ID
	 * 	
	 * @param selectionId the id (pk) of the selection
	 * @return the requested selection
	 */
	Selection findById(String selectionId, UserContext uc);
	
	/**
	 * save (update or insert) a selection
	 * 
	 * @param selection selection to save 
	 */
	@Transactional(readOnly = false, rollbackFor = {Throwable.class})
	Selection save(Selection selection, UserContext uc);

	/**
	 * remove selection matching the provided ID
	 */
	@Transactional(readOnly = false, rollbackFor = {Throwable.class})
	void removeSelectionById(String selectionId, UserContext uc);
	
	/**
	 * remove selection matching the provided IDs
	 */
	@Transactional(readOnly = false, rollbackFor = {Throwable.class})
	void removeSelectionsByIds(Collection<String> ids, UserContext uc);
	
	/**
	 * Like the other write methods, this overrides the interface-wide read-only default. It runs
	 * in a writable transaction that rolls back on any Throwable, checked exceptions included,
	 * while Spring's default rolls back only on unchecked ones. It receives the source selection
	 * id and the number of selections to create.
	 */
	@Transactional(readOnly = false, rollbackFor = {Throwable.class})
	Set<String> cloneSelectionOnDB(String sourceSelectionID, int numberOfSelectionsToCreate, UserContext uc);
}
