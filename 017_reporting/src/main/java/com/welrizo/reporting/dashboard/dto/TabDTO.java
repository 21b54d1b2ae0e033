/*
 * Carries one dashboard tab's id, names, chart JSON, active and default flags, admin id, and its
 * open and closed chart item lists between layers. The two list getters create an empty list on
 * first access, so callers can add to them without a null check.
 */
package com.welrizo.reporting.dashboard.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Transfer Object that holds attributes to represent a dashboard tab
 */

public class TabDTO {

    private long id;
    private String name;
    private String chartJsonData;
    private String originalName;
    private boolean tabActive;
    private String adminId;
    private boolean defaultTab;
    /**
     * Open and closed charts are kept as separate lists; both start null until a getter or setter
     * fills them.
     */
    private List<DashboardItemDTO> openCharts;
    private List<DashboardItemDTO> closedCharts;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getChartJsonData() {
        return chartJsonData;
    }
    public void setChartJsonData(String chartJsonData) {
        this.chartJsonData = chartJsonData;
    }
    
    public boolean isTabActive() {
        return tabActive;
    }
    public void setTabActive(boolean tabActive) {
        this.tabActive = tabActive;
    }
    public String getAdminId() {
        return adminId;
    }
    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }
    public boolean isDefaultTab() {
        return defaultTab;
    }
    public void setDefaultTab(boolean defaultTab) {
        this.defaultTab = defaultTab;
    }
    
    /**
     * Lazily creates and stores the list, so items added to the returned list stay in this tab;
     * passing null to the setter clears it, and the next call makes a fresh empty list.
     */
    public List<DashboardItemDTO> getOpenCharts() {
        if (openCharts == null) {
            openCharts = new ArrayList<DashboardItemDTO>();
        }
        return openCharts;
    }

    public void setOpenCharts(List<DashboardItemDTO> openCharts) {
        this.openCharts = openCharts;
    }

    public List<DashboardItemDTO> getClosedCharts() {
        if (closedCharts == null) {
            closedCharts = new ArrayList<DashboardItemDTO>();
        }
        return closedCharts;
    }

    public void setClosedCharts(List<DashboardItemDTO> closedCharts) {
        this.closedCharts = closedCharts;
    }
    
    /**
     * Leaves out originalName and both chart lists.
     */
    @Override
    public String toString() {
        return "TabDTO [id=" + id + ", name=" + name + ", chartJsonData="
                + chartJsonData + ", tabActive=" + tabActive + ", adminId="
                + adminId + ", defaultTab=" + defaultTab + "]";
    }
    
    public String getOriginalName() {
        return originalName;
    }
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
}
