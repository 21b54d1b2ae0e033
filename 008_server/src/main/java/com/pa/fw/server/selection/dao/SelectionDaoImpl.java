/*
 * Loads, resolves, stores, deletes and copies Selection records and their selected items through
 * JPA, native SQL and raw JDBC. Resolving groups a selection's non-free-text items by entity class
 * and then by id (reduceEntitiesCount), builds one JPQL id-in query per class (buildQuery), runs
 * it (executeQuery), and writes each fetched row back onto every item holding that id
 * (fillSelectedItems). Optional perspective names per entity class narrow each query to that
 * perspective's properties and can make rows come back as maps. Deletion removes
 * PA_SELECTION_ITEMS rows before their PA_SELECTION rows, and cloning copies both tables under
 * fresh UUIDs.
 */
package com.pa.fw.server.selection.dao;

import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.selection.SelectedItem;
import com.pa.fw.common.selection.Selection;
import com.pa.fw.server.dao.jdbc.JdbcUtils;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAOSupport;
import com.pa.fw.server.dao.jpa.spring.JpaUtils;
import com.pa.fw.server.dao.jpa.spring.support.JpaCallback;
import com.pa.fw.server.dao.jpa.spring.support.JpaTemplate;
import com.pa.fw.server.dm.perspective.PerspectiveDescriptor;
import com.pa.fw.server.dm.perspective.PerspectiveUtils;
import com.pa.fw.server.dm.perspective.PropertyDescriptor;
import com.pa.fw.server.selection.applicationservice.dao.SelectionDao;
import com.pa.util.values.CollectionUtils;
import com.pa.util.values.StringUtils;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.hibernate.engine.SessionImplementor;

public class SelectionDaoImpl extends BaseJpaDAOSupport implements SelectionDao {

	/**
	 * Gathers what resolving one entity class needs: the properties to select, the distinct ids to
	 * fetch, and for each id the selected items that receive the fetched data.
	 */
	static class SelectedItemQueryDescriptor{
		List<PropertyDescriptor> properties;
		Class<?> entityClass;
		Set<String	> ids = new HashSet<String>();
		/**
		 * Keyed by the item's data string; several items with the same data share one list and so
		 * all receive the same loaded object.
		 */
		Map<String,Collection<SelectedItem>> selectedItemsFromThisClass = new HashMap<String, Collection<SelectedItem>>();
		/**
		 * True only when a map result was asked for and a property list exists for the class, so
		 * buildQuery never builds a map query without properties.
		 */
		boolean fetchAsMap = false;
		
		public SelectedItemQueryDescriptor(Class<?> entityClass,List<PropertyDescriptor> properties,boolean fetchAsMap) {
			this.properties = properties;
			this.entityClass=entityClass;
			this.fetchAsMap = fetchAsMap;
		}

		
	}
	
	
	
	/**
	 * @param selection
	 * @param requiredProps
	 * @param asMap
	 * @return a collection containing selectedItem descriptor objects,
	 *  each SelectedItemQueryDescriptor object will hold
	 *  the entity class, the ids from this entity
	 *  ,the properties needed, and all the selected items with this entity
	 */
	protected Collection<SelectedItemQueryDescriptor> reduceEntitiesCount(Selection selection,Map<String,List<PropertyDescriptor>> requiredProps,boolean asMap){
		// Keyed by entity class name, so each class yields one descriptor and later one query,
		// however many items reference it.
		Map<String,SelectedItemQueryDescriptor> result = new HashMap<String, SelectionDaoImpl.SelectedItemQueryDescriptor>(requiredProps.size());
		
		if (selection != null){
			for (SelectedItem si: selection.getSelectedItems()){
				// Free-text items are skipped and get no loaded data.
				if (si.isFreeText()){
					continue;
				}
				String entityName = si.getEntityName().intern();
				SelectedItemQueryDescriptor desc = result.get(entityName);
				if (desc == null){
					try {
						Class<?> entityClass = Class.forName(entityName);
						// When no perspective was given for this class, properties stays null and
						// the descriptor fetches whole entities.
						desc = new SelectedItemQueryDescriptor(entityClass,requiredProps.get(entityName),asMap && requiredProps.get(entityName)!=null);
						result.put(entityName, desc);
					} catch (ClassNotFoundException e) {
						throw new IllegalArgumentException(String.format("There is no such class/entity: %s",entityName));
					}
				}
				// The data string serves as the entity id; the set drops duplicates, so three
				// items with data "7" put a single id into the query.
				desc.ids.add(si.getData());
				Collection<SelectedItem> selectedItemForThisId = desc.selectedItemsFromThisClass.get(si.getData());
				if (selectedItemForThisId==null){
					selectedItemForThisId = new ArrayList<SelectedItem>();
					desc.selectedItemsFromThisClass.put(si.getData(), selectedItemForThisId);
				}
				selectedItemForThisId.add(si);
			}
		}
		
		// A null selection yields an empty collection.
		return result.values();
	}
	
