package com.welrizo.esg.server.base.dao;

/**
 * Rollback and commit hooks. BaseDAOImpl rejects commit.
 */
public interface BaseDAO {

	/**
	 * For rolling back the changes.
	 * 
	 */
	void revert();

	/**
	 * For committing the changes.
	 */
	void commit();

}
