/*
 * Declares paged lookups of ApplianceToAdminSsoGrant records from either side, the appliances one
 * admin is granted or the admins granted one appliance, each with ordering, offset, limit and a
 * UserContext.
 */
package com.welrizo.java.eip.common.appliance;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.sorting.OrderingType;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.java.eip.common.admins.EipAdmin;

import java.util.List;

@Facade
public interface ApplianceToAdminSsoGrantFacade {
	public List<ApplianceToAdminSsoGrant> getAllAppliancesAdminIsGrantedTo(EipAdmin applianceAdmin,OrderingType orderingType,long offset, int limit, UserContext uc);

	public List<ApplianceToAdminSsoGrant> getAllAdminsGrantedToAppliance( Appliance appliance,OrderingType orderingType,long offset, int limit, UserContext uc);

	
}
