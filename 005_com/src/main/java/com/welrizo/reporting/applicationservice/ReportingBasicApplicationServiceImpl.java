/*
 * Carries out the reporting operations by passing each call straight to the ReportingBasicDAO held
 * in one field, so all querying, formatting and saving happens in the DAO. The only state is that
 * DAO reference. setReportingBasicDAO must run before any other method, because every other method
 * dereferences the field. The class adds no checks, caching or conversion, and any exception the
 * DAO throws reaches the caller unchanged.
 */
package com.welrizo.reporting.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.facade.BaseApplicationService;
import com.welrizo.reporting.dao.ReportingBasicDAO;
import com.welrizo.reporting.dashboard.dto.DashboardDTO;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;

import java.util.List;
import java.util.Locale;

public class ReportingBasicApplicationServiceImpl extends BaseApplicationService implements ReportingBasicApplicationService {

    /**
     * Package-private and set only through setReportingBasicDAO; if it is still null, every
     * delegating method throws NullPointerException.
     */
    ReportingBasicDAO reportingBasicDAO;

    @Override
    public ReportingBasicDAO getReportingBasicDAO() {
        return reportingBasicDAO;
    }

    @Override
    public void setReportingBasicDAO(ReportingBasicDAO reportingBasicDAO) {
        this.reportingBasicDAO = reportingBasicDAO;
    }

    @Override
    public String getXMLOutput(int queryNumber, boolean isSummary, String recordId, Locale locale) {
        // The numbered-query overload; the result is whatever XML string the DAO builds.
        return reportingBasicDAO.getXMLOutput(queryNumber, isSummary, recordId, locale);
    }

    @Override
    public String getXMLOutput(String chartName, boolean isSummary, String recordId, Locale locale) {
        // The chart-name overload; Java picks it over the int overload by the type of the first
        // argument.
        return reportingBasicDAO.getXMLOutput(chartName, isSummary, recordId, locale);
    }

    @Override
    public String getXMLOutput78(String chartName, boolean isSummary, String recordId, Locale locale, String jobId) {
        return reportingBasicDAO.getXMLOutput78(chartName, isSummary, recordId, locale, jobId);
    }

    @Override
    public String testConnection() {
        return reportingBasicDAO.testConnection();
    }

    @Override
    public DashboardDTO getDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext) {
        // Looks the dashboard up through the DAO's one-argument getDashboardDTO, keyed by the user
        // context.
        return reportingBasicDAO.getDashboardDTO(userContext);
    }

    @Override
    public void setDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext) {
        reportingBasicDAO.setDashboardDTO(dashboardDTO, userContext);
    }

    @Override
    public DashboardDTO getHistoryDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext) {
        // Same pattern as getDashboardDTO, for the history dashboard.
        return reportingBasicDAO.getHistoryDashboardDTO(userContext);
    }

    @Override
    public void setHistoryDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext) {
        // Writing goes through the two-argument DAO call, which receives both the DTO and the user
        // context.
        reportingBasicDAO.setHistoryDashboardDTO(dashboardDTO, userContext);
    }

    @Override
    public HealthDTO getHealthDTO() {
        return reportingBasicDAO.getHealthDTO();
    }

    @Override
    public HealthDTO getHistoryHealthDTO(Locale locale) {
        return reportingBasicDAO.getHistoryHealthDTO(locale);
    }

    @Override
    public List<TabDTO> getDashboardData(String userId) {
        return reportingBasicDAO.getDashboardData(userId);
    }

    @Override
    public boolean saveDashboardData(List<TabDTO> dashboardData) {
        // The returned flag is exactly the DAO's own success result.
        return reportingBasicDAO.saveDashboardData(dashboardData);
    }

    @Override
    public String getChartDataOutput(Boolean isSummary, Locale locale, DashboardItemDTO dashboardItemDTO) {
        return reportingBasicDAO.getChartDataOutput(isSummary, locale, dashboardItemDTO);
    }
}