	public Selection resolve(Selection selection,Map<String,String> perspectiveNames,boolean asMap){
		Map<String,List<PropertyDescriptor>> requiredProps = new HashMap<String,List<PropertyDescriptor>>();
		
		// Each entry maps an entity class name to a perspective name; that perspective's property
		// list becomes the columns fetched for the class.
		for(Map.Entry<String,String> entityAndPerspective: perspectiveNames.entrySet()){
			try {
				Class<?> forClass =Class.forName(entityAndPerspective.getKey());
				PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(forClass, entityAndPerspective.getValue());
				String[] props = new String[perspectiveDescriptor.getProperties().size()];
				int t=0;
				for (PropertyDescriptor proprDesc: perspectiveDescriptor.getProperties()){
					props[t++] = proprDesc.getName();
				}
				requiredProps.put(entityAndPerspective.getKey(), perspectiveDescriptor.getProperties());
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException("Can't load class",e);
			}
		}
		
		// Grouping runs after all perspectives are loaded because each descriptor takes its
		// property list from requiredProps.
		Collection<SelectedItemQueryDescriptor> reducedEntities = reduceEntitiesCount(selection,requiredProps,asMap);
		
		fillSelectedItems(reducedEntities);
		
		// The flag is set only after every class has been queried; an exception from any query
		// leaves it unset.
		selection.setResolved(true);
		return selection;
	}
	
	public Selection resolve(Selection selection) {
		// An empty perspective map gives no class any properties, so every item is loaded with its
		// whole entity object.
		return resolve(selection,Collections.EMPTY_MAP,false);
	}
	
	
	private void fillSelectedItems(Collection<SelectedItemQueryDescriptor> reducedEntities){
		StringBuilder query = new StringBuilder();
		
		for (SelectedItemQueryDescriptor qd: reducedEntities){

			// One builder is reused for all classes and is cleared here so queries don't
			// accumulate.
			query.setLength(0);
			Map<String,Object> queryParams = new HashMap<String, Object>();
			query = buildQuery(query, qd, queryParams);
			
			List<Object> fetchedItems = executeQuery(query.toString(), queryParams);
			
			// now set the selected items with the items fetched
			for (Object currFetchedItem: fetchedItems){
				Object currId,currFetchedData;
				// Map rows come from a new Map(...) query, and the id sits under the "id" alias
				// that buildQuery always gives the id column.
				if (currFetchedItem instanceof Map){
					Map<?, ?> m = (Map<?, ?>) currFetchedItem;
					currId = m.get("id");
					currFetchedData = m;
				} else if (qd.properties==null||qd.properties.size()==0){
					Object[] arr = (Object[]) currFetchedItem;
					currId = arr[0];
					currFetchedData = arr[1];
				} else{
					Object[] arr = (Object[]) currFetchedItem;
					currId = arr[0];
					// With properties the id column is stripped off, so a row [5, "a", "b"]
					// becomes the loaded data ["a", "b"].
					currFetchedData = new Object[arr.length-1];
					System.arraycopy(arr, 1, currFetchedData, 0, arr.length-1);
				}
				
				// Ids are turned back into strings to match the keys, so a Long id 5 finds the
				// items whose data is "5"; rows with no matching key are ignored.
				Collection<SelectedItem> selectedItems = qd.selectedItemsFromThisClass.get(""+currId);
				if (selectedItems !=null){
					for (SelectedItem currSelectedItem: selectedItems){
						currSelectedItem.setLoadedData(currFetchedData);
					}
				}
			}
		}
	}
	
