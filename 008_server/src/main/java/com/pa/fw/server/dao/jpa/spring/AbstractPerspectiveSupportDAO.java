/*
 * Adds perspective queries to a JPA DAO: each one projects the managed entity into a view class
 * instead of loading whole entities. Every finder looks up the named PerspectiveDescriptor for the
 * managed class and builds "SELECT new View(x.p1, x.p2 AS a) FROM Entity as x". It then appends a
 * WHERE clause from a query-by-example object when one is given, followed by an ORDER BY clause
 * when one is given, and runs the result through the inherited find overloads. remove runs inside
 * a JpaTemplate callback and compares the caller's version with the stored one before deleting.
 */
package com.pa.fw.server.dao.jpa.spring;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.OptimisticLocking;
import com.pa.fw.common.dm.perspective.VersionedPerspective;
import com.pa.fw.common.dm.qbe.QueryExample;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.server.dao.PerspectiveSupportDAO;
import com.pa.fw.server.dao.jpa.spring.support.JpaCallback;
import com.pa.fw.server.dao.jpa.spring.support.JpaTemplate;
import com.pa.fw.server.dm.perspective.PerspectiveDescriptor;
import com.pa.fw.server.dm.perspective.PerspectiveUtils;
import com.pa.fw.server.dm.perspective.PropertyDescriptor;
import com.pa.fw.server.qbe.QbeUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

