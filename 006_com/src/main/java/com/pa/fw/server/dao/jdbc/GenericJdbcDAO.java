/*
 * Builds simple INSERT, SELECT and DELETE statements from a table name and a map of column names
 * to values. Each column becomes a named parameter such as :status, which
 * NamedParameterJdbcTemplate binds from that same map; the table name, column names and order-by
 * text go into the SQL as given. The batch inserts take ready SQL instead.
 * setNamedParameterJdbcTemplate must be called before any of these methods, as each one calls the
 * template.
 */
package com.pa.fw.server.dao.jdbc;

import com.pa.fw.common.dm.BaseDM;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;

/**
 * 
 * A simple generic jdbc dao class with some generic dao methods implementation, like insert and find. This class
 * extends the <code> BaseJdbcDAO </code>.
 */
public abstract class GenericJdbcDAO<T extends BaseDM> extends BaseJdbcDAO {
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	private static Logger logger = Logger.getLogger(GenericJdbcDAO.class);
	/**
	 * The %s slots are filled by String.format: first the table name, then a column list or a
	 * where clause.
	 */
	private static final String deleteQuery = "DELETE FROM %s WHERE %s";
	private static final String insertQuery = "INSERT INTO %s (%s) VALUES (%s)";
	private static final String selectQuery = "SELECT * FROM %s WHERE %s";

	protected int insert(String tableName, Map<String, ?> paramMap) {
		int result = -1;
		StringBuilder sbColumnNames = new StringBuilder();
		StringBuilder sbValues = new StringBuilder();
		String delemater = "";
		// Both lists come from one loop over the entries, so columns and parameters line up;
		// example: {id=1, name=x} on table T gives INSERT INTO T (id, name) VALUES (:id, :name).
		for (Map.Entry<String, ?> mapEntry : paramMap.entrySet()) {
			sbColumnNames.append(delemater).append(mapEntry.getKey());
			sbValues.append(delemater).append(":").append(mapEntry.getKey());
			delemater = ", ";
		}
		String sqlQuery = String.format(insertQuery, tableName, sbColumnNames
				.toString(), sbValues.toString());

		
		// Returns the number of rows affected as reported by the template.
		result = namedParameterJdbcTemplate.update(sqlQuery, paramMap);
		return result;
	}

	protected int[] insertBatch(String sqlQuery, Collection<T> params) {
		logger.trace("insertBatch for object: " + sqlQuery);
		int[] result = null;
		// Each element becomes its own parameter source, whose named parameters are read from that
		// object's properties; the result holds one update count per element.
		SqlParameterSource[] sqlParameterSource = SqlParameterSourceUtils
				.createBatch(params.toArray());
		result = namedParameterJdbcTemplate.batchUpdate(sqlQuery,
				sqlParameterSource);
		return result;
	}

	protected int[] insertBatch(String sqlQuery,
			SqlParameterSource[] sqlParameterSource) {
		logger.trace("insertBatch for sqlParameterSource: " + sqlQuery);
		int[] result = null;
		result = namedParameterJdbcTemplate.batchUpdate(sqlQuery,
				sqlParameterSource);
		return result;
	}

	protected Collection<T> find(String tableName, Map<String, ?> paramMap,
			String orderBy, RowMapper<T> rowMapper) {
		List<T> result = null;

		StringBuilder sb = new StringBuilder();
		// Example: {status=[A, B]} on table T with orderBy "id" gives SELECT * FROM T WHERE status
		// IN (:status) ORDER BY id, and the template expands the collection into one placeholder
		// per element.
		getWhereClause(paramMap, sb);
		// A null orderBy adds no ORDER BY clause, so rows come back in whatever order the database
		// returns them.
		if (null != orderBy) {
			sb.append(" ORDER BY ").append(orderBy);
		}
		String sqlQuery = String.format(selectQuery, tableName, sb.toString());
		logger.trace("find: " + sqlQuery);
		result = namedParameterJdbcTemplate.query(sqlQuery, paramMap,
				rowMapper);

		return result;
	}

	protected void delete(String tableName, Map<String, ?> paramMap) {
		StringBuilder sb = new StringBuilder();
		getWhereClause(paramMap, sb);
		String sqlQuery = String.format(deleteQuery, tableName, sb.toString());
		logger.trace("delete: " + sqlQuery);
		// The number of rows deleted is not passed back to the caller.
		namedParameterJdbcTemplate.update(sqlQuery, paramMap);
	}

	/**
	 * @param namedParameterJdbcTemplate
	 *            the namedParameterJdbcTemplate to set
	 */
	public void setNamedParameterJdbcTemplate(
			NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
	}

	public NamedParameterJdbcTemplate getNamedParameterJdbcTemplate() {
		return namedParameterJdbcTemplate;
	}

	/**
	 * Tests every column with IN joined by AND, so a scalar value and a collection share one form:
	 * example {a=1, b=[2, 3]} gives a IN (:a) AND b IN (:b).
	 */
	private void getWhereClause(Map<String, ?> paramMap, StringBuilder sb) {
		String delemater = "";
		for (Map.Entry<String, ?> mapEntry : paramMap.entrySet()) {
			sb.append(delemater).append(mapEntry.getKey()).append(
					" IN (:").append(mapEntry.getKey()).append(")");
			delemater = " AND ";
		}
	}

}
