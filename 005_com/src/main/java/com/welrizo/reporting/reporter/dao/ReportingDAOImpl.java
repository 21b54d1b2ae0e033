/*
 * Reads and updates reporting data through JDBC: report catalogs, report specs and their columns,
 * favorites, filter selections and search results, each through a database function or stored
 * procedure. Most methods that touch the database open their own connection from a JNDI DataSource
 * named by datasourseJNDIName and close it in a finally block; the methods that take a Connection
 * argument work on the caller's connection instead. Most SQL failures are not thrown but become
 * ERROR messages on the UserContext, and the method returns whatever it built so far. Report rows
 * flow from getReportColumns and getReportQuery into fetchReportData, or page by page through
 * update, and setData maps each value into a ReportDataDTO.
 */
package com.welrizo.reporting.reporter.dao;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.PermissionDTO;
import com.welrizo.esg.common.delegatedAdmin.dto.RoleDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.constants.Constants;
import com.welrizo.esg.database.ConnectionInfo;
import com.welrizo.esg.database.ConnectionInfoLogServer;
import com.welrizo.esg.jndi.JndiUtil;
import com.welrizo.esg.server.delegatedAdmin.dao.AdminRoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleDAO;
import com.welrizo.esg.server.delegatedAdmin.dao.RoleToPolicyDAO;
import com.welrizo.esg.utils.DatabaseLoggerUtils;
import com.welrizo.esg.utils.GenericObjectCloseUtil;
import com.welrizo.reporting.datasource.DataSourceManager;
import com.welrizo.reporting.exception.database.DatabaseConnectionException;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.DimensionFilterDTO;
import com.welrizo.reporting.reporter.common.dto.DimensionSearchFieldEnum;
import com.welrizo.reporting.reporter.common.dto.DisplayItemDTO;
import com.welrizo.reporting.reporter.common.dto.NestedSelectableItem;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnType;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportTypeEnum;
import com.welrizo.reporting.reporter.common.dto.ReportingDBVersionDTO;
import com.welrizo.reporting.reporter.common.dto.SearchCriteriaDTO;
import com.welrizo.reporting.reporter.common.dto.SearchResultDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.jasperdatasource.WSReportsDataSource;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.jdbc.support.JdbcUtils;

/**
 * Most database methods here follow one shape: take a connection, run one statement, copy the
 * result into DTOs, then close the statement and the connection in finally. The collaborating DAOs
 * and the JNDI name arrive through setters and must be set before the methods that use them run.
 */
public class ReportingDAOImpl implements ReportingDAO {

    DataSourceManager dataSourceManager = null;
    
    /**
     * Reference to RoleToPolicyDAO Object
     */
    private RoleToPolicyDAO roleToPolicyDAO;
    
    /**
     * Reference to RoleDAO Object
     */
    private RoleDAO roleDAO;

    /**
     * Reference to AdminRoleDAO Object
     */
    private AdminRoleDAO adminRoleDAO;

    /**
     * Appended to java:comp/env/ by the private getConnection() for the JNDI lookup; for example,
     * a value of jdbc/Reports gives java:comp/env/jdbc/Reports. It must be set before any method
     * that opens its own connection runs. A null value makes the looked-up name end in the text
     * null.
     */
    private String datasourseJNDIName;

    /**
     * One static log4j logger shared by all instances; DatabaseLoggerUtils also writes each
     * statement and its parameters through it.
     */
    static final Logger logger = Logger.getLogger(ReportingDAOImpl.class);

    /**
     * One formatter per DAO instance, shared by every thread that uses the DAO. SimpleDateFormat
     * keeps mutable state while formatting, so setData formats only under a lock on this object.
     * The pattern uses HH, a 24-hour clock, so 3 pm prints as 15.
     */
    private SimpleDateFormat isoDateFormatter =
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * @return the dataSourceManager
     */
    public DataSourceManager getDataSourceManager() {
        return dataSourceManager;
    }

    /**
     * @param dataSourceManager the dataSourceManager to set
     */
    public void setDataSourceManager(DataSourceManager dataSourceManager) {
        this.dataSourceManager = dataSourceManager;
    }

    public RoleToPolicyDAO getRoleToPolicyDAO() {
        return roleToPolicyDAO;
    }

    /**
     * addPolicy consults roleToPolicyDAO only when the role's permission report type is the
     * manage-specific kind; for other roles it is never called.
     */
    public void setRoleToPolicyDAO(RoleToPolicyDAO roleToPolicyDAO) {
        this.roleToPolicyDAO = roleToPolicyDAO;
    }

    public RoleDAO getRoleDAO() {
        return roleDAO;
    }

    /**
     * addPolicy calls roleDAO before anything else, so it must be set before getReportQuery or
     * updateCustomeFilter reach addPolicy.
     */
    public void setRoleDAO(RoleDAO roleDAO) {
        this.roleDAO = roleDAO;
    }

    public AdminRoleDAO getAdminRoleDAO() {
        return adminRoleDAO;
    }

