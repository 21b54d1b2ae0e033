/*
 * Stores and queries dynamic statuses and their named, typed properties, kept in PA_DYNAMIC_STATUS
 * and PA_DYNAMIC_STATUS_PROPS. Single saves, key lookups, example queries and counts go through
 * JPA. Bulk saves run JDBC statements on the entity manager's own session connection, findStatuses
 * builds one row per status through a native connection from the injected provider, and bulk
 * deletes use the injected JdbcTemplate. The static updateProperties flag, cleared from
 * configuration in setConfigPropertyFacade, decides whether bulk save updates property rows in
 * place or deletes and reinserts them. The property configuration from getDynamicPropertiesConfig
 * decides which columns findStatuses selects and how it reads them, and which column
 * findStatusesByExample sorts on.
 */
package com.pa.fw.server.dynamicstatus.dao;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.fw.common.dm.qbe.CGLIBQueryExampleFactory;
import com.pa.fw.common.dm.qbe.QueryExample;
import com.pa.fw.common.dm.sorting.OrderByClause;
import com.pa.fw.common.dm.sorting.OrderByElement;
import com.pa.fw.common.dm.sorting.OrderingType;
import com.pa.fw.common.dm.sorting.SimpleOrderByClauseImpl;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperty;
import com.pa.fw.common.dynamicstatus.dm.DynamicProperyType;
import com.pa.fw.common.dynamicstatus.dm.DynamicStatus;
import com.pa.fw.server.dao.NativeConnectionProvider;
import com.pa.fw.server.dao.jpa.spring.BaseJpaDAO;
import com.pa.fw.server.dao.jpa.spring.support.JpaCallback;
import com.pa.fw.server.qbe.QbeUtils;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

import org.hibernate.Session;
import org.hibernate.ejb.HibernateEntityManager;
import org.hibernate.engine.SessionImplementor;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

@SuppressWarnings("unchecked")
//TODO consider not to extend BaseJpaDAO. at least expose custom methods by inteface
public class DynamicStatusDaoImpl extends BaseJpaDAO<DynamicStatus> implements DynamicStatusDao { 
	/**
	 * Used only by deleteAllById, so it must be set before that method is called.
	 */
	protected JdbcTemplate jdbcTemplate;
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	/** Does EP server sends also dynamic properties during update*/
	private static boolean updateProperties = true;

	/**
	 * this method exposes {@link #updateProperties}.
	 */
	public static boolean isUpdateProperties() {
		// The flag is static, so one value is shared by every instance and by the bulk save of
		// each of them.
		return updateProperties;
	}
	
	//provides the native connections used by findStatuses.
	private NativeConnectionProvider provider;

	/**
	 * @param provider the provider to set
	 */
	public void setProvider(NativeConnectionProvider provider) {
		this.provider = provider;
	}

	@Override
	protected Class<? extends DynamicStatus> getManagedClass() {
		return DynamicStatus.class;
	}

	/**
	 * The JPQL matches either an exact key1, or the same key2 together with a key1 that contains
	 * the given key1 or is contained in it. For example, with key2 equal, a stored key1 "abc"
	 * matches a search for "abcd", because LOCATE("abc", "abcd") > 0.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public DynamicStatus findByKey(String key1, String key2) {
		
		//this method searches for the exact match of key1 or for key2 with a contained key1.
		//return the best match.
		String sql = "select x from DynamicStatus x where x.key1 = :key1 or (x.key2 = :key2 and ((LOCATE(:key1 , x.key1 )  > 0) or (LOCATE(x.key1 , :key1) > 0) ) )"; 
		
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key1", key1);
		params.put("key2", key2);
		// Both named parameters are always bound, even when null, because the query text uses each
		// of them.
		List<DynamicStatus> results = find(sql, params);
		DynamicStatus result = getBestmatch(results, key1);
		if (result != null) {
			// The stored status is marked as not new so that a later bulk save sends an UPDATE by
			// id instead of an INSERT.
			result.setIsNewStatus(false);
		}
		return result;
	}
	

	/**
	 * get the bast match of several DS. if only one then retrun it. if more choose the one with exact key1,
	 * otherwise the first one.
	 */
	private DynamicStatus getBestmatch(List<DynamicStatus> statuses, String key1) {
		// A null or empty list gives null. One element is returned as is. With several, the first
		// whose key1 equals the given key1 wins. For example, for key1 "abc" and results with key1
		// "abcd" and "abc", the second one is returned.
		if (statuses != null) {
			if (statuses.size() == 1) {
				return statuses.get(0);
			}
			if (statuses.size() > 1) {
				if (StringUtils.hasValue(key1)) {
					for (DynamicStatus ds : statuses) {
						if (key1.equals(ds.getKey1())) {
							return ds;
						}
					}
				} 
				// Used when key1 is blank or no element matches it exactly. The JPQL has no ORDER
				// BY, so which element comes first depends on the database.
				return statuses.get(0);
			}
		}
		//return null if none found.
		return null;
	}
	
