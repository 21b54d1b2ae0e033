package com.pa.fw.server.dmsupport.dao;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.server.dao.jpa.spring.support.JpaTemplate;

import java.util.UUID;

/**
 * Implementation of the DB dialect-specific methods of a {@link DMSupportDao}.
 * For SQLServer.
 *
 */
public class SQLServerDMSupportDaoImpl<T extends BaseDM> extends BaseDMSupportDaoImpl<T> {
	
	/**
	 * Both public id methods share the same persist-and-remove path.
	 */
	public Long getUniqueId() {
		return generateIdUsingHibernate();
	}
	
	/**
	 * Figures out an id using Hibernate capabilities, regardless of the implementation underneath.
	 * @return a new unique id.
	 */
	public Long getHibernateUniqueId() {
		return generateIdUsingHibernate();
	}
	
	/**
	 * Figures out an id using Hibernate capabilities, regardless of the implementation underneath:
	 * persists a fake DM to obtain its generated id, then removes it.
	 * @return a new unique id.
	 */
	private Long generateIdUsingHibernate() {
		// A random UUID fills the required non-empty column.
		FakeDMForSequenceAccess dm = new FakeDMForSequenceAccess(UUID.randomUUID().toString());
		JpaTemplate jpaTemplate = getJpaTemplate();
		jpaTemplate.persist(dm);

		// The id must already be assigned by persist, because the entity is removed right after.
		Long generatedId = dm.getId();
		jpaTemplate.remove(dm);

		return generatedId;
	}
}
