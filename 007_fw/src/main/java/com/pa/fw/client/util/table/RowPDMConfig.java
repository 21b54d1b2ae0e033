package com.pa.fw.client.util.table;

import java.util.Set;

/**
 * Class that represents configuration for RowPDM object. Determines how to act on data when generating JSF components.
 * (i.e GUI header data, style data, etc)
 **/
public class RowPDMConfig {

    /**
     * String for handling null values in row data.<br>
     * Keep empty space to use defaults.
     */
    private String defaultValue = " ";

    /**
     * Booelean flag to determine whether this row should calculate its style
     * data based on hoghest values of row keyed data.
     */
    private boolean calculateStyleData = false;

    /**
     * Booelean flag to determine whether this row should calculate its header
     * data based on keys of row keyed data
     */
    private boolean calculateHeaderData = true;

    /**
     * Booelean flag to determine whether should return calculated header data
     * using resource bundles, or it should return only programmatic values like
     * COL1, COL2...
     */

    private boolean translateHeaderData = true;

    /**
     * Null by default, but RowPDM's style and header calculations call contains on it. It must be
     * set before those run.
     */
    private Set<String> ignoreKeys;

    /** Property tells that all collections needed for row PDM should flush from server in one page */
    private boolean isDataFetchAll = true;
    
    /**
     * RowPDM.getDisplayColumnKeyName looks the row value up under this key. If it is unset, the
     * map is queried with null.
     */
    private String displayColumnKeyName;
    
    private Set<String> ignoreKeysDrillDown; 

    public Set<String> getIgnoreKeysDrillDown() {
        return ignoreKeysDrillDown;
    }

    public void setIgnoreKeysDrillDown(Set<String> ignoreKeysDrillDown) {
        this.ignoreKeysDrillDown = ignoreKeysDrillDown;
    }

    public String getDisplayColumnKeyName() {
        return displayColumnKeyName;
    }

    public void setDisplayColumnKeyName(String displayColumnKeyName) {
        this.displayColumnKeyName = displayColumnKeyName;
    }

    public Set<String> getIgnoreKeys() {
        return ignoreKeys;
    }

    public void setIgnoreKeys(Set<String> ignoreKeys) {
        // The set is held by reference, so later changes to it show up in later header and style
        // calculations.
        this.ignoreKeys = ignoreKeys;
    }

    public boolean isCalculateStyleData() {
        return calculateStyleData;
    }

    /**
     * Takes effect only for row data set after this config has been attached to the row.
     */
    public void setCalculateStyleData(boolean calculateStyleData) {
        this.calculateStyleData = calculateStyleData;
    }

    public boolean isCalculateHeaderData() {
        return calculateHeaderData;
    }

    public void setCalculateHeaderData(boolean calculateHeaderData) {
        this.calculateHeaderData = calculateHeaderData;
    }

    public boolean isTranslateHeaderData() {
        return translateHeaderData;
    }

    public void setTranslateHeaderData(boolean translateHeaderData) {
        this.translateHeaderData = translateHeaderData;
    }

    public boolean isDataFetchAll() {
        return isDataFetchAll;
    }

    public void setDataFetchAll(boolean isDataFetchAll) {
        this.isDataFetchAll = isDataFetchAll;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

}