	@Override
	public DynamicStatus save(DynamicStatus dynamicStatus) {
		// A status is created only if it is flagged new and findByKey finds no stored match.
		// Otherwise it is updated.
		boolean isNew = false;
		if (dynamicStatus.getIsNew()) {
			DynamicStatus savedStatus = findByKey(dynamicStatus.getKey1(), dynamicStatus.getKey2());
			if (savedStatus == null) {
				isNew = true;
			} else {
				// Each property that exists only on the stored status is copied onto the incoming
				// one, so the merge below keeps it. Properties present in both keep the incoming
				// value.
				for(Map.Entry<String,DynamicProperty> entry : savedStatus.getDynamicProps().entrySet()) {
					if (!dynamicStatus.getDynamicProps().containsKey(entry.getKey())){
						dynamicStatus.addDynamicProperty(new DynamicProperty(entry.getValue()));
					}
				}
				savedStatus.merge(dynamicStatus);
				// From here on the stored, managed instance is the one written and returned, not
				// the caller's object.
				dynamicStatus = savedStatus;
			}
		}
		// The update date is stamped on every save, for both new and existing statuses.
		dynamicStatus.setUpdateDate(new Timestamp(System.currentTimeMillis()));
		if (isNew) {
			dynamicStatus = create(dynamicStatus);
		} else {
			dynamicStatus = update(dynamicStatus);
		}
		return dynamicStatus;
	}
	
	/*
	 * This method saves statuses using JDBC Connections directly.
	 * new statuses are inserted one by one, status updates and properties are executed in batches.
	 */
	@Override
	public void save(final  Collection<DynamicStatus> dynamicStatuses) {
		// Runs inside the JPA template so the JDBC statements use the same session connection as
		// the JPA work. New statuses are inserted one at a time. Every other statement is
		// collected into a batch and the batches run after the loop, in a fixed order.
		this.getJpaTemplate().execute(new JpaCallback<Void>() {
			@Override
			public Void doInJpa(EntityManager em) throws PersistenceException {
				// DO NOT CHANGE THE INSTERING FORMAT
				final String insertStatusSQL = ("INSERT INTO PA_DYNAMIC_STATUS ( [KEY] ,KEY2 ,STATUS_TYPE,UPDATE_DATE ) "
						+ " values (?,?,?,?)").intern();
				final String updateStatusSQL = ("UPDATE PA_DYNAMIC_STATUS SET STATUS_TYPE=? "
						+ ",UPDATE_DATE=? "
						+ ", [KEY]= ? " // key in derby is reserved word so need to escaped
						+ "WHERE ID=? ").intern();
				
				final String deletePropertiesSQL = "DELETE FROM PA_DYNAMIC_STATUS_PROPS WHERE DYNAMIC_STATUS_ID=? ".intern();
								
				final String insertPropertiesSQL = 
						"INSERT INTO PA_DYNAMIC_STATUS_PROPS ( NAME, GROUP_NAME, TYPE, DYNAMIC_STATUS_ID, STR_VALUE, INT_VALUE, TIME_VALUE_TS, TIME_VALUE_TZ, BOOL_VALUE ) VALUES (?,?,?,?,?,?,?,?,?) ".intern();
				final String updatePropertiesSQL = "UPDATE PA_DYNAMIC_STATUS_PROPS SET [TYPE] = ? , STR_VALUE = ? , INT_VALUE = ? , TIME_VALUE_TS = ? , TIME_VALUE_TZ = ? , BOOL_VALUE = ? where ID = ?".intern();
				
				PreparedStatement insertStatusPS = null;
				PreparedStatement updateStatusPS = null;
				PreparedStatement deletePropertiesPS = null;
				PreparedStatement insertPropertiesPS  =null;
				PreparedStatement updatePropertiesPS = null;
				long startTime = 0; //avoid compile warning by init to 0.
				long accumulatedInsertTime = 0;
				
				try { 
					// The raw JDBC connection is taken from the Hibernate session behind the
					// entity manager. It is not closed here; only the statements are.
					SessionImplementor session = em.unwrap(SessionImplementor.class);
					Connection connection = session.connection();
					// Generated keys are requested so the new status id can be read back and used
					// as DYNAMIC_STATUS_ID for its property rows.
					insertStatusPS = connection.prepareStatement(insertStatusSQL, Statement.RETURN_GENERATED_KEYS); 
					updateStatusPS = connection.prepareStatement(updateStatusSQL);
					deletePropertiesPS = connection.prepareStatement(deletePropertiesSQL);
					insertPropertiesPS = connection.prepareStatement(insertPropertiesSQL);
					updatePropertiesPS = connection.prepareStatement(updatePropertiesSQL);
					
					for (DynamicStatus dynamicStatus : dynamicStatuses) {
						
						// New statuses must be inserted before their properties are queued,
						// because the property rows need the id that the insert produces.
						if (dynamicStatus.getIsNewStatus()) { 
							insertStatusPS.setString(1, dynamicStatus.getKey1());
							insertStatusPS.setString(2, dynamicStatus.getKey2());
							insertStatusPS.setInt(3, dynamicStatus.getStatusType());
							insertStatusPS.setTimestamp(4, dynamicStatus.getUpdateDate());				
							
							startTime = System.currentTimeMillis();
							//each insert is executed on its own so the generated key can be read
							insertStatusPS.executeUpdate();							
							ResultSet generatedKeys = insertStatusPS.getGeneratedKeys();
							accumulatedInsertTime += (System.currentTimeMillis() - startTime);

							// When no key comes back, both flags are cleared. In delete-and-insert
							// mode this stops any property rows from being queued for a status
							// that has no id.
							if(!generatedKeys.next()) {
								logger.warn("dynamic status with key1:" + dynamicStatus.getKey1() + ", key2:" + dynamicStatus.getKey2() + " was not persisted to DB");
								dynamicStatus.setIsNewStatus(false);
								dynamicStatus.setIsPropertiesChanged(false);
							} else {
									dynamicStatus.setId(generatedKeys.getLong(1));
							}
						} else {
							// The parameter order follows updateStatusSQL: status type, update
							// date, key1, and then the id in the WHERE clause.
							updateStatusPS.setInt(1, dynamicStatus.getStatusType());
							updateStatusPS.setTimestamp(2, dynamicStatus.getUpdateDate());
							updateStatusPS.setString(3, dynamicStatus.getKey1());
							updateStatusPS.setLong(4, dynamicStatus.getId());	
							updateStatusPS.addBatch();
						}
						
						
						// In update mode each property is inserted if new or updated by its own
						// id, so properties the caller did not send are left untouched.
						if (updateProperties) {
							//UPDATE OF DYNAMIC PROPERTIES
							for (DynamicProperty dynamicProperty : dynamicStatus.getDynamicProps().values()) {
								if (dynamicProperty.isNew()){
									populateInsertPropsStmt(insertPropertiesPS, dynamicProperty, dynamicStatus.getId());
								} else {
									populateUpdatePropsStmt(updatePropertiesPS, dynamicProperty);
								}
							}
						} else {
							//DELETE + INSERT. 
							if (dynamicStatus.getIsPropertiesChanged()) {
								// In delete-and-insert mode a changed status loses all its stored
								// property rows, and then every current property is inserted again
								// below.
								deletePropertiesPS.setLong(1, dynamicStatus.getId());
								deletePropertiesPS.addBatch();
							}
							// A new status has no rows to delete, but all its properties still
							// have to be inserted.
							if (dynamicStatus.getIsPropertiesChanged() || dynamicStatus.getIsNewStatus()) {
								for (DynamicProperty dynamicProperty : dynamicStatus.getDynamicProps().values()) {
									populateInsertPropsStmt(insertPropertiesPS, dynamicProperty, dynamicStatus.getId());
								}
							} 
						}
					}
					
					if (logger.isInfoEnabled()) {
						logger.info("The accumulated time of inserts of EPs is: " + accumulatedInsertTime + " millis");
					}
					


					// Batches run in this order: status updates, property deletes, property
					// inserts, property updates. Any batch may be empty.
					startTime = System.currentTimeMillis();
					updateStatusPS.executeBatch();
					
					if (logger.isInfoEnabled()) {
						logger.info("The batch update of EPs took: " + (System.currentTimeMillis() - startTime) + " millis");
					}
					
					
					startTime = System.currentTimeMillis();
					// Deletes must run before inserts, because the deletes match on
					// DYNAMIC_STATUS_ID and would otherwise remove the rows that were just
					// inserted for the same status.
					deletePropertiesPS.executeBatch();
					if (logger.isInfoEnabled()) {
						logger.info("The batch delete of EP properties took: " + (System.currentTimeMillis() - startTime) + " millis");
					}
					
					
					startTime = System.currentTimeMillis();
					insertPropertiesPS.executeBatch();
					if (logger.isInfoEnabled()) {
						logger.info("The batch insert of EP properties took: " + (System.currentTimeMillis() - startTime) + " millis");
					}
					updatePropertiesPS.executeBatch();
					
				} catch (SQLException e) {
					logger.error("Failed to excute SQL", e);
					// Any JDBC failure is logged and rethrown as an unchecked
					// PersistenceException, so the JPA template's callers see a persistence error.
					throw new PersistenceException(e);
				} finally {
					// Each statement is closed in its own try block, so a failure closing one does
					// not keep the others open.
					if (insertStatusPS != null) {
						try {
							insertStatusPS.close();
						} catch (SQLException ex) {
							logger.warn("cannot close prepared statement - insertStatusPS", ex);
						}
					}
					if (updateStatusPS != null) {
						try {
							updateStatusPS.close();
						} catch (SQLException ex) {
							logger.warn("cannot close prepared statement - updateStatusPS", ex);
						}
					}
					if (deletePropertiesPS != null) {
						try {
							deletePropertiesPS.close();
						} catch (SQLException ex) {
							logger.warn("cannot close prepared statement - deletePropertiesPS", ex);
						}
					}
					if (insertPropertiesPS != null) {
						try {
							insertPropertiesPS.close();
						} catch (SQLException ex) {
							logger.warn("cannot close prepared statement - insertPropertiesPS", ex);
						}
					}
					if (updatePropertiesPS != null) {
						try {
							updatePropertiesPS.close();
						} catch (SQLException ex) {
							logger.warn("cannot close prepared statement - updatePropertiesPS", ex);
						}
					}
				}
				return null;
			}			
		});
	}

