/*
 * Declares a facade, typed to one BaseDM subtype, for resolving an EntityReference within a
 * UserContext, listing references for one named property of a DM class, and obtaining unique ids.
 */
package com.pa.fw.common.dmsupport.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.EntityReference;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.List;

@Facade
public interface DMSupportFacade<T extends BaseDM> {
	T resolveEntityReference(EntityReference<?> entityReference, UserContext userContext);

	<P> List<EntityReference<P>> getSinglePropertyForDM(Class<?> dmClass, String propertyName);
	
	/**
	 * Return a unique Id.
	 */
	public Long getUniqueId(UserContext userContext);
	
}
