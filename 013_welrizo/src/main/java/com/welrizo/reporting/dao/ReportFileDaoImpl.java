/*
 * Keeps ReportFile rows in the REPORTFILE table of a Derby database and removes their files
 * through a FileManager. Spring calls afterPropertiesSet, which picks a database directory from
 * JNDI or the temp directory, builds embedded-driver DBCP data sources from the injected
 * connection properties, and has DBUtils create the core schema. Reads go through a JdbcTemplate
 * whose BeanPropertyRowMapper maps columns onto ReportFile properties; inserts go through a
 * NamedParameterJdbcTemplate bound to bean properties. Text searches lower-case both the column
 * and the argument for case-insensitive LIKE, and date searches compare only the date part of
 * CREATEDATETIME. Connection properties must be set before initialization, and the file manager
 * before delete.
 */
package com.welrizo.reporting.dao;

import com.welrizo.db.DBUtils;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.io.FileManager;
import com.welrizo.reporting.reporter.common.data.ReportFile;
import com.welrizo.util.date.Expiration;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;

public class ReportFileDaoImpl implements ReportFileDao, InitializingBean {

    final static Logger logger = Logger.getLogger(ReportFileDaoImpl.class);

    /**
     * Each named parameter is read from the ReportFile bean property of the same name, so
     * ReportFile needs a readable property for every placeholder; REPORTNUMBER is not supplied
     * here.
     */
    private String SQL_INSERT = "INSERT INTO REPORTFILE "
            + "(SPECID, PATH, SIZE, ARCHIVE_SIZE, NAME, REPORTNAME, JOBNAME, CREATEDATETIME, OWNER, RECIPIENT, MULTIFILE) "
            + "VALUES " + "(:specID, :path, :size, :archive_size, "
            + ":name, :reportName, :jobName, :createDateTime, :owner, "
            + ":recipient, :hasMultiFile)";

    private String SQL_SELECT_ALL = "SELECT * FROM REPORTFILE";
    private String SQL_REPORT_BY_NUMBER = SQL_SELECT_ALL
            + " WHERE REPORTNUMBER = ?";
    /**
     * The bound value is used as the LIKE pattern as given, so callers supply any % wildcards
     * themselves.
     */
    private String SQL_REPORT_BY_NAME = SQL_SELECT_ALL
            + " WHERE lower(NAME) LIKE ?";
    private String SQL_COUNT = "SELECT COUNT(*) FROM REPORTFILE";
    /**
     * date() drops the time of day, so a row created at any time on the end day still falls inside
     * the range.
     */
    private String SQL_BETWEEN_DATES = SQL_SELECT_ALL
            + " WHERE date(CREATEDATETIME) BETWEEN ? AND ?";
    private String SQL_DELETE_BY_REPORT_NUMBER = "DELETE FROM REPORTFILE "
            + "WHERE REPORTNUMBER = ?";

    /**
     * Injected; embeddedConnectionProperties writes the driver, URL and Derby home into this same
     * object.
     */
    private Properties connectionInfoProperties;
    private JdbcTemplate jdbcTemplate;
    private NamedParameterJdbcTemplate namedParameterJDBCTemplate;
    /**
     * Set only by setupDbRoot; every Derby URL is built from it.
     */
    private String dbDir;
    private FileManager fileManager;

	public FileManager getFileManager() {
		return fileManager;
	}

