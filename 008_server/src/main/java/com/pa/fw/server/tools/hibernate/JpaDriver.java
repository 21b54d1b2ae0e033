package com.pa.fw.server.tools.hibernate;

import com.pa.fw.server.dao.jpa.spring.JpaUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * Holds one EntityManager at a time over a factory built from a named persistence unit. The data
 * source lives in an in-memory JNDI context.
 */
public class JpaDriver {
	
	private EntityManager entityManager;
	/**
	 * Static, so every JpaDriver binds into the same builder: its own, or the one already active.
	 */
	private static SimpleNamingContextBuilder jndiNamingContextBuilder = new SimpleNamingContextBuilder();
	private final EntityManagerFactory emf;

	protected JpaDriver(String        url,
						String        username,
						String        password,
						String        driverClassName,
						String        jpaContext,
						String        dsJndiBindingName) throws Exception {

		super();
 
		// Activate the binding context
		if (SimpleNamingContextBuilder.getCurrentContextBuilder() == null){
			// no binding context so create one
			jndiNamingContextBuilder.activate();
		}else{
			// There are existing bindings so clobber them!
			jndiNamingContextBuilder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		}

		// Should now set up a data source object.
		DriverManagerDataSource ds = new DriverManagerDataSource(
					url,
					username,
					password);
	
		ds.setDriverClassName(driverClassName);
	
		// Bound before the factory is created, so a persistence unit that names this JNDI location
		// finds the data source.
		jndiNamingContextBuilder.bind(dsJndiBindingName, ds);
	

		// Try connecting now.
		this.emf = Persistence.createEntityManagerFactory(jpaContext);
		// Exceptions from here or from the factory propagate, and JpaConsole then shows the login
		// dialog again.
		this.entityManager = this.emf.createEntityManager();
    }


	/**
	 * Executes a JPQL query against the connected database.
	 */
	public List<?> find(String query){
		return entityManager.createQuery(query).getResultList();
	}

	/**
	 * Loads a single object.
	 * 
	 * @param entityName
	 * @param id
	 * @throws Exception 
	 */
	public Object load(String entityName, String id) throws Exception {

		Class<?> clazz = Class.forName(entityName);
		Field idField = JpaUtils.getIdField(clazz);
		
		// The id field's type needs a public String constructor; for example, Long builds 42 from
		// "42". Otherwise this throws NoSuchMethodException.
		Constructor<?> ctor =	idField.getType().getConstructor(String.class);
		Object actualId = ctor.newInstance(id);
		
		// Returns null when no entity has that id.
		return entityManager.find(clazz, actualId);
		
	}


	
	/**
	 * Closes the current entity manager and opens a new one.
	 */
	public void reset(){
		// Drops the persistence context, so later queries reload from the database instead of
		// returning cached entities.
		entityManager.close();
		entityManager = this.emf.createEntityManager();
	}
	
	/**
	 * Closes the entity manager and its factory.
	 */
	public void close(){
		entityManager.close();
		this.emf.close();
	}
}
