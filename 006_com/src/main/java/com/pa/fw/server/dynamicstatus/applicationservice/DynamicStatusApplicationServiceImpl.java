/*
 * Implements the dynamic status service by passing each call to an injected DynamicStatusDao; the
 * UserContext argument is accepted but not used. Transactions come from the interface annotations,
 * and the two query methods turn the DAO's checked SQLException into an unchecked RuntimeException
 * after logging it.
 */
package com.pa.fw.server.dynamicstatus.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperty;
import com.pa.fw.common.dynamicstatus.dm.DynamicStatus;
import com.pa.fw.server.dynamicstatus.dao.DynamicStatusDao;
import com.pa.fw.server.facade.BaseApplicationService;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DynamicStatusApplicationServiceImpl extends BaseApplicationService implements
		DynamicStatusApplicationService {
	/**
	 * Starts as null and is set through setDynamicStatusDao, so every method below fails with
	 * NullPointerException if it runs before the setter.
	 */
	private DynamicStatusDao dynamicStatusDao;
	public DynamicStatusDao getDynamicStatusDao() {
		return dynamicStatusDao;
	}
	public void setDynamicStatusDao(DynamicStatusDao dynamicStatusDao) {
		this.dynamicStatusDao = dynamicStatusDao;
	}
	@Override
	public void delete(List<Long> ids, UserContext userContext) {			
		// Each id is loaded with findById and then deleted, so n ids cost n lookups and n delete
		// calls; a null list throws NullPointerException from the loop.
		for (Long id : ids) {
			DynamicStatus dynamicStatus = findById(id, userContext);
			getDynamicStatusDao().delete(dynamicStatus);
		}
	}
	@Override
	public void deleteAllById(List<Long> ids, UserContext userContext) {
		// Unlike delete, a null or empty list is tolerated and only logged at info level, and a
		// non-empty list goes to the DAO in one call.
		if (ids != null && !ids.isEmpty()){ 
			getDynamicStatusDao().deleteAllById(ids);
		}else{
			logger.info("deleteAllById - ids list to delete is empty");
		}
	}
	@Override
	public DynamicStatus findById(Long id, UserContext userContext) {
		// Looks up by primary key; what is returned for an id with no row depends on the DAO.
		return getDynamicStatusDao().findByPK(id);
	}
	@Override
	public DynamicStatus findByKey(String key1,  String key2, UserContext userContext) {
		return getDynamicStatusDao().findByKey(key1, key2);
	}
	@Override
	public DynamicStatus save(DynamicStatus e, UserContext userContext) {		
		return getDynamicStatusDao().save(e);
	}
	@Override
	public void save(Collection<DynamicStatus> dms, UserContext userContext) {
		getDynamicStatusDao().save(dms);
	}
	@Override
	public long countStatuses(UserContext userContext) {
		return getDynamicStatusDao().getCount();
	}
	@Override
	public List<Map<String, Object>> findStatuses(String sortBy, Boolean isAscending,  long firstResult, long maxResults,
			List<String> fields, UserContext userContext) {
		List<Map<String, Object>> list = null;
		// The SQLException is logged and rethrown unchecked, so on failure the caller receives
		// an exception instead of a list.
		try {
			list = getDynamicStatusDao().findStatuses(sortBy, isAscending, firstResult, maxResults, fields);
		} catch (SQLException e) {
			logger.error("Failed findStatuses", e);
			throw new RuntimeException("Failed findStatuses", e);
		}
		return list;
	}
	
	@Override
	public Map<String, DynamicProperty> getDynamicPropertiesConfig(UserContext userContext) {
		return getDynamicStatusDao().getDynamicPropertiesConfig();
	}
	@Override
	public long countStatusesByExample(DynamicStatus dynamicStatus, UserContext userContext) {
		return getDynamicStatusDao().countStatusesByExample(dynamicStatus);
	}
	@Override
	public List<DynamicStatus> findStatusesByExample(DynamicStatus dynamicStatus, OrderByClause orderByClause,
			long firstResult, int maxResults, List<String> fields, UserContext userContext) {
		List<DynamicStatus> list = null;
		// On SQLException this throws unchecked, the same way findStatuses does.
		try {
			list = getDynamicStatusDao().findStatusesByExample(dynamicStatus, orderByClause, firstResult, maxResults, fields);
		} catch (SQLException e) {
			logger.error("Failed findStatuses", e);
			throw new RuntimeException("Failed findStatusesByExample", e);
		}
		return list;
	}


}
