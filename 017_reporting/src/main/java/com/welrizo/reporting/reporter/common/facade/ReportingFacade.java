package com.welrizo.reporting.reporter.common.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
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

/**
 * Operations behind the report catalog: specifications, data, favorites, copying, deleting,
 * filters, search, name validation and database status. Every method except dbPing takes the
 * caller's UserContext. dbPing is the only method that declares WelrizoReportingException, so a
 * failed connection check may surface as that exception rather than as a false result. Copying and
 * deleting address a report together with a parent folder id, so the same report id may need its
 * folder to be identified. isWebCatcherActive and validateReportName return the Boolean wrapper
 * rather than boolean, so callers that unbox the result should allow for that type.
 */
@Facade
public interface ReportingFacade {
    /**
     * Gets a ReportCatalogDTO object
     * @param user
     * @return
     */
    public ReportCatalogDTO getSingleReportCatalog(UserContext user);

    /**
     * Gets a list of report catalog DTO objects
     * @param users
     * @return
     */
    public Collection<ReportCatalogDTO> getReportCatalog(UserContext users );

    /**
     * Gets the ReportSpec DTO object for a given report id
     * @param reportId The Report ID
     * @param user User Context
     * @return The Report Specification
     */
    public ReportSpecDTO getReportSpec(int reportId, UserContext user);

    /**
     * Sets the report specification
     * @param reportSpecDTO The Report Spec DTO
     * @param userContext User Context
     */
    public void setReportSpec(ReportSpecDTO reportSpecDTO, UserContext userContext);

    /**
     * Gets the report data for the given report
     * @param id The id of the report to retrieve data for
     * @param fromDate The from of the report data
     * @param toDate The to date of the report data
     * @param timePeriod The time limit
     * @param reportSpecDTO Thee Report Specification
     * @param user User Context
     * @return
     */
    public List<ReportDataDTO> getReportData(int id, Date fromDate, Date toDate, int timePeriod,
            ReportSpecDTO reportSpecDTO, UserContext user);

    /**
     * Sets a report as one of the favorite reports
     * @param reportId
     * @param user
     */
    public void setFavoriteReportSpec(int reportId, UserContext user);

    /**
     * Gets a list of favorite reports
     * @param user
     * @return Collection of ReportSpecDTO objects
     */
    public Collection<ReportSpecDTO> getFavoriteReports(UserContext user);

    /**
     * Removes a report specification from Favorites list
     * @param reportId The report id to be removed from Favorites list
     * @param user User Context
     */
    public void removeFavoriteReportSpec(int reportId, UserContext user);

    /**
     * Gets a unique name for the report to be copied
     * @param reportId The Report ID
     * @param user User Context
     * @return The new unique name
     */
    public String getNewReportName(int reportId, UserContext user);

    /**
     * Gets a unique report name and copies a specific report
     * @param reportId The report id to be copied
     * @param parentFolder The parent folder id - for the new report
     * @param user User Context
     * @return The new Report ID
     */
    public int copyReportSpec(int reportId, int parentFolder, String name, UserContext user);

    /**
     * Deletes a specific report
     * @param reportId Delete a particular report
     * @param user User Context
     */
    public void deleteReportSpec(int reportId, int parentFolderId, UserContext user);

    /**
     * Gets the report report filter information
     * @param reportId report to get filter definitions for
     * @param user User Context
     * @return Filter Data Transfer Object
     */
    public ReportFilterDTO getReportFilter(int reportId, UserContext user);

    /**
     * Sets a new report filter information
     * @param reportId report to get filter definitions for
     * @param reportFilterDTO filter data transfer object
     * @param userContext User Context
     */
    public void setReportFilter(int reportId, ReportFilterDTO reportFilterDTO, UserContext userContext);

    /**
     * Executes a search and returns a result tree of reports and report folders
     * @param searchCriteria Criteria to match for repoorts
     * @param user User Context
     * @return Result tree of found reports
     */
    public SearchResultDTO search(SearchCriteriaDTO searchCriteria, UserContext user);

    /**
     * Checks if Web Catcher is active
     * @param user User Context
     * @return true if Web Catcher is active
     */
    public Boolean isWebCatcherActive(UserContext user);

    /**
     * Get version of Reporting DB
     * @param user User Context
     * @return Reporting DB Version
     */
    public ReportingDBVersionDTO getDBVersion(UserContext user);

    /**
     * Validates report name
     * @param reportID report id
     * @param reportName proposed report name
     * @param user User Context
     * @return true if a report name is valid
     */
    public Boolean validateReportName(int reportID, String reportName, UserContext user);

    /**
     * Database connection check
     * @throws WelrizoReportingException Throw an exception is the connection cannot be established
     * @return Returns true if there is a database connection active
     */
    public boolean dbPing() throws WelrizoReportingException;

    /**
     * Updates the user defined filter
     * @param customeFilterId id of the user defined filter
     * @param user User Context
     */
    public void updateCustomeFilter(int customeFilterId, UserContext user);

}
