package com.pa.fw.server.dmsupport.dao;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.EntityReference;
import com.pa.fw.server.dao.jpa.spring.AbstractPerspectiveSupportDAO;
import com.pa.fw.server.dao.jpa.spring.JpaUtils;
import com.pa.fw.server.dao.jpa.spring.support.JpaCallback;
import com.pa.fw.server.dao.jpa.spring.support.JpaTemplate;

import java.lang.reflect.Field;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

import org.hibernate.ejb.HibernateEntityManager;
import org.springframework.dao.DataRetrievalFailureException;

/**
 * 
 *
 * @param <T> a concrete BaseDM class
 */
public abstract class BaseDMSupportDaoImpl<T extends BaseDM> extends AbstractPerspectiveSupportDAO<BaseDM> implements DMSupportDao<T> {
	
	/**
	 * In essence we mark this as an abstract class,
	 * with this dummy implementation here.
	 */
	@Override
	protected Class<? extends BaseDM> getManagedClass() {
		return BaseDM.class; //TODO: this class cannot get a findAll(), right?
	}
	
	/**
	 * Resolve an entity reference by finding the referenced entity by is class and id.
	 * @param entityReference
	 * @return null if the entity reference could not be resolved.
	 */
	public T resolveEntityReference(EntityReference<?> entityReference) {
		// The entity name must be a fully qualified class name. An unknown class throws
		// DataRetrievalFailureException instead of returning null.
		try {
			Class<?> clazz = Class.forName(entityReference.getEntityName());
			@SuppressWarnings("unchecked")
			T t = (T) getJpaTemplate().find(clazz, entityReference.getEntityId());
			return t;
		} catch (ClassNotFoundException e) {
			throw new DataRetrievalFailureException("Cant load entity using reference.",e);
		}
	}
	
	/**
	 * Return a list of entity refeerences specifying a property of the given dmClass class.
	 * @param dmClass
	 * @param propertyName
	 * @return A list of Entity References: each is composed by the id of the dm, the dm name and a property value of this dm.
	 */
	public <P> List<EntityReference<P>> getSinglePropertyForDM(Class<?> dmClass, String propertyName) {
		// For class com.x.Foo with property "name" and id field "id", this builds: select new
		// com.pa.fw.common.dm.EntityReference(x.name,'com.x.Foo',x.id) from com.x.Foo x order by
		// x.name. propertyName goes into the query as given.
		Field idField = JpaUtils.getIdField(dmClass);
		StringBuilder sb = new StringBuilder("");
		sb.append("select new ").append(EntityReference.class.getName()).append("(x.");
		sb.append(propertyName).append(",'").append(dmClass.getName());
		sb.append("',x.").append(idField.getName()).append(") from ");
		sb.append(dmClass.getName()).append(" x order by x.").append(propertyName);
		String hql = sb.toString().intern();
		@SuppressWarnings("unchecked")
		List<EntityReference<P>> list = (List<EntityReference<P>>) find(hql);
		return list;
	}
	
	/**
	 * Detach the given dm
	 */
	public void detach(final T dm) {
		// Only instances already in the persistence context are evicted. Others are left alone.
		if (getJpaTemplate().contains(dm)) {
			JpaTemplate template = getJpaTemplate();
			template.execute(new JpaCallback() {

				@Override
				public Object doInJpa(EntityManager em) throws PersistenceException {
					// Requires Hibernate as the JPA provider, otherwise the cast throws
					// ClassCastException.
					HibernateEntityManager hem = (HibernateEntityManager) em;
					hem.getSession().evict(dm);
					return null;
				}
			});
		}
	}
	

	
}