	/**
	 * populates the update statement with data from the dynamic property and adds it to the batch
	 * @param updatePropertiesPS - the update statement
	 * @param dynamicProperty - DynamicProperty object will ALWAYS be set with an id
	 * @throws SQLException 
	 */
	private void populateUpdatePropsStmt(PreparedStatement updatePropertiesPS, DynamicProperty dynamicProperty) throws SQLException {
		// The parameter order matches updatePropertiesSQL: type name, string, number, timestamp,
		// zone text, boolean, and finally the property id in the WHERE clause.
		updatePropertiesPS.setString(1, dynamicProperty.getType().name());
		updatePropertiesPS.setString(2, dynamicProperty.getStrValue());
		// A missing number is written as SQL NULL. Calling setLong on a null Long would fail when
		// the value is unboxed.
		if (dynamicProperty.getLongValue() == null) {
			updatePropertiesPS.setNull(3, Types.INTEGER);
		} else {
			updatePropertiesPS.setLong(3, dynamicProperty.getLongValue());
		}
		
		// The timestamp column holds the value converted to UTC. The zone column holds text built
		// from the original calendar, so the original zone can still be known.
		if(dynamicProperty.getCalendarValue() != null) {
			//Get Calendar time
			Calendar genTime = dynamicProperty.getCalendarValue(); 
			//Convert to UTC
			Calendar utc = TimeUtils.toUTC(genTime);
			//Doing a parse to UTC time, this would be stored as local time in Database
			Timestamp ts = TimeUtils.fromCalendarWithOffsetParsed(utc);
			String tmpStr = TimeUtils.getTimeZoneAsGMTStringWithColon(genTime);
			//set the time in UTC
			updatePropertiesPS.setTimestamp(4, ts);
			//set the original time zone offset
			updatePropertiesPS.setString(5, tmpStr);
		} else {
			updatePropertiesPS.setTimestamp(4, null);	
			updatePropertiesPS.setString(5, null);	
		}
		
		if (dynamicProperty.getBoolValue() == null) {
			updatePropertiesPS.setNull(6, Types.BOOLEAN);
		} else {
			updatePropertiesPS.setBoolean(6, dynamicProperty.getBoolValue());
		}

		//set the property id
		updatePropertiesPS.setLong(7, dynamicProperty.getId());		
		// Nothing is executed here; the filled row only joins the batch that bulk save runs after
		// its loop.
		updatePropertiesPS.addBatch();
	}
	
