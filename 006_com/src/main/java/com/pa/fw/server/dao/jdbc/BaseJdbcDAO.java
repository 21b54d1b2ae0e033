package com.pa.fw.server.dao.jdbc;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * This class should be the top class for all jdbc daos.
 * 
 * @see JdbcDaoSupport
 */

public abstract class BaseJdbcDAO extends JdbcDaoSupport {

}
