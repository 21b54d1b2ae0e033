/*
 * Runs the dashboard pages: the user's tabs, the charts open on each tab, a pool of chart
 * templates that can be added, and an editor for one chart at a time. getAllTabs loads the tabs
 * for the logged-in user. getSelectedTab picks the active tab. getOpenedCharts binds openedCharts
 * to that tab's charts and fills each chart's data through loadChartData. Editing works on
 * tempChart, a clone of selectedChart, and saveTempChartToOpenList copies it back. Each change
 * sets activeSave until save hands every tab to DashboardPL. List indexes for removing, moving and
 * enlarging charts come from request parameters read by getPosition.
 */
package com.welrizo.esg.reporting.dashboard.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.i18n.SessionLanguageUtils;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.common.setting.device.dto.DeviceDTO;
import com.welrizo.esg.reporting.dashboard.presentation.DashboardPL;
import com.welrizo.esg.utils.LocaleUtil;
import com.welrizo.reporting.dashboard.dto.ChartPosition;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.HealthDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlTabPanel;
import org.richfaces.event.DropEvent;

/**
 * Binds this bean to the menu, dashboard, customize and print views listed below.
 */
@ViewMappings(value = {
        @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/dashboard/ivp.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/dashboard/ivpCustomize.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/dashboard/ivpPrint.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBDashboard extends BaseBB {

    // Handles all loading, rendering and saving of dashboard data. It is set through
    // setDashboardPL, and most methods call it without a null check, so it must be set before any
    // action runs.
    private DashboardPL dashboardPL = null;
    
    private static Logger logger=Logger.getLogger(BBDashboard.class);
    
    private String onlineHelpBasePath=LocaleUtil.getBaseHelpPath();

    // Charts of the active tab as returned by its getOpenCharts. getOpenedCharts rebinds this
    // field while loadCharts is true. banish, processDrop and cloneChart change it by index.
    private List<DashboardItemDTO> openedCharts=null;
    
	// Chart templates for the add list, built lazily by getClosedCharts. Null means the next read
	// loads them again from DashboardPL.
	private List<DashboardItemDTO> closedCharts=null;

	// Charts for the print view, filled by the display*Print* methods.
	private List<DashboardItemDTO> printCharts = null;

    // Every dashboard tab of the logged-in user, loaded lazily by getAllTabs and passed whole to
    // DashboardPL by save.
    private List<TabDTO> allTabs = null;

	// Index into openedCharts of the chart banish removes. Any negative value means none is
	// chosen.
	private int banishId = -1;

	// When true, the next getOpenedCharts rebinds openedCharts to the active tab before loading
	// data. Tab changes set it; banish clears it so the current list is kept.
	private boolean  loadCharts = true;

    

    // Cached per bean: the session locale, or Locale.US when the session has none.
    private Locale locale;

    // Position string sent by the page. The value "Preview" makes setSelectedChart stamp
    // ChartPosition.Preview and makes loadChartData fetch data even outside the render phase.
    private String selectedChartPosition;

    

	// Chart shown in the add and edit dialogs. It is an element of closedCharts or openedCharts,
	// never a copy.
	private DashboardItemDTO selectedChart=null;

    

    // Editable clone of selectedChart. Null means no edit is under way, and the next getTempChart
    // makes a fresh clone.
    private DashboardItemDTO tempChart = null;

    

    // Name of the tab removeTab deletes, set from the page.
    private String tabRemoved;

   
    // New name that editTab gives to the tab named tabOriginalName.
    private String tabEdit;

    
    // Name of the tab addTab creates. addTab resets it to null after every call.
    private String tabAdd;

    
    private String tabOriginalName;

    
    // Tab name mapped to the tab component's client id with the "dashboardForm:" prefix removed.
    // initTabPanel fills it.
    private Map<String, String> tabIdMapping;

    
    // Client id of the active tab, without the form prefix.
    private String selectedTabForClient;

    
    // Comma-joined tab names, rebuilt on each getAllTabNames call.
    private String allTabNames;

    
    private String defaultTab;

    
    // Error text shown by the chart dialogs. Success paths set it to "" so an old error
    // disappears.
    private String errorString;

    
    // Name of the active tab. Null makes getSelectedTab derive it again from the tabs' active
    // flags.
    private String selectedTab;

    
    // Whether the restore-default control shows. toggleAddList sets it to the add-target tab's
    // isDefaultTab.
    private boolean renderRestoreDefaultTab= false;

    
    // Flag set from the page. cloneOpenChart resets it to false after every attempt that gets past
    // the limit check.
    private boolean shouldClone = false;

    
    // True while the tabs hold changes that save has not yet written.
    private boolean activeSave = false;

    
    // Cached tab choices. Null makes getTabItems rebuild them, which displayCustomize and
    // addNewCharts force after tab names may have changed.
    private List<SelectItem> tabItems;

    
    // Tab that charts are added to or restored in. Null falls back to the selected tab in
    // getSelectAddTab.
    private String selectAddTab;

    
    // Bandwidth-saved-per-unit value typed in the preview. It is seeded from selectedChart on
    // first read.
    private String bandwidthSavedPerUnitForPreview;

    
    private boolean ldapGroup = false;

    
    // One-shot flag: when true, the next editTab only clears it and renames nothing.
    private boolean activeTabNoChange = false;

    
    // Charts of the tab being changed, filled by toggleAddList or restoreTab and then passed to
    // reloadList.
    private List<DashboardItemDTO> addCharts;
    
    // Builds the choices once per reset, using each tab name as both value and label. If tabs are
    // not loaded yet, the empty list is cached as it is.
    public List<SelectItem> getTabItems() {
        if(tabItems == null) {
            tabItems = new ArrayList<SelectItem>();
            if(allTabs != null) {
                for (TabDTO tabDTO : allTabs) {
                    tabItems.add(new SelectItem(tabDTO.getName(), tabDTO.getName()));
                }
            }
        }
        return tabItems;
    }

    
    public void setShouldClone(boolean shouldClone) {
        this.shouldClone = shouldClone;
    }

    public int getBanishId() {
        return banishId;
    }

    public void setBanishId(int banishId) {
        this.banishId = banishId;
    }

    // The first tab flagged active wins. If none is active, the first tab is flagged active and
    // chosen, so an empty tab list throws IndexOutOfBoundsException here. The result is cached
    // until setSelectedTab or addNewCharts changes it.
    public String getSelectedTab() {
        if(selectedTab == null) {
            for (TabDTO tabDTO : getAllTabs()) {
                if(tabDTO.isTabActive()) {
                    selectedTab = tabDTO.getName();
                    break;
                }
            }
            if(selectedTab == null) {
                TabDTO activeTabDTO = getAllTabs().get(0);
                activeTabDTO.setTabActive(true);
                selectedTab = activeTabDTO.getName();
            }
        }
        return selectedTab;
    }

    // Flags every tab whose name equals the given one as active and all others as inactive, so the
    // name must be non-null. loadCharts is set so the next getOpenedCharts switches to this tab's
    // charts.
    public void setSelectedTab(String selectedTab) {
		this.loadCharts = true;
        this.selectedTab = selectedTab;
        for (TabDTO tabDTO : getAllTabs()) {
            if(this.selectedTab.equals(tabDTO.getName())) {
                tabDTO.setTabActive(true);
            }else {
                tabDTO.setTabActive(false);
            }
        }        
    }

    // Fetches a fresh default for the selected chart's id. If the chart sits in the template list,
    // the default replaces it at the same index. Either way the default becomes the selected chart
    // and its data is loaded.
    public void restoreToDefault() {
        if(selectedChart != null) {
            int index = closedCharts.indexOf(selectedChart);
            DashboardItemDTO defaultDTO = dashboardPL.getDashboardDefaults(selectedChart.getChartId(), false);
            if(index != -1) {
                closedCharts.set(index, defaultDTO);
            }
            setSelectedChart(defaultDTO);
            loadChartData(getSelectedChart(), false);
        }
    }

    // DashboardPL returns a colon-separated string read by position: 0 bandwidthPer, 1 blockSites,
    // 2 allBandwidthPopup, 3 a flag. For "x:y:z:true" all four keys are written. With any other
    // flag only blockSites and zero are written. The map must already exist on selectedChart, and
    // the string must have at least four fields.
    public void updateBandWidthSavePerUnit () {
        selectedChart.setBandwidthSavedPerUnit(getBandwidthSavedPerUnitForPreview());
        String result = dashboardPL.getHistoryEstimateData(selectedChart, getLocale());
        Map<String,String> mapData = selectedChart.getMapData();
        if(result!=null){
            String[] array = result.split(":");
            mapData.put("blockSites",array[1]);
            mapData.put("zero",array[3]);
            if("true".equalsIgnoreCase(array[3])){
                mapData.put("bandwidthPer",array[0]);
                mapData.put("allBandwidthPopup",array[2]);
            }
        }
    }

    // Resets the add-target tab to its default charts. For a default tab, the charts come from
    // DashboardPL according to its original name: generic, outbound or inbound. reloadList then
    // updates the template flags. For any other tab, addCharts stays empty, so the tab's open list
    // is only cleared. openedCharts is pointed at the tab's list while it is cleared and filled
    // with clones, then restored. A chart that fails to clone is logged and skipped.
    public String restoreTab () {
        this.addCharts = new ArrayList<DashboardItemDTO>();
        String tab = getSelectAddTab();
        TabDTO tempTabDTO = getTabDTO(tab);
        if(tempTabDTO==null){
            tempTabDTO = new TabDTO();
        }
        if (tempTabDTO.isDefaultTab()) {
            if (DashboardPL.GENERIC_TAB.equals(tempTabDTO.getOriginalName())) {
                this.dashboardPL.getGenericDefaultOpenCharts(addCharts);
            } else if (DashboardPL.OUTBOUND_TAB.equals(tempTabDTO.getOriginalName())) {
                this.dashboardPL.getOutboundDefaultOpenCharts(addCharts);
            } else if (DashboardPL.INBOUND_TAB.equals(tempTabDTO.getOriginalName())) {
                this.dashboardPL.getInboundDefaultOpenCharts(addCharts);
            }
            reloadList(addCharts);
        }
        List<DashboardItemDTO> originalOpenCharts = openedCharts;
        openedCharts = tempTabDTO.getOpenCharts();
        openedCharts.clear();
        for (DashboardItemDTO dto : addCharts) {
            try {
                openedCharts.add((DashboardItemDTO) dto.clone());
            } catch (Exception e) {
                e.printStackTrace();
                logger.warn("cloneException",e);
            }
        }
        openedCharts = originalOpenCharts;
        setSelectedTab(getSelectAddTab());
        setActiveSave(true);
        return "success";
    }

    // Returns the first tab whose name equals tabName exactly, or null. tabName must be non-null,
    // and the tabs must already be loaded.
    public TabDTO getTabDTO (String tabName) {
        for (TabDTO tabDTO : allTabs) {
            if(tabName.equals(tabDTO.getName())) {
                return tabDTO;
            }
        }
        return null;
    }

    // Loads data for the selected chart. The current edit-panel flag is passed as the second
    // argument.
    public void loadSelectedItem(){
        if(selectedChart != null){
            loadChartData(selectedChart, getEditPanel());
        }
    }

    // On first read, picks the first template and loads its data. With no templates, it takes
    // DashboardPL's default for "historyCounter". Later reads return the cached chart until
    // clearSelectedChart.
    public DashboardItemDTO getSelectedChart() {
        if(selectedChart == null){
            if(getClosedCharts()!=null && getClosedCharts().size()>0){
                this.selectedChart = getClosedCharts().get(0);
                loadChartData(this.selectedChart, true);
            }else{
                this.selectedChart = getDashboardPL().getDashboardDefaults("historyCounter", true);
            }
        }
		return this.selectedChart;
	}
	
    // In Preview mode the incoming chart is stamped with the Preview position before it is stored.
    public void setSelectedChart(DashboardItemDTO selectedChart) {
        if ("Preview".equals(this.selectedChartPosition)) {
            selectedChart.setChartPosition(ChartPosition.Preview);
        }
        this.selectedChart = selectedChart;
    }

    // Validates in order and stops at the first error, setting errorString and leaving tempChart
    // for the dialog. History estimates need a value that parses as a double. The title pattern is
    // checked only when the title changed. A title that another open chart already uses is
    // rejected, with selectedChart itself excluded. Both charts must be set when tempChart is set.
    public void saveTempChartToOpenList() {
        if(tempChart != null) {
            if(selectedChart.isHistoryEstimates() ) {
                String unitValue = tempChart.getBandwidthSavedPerUnit();
                try {
                    Double.parseDouble(unitValue);
                } catch (NumberFormatException e) {
                    setErrorString(Localizer.getMessage("reporting_dashboard_bandWidthSavedPerUnit_invalid"));
                    return;
                }
            }
            // Titles are compared after trimming, so "Spam " against "Spam" counts as unchanged
            // and skips the pattern check.
            if(!(tempChart.getTitle().trim().equals(selectedChart.getTitle().trim()))) {

                if(!checkChartNameValidate(tempChart.getTitle())) {
                    setErrorString(Localizer.getMessage("reporting_dashboard_chart_title_invalid"));
                    return;
                }
            }
            if(checkChartNameExist(selectedChart, tempChart.getTitle().trim())){
                setErrorString(Localizer.getMessage("reporting_duplicate_title"));
                return;
            }
            setErrorString("");
        }
        // Copies the edited settings onto the selected chart. Only the option group matching the
        // chart's kind is copied.
        if(selectedChart != null && tempChart != null) {
            if(tempChart.getSwfFile()!=null){
                selectedChart.setSwfFile(tempChart.getSwfFile());
            }
            selectedChart.setTitle(tempChart.getTitle());
            selectedChart.setTopN(tempChart.getTopN());
            selectedChart.setXml(tempChart.getXml());
            selectedChart.setTimeSlice(tempChart.getTimeSlice());
            if(selectedChart.isHistoryEstimates()) {
                selectedChart.setBandwidthSavedPerUnit(tempChart.getBandwidthSavedPerUnit());
                // Clearing the map makes the estimate figures get built again from the new unit
                // value.
                selectedChart.setMapData(null);
            } else if(selectedChart.isMessageVolumeByDirection()) {
                selectedChart.setMessageVolumeInbound(tempChart.isMessageVolumeInbound());
                selectedChart.setMessageVolumeInternal(tempChart.isMessageVolumeInternal());
                selectedChart.setMessageVolumeOpenRelay(tempChart.isMessageVolumeOpenRelay());
                selectedChart.setMessageVolumeOutbound(tempChart.isMessageVolumeOutbound());
            } else if(selectedChart.isInboundVolumeByType()) {
                selectedChart.setInboundVolumeBlockList(tempChart.isInboundVolumeBlockList());
                selectedChart.setInboundVolumeClean(tempChart.isInboundVolumeClean());
                selectedChart.setInboundVolumeCommercialBulk(tempChart.isInboundVolumeCommercialBulk());
                selectedChart.setInboundVolumeCustomContent(tempChart.isInboundVolumeCustomContent());
                selectedChart.setInboundVolumeDLP(tempChart.isInboundVolumeDLP());
                selectedChart.setInboundVolumeSpam(tempChart.isInboundVolumeSpam());
                selectedChart.setInboundVolumeThreatScope(tempChart.isInboundVolumeThreatScope());
                selectedChart.setInboundVolumeURL(tempChart.isInboundVolumeURL());
                selectedChart.setInboundVolumeAttachment(tempChart.isInboundVolumeAttachment());
                selectedChart.setInboundVolumeVirus(tempChart.isInboundVolumeVirus());
            } else if(selectedChart.isOutboundVolumeByType()) {
                selectedChart.setOutboundVolumeClean(tempChart.isOutboundVolumeClean());
                selectedChart.setOutboundVolumeCustomContent(tempChart.isOutboundVolumeCustomContent());
                selectedChart.setOutboundVolumeDLP(tempChart.isOutboundVolumeDLP());
                selectedChart.setOutboundVolumeSpam(tempChart.isOutboundVolumeSpam());
                selectedChart.setOutboundVolumeVirus(tempChart.isOutboundVolumeVirus());
                selectedChart.setOutboundVolumeURL(tempChart.isOutboundVolumeURL());
                selectedChart.setOutboundVolumeAttachment(tempChart.isOutboundVolumeAttachment());
            }
            if(selectedChart.isSupportDrillDown()) {
                selectedChart.setDrillDownDataId(tempChart.getDrillDownDataId());
                selectedChart.setDrillDownDataLabel(tempChart.getDrillDownDataLabel());
            }
            // The chart goes back to the tab layout. Dropping tempChart ends the edit, so the next
            // getTempChart clones again.
            selectedChart.setChartPosition(ChartPosition.Tab);
            tempChart = null;
        }
        // Set even when tempChart was null.
        activeSave = true;
    }

    // Returns the selected chart to the tab layout, drops the edit copy, and clears both the
    // selection and the template cache.
    public void clearTempSelectedChart() {
        if(selectedChart != null) {
            selectedChart.setChartPosition(ChartPosition.Tab);
        }
        tempChart = null;
        clearSelectedChart();
    }

    // Nulling closedCharts makes the next getClosedCharts reload templates from DashboardPL, which
    // also selects and loads the first one again through reloadList.
    public void clearSelectedChart() {
        this.selectedChart = null;
        this.closedCharts = null;
    }

    public boolean isLoadCharts() {
		return loadCharts;
	}


	public void setLoadCharts(boolean loadCharts) {
		this.loadCharts = loadCharts;
	}

    
    public Locale getLocale() {
        if(locale == null) {
            HttpSession session = FacesUtils.getRequest().getSession();
            locale = SessionLanguageUtils.getSessionLocale(session);
            if (locale == null) {
                locale = Locale.US;
            }
        }
        return locale;
    }

    // Asks DashboardPL to render the chart for the current locale. The boolean argument is always
    // true here.
    public String getChartData(DashboardItemDTO dto){
        return dashboardPL.getXmlOutput(dto, true, getLocale() );
    }

    public void updateChartTitle() {
    }

    // While loadCharts is true, the charts are those of the tab named by getSelectedTab. If
    // several tabs share that name, the last one wins. The flag is then cleared. Data is loaded on
    // every call, but loadChartData fetches only in the render phase or in Preview. Any exception
    // adds an error message and returns a new empty list, leaving openedCharts as it was.
    public List<DashboardItemDTO> getOpenedCharts() {
        try {
			if (this.loadCharts) {
                String tabName = this.getSelectedTab();
                
                for (TabDTO tabDTO : this.allTabs) {
                    if(tabName.equals(tabDTO.getName())) {
                        this.openedCharts = tabDTO.getOpenCharts();
                    }
                }
                for (DashboardItemDTO dto : openedCharts) {
                    loadChartData(dto, false);
                }
                this.loadCharts = false;
            } else {
                for (DashboardItemDTO dto : openedCharts) {
                    loadChartData(dto, false);
                }
            }

            return openedCharts;

        } catch (Exception e) {
            logger.error(e,e);
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_dsb_retrieve_db_error", null, null);
			return new ArrayList<DashboardItemDTO>();
		}
	}

    // Fetches data only when the request has reached the render-response phase or the response is
    // complete, or when the page position is "Preview". Otherwise the chart keeps whatever it had.
    // The first matching kind wins: chart, counters, history estimates, history counters. Each
    // non-chart kind gets a new map, which stays empty when DashboardPL returns no data.
    private void loadChartData(DashboardItemDTO dto, boolean  disableClickThru) {
        boolean renderComplete = (FacesContext.getCurrentInstance().getRenderResponse())
                      || (FacesContext.getCurrentInstance().getResponseComplete());
        if(renderComplete || "Preview".equalsIgnoreCase(getSelectedChartPosition())) {
            if(dto.isChart()) {
                dto.setXml(getChartData(dto));
            }else if (dto.isCounters()){
                // Today's health figures. Each count is stored with its percentage and, where
                // present, a render flag that the page reads by key.
                Map<String,String> mapData = new HashMap<String, String>();
                HealthDTO healthDTO = dashboardPL.getTodayHealthDTO();
                if(healthDTO!=null){
                    mapData.put("clean",String.valueOf(healthDTO.getCleanNumStr()));
                    mapData.put("cleanPer",healthDTO.getCleanNumPer());
                    mapData.put("cleanPerRender",String.valueOf(healthDTO.isRenderCleanNumPer()));
                    mapData.put("virus",String.valueOf(healthDTO.getVirusNumStr()));
                    mapData.put("virusPer",healthDTO.getVirusNumPer());
                    mapData.put("virusPerRender",String.valueOf(healthDTO.isRenderVirusPer()));
                    mapData.put("spam",String.valueOf(healthDTO.getSpamNumStr()));
                    mapData.put("spamPer",healthDTO.getSpamNumPer());
                    mapData.put("spamPerRender",String.valueOf(healthDTO.isRenderSpamPer()));
                    mapData.put("url",String.valueOf(healthDTO.getUrlNumStr()));
                    mapData.put("urlPer",healthDTO.getUrlNumPer());
                    mapData.put("urlPerRender",String.valueOf(healthDTO.isRenderUrlPer()));
                    mapData.put("falsePositiveNum",String.valueOf(healthDTO.getFalsePositiveStr()));
                    mapData.put("falsePositivPer",healthDTO.getFalsePositivePer());
                    mapData.put("falseNegotiveNum",String.valueOf(healthDTO.getFalseNogitiveStr()));
                    mapData.put("falseNegotivePer",healthDTO.getFalseNegitivePer());
                    mapData.put("dataUsage",String.valueOf(healthDTO.getDataUsageNumStr()));
                    mapData.put("dataUsagePer",healthDTO.getDataUsageNumPer());
                    mapData.put("dataUsagePerRender",String.valueOf(healthDTO.isRenderDataUsagePer()));
                    mapData.put("incomingMessage",String.valueOf(healthDTO.getIncomeNumStr()));
                    mapData.put("outgoingMessage",String.valueOf(healthDTO.getOutcomeNumStr()));
                    mapData.put("internalMessage",String.valueOf(healthDTO.getInternalNumStr()));
                    mapData.put("inQueue",String.valueOf(healthDTO.getInQueueNumStr()));
                    mapData.put("defQueue",String.valueOf(healthDTO.getDefQueueNumStr()));
                    mapData.put("quarantined",String.valueOf(healthDTO.getQuarantinedNumStr()));
                    mapData.put("dataIncidents",String.valueOf(healthDTO.getIncidentsNumStr()));
                    mapData.put("commercialBulk",String.valueOf(healthDTO.getCommercialBulkStr()));
                    mapData.put("threatIncidentNum",String.valueOf(healthDTO.getThreatIncidentNumStr()));
                    mapData.put("threatScopeNum",String.valueOf(healthDTO.getThreatScopeNumStr()));
                    mapData.put("threatScopePer",healthDTO.getThreatScopePer());
                    mapData.put("threatScopePerRender",String.valueOf(healthDTO.isRenderThreatScopePer()));

                }
                dto.setMapData(mapData);
            }else if(dto.isHistoryEstimates() ){
                // Same colon-separated layout as in updateBandWidthSavePerUnit. Field 3 decides
                // whether the bandwidth keys are filled.
                Map<String,String> mapData = new HashMap<String, String>();
                String result = dashboardPL.getHistoryEstimateData(dto, getLocale());
                if(result!=null){
                    String[] array = result.split(":");
                    mapData.put("blockSites",array[1]);
                    mapData.put("zero",array[3]);
                    if("true".equalsIgnoreCase(array[3])){
                        mapData.put("bandwidthPer",array[0]);
                        mapData.put("allBandwidthPopup",array[2]);
                    }
                }
                dto.setMapData(mapData);
            }else if(dto.isHistoryCounters() ){
                // History figures share most keys with today's counters. The false-positive and
                // false-negative keys carry a History suffix, and brandWidth is added.
                Map<String,String> mapData = new HashMap<String, String>();
                HealthDTO healthDTO = dashboardPL.getHistoryHealthDTO( getLocale() );
                if(healthDTO!=null){
                    mapData.put("clean",String.valueOf(healthDTO.getCleanNumStr()));
                    mapData.put("cleanPer",healthDTO.getCleanNumPer());
                    mapData.put("cleanPerRender",String.valueOf(healthDTO.isRenderCleanNumPer()));
                    mapData.put("virus",String.valueOf(healthDTO.getVirusNumStr()));
                    mapData.put("virusPer",healthDTO.getVirusNumPer());
                    mapData.put("virusPerRender",String.valueOf(healthDTO.isRenderVirusPer()));
                    mapData.put("spam",String.valueOf(healthDTO.getSpamNumStr()));
                    mapData.put("spamPer",healthDTO.getSpamNumPer());
                    mapData.put("spamPerRender",String.valueOf(healthDTO.isRenderSpamPer()));
                    mapData.put("url",String.valueOf(healthDTO.getUrlNumStr()));
                    mapData.put("urlPer",healthDTO.getUrlNumPer());
                    mapData.put("urlPerRender",String.valueOf(healthDTO.isRenderUrlPer()));

                    mapData.put("falsePositiveNumHistory",String.valueOf(healthDTO.getFalsePositiveHistoryStr()));
                    mapData.put("falsePositivPerHistory",healthDTO.getFalsePositivePerHistory());
                    mapData.put("falseNegotiveNumHistory",String.valueOf(healthDTO.getFalseNogitiveHistoryStr()));
                    mapData.put("falseNegotivePerHistory",healthDTO.getFalseNegitivePerHistory());
                    mapData.put("dataUsage",String.valueOf(healthDTO.getDataUsageNumStr()));
                    mapData.put("dataUsagePer",healthDTO.getDataUsageNumPer());
                    mapData.put("dataUsagePerRender",String.valueOf(healthDTO.isRenderDataUsagePer()));

                    mapData.put("threatScopeNum",String.valueOf(healthDTO.getThreatScopeNumStr()));
                    mapData.put("threatScopePer",healthDTO.getThreatScopePer());
                    mapData.put("threatScopePerRender",String.valueOf(healthDTO.isRenderThreatScopePer()));

                    mapData.put("brandWidth",String.valueOf(healthDTO.getBrandWidth()));
                }
                dto.setMapData(mapData);
            }
        }

    }


    // The field is assigned before it is filled. The reloadList call inside toggleAddList calls
    // this method again and then gets the same list instead of starting another load. After
    // loading, default flags are set for the add-target tab and every template is placed in
    // Preview. An exception returns a new empty list, while the field keeps whatever was built so
    // far.
    public List<DashboardItemDTO> getClosedCharts() {
		try {
            if (closedCharts==null) {
                this.closedCharts = new ArrayList<DashboardItemDTO>();
                this.dashboardPL.getDashboardTemplates(closedCharts);
                this.toggleAddList();
                setDefaultChartFlagForCloseCharts();
                updateChartPosition(closedCharts, ChartPosition.Preview);
            }

		} catch (Exception e) {
            logger.error(e,e);
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR,
					"error_dsb_retrieve_db_error", null, null);
			return new ArrayList<DashboardItemDTO>();
		}

		return closedCharts;
	}

    // Stamps the position on every non-null chart. A null or empty list is left alone.
    public void updateChartPosition(List<DashboardItemDTO> charts, ChartPosition chartPosition) {
        if(charts != null && !charts.isEmpty()) {
            for (DashboardItemDTO dto : charts) {
                if(dto != null) {
                    dto.setChartPosition(chartPosition);
                }
            }
        }
    }

    
    // Lets DashboardPL set each template's default flag relative to the add-target tab.
    public void setDefaultChartFlagForCloseCharts () {
        for (DashboardItemDTO close : this.closedCharts) {
            this.dashboardPL.setDefaultChart(getSelectAddTab(), close);
        }
    }

    public List<DashboardItemDTO> getOpenedChartsList() {
		return openedCharts;
	}

    // For each template: the default flag is cleared first, and is set again through DashboardPL
    // only if a chart in the given list has the same chart id. rendered records whether such a
    // chart was found, and selected is cleared. Example: given charts with ids {a, c}, the
    // templates a, b, c get rendered true, false, true. The first template is then selected and
    // loaded, so the template list must not be empty.
    private void reloadList(List<DashboardItemDTO> openedCharts) {
		//check closed list & add list
		for(DashboardItemDTO temp : getClosedCharts()){
			boolean found = false;
            temp.setDefaultChart(false);
			for(DashboardItemDTO opened : openedCharts){
				if(temp.getChartId().equals(opened.getChartId())){
					found = true;
                    this.dashboardPL.setDefaultChart(getSelectAddTab(), temp);
                    break;
				}
			}

			temp.setSelected(false);
            temp.setRendered(found);
		}

		// loading selected chart
		DashboardItemDTO dto = getClosedCharts().get(0);
        setSelectedChart(dto);
		loadChartData(dto, true);
	}

    private Boolean editPanel = Boolean.FALSE;

    // Makes the add-target tab the active one and takes its open charts, the last match winning
    // for duplicate names. It shows the restore-default control for default tabs and refreshes the
    // template flags against those charts. loadCharts is set so the dashboard rebinds.
    public String toggleAddList() {
        this.addCharts = new ArrayList<DashboardItemDTO>();
        String tabName = getSelectAddTab();
        setSelectedTab(tabName);

        if(tabName != null && allTabs != null) {
            for (TabDTO tabDTO : allTabs) {
                if(tabName.equals(tabDTO.getName())) {
                    addCharts = tabDTO.getOpenCharts();
                    setRenderRestoreDefaultTab(tabDTO.isDefaultTab());
                }
            }
        }
        reloadList(this.addCharts);
        loadCharts = true;
		return "";
	}

    public String getSelectAddTab() {
        if(selectAddTab == null) {
            selectAddTab = getSelectedTab();
        }
        return selectAddTab;
    }

    public void setSelectAddTab(String selectAddTab) {
        this.selectAddTab = selectAddTab;
    }

    // Reads the index from the itemToBanish request parameter. A missing or bad value gives -1 and
    // keeps the previous banishId.
    public void saveBanishId() {
		int chart = getPosition("itemToBanish");
		if(chart > -1) {
			setBanishId(chart);
		}
	}

	// Moves the chart at banishId from the open list to the templates, with its XML emptied and
	// rendered cleared. loadCharts is cleared so the next getOpenedCharts keeps the shortened list
	// instead of rebinding.
	public String banish() {
		if (banishId > -1) {
            DashboardItemDTO dto = openedCharts.get(banishId);
    		openedCharts.remove(banishId);
    		dto.setXml("");
            dto.setRendered(false);
			getClosedCharts().add(dto);
    		loadCharts = false;
            setActiveSave(true);
		}
		return "";
	}

    // True when the selected chart is the very same object as an element of the open list. Equal
    // copies do not count.
    public boolean isShouldRender() {
        return checkDTOInList(openedCharts, selectedChart);
    }

    
    public void setShouldRender(boolean shouldRender) {
    }

    
    public void addOpenChartFromList() {
        this.setShouldRender(true);
        addOpenChart();
    }

    // Refuses when the open list already holds 12 or more charts. What is cloned is tempChart, the
    // editor copy, so it must be set. A successful clone marks unsaved changes.
    public void cloneOpenChart() {
        if (selectedChart == null) {
            return;
        }
        if (openedCharts.size() >= 12) {
            setErrorString(Localizer.getMessage("max_12_Charts_Copy_Err_Msg"));
            return;
        }
        if(cloneChart(tempChart)){
            activeSave = true;
        }
        shouldClone = false;
    }

    // If the clone's trimmed title equals the selected chart's, a free "(n)" suffix is added.
    // Otherwise the title must match the pattern and must not already be open. The clone goes
    // right after the selected chart. If the selected chart is not in the open list, indexOf gives
    // -1, so the clone lands at index 0.
    private boolean cloneChart(DashboardItemDTO findDTO){
        try {
            DashboardItemDTO cloneDTO = (DashboardItemDTO) findDTO.clone();
            if(findDTO.getTitle().trim().equals(selectedChart.getTitle().trim())){
                cloneDTO.setTitle(addCloneName(cloneDTO.getTitle()));
            }else{
                String title = cloneDTO.getTitle();
                if(!checkChartNameValidate(title)) {
                    setErrorString(Localizer.getMessage("reporting_dashboard_chart_title_invalid"));
                    return false;
                }
                if(checkChartNameExist(title.trim())){
                    setErrorString(Localizer.getMessage("reporting_duplicate_title"));
                    return false;
                }
            }
            int index = openedCharts.indexOf(selectedChart);
            index ++;
            cloneDTO.setChartPosition(ChartPosition.Tab);
            loadChartData(cloneDTO, false);
            openedCharts.add(index, cloneDTO);
            setErrorString("");
            return true;
        } catch (CloneNotSupportedException e) {
            return false;
        }
    }

	public void addOpenChart() {
        if (selectedChart == null) {
            return;
        }
	}

	// Reads the template index from the itemToToggle request parameter. XML is regenerated only
	// for chart, history-counter and history-estimate kinds.
	public void updateChart() {
		int chart = getPosition("itemToToggle");
        DashboardItemDTO dto = getClosedCharts().get(chart);
        if(dto.isChart() || dto.isHistoryCounters() || dto.isHistoryEstimates() ){
            dto.setXml(getChartData(dto));
        }
	}

	// Applies dateRange only when one of the chart's queries equals its current query number. With
	// no match, nothing changes. The index comes from the chartToChange request parameter.
	public String changeChartTime(String dateRange) {
		int chart = getPosition("chartToChange");
		DashboardItemDTO dto = openedCharts.get(chart);

		//check available
		for(String query : dto.getQueries()){
			if(query.equals(dto.getQueryNumber())){
				dto.setQueryNumber(query);
				dto.setTimeSlice(dateRange);
				dto.setXml(getChartData(dto));
			}
		}
		return "";
	}

	// Removes the chart at src, then inserts it at dst, so dst counts positions after the removal.
	// Example: [A,B,C] with src 0 and dst 2 becomes [B,C], then [B,C,A]. Both indexes come from
	// request parameters.
	public void processDrop(DropEvent e) {
		int src = getPosition("src");
		int dst = getPosition("dst");

		DashboardItemDTO dto = openedCharts.get(src);
		openedCharts.remove(src);
		openedCharts.add(dst,dto);
		setActiveSave(true);
	}

	// Any exception while reading or parsing the parameter gives -1. Callers that test for -1
	// treat it as no position. Others pass it on as an index.
	private int getPosition(String param) {
		try {
			String position = FacesUtils.getParameter(param).toString();
			return Integer.parseInt(position);
		} catch (Exception e) {
			return -1;
		}
	}


    
    // Resets the edit copy to the chart's defaults but keeps the selected chart's title. The
    // preview XML is rendered from the default chart. tempChart must be set when selectedChart is.
    public void restoreTempChartToPrevious() {
        if(selectedChart != null) {
            DashboardItemDTO defaultDTO = dashboardPL.getDashboardDefaults(selectedChart.getChartId(), false);
            tempChart.setSwfFile(defaultDTO.getSwfFile());
            tempChart.setTitle(selectedChart.getTitle());
            tempChart.setTopN(defaultDTO.getTopN());
            tempChart.setXml(getChartData(defaultDTO));
            tempChart.setTimeSlice(defaultDTO.getTimeSlice());
            tempChart.setDrillDownDataId(defaultDTO.getDrillDownDataId());
            tempChart.setDrillDownDataLabel(defaultDTO.getDrillDownDataLabel());
        }
    }

    // The first read while a chart is selected clones it and loads the clone's data. Later reads
    // return the same copy, stamped Edit each time. A failed clone gives null and leaves tempChart
    // unset.
    public DashboardItemDTO getTempChart() {
        if(selectedChart != null && tempChart == null) {
            try {
                this.tempChart = (DashboardItemDTO) selectedChart.clone();
                if(tempChart != null) {
                    tempChart.setChartPosition(ChartPosition.Edit);
                    loadChartData(tempChart, false);
                }
                return tempChart;
            } catch (CloneNotSupportedException e) {
                return null;
            }
        } else {
            if(tempChart != null) {
                tempChart.setChartPosition(ChartPosition.Edit);
            }
            return tempChart;
        }
    }

    public void setTempChart(DashboardItemDTO tempChart) {
        this.tempChart = tempChart;
    }

    // Drops the edit copy and clears any dialog error.
    public void clearTempChart() {
        this.errorString = "";
        this.tempChart = null;
    }

    // Looks up the tab panel by its client id. Children are mapped by index to allTabs: child i is
    // stored under the name of tab i, with the form prefix removed. The loop stops one child short
    // of the end. After the mapping, the unconnected device addresses are reported as an error
    // message on the page.
    private void initTabPanel () {
        HtmlTabPanel tabPanel = null;
        UIViewRoot root = FacesContext.getCurrentInstance().getViewRoot();
        if(root != null) {
            tabPanel = (HtmlTabPanel) root.findComponent("dashboardForm:tabPanelDashboard");
        } else {
            logger.error("ViewRoot is empty!");
        }
        if(tabPanel != null) {
            List<UIComponent> list = tabPanel.getChildren();
            for(int i = 0; i < list.size()-1; i ++) {
                String tabClientId = list.get(i).getClientId(FacesContext.getCurrentInstance());
                if(tabClientId.contains("dashboardForm:")){
                    tabClientId = tabClientId.substring("dashboardForm:".length());
                }
                getTabIdMapping().put(getAllTabs().get(i).getName(), tabClientId);
            }
        } else {
            logger.error("Cannot find component!");
        }
        // check appliance connection
        String applianceConnectionInfo = getApplianceConnectionInfo();
        if(applianceConnectionInfo.length() != 0) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "reporting_appliance_can_not_connect",
                    new Object[] { applianceConnectionInfo }, null);
        }
    }

    // Success clears activeSave and adds an info message. Failure keeps activeSave set, so the
    // save control stays active, and adds an error message.
    public String save() {
        boolean result = dashboardPL.saveDashboardData(allTabs);
        if(result) {
            this.setActiveSave(false);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "save_all_success", null, null);
        }else {
            this.setActiveSave(true);
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "reporting_save_cannot_connect", null, null);
        }
        return "";
    }

    
    // Removes every tab with the given name, then makes the first remaining tab active. Removing
    // the last tab leaves an empty list, and get(0) then throws.
    public void removeTab () {
        String tabName = getTabRemoved();
        if(tabName != null) {
            Iterator<TabDTO> iter = allTabs.iterator();
            while(iter.hasNext()) {
                TabDTO tempTabDTO = iter.next();
                if(tempTabDTO.getName().equals(tabName)) {
                    iter.remove();
                }
            }
            TabDTO activeTabDTO = allTabs.get(0);
            activeTabDTO.setTabActive(true);
            setSelectedTab(activeTabDTO.getName());
            setActiveSave(true);
        }
    }

    
    // Renames every tab whose name equals tabOriginalName and makes it the only active tab.
    // activeSave is set whenever both names are present, even if no tab matched.
    public void editTab () {
        if(isActiveTabNoChange()) {
            this.setActiveTabNoChange(false);
            return;
        }
        String tabNewName = getTabEdit();
        String tabOriginalName = getTabOriginalName();
        if(tabNewName != null && tabOriginalName != null) {
            Iterator<TabDTO> iter = allTabs.iterator();
            while(iter.hasNext()) {
                TabDTO tempTabDTO = iter.next();
                if(tabOriginalName.equals(tempTabDTO.getName())) {
                    tempTabDTO.setName(tabNewName);
                    this.inactiveAllTab();
                    tempTabDTO.setTabActive(true);
                    setSelectedTab(tabNewName);
                }
            }
            setActiveSave(true);
        }
    }

    
    // Each selected template is added to the add-target tab as the template object itself.
    // Clearing closedCharts afterwards makes later reads fetch fresh templates, so the added
    // charts are not shared with the add list. A title still equal to the original gets a free
    // "(n)" suffix. Edited titles are validated. The first invalid or duplicate title stops the
    // loop with "failure", keeping charts already added.
    public String addNewCharts () {
        for (DashboardItemDTO dto : closedCharts) {
            if(dto.isSelected()) {
                String title = dto.getTitle().trim();
                if(dto.getOriginalTitle().trim().equals(title)){
                    title = addCloneName(title);
                }else{
                    if(!checkChartNameValidate(title)) {
                        dto.setSelected(false);
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "reporting_dashboard_chart_title_invalid", new Object[]{}, null);
                        return "failure";
                    }
                    if(checkChartNameExist(title)){
                        dto.setSelected(false);
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "reporting_duplicate_title", new Object[]{}, null);
                        return "failure";
                    }
                }
                dto.setTitle(title);
                dto.setSelected(false);
                dto.setRendered(true);
                this.dashboardPL.setDefaultChart(getSelectAddTab(), dto);
                
                // Adding also makes the target tab the only active one.
                for (TabDTO tabDTO : allTabs) {
                    if(tabDTO.getName().equals(getSelectAddTab())) {
                        dto.setChartPosition(ChartPosition.Tab);
                        tabDTO.getOpenCharts().add(dto);
                        tabDTO.setTabActive(true);
                        setSelectedTab(tabDTO.getName());
                    }else {
                        tabDTO.setTabActive(false);
                    }
                }
            }
        }
        // Resets the caches so the next requests rebuild templates, tab choices, the add target
        // and the active tab from the changed tabs.
        clearSelectedChart();
        tabItems = null;
        selectAddTab = null;
        selectedTabForClient = null;
        selectedTab = null;
        setActiveSave(true);
        return "success";
    }

    // Compares by identity, not equals, so only the very object counts.
    private boolean checkDTOInList(List<DashboardItemDTO> dtoList,DashboardItemDTO findDTO){
        for(DashboardItemDTO dto : dtoList){
            if(dto == findDTO){
                return true;
            }
        }
        return false;
    }

    // The copied list shares its chart objects with openedCharts, so the open charts themselves
    // are switched to the Print position. An empty or missing open list leaves printCharts as it
    // was.
    public String displayPrintVersion(){
        if (openedCharts == null || openedCharts.isEmpty()) {
            return "success";
        }

        List<DashboardItemDTO> printChartsTemp = new ArrayList<DashboardItemDTO>(openedCharts);
        updateChartPosition(printChartsTemp, ChartPosition.Print);
        for (DashboardItemDTO dto : printChartsTemp) {
            loadChartData(dto, false);
        }
        setPrintCharts(printChartsTemp);
        
        return "success";
    }
    
    // Prints a clone, so the selected chart keeps its own position and data. A failed clone is
    // logged and leaves the print list empty.
    public String displaySinglePrintChart(){
    	printCharts = new ArrayList<DashboardItemDTO>();
    	try {
            DashboardItemDTO selectChartForPrint = (DashboardItemDTO) selectedChart.clone();
            selectChartForPrint.setChartPosition(ChartPosition.Print);
            loadChartData(selectChartForPrint, false);
            printCharts.add(selectChartForPrint);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            logger.warn("cloneNotSupportedException",e);
        }
        return "success";
    }
    
    // Same as displaySinglePrintChart but for the edit copy, which must be set.
    public String displayTempPrintChart() {
        printCharts = new ArrayList<DashboardItemDTO>();
        try {
            DashboardItemDTO tempChartPrint = (DashboardItemDTO) tempChart.clone();
            tempChartPrint.setChartPosition(ChartPosition.Print);
            loadChartData(tempChartPrint, false);
            printCharts.add(tempChartPrint);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            logger.warn("cloneNotSupportedException", e);
        }
        return "success";
    }

    // Rerenders the edit copy after a setting changed. It is kept in the Edit position.
    public void changeTempXML () {
        tempChart.setChartPosition(ChartPosition.Edit);
        tempChart.setXml(getChartData(tempChart));
    }

    public void changeXML () {
        selectedChart.setXml(getChartData(selectedChart));
    }

    // The drill-down id becomes the time slice for date drill-downs and the topN value for other
    // drill-downs. Then the chart is rendered again.
    public void changeXMLByDrillDown () {
        if(selectedChart.supportDrillDownByDate()) {
            selectedChart.setTimeSlice(selectedChart.getDrillDownDataId());
        } else if(selectedChart.supportDrillDownByOther()) {
            selectedChart.setTopN(selectedChart.getDrillDownDataId());
        }
        selectedChart.setXml(getChartData(selectedChart));
    }

    // Same as changeXMLByDrillDown, applied to the edit copy.
    public void changeTempXMLByDrillDown () {
        if(tempChart.supportDrillDownByDate()) {
            tempChart.setTimeSlice(tempChart.getDrillDownDataId());
        } else if(tempChart.supportDrillDownByOther()) {
            tempChart.setTopN(tempChart.getDrillDownDataId());
        }
        tempChart.setXml(getChartData(tempChart));
    }

    public void activeSaveStyle () {
        this.setActiveSave(true);
    }

    // Stamps Print again on each read, because the printed objects may be shared with the open
    // list.
    public List<DashboardItemDTO> getPrintCharts() {
        if (printCharts != null && !printCharts.isEmpty()) {
            updateChartPosition(printCharts, ChartPosition.Print);
        }
        return printCharts;
    }

    public void setPrintCharts(List<DashboardItemDTO> printCharts) {
        this.printCharts = printCharts;
    }

    
    public Boolean getEditPanel() {
        return editPanel;
    }

    public String getOnlineHelpBasePath() {
        return onlineHelpBasePath;
    }

    
    public void setEditPanel(Boolean editPanel) {
        this.editPanel = editPanel;
    }

    // Leaves the edit panel and drops any edit copy.
    public void editPanelControls() {
        clearTempChart();
        setEditPanel(false);
    }

    // Opens the enlarged view. The edit copy is dropped first, so the next getTempChart clones
    // again.
    public void enlargePanelControls () {
        clearTempChart();
        setEditPanel(true);
    }

    // Reads the index from the itemToEnlarge request parameter. With no usable index, it returns
    // an empty chart so the page still has an object.
    public DashboardItemDTO getChartToEnlarge () {
        int index = getPosition("itemToEnlarge");
        if(index == -1) {
            return new DashboardItemDTO();
        } else {
            return getClosedCharts().get(index);
        }
    }

    // Returns the name unchanged if no open chart uses it. Otherwise it tries up to 12 candidates.
    // Example with "Spam" and "Spam(1)" open: "(1)" is appended first, "Spam(1)" is taken so it
    // becomes "Spam(2)", and that is free. If every candidate is taken, the last one is returned
    // without a further check.
    private String addCloneName(String name){
        if(!checkChartNameExist(name)){
            return name;
        }
        String newName = name;
        int i=1;
        while(i<=12){ // at most 12 attempts to find a free name
            i+=1;
            if(newName.indexOf("(")!=-1){
                if(!checkChartNameExist(newName)){
                    return newName;
                }
                newName = generateNewName(newName);
            }else {
                newName += "(1)";
            }
        }
        return newName;
    }

    
    // Keeps the text before the first "(". If the name ends in "(digits)" after that text, the
    // number goes up by one, otherwise the suffix becomes "(1)". Example: "Top(3)" gives "Top(4)".
    private String generateNewName(String originalName) {
        Integer count = 1;
        int position = originalName.indexOf("(");
        String name = originalName.substring(0, position);
        Pattern pattern = Pattern.compile(name + "\\((\\d+)\\)$");
        Matcher matcher = pattern.matcher(originalName);
        if (matcher.find()) {
            count = Integer.parseInt(matcher.group(1));
            count++;
        }
        return name + "(" + Integer.toString(count) + ")";
    }

    // Open charts' titles are trimmed before comparing, and the given chart object itself is
    // skipped, so a chart never clashes with its own title.
    private boolean checkChartNameExist(DashboardItemDTO selectedDto,String name){
        for(DashboardItemDTO dto : openedCharts){
            if(dto.getTitle().trim().equals(name) && selectedDto!=dto){
                return true;
            }
        }
        return false;
    }

    // Checks only the open list of the current tab, comparing trimmed titles with the name exactly
    // as given.
    private boolean checkChartNameExist(String name){
        for(DashboardItemDTO dto : openedCharts){
            if(dto.getTitle().trim().equals(name)){
                return true;
            }
        }
        return false;
    }

    
    // Inside the brackets each "|" is a literal character. Letters, digits, underscore, hyphen,
    // whitespace and "|" pass. An empty title fails because of the "+".
    private static boolean checkChartNameValidate(String name) {
        return Pattern.matches("^[0-9|a-z|A-Z|_|\\-|\\s]+$", name);
    }

    public String getErrorString() {
        return errorString;
    }

    public String cancel () {
        return "cancel";
    }

    
    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    // Resets the customize page: edit copy, selection, templates, add target, tab choices and
    // preview bandwidth are all rebuilt on next read.
    public String displayCustomize () {
        clearTempSelectedChart();
        setSelectAddTab(null);
        tabItems = null;
        bandwidthSavedPerUnitForPreview = null;

        return "success";
    }

    public String displayAddCharts() {
        return "success";
    }

    public String savess() {
        return "success";
    }

    public DashboardPL getDashboardPL() {
        return dashboardPL;
    }

    public void setDashboardPL(DashboardPL dashboardPL) {
        this.dashboardPL = dashboardPL;
    }

    public String updateSessionFlag() {
        return "success";
    }

    // Loads the tabs for the logged-in user's id on first use and makes sure one of them is
    // active.
    public List<TabDTO> getAllTabs() {
        if(allTabs == null) {
            AdminDTO adminDTO = (AdminDTO) CurrentEsgFactory.getLoginUser();
            this.allTabs = dashboardPL.getDashboardData(adminDTO.getEipId());
            initActiveTab(allTabs);
        }
        return allTabs;
    }

    
    // Collects the manager IP of each device whose manager status is "unconnected", joined with ",
    // ". Example: two such devices give "A, B". With none, it returns an empty string.
    public String getApplianceConnectionInfo() {
        logger.info("begin to check appliance status!");
        StringBuilder unconnectedAppliance = new StringBuilder();
        List<DeviceDTO> devices = dashboardPL.getAllDevices();
        for (DeviceDTO device : devices) {
            if("unconnected".equals(device.getManagerStatus())) {
                unconnectedAppliance.append(device.getManagerIP());
                unconnectedAppliance.append(", ");
            }
        }
        logger.info("unconnected appliance info:" + unconnectedAppliance.toString());
        // Drops the trailing ", " when anything was appended.
        return unconnectedAppliance.length() == 0 ? unconnectedAppliance.toString() : unconnectedAppliance.substring(0, unconnectedAppliance.length()-2).toString();
    }

    
    // If no tab is active, the first becomes active. An empty list throws
    // IndexOutOfBoundsException.
    private void initActiveTab (List<TabDTO> allTabs) {
        for (TabDTO tabDTO : allTabs) {
            if(tabDTO.isTabActive()) {
                return;
            }
        }
        allTabs.get(0).setTabActive(true);
    }

    // The new tab becomes the only active one and is owned by the logged-in user. tabAdd is
    // cleared in every case.
    public void addTab() {
        String tabName = getTabAdd();
        if(tabName != null) {
            AdminDTO adminDTO = (AdminDTO) CurrentEsgFactory.getLoginUser();
            TabDTO newTab = new TabDTO();
            newTab.setName(tabName);
            this.inactiveAllTab();
            newTab.setTabActive(true);
            newTab.setAdminId(adminDTO.getEipId());
            allTabs.add(newTab);
            setSelectedTab(tabName);
            setActiveSave(true);
        }
        setTabAdd(null);
    }

    
    private void inactiveAllTab() {
        for (TabDTO tabDTO : allTabs) {
            tabDTO.setTabActive(false);
        }
    }

    public void setAllTabs(List<TabDTO> allTabs) {
        this.allTabs = allTabs;
    }

    public String getTabRemoved() {
        return tabRemoved;
    }

    public void setTabRemoved(String tabRemoved) {
        this.tabRemoved = tabRemoved;
    }

    public String getTabEdit() {
        return tabEdit;
    }

    public void setTabEdit(String tabEdit) {
        this.tabEdit = tabEdit;
    }

    public String getTabAdd() {
        return tabAdd;
    }

    public void setTabAdd(String tabAdd) {
        this.tabAdd = tabAdd;
    }

    public String getTabOriginalName() {
        return tabOriginalName;
    }

    public void setTabOriginalName(String tabOriginalName) {
        this.tabOriginalName = tabOriginalName;
    }

    public Map<String, String> getTabIdMapping() {
        if(tabIdMapping == null) {
            tabIdMapping = new HashMap<String, String>();
        }
        return tabIdMapping;
    }

    public void setTabIdMapping(Map<String, String> tabIdMapping) {
        this.tabIdMapping = tabIdMapping;
    }

    // Rebuilds the name-to-id mapping on each call, which also repeats the appliance check.
    // Returns the id of the first active tab. With no active tab, it returns the previous value.
    public  String getSelectedTabForClient() {
        initTabPanel();
        for (TabDTO tabDTO : allTabs) {
            if(tabDTO.isTabActive()) {
                selectedTabForClient = getTabIdMapping().get(tabDTO.getName());
                break;
            }
        }
        return selectedTabForClient;
    }

    public void switchTab() {

    }

    // A null value is ignored. Otherwise the "dashboardForm:" prefix is removed, so the stored id
    // matches the keys built by initTabPanel.
    public void setSelectedTabForClient(String selectedTabForClient) {
        if (selectedTabForClient != null) {
            if (selectedTabForClient.contains("dashboardForm:")) {
                selectedTabForClient = selectedTabForClient.substring("dashboardForm:".length());
            }
            this.selectedTabForClient = selectedTabForClient;
        }
    }

    // Example: tabs A and B give "A,B". With no tabs, the buffer is empty and substring(0, -1)
    // throws.
    public String getAllTabNames() {
        StringBuilder sb = new StringBuilder();
        for (TabDTO tabDTO : allTabs) {
            sb.append(tabDTO.getName());
            sb.append(",");
        }
        allTabNames = sb.substring(0, sb.length()-1).toString();
        return allTabNames;
    }

    public void setAllTabNames(String allTabNames) {
        this.allTabNames = allTabNames;
    }

    public String getDefaultTab() {
        return defaultTab;
    }

    public void setDefaultTab(String defaultTab) {
        this.defaultTab = defaultTab;
    }

    public boolean isActiveSave() {
        return activeSave;
    }

    public void setActiveSave(boolean activeSave) {
        this.activeSave = activeSave;
    }

    
    // Computed on every call from the logged-in user: true when the group name is neither null nor
    // empty.
    public boolean isLdapGroup() {
        AdminDTO adminDTO = (AdminDTO) CurrentEsgFactory.getLoginUser();
        if(StringUtils.isNotEmpty(adminDTO.getGroupName())) {
            return true;
        }
        return false;
    }

    
    public void setLdapGroup(boolean ldapGroup) {
        this.ldapGroup = ldapGroup;
    }

    public boolean isRenderRestoreDefaultTab() {
        return renderRestoreDefaultTab;
    }

    public void setRenderRestoreDefaultTab(boolean renderRestoreDefaultTab) {
        this.renderRestoreDefaultTab = renderRestoreDefaultTab;
    }

    public boolean isActiveTabNoChange() {
        return activeTabNoChange;
    }

    public void setActiveTabNoChange(boolean activeTabNoChange) {
        this.activeTabNoChange = activeTabNoChange;
    }

    // Seeded from the selected chart's stored value once. It then keeps the typed value until
    // displayCustomize resets it.
    public String getBandwidthSavedPerUnitForPreview() {
        if(bandwidthSavedPerUnitForPreview == null && selectedChart != null) {
            bandwidthSavedPerUnitForPreview = selectedChart.getBandwidthSavedPerUnit();
        }
        return bandwidthSavedPerUnitForPreview;
    }

    public void setBandwidthSavedPerUnitForPreview(String bandwidthSavedPerUnitForPreview) {
        this.bandwidthSavedPerUnitForPreview = bandwidthSavedPerUnitForPreview;
    }

    
    public String getSelectedChartPosition() {
        return selectedChartPosition;
    }

    
    public void setSelectedChartPosition(String selectedChartPosition) {
        this.selectedChartPosition = selectedChartPosition;
    }

}
