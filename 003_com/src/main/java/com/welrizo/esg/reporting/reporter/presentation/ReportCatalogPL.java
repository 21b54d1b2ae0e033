/*
 * Gives the web layer one object for report catalog work: searching the library, reading and
 * saving report specifications and filters, managing favorites, copying, deleting and naming
 * reports, and fetching report data. Each working method passes its arguments and the caller's
 * UserContext straight to the injected ReportingFacade and returns the facade's result unchanged.
 * setReportingFacade must therefore be called before any of them, or the call fails with a
 * NullPointerException on the null field.
 */
package com.welrizo.esg.reporting.reporter.presentation;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;
import com.welrizo.reporting.reporter.common.dto.ReportCatalogDTO;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;
import com.welrizo.reporting.reporter.common.dto.ReportFilterDTO;
import com.welrizo.reporting.reporter.common.dto.ReportSpecDTO;
import com.welrizo.reporting.reporter.common.dto.ReportingDBVersionDTO;
import com.welrizo.reporting.reporter.common.dto.SearchCriteriaDTO;
import com.welrizo.reporting.reporter.common.dto.SearchResultDTO;
import com.welrizo.reporting.reporter.common.facade.ReportingFacade;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * This class contain all the logic methods required for Report Catalog facade.
 * 
 */
public class ReportCatalogPL<T> extends BasePresentationLogic {

    /**
     * Set through setReportingFacade and shared by every delegating method, with no per-call state
     * kept here.
     */
    protected ReportingFacade reportingFacade;


    /**
     * @return the reportingFacade
     */
    public ReportingFacade getReportingFacade() {
        return reportingFacade;
    }

    /**
     * @param reportingFacade
     *            the reportingFacade to set
     */
    public void setReportingFacade(ReportingFacade reportingFacade) {
        this.reportingFacade = reportingFacade;
    }

       public void runReportToStream() {
	       
       }

    // Library search
    public SearchResultDTO search(SearchCriteriaDTO searchInfo, UserContext userContext) {
    	// The criteria and result objects are passed through as-is, and paging or filtering
    	// depends on the facade.
    	return reportingFacade.search(searchInfo, userContext);
    }
    
    // View report
    public ReportSpecDTO getReportSpec(int theReportId, UserContext userContext) {
    	// The report is identified only by its numeric id together with the user context.
    	return reportingFacade.getReportSpec(theReportId, userContext);
    }
    
    // View report / refresh view
    public List<ReportDataDTO> getReportData(int theReportId, 
                                             Date theStartDate, 
                                             Date theEndDate, 
                                             int topN,
                                             ReportSpecDTO reportSpecDTO, 
                                             UserContext userContext) {
    	// The date range, topN and the already loaded specification go to the facade unchanged.
    	// The caller supplies the spec, usually one got from getReportSpec.
    	return reportingFacade.getReportData(theReportId, theStartDate, theEndDate, topN, reportSpecDTO, userContext);
    }    
    
    // Frequently used reports
    public void setFavoriteReportSpec(int favReportId, UserContext userContext) {
    	// Adding and removing favorites both take the report id, and the favorites list is read
    	// back through getFavoriteReports.
    	reportingFacade.setFavoriteReportSpec(favReportId, userContext);
    }

    // Report filter
    public ReportFilterDTO getReportFilter(int reportId, UserContext userContext) {
    	return reportingFacade.getReportFilter(reportId, userContext);
    }
    
    // Report filter
    public void setReportFilter(int reportId, ReportFilterDTO theFilter, UserContext userContext) {
    	// The filter object is handed over as given, and getReportFilter reads it back for the
    	// same report id.
    	reportingFacade.setReportFilter(reportId, theFilter, userContext);
    }

    // Library
    public Collection<ReportCatalogDTO> getReportCatalog(UserContext userContext) {
    	return reportingFacade.getReportCatalog(userContext);
    }
    
    /**
     * Unlike getReportCatalog, this takes no id and returns a single catalog for the user context.
     */
    public ReportCatalogDTO getSingleReportCatalog(UserContext userContext) {
		return reportingFacade.getSingleReportCatalog(userContext);
	}
    
    // Favorites
    public Collection<ReportSpecDTO> getFavoriteReports(UserContext userContext) {
		return reportingFacade.getFavoriteReports(userContext);
	}

    public void removeFavoriteReportSpec(int favReportId, UserContext userContext) {
    	reportingFacade.removeFavoriteReportSpec(favReportId, userContext);
	}
    
    // Report specification
    public int copyReportSpec(int reportId, int catalogId, String newReportName, UserContext userContext) {
    	// The id of the new copy comes from the facade and is returned as-is. The name can be
    	// checked first with validateReportName.
    	int newReportId = reportingFacade.copyReportSpec(reportId, catalogId, newReportName, userContext);
        
        return newReportId;
    }
    
    /**
     * Both the report id and the catalog id it belongs to are needed.
     */
    public void deleteReportSpec(int reportId, int catalogId, UserContext userContext) {
    	reportingFacade.deleteReportSpec(reportId, catalogId, userContext);
    }
    
	public ReportingDBVersionDTO getDBVersion(UserContext userContext) {
    	return reportingFacade.getDBVersion(userContext);
    }
    
    // Edit report specification
    public void setReportSpec(ReportSpecDTO theReport, UserContext userContext) {
    	
    	reportingFacade.setReportSpec(theReport, userContext);
    	
    }

    /**
     * The proposed name comes entirely from the facade, based on the given report id.
     */
    public String getNewReportName(int theReportId, UserContext userContext) {
		return reportingFacade.getNewReportName(theReportId, userContext);
	}

    /**
     * The Boolean from the facade is returned without unboxing.
     */
    public Boolean validateReportName(int theReportId, String theReportName, UserContext userContext) {
	    return reportingFacade.validateReportName(theReportId, theReportName, userContext);
	}
    
    public void updateCustomeFilter(int theReportId, UserContext userContext)
    {
        // The report is identified only by id, and the facade decides what changes.
        reportingFacade.updateCustomeFilter(theReportId, userContext);
    }
    	    
}
