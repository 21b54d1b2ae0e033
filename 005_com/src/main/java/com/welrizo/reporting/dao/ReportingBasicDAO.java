/*
 * Declares, on top of BaseDAO, the data operations the reporting dashboard relies on: chart XML
 * selected by number, name or dashboard item, a connection test, current and history dashboard
 * state per UserContext, current and history health data, and loading and saving tab layouts by
 * layout type.
 */
package com.welrizo.reporting.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.server.base.dao.BaseDAO;
import com.welrizo.reporting.dashboard.dto.DashboardDTO;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;

import java.util.List;
import java.util.Locale;

public interface ReportingBasicDAO extends BaseDAO {

	String getXMLOutput(int i, boolean isHome, String homePage, Locale locale);
	
	String getXMLOutput(String chartName,boolean isHome,String homePage,Locale locale);
	
	String getXMLOutput78(String chartName,boolean isHome,String homePage,Locale locale,String strIniPath);
	
	String testConnection();
	
	DashboardDTO getDashboardDTO(UserContext usercontext);
	
	void setDashboardDTO(DashboardDTO dashboarddto,UserContext usercontext);
	
	DashboardDTO getHistoryDashboardDTO(UserContext usercontext);
	
	void setHistoryDashboardDTO(DashboardDTO dashboarddto,UserContext usercontext);

	HealthDTO getHealthDTO();

	HealthDTO getHistoryHealthDTO(Locale locale);
	
	List<TabDTO> getDashboardData(String layoutType);
	
	/**
	 * Reports success as a boolean. The list has the same TabDTO form that getDashboardData
	 * returns.
	 */
	boolean saveDashboardData(List<TabDTO> tabs);
	
    String getChartDataOutput(Boolean isHomepage, Locale locale, DashboardItemDTO currentItem);
}
