/*
 * A thin application service that passes each call straight to a DMSupportDao, which is injected
 * through setDmSupportDao and must be set before any other method runs. The UserContext arguments
 * are accepted but never passed on.
 */
package com.pa.fw.server.dmsupport.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.EntityReference;
import com.pa.fw.server.dmsupport.dao.DMSupportDao;
import com.pa.fw.server.facade.BaseApplicationService;

import java.util.List;

public class DMSupportApplicationServiceImpl<T extends BaseDM> extends BaseApplicationService implements
		DMSupportApplicationService<T> {

	/**
	 * Every method uses this field without a null check.
	 */
	private DMSupportDao<T> dmSupportDao;

	@Override
	public T resolveEntityReference(EntityReference<?> entityReference,UserContext userContext) {
		return dmSupportDao.resolveEntityReference(entityReference);
	}

	@Override
	public <P> List<EntityReference<P>> getSinglePropertyForDM(Class<?> dmClass, String propertyName) {
		return dmSupportDao.getSinglePropertyForDM(dmClass, propertyName);
	}

	@Override
	public Long getUniqueId(UserContext userContext) {
		return dmSupportDao.getUniqueId();
	}

	public void setDmSupportDao(DMSupportDao<T> dmSupportDao) {
		this.dmSupportDao = dmSupportDao;
	}

	@Override
	public void detach(T dm) {
		dmSupportDao.detach(dm);
	}
}