	public void setFileManager(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	private JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    /**
     * Returns null when the factory throws, after logging; callers then fail on first use.
     */
    private BasicDataSource createDataSource(
            final Properties connectionInfoProperties) {
        BasicDataSource ds = null;
        try {
            ds = (BasicDataSource) BasicDataSourceFactory
                    .createDataSource(connectionInfoProperties);
        } catch (IOException e) {
            logger.error("Failed to get connection properties", e);
        } catch (Exception e) {
            logger.error("Unknown exeption occured", e);
        }
        return ds;
    }

    /**
     * Example: dbDir "/tmp/filemanager" gives the URL
     * "jdbc:derby:/tmp/filemanager/reports;create=true", where create=true has Derby create the
     * database if it is absent.
     */
    private Properties embeddedConnectionProperties() {
        Properties connectionInfoProperties = getConnectionInfoProperties();
        connectionInfoProperties.put("derby.system.home", dbDir);
        connectionInfoProperties.put("driverClassName",
                "org.apache.derby.jdbc.EmbeddedDriver");
        connectionInfoProperties.put("url", "jdbc:derby:" + dbPath()
                + ";create=true");
        return connectionInfoProperties;
    }

    /**
     * Same properties as the embedded variant, but for the Derby client driver against a server on
     * localhost port 1527.
     */
    private Properties networkConnectionProperties() {
        Properties connectionInfoProperties = getConnectionInfoProperties();
        connectionInfoProperties.put("derby.system.home", dbDir);
        connectionInfoProperties.put("driverClassName",
                "org.apache.derby.jdbc.ClientDriver");
        connectionInfoProperties.put("url", "jdbc:derby://localhost:1527/"
                + dbPath() + ";create=true");
        return connectionInfoProperties;
    }

    private String dbPath() {
        return dbDir + File.separator + "reports";
    };

    /**
     * Example: reportsHome "/data/rep" that exists gives dbDir "/data/rep/filemanager"; an empty
     * or missing path falls back to java.io.tmpdir. A non-String JNDI value fails the cast and
     * aborts initialization.
     */
    private void setupDbRoot() {

        String dir = (String) JndiUtil
                .getInitialContectVariable(JAVA_COMP_ENV_REPORTS_HOME);

        if (StringUtils.isEmpty(dir) || fileNotExists(dir)) {
            dir = System.getProperty("java.io.tmpdir");
        }
        dbDir = dir + File.separator + "filemanager";
    }

    private boolean fileNotExists(String path) {
        return !fileExists(path);
    }

    /**
     * Null or empty paths count as not existing.
     */
    private boolean fileExists(String path) {
        if (path != null && path.length() > 0) {
            File fp = new File(path);
            return fp.exists();
        }
        return false;
    }

	/**
	 * JNDI name read by setupDbRoot for the database root directory.
	 */
	public final static String JAVA_COMP_ENV_REPORTS_HOME = "java:comp/env/reportsHome";

    /**
     * setupDbRoot must run first because the Derby URL is built from dbDir. Any exception is
     * logged and rethrown as a BeanInitializationException.
     */
    public final void afterPropertiesSet() throws IllegalArgumentException,
            BeanInitializationException {
        try {
            setupDbRoot();
            // Each fetchDataSource call builds a new pool, so the two templates hold separate
            // connection pools.
            jdbcTemplate = new JdbcTemplate(fetchDataSource());
            namedParameterJDBCTemplate = new NamedParameterJdbcTemplate(
                    fetchDataSource());
            // Opens a third, short-lived pool; its failures are only logged, so initialization
            // continues without the schema step.
            createCoreDB();
        } catch (Exception e) {
            logger.error("Init failed", e);
            throw new BeanInitializationException("Init failed", e);
        }
    }

    /**
     * Returns a count of all rows in the reportfile table.
     */
    public int countAll() {
        // COUNT(*) always returns exactly one row, so queryForObject yields a single non-null
        // Integer to unbox.
        String sql = SQL_COUNT;
        int count = getJdbcTemplate().queryForObject(sql, Integer.class);
        return count;
    }

    /**
     * Uses a temporary pool of its own and closes it in finally whether or not the lookup
     * succeeds.
     */
    public void enumerateTables() {
        DataSource dataSource = fetchDataSource();
        try (Connection connection = dataSource.getConnection()) {
            DBUtils dbUtils = new DBUtils(connection);
            dbUtils.tableExists("REPORTFILE");
        } catch (SQLException e) {
            String sqlErrors = DBUtils.logSQLState(e);
            logger.warn(sqlErrors, e);
        } finally {
            closeDataSource(dataSource);
        }
    }

    /**
     * Only a BasicDataSource is closed; other types and null pass through, and a close failure is
     * logged, not thrown.
     */
    private void closeDataSource(DataSource dataSource) {
        if (dataSource instanceof BasicDataSource) {
            try {
                ((BasicDataSource) dataSource).close();
            } catch (SQLException e) {
                logger.warn("Failed to close data source", e);
            }
        }
    }

    public void createCoreDB() {
        DataSource dataSource = fetchDataSource();
        // If fetchDataSource returned null, the NullPointerException lands in the general catch
        // and closeDataSource skips the null.
        try (Connection connection = dataSource.getConnection()) {
            DBUtils dbUtils = new DBUtils(connection);
            dbUtils.createCoreDB();
        } catch (SQLException e) {
            String sqlErrors = DBUtils.logSQLState(e);
            logger.warn(sqlErrors);
            logger.warn("create core db failed.");
            logger.info(e.getMessage(), e);
        } catch (Exception e) {
            logger.warn("create core db failed.");
            logger.info(e.getMessage(), e);
        } finally {
            closeDataSource(dataSource);
        }
    }

    /**
     * Any failure is logged and the method returns null rather than an empty list.
     */
    public List<ReportFile> findAll() {
        List<ReportFile> reportFiles = null;
        try {
            reportFiles = getJdbcTemplate().query(SQL_SELECT_ALL,
                    BeanPropertyRowMapper.newInstance(ReportFile.class));
        } catch (Exception e) {
            logger.warn(e);
        }
        return reportFiles;
    }

    /**
     * Only the argument is lower-cased, e.g. "Daily%" becomes "daily%"; a null name throws
     * NullPointerException.
     */
    public List<ReportFile> findByName(String name) {
        List<ReportFile> reportFiles = getJdbcTemplate().query(SQL_REPORT_BY_NAME,
                BeanPropertyRowMapper.newInstance(ReportFile.class),
                new Object[] { name.toLowerCase() });
        return reportFiles;
    }

    /**
     * Wraps the argument for a substring match, e.g. "Top" becomes "%top%", which matches "Top 10
     * reports".
     */
    public List<ReportFile> findByReportName(String reportName) {
        String sql = createLikeSql("REPORTNAME");
        StringBuffer buffer = new StringBuffer();
        buffer.append("%");
        buffer.append(reportName.toLowerCase());
        buffer.append("%");
        return getJdbcTemplate().query(sql,
                BeanPropertyRowMapper.newInstance(ReportFile.class),
                new Object[] { buffer.toString() });
    }

    /**
     * The column name is concatenated into the SQL; callers here pass only fixed column names.
     */
    private String createLikeSql(String column_name) {
        return "SELECT * FROM REPORTFILE WHERE lower("+column_name+") LIKE ?";
    }

    /**
     * Spring's queryForObject throws EmptyResultDataAccessException when no row has the number,
     * rather than returning null.
     */
    public ReportFile findByNumber(int number) {
        ReportFile reportFile = getJdbcTemplate().queryForObject(SQL_REPORT_BY_NUMBER,
                BeanPropertyRowMapper.newInstance(ReportFile.class),
                new Object[] { number });
        return reportFile;
    }

    public void insert(ReportFile reportFile) {
        SqlParameterSource parameterSource = new BeanPropertySqlParameterSource(
                reportFile);
        getNamedParameterJDBCTemplate().update(SQL_INSERT, parameterSource);
    }

    /**
     * Every element becomes its own bean parameter source, and all rows are sent as one JDBC batch
     * through the same INSERT.
     */
    public void insertBatch(List<ReportFile> reportFiles) {
        SqlParameterSource batch[] = SqlParameterSourceUtils
                .createBatch(reportFiles.toArray());
        getNamedParameterJDBCTemplate().batchUpdate(SQL_INSERT, batch);
    }

    public void update(ReportFile reportFile) {
    }

    /**
     * The file at path + separator + name is deleted before the row, so if the row delete fails
     * the file is already gone. Success needs exactly one deleted row; only DataAccessException is
     * caught, so other exceptions propagate.
     */
    public boolean delete(ReportFile reportFile) {
        boolean success = false;
        Long reportNumber = new Long(reportFile.getReportNumber());
        String fileName = reportFile.getPath() + File.separator
                + reportFile.getName();
        try {
            getFileManager().delete(fileName);
            int rows = getJdbcTemplate().update(SQL_DELETE_BY_REPORT_NUMBER,
                    new Object[] { reportNumber });
            if (rows == 1) {
                success = true;
            }
        } catch (DataAccessException e) {
            logger.warn("failed to delete file: " + fileName, e);
            success = false;
        }
        return success;
    }

    /**
     * Every call builds a new embedded-driver pool that the caller owns and must close.
     */
    public DataSource fetchDataSource() {
        return createDataSource(embeddedConnectionProperties());
    }

    private void createDummyEntry() {
        Date now = new Date();
        Timestamp createDate = new Timestamp(now.getTime());
        int specID = 17;
        long size = 1000;
        long archive_size = 800;
        String path = "C:\\Program Files\\repohome";
        ReportFile reportFile = new ReportFile(specID, size, archive_size,
                path, "ultimateReport", "Top 10 reports", "Daily Job",
                createDate, "sampleowner", "recipient@mail.example", 1);
        insert(reportFile);
    }

    /**
     * Bounds are passed as MM/dd/yyyy strings; a null endDate reuses startDate for both bounds, so
     * only that one day matches.
     */
    public List<ReportFile> findByCreateDate(Date startDate, Date endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        String startDateString = formatter.format(startDate);
        String endDateString = null;
        List<ReportFile> reportFiles = null;

        if (endDate != null) {
            endDateString = formatter.format(endDate);
            reportFiles = getJdbcTemplate().query(SQL_BETWEEN_DATES,
                    BeanPropertyRowMapper.newInstance(ReportFile.class),
                    new Object[] { startDateString, endDateString });
        } else {
            reportFiles = getJdbcTemplate().query(SQL_BETWEEN_DATES,
                    BeanPropertyRowMapper.newInstance(ReportFile.class),
                    new Object[] { startDateString, startDateString });
        }
        return reportFiles;
    }

    public List<ReportFile> findByJobName(String jobName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("%");
        buffer.append(jobName.toLowerCase());
        buffer.append("%");
        String sql = createLikeSql("JOBNAME");
        return getJdbcTemplate().query(sql,
                BeanPropertyRowMapper.newInstance(ReportFile.class),
                new Object[] { buffer.toString() });
    }

    public List<ReportFile> findByOwner(String owner) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("%");
        buffer.append(owner.toLowerCase());
        buffer.append("%");
        String sql = createLikeSql("OWNER");
        return getJdbcTemplate().query(sql,
                BeanPropertyRowMapper.newInstance(ReportFile.class),
                new Object[] { buffer.toString() });
    }