	/**
	 * Appends a JPQL query of the form select X.<id> as id, ... from <class> X where X.<id> in
	 * (:idVals) and puts the ids, converted to the id type, into queryParams under idVals. For
	 * example, with id field key, properties name (alias n) and code, in map mode it yields select
	 * new Map( X.key as id,X.name as n,X.code) from <class> X where X.key in (:idVals).
	 */
	protected StringBuilder buildQuery(StringBuilder buffer,SelectedItemQueryDescriptor queryDescriptor,Map<String,Object> queryParams){
		Field idField = JpaUtils.getIdField(queryDescriptor.entityClass);
		String idPropName = idField.getName();
		
		buffer.append("select");
		// when fetching as map, each row is built as a map keyed by the aliases
		if (queryDescriptor.fetchAsMap){
			buffer.append(" new Map(");
		}
		buffer.append(" X.")
		.append(idPropName)
		.append(" as id");
		
		// Selecting the alias X returns the whole entity as the second column; map mode never
		// reaches this branch because fetchAsMap implies a property list.
		if (!queryDescriptor.fetchAsMap 
			&& (queryDescriptor.properties == null || queryDescriptor.properties.size()==0)){
			// no prop descriptors?
			// fetch all
			buffer.append(",X");// refers to the alias as appears below
		} else{
			for (PropertyDescriptor currentPropDesc: queryDescriptor.properties){
				buffer.append(",X.").append(currentPropDesc.getName());
				String propertyAlias = currentPropDesc.getAlias();
				// Properties without an alias get no explicit name here, so in map mode their key
				// is not set by this code.
				if (propertyAlias!=null && propertyAlias.length() > 0){
					buffer.append(" as ").append(propertyAlias);
				}
			}
		}
		
		if (queryDescriptor.fetchAsMap){
			buffer.append(')');
		}
		
		buffer.append(" from ").append(queryDescriptor.entityClass.getName()).append(" X where X.").append(idPropName).append(" in (:idVals)");
		
		Class<?> endityIdClass=null;
		// For BaseDMWithId subclasses the id type comes from JpaUtils.getIdType; otherwise the id
		// field's declared type is used.
		if (BaseDMWithId.class.isAssignableFrom(queryDescriptor.entityClass)){
			// extract id type from the BaseDM generic params
			endityIdClass = JpaUtils.getIdType(queryDescriptor.entityClass);
		} else {
			endityIdClass = idField.getType();
		}

		if (String.class.equals(endityIdClass)){
			queryParams.put("idVals", queryDescriptor.ids);
		} else {
			// Selection data is held as strings, so Long ids are parsed and a non-numeric string
			// makes Long.valueOf throw NumberFormatException; any id type other than Long or
			// String is rejected.
			if (Long.class.equals(endityIdClass)){
				Set<Long> longIds = new HashSet<Long>(queryDescriptor.ids.size());
				for (String currStrId: queryDescriptor.ids){
					longIds.add(Long.valueOf(currStrId));
				}
				queryParams.put("idVals", longIds);
			} else{
				throw new IllegalStateException("The selection supports only Long and String types for ids");
			}
		}
		
		return buffer;
	}
	
	/**
	 * Runs a JPQL query inside the template callback, binding each named parameter through
	 * BaseJpaDAO.setQueryParameter; params may be null.
	 */
	private List<Object> executeQuery(String queryStr,Map<String,Object> params){

		// the fetched list
		List<Object> restulList = getJpaTemplate().executeFind(new JpaCallback<List<Object>>() {
		    public List<Object> doInJpa(EntityManager em) throws PersistenceException {
		    	Query query = em.createQuery(queryStr.toString());
		    	if (params!=null){
		    		for (Map.Entry<String,Object> entry: params.entrySet()){
		    			BaseJpaDAO.setQueryParameter(query, entry.getKey(), entry.getValue());
		    		}
		    	}
		        List<Object> list = query.getResultList();
		        
		        return list;
		    }
		});
		
		return restulList;
	}

	/**
	 * Deletes, by native SQL, every selected-item row in any selection that has the given entity
	 * name and data; the deleted count is only logged.
	 */
	public void removeSelectionItemByEntityNameAndData(String name,String data) {
				JpaTemplate jpaTemplate = getJpaTemplate();
				jpaTemplate.execute(new JpaCallback<Void>() {
						public Void doInJpa(EntityManager em)
								throws PersistenceException {
							Query query = em.createNativeQuery("delete from PA_SELECTION_ITEMS where ENTITY_NAME=? AND selection_data=?");
							query.setParameter(1, name);
							query.setParameter(2, data);
							int updated = query.executeUpdate();
							if (logger.isDebugEnabled()){
								logger.debug(String.format("%d selections where deleted", updated));
							}
							
							return null;
						}
					});
	}
	
	

