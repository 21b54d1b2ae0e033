/*
 * Declares the service contract for dynamic status records: counts, paged queries, lookup by id or
 * by a pair of strings, the property configuration map, saves and deletes, each taking a
 * UserContext. The type-level @Transactional(readOnly = true) makes every method run in a
 * read-only Spring transaction unless the method declares its own settings.
 */
package com.pa.fw.server.dynamicstatus.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperty;
import com.pa.fw.common.dynamicstatus.dm.DynamicStatus;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface DynamicStatusApplicationService {
	public long countStatusesByExample(DynamicStatus dynamicStatus, UserContext userContext);
	public List<DynamicStatus> findStatusesByExample(DynamicStatus dynamicStatus, OrderByClause orderByClause,
			long firstResult, int maxResults, List<String> fields, UserContext userContext);
	public long countStatuses(UserContext userContext);
	public List<Map<String, Object>> findStatuses(String sortBy, Boolean isAscending, long firstResult, long maxResults, List<String> fields,
			UserContext userContext);
	public Map<String, DynamicProperty> getDynamicPropertiesConfig(UserContext userContext);
	public DynamicStatus findByKey(String host, String counterId,UserContext userContext);
	public DynamicStatus findById(Long id,UserContext userContext);
	/**
	 * The write methods override the read-only default and roll back on any Throwable, including
	 * checked exceptions, which Spring by default would let commit.
	 */
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public DynamicStatus save(DynamicStatus e,UserContext userContext);
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void save(Collection<DynamicStatus> dms, UserContext userContext);
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void delete(List<Long> ids, UserContext userContext);
	@Transactional(readOnly = false, rollbackFor = Throwable.class)
	public void deleteAllById(List<Long> ids, UserContext userContext);

}