    /**
     * adminRoleDAO resolves the admin named by the UserContext OWNER entry in getReportQuery and
     * updateCustomeFilter; when there is no such entry it is not called.
     */
    public void setAdminRoleDAO(AdminRoleDAO adminRoleDAO) {
        this.adminRoleDAO = adminRoleDAO;
    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#getSingleReportCatalog()
     */
    @Override
    public ReportCatalogDTO getSingleReportCatalog(final UserContext userContext) {

        return new ReportCatalogDTO(1, "test name");

    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#getReportCatalog()
     */
    @Override
    public Collection<ReportCatalogDTO> getReportCatalog(final UserContext userContext) {

        // Catalogs are added in the order in which their ids first appear in the sorted query, and
        // each catalog collects its reports as the rows go by.
        ArrayList<ReportCatalogDTO> theList = new ArrayList<ReportCatalogDTO>();

        Connection connection = null;
        try {
            connection = this.getConnection(userContext);
            // The ORDER BY on the catalog id is what makes the grouping below work. A new catalog
            // opens only when the id changes, so rows of one catalog must be adjacent; otherwise
            // that catalog would be split into two DTOs.
            final String statement = "SELECT [wse_report_catalog_id], [catalog_name], " +
                    "[wse_report_spec_id], [report_name], " +
                    "[report_description], [report_short_desc], [isFavorite], [editable] from dbo.udf_report_catalog_report_get_records()  " +
            " ORDER BY wse_report_catalog_id, report_name";
            final PreparedStatement reportIds =
                connection.prepareStatement(statement);
            try {
                DatabaseLoggerUtils.logStoredProcedure(statement, logger);
                final ResultSet resultSet = reportIds.executeQuery();
                // The grouping state starts with no catalog and id -1, so the first row with a
                // positive catalog id always opens a catalog.
                ReportCatalogDTO activeCatalog = null;
                int activeCatalogId = -1;
    
                while (resultSet.next()) {
                    final int catalogId = resultSet.getInt(1);
                    final String catalogName = resultSet.getString(2);
                    final int reportSpecId = resultSet.getInt(3);
                    final String reportSpecName = resultSet.getString(4);
                    final String reportSpecDesc = resultSet.getString(5);
                    final String reportShortDesc = resultSet.getString(6);
                    final int reportIsFavorite = resultSet.getInt(7);
                    final int reportIsEditable = resultSet.getInt(8);
                    // Any non-zero isFavorite counts as a favorite. A NULL reads as 0 through
                    // getInt, so it counts as not a favorite.
                    boolean isFav = true;
                    if(reportIsFavorite == 0){
                        isFav = false;
                    } 
                    
                    // The editable code maps to three modes. 1 gives editable, 2 gives save-as
                    // only, and any other value, including 0 or NULL, leaves the report read-only
                    // with both other flags false.
                    boolean isReadOnly = true;
                    boolean isEditable = false;
                    boolean isSaveAs = false;
                    if(reportIsEditable == 1){
                        isReadOnly = false;
                        isEditable = true;
                    } 
                    if(reportIsEditable == 2){
                        isReadOnly = false;
                        isSaveAs = true;
                    } 
                    
                    // Finding the type of Catalog
                    if (catalogId > 0 && catalogId != activeCatalogId) {
                        activeCatalog = new ReportCatalogDTO(catalogId, catalogName);
                        theList.add(activeCatalog);
                        activeCatalogId = catalogId;
                    }
                    // Group the reports according to the Catalog Id
                    if (reportSpecId > 0 && activeCatalog != null) {
                        final DisplayItemDTO theReport = new DisplayItemDTO(reportSpecId, reportSpecName, reportSpecDesc,
                            reportShortDesc,isFav,isReadOnly,isSaveAs,isEditable);
                        activeCatalog.addReportSpec(theReport);
                    }
    
                }
            } catch (SQLException e) {
                // Rethrown unchanged so that the outer catch reports it once. The inner finally
                // closes the statement, which under JDBC also closes its result set.
                throw e;
            } finally {
                GenericObjectCloseUtil.close(reportIds);
            }
        }
        catch (SQLException se) {
            // Failures are not thrown. The caller gets the catalogs read before the error, which
            // may be an empty list, and learns of the error only as an ERROR message on the
            // UserContext.
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            if(connection != null)
            {
                try
                {
                    connection.close();
                }
                catch(SQLException e)
                {
                	failedToClose(userContext, e);
                    logger.error("Failed to close connection", e);
                }
            }
        }

        return theList;
    }

    /**
     * Wraps the checked DatabaseConnectionException in an SQLException so that callers handle
     * connect failures and query failures in one catch. The UserContext gets the cause text here,
     * and the caller's jdbcFailure then adds a second message reading JDBC failure:Failed to get
     * connection.
     */
    private Connection getConnection(final UserContext userContext) throws SQLException {
        Connection connection=null;
        try
        {
           connection = getConnection();
        }
        catch(DatabaseConnectionException e)
        {
            String msg = "Failed to get connection";
            this.userContextAddMessage(userContext, msg + ":" + e.getLocalizedMessage());
            logger.error(msg, e);
            throw new SQLException(msg);
        }
        
        return connection;
    }

    private Connection getConnection(final Properties p, final UserContext userContext) throws SQLException {
        Connection connection=null;
        try
        {
           connection = getConnection();
        }
        catch(DatabaseConnectionException e)
        {
            String msg = "Failed to get connection";
            this.userContextAddMessage(userContext, msg + ":" + e.getLocalizedMessage());
            logger.error(msg, e);
            throw new SQLException(msg);
        }
        
        return connection;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#getReportSpec(int)
     */
    @Override
    public ReportSpecDTO getReportSpec(final int theReportId, final UserContext userContext) {

        // Returned on every path. When no row matches or a query fails, the caller gets this fresh
        // DTO with only its default values set.
        final ReportSpecDTO theReportSpec = new ReportSpecDTO();
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;

        try
        {
        	connection = this.getConnection(userContext);
            // The report id is written into the query text itself; for example, 42 gives FROM
            // dbo.udf_report_spec_get_info(42). The array passed to the logger carries the id only
            // for the log line.
            final String statement = "SELECT [name], " +
            "[title], " +
            "[description], " +
            "[template_name], " +
            "[top_n], " +
            "[virtualization], " +
            "[report_logo]," +
            "[default_message_type_id] " +
            "FROM dbo.udf_report_spec_get_info(" + Integer.toString(theReportId) + ")";

            theStatement = connection.prepareStatement(statement);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"report_id=" + theReportId}, 
				this.logger);
            resultSet = theStatement.executeQuery();
            // Takes only the first row
            if (resultSet.next())
            {
                final String reportSpecName = resultSet.getString(1);
                final String reportSpecTitle = resultSet.getString(2);
                final String reportSpecDesc = resultSet.getString(3);
                final String reportTemplate = resultSet.getString(4);
                final int reportTopN = resultSet.getInt(5);
                final int iVirtualizer = resultSet.getInt(6);
                final String reportLogo = resultSet.getString(7);
                final int defaultMessageTypeId =resultSet.getInt(8);
                // Any non-zero virtualization value turns the virtualizer on; 0, or NULL read as
                // 0, turns it off.
                boolean bVirtualizer = true;
                if(iVirtualizer == 0) {
                    bVirtualizer = false;
                }
                theReportSpec.setId(theReportId);
                
                // setSpecParent opens a second connection while this one is still open, so the
                // call holds two connections at once. A failure inside it adds a message but does
                // not stop the fields below from being filled.
                this.setSpecParent(theReportSpec, userContext);
                theReportSpec.setName(reportSpecName);
                theReportSpec.setReportTitle(reportSpecTitle);
                theReportSpec.setDescription(reportSpecDesc);
                theReportSpec.setReportTemplateName(reportTemplate);
                theReportSpec.setTopN(reportTopN);
                theReportSpec.setUseVirtualizer(bVirtualizer);
                theReportSpec.setLogoFileName(reportLogo);
                // Example: a default message type id of 7 gives true, while 0, or NULL read as 0,
                // gives false.
                theReportSpec.setDisableMessageType(defaultMessageTypeId>0);
                
                // The report type comes from the template name's prefix, tested in this order. For
                // example, ESG_Trend_Weekly gives TREND, and any name without a listed prefix
                // gives UNKNOWN. startsWith needs a non-null template name.
                if (reportTemplate.startsWith("ESG_Chart")) {
                    theReportSpec.setReportType(ReportTypeEnum.TOPN_CHART_SUMMARY);
                } else if (reportTemplate.startsWith("ESG_Summary")) {
                    theReportSpec.setReportType(ReportTypeEnum.SUMMARY);
                } else if (reportTemplate.startsWith("ESG_Detail")) {
                    theReportSpec.setReportType(ReportTypeEnum.DETAILED);
                } else if (reportTemplate.startsWith("ESG_Trend")) {
                    theReportSpec.setReportType(ReportTypeEnum.TREND);
                } else if (reportTemplate.startsWith("ESG_Percentage")) {
                    theReportSpec.setReportType(ReportTypeEnum.PERCENTAGE);
                } else {
                    theReportSpec.setReportType(ReportTypeEnum.UNKNOWN);
                }

            }
        }
        catch (SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
            	// Closing the statement already closes its result set under JDBC, so the later
            	// result set close has nothing left to do.
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(resultSet != null)
                {
                    resultSet.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }
        }

        return theReportSpec;
    }
    
    /**
     * Looks up the parent spec of theReportSpec.getId() through a stored procedure's return value
     * and stores it on the DTO. It uses its own connection, which is closed in finally. On failure
     * the DTO keeps its previous parent id and the UserContext gets a JDBC failure message.
     */
    private void setSpecParent(final ReportSpecDTO theReportSpec, final UserContext userContext) {
        Connection connection = null;
        CallableStatement theStatement = null;

    	try
    	{
            connection = this.getConnection(userContext);
            final String statement = "exec ? = dbo.usp_esg_get_customized_parent_spec_id'"
			         + theReportSpec.getId() + "'";
            theStatement = connection.prepareCall(statement);
            theStatement.registerOutParameter(1, java.sql.Types.INTEGER);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"report_id=" + theReportSpec.getId()}, 
				this.logger);
            theStatement.execute();
            // getInt returns 0 when the procedure returns NULL, so a NULL result is stored as
            // parent id 0.
            final int parentSpecId = theStatement.getInt(1);
            DatabaseLoggerUtils.logOutputParam(statement, 
				new Object[]{"returnResult=" + parentSpecId}, 
				this.logger);
            theReportSpec.setParent_spec_id(parentSpecId);
        } 
        catch (SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#setReportSpec(com.welrizo.reporting.reporter.common.dto.ReportSpecDTO)
     */
    @Override
    public void setReportSpec(final ReportSpecDTO theReport, final UserContext userContext) {
        // Updates the stored spec from the DTO in one procedure call. The report title is bound to
        // both the third and the fourth parameter, which the log labels as title and display_name.
        // Errors go to the UserContext with the same two messages that copyReportSpec uses.
        Connection connection = null;
        CallableStatement cstmt = null;
        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "{call dbo.usp_report_spec_update_info(?, ?, ?, ?, ?, ?, ?)}";

            cstmt = connection.prepareCall(statement);
            cstmt.setInt(1, theReport.getId());
            cstmt.setString(2, theReport.getName());
            cstmt.setString(3, theReport.getReportTitle());
            cstmt.setString(4, theReport.getReportTitle());
            cstmt.setString(5, theReport.getDescription());
            cstmt.setInt(6, theReport.getTopN());
            cstmt.setString(7, theReport.getLogoFileName());
            DatabaseLoggerUtils.logStoredProcedure("dbo.usp_report_spec_update_info(?, ?, ?, ?, ?, ?, ?)", 
				new Object[]{"report_id=" + theReport.getId(), 
				"name=" + theReport.getName(), 
				"title=" + theReport.getReportTitle(),
				"display_name=" + theReport.getReportTitle(),
				"description=" + theReport.getDescription(),
				"top_n=" + theReport.getTopN(),
				"logo=" + theReport.getLogoFileName()}, 
				this.logger);
            cstmt.executeUpdate();

            // The statement is closed here and again in finally; under JDBC, closing an already
            // closed statement has no effect.
            cstmt.close();
        }
        catch (SQLException se) {

    		//check if it is due to duplicate report name
            this.logger.error("JDBC failure: " + se.getMessage(), se);
            // Error code 50000 together with a message starting with usp_ selects the
            // duplicate-name message; every other SQL error selects the general report_cannot_copy
            // message. The SQL text itself reaches only the log.
            final int vendorCode = se.getErrorCode();
            final String msg = se.getMessage();
            if ((vendorCode == 50000) && (msg.startsWith("usp_"))) {
            	userContext.addMessage("report_cannot_copy_dupliate_report_name", SeverityType.ERROR);
            } else {
            	userContext.addMessage("report_cannot_copy", SeverityType.ERROR);
            }
        }
        finally
        {
            try
            {
            	if (cstmt != null) {
            		cstmt.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#getReportColumns(int)
     */
    @Override
    public List<ReportColumnDTO> getReportColumns(final int theReportId, final UserContext userContext) {

        // Columns come back in select_order, and fetchReportData relies on that order to match
        // result set positions.
        final List<ReportColumnDTO> theList = new ArrayList<ReportColumnDTO>();
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "SELECT [wse_report_field_data_id], [name], [isMeasureable] from dbo.udf_report_spec_get_fields("
                + Integer.toString(theReportId) + ") order by select_order";

            theStatement = connection.prepareStatement(statement);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"report_id=" + theReportId}, 
				this.logger);
            resultSet = theStatement.executeQuery();

            // The measurement and dimension counters run separately, so column names are numbered
            // within each type. Trace for fields Sender (dimension), Count (measure), Domain
            // (dimension): DIMENSION_TITLE1, MEASURE_TITLE1, DIMENSION_TITLE2, with the total
            // names numbered the same way.
            int measurements = 0;
            int dimensions = 0;

            while (resultSet.next()) {
                final int theColumnId = resultSet.getInt(1);
                final String theColumnName = resultSet.getString(2);
                final int isMeasureable = resultSet.getInt(3);

                final ReportColumnDTO theColumn = new ReportColumnDTO();
                theColumn.setColumnId(theColumnId);
                theColumn.setColumnTitle(theColumnName);

                // Only isMeasureable equal to 1 makes a measurement. 0, NULL read as 0, or any
                // other value makes a dimension.
                if (isMeasureable == 1) {
                    measurements++;
                    theColumn.setColumnType(ReportColumnType.MEASUREMENT);
                    // Measurements are declared as Long to match setData, which turns each numeric
                    // value it accepts into a long.
                    theColumn.setColumnDataType("java.lang.Long");
                    theColumn.setColumnName("MEASURE_TITLE" + Integer.toString(measurements));
                    theColumn.setColumnTotalName("MEASURE_TOTAL" + Integer.toString(measurements));
                } else {
                    dimensions++;
                    theColumn.setColumnType(ReportColumnType.DIMENSION);
                    theColumn.setColumnDataType("java.lang.String");
                    theColumn.setColumnName("DIMENSION_TITLE" + Integer.toString(dimensions));
                    theColumn.setColumnTotalName("DIMENSION_TOTAL" + Integer.toString(dimensions));
                }

                theList.add(theColumn);

            } // End of WHile Loop
        }
        catch (SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(resultSet != null)
                {
                    resultSet.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }
        }
        return theList;

    }

    /**
     * Add Policy Parameter for Filter query
     * 
     * @param uuid
     * @param conn
     * @param adminID
     * @param roleID
     * @param deviceID
     * @param policyName
     * @throws Exception
     */
    private void addDevicePolicyList(final String uuid, final Connection conn, final int adminID, final int roleID,
        final String deviceID, final String policyName) throws Exception {
        // Registers one device and policy pair under the query token and checks the procedure's
        // RETURN_CODE. The last row's code wins; with no rows the code stays -1, which counts as a
        // failure. 0 and -10 pass, 2 reports that the token already exists, and any other value
        // reports a failed add. The caller's connection is used and left open; only this statement
        // is closed.
        CallableStatement cs = null;

        try {
            final String sql = "{call dbo.usp_esg_add_delegated_admin_search_token(?,?,?,?,?)}";
            cs = conn.prepareCall(sql);
            cs.setString(1, uuid.toString());
            cs.setInt(2, adminID);
            cs.setInt(3, roleID);
            cs.setString(4, deviceID);
            cs.setString(5, policyName);
            DatabaseLoggerUtils.logStoredProcedure("dbo.usp_esg_add_delegated_admin_search_token(?,?,?,?,?)", 
				new Object[]{"token=" + uuid.toString(), 
				"esg_admin_id=" + adminID, 
				"esg_admin_role_id=" + roleID,
				"device_id=" + deviceID,
				"policy_name=" + policyName}, 
				this.logger);
            final ResultSet rs = cs.executeQuery();
            int retValue = -1;
            while (rs.next()) {
                retValue = rs.getInt("RETURN_CODE");
            }
            // return code -10 is ignored
            if (retValue != 0) {
                if (retValue != -10) {
                    if (retValue == 1) {
                        throw new Exception("Add policy parameter failed");
                    } else if (retValue == 2) {
                        throw new Exception("Query session id (uuid) already exists");
                    } else {
                        throw new Exception("Add policy parameter failed");
                    }
                }
            }
        } catch (final Exception e) {
            // Every exception is logged here and rethrown unchanged, so addPolicy and its callers
            // see the original exception type.
            this.logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (final Throwable e) {
                    this.logger.error(e.getMessage(), e);
                }

                cs = null;
            }
        }
    }

