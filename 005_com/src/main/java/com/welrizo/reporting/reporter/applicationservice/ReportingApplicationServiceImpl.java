/*
 * Implements the reporting service by delegating to the injected ReportingDAO, and adds logic only
 * where one request needs several DAO calls. Reading a spec combines the spec, its columns and its
 * favorite flag, while saving a spec first brings the favorite list in line with the spec's flag.
 * Running a report takes two steps: the DAO builds the query text, then fetches rows using the
 * spec's columns. Building a filter calls the DAO once per dimension, and reading the database
 * version turns SQL errors into data.
 */
package com.welrizo.reporting.reporter.applicationservice;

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
import com.welrizo.reporting.reporter.dao.ReportingDAO;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReportingApplicationServiceImpl implements
		ReportingApplicationService {
		
	/**
	 * Injected through setReportingDAO; every service method dereferences it.
	 */
	ReportingDAO 	reportingDAO;

	public ReportingDAO getReportingDAO() {
		return reportingDAO;
	}

	public void setReportingDAO(ReportingDAO reportingDAO) {
		this.reportingDAO = reportingDAO;
	}

	public ReportCatalogDTO getSingleReportCatalog(UserContext userContext) {
	       
		return reportingDAO.getSingleReportCatalog (userContext);
	}
	
	public Collection<ReportCatalogDTO> getReportCatalog(UserContext userContext) {
       
		return reportingDAO.getReportCatalog (userContext);
	}
    
    public ReportSpecDTO getReportSpec(int theReportId, UserContext userContext)
    {
        // The DAO must return a non-null spec, since it is filled in place with its column list
        // and with whether the user marked it a favorite.
        ReportSpecDTO theReportSpec = reportingDAO.getReportSpec( theReportId, userContext);
        List<ReportColumnDTO> theColumns = reportingDAO.getReportColumns(theReportId, userContext);
        theReportSpec.setReportColumns( theColumns);
        Boolean bIsFavorite = reportingDAO.isFavoriteReport(theReportId, userContext);
        theReportSpec.setFav(bIsFavorite);
        
        return theReportSpec;
    } 
    
    public void setReportSpec(ReportSpecDTO theReport,UserContext userContext)
    {
    	// Favorite state follows the spec's flag in both directions: true adds the favorite,
    	// anything else removes it, and only then is the spec itself saved.
    	if (theReport.isFav() == true)
        {
        	setFavoriteReportSpec(theReport.getId(), userContext);        	
        }
        else 
        {        	
        	removeFavoriteReportSpec(theReport.getId(), userContext);
        }
    	
    	reportingDAO.setReportSpec(theReport,userContext);
    }
    
    public List<ReportDataDTO> getReportData(int theReportId, Date theStartDate, Date theEndDate, int topN, ReportSpecDTO reportSpecDTO, UserContext userContext) throws WelrizoReportingException 
    {
    	// The DAO turns the id, date range, topN and spec into query text, but the columns for
    	// reading rows come from the passed spec rather than a fresh DAO read, so the caller's
    	// spec must carry them.
    	String theQuery = reportingDAO.getReportQuery (theReportId, theStartDate, theEndDate, topN, reportSpecDTO, userContext);

        Collection<ReportColumnDTO> theReportColumns = reportSpecDTO.getReportColumns();
        return reportingDAO.fetchReportData (theReportColumns, theQuery, reportSpecDTO, userContext);
    }
    
    public void setFavoriteReportSpec(int favReportId, UserContext userContext)
    {    	
    	reportingDAO.setFavoriteReportSpec(favReportId, userContext);    	
    }
    
    public Collection<ReportSpecDTO> getFavoriteReports(UserContext userContext)
    {
    	return reportingDAO.getFavoriteReports(userContext);
    }
    
    public void removeFavoriteReportSpec(int favReportId, UserContext userContext)
    {
    	reportingDAO.removeFavoriteReportSpec(favReportId, userContext);
    }
    
    public String getNewReportName(int reportId, UserContext userContext)
    {   	
    	return reportingDAO.getNewReportName(reportId, userContext);
    }
    
   	public int copyReportSpec(int reportId, int catalogId, String newReportName, UserContext userContext)
	{	
   		return reportingDAO.copyReportSpec(reportId, catalogId, newReportName,  userContext);
	}
   	
   	public void deleteReportSpec(int reportId, int catalogId, UserContext userContext)
    {    	
		// The report is unlinked from the catalog before its spec is deleted.
		reportingDAO.removeReportFromCatalog (reportId, catalogId, userContext); 
		reportingDAO.deleteReportSpec (reportId, userContext);   	
	}
   	
   	public ReportFilterDTO getReportFilter(int reportId, UserContext userContext)
   	{   		
   		ReportFilterDTO theFilter = new ReportFilterDTO();   		
   		
   		// This setup call comes first, ahead of every read for this report's filter.
   		reportingDAO.setupReportFilterValues(reportId, userContext);
   		Collection<DimensionFilterDTO> theDimensions = reportingDAO.getFilterDimensions(reportId, userContext);
   		theFilter.setFilters(theDimensions);
   		// First pass: attach each dimension's selectable values, where a null result leaves that
   		// dimension's children unchanged; the loop needs a non-null dimension collection from the
   		// DAO.
   		for (DimensionFilterDTO dim : theDimensions) 
   		{   			
   			Collection<SelectableItem> dimValues = reportingDAO.getDimensionDataSet(reportId,dim.getId(), userContext);
   			
   			if (dimValues != null)
   			{
   				dim.setChildren(dimValues);
   			}   			
		}
   		
   		for (DimensionFilterDTO dim : theDimensions) 
   		{   		
   			// Dimension 154 is handled apart from the rest: its selected item ids become the
   			// filter's types, and every other dimension gets the map from getSelectedItemIdNames.
   			// With dimensions 154 and 200, for example, 154 fills setTypes and 200 gets
   			// setNewSelectionName.
   			if (dim.getId() == 154)
   			{
   				Collection<Integer> selectedItems = reportingDAO.getSelectedItemIds(reportId, dim.getId(), userContext);
   		   		theFilter.setTypes(selectedItems);
   			} 
   			else
   			{
   				Map<String, String> valueNameList=reportingDAO.getSelectedItemIdNames(reportId, dim.getId(), userContext);   				
   				dim.setNewSelectionName(valueNameList);
   			}
		}
   		
   		return theFilter;
   	}
   	
   	public void setReportFilter(int reportId, ReportFilterDTO theFilter, UserContext userContext) 
   	{
   		reportingDAO.setReportFilter(reportId, theFilter, userContext);
   	}
   	
   	public SearchResultDTO search(SearchCriteriaDTO searchInfo, UserContext userContext)
   	{
   		return reportingDAO.search(searchInfo, userContext);
   		
   	}
  
   	public Boolean isWebCatcherActive(UserContext userContext)
   	{
   		return reportingDAO.isWebCatcherActive(userContext);
   	}
   	
   	public ReportingDBVersionDTO getDBVersion(UserContext userContext)
   	{
   		// This fresh DTO comes back only if the DAO throws; on success it is replaced by the DAO's
   		// own.
   		ReportingDBVersionDTO theVersion = new ReportingDBVersionDTO();
   		try 
   		{
   			theVersion = reportingDAO.getDBVersion(userContext);   			   					
   		} 
   		catch ( SQLException e ) 
   		{
   			// The SQLException is not rethrown, so the caller gets a version DTO carrying the
   			// error's localized message instead of version data.
   			theVersion.setSQLErrorInfo(e.getLocalizedMessage());               
   		}
   		
   		return theVersion;
   	}
   	
   	public Boolean validateReportName(int theReportId, String theReportName, UserContext userContext)
   	{
   		return reportingDAO.validateReportName(theReportId, theReportName, userContext);
   	}

	public boolean dbPing() throws WelrizoReportingException {
		return getReportingDAO().dbPing();
	}

	@Override
	public void updateCustomeFilter(int theReportId, UserContext userContext) {
		// Passes null as the DAO's first argument; only the report id and context come from the
		// caller.
		getReportingDAO().updateCustomeFilter(null, theReportId, userContext);
	}
   	
}