	/**
	 * Fills all nine columns of insertPropertiesSQL in order and adds the row to the batch. Null
	 * numbers, calendars and booleans become SQL NULL, in the same way as the update statement.
	 */
	private void populateInsertPropsStmt(PreparedStatement insertPropertiesPS, DynamicProperty dynamicProperty, long statusId) throws SQLException {
		insertPropertiesPS.setString(1, dynamicProperty.getName());
		insertPropertiesPS.setString(2, dynamicProperty.getGroupName());
		insertPropertiesPS.setString(3, dynamicProperty.getType().name());
		// The status id is passed in separately because a new property may not yet carry its
		// owning status id.
		insertPropertiesPS.setLong(4, statusId);
		insertPropertiesPS.setString(5, dynamicProperty.getStrValue());
		
		if (dynamicProperty.getLongValue() == null) {
			insertPropertiesPS.setNull(6, Types.INTEGER);
		} else {
			insertPropertiesPS.setLong(6, dynamicProperty.getLongValue());
		}
		if(dynamicProperty.getCalendarValue() != null) {
			//Get Calendar time
			Calendar genTime = dynamicProperty.getCalendarValue(); 
			//Convert to UTC
			Calendar utc = TimeUtils.toUTC(genTime);
			//Doing a parse to UTC time, this would be stored as local time in Database
			Timestamp ts = TimeUtils.fromCalendarWithOffsetParsed(utc);
			String tmpStr = TimeUtils.getTimeZoneAsGMTStringWithColon(genTime);
			//set the time in UTC
			insertPropertiesPS.setTimestamp(7, ts);
			//set the original time zone offset
			insertPropertiesPS.setString(8, tmpStr);
		} else {
			insertPropertiesPS.setTimestamp(7, null);	
			insertPropertiesPS.setString(8, null);	
		}
		if (dynamicProperty.getBoolValue() == null) {
			insertPropertiesPS.setNull(9, Types.BOOLEAN);
		} else {
			insertPropertiesPS.setBoolean(9, dynamicProperty.getBoolValue());
		}
		insertPropertiesPS.addBatch();
	}
	