	/**
	 * Reports whether any selection still holds an item for this entity name and data by fetching
	 * the matching PA_SELECTION_ITEMS rows.
	 */
	public boolean isSelectedItemInUse(final String name,final String data){
		JpaTemplate jpaTemplate = getJpaTemplate();
		List<?> fetchedItems = jpaTemplate.execute(new JpaCallback<List<?>>() {
				public List<?> doInJpa(EntityManager em) throws PersistenceException {
					Query query = em.createNativeQuery("select * from PA_SELECTION_ITEMS where ENTITY_NAME=? AND selection_data=?");
					query.setParameter(1, name);
					query.setParameter(2, data);
					List<?> list = query.getResultList();
					return list;
				}
			});
			
		if(CollectionUtils.hasValue(fetchedItems)) {
			return true;
		}
		
		return false;
	}
	
	
	
	
	
	/**
	 * Plain primary-key lookup; the returned selection is not resolved.
	 */
	public Selection findById(String id){
		JpaTemplate jpaTemplate = getJpaTemplate();
		return jpaTemplate.find(Selection.class, id);
	}

	
	/**
	 * Loads all given selections with one id-in query and resolves each with whole-entity data,
	 * which adds one query per entity class per selection.
	 */
	public Collection<Selection> resolveSelections(Collection<String> selectionIds){
		String query = "select s from Selection s  where s.id in (:ids)";
		Map<String,Object> params = new HashMap<String, Object>(1);
		params.put("ids", selectionIds);
		
		List<Object> selections = executeQuery(query, params);
		
		Collection<Selection> result = new ArrayList<Selection>(selections.size());
		for (Object o1: selections){
			Selection s = (Selection) o1;
			resolve(s);
			result.add(s);
		}
		
		return result;
	}
	
	
	public Selection save(Selection selection) {
		JpaTemplate jpaTemplate = getJpaTemplate();
		
		// The result of the merge is returned rather than the passed selection, so callers should
		// continue with the returned object.
		return jpaTemplate.merge(selection);
	}
	
	public void removeSelectionsByIds(Collection<String> selectionIds) {
		// Converts the collection to an array so the private overload can slice it into chunks.
		removeSelectionsByIds(selectionIds.toArray());
	}
	
