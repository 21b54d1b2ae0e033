/*
 * Declares the service for counting, querying, saving and deleting DynamicStatus records, matched
 * against an example object or grouped into maps. It also looks up the dynamic property
 * configuration keyed by name.
 */
package com.pa.fw.common.sites.facade.dynamicstatus;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperty;
import com.pa.fw.common.dynamicstatus.dm.DynamicStatus;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.List;
import java.util.Map;

@Facade
public interface DynamicStatusFacade {
    long countStatusesByExample(DynamicStatus example, UserContext userContext);

    /**
     * Pages results with a starting offset and a maximum count, and can limit which fields are
     * loaded.
     */
    List<DynamicStatus> findStatusesByExample(DynamicStatus example, OrderByClause orderBy, long first, int max, List<String> fieldsToFetch, UserContext userContext);

    long countStatuses(UserContext userContext);

    /**
     * Returns rows as maps grouped on the given fields and sorted by one field in the given
     * direction.
     */
    List<Map<String,Object>> findStatuses(String sortBy, Boolean ascending, long first, long max, List<String> fieldsToGroupOn, UserContext userContext);

    Map<String, DynamicProperty> getDynamicPropertiesConfig(UserContext userContext);

    DynamicStatus findByKey(String dynamicPropertyName, String value, UserContext userContext);

    DynamicStatus findById(Long id, UserContext userContext);

    DynamicStatus save(DynamicStatus dynamicStatus, UserContext userContext);

    void delete(List<Long> idList, UserContext userContext);

    void deleteAllById(List<Long> idList, UserContext userContext);
}