	/*
	 * This method finds statuses by passed params.
	 * the query uses the DECODE function, so it is executed as a native JDBC query.
	 */
	@Override
	public List<Map<String, Object>> findStatuses(String sortBy, Boolean isAscending, long firstResult, long maxResults, List<String> fields ) throws SQLException {
		// Builds native SQL that turns the property rows into one row per status, with one column
		// per requested property. It runs the query on a connection from the provider and pages
		// through the results in Java.
		Map<String, DynamicProperty> dynmicPropsConfig = getDynamicPropertiesConfig(); 
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null field list means every configured property name is selected.
		if (fields == null){
			fields = new ArrayList<String>();
			for (String field : dynmicPropsConfig.keySet()) {
				fields.add(field);
			}
		}
		
		StringBuilder sql = new StringBuilder(" select status.ID, status.KEY, status.UPDATE_DATE "); 
		for (String  dinamicPropName : fields) {
			appendPropertyName(dinamicPropName, sql, dynmicPropsConfig);
		}
		sql.append(" from PA_DYNAMIC_STATUS status ");
		// An inner join, so statuses with no property rows do not appear in the result.
		sql.append(" inner join PA_DYNAMIC_STATUS_PROPS props on status.id = props.dynamic_status_id ");
		// Grouping by status together with MAX over DECODE turns the property rows into columns.
		// For each name only the matching row gives a non-null value, and MAX keeps that value.
		sql.append(" group by STATUS.ID, STATUS.KEY, status.UPDATE_DATE");
		if (sortBy != null) {
			// Sorting is applied only for a configured property name, and the ORDER BY uses the
			// same shortened alias that appendPropertyName gave the column.
			if (dynmicPropsConfig.get(sortBy) != null) {
				sql.append(" ORDER BY ").append(formatPropNameToSql(sortBy));
				// isAscending is unboxed here, so it must not be null whenever sortBy names a
				// configured property.
				if (!isAscending) {
					sql.append(" DESC");
				}
			} else {
				logger.warn("Cannot find dynamic property name: " + sortBy);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Sql Query: " + sql.toString());
		}
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// The connection comes from the provider and is later handed back with
			// releaseConnection rather than closed.
			connection = provider.getConnection();
			ps = connection.prepareStatement(sql.toString());
			rs = ps.executeQuery();
			if (rs != null) {
				// the rows before firstResult are skipped, and reading stops once maxResults are taken
				long row = 0;
				// Paging happens on the client side. With firstResult 20 and maxResults 10, rows 0
				// to 19 are read and dropped, and rows 20 to 29 are kept. The loop stops when 10
				// rows have been kept or the result set ends.
				while(list.size() < maxResults && rs.next()) {
					if (row++ >= firstResult) {
						list.add(getStatus(rs, fields, dynmicPropsConfig));
					}
				}	
			} 
		} catch (SQLException e) {
			logger.error("findStatuses - Failed to get statuses ", e);
			throw e;
		} finally {
			try {
				if (rs!=null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException e) {
				logger.error("findStatuses - Failed to close ResultSet/PreparedStatement", e);
			}
			if (connection != null) {
				// The connection is released even if closing the result set or statement failed,
				// because it sits outside that try block.
				provider.releaseConnection(connection);
			}
		}
		return list;
	}
	/**
	 * this method reads row from the result set and extracts its fields into the passed status
	 */
	private Map<String, Object> getStatus(ResultSet rs, List<String> fields, Map<String, DynamicProperty> dynmicPropsConfig) {
		// Reads each requested field by its shortened alias and converts it based on the
		// configured type. The status id, key and update date are always added under the fixed
		// keys "id", "key" and "updateDate".
		Map<String, Object> status = new HashMap<String, Object>();
		for (String propName : fields) {
			try {
				DynamicProperty dynamicProperty = dynmicPropsConfig.get(propName);
				String sqlPropName = formatPropNameToSql(propName);
				if (dynamicProperty != null) {
					// Dates are read as text and any 'T' is turned into a space, so that
					// Timestamp.valueOf can parse them in its "yyyy-mm-dd hh:mm:ss" form.
					if (DynamicProperyType.DATE.equals(dynamicProperty.getType())) {
						String date = rs.getString(sqlPropName);
						if (date != null) {
							date = date.replace('T', ' ');
						}
						status.put(propName, date == null ? null : Timestamp.valueOf(date));
					} else if (DynamicProperyType.NUM.equals(dynamicProperty.getType())) {
						// getLong gives 0 for SQL NULL, so a missing number shows up as 0, not
						// null.
						status.put(propName, rs.getLong(sqlPropName));
					} else {
						status.put(propName, rs.getObject(sqlPropName));
					}
				} else {
					status.put(propName, rs.getObject(sqlPropName));
				}
			} catch (SQLException e) {
				// A field that cannot be read is logged and left out of the map, and the other
				// fields are still read. This includes a field whose name is not in the
				// configuration, since no column was selected for it.
				logger.warn("cannot get value for dynamic property:" + propName + " " + e.getMessage());
			}
		}
		try {
			// These are the three columns selected and grouped by in findStatuses.
			status.put("id", rs.getObject("ID"));
			status.put("key", rs.getObject("KEY"));
			status.put("updateDate", rs.getTimestamp("UPDATE_DATE"));
		} catch (SQLException e) {
			logger.warn("cannot get value for id or key " + e.getMessage());
		}
		
		return status;
	}

	/**
	 * append the SQL DECDOE
	 * e.g.DECODE(NAME,'EP_HOSTNAME', STR_VALUE,NULL) AS EP_HOSTNAME
	 */
	private void appendPropertyName(String dinamicPropName, StringBuilder sql, Map<String, DynamicProperty> dynmicPropsConfig) {
		//currently the code is using string, num, date or bool
		String DECODE_SQL = " ,MAX(DECODE(NAME, 'propName', STR_VALUE, NULL)) as sqlPropName ";
		String DECODE_SQL_NUM = " ,MAX(DECODE(NAME, 'propName', INT_VALUE, NULL)) as sqlPropName ";
		
		// The alias is the name cut to at most 29 characters, while the quoted literal in DECODE
		// keeps the full name so it still equals NAME.
		String sqlDinamicPropName = formatPropNameToSql(dinamicPropName);
		DynamicProperty dynamicPropConfig = dynmicPropsConfig.get(dinamicPropName);
		String sqlStr = null;
		if (dynamicPropConfig != null) {
			if (DynamicProperyType.NUM.equals(dynamicPropConfig.getType())) {
				// For a NUM property named EP_COUNT this produces " ,MAX(DECODE(NAME, 'EP_COUNT',
				// INT_VALUE, NULL)) as EP_COUNT ".
				sqlStr = new String(DECODE_SQL_NUM).replaceFirst("propName", dinamicPropName);
			} else if (DynamicProperyType.DATE.equals(dynamicPropConfig.getType())) {
				// DATE and BOOL reuse the string template with its value column swapped for
				// TIME_VALUE_TS or BOOL_VALUE. Any other type reads STR_VALUE.
				sqlStr = DECODE_SQL.replace("STR_VALUE", "TIME_VALUE_TS").replaceFirst("propName", dinamicPropName);
			} else if (DynamicProperyType.BOOL.equals(dynamicPropConfig.getType())) {
				sqlStr = DECODE_SQL.replace("STR_VALUE", "BOOL_VALUE").replaceFirst("propName", dinamicPropName);
			} else {
				sqlStr = new String(DECODE_SQL).replaceFirst("propName", dinamicPropName);
			}
			// The quoted 'propName' has already been replaced by this point, so this call only
			// changes the alias placeholder.
			sqlStr = sqlStr.replaceFirst("sqlPropName", sqlDinamicPropName);
			sql.append(sqlStr);
		} else {
			// An unknown name adds no column, so the select list stays valid.
			logger.warn("Cannot find dynamic property name: " + dinamicPropName);
		}
	}

	/**
	 * this is tec fix because oracle has max alias limit of 30 chars.
	 * in case the dynamic propName exceeds 30 chars it is trimmed to its first 29 chars.
	 * @param propName
	 * @return trimmed propName that can be used as result set alias.
	 */
	private String formatPropNameToSql(String propName) {
		if (propName != null)
		{
			// Names of up to 30 characters are returned unchanged. A 35-character name becomes its
			// first 29 characters, and so does a 31-character one.
			if (propName.length() > 30) {
				return propName.substring(0, 29);
			} 
		}
		return propName;
	}
	/**
	 * read configuration of dynamic properties from db. the assumption here is that there are not many predefined dynamic properties. if there are will
	 * have to improve this code.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Map<String, DynamicProperty> getDynamicPropertiesConfig() {
		// Holds one entry per property name, with its group and type, built fresh from the
		// database on every call.
		Map<String, DynamicProperty> config = new HashMap<String, DynamicProperty>();
		// Only rows with a group name that is not null and not a single space count as configured.
		// Grouping by name with MIN collapses the copies of a name across all statuses into one
		// entry.
		String sql = "select new DynamicProperty(p.name, min(p.groupName), min(p.type)) from DynamicProperty p where p.groupName is not null and p.groupName <> ' ' group by p.name";
		List<DynamicProperty> list = find(sql);
		for (DynamicProperty dynamicProperty : list) {
			config.put(dynamicProperty.getName(), dynamicProperty);
		}
		return config;
	}
	
	@Override
	public void updateProperties(Map<String, String> propertiesMap, DynamicProperyType dynamicProperyType) {
		
		// Sets one value for every stored property row with a given name, across all statuses,
		// with one JPQL update per map entry.
		Map<String, Object> params = new HashMap<String, Object>(2);
		String sql = "update DynamicProperty prop set prop.strValue = :value where prop.name = :name"; 
		
		// NUM and BOOL switch the target field to longValue or boolValue. Any other type,
		// including DATE, writes strValue.
		if (DynamicProperyType.NUM.equals(dynamicProperyType)) {
			sql = sql.replace("strValue", "longValue");
		} else if (DynamicProperyType.BOOL.equals(dynamicProperyType)){
			sql = sql.replace("strValue", "boolValue");
		} 
		
		for (Map.Entry<String, String> entry : propertiesMap.entrySet()) {
			params.put("name", entry.getKey());
			// the number and boolean columns take values of their own types
			Object value = entry.getValue();
			if (value != null && DynamicProperyType.NUM.equals(dynamicProperyType)) {
				// Values are converted to match the target field. Long.valueOf throws
				// NumberFormatException on text that is not a number, and Boolean.valueOf gives
				// true only for "true", ignoring case.
				value = Long.valueOf(entry.getValue());
			} else if (value != null && DynamicProperyType.BOOL.equals(dynamicProperyType)) {
				value = Boolean.valueOf(entry.getValue());
			}
			params.put("value", value);
			// The same params map is reused; name and value are overwritten for each entry before
			// it runs.
			executeUpdate(sql, params); 
		}
	}
	
	/**
	 * this method taked a dynamic status object (actually an example) and runs and HQL with the ds properties
	 */
	@Override
	// assumption is that there are not many dynamic props
	public List<DynamicStatus> findStatusesByExample(DynamicStatus dynamicStatus, OrderByClause orderByClause, long firstResult, int maxResult, List<String> fields) throws SQLException {
		// Builds JPQL from the example status and its example properties, optionally sorted by the
		// first order element. Each returned status is detached from the session.
		String sortingPropertyName = null;
		DynamicProperty dynamicPropertySorting = null;
		OrderingType orderingType = OrderingType.ASCENDING;
		if (orderByClause != null) {
			OrderByElement orderByElement = orderByClause.getFirstElement();
			if (orderByElement!= null) {
				sortingPropertyName = orderByElement.getExpression();
				// Only the part after the first dot is used. For example, "DynamicProperty.name"
				// becomes "name".
				if (sortingPropertyName.indexOf('.') > -1) {
					sortingPropertyName = sortingPropertyName.substring(sortingPropertyName.indexOf('.') + 1);
				}
				Map<String, DynamicProperty> dynmicPropsConfig = getDynamicPropertiesConfig();
				dynamicPropertySorting = dynmicPropsConfig.get(sortingPropertyName);
				orderingType = orderByElement.getOrderingType();
			}
		}

		// select the status ..there are 3 options: no-sorting, in case of sorting then find the property type.
		StringBuilder sql = new StringBuilder("select distinct status ");
		
		// A second select column is always present, so that "ORDER BY 2" can refer to the sort
		// value and each result row is an array.
		if (sortingPropertyName != null && (dynamicStatus != null || "updateDate".equals(sortingPropertyName))) {
			if ("updateDate".equals(sortingPropertyName)) {
				sql.append(" ," + "status.updateDate ");
			} else if (dynamicPropertySorting != null) { 
				switch (dynamicPropertySorting.getType()) {
				case STR:
					sql.append(" ," + "dPropsS.strValue ");
					break;
				case NUM:
					sql.append(" ," + "dPropsS.longValue ");
					break;
				case DATE:
					sql.append(" ," + "dPropsS.calendarValue ");
					break;
				case BOOL:
					sql.append(" ," + "dPropsS.boolValue ");
					break;
				default:
					sql.append(" ," + "dPropsS.strValue ");
				}
			} else {
				sql.append(" ," + "dPropsS.strValue ");
			}
		} else {
			// A constant stands in as the second column when no sorting applies, which keeps the
			// row shape the same.
			sql.append(" ," + "'NO_SORTING' ");
		}
		

		sql.append(" from DynamicStatus status ");
		
		StringBuilder joinBuilder = new StringBuilder();
		StringBuilder whereBuilder = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		// With a null example no join, filter or ORDER BY is added.
		if (dynamicStatus != null) {
			//create base columns
			whereBuilder.append(" where 1=1 ");
			QbeUtils.toWhereClause(whereBuilder, (QueryExample) dynamicStatus, params, "status", false);
			if (dynamicStatus.getDynamicProps().size() > 0) {
				int i = 0;
				// adding a join for each dynamic property of the example
				for (DynamicProperty prop : dynamicStatus.getDynamicProps().values()) {
					// Each example property gets its own alias, dProps0, dProps1 and so on, so a
					// status matches only if, for each example property, some property row of that
					// status meets all of its conditions.
					joinBuilder.append (" join status.dynamicProps as dProps" + i + " ");
					whereBuilder.append(" AND ");
					whereBuilder.append("( 1=1 ");
					QbeUtils.toWhereClause(whereBuilder, (QueryExample) prop, params, "dProps" + i, false);
					whereBuilder.append(')');
					i++;
				}
			}
			
			// adding the join of the sorting property.
			if (sortingPropertyName != null && !"updateDate".equals(sortingPropertyName)) {
				// The sort join is limited to the row with the sort name, so each status gets that
				// property's value as its sort key. Statuses without that property are left out by
				// the join.
				joinBuilder.append(" join status.dynamicProps as dPropsS "); 
				whereBuilder.append(" and dPropsS.name = :sortingPropertyName ");
				params.put("sortingPropertyName", sortingPropertyName);
			}
			sql.append(joinBuilder);
			sql.append(whereBuilder);
			if (sortingPropertyName != null) {
				// Sorts on the second select column, which is either updateDate or the typed value
				// of the sort property.
				sql.append(" ORDER BY 2  "); 
				if (OrderingType.DESCENDING.equals(orderingType)) {
					sql.append(" DESC ");
				}
			} 
		}

		final String finalSQL = sql.toString();
		final Map<String, Object> finalParams = params;
		
		if (logger.isDebugEnabled()) {
			logger.debug("Sql Query: " + finalSQL);
		}

		List<DynamicStatus> statuses = this.getJpaTemplate().executeFind(new JpaCallback(){
			@Override
			public Object doInJpa(EntityManager em) throws PersistenceException {
				Query query = em.createQuery(finalSQL);
				if (finalParams != null) {
					for (Iterator it = finalParams.entrySet().iterator(); it.hasNext();) {
						Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
						query.setParameter(entry.getKey(), entry.getValue());
					}
				}
				// Paging is done by the query. firstResult is cast to int, so values above
				// Integer.MAX_VALUE would not fit.
				query.setFirstResult((int) firstResult);
				query.setMaxResults(maxResult);
				List list = query.getResultList();
				//this code is important so the data will not be cached in JPA.
				HibernateEntityManager hem = (HibernateEntityManager) em;
				org.hibernate.Session session = hem.getSession();
				List<DynamicStatus> statuses = new ArrayList<DynamicStatus>();
				for (Object o : list) {
					// Element 0 of each row is the status. Evicting it means later changes to the
					// object are not tracked by the session.
					Object status = ((Object[])o)[0];
					//keep the returned statuses out of the session cache
					session.evict(status);
					statuses.add((DynamicStatus)status);
				}
				return statuses; 
			}
		});
		return statuses;
	}
	
	/**
	 * this method taked a dynamic status object (actually an example) and counts the matching statuses with HQL
	 */
	@Override
	// assumption is that there are not many dynamic props
	public long countStatusesByExample(DynamicStatus dynamicStatus) {
		
		long count = 0;
		// Uses the same example filter as findStatusesByExample, but without the sort join.
		// Counting distinct ids stops the property joins from counting a status more than once.
		StringBuilder sql = new StringBuilder("select count (distinct status.id) "); 
		sql.append(" from DynamicStatus status ");
		
		StringBuilder joinBuilder = new StringBuilder();
		StringBuilder whereBuilder = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		if (dynamicStatus != null) {
			//create base columns
			whereBuilder.append(" where 1=1 ");
			QbeUtils.toWhereClause(whereBuilder, (QueryExample) dynamicStatus, params, "status", false);
			if (dynamicStatus.getDynamicProps().size() > 0) {
				int i = 0;
				// adding a join for each dynamic property of the example
				for (DynamicProperty prop : dynamicStatus.getDynamicProps().values()) {
					joinBuilder.append (" join status.dynamicProps as dProps" + i + " ");
					whereBuilder.append(" AND ");
					whereBuilder.append("( 1=1 ");
					QbeUtils.toWhereClause(whereBuilder, (QueryExample) prop, params, "dProps" + i, false);
					whereBuilder.append(')');
					i++;
				}
			}
			sql.append(joinBuilder);
			sql.append(whereBuilder);
		}

		final String finalSql = sql.toString();			
		if (logger.isDebugEnabled()) {
			logger.debug("Sql Query: " + finalSql);
		}
		// A count query in this form returns a Long, which is unboxed here.
		count = (Long) getSingleResult(finalSql, params);
		return count;
	}
	
	/**
	 * Runs one example query: a status with key1, key2, a string property and a number property,
	 * sorted by the first order element, starting at result 1 with up to 10 results.
	 */
	public static void main(String[] args) throws SQLException, NamingException {
		// args: JDBC URL, user, password; bound where the persistence unit looks its data source up
		SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/wbsn-rptDS",
				new DriverManagerDataSource(args[0], args[1], args[2]));
		DynamicStatus ds = CGLIBQueryExampleFactory.createExample(DynamicStatus.class);
		DynamicStatusDaoImpl dao = new DynamicStatusDaoImpl();
		ds.setKey1("ffff");
		ds.setKey2("ffff-key2");
		DynamicProperty dp = CGLIBQueryExampleFactory.createExample(DynamicProperty.class); 
		dp.setType(DynamicProperyType.STR);
		dp.setStrValue("dp str value");
		dp.setName("dp-name-str");
		ds.getDynamicProps().put(dp.getName(), dp);
		
		dp = CGLIBQueryExampleFactory.createExample(DynamicProperty.class);
		dp.setType(DynamicProperyType.NUM);
		dp.setLongValue(34l);
		dp.setName("dp-name-int");
		ds.getDynamicProps().put(dp.getName(), dp);
		
		OrderByClause obc = new SimpleOrderByClauseImpl();
		// Only this first element is used for sorting, and it becomes the sort name "name".
		obc.addElement("DynamicProperty.name", OrderingType.ASCENDING, String.class);
		obc.addElement("DynamicStatus.id", OrderingType.ASCENDING, String.class);
		EntityManagerFactory emf = Persistence.createEntityManagerFactory("pa-fw");
		dao.setEntityManagerFactory(emf);
		try {
			dao.findStatusesByExample(ds, obc, 1, 10, Collections.EMPTY_LIST);
		} finally {
			emf.close();
		}
	}
		



