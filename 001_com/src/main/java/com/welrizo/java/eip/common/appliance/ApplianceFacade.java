/*
 * Declares the appliance service operations: lookup by id, paged search and count by example,
 * create and update with selected admin ids, delete, and reads of a cluster id and token; each
 * appliance operation takes a UserContext.
 */
package com.welrizo.java.eip.common.appliance;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.List;

@Facade
public interface ApplianceFacade {
	public Appliance findApplianceById(Long id, UserContext uc);

	public List<Appliance> findAppliancesByExample(Appliance appliance, OrderByClause orderByClause, long offset, int limit, UserContext uc);

	public long countAllAppliancesByExample(Appliance appliance, UserContext uc);

	public Appliance createAppliance(Appliance appliance, Long[] selectedAdminsIds, UserContext uc);

	public Appliance updateAppliance(Appliance appliance, Long[] selectedAdminsIds, UserContext uc);

	public void deleteAppliance(Appliance appliance, UserContext uc);

        public String getClusterId();
        
        public String getClusterToken();

}
