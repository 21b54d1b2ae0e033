/*
 * Service contract for the interactive reporting features: report catalogs, report specs and their
 * columns, per-user favorites, dimension filters, running report queries, search, report name
 * checks, and database version and reachability checks. Nearly every method takes the caller's
 * UserContext. The read-only transaction flag on the interface applies to all of its methods.
 */
package com.welrizo.reporting.reporter.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportingDBVersionDTO;
import com.welrizo.reporting.reporter.common.dto.SearchCriteriaDTO;
import com.welrizo.reporting.reporter.common.dto.SearchResultDTO;
import com.welrizo.reporting.reporter.common.exception.WelrizoReportingException;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface ReportingApplicationService {	
	
    ReportCatalogDTO  getSingleReportCatalog(UserContext userContext);
    
    Collection<ReportCatalogDTO> getReportCatalog(UserContext userContext);
    
    ReportSpecDTO getReportSpec(int theReportId, UserContext userContext);
    
    void setReportSpec(ReportSpecDTO theReport,UserContext userContext);
    
    /**
     * reportSpecDTO supplies the columns used to read the result rows, so it should already carry
     * them, as a spec from getReportSpec does; failures surface as WelrizoReportingException.
     */
    List<ReportDataDTO> getReportData(int theReportId, Date theStartDate, Date theEndDate, int topN, ReportSpecDTO reportSpecDTO, UserContext userContext) throws WelrizoReportingException ;
    
    void setFavoriteReportSpec(int favReportId, UserContext userContext);
    
 	Collection<ReportSpecDTO> getFavoriteReports(UserContext userContext);
 	
 	void removeFavoriteReportSpec(int favReportId, UserContext userContext);
 	
 	String getNewReportName(int reportId, UserContext userContext);
 	
 	int copyReportSpec(int reportId, int catalogId, String newReportName, UserContext userContext);
 	
 	/**
 	 * Removes the report from the given catalog and then deletes the spec itself.
 	 */
 	void deleteReportSpec(int reportId, int catalogId, UserContext userContext);
 	
 	ReportFilterDTO getReportFilter(int reportId, UserContext userContext);
 	
 	void setReportFilter(int reportId, ReportFilterDTO theFilter, UserContext userContext);
 	
 	SearchResultDTO search(SearchCriteriaDTO searchInfo, UserContext userContext);
 	
 	Boolean isWebCatcherActive(UserContext userContext);
 	
 	/**
 	 * An SQL failure is reported inside the returned DTO rather than thrown.
 	 */
 	ReportingDBVersionDTO getDBVersion(UserContext userContext);
 	
 	Boolean validateReportName(int theReportId, String theReportName, UserContext userContext);
 	
 	boolean dbPing() throws WelrizoReportingException;
 	
 	void updateCustomeFilter(int theReportId,UserContext userContext) ;
 	
}