public abstract class AbstractPerspectiveSupportDAO<T extends BaseDM> extends BaseJpaDAO<T> 
	implements PerspectiveSupportDAO<T> {
	public AbstractPerspectiveSupportDAO() {
	}
	
	public AbstractPerspectiveSupportDAO(Class<? extends T> managedClass) {
		super(managedClass);
	}
	
	@Override
	public Collection<?> findAllAsPrespective(String perspectiveName) {
		// The descriptor is looked up by the managed class and the perspective name. It supplies
		// both the view class and the ordered list of properties to project.
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), perspectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
		//list all instances
		String sql = builder.toString().intern();
		if(logger.isDebugEnabled()){
			logger.debug("Generated SQL is: " + sql);
		}
		// This runs the inherited find with no parameters, since this query has no WHERE clause.
		return find( sql);		
	}

	
	/**Builds HQL select clause for perspective */
	protected StringBuilder buildSelectClauseFromPerspectiveDescriptor(PerspectiveDescriptor desc, String entityIdentification, String entityName) {
		// A Map view class is written as the bare word Map, so the query asks for a map result.
		// Any other class is written by its fully qualified name so the constructor expression can
		// resolve it.
		Class<?> viewClass = desc.getViewClass();		
		String viewClassname;
		
		if(viewClass != Map.class) {
			viewClassname = viewClass.getName();
		} else {
			viewClassname = "Map";
		}
		
		 //create select clause
	    StringBuilder builder = new StringBuilder("SELECT new ").append(viewClassname).append('(');
	    // This flag puts commas between properties but never before the first one. For example,
	    // properties name and code (alias c) with identifier x, view com.a.V and entity com.a.Foo
	    // give "SELECT new com.a.V(x.name,x.code AS c) FROM com.a.Foo as x".
	    boolean first = true;
	    for(PropertyDescriptor propertyDesc : desc.getProperties()) {
	    	if(first) {
	    		first = false;
	    	} else {
	    		builder.append(',');
	    	}//if
	    	
	    	builder.append(entityIdentification).append('.');
	    	builder.append(propertyDesc.getName());
	    	
	    	String alias = propertyDesc.getAlias();
	    	// An alias is added only when it is non-null and non-empty. Without one, the property
	    	// is projected under its plain path.
	    	if(alias != null && alias.length()>0) {
	    		builder.append(" AS ").append(alias);
	    	}//if
	    	
	    }//for
	    
	    builder.append(") FROM ").append(entityName).append(" as ").append(entityIdentification);
		return builder;
	}
	
	/**Builds HQL select clause for perspective */
	protected StringBuilder buildSelectClauseFromPerspectiveDescriptor(PerspectiveDescriptor desc, String entityIdentification) {
		// This overload names the entity by its fully qualified class name in the FROM clause.
		return buildSelectClauseFromPerspectiveDescriptor(desc, entityIdentification, 
			getManagedClass().getName());
	}

	//findAllByPerspective is very similar to findAllAsPrespective and can be merged later
	@Override
	public Collection<?> findAllByPerspective(String perspectiveName,
			OrderByClause orderByClause) {
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), perspectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
		//add order by if any
		if(orderByClause != null){
			// This sets the ORDER BY clause on the passed-in object so it refers to the same "x"
			// alias as the select list. The caller's OrderByClause is changed by this call.
			orderByClause.setEntityIdVar(getEntityName(), "x");
			builder.append(' ').append(orderByClause.buildClause());
		}//if
		//list all instances
		String sql = builder.toString().intern();
		if(logger.isDebugEnabled()){
			logger.debug("Generated SQL is: " + sql);
		}
		return find( sql);
	}
	
	@Override
	public Collection<?> findAllByPerspective(String perspectiveName,
			OrderByClause orderByClause, long firstResult, int maxResults) {
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), perspectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
		//add order by if any
		if(null != orderByClause){
			orderByClause.setEntityIdVar(getEntityName(), "x");
			builder.append(' ').append(orderByClause.buildClause());
		}//if
		//list all instances
		String sql = builder.toString().intern();
		if(logger.isDebugEnabled()){
			logger.debug("Generated SQL is: " + sql);
		}
		// Paging is done by the inherited find overload, which takes the first row index and the
		// maximum number of rows.
		return find( sql, firstResult, maxResults);
	}

	@Override
	public void remove(final VersionedPerspective perspectiveObject) {
		// The JpaTemplate supplies the EntityManager that the callback works with.
		JpaTemplate jpaTemplate = getJpaTemplate();
		jpaTemplate.execute(new JpaCallback() {
			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException {
				@SuppressWarnings("unchecked")
				Class<?> clazz = getManagedClass();
				
				// getReference can hand back a proxy without loading the row. The row is read once
				// the version getter below is called.
				Object entity = em.getReference(clazz, perspectiveObject.getId());
				
				if(entity instanceof OptimisticLocking) {
					OptimisticLocking versionedEntity = (OptimisticLocking) entity;
					// The versions are compared with equals. A mismatch throws
					// OptimisticLockException before em.remove, so the row is left in place.
					// Entities that do not implement OptimisticLocking are removed without this
					// check.
					if(!versionedEntity.getVersion().equals(perspectiveObject.getVersion())) {
						throw new OptimisticLockException("Current version is "+versionedEntity.getVersion()+" expected version is "+perspectiveObject.getVersion());
					}
				}//if
				
    	 		em.remove(entity);
    	 		return null;
			}
		 });
	}

	@Override
	public Collection<?> findAsPrespectiveWithExample(String prespectiveName, T example) {
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), prespectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
		
		//add where clause
		Map<String,Object> params = new HashMap<String, Object>();
		// QbeUtils appends the WHERE clause to the builder and fills params with the values bound
		// to its named parameters, all under the same "x" alias. The cast requires the example to
		// implement QueryExample, otherwise it fails with ClassCastException.
		QbeUtils.toWhereClause(builder, (QueryExample) example, params, "x");
		
		// This runs the inherited find overload that binds the parameters collected above.
		return find(builder.toString(), params);
	}

	@Override
	public Collection<?> findByPerspectiveWithExample(String perspectiveName, T example,
			long firstResult, int maxResults) {
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), perspectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
		
		//add where clause
		Map<String,Object> params = new HashMap<String, Object>();
		QbeUtils.toWhereClause(builder, (QueryExample) example, params, "x");
		
		return find(builder.toString(), params, firstResult, maxResults);
	}

	@Override
	public Collection<?> findByPerspectiveWithExample(String perspectiveName, T example,
			OrderByClause orderByClause, long firstResult, int maxResults) {
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), perspectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
	
		//add where clause
		Map<String,Object> params = new HashMap<String, Object>();
		QbeUtils.toWhereClause(builder, (QueryExample) example, params, "x");
		
		//add order by if any
		if(null != orderByClause){
			orderByClause.setEntityIdVar(getEntityName(), "x");
			builder.append(' ').append(orderByClause.buildClause());
		}//if
		
		return find(builder.toString(), params, firstResult, maxResults);
	}

	@Override
	public Collection<?> findByPerspectiveWithExample(String perspectiveName, T example,
			OrderByClause orderByClause) {
		PerspectiveDescriptor perspectiveDescriptor = PerspectiveUtils.getDescriptor(getManagedClass(), perspectiveName);
		//build query
		StringBuilder builder = buildSelectClauseFromPerspectiveDescriptor(perspectiveDescriptor, "x");
		//add where clause
		Map<String,Object> params = new HashMap<String, Object>();
		QbeUtils.toWhereClause(builder, (QueryExample) example, params, "x");
		
		//add order by if any
		if(null != orderByClause){
			orderByClause.setEntityIdVar(getEntityName(), "x");
			builder.append(' ').append(orderByClause.buildClause());
		}//if
		
		return find(builder.toString(), params);
	}

}
