/*
 * Declares the dashboard operations of the reporting module as an interface marked @Facade:
 * building XML or chart-data strings, reading and storing current and history DashboardDTO and
 * HealthDTO objects, testing a connection, and loading and saving lists of TabDTO tabs. The
 * interface defines no behaviour; implementations decide it.
 */
package com.welrizo.reporting.dashboard.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.reporting.dashboard.dto.DashboardDTO;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;

import java.util.List;
import java.util.Locale;

@Facade
public interface ReportingBasicFacade {
	/**
	 * Overloaded with the next method; the two differ only in the first argument, an int day count
	 * here and a dashboard name string there.
	 */
	public String getXMLOutput(final int histDays,final boolean selectedTab,final String lang,final Locale locale);
	public String getXMLOutput(final String dashboardName,final boolean executable, final String lang,final Locale locale);
	public String testConnection();
	public DashboardDTO getDashboardDTO(DashboardDTO dashboardDto,UserContext userContext);
	public DashboardDTO getHistoryDashboardDTO(DashboardDTO dashboardDto,UserContext userContext);
	public void setDashboardDTO(DashboardDTO dashboardDto,UserContext userContext);
	public void setHistoryDashboardDTO(DashboardDTO dashboardDto,UserContext userContext) ;
	public HealthDTO getHealthDTO();
	public HealthDTO getHistoryHealthDTO(Locale locale) ;
	public String getXMLOutput78(final String lang,final boolean executable,final String lang2,final Locale locale,final String mode);
	public List<TabDTO> getDashboardData(final String mode);
	public boolean saveDashboardData(final List<TabDTO> items);
	public String getChartDataOutput(final Boolean selectedTab,final Locale locale,final DashboardItemDTO item);
}
