/*
 * Defines data access for reporting: catalogs, report specs and columns, favorites, dimension
 * filters, query building and fetching, paged reports driven by stored procedures, search, and
 * database version and ping checks. Every method except the four-argument update and dbPing takes
 * a UserContext as its last parameter. Checked exceptions appear only where declared:
 * WelrizoReportingException on fetchReportData, getPagedTableID and dbPing; SQLException on both
 * update overloads and getDBVersion.
 */
package com.welrizo.reporting.reporter.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.reporting.reporter.common.dto.DimensionFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportColumnDTO;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportingDBVersionDTO;
import com.welrizo.reporting.reporter.common.dto.SearchCriteriaDTO;
import com.welrizo.reporting.reporter.common.dto.SearchResultDTO;
import com.welrizo.reporting.reporter.common.dto.SelectableItem;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;
import com.welrizo.reporting.reporter.jasperdatasource.WSReportsDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ReportingDAO {

    /**
     * Column-alias prefixes; the stub appends a counter to them, so MEASUREMENT_TITLE with 1 gives
     * "MEASURE_TITLE1".
     */
    static final String  MEASUREMENT_TITLE          = "MEASURE_TITLE";
    static final String  MEASUREMENT_TOTAL          = "MEASURE_TOTAL";
    static final String  DIMENSION_TITLE            = "DIMENSION_TITLE";
    static final String  DIMENSION_TOTAL            = "DIMENSION_TOTAL";
    
    // paged report status values
    static final int PAGED_STATUS_SUCCESS = 3;
    static final int PAGED_STATUS_FAIL = 4;
    
    // stored procedures for paged reports
    static final String GET_VIRTUALIZATION_PARAMS = "{call usp_report_spec_virtualizer_config_get_value()}";
    /**
     * These use JDBC call-escape syntax, so they go to prepareCall; each ? is a bind position,
     * four here, two for the data fetch and three for cleanup, and the count must match what
     * callers bind.
     */
    static final String GET_PAGED_TABLE_ID = "{call usp_report_spec_virtualizer_init(?,?,?,?)}";
    static final String GET_PAGED_REPORT_DATA = "{call usp_report_spec_virtualizer_get_data (?,?)}";  
    static final String SET_PAGED_REPORT_STATUS = "{call usp_report_spec_virtualizer_cleanup(?,?,?)}";
    
    public ReportCatalogDTO getSingleReportCatalog(UserContext theContext);
    
    public Collection<ReportCatalogDTO> getReportCatalog(UserContext theContext); 
    
    /**
     * Reads a spec by id; setReportSpec takes the same DTO type back.
     */
    public ReportSpecDTO getReportSpec(int theReportId, UserContext theContext);
	
    public void setReportSpec(ReportSpecDTO theReport, UserContext theContext);
	
	/**
	 * The returned columns are passed as theColumns to fetchReportData, which accepts any
	 * Collection.
	 */
	public List<ReportColumnDTO> getReportColumns(int theReportId, UserContext theContext);
	
    /**
     * Returns the query as a String; fetchReportData takes a String query together with the same
     * ReportSpecDTO type.
     */
    public String getReportQuery(int theReportId, Date theStartDate, Date theEndDate, int topN, 
    		ReportSpecDTO theReportSpecDTO, UserContext theContext);
    
    /**
     * The only data fetch here that declares WelrizoReportingException; it takes the columns as a
     * Collection, not a List.
     */
    public List<ReportDataDTO> fetchReportData(Collection<ReportColumnDTO> theColumns, String theQuery, 
    		ReportSpecDTO theReportSpecDTO, UserContext theContext) throws WelrizoReportingException;
    
    public void 		setFavoriteReportSpec(int theReportId, UserContext theContext);
    
    public Collection<ReportSpecDTO> getFavoriteReports(UserContext theContext); 
    
    public void 		removeFavoriteReportSpec(int theReportId, UserContext theContext);
    
    public Boolean 		isFavoriteReport(int theReportId, UserContext theContext); 
    
    public String 		getNewReportName(int theReportId, UserContext theContext); 
    
    /**
     * Takes both the source report and the target catalog id, plus the new name, and returns an
     * int.
     */
    public int      	copyReportSpec(int theReportId, int theCatalogId, String theNewName, UserContext theContext);   
    public void     	removeReportFromCatalog(int theReportId, int theCatalogId, UserContext theContext);  
    public void     	deleteReportSpec(int theReportId, UserContext theContext);    
    
    public void 		setReportFilter(int theReportId, ReportFilterDTO theFilter, UserContext theContext);
    
    /**
     * Both update overloads take a Connection and a table id from the caller, and differ only by
     * the trailing UserContext; the table id is an int like the one getPagedTableID returns.
     */
    public boolean update(
			WSReportsDataSource dataSource, ReportSpecDTO reportSpecDTO,
			Connection conn, int tableID, UserContext theContext) throws SQLException;
    
    public boolean update(
			WSReportsDataSource dataSource, ReportSpecDTO reportSpecDTO,
			Connection conn, int tableID) throws SQLException;
    
    /**
     * Dimension lookups below are keyed by a report id plus a dimension id.
     */
    public Collection<DimensionFilterDTO> getFilterDimensions(int theReportId, UserContext theContext);
    
    public Collection<SelectableItem> getDimensionDataSet(int theReportId, int theDimensionId, UserContext theContext);
    
    public Collection<Integer> getSelectedItemIds(int theReportId, int theDimensionId, UserContext theContext);
    
    /**
     * Same key as getSelectedItemIds, but returns a String-to-String map instead of bare ids.
     */
    public Map<String, String> getSelectedItemIdNames(int theReportId, int theDimensionId, UserContext theContext);

    public void setupReportFilterValues(int theReportId, UserContext theContext);
    
    /**
     * Takes only the context and returns one int; compare GET_VIRTUALIZATION_PARAMS, which has no
     * bind parameters.
     */
    public int getVirtualizationParams(UserContext theContext);
    
    /**
     * Declares WelrizoReportingException, so callers must handle it.
     */
    public int getPagedTableID(ReportSpecDTO reportSpecDTO, UserContext theContext) throws WelrizoReportingException;
    
    public SearchResultDTO search(SearchCriteriaDTO searchInfo, UserContext theContext);

    /**
     * Boxed Boolean return, as in isFavoriteReport and validateReportName.
     */
    public Boolean isWebCatcherActive(UserContext theContext);

    /**
     * One of two methods here that declare SQLException without a Connection argument.
     */
    public ReportingDBVersionDTO getDBVersion(UserContext theContext) throws SQLException;
    
    public Boolean validateReportName(int theReportId, String theReportName, UserContext theContext);
 
    /**
     * Needs no context and reports failure either as false or as a thrown
     * WelrizoReportingException.
     */
    public boolean dbPing() throws WelrizoReportingException;
	
	/**
	 * Like update, it works on a caller-supplied Connection.
	 */
	public void updateCustomeFilter(Connection connection, int theReportId, UserContext theContext);
    
	public List<String> getReportCustomFilter(int reportId, int entityFilters, UserContext theContext);

}