	public void deleteAllById(final List<Long> idsToDelete) {
		final String deleteDynamicStatusSql = "delete from PA_DYNAMIC_STATUS where ID = ?".intern();
		final String deleteDynamicStatusPropsSql = "delete from PA_DYNAMIC_STATUS_PROPS where DYNAMIC_STATUS_ID = ?".intern();
		// A null or empty list does nothing.
		if (idsToDelete == null || idsToDelete.isEmpty())  {
			return;
		}
		
		// Property rows are deleted first, so no property row is left pointing at a status that
		// has already been removed.
		jdbcTemplate.batchUpdate(deleteDynamicStatusPropsSql,
				  new BatchPreparedStatementSetter() {

					@Override
					public void setValues(PreparedStatement ps, int i) throws SQLException {
						// The batch has one row per list element, and row i binds the id at index
						// i.
						ps.setLong(1,idsToDelete.get(i));
					}

					@Override
					public int getBatchSize() {
						return idsToDelete.size();
					}
		});
		
		jdbcTemplate.batchUpdate(deleteDynamicStatusSql,
				  new BatchPreparedStatementSetter() {

					@Override
					public void setValues(PreparedStatement ps, int i) throws SQLException {
						ps.setLong(1,idsToDelete.get(i));
					}

					@Override
					public int getBatchSize() {
						return idsToDelete.size();
					}
		});
	}