    /**
     * Add Policy Parameter for Filter query
     * 
     * @param roleId
     * @param adminID
     * @param uuid
     * @param conn
     * @param userContext
     * @throws Exception
     */
    private void addPolicy(final int roleId, final int adminID, final String uuid, final Connection conn, final UserContext userContext) throws Exception {

        // Loads the role together with its permission. A null role registers nothing, and the
        // query then runs without any device or policy rows for this token.
        final RoleDTO roleDTO = this.roleDAO.getRoleAndPermission(roleId, userContext);
        if (roleDTO != null) {
	        final PermissionDTO permission = roleDTO.getPermission();
			// Manage-specific roles register one row per device and policy pair. Example: a map of
			// d1 to [p1, p2] and d2 to [p3] gives three addDevicePolicyList calls, all with the
			// same token, admin and role. The first call that fails stops the loop, and its
			// exception propagates.
			if (permission.getReportType().equalsIgnoreCase(Constants.PERMISSION_TYPE_MANAGE_SPECIFIC))
			{
			    final Map<String, List<String>> devicePolicies = this.roleToPolicyDAO
			            .getGroupDevicePolicyList(userContext);
			    if (devicePolicies != null && devicePolicies.size() > 0) {
			        final Set<String> devices = devicePolicies.keySet();
			        if (devices != null && devices.size() > 0) {
			            for (final String device: devices) {
			                final List<String> policyList = devicePolicies.get(device);
			                for (final String policyName: policyList) {
			                    this.addDevicePolicyList(uuid, conn, adminID, roleId, device, policyName);
			                }
			            }
			        }
			    }
			} else {
			    // Other roles register a single row for the current ESG device with an empty
			    // policy name. A null, empty or all-blank device id is replaced by
			    // Constants.NO_DEVICE_ID.
			    String currentDeviceID = CurrentEsgFactory.getCurrentESGAddress().getDeviceId();
			    if (null == currentDeviceID || currentDeviceID.trim().equals("")) {
			        currentDeviceID = Constants.NO_DEVICE_ID;
			    }
			    this.addDevicePolicyList(uuid, conn, adminID, roleId, currentDeviceID, "");
	
			}
        }
    }    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#getReportQuery(int)
     */
    @Override
    public String getReportQuery(final int theReportId, final Date theStartDate, final Date theEndDate, final int topN, 
    		final ReportSpecDTO reportSpecDTO, final UserContext userContext) {
        // Returns null when anything fails. The connection comes from the no-argument
        // getConnection, so a connect failure is only logged and adds no UserContext message.
        String theQuery = null;
        Connection connection = null;
        CallableStatement theCall = null;
        
        try
        {
        	connection = this.getConnection();
        	// A fresh random token for each call ties the device and policy rows registered by
        	// addPolicy to this one call of usp_report_spec_get_sql, which receives the same token
        	// as its third parameter. Both steps run on the same connection.
        	final String uuid = UUID.randomUUID().toString();
        	
            final Object objectOwner = userContext.getEntryValue(Constants.OWNER);
            // With an OWNER entry, the policies are those of that admin. The login user is swapped
            // to the owner for the addPolicy call and restored in finally, even if addPolicy
            // throws. If no admin is found for the owner, no rows are registered and the query is
            // still built.
            if(null!=objectOwner){
                final String owner = objectOwner.toString();
                final AdminDTO dto = adminRoleDAO.getCurrentAdmin(owner, userContext);
                if(dto!=null){
                    final Admin oriAdmin = CurrentEsgFactory.getLoginUser();
                    CurrentEsgFactory.setLoginUser(dto);
                    try {
                        addPolicy(dto.getRoleId(), dto.getAdminId(), uuid, connection, userContext);
                    } finally {
                        CurrentEsgFactory.setLoginUser(oriAdmin);
                    }
                    
                }
            }else{
                // Without an owner, the current login user is used. It must be an AdminDTO;
                // otherwise the ClassCastException lands in the general catch below and null is
                // returned.
                final AdminDTO admin = (AdminDTO)CurrentEsgFactory.getLoginUser();
                final int adminId = admin.getAdminId();
            	final int roleId = admin.getRoleId();
	            addPolicy(roleId, adminId, uuid, connection, userContext);
            }
            // Parameter layout: 1 is the return code, 2 the report id, 3 the token, 4 the start, 5
            // the end, 6 top N, 7 the generated query text as output, and 8 a debug flag fixed at
            // 0.
            final String statement =
                "{? = call dbo.usp_report_spec_get_sql(?, ?, ?, ?, ?, ?, ?)}";
            
            theCall = connection.prepareCall(statement);
            theCall.registerOutParameter(1, java.sql.Types.INTEGER);
            theCall.registerOutParameter(7, java.sql.Types.VARCHAR);

            theCall.setInt(2, theReportId);
            theCall.setString(3, uuid);

            // convertToSQLTimestamp dereferences the date, so a null start or end date throws
            // NullPointerException, which the general Exception catch turns into a null result.
            final Timestamp sqlStartDate = convertToSQLTimestamp(theStartDate);
            theCall.setTimestamp(4, sqlStartDate);
            final Timestamp sqlEndDate = convertToSQLTimestamp(theEndDate);
            theCall.setTimestamp(5, sqlEndDate);
            theCall.setInt(6, topN);
            theCall.setInt(8, 0);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"report_id=" + theReportId, 
				"uuid=" + uuid, 
				"sqlStartDate=" + sqlStartDate, 
				"sqlEndDate=" + sqlEndDate, 
				"topN=" + topN,
				"debug=0"}, 
				this.logger);
            theCall.executeUpdate();

