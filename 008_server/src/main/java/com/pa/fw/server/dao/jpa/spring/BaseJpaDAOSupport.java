/*
 * Holds a JpaTemplate built from the EntityManagerFactory that is injected through
 * setEntityManagerFactory, along with a logger created per subclass.
 */
package com.pa.fw.server.dao.jpa.spring;

import com.pa.fw.server.dao.jpa.spring.support.JpaTemplate;

import javax.annotation.Resource;
import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;

public class BaseJpaDAOSupport {
    protected final Logger logger = Logger.getLogger(getClass());
    
    private JpaTemplate jpaTemplate;
    
	@Resource
    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory){
		// Each injection replaces the template, and getJpaTemplate returns null until this has
		// run.
		jpaTemplate = new JpaTemplate(entityManagerFactory);
    }	
	
	protected JpaTemplate getJpaTemplate() {
    	return jpaTemplate;
    }
}