    /**
     * Offsets go through Expiration.subtractDates: shelfLifeDays 30 and days 7 give offset 23 for
     * the end bound and 30 for the start.
     */
    public List<ReportFile> findReportsByPurgeDays(int days, int shelfLifeDays) {
        Date endDate = Expiration.subtractDates(new Date(), shelfLifeDays
                - days);
        Date startDate = Expiration.subtractDates(new Date(), shelfLifeDays);
        return findByCreateDate(startDate, endDate);
    }
    
    /**
     * The start is purgeDate adjusted by JndiUtil.getMaxDays(); with a null end, findByCreateDate
     * matches only that single day.
     */
    public List<ReportFile> findByPurgeDate(Date purgeDate, int shelfLife) {
        Date startDate = Expiration.subtractDates(purgeDate, JndiUtil.getMaxDays());
        return findByCreateDate(startDate,null);
    }

    /**
     * Must be called before afterPropertiesSet, since the data source properties are written into
     * this object.
     */
    public void setConnectionInfoProperties(Properties connectionInfoProperties) {
        this.connectionInfoProperties = connectionInfoProperties;
    }

    public Properties getConnectionInfoProperties() {
        return connectionInfoProperties;
    }

    /**
     * Null until afterPropertiesSet has run.
     */
    public NamedParameterJdbcTemplate getNamedParameterJDBCTemplate() {
        return namedParameterJDBCTemplate;
    }
}
