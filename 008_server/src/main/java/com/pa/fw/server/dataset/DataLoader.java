/*
 * Brings reference data up to the versions listed on the classpath. init reads the stored
 * application version from a properties table, walks the rows of versions.xml, and applies the
 * data file of each newer version with a DbUnit refresh. All JDBC work goes through the connection
 * of an entity manager created lazily from the injected factory, which must be set before init;
 * that entity manager is released at the end of each init.
 */
package com.pa.fw.server.dataset;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import org.apache.log4j.Logger;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.DataSetException;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.ITable;
import org.dbunit.dataset.xml.FlatXmlDataSet;
import org.dbunit.operation.DatabaseOperation;
import org.hibernate.engine.SessionImplementor;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p/>
 * Responsible for loading a dbunit data set and merging them in the database
 */
@Transactional(readOnly = false, rollbackFor = {Throwable.class})
public class DataLoader {

	private static Logger logger = Logger.getLogger(DataLoader.class);
	private static final String VERSIONS_TAG_NAME = "VERSIONS";
	private static final String VERSIONS_REAL_NUMBER_ATTRIBUTE = "VERSION_REAL_NUMBER";
	private static final String PROPERTIES_TABLE_NAME = "PA_PROPERTIES";
	private static final String PROPERTIES_KEY_FIELD_NAME = "KEY";
	private static final String PROPERTIES_VALUE_FIELD_NAME = "VALUE";
	private static final String VERSION_PROPERTY_KEY = "APP_VERSION";
	// Resource paths resolve against the context class loader; a version's data file is
	// DATA_DIR_PATH/data_<version>.xml.
	private static final String DATA_DIR_PATH = "install/data";
	private static final String DATA_FILENAME_PREFIX = "data";
	private static final String TARGET_VERSIONS_FILE_PATH = DATA_DIR_PATH + "/" + "versions.xml";
	private EntityManagerFactory entityManagerFactory;
	// Created on first use by getEntityManager and cleared by releaseEntityManager, so a later
	// init starts with a fresh one.
	private EntityManager entityManager;

	public EntityManagerFactory getEntityManagerFactory() {
		return entityManagerFactory;
	}

	public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
		this.entityManagerFactory = entityManagerFactory;
	}

	// Parses a flat XML data set from a classpath resource; the stream is closed once parsing is
	// done.
	private IDataSet loadDataSet(String xml) throws Exception {
		InputStream xmlDataSetInputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(xml);
		try {
			return new FlatXmlDataSet(xmlDataSetInputStream);
		} finally {
			xmlDataSetInputStream.close();
		}
	}

	private Connection getConnection() {
		// Hibernate's session exposes the JDBC connection behind the entity manager, which both
		// the version query and DbUnit use.
		SessionImplementor session = getEntityManager().unwrap(SessionImplementor.class);
		return session.connection();
	}

	private EntityManager getEntityManager() {
		if (entityManager == null) {
			entityManager = entityManagerFactory.createEntityManager();
		}
		return entityManager;
	}

	private void releaseEntityManager() {
		if (entityManager != null) {
			entityManager.close();
			entityManager = null;
		}
	}

	// Reads the stored version, then applies each data file whose version is newer, in
	// versions.xml row order. Any failure is logged and rethrown to the caller. The
	// connection is closed and the entity manager released either way.
	public void init() throws Exception {

		Connection connection = getConnection();
		try {
			// The connecting user's name serves as the schema DbUnit reads table metadata from.
			String schema = connection.getMetaData().getUserName();
			Double currentApplicationVersion = getCurrentVersion(connection);
			if (logger.isInfoEnabled()) {
				logger.info("Current application version is: " + currentApplicationVersion);
			}

			IDatabaseConnection dbConnection = (IDatabaseConnection) new DatabaseConnection(connection, schema);

			IDataSet targetVersionsDataSet = loadDataSet(TARGET_VERSIONS_FILE_PATH);
			ITable targetVersionTable = targetVersionsDataSet.getTable(VERSIONS_TAG_NAME);
			// Example: with stored version 1.0 and rows 1.0, 1.1, 1.2, data_1.1.xml then
			// data_1.2.xml are applied; the file name comes from Double.toString, so a row "2"
			// loads data_2.0.xml.
			for (int i = 0; i < targetVersionTable.getRowCount(); i++) {
				// Versions are applied in file order
				Double targetVersion = Double.parseDouble((String) targetVersionTable.getValue(i, VERSIONS_REAL_NUMBER_ATTRIBUTE));
				// Strictly greater, so the stored version is not re-applied, and since the current
				// value advances, a row lower than one already applied is skipped.
				if (targetVersion > currentApplicationVersion) {
					//1 Load version
					updateTables(dbConnection, targetVersion);
					//2 Set current version
					currentApplicationVersion = targetVersion;
				}
			}

		} catch (Exception e) {
			logger.error("Failed loading data: " + e.getMessage(), e);
			throw e;
		} finally {
			if (connection != null)
				try {
					connection.close();
				} catch (SQLException e) {
				}
			releaseEntityManager();
		}

	}

	private void updateTables(IDatabaseConnection connectionWrapper, Double targetVersion) throws Exception {
		logger.debug("load data for version: " + targetVersion);
		IDataSet dataSet = loadDataSet(DATA_DIR_PATH + "/" + DATA_FILENAME_PREFIX + "_" + targetVersion + ".xml");
		// REFRESH updates rows that exist by primary key and inserts those that don't, leaving
		// other rows alone.
		DatabaseOperation.REFRESH.execute(connectionWrapper, dataSet);
		logger.debug("Finish loading version: " + targetVersion);
	}

	private Double getCurrentVersion(Connection connection) throws SQLException, DataSetException {

		ResultSet rs = null;
		try (Statement st = connection.createStatement()) {
			rs = st.executeQuery("SELECT " + PROPERTIES_VALUE_FIELD_NAME + " FROM " +
				PROPERTIES_TABLE_NAME + " WHERE " + PROPERTIES_KEY_FIELD_NAME + " LIKE '" + VERSION_PROPERTY_KEY + "'");
			// Only the first matching row counts; with none, the literal 0 boxes to 0.0, so every
			// listed version above zero is applied.
			return (rs != null && rs.next()) ? Double.parseDouble(rs.getString(PROPERTIES_VALUE_FIELD_NAME)) : 0;
		} finally {
			if (rs != null) rs.close();
		}

	}

}