	/**
	 * Below JdbcUtils.MAX_OVERALL_PARAMS_ALLOWED ids it deletes within one callback; otherwise it
	 * splits off the first 1799 ids and recurses on both parts, so 4000 ids are handled as 1799
	 * plus 2201, and the second part splits again if it still reaches the limit.
	 */
	private void removeSelectionsByIds(final Object[] selectionIds){
		// large id arrays are deleted in chunks of 1799 ids
		if(selectionIds.length<JdbcUtils.MAX_OVERALL_PARAMS_ALLOWED){ 
			//validate that the array contains items
			if ( !CollectionUtils.hasValue(selectionIds) ) {
				if(logger.isDebugEnabled()){
					logger.debug("removeSelectionById() - there are no selection ids to delete");
				}
				return;
			}
			
			// Both deletes run in one callback, items first, so no PA_SELECTION_ITEMS row is left
			// referencing a removed PA_SELECTION row.
			JpaTemplate jpaTemplate = getJpaTemplate();
			jpaTemplate.execute(new JpaCallback<Void>() {
					public Void doInJpa(EntityManager em)	throws PersistenceException {
						// delete the selected items first
						StringBuilder initialQueryStr = new StringBuilder("delete from PA_SELECTION_ITEMS where ");
						
						// createInClause appends the SELECTION_ID condition to the builder and
						// returns the values to bind.
						Object[] valuesWithoutNulls = JdbcUtils.createInClause(initialQueryStr
														, "SELECTION_ID"
														, selectionIds);
						
						Query query = em.createNativeQuery(initialQueryStr.toString());
						
						// set values - same code for both
						int initialParamsValuesNumber = 1;
						if (CollectionUtils.hasValue(valuesWithoutNulls)){
							// The position counter advances for every entry, null or not, so each
							// value keeps the placeholder index that matches its place in the
							// returned array.
							for (Object id : valuesWithoutNulls) {
								if (id != null) {
									query.setParameter(initialParamsValuesNumber, id);
								}
								initialParamsValuesNumber++;
							}
						}
						int updatedSelectedItems = query.executeUpdate();
						
						if (logger.isDebugEnabled()){
							logger.debug("removeSelectionsByIds() - "+updatedSelectedItems+" items removed from PA_SELECTION_ITEMS");
						}
						
						// now delete the selection element
						initialQueryStr = new StringBuilder("delete from PA_SELECTION where ");
						
						// The same ids are bound again, this time against PA_SELECTION.ID.
						valuesWithoutNulls = JdbcUtils.createInClause(initialQueryStr, "ID", selectionIds);
						
						query = em.createNativeQuery(initialQueryStr.toString());
						
						// set values - same code for both
						initialParamsValuesNumber = 1;
						if (CollectionUtils.hasValue(valuesWithoutNulls)){
							for (Object id : valuesWithoutNulls) {
								if (id != null) {
									query.setParameter(initialParamsValuesNumber, id);
								}
								initialParamsValuesNumber++;
							}
						}
						updatedSelectedItems = query.executeUpdate();
						
						if (logger.isDebugEnabled()){
							logger.debug("removeSelectionsByIds() - "+updatedSelectedItems+" items removed from PA_SELECTION");
						}
						return null;}});
		}
		else{
			Object[] firstChunk=Arrays.copyOfRange(selectionIds, 0, 1799); 
			removeSelectionsByIds(firstChunk);
			removeSelectionsByIds(Arrays.copyOfRange(selectionIds, 1799, selectionIds.length));
		}
		
	}

	
	@SuppressWarnings("rawtypes")
	public Set<String> cloneSelectionOnDB(final String sourceSelectionID,int numberOfSelectionsToCreate){
		// A null or empty source id creates nothing and returns an empty set.
		if (!StringUtils.hasValue(sourceSelectionID)) {
			return Collections.emptySet();
		}
		JpaTemplate jpaTemplate = getJpaTemplate();
		// Flushing first writes pending changes to the database, so the JDBC copy below sees the
		// current source rows.
		jpaTemplate.flush();
		Set<String> selectionIds = (Set<String>) jpaTemplate.execute(new JpaCallback() {
					public Object doInJpa(EntityManager em)	throws PersistenceException {
						// The JDBC statements run on the Hibernate session's own connection, so
						// they share its transaction.
						SessionImplementor session = em.unwrap(SessionImplementor.class);
					    Connection conn = session.connection();
						
						// Copies the source selection row under a new id; a source id with no row
						// inserts nothing, yet its new ids are still returned.
						String sql1="insert into PA_SELECTION select ?, s.IS_ALL_SELECTED from PA_SELECTION s where s.ID=?";
						// Copies every item of the source selection under the new selection id,
						// keeping all other columns.
						String sql2="insert into PA_SELECTION_ITEMS select ?, a.ENTITY_NAME, a.ALT_NAME, a.IS_FREE_TEXT, a.SELECTION_DATA, a.SELECTION_TYPE from PA_SELECTION_ITEMS a where a.SELECTION_ID=?";
						String nextSelectionId; 
						try(PreparedStatement ps1=conn.prepareStatement(sql1);PreparedStatement ps2=conn.prepareStatement(sql2)){
							
						    Set<String> selectionIds=new HashSet<>(numberOfSelectionsToCreate);	
						    
						    nextSelectionId=null;
				            // All selection rows are batched and executed before any item row, so
				            // a count of 3 gives three PA_SELECTION inserts and then one item copy
				            // per new id.
				            for(int i=0;i<numberOfSelectionsToCreate;i++){
				                nextSelectionId=UUID.randomUUID().toString();   
				                selectionIds.add(nextSelectionId);              
				    		    ps1.setString(1,nextSelectionId);
				    		    ps1.setString(2,sourceSelectionID);
							    // Add it to the batch
				    		    ps1.addBatch();
				            }
				    		
				    		//execute the preparedStatement
				            ps1.executeBatch();
				            
				            for(String selectionNewId:selectionIds){
				    		    ps2.setString(1,selectionNewId);
				    		    ps2.setString(2,sourceSelectionID);
							    // Add it to the batch
				    		    ps2.addBatch();
				            }
				    		
				    		//execute the preparedStatement
				            ps2.executeBatch();
						    // The returned set holds exactly the new UUIDs; a count of zero yields
						    // an empty set.
						    return selectionIds;
							} catch (SQLException e) {
								// SQL failures are logged and rethrown as PersistenceException.
								logger.error("cloneSelectionOnDB() - Failed to execute batch update",e);
								throw new PersistenceException("Failed to execute batch update", e);
							}
					}
				});
		
		return selectionIds;
	}	

}