            // The return code is only logged. The result is whatever text the procedure put in
            // parameter 7, and that text may itself be null.
            final int theSprocRC = theCall.getInt(1);
            theQuery = theCall.getString(7);
            DatabaseLoggerUtils.logOutputParam(statement, 
				new Object[]{"returnResult=" + theSprocRC,
				"query=" + theQuery}, 
				this.logger);
        }
        catch (SQLException se) {
            // SQL failures add a JDBC failure message to the UserContext; connection failures and
            // any other exception are only logged.
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        catch (DatabaseConnectionException e) {            
            this.logger.error("JDBC failure", e);
        }
        catch (Exception e) {
            this.logger.error(e.getMessage(), e);
        }
        finally
        {
            try 
            {
            	if (theCall != null) {
            		theCall.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

        return theQuery;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#fetchReportData()
     */
    @Override
    public List<ReportDataDTO> fetchReportData(
    		final Collection<ReportColumnDTO> theColumns, 
    		final String theQuery, 
    		final ReportSpecDTO reportSpecDTO, 
    		final UserContext userContext) throws WelrizoReportingException {

        // Runs the query text built by getReportQuery and turns each row into a ReportDataDTO. The
        // N-th column of the result set (1-based) goes to the N-th ReportColumnDTO in iteration
        // order, so theColumns must follow the query's select list. getReportColumns returns them
        // ordered by select_order. If the query has fewer columns than theColumns, the read fails
        // with an SQLException, which is rethrown as WelrizoReportingException after the
        // UserContext message is added.
        final List<ReportDataDTO> theResults = new ArrayList<ReportDataDTO>();
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;
        
        
        try
        {
            // A connect failure arrives as DatabaseConnectionException from the no-argument
            // getConnection and is rethrown below without a UserContext message.
            connection = this.getConnection();
            // The query text is prepared exactly as given, with no bound parameters; it is the
            // text that getReportQuery produced.
            final String statement = theQuery;
            theStatement = connection.prepareStatement(statement);
            DatabaseLoggerUtils.logStoredProcedure(statement, this.logger);
            
            resultSet = theStatement.executeQuery();
            while (resultSet.next()) {
                final ReportDataDTO theRow = new ReportDataDTO();

                // A fresh iterator for each row walks the columns again from the first, so result
                // set positions restart at 1 for every row.
                final Iterator<ReportColumnDTO> cols = theColumns.iterator();
                int colPosition = 0;

                while (cols.hasNext()) {
                    colPosition++;
                    final ReportColumnDTO theCol = cols.next();
                    final Object theValue = resultSet.getObject(colPosition);
                    this.setData(theCol, theValue, theRow);
                }

                theResults.add(theRow);

            } // End of WHile Loop            
        }
        catch (final SQLException se) {
            // reportSpecDTO must be non-null here, since its id goes into the log text together
            // with the full query.
            final String msg = "Report("+ reportSpecDTO.getId() +") : " + theQuery;
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure: " + msg, se);
           
            // Only the message text is carried into WelrizoReportingException; the SQLException
            // itself is logged just above.
            throw new WelrizoReportingException(se.getMessage());
        }
        catch (final DatabaseConnectionException e) {
            this.logger.error("DatabaseConnection error:" + e.getMessage());  
            
            throw new WelrizoReportingException(e.getMessage());
        }
        finally
        {
            try
            {
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(resultSet != null)
                {
                    resultSet.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

        return theResults;

    }

    /*
     * This method Inserts the Data from the ResultSet into the ReportDataDTO
     * (non-Javadoc)
     */
    private boolean setData(final ReportColumnDTO theColumn, final Object theValue, final ReportDataDTO theData) {

        // Reports whether a value was stored. Dimension columns always store a string. Measurement
        // columns store a long for null and for the four numeric classes below, and any other
        // class returns false. The callers in this class ignore the result.
        boolean isSet = false;

        // The class checks compare the exact runtime class name, so a subclass of a listed class
        // does not match its branch.
        if (theColumn.getColumnType() == ReportColumnType.DIMENSION) {
            // this call should be optimized by storing the data type in the
            // ReportColumnDTO
            if (theValue == null)
            {
                // A SQL NULL becomes the four-letter text null, not a Java null.
                theData.setDimension("null");
                isSet = true;
            }
            else
            {
                final String theValueClass = theValue.getClass().getName();
                if (theValueClass.equals("java.sql.Timestamp")) {
                    //format as "yyyy-MM-dd HH:mm:ss"
                    final String formattedDateTime;
                    // Locked because the formatter is shared across threads. The pattern drops the
                    // fraction of the Timestamp, so 10:15:30.999 prints as 10:15:30.
                    synchronized (this.isoDateFormatter) {
                        formattedDateTime = this.isoDateFormatter.format((Timestamp) theValue);
                    }
                    theData.setDimension(formattedDateTime);
                    isSet = true;
                } else {
                    // Any other class uses toString; for example, Integer 42 becomes 42, and a
                    // String passes through unchanged.
                    String strValue = theValue.toString();
                    
                    
                    theData.setDimension(strValue);
                    isSet = true;
                }
            }
        } else if (theColumn.getColumnType() == ReportColumnType.MEASUREMENT) {
            // this call should be optimized by storing the data type in the
            // ReportColumnDTO
            if (theValue == null)
            {
                // A NULL measurement is stored as 0 rather than left unset.
                theData.setMeasurement(0L);
                isSet = true;
            }
            else
            {
                final String theValueClass = theValue.getClass().getName();
                // Conversion to long: Integer widens exactly, BigDecimal drops its fraction (12.7
                // gives 12, -12.7 gives -12), and a BigInteger too large for 64 bits keeps only
                // its low 64 bits. Other numeric classes such as Double store nothing and return
                // false.
                if (theValueClass.equals("java.lang.Long")) {
                    final Long lObjectValue = (Long) theValue;
                    final long lValue = lObjectValue;
                    if (theColumn.getColumnType() == ReportColumnType.MEASUREMENT) {
                        theData.setMeasurement(lValue);
                        isSet = true;
                    }
                } else if (theValueClass.equals("java.lang.Integer")) {
                    final Integer iValue = (Integer) theValue;
                    final long lValue = iValue.longValue();
                    theData.setMeasurement(lValue);
                    isSet = true;
                } else if (theValueClass.equals("java.math.BigDecimal")) {
                    final BigDecimal dValue = (BigDecimal) theValue;
                    final long lValue = dValue.longValue();
                    theData.setMeasurement(lValue);
                    isSet = true;
                } else if (theValueClass.equals("java.math.BigInteger")) {
                    final BigInteger iValue = (BigInteger) theValue;
                    final long lValue = iValue.longValue();
                    theData.setMeasurement(lValue);
                    isSet = true;
                }
                // handle this as a string for now
                else if (theValueClass.equals("java.sql.Date")) {
                    final Date dValue = (Date) theValue;
                    final String strValue = DateFormat.getDateInstance().format(dValue);
                    theData.setDimension(strValue);
                }
            }

        }

        return isSet;

    }

    /*
     * (non-Javadoc)
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#setFavoriteReportSpec(int)
     */
    @Override
    public void setFavoriteReportSpec(final int favReportId, final UserContext userContext) {
        // Adds one report to the favorites through a procedure. On failure the UserContext gets a
        // JDBC failure message and nothing is thrown.
        Connection connection = null;
        CallableStatement cstmt = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "{call dbo.usp_report_favorite_add_report(?)}";

            cstmt = connection.prepareCall(statement);
            cstmt.setInt(1, favReportId);
			DatabaseLoggerUtils.logStoredProcedure("dbo.usp_report_favorite_add_report(?)", 
				new Object[]{"report_id=" + favReportId}, 
				this.logger);
			cstmt.executeUpdate();
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
            	if (cstmt != null) {
            		cstmt.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welrizo.reporting.reporter.dao.ReportingDAO#getFavoriteReports()
     */
    @Override
    public Collection<ReportSpecDTO> getFavoriteReports(final UserContext userContext) {

        // Favorites are read in display-name order, and each row becomes a ReportSpecDTO of id,
        // name and description. On failure the list read so far is returned.
        final ArrayList<ReportSpecDTO> theList = new ArrayList<ReportSpecDTO>();

        Connection connection = null;
        PreparedStatement favReportIds = null;
        ResultSet resultSet = null;
        ReportSpecDTO activeFavoriteReportSpec = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "SELECT [wse_report_spec_id], [report_display_name], [report_description] "
                + "from dbo.udf_report_favorite_get_records()  " + " ORDER BY report_display_name";
            favReportIds = connection.prepareStatement(statement);
            DatabaseLoggerUtils.logStoredProcedure(statement, this.logger);
            resultSet = favReportIds.executeQuery();
            while (resultSet.next()) {
                final int favId = resultSet.getInt(1);
                final String favName = resultSet.getString(2);
                final String favDesc = resultSet.getString(3);

                activeFavoriteReportSpec = new ReportSpecDTO(favId, favName, favDesc);
                theList.add(activeFavoriteReportSpec);
            }
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);            
        }
        finally
        {
            try
            {
                if(favReportIds != null)
                {
                    favReportIds.close();
                }
                if(resultSet != null)
                {
                    resultSet.close();
                }
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

        return theList;

    }

    @Override
    public void removeFavoriteReportSpec(final int favReportId, final UserContext userContext) {
        ReportSpecDTO theReportSpec = new ReportSpecDTO();
        Connection connection = null;
        CallableStatement cstmt = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "{call dbo.usp_report_favorite_delete_report(?)}";

            cstmt = connection.prepareCall(statement);
            cstmt.setInt(1, favReportId);
            DatabaseLoggerUtils.logStoredProcedure("dbo.usp_report_favorite_delete_report(?)", 
				new Object[]{"report_id=" + favReportId}, 
				this.logger);
            cstmt.executeUpdate();
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);            
        }
        finally
        {
            try
            {
            	if (cstmt != null) {
            		cstmt.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

    }

    @Override
    public Boolean isFavoriteReport(final int theReportId, final UserContext userContext) {

        // Stays false on any failure; it becomes true only when the function's integer result is
        // above 0.
        Boolean bIsFavorite = false;

        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;
        try
        {
            final String statement = "{? = call dbo.udf_isFavorite(?)}";
            connection = this.getConnection(userContext);
            // The inner finally closes this callable, so the outer finally has only the connection
            // left to close.
            final CallableStatement theCall = connection.prepareCall(statement);
            try
            {
                theCall.registerOutParameter(1, java.sql.Types.INTEGER);
                theCall.setInt(2, theReportId);
                DatabaseLoggerUtils.logStoredProcedure(statement, 
					new Object[]{"report_id=" + theReportId}, 
					this.logger);
                theCall.executeUpdate();
    
                final int iIsFav = theCall.getInt(1);
                DatabaseLoggerUtils.logOutputParam(statement, 
                    new Object[]{"returnResult=" + iIsFav}, 
                    this.logger);
    
                if (iIsFav > 0) {
                    bIsFavorite = true;
                }
            }
            catch(final SQLException e)
            {
                throw e;
            }
            finally
            {
                GenericObjectCloseUtil.close(theCall);
            }
        }
        catch (final SQLException se) {
            // This failure message goes through the one-argument addMessage, not through the
            // ERROR-level helpers used by most other methods.
            userContext.addMessage("JDBC failure: " + se.getLocalizedMessage());
            this.logger.error("JDBC failure", se);            
        }
        finally
        {
            try
            {
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(resultSet != null)
                {
                    resultSet.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
                userContext.addMessage("Failed to close connection: " +e.getLocalizedMessage());
                logger.error("Failed to close connection", e);
            }

        }

        return bIsFavorite;

    }
    
    /**
     * Gets a new name for a copy of the report
     * @param reportId
     * @return
     */
    @Override
    public String getNewReportName(final int reportId, final UserContext userContext) {
        // Asks a procedure for a name for a copy of the report; the name arrives in output
        // parameter 3. On failure the UserContext gets report_cannot_get_new_report_name and the
        // method returns the empty string.
        Connection connection = null;
        CallableStatement cstmt = null;
        String theNewReportName = "";

        try
        {
            connection = this.getConnection(userContext);
            final String statement = "{? = call dbo.usp_report_spec_get_newname(?, ?)}";

            cstmt = connection.prepareCall(statement);
            cstmt.registerOutParameter(1, java.sql.Types.INTEGER);
            cstmt.registerOutParameter(3, java.sql.Types.VARCHAR);		//return new report name
            cstmt.setInt(2, reportId);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"report_id=" + reportId}, 
				this.logger);
            
            final int rc = cstmt.executeUpdate();
            
            //populate the returned new report name from Stored Procedure
            if (rc >= 0) {
				// The return code is only logged. The name is returned exactly as the procedure
				// set it, and it may be null.
				final int sp_returnCode = cstmt.getInt(1);			//rc
				theNewReportName = cstmt.getString(3);		//new report name
	            DatabaseLoggerUtils.logOutputParam(statement, 
					new Object[]{"returnResult=" + sp_returnCode,
					"newReportName:" + theNewReportName}, 
					this.logger);
			}

        }
        catch (final SQLException se) {
        	userContext.addMessage("report_cannot_get_new_report_name", SeverityType.ERROR);

            this.logger.error("JDBC failure", se);            
            // Returning here still runs the finally block, so the statement and the connection are
            // closed on this path too.
            return theNewReportName;
        }
        finally
        {
            GenericObjectCloseUtil.close(cstmt);
            GenericObjectCloseUtil.close(connection);
        }

        return theNewReportName;
    }
    
    @Override
    public int copyReportSpec(final int reportId, final int catalogId, final String newReportName, final UserContext userContext) {
        Connection connection = null;
        CallableStatement cstmt = null;
        int theNewReportId = 0;

        try
        {
            connection = this.getConnection(userContext);
            final String statement = "{? = call dbo.usp_report_spec_copy_with_name (?, ?, ?, ?)}";

            cstmt = connection.prepareCall(statement);
            cstmt.registerOutParameter(1, java.sql.Types.INTEGER);
            cstmt.registerOutParameter(5, java.sql.Types.INTEGER);		//return new report ID
            cstmt.setInt(2, catalogId);
            cstmt.setInt(3, reportId);
            cstmt.setString(4, newReportName);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"report_id=" + reportId,
				"catalogId=" + catalogId,
				"newReportName=" + newReportName}, 
				this.logger);
            
            final int rc = cstmt.executeUpdate();
            
            //populate the returned newReportId from Stored Procedure
            if (rc >= 0) {
				final int sp_rc = cstmt.getInt(1);			//rc
				theNewReportId = cstmt.getInt(5);		//new report ID
	            DatabaseLoggerUtils.logOutputParam(statement, 
					new Object[]{"returnResult=" + sp_rc,
					"theNewReportId=" + theNewReportId}, 
					this.logger);
			}

        }
        catch (final SQLException se) {

        	//check if it is due to duplicate report name
            this.logger.error("JDBC failure: " + se.getMessage(), se);
            final int vendorCode = se.getErrorCode();
            final String msg = se.getMessage();
            // Same classification as in setReportSpec: error 50000 with a message starting with
            // usp_ selects the duplicate-name message.
            if ((vendorCode == 50000) && (msg.startsWith("usp_"))) {
            	userContext.addMessage("report_cannot_copy_dupliate_report_name", SeverityType.ERROR);
            } else {
            	userContext.addMessage("report_cannot_copy", SeverityType.ERROR);
            }
        }
        finally
        {
            try
            {
            	if (cstmt != null) {
            		cstmt.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	// A close failure here adds reporting_general_sql_error with the SQL text as its
            	// argument, rather than the close-failure text that the other methods add.
            	userContext.addMessage("reporting_general_sql_error", SeverityType.ERROR, new String[]{e.getLocalizedMessage()});
                logger.error("Failed to close connection", e);
            }

        }

        return theNewReportId;
    }

    @Override
    public void deleteReportSpec(final int reportId, final UserContext userContext) {
        // Deletes a spec through one procedure call. Errors go to the UserContext through the
        // one-argument addMessage and are not thrown.
        Connection connection = null;
        CallableStatement cstmt = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "{call dbo.usp_report_spec_delete(?)}";

            cstmt = connection.prepareCall(statement);
            cstmt.setInt(1, reportId);
            
            DatabaseLoggerUtils.logStoredProcedure("dbo.usp_report_spec_delete(?)", 
				new Object[]{"report_id=" + reportId}, 
				this.logger);
            cstmt.executeUpdate();
        }
        catch (final SQLException se) {
            userContext.addMessage("JDBC failure:" + se.getLocalizedMessage());
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
            	if (cstmt != null) {
            		cstmt.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
                userContext.addMessage("Failed to close connection: " + e.getLocalizedMessage());
                logger.error("Failed to close connection", e);
            }

        }
    }
    
    @Override
    public void removeReportFromCatalog(final int reportId, final int catalogId, final UserContext userContext) {
        // Removes the link between one report and one catalog. The procedure takes the catalog id
        // first, the reverse of this method's argument order.
        Connection connection = null;
        CallableStatement cstmt = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "{call dbo.usp_report_catalog_delete_report(?, ?)}";

            cstmt = connection.prepareCall(statement);
            //Catalog.wse_report_catalog_id
            cstmt.setInt(1, catalogId);
            //WSEReportSpec.wse_report_spec_id, CatalogReportList.wse_report_spec_id
            cstmt.setInt(2, reportId);
            DatabaseLoggerUtils.logStoredProcedure("dbo.usp_report_catalog_delete_report(?, ?)", 
			new Object[]{"report_catalog_id=" + catalogId, 
			"report_id=" + reportId}, 
			this.logger);
            cstmt.executeUpdate();
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);            
        }
        finally
        {
            try
            {
            	if (cstmt != null) {
            		cstmt.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }
    }
    
    /**
     * Accepts any Exception, so it also reports connection failures. It, jdbcFailure and
     * userContextAddMessage all add their text at ERROR severity.
     */
    private void failedToClose(final UserContext userContext, final Exception e)
    {
    	this.userContextAddMessage(userContext, "Failed to close connection:" +e.getLocalizedMessage());        
    }
    
    private void jdbcFailure(final UserContext userContext, final SQLException se)
    {
    	this.userContextAddMessage(userContext, "JDBC failure:" + se.getLocalizedMessage());        
    }
    
    /**
     * The one place where the helpers above add their prefixed text to the UserContext.
     */
    private void userContextAddMessage(final UserContext userContext, final String str)
    {
    	userContext.addMessage(str, SeverityType.ERROR);
    }


    @Override
    public boolean update(final WSReportsDataSource dataSource, final ReportSpecDTO reportSpecDTO,
            final Connection connection, final int tableID, final UserContext userContext) throws SQLException {

    	// Delegates to the four-argument update. The UserContext is not used, so failures surface
    	// only as the thrown SQLException.
    	return this.update(dataSource, reportSpecDTO, connection, tableID);
    }
    
    @Override
    public boolean update(final WSReportsDataSource dataSource, final ReportSpecDTO reportSpecDTO,
            final Connection connection, final int tableID) throws SQLException {

        // Loads one page of a paged report into dataSource, reading from the virtualizer table
        // identified by tableID. Every path that returns gives false, so the return value alone
        // does not tell a loaded page from the end; the rows passed to resetData do.
        List<ReportDataDTO> results = new ArrayList<ReportDataDTO>();
        CallableStatement cstmt = null;
        ResultSet rs = null;

        // reportColumns must be in the same order as the columns the procedure returns, because
        // values are read by position, as in fetchReportData.
        final Collection<ReportColumnDTO> reportColumns = reportSpecDTO.getReportColumns();
        try {
            cstmt = connection.prepareCall("{call usp_report_spec_virtualizer_get_data (?,?)}");
            
            // The page read is whatever dataSource.pageNumber holds at the moment of this call.
            final int pageNumber = dataSource.pageNumber;
            cstmt.setInt(1, tableID);
            cstmt.setInt(2, pageNumber);
            DatabaseLoggerUtils.logStoredProcedure("{call usp_report_spec_virtualizer_get_data (?,?)}", 
				new Object[]{"virtualizer_id=" + tableID, 
				"page=" + pageNumber}, 
				this.logger);
            rs = cstmt.executeQuery();

            results = new ArrayList<ReportDataDTO>();

            // Populate data in List of DTO
            while (rs.next()) {
                final ReportDataDTO row = new ReportDataDTO();

                final Iterator<ReportColumnDTO> cols = reportColumns.iterator();
                int colPosition = 0;

                while (cols.hasNext()) {
                    colPosition++;
                    final ReportColumnDTO col = cols.next();
                    final Object value = rs.getObject(colPosition);

                    this.setData(col, value, row);
                }

                results.add(row);
            }
            
            // If we have data set it
            if (results.size() > 0) {
                dataSource.resetData(results);

                // Else We are done. Clear the table
            }
            else {
                // An empty page means the table is exhausted. The rows are cleared, then the table
                // is released through the cleanup procedure with status 3 and no description. If
                // that cleanup throws, the handler below catches it and calls cleanup again with
                // status 4.
                dataSource.resetData(new ArrayList<ReportDataDTO>());
                // Release the table record
                CallableStatement cstmt2 = null;
                cstmt2 = connection.prepareCall("{call usp_report_spec_virtualizer_cleanup(?,?,?)}");
                try {
                cstmt2.setInt(1, tableID);
                cstmt2.setInt(2, 3);
                cstmt2.setString(3, null);
                DatabaseLoggerUtils.logStoredProcedure("{call usp_report_spec_virtualizer_cleanup(?,?,?)}", 
					new Object[]{"virtualizer_id=" + tableID, 
					"status_id=3", 
					"description=" + (null)}, 
					this.logger);
                cstmt2.execute();
                } finally {
                    GenericObjectCloseUtil.close(cstmt2);
                }
                return false;
            }
        }
        catch (final SQLException sqlEx) {
            // On any SQL failure the table is released with status 4, the rows are cleared, and
            // the original exception is rethrown. If this cleanup call throws, its exception
            // propagates instead and resetData is not reached.
            CallableStatement cstmt2 = null;

            // Release the table record
            cstmt2 = connection.prepareCall("{call usp_report_spec_virtualizer_cleanup(?,?,?)}");
            try {
            cstmt2.setInt(1, tableID);
            cstmt2.setInt(2, 4);
            cstmt2.setString(3, null);
            DatabaseLoggerUtils.logStoredProcedure("{call usp_report_spec_virtualizer_cleanup(?,?,?)}", 
				new Object[]{"virtualizer_id=" + tableID, 
				"status_id=4", 
				"description=" + (null)}, 
				this.logger);
            cstmt2.execute();
            } finally {
                GenericObjectCloseUtil.close(cstmt2);
            }

            dataSource.resetData(new ArrayList<ReportDataDTO>());
            throw sqlEx;
        }
        finally {
            // Only the result set and the statement are closed; the connection belongs to the
            // caller and stays open.
            GenericObjectCloseUtil.close(rs);
            GenericObjectCloseUtil.close(cstmt);
        }

        return false;
    }

    @Override
    public Collection<DimensionFilterDTO> getFilterDimensions(final int theReportId, final UserContext userContext) {

        // Lists the user filters of a report. Each row's field id picks the DimensionEnum type,
        // and the row becomes a read-only DimensionFilterDTO with an empty description. Its
        // data_count is recorded through DimensionEnum.setDimQueryColumnCount, not on the DTO.
        final ArrayList<DimensionFilterDTO> theList = new ArrayList<DimensionFilterDTO>();
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "SELECT [field_data_id], [filter_name], [data_count] "
                + " FROM dbo.udf_report_spec_user_filter_get_records(" + Integer.toString(theReportId) + ")";
            theStatement = connection.prepareStatement(statement);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId}, 
				this.logger);
            resultSet = theStatement.executeQuery();

            while (resultSet.next()) {
                final int filter_def_id = resultSet.getInt(1);
                final String filter_name = resultSet.getString(2);
                final int query_col_count = resultSet.getInt(3);

                final String filter_desc = "";

                DimensionEnum theDimensionType;
                final Integer iDbId = filter_def_id;
                // getDimension maps the numeric field id to its DimensionEnum constant; the same
                // id also becomes the DTO's id.
                theDimensionType = DimensionEnum.getDimension(iDbId);
                final DimensionFilterDTO dimFilter =
                    new DimensionFilterDTO(theDimensionType, filter_def_id, filter_name, filter_desc);

                DimensionEnum.setDimQueryColumnCount(theDimensionType, query_col_count);
                dimFilter.setReadOnly(true);
                theList.add(dimFilter);

            } // End of WHile Loop
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);            
        }
        finally
        {
            try
            {
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(resultSet != null)
                {
                    resultSet.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

        return theList;
    }

    /*
     * Finds an item by id and name, searching nested items as well
     */
    private SelectableItem findItem(final Collection<SelectableItem> theList, final int itemId, final String itemName, 
    		final UserContext userContext) {

        // Depth-first search. A child matches only when both its id and its name agree; otherwise
        // a nested item searches its own children through NestedSelectableItem.findItem. The first
        // match in iteration order wins, and a null list or no match gives null.
        SelectableItem theItem = null;

        //Add null test
        if(theList != null){
            for (final SelectableItem child:theList) {
                if ((child.getId() == itemId) && (child.getName().equals(itemName))) {
                    theItem = child;
                    break;
                } else if (child instanceof NestedSelectableItem) {
                    final NestedSelectableItem parent = (NestedSelectableItem) child;
                    theItem = parent.findItem(itemId, itemName);
                    if (theItem != null) {
                        break;
                    }
                }
            }        
        }
        return theItem;

    }

    public int process2ColumnResults(final ResultSet resultSet, final Collection<SelectableItem> theList, 
    		final DimensionEnum theDimensionType, final UserContext userContext)
        throws SQLException {

        int nItems = 0;
        // Results are not loaded to avoid running out of memory
        logger.info("to avoid outofmemory issue, don't need to load all reciepent.");
        return nItems;
    }

    public int process4ColumnResults(final ResultSet resultSet, final Collection<SelectableItem> theList, 
    		final DimensionEnum theDimensionType, final UserContext userContext)
        throws SQLException {

        int nItems = 0;
        DimensionFilterDTO currentParent = null;
        // Results are not loaded to avoid running out of memory
        logger.info("to avoid outofmomory issue. process4ColumnResults. don't need load all recipents");
        return nItems;
    }

    @Override
    public Collection<SelectableItem> getDimensionDataSet(final int theReportId, final int theDimensionId, 
    		final UserContext userContext) {

        final Integer iDbId = theDimensionId;
        final DimensionEnum theDimensionType = DimensionEnum.getDimension(iDbId);

        final Collection<SelectableItem> theList = new ArrayList<SelectableItem>();
        // The data set is not loaded to avoid running out of memory
        logger.info("to avoid outofmomory issue. I think don't need load all recipents");

        return theList;
    }

    @Override
    public Collection<Integer> getSelectedItemIds(final int theReportId, final int theDimensionId, final UserContext userContext) {

        // Reads the stored integer selections of one dimension; a NULL value reads as 0 through
        // getInt. The query has no ORDER BY, so the list follows whatever order the function
        // returns.
        final ArrayList<Integer> theList = new ArrayList<Integer>();
        Connection connection = null;
        PreparedStatement reportIds = null;
        ResultSet resultSet = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "SELECT  [value] from dbo.udf_report_spec_filter_int_value_get_records("
                + Integer.toString(theReportId) + "," + Integer.toString(theDimensionId) + ")";

            reportIds = connection.prepareStatement(statement);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId,
				"dimensionId=" + theDimensionId}, 
				this.logger);
            resultSet = reportIds.executeQuery();
            while (resultSet.next()) {

                final Integer theItemId = resultSet.getInt(1);
                theList.add(theItemId);
            }
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
                if(reportIds != null)
                {
                    reportIds.close();
                }
                if(resultSet != null)
                {
                    resultSet.close();
                }
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

        return theList;

    }

    @Override
    public Map<String, String> getSelectedItemIdNames(final int theReportId, final int theDimensionId, final UserContext userContext) {

        // Each string is stored as both key and value. The LinkedHashMap keeps row order, and a
        // repeated string stays at its first position as a single entry.
        final LinkedHashMap<String, String> theList = new LinkedHashMap<String, String>();
        Connection connection = null;
        PreparedStatement reportIds = null;
        ResultSet resultSet = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "SELECT [str] from dbo.udf_report_spec_filter_str_value_get_records_with_address("
                + Integer.toString(theReportId) + "," + Integer.toString(theDimensionId) + ")";
            this.logger.info("Select string" + statement);
            reportIds = connection.prepareStatement(statement);
			DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId,
				"dimensionId=" + theDimensionId}, 
				this.logger);
            resultSet = reportIds.executeQuery();

            while (resultSet.next()) {

                final String value = resultSet.getString(1);
                theList.put(value, value);
                this.logger.info("id and name " + value + " " + value);
            }

        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);            
        }
        finally
        {
            try
            {
                if(reportIds != null)
                {
                    reportIds.close();
                }
                if(resultSet != null)
                {
                    resultSet.close();
                }
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }
        return theList;

    }

    @Override
    public void setupReportFilterValues(final int theReportId, final UserContext userContext) {
        // Runs the report's setup procedure once. Its return code is only logged, and failures
        // become UserContext messages.
        Connection connection = null;
        CallableStatement theCall = null;

        try
        {
        	connection = this.getConnection(userContext);
            final String statement = "{? = call dbo.usp_report_spec_setup(?)}";
            theCall = connection.prepareCall(statement);
            theCall.registerOutParameter(1, java.sql.Types.INTEGER);

            theCall.setInt(2, theReportId);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId}, 
				this.logger);
            theCall.executeUpdate();

            final int theSprocRC = theCall.getInt(1);
            DatabaseLoggerUtils.logOutputParam(statement, 
				new Object[]{"returnResult=" + theSprocRC}, 
				this.logger);
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);        
        }
        finally
        {
            try
            {
            	if (theCall != null) {
            		theCall.close();
            	}
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }

    }

    /**
     * Looks up the filter definition id of a report dimension.
     */
    private int getFilterDefId(final Connection connection, final int theReportId, final int theDimensionId, 
    		final UserContext userContext)
        throws SQLException {

        // Runs on the caller's connection and closes only its own statement. A NULL result reads
        // as 0, and any SQLException propagates to the caller.
        int dimDefinitionId = 0;
        final String statement = "{? = call dbo.udf_report_spec_get_filter_def_id(?,?)}";
        final CallableStatement theCall = connection.prepareCall(statement);
        try
        {
            theCall.registerOutParameter(1, java.sql.Types.INTEGER);
            theCall.setInt(2, theReportId);
            theCall.setInt(3, theDimensionId);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId,
				"theDimensionId=" + theDimensionId}, 
				this.logger);
            theCall.executeUpdate();
            dimDefinitionId = theCall.getInt(1);
            DatabaseLoggerUtils.logOutputParam(statement, 
				new Object[]{"dimDefinitionId=" + dimDefinitionId}, 
				this.logger);
        }
        catch(final SQLException e)
        {
            throw e;
        }
        finally
        {
            GenericObjectCloseUtil.close(theCall);
        }

        return dimDefinitionId;
    }

    /**
     * Looks up the data type of a report dimension filter.
     */
    private String getFilterDataType(final Connection connection, final int theReportId, final int theDimensionId,
    		final UserContext userContext)
                throws SQLException {
        // Starts as NONE but is replaced by the function's result, which is null when the function
        // returns NULL. SQL errors propagate to the caller.
        String dimDataType = "NONE";
        final String statement = "{? = call dbo.udf_report_spec_get_filter_data_type(?,?)}";
        final CallableStatement theCall = connection.prepareCall(statement);
        try
        {
            theCall.registerOutParameter(1, java.sql.Types.VARCHAR);
            theCall.setInt(2, theReportId);
            theCall.setInt(3, theDimensionId);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId,
				"dimensionId=" + theDimensionId}, 
				this.logger);
            theCall.executeUpdate();
            dimDataType = theCall.getString(1);
            DatabaseLoggerUtils.logOutputParam(statement, 
					new Object[]{"dimDataType=" + dimDataType}, 
					this.logger);
        }
        catch(final SQLException e)
        {
            throw e;
        }
        finally
        {
            GenericObjectCloseUtil.close(theCall);
        }

        return dimDataType;
    }

    /**
     * Replaces the stored selection of one dimension for a report. It resolves the filter
     * definition id, deletes every value stored for it, then inserts one row per item. With a
     * caller's connection, as setReportFilter passes, the work joins the caller's transaction, and
     * commit, rollback and close stay with the caller.
     */
    public void setSelectedItemIds(final Connection connection, final int theReportId, final NestedSelectableItem theDimension,
    		final Collection<?> theItems, final UserContext userContext) 
    throws SQLException 
    {
    	final int theDimensionId = theDimension.getId();
        Connection localConnection = connection;
        // isExternalTransaction is true whenever a connection is passed in, and every commit,
        // rollback and close below is guarded by its negation.
        boolean isExternalTransaction = (connection != null);
        try
        {
            if (connection == null)
            {
                localConnection = this.getConnection(userContext);
            }
            
            final int dimDefinitionId = this.getFilterDefId(localConnection, theReportId, theDimensionId, userContext);
            
            // dimension 154 stores integer values
            String tableName = "[dbo].[wse_report_spec_filter_str_value]";
            if(154==theDimensionId)
            {
                tableName = "[dbo].[wse_report_spec_filter_int_value]";
            }
            
            if (connection != null) {
                PreparedStatement sqlDelete = null, sqlInsert = null;
                try {
                    // The table name is one of the two fixed names chosen above; the definition id
                    // and the values are bound as parameters.
                    final String deleteStatement = "DELETE FROM " + tableName + " WHERE [wse_report_spec_filter_def_id] = ?";
                    sqlDelete = connection.prepareStatement(deleteStatement);
                    
                    final String insertStatement = "INSERT INTO " + tableName + "([wse_report_spec_filter_def_id], [value]) VALUES(?,?)";
                    sqlInsert = connection.prepareStatement(insertStatement);
                
                    if(!isExternalTransaction)
                    {
                        connection.setAutoCommit(false);
                    }
                    
                    // The delete runs before any insert, so the stored rows end up equal to the
                    // new items. An empty collection or null items leave no rows for this
                    // definition; null items are logged as containing no selected values.
                    sqlDelete.setInt(1, dimDefinitionId);
                    DatabaseLoggerUtils.logStoredProcedure(deleteStatement, 
						new Object[]{"reportId=" + theReportId}, 
						this.logger);
                    sqlDelete.executeUpdate();
                    
                    //Selected items may be null
                    if(theItems!=null){
                        for (final Object item: theItems) {
                            
                            this.logger.info("Report: " +
                                Integer.toString(theReportId) +
                                " Dimension: " +
                                Integer.toString(theDimensionId) +
                                " dimDefinition: " +
                                Integer.toString(dimDefinitionId) + " Value : " + item);
                            
                            
                            sqlInsert.setInt(1, dimDefinitionId);
                            
                            if(154==theDimensionId)
                            {
                                // Items must be Strings. For dimension 154 each item must parse as
                                // a decimal int: 12 gives 12, while 12.5 or a blank throws
                                // NumberFormatException. That exception is unchecked and reaches
                                // the caller, and setReportFilter rolls back on it.
                                sqlInsert.setInt(2, Integer.parseInt((String) item));
                            }
                            else
                            {
                                sqlInsert.setString(2, (String) item);
                            }
                            DatabaseLoggerUtils.logStoredProcedure(insertStatement, 
                                new Object[]{"dimDefinitionId=" + dimDefinitionId,
                                "theItem:" + item}, 
                                this.logger);
                            sqlInsert.executeUpdate();
    
                        }
                    } else {
                        this.logger.info("Report: " +
                            Integer.toString(theReportId) +
                            " Dimension: " +
                            Integer.toString(theDimensionId) +
                            " dimDefinition: " +
                            Integer.toString(dimDefinitionId) + " Contains no selected values");
                    }
                }
                catch (final NumberFormatException e) {
                    throw e;
                }
                catch (final SQLException e) {
                    throw e;
                }
                finally {
                    GenericObjectCloseUtil.close(sqlDelete);
                    GenericObjectCloseUtil.close(sqlInsert);
                }

                if(!isExternalTransaction)
                {
                    connection.commit();
                    connection.setAutoCommit(true);
                }
            }
            else
            {
                throw new SQLException("Input Connection parameter is null.");
            }
        }
        catch (final SQLException se) {
            // The failure is reported to the UserContext and rethrown. With a caller's connection
            // the rollback is left to the caller, and setReportFilter then adds its own JDBC
            // failure message as well.
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
            if(!isExternalTransaction)
            {
                if (connection != null)
                {
                    try
                    {
                        userContext.addMessage("JDBC Rollback:" + se.getLocalizedMessage(), SeverityType.ERROR);
                        this.logger.info("JDBC ROLLBACK");
                        connection.rollback();
                    }
                    catch(final SQLException excep)
                    {
                        this.jdbcFailure(userContext, se);
                        this.logger.error("JDBC failure", excep);
                    }
                }
            }
            throw se;
        }
        finally
        {
            if(!isExternalTransaction)
            {
                try
                {
                    if (localConnection != null)
                    {
                        localConnection.setAutoCommit(true);
                        localConnection.close();
                    }
                }
                catch(final SQLException e)
                {
                	this.failedToClose(userContext, e);
                    this.logger.error("Failed to close connection", e);
                }
            }
        }
    }

    @Override
    public void setReportFilter(final int reportId, final ReportFilterDTO theFilter, final UserContext userContext) {
        this.logger.info("setReportFilter(int reportId, ReportFilterDTO theFilter, UserContext userContext)");
        Connection connection = null;
        try
        {
            // One connection carries every dimension and the custom filter update, so a single
            // commit or rollback covers all of them.
            connection = this.getConnection(userContext);
            // All filters are saved in one transaction
            connection.setAutoCommit(false);

            // An unchecked exception, such as a NumberFormatException from a dimension 154 value,
            // rolls the transaction back and is rethrown; the finally still restores auto-commit
            // and closes the connection.
            for (final DimensionFilterDTO theDimension: theFilter.getFilters()) {

                // Null entries in the filter list are skipped.
                if (theDimension != null) {
                    // getNewSelectionState supplies the items to store. It may be null, which
                    // clears that dimension.
                    final Collection<?> theIds = theDimension.getNewSelectionState();

                    this.setSelectedItemIds(connection, reportId, theDimension, theIds, userContext);

                }

            }
            
            // The custom filter is updated after all filters have been saved
            this.updateCustomeFilter(connection, reportId,userContext);

            // updateCustomeFilter never throws, so a failure there is only reported, and this
            // commit still stores the dimension selections.
            connection.commit();
            connection.setAutoCommit(true);            
        }
        catch (final SQLException se) {
            // SQL errors are rolled back and reported but not rethrown, so the caller learns of
            // them only from the UserContext messages.
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);          
            
            if (connection != null)
            {
                try {
                    userContext.addMessage("JDBC Rollback:" + se.getLocalizedMessage(), SeverityType.ERROR);
                    this.logger.info("JDBC ROLLBACK");
                    connection.rollback();
                } 
                catch (final SQLException excep) {
                    this.jdbcFailure(userContext, excep);
                    this.logger.error("JDBC failure", excep);
                }
            }
        }
        catch (final RuntimeException re) {
            this.logger.error("Failed to save report filter", re);
            if (connection != null)
            {
                try {
                    this.logger.info("JDBC ROLLBACK");
                    connection.rollback();
                }
                catch (final SQLException excep) {
                    this.jdbcFailure(userContext, excep);
                    this.logger.error("JDBC failure", excep);
                }
            }
            throw re;
        }
        finally {
            try
            {
                if (connection != null)
                {
                    // Auto-commit is restored before the connection goes back to the pool. Per
                    // JDBC, turning it on while a transaction is open commits that transaction.
                    // This matters only when an Error skipped both commit and
                    // rollback.
                    connection.setAutoCommit(true);
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	this.failedToClose(userContext, e);
                this.logger.error("Failed to close connection", e);
            }

        }
    }

    /** Reads virtualization parameters from the DB
     * 
     */
    @Override
    public int getVirtualizationParams(final UserContext userContext) {
        // These defaults are returned when the configuration cannot be read.
        int virtualizationSize = 100; // Default value is 100
        int pageSize = 1000; // Default value is 1000

        Connection connection = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;

        try
        {
        	connection = this.getConnection(userContext);
            // Get Virtualizer size
            cstmt = connection.prepareCall("{call usp_report_spec_virtualizer_config_get_value()}");
            DatabaseLoggerUtils.logStoredProcedure("{call usp_report_spec_virtualizer_config_get_value()}", 
				this.logger);
            rs = cstmt.executeQuery();

            rs.next();
            // The value returned is the VIRTUALIZER_SIZE column of the first row.
            virtualizationSize = rs.getInt("VIRTUALIZER_SIZE");
            pageSize = rs.getInt("PAGE_SIZE");

            this.logger.info("Jasper Virtualization size is: " + virtualizationSize +
                " DB Paging size is: " + pageSize);
        }
        catch (final SQLException s) {
            // A read failure keeps the defaults and adds an ERROR message, but it is not thrown.
            userContext.addMessage("Failed to get virtualization parameters. Using defaults:", SeverityType.ERROR);
            this.logger.error("Failed to get virtualization parameters. Using defaults:");
            this.logger.info("Jasper default virtualization size is: " + virtualizationSize +
                " DB deafult Paging size is: " + pageSize);
            // the defaults are used when the params cannot be read from the db
        }
        finally
        {
            try
            {
                if(cstmt != null)
                {
                    cstmt.close();
                }
                if(rs != null)
                {
                    rs.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
                failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
                connection = null;
            }

        }

        return virtualizationSize;
    }

    /**
     * Specifies a unique handle for the paged report.
     */
    @Override
    public int getPagedTableID(final ReportSpecDTO reportSpecDTO, final UserContext userContext) throws WelrizoReportingException
                                {
        // Creates the virtualizer table for one report run and returns its id from the first
        // column of the first row. The start and end dates must be non-null. An empty result or an
        // SQL failure is rethrown as WelrizoReportingException after a UserContext message.
        int tableID = 0;
        Connection connection = null;
        CallableStatement cstmt = null;
        ResultSet rs = null;

        try
        {
        	connection = this.getConnection(userContext);
            // The procedure takes the spec id, the start and end times, and top N, and returns the
            // new table id as a result set row rather than as an output parameter.
            cstmt = connection.prepareCall("{call usp_report_spec_virtualizer_init(?,?,?,?)}");
            //pass these to our udf function for report management
            cstmt.setInt(1, reportSpecDTO.getId());
            cstmt.setTimestamp(2, convertToSQLTimestamp(reportSpecDTO.getStartDate()));
            cstmt.setTimestamp(3, convertToSQLTimestamp(reportSpecDTO.getEndDate()));
            cstmt.setInt(4, reportSpecDTO.getTopN());
            DatabaseLoggerUtils.logStoredProcedure("{call usp_report_spec_virtualizer_init(?,?,?,?)}", 
				new Object[]{"report_spec_id=" + reportSpecDTO.getId(), 
				"start_time=" +convertToSQLTimestamp(reportSpecDTO.getStartDate()), 
				"stop_time=" + convertToSQLTimestamp(reportSpecDTO.getEndDate()),
				"top_n=" + reportSpecDTO.getTopN()
				}, 
				this.logger);

            rs = cstmt.executeQuery();

            rs.next();
            tableID = rs.getInt(1);

            this.logger.debug("Jasper Page table id is: " + tableID + " for report ID: " + reportSpecDTO.getId());

        }
        catch (final SQLException s) {
            userContext.addMessage("Failed to get paged table id ", SeverityType.ERROR);
            this.logger.error("Failed to get paged table id ");
            // rethrow to the caller
            throw new WelrizoReportingException(s.getMessage());
        }
        finally
        {
            try
            {
                if(cstmt != null)
                {
                    cstmt.close();
                }
                if(rs != null)
                {
                    rs.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
                failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
                connection = null;
            }

        }

        return tableID;
    }
    
    /**
     * Converts java.util.Date to java.sql.Date
     * 
     * @param date
     * @return java.sql.Date
     */
    public java.sql.Date convertToSQLDate(final Date date) {
        // Keeps the same instant in milliseconds. A null date throws NullPointerException.
        final java.sql.Date sqlDate = new java.sql.Date(date.getTime());
        return sqlDate;
    }
    
    /**
     * Converts java.util.Date to java.sql.Timestamp
     * 
     * @param date
     * @return java.sql.Timestamp
     */
    public Timestamp convertToSQLTimestamp(final Date date) {
        // Copies the instant in milliseconds, and the millisecond part becomes the Timestamp's
        // nanoseconds; for example, 250 ms gives getNanos() of 250000000. A null date throws
        // NullPointerException.
        final Timestamp sqlDate = new Timestamp(date.getTime());
        return sqlDate;
    }

    /**
     * Search for pre-define search values only
     */
    @Override
    public SearchResultDTO search(final SearchCriteriaDTO searchInfo, final UserContext userContext) {

        final SearchResultDTO dto = new SearchResultDTO();
        final Collection<NestedSelectableItem> results = new ArrayList<NestedSelectableItem>();
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;

        try
        {
        	connection = this.getConnection(userContext);
            String statement = null;
            // Each search dimension maps to its own search procedure, and every listed procedure
            // takes the same three parameters.
            switch(searchInfo.getSearchDimension()) {
            case SENDER_ADDRESS:
                statement = "{call dbo.usp_report_spec_sender_address_search(?,?,?)}";
                break;

            case SENDER_DOMAIN:
                statement = "{call dbo.usp_report_spec_sender_domain_search (?,?,?)}";
                break;
            case RECIPIENT_ADDRESS:
                statement = "{call dbo.usp_report_spec_recipient_address_search(?,?,?)}";
                break;
                
            case RECIPIENT_DOMAIN:
                statement = "{call dbo.usp_report_spec_recipient_domain_search (?,?,?)}";
                break;                
            case DOMAIN:
                statement = "{call dbo.usp_report_spec_user_domain_search(?,?,?)}";
                break;

            case USER_NAME:
                statement = "{call dbo.usp_report_spec_user_search (?,?,?)}";
                break;

            case GROUP_NAME:
                statement = "{call dbo.usp_report_spec_group_search(?,?,?)}";
                break;

            case URL_HOST:
                statement = "{call dbo.usp_report_spec_url_search(?,?,?)}";
                break;
                
                default:
                    statement = "";
            }
            theStatement = connection.prepareStatement(statement);
            // Every * becomes the SQL % wildcard, and a value without * is wrapped so it matches
            // anywhere. Examples: abc* gives abc%, a*c gives a%c, and abc gives %abc%.
            String searchValue = searchInfo.getSearchValue();
            if(searchValue.contains("*")) {
                searchValue = searchValue.replace("*", "%");
            } else {
                searchValue = "%" + searchValue + "%";
            }
            theStatement.setString(1, searchValue);
            // Parameter 2 caps the number of rows, and parameter 3 is the unique id of the ESG
            // search field that getSearchFieldESG returns.
            theStatement.setInt(2, searchInfo.getResultLimit());
            final DimensionSearchFieldEnum sField = searchInfo.getSearchField();
            
            //map to ESG search field
            final DimensionEnum sFieldESG = searchInfo.getSearchFieldESG();
            final int searchFieldIdESG = sFieldESG.getUniqueId();
            final int searchFieldId = sField.getUniqueId();
            
            theStatement.setInt(3,searchFieldIdESG);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"search_value=" + searchValue, 
				"top_n=" + searchInfo.getResultLimit(),
				"search_field=" + searchFieldIdESG}, 
				this.logger);
            
            resultSet = theStatement.executeQuery();
            while (resultSet.next()) {

                // Each row's first column, trimmed, becomes both the second and the third
                // constructor argument of an unselected DimensionFilterDTO whose description is
                // --not set--.
                String item_name = resultSet.getString(1);
                item_name = item_name.trim();
                final DimensionFilterDTO itemResult = new DimensionFilterDTO(searchInfo.getSearchDimension(), item_name , item_name, "--not set--");
                itemResult.setSelected(false);
                results.add(itemResult);                            
              }
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
            try
            {
            	if (theStatement != null) {
            		theStatement.close();
            	}
                if(resultSet != null)
                {
                    resultSet.close();
                }
                
                if(connection != null)
                {
                    connection.close();
                }
            }
            catch(final SQLException e)
            {
            	failedToClose(userContext, e);
                logger.error("Failed to close connection", e);
            }

        }
        // The results are set even after a failure, so the caller may get an empty or partial list
        // along with a UserContext message.
        dto.setResults(results);
        return dto;
    }

    @Override
    public Boolean isWebCatcherActive(final UserContext userContext) {
        // True only when the function's count is above 0. Any failure leaves false and adds a JDBC
        // failure message.
        Boolean bIsActive = false;
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;
        try
        {
            final String statement = "{? = call dbo.udf_webcatcher_count()}";
            connection = this.getConnection(userContext);
            final CallableStatement theCall = connection.prepareCall(statement);
            try
            {
                theCall.registerOutParameter(1, java.sql.Types.INTEGER);
                DatabaseLoggerUtils.logStoredProcedure(statement, 
					this.logger);
                theCall.executeUpdate();

                final int iInstalled = theCall.getInt(1);
                DatabaseLoggerUtils.logOutputParam(statement, 
					new Object[]{"iInstalled=" + String.valueOf(iInstalled)}, 
					this.logger);
                if(iInstalled > 0) {
                    bIsActive = true;
                }
            }
            catch(final SQLException e)
            {
                throw e;
            }
            finally
            {
                GenericObjectCloseUtil.close(theCall);
            }
        }
        catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
        }
        finally
        {
        	GenericObjectCloseUtil.close(theStatement);
            GenericObjectCloseUtil.close(resultSet);
            GenericObjectCloseUtil.close(connection);
        }

        return bIsActive;
    }


    @Override
    public ReportingDBVersionDTO getDBVersion(final UserContext userContext) throws SQLException {

        // Reads the first row of the version table into major and minor; with no row the DTO keeps
        // its defaults. An SQL failure is recorded on the DTO and the UserContext and then
        // rethrown, so the caller does not receive this DTO on that path. A connect failure is
        // recorded and the DTO is returned.
        final ReportingDBVersionDTO theVersion = new ReportingDBVersionDTO();

        Connection connection = null;
        PreparedStatement theQuery = null;
        ResultSet resultSet= null;
        
        try
        {
            final String statement = "SELECT [major], [minor] from dbo.version ";
            connection = this.getConnection(); 
            if(connection!=null)
            {
                theQuery = connection.prepareStatement(statement);
                DatabaseLoggerUtils.logStoredProcedure(statement, this.logger);
                
                resultSet = theQuery.executeQuery();
                if (resultSet.next()) {
                    final int major = resultSet.getInt(1);
                    final int minor = resultSet.getInt(2);
                    theVersion.setMajor(major);
                    theVersion.setMinor(minor);
                }
            }
            else
            {
                throw new DatabaseConnectionException("Error: Unable to get connection from datasourseJNDIName");
            }
            
        }
        catch (final SQLException sqlEx) {
            this.userContextAddMessage(userContext, sqlEx.getLocalizedMessage());
            this.logger.error(sqlEx.getMessage(), sqlEx);
            theVersion.setSQLErrorInfo(sqlEx.getLocalizedMessage());
            throw sqlEx;
        }
        catch(final DatabaseConnectionException e)
        {
            this.failedToClose(userContext, e);
            this.logger.error("Failed to get connection", e);
            theVersion.setSQLErrorInfo(e.getLocalizedMessage());
        } 
        finally {
            GenericObjectCloseUtil.close(resultSet);
            GenericObjectCloseUtil.close(theQuery);
            GenericObjectCloseUtil.close(connection);
        }

        return theVersion;
    }

    /*
     * Validates Report Name
     */
    @Override
    public Boolean validateReportName(final int theReportId, final String theReportName, final UserContext userContext) {

        // Valid flag for the report
        Boolean bIsValid = false;
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;

        CallableStatement theCall = null;

        try {
            final String statement = "{? = call dbo.udf_validate_report_spec_name(?,?)}";
            connection = this.getConnection(userContext);
            theCall = connection.prepareCall(statement);

            // 1. Result
            // 2. Report id
            // 3. Report name
            theCall.registerOutParameter(1, java.sql.Types.INTEGER);

            // Set the Values of the argument
            theCall.setInt(2, theReportId);
            theCall.setString(3, theReportName);
            DatabaseLoggerUtils.logStoredProcedure(statement, 
				new Object[]{"reportId=" + theReportId,
				"reportName=" + theReportName}, 
				this.logger);
            theCall.executeUpdate();

            final int iIsValid = theCall.getInt(1);
            DatabaseLoggerUtils.logOutputParam(statement, 
				new Object[]{"isValid=" + String.valueOf(iIsValid)}, 
				this.logger);

            // Any result above 0 counts as valid. 0, a negative value, NULL read as 0, or a
            // failure gives false.
            if(iIsValid > 0) {
                bIsValid = true;
            }
            theCall.close();

        }
        catch (final SQLException se) {
            userContext.addMessage("JDBC failure: " + se.getLocalizedMessage());
            this.logger.error("JDBC failure", se);           
        }
        finally
        {
            GenericObjectCloseUtil.close(resultSet);
            GenericObjectCloseUtil.close(theStatement);
            GenericObjectCloseUtil.close(theCall);
            GenericObjectCloseUtil.close(connection);

        }

        return bIsValid;
    }
    
    /**
     * ping the db
     * 
     * @return true if a connection to the db can be obtained
     * @throws WelrizoReportingException 
     */
    @Override
    public boolean dbPing() throws WelrizoReportingException {
        // Succeeds only when a connection can be taken from the data source. It returns true or
        // throws WelrizoReportingException carrying the cause text; it never returns false.
        Connection connection = null; 
        boolean isConnected = false;
        String msg = "";
        
        try {
            /* Get JDBC prop from server */
            final ConnectionInfo connectionInfo = new ConnectionInfoLogServer();
            connectionInfo.getConnectionInfoProperties();
            connection = this.getConnection();
            if (connection != null) {
                isConnected = true;
                
                Boolean isRamStore = false;
                             
                if (isRamStore) {
                    isConnected = false;
                    msg = "Job Scheduler is not started ...";
                }
            }
        } catch (final Throwable e) {
            // Any Throwable is caught, including a connect failure. The message carries
            // e.getCause(), which prints as null when the throwable has no cause.
            isConnected = false;
            msg = "Invalid database connection exception " + e.getCause();
        	logger.warn(msg);
        }  finally {
            // JdbcUtils.closeConnection accepts null and swallows close errors, so this finally
            // always reaches the throw below when the ping failed.
            JdbcUtils.closeConnection(connection);
        	if(!isConnected)
            {
            	throw new WelrizoReportingException(msg);
            }
        }
        
        return isConnected;
    }
    
    /**
     * Looks up the DataSource through JNDI on every call, with no caching, and takes one
     * connection from it. An SQLException is wrapped in DatabaseConnectionException with the
     * original as its cause. Callers that pass a UserContext reach this method through
     * getConnection(UserContext).
     */
    private Connection getConnection() throws DatabaseConnectionException
    {
        Connection conn = null; 
        
        try
        {
        	DataSource datasource=(DataSource)JndiUtil.getInitialContectVariable("java:comp/env/" + datasourseJNDIName);
            logger.info("get datasource from container throught jndi");
            
            conn=datasource.getConnection();
        } 
        catch (SQLException e)
        {
        	logger.error(e);
            throw new DatabaseConnectionException("Unable to create connection from pool", e); 
        }
        
        return conn;
    }

	public String getDatasourseJNDIName() {
		return datasourseJNDIName;
	}

	public void setDatasourseJNDIName(final String datasourseJNDIName) {
		this.datasourseJNDIName = datasourseJNDIName;
	}
    
    /**
     * Rebuilds the custom filter of a report through usp_esg_pr_new_report. It first creates a
     * fresh token and has addPolicy register the admin's device and policy rows under it on the
     * same connection. With a caller's connection it joins that transaction; without one it takes
     * its own connection and commits. No exception leaves this method. SQL errors and other
     * exceptions, including those from addPolicy, go to the UserContext.
     */
    @Override
    public void updateCustomeFilter(final Connection connection, final int theReportId, final UserContext userContext)
    {
    	Connection localConnection = connection;
        boolean isExternalTransaction = (connection != null);
        CallableStatement theCall = null;
        try {
        	if(connection == null){
        		localConnection = this.getConnection(userContext);	
        	}
        	//call dbo.usp_esg_pr_new_report in this sequence 
        	final String uuid = UUID.randomUUID().toString();
			// Same owner handling as in getReportQuery: the owner's admin supplies the role and
			// the id while the login user is swapped and then restored in finally. If no admin is
			// found, nothing is registered.
			final Object objectOwner = userContext.getEntryValue(Constants.OWNER);
			if (objectOwner != null) {
				final String owner = objectOwner.toString();
				final AdminDTO dto = adminRoleDAO.getCurrentAdmin(owner,
						userContext);
				if (dto != null) {
					final Admin oriAdmin = CurrentEsgFactory.getLoginUser();
					CurrentEsgFactory.setLoginUser(dto);
					try {
						addPolicy(dto.getRoleId(), dto.getAdminId(), uuid, localConnection, userContext);
					} finally {
						CurrentEsgFactory.setLoginUser(oriAdmin);
					}
				}
			} else {
				final AdminDTO admin = (AdminDTO) CurrentEsgFactory.getLoginUser();
				final int adminId = admin.getAdminId();
				final int roleId = admin.getRoleId();
				
			    addPolicy(roleId, adminId, uuid, localConnection, userContext);
			}
			
			// The procedure receives the token and the report id and runs on localConnection. With
			// a caller's connection it therefore sees the caller's uncommitted filter rows.
			final String sqlUpdate = "exec usp_esg_pr_new_report ?, ?";
			
            theCall = localConnection.prepareCall(sqlUpdate);
            theCall.setString(1, uuid);
            theCall.setInt(2, theReportId);
            DatabaseLoggerUtils.logStoredProcedure(sqlUpdate, 
				new Object[]{"uuid=" + uuid, 
				"reportId=" + theReportId}, 
				this.logger);
            theCall.executeUpdate();
            
            if(!isExternalTransaction)
            {
            	localConnection.setAutoCommit(false);
                localConnection.commit();
            	localConnection.setAutoCommit(true);
            }

            theCall.close();
        } catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);            
            // Rollback is attempted only on a connection this method opened; a caller's
            // transaction is left to the caller.
            if (!isExternalTransaction && (localConnection != null))
             {
    				try
    				{
    				    userContext.addMessage("JDBC Rollback:" + se.getLocalizedMessage(), SeverityType.ERROR);
    				    this.logger.info("JDBC ROLLBACK");
    				    localConnection.rollback();
    				}
    				catch(final SQLException excep)
    				{
    				    this.jdbcFailure(userContext, se);
    				    this.logger.error("JDBC failure", excep);
    				}
             }
		} catch (final Exception e) {
			this.userContextAddMessage(userContext, "Failed to update custom filter:" + e.getLocalizedMessage());
			logger.error(e.getMessage(), e);
		}finally{
			
			// The statement is always closed here. The connection is set back to auto-commit and
			// closed only when this method opened it.
			GenericObjectCloseUtil.close(theCall);

            if(!isExternalTransaction)
            {
	        	try
	            {
	    			if (localConnection != null)
		            {
		            	localConnection.setAutoCommit(true);
	    				localConnection.close();
	        		}
                }
                catch(final SQLException e)
                {
                	failedToClose(userContext, e);
                	this.logger.error("Failed to close connection", e);
                }
            }
        }
    }
    
    @Override
    public List<String> getReportCustomFilter(final int reportId, final int filterType, final UserContext userContext)
    {
        // Reads one string per row from the customized-fields procedure; filterType is bound
        // before reportId. On failure the list read so far is returned and the UserContext gets a
        // JDBC failure message.
        List<String> customFilters = new ArrayList<String>();
        Connection connection = null;
        PreparedStatement theStatement = null;
        ResultSet resultSet = null;
        try {
        	connection = this.getConnection(userContext);
            final String statement = "{call dbo.usp_esg_pr_get_customized_fields(?,?)}";
            theStatement = connection.prepareStatement(statement);
            theStatement.setInt(1, filterType);
            theStatement.setInt(2, reportId);
            DatabaseLoggerUtils.logStoredProcedure("dbo.usp_esg_pr_get_customized_fields(?,?)", 
				new Object[]{"wse_report_field_data_id=" + filterType, 
				"wse_report_spec_id=" + reportId}, 
				this.logger);
            resultSet = theStatement.executeQuery();

            while (resultSet.next()) {
                final String filterItem = resultSet.getString(1);
                customFilters.add(filterItem);
            }
        } catch (final SQLException se) {
            this.jdbcFailure(userContext, se);
            this.logger.error("JDBC failure", se);
            se.printStackTrace();
        } finally {
            try {
            	if (theStatement != null) {
            		theStatement.close();
            	}
            	if(resultSet != null){
            		resultSet.close();
            	}
                
                if(connection != null){
                    connection.close();
                }
           } catch (final SQLException e) {
                failedToClose(userContext, e);
                this.logger.error("Failed to close connection", e);
                e.printStackTrace();
            }

        }
    	
        return customFilters;
    }
}
