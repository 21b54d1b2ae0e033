/*
 * Extends the cache-backed base DAO with holders for a second database and for the log database
 * DAO. It holds a session factory, a Hibernate template and a callback object for that database,
 * and each is a plain property filled by setter injection. The class runs no queries itself;
 * subclasses and callers reach these objects through the getters. Each one stays null until its
 * setter has been called.
 */
package com.welrizo.esg.server.base.dao;

import com.welrizo.esg.server.log.database.dao.LogDatabaseDAO;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class BaseLogDAOImpl extends BaseDAOImpl implements BaseLogDAO {

	private LogDatabaseDAO logDatabaseDAO;
	/**
	 * The template and the factory are injected separately, and nothing in this class checks that
	 * the template was built on this factory.
	 */
	private SessionFactory outDbSessionFactory;
	private HibernateTemplate outDbHibernateTemplate;
	private DAOHibernateCallBackImpl outDbHibernateCallBack;
	
	
	
	public DAOHibernateCallBackImpl getOutDbHibernateCallBack() {
		return outDbHibernateCallBack;
	}

	public void setOutDbHibernateCallBack(
			DAOHibernateCallBackImpl outDbHibernateCallBack) {
		this.outDbHibernateCallBack = outDbHibernateCallBack;
	}

	/**
	 * @return the outDbSessionFactory
	 */
	public SessionFactory getOutDbSessionFactory() {
		return outDbSessionFactory;
	}

	/**
	 * @param outDbSessionFactory the outDbSessionFactory to set
	 */
	public void setOutDbSessionFactory(SessionFactory outDbSessionFactory) {
		this.outDbSessionFactory = outDbSessionFactory;
	}

	/**
	 * @return the outDbHibernateTemplate
	 */
	public HibernateTemplate getOutDbHibernateTemplate() {
		return outDbHibernateTemplate;
	}

	/**
	 * @param outDbHibernateTemplate the outDbHibernateTemplate to set
	 */
	public void setOutDbHibernateTemplate(
			HibernateTemplate outDbHibernateTemplate) {
		this.outDbHibernateTemplate = outDbHibernateTemplate;
	}

	/**
	 * @return the logDatabaseDAO
	 */
	public LogDatabaseDAO getLogDatabaseDAO() {
		return logDatabaseDAO;
	}

	/**
	 * @param logDatabaseDAO the logDatabaseDAO to set
	 */
	public void setLogDatabaseDAO(LogDatabaseDAO logDatabaseDAO) {
		this.logDatabaseDAO = logDatabaseDAO;
	}
	
}
