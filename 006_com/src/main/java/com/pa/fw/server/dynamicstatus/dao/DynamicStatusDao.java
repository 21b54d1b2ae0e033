/*
 * Declares data access for DynamicStatus on top of the generic DAO type, adding lookup by two
 * string keys, single and bulk saves, paged queries, counting by example, the property
 * configuration map, property updates, bulk delete by id and eviction. Only the two paged query
 * methods declare SQLException, which the application service wraps unchecked.
 */
package com.pa.fw.server.dynamicstatus.dao;

import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperty;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperyType;
import com.pa.fw.common.dynamicstatus.dm.DynamicStatus;
import com.pa.fw.server.dao.DAO;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface DynamicStatusDao extends DAO<DynamicStatus>{

	public DynamicStatus findByKey(String key1, String key2);
	public DynamicStatus save(DynamicStatus dynamicStatus);	
	public void save(Collection<DynamicStatus> dms);	
	public List<Map<String, Object>> findStatuses(String sortBy, Boolean isAsc, long firstResult, long maxResults, List<String> fields) throws SQLException;
	public long countStatusesByExample(DynamicStatus dynamicStatus);

	public List<DynamicStatus> findStatusesByExample(DynamicStatus dynamicStatus, OrderByClause orderByClause,
			long firstResult, int maxResults, List<String> fields)	throws SQLException;
	public Map<String, DynamicProperty> getDynamicPropertiesConfig();
	public void updateProperties(Map<String, String> properties, DynamicProperyType dynamicPropeyTypeValue);
	
	public void deleteAllById(List<Long> ids);	
	public void evict(DynamicStatus dynamicStatus);
}
