/*
 * Declares the reporting operations offered to callers: XML and chart output looked up by query
 * number or chart name, a connection check, current and history dashboards, health data, and
 * loading and saving of a user's dashboard tabs. Implementations work through a ReportingBasicDAO,
 * whose getter and setter are part of the contract, so callers can wire the data source before
 * using any other method.
 */
package com.welrizo.reporting.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.reporting.dao.ReportingBasicDAO;
import com.welrizo.reporting.dashboard.dto.DashboardDTO;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;

import java.util.List;
import java.util.Locale;

import org.springframework.transaction.annotation.Transactional;

/**
 * The type-level annotation declares a read-only transaction for every method here, the set and
 * save methods included.
 */
@Transactional(readOnly = true)
public interface ReportingBasicApplicationService {

    public ReportingBasicDAO getReportingBasicDAO();

    public void setReportingBasicDAO(ReportingBasicDAO reportingBasicDAO);

    public String getXMLOutput(int queryNumber, boolean isSummary, String recordId, Locale locale);

    public String getXMLOutput(String chartName, boolean isSummary, String recordId, Locale locale);

    /**
     * Takes the same inputs as the chart-name getXMLOutput plus a job id.
     */
    public String getXMLOutput78(String chartName, boolean isSummary, String recordId, Locale locale, String jobId);

    public String testConnection();

    public DashboardDTO getDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext);

    public void setDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext);

    public DashboardDTO getHistoryDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext);

    public void setHistoryDashboardDTO(DashboardDTO dashboardDTO, UserContext userContext);

    public HealthDTO getHealthDTO();

    public HealthDTO getHistoryHealthDTO(Locale locale);

    public List<TabDTO> getDashboardData(String userId);

    public boolean saveDashboardData(List<TabDTO> dashboardData);

    /**
     * isSummary is a boxed Boolean here, unlike the primitive flag on the getXMLOutput methods, so
     * it can be null.
     */
    public String getChartDataOutput(Boolean isSummary, Locale locale, DashboardItemDTO dashboardItemDTO);

}