	@Override
	public void evict(final DynamicStatus dynamicStatus) {
		// Detaches the given status from the current session, so its state is no longer tracked or
		// cached there.
		getJpaTemplate().execute(new JpaCallback<DynamicStatus>(){
			@Override
			public DynamicStatus doInJpa(EntityManager em) throws PersistenceException {
				//this code is important so the data will not be cached in JPA.
				HibernateEntityManager hem = (HibernateEntityManager) em;
				org.hibernate.Session session = hem.getSession();
				session.evict(dynamicStatus);
				return null;
			}
		});
	}
	/**
	 * reads UPDATE_DYNAMIC_PROPERTIES^COMPENENT_STATUS; when it is false, dynamic properties
	 * are deleted and inserted again during EP status update instead of being updated.
	 * @param configPropertyFacade
	 */
	public void setConfigPropertyFacade(ConfigPropertyFacade configPropertyFacade) {
		try {
			// Called when the facade is injected, so the flag is read once during wiring.
			ConfigProperty ds = configPropertyFacade.findByName("UPDATE_DYNAMIC_PROPERTIES", "COMPENENT_STATUS");
			// Only an existing property that is false turns the flag off. A missing property keeps
			// update mode, and nothing here turns the flag back on.
			if (ds != null && ds.isTrue() == false) {
				updateProperties = false;
				logger.warn("performance tuning warning - Endpoint status - UPDATE_DYNAMIC_PROPERTIES^COMPENENT_STATUS is set to false, this will result in deletion+insertion of DynamicProperties " + 
								" whenever an update occurs." + 
								" - is EP server configuration is not changed it can cause partial info in EP status page because EP server sends only partial update by default");
			}
		} catch (Exception e) {
			logger.error("failed to read UPDATE_DYNAMIC_PROPERTIES^COMPENENT_STATUS from DB during application start up. check DB connectivity", e);
			// Any failure is logged and rethrown, so the facade cannot be set when the
			// configuration cannot be read.
			throw e;
		}
	}
}
