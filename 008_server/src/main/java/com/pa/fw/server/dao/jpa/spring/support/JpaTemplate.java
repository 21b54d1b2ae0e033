package com.pa.fw.server.dao.jpa.spring.support;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceException;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;

/**
 * The JPA operations of the DAOs: Spring's template, taking this package's callbacks.
 * Each callback runs with the transaction's EntityManager, or with a new one closed after the call.
 */
@Deprecated
public class JpaTemplate extends org.springframework.orm.jpa.JpaTemplate implements JpaOperations {

	public JpaTemplate(EntityManagerFactory emf) {
		super(emf);
	}

	@Override
	public <T> T execute(final JpaCallback<T> action) throws DataAccessException {
		return super.execute(new org.springframework.orm.jpa.JpaCallback<T>() {
			@Override
			public T doInJpa(EntityManager em) throws PersistenceException {
				return action.doInJpa(em);
			}
		});
	}

	@Override
	@SuppressWarnings("rawtypes")
	public List executeFind(JpaCallback<?> action) throws DataAccessException {
		Object result = execute(action);
		if (result != null && !(result instanceof List)) {
			throw new InvalidDataAccessApiUsageException("Result object returned from JpaCallback isn't a List: [" + result + "]");
		}
		return (List) result;
	}
}
