package com.pa.fw.client.util.table;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class for holding a row-data of table in report GUI component
 * 
 *
 */
public class RowPDM {

    /**
     * Flag that is set by True value of this is row is selected [for
     * checkboxes]
     */
    private Boolean isSelected = false;

    /**
     * Map containing key-value style data for fields in one row of table <br>
     * Key represents column name for keyed value <br>
     * Value represents value for keyed column in this row
     */
    private Map<String, Comparable<?>> rowData;

    /**
     * Configuration object for this row
     */
    private RowPDMConfig config;

    /**
     * Map containing key-value style data for styling the data cells presented
     * in style="" HTML property for table cell
     */
    private Map<String, String> styleData = new HashMap<String, String>();

    /**
     * Index that should indicate row number in global collection rows
     */
    private Integer index = null;

    public RowPDM() {
        // Empty constructor;
    }

    /**
     * With no config attached, no style data is calculated.
     */
    public RowPDM(Map<String, Comparable<?>> info) {
        this.setRowData(info);
    }

    public RowPDM(Map<String, Comparable<?>> info, RowPDMConfig rowPDMConfig) {
        // The config must be set before the row data, because setRowData calculates styles from
        // the config. In the reverse order, style calculation would be skipped.
        this.setConfig(rowPDMConfig);
        this.setRowData(info);
    }

    public Map<String, Comparable<?>> getRowData() {
        return rowData;
    }

    public void setRowData(Map<String, Comparable<?>> rowData) {
        // Each call recalculates styles. Existing entries in styleData are overwritten key by key
        // and never removed.
        this.rowData = rowData;
        calculateGUIComponents();
    }

    public RowPDMConfig getConfig() {
        return config;
    }

    public void setConfig(RowPDMConfig config) {
        this.config = config;
    }

    public Map<String, String> getStyleData() {
        return styleData;
    }

    public void setStyleData(Map<String, String> styleData) {
        this.styleData = styleData;
    }

    /**
     * Returns true if is this selected [for CheckBoxes]
     * 
     * @return
     */
    public Boolean isSelected() {
        return isSelected;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    /**
     * Sets if this selected [for CheckBoxes]
     * 
     * @param isSelected
     */
    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * Method to get String value of column that holds a String to display in
     * data table
     * 
     * @return
     */
    public Object getDisplayColumnValue() {
        // Requires both rowData and config to be set, otherwise this throws NullPointerException.
        Object displayName = rowData.get(config.getDisplayColumnKeyName());
        return displayName;
    }

    public Comparable getId() {
        return rowData.get("ID");
    }

    public Comparable getExternalId() {
        return rowData.get("EXTERNAL_ID");
    }

    public Comparable getPartitionIndex() {
        return rowData.get("PARTITION_INDEX");
    }
    
    public String getEventFullKey(){
        // ID 42 with PARTITION_INDEX 3 gives "42_3". A blank partition string leaves only the id.
        String fullKey = String.valueOf(rowData.get("ID"));
        String partitionIndex = rowData.get("PARTITION_INDEX") == null ? null : String.valueOf(rowData.get("PARTITION_INDEX"));
        if(partitionIndex != null && !"".equals(partitionIndex.trim())){
            fullKey = fullKey + "_" + partitionIndex;
        }
        return fullKey;
    }

    public String getCategoryId() {
        return String.valueOf(rowData.get("categoryId"));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void calculateGUIComponents() {
        // Nothing is calculated until both the row data and the config are present.
        if (rowData == null || config == null) {
            return;
        }
        if (config.isCalculateStyleData() == false) {
            return;
        }

        // Lets calculate styles for values in row
        Comparable highestValue = (Comparable) (0);
        for (String key : rowData.keySet()) {
            if (config.getIgnoreKeys().contains(key)) {
                continue;
            } else {
                Comparable valueInMap = (Comparable) rowData.get(key);
                int t = highestValue.getClass() == valueInMap.getClass() ? valueInMap.compareTo(highestValue) : 1;
                // For {a=5, b=9, c=-2}, b ends up highest. For integer values, if every value is at
                // or below 0, the highest value stays 0.
                if (t == 1) {
                    highestValue = (Comparable<?>) rowData.get(key);
                }
            }
        }

        for (String key : rowData.keySet()) {
            if (config.getIgnoreKeys().contains(key)) {
                continue;
            }

            Comparable value = rowData.get(key);
            int t = value.compareTo(highestValue);
            // A row holding several copies of the maximum marks each of them "highValue".
            if (t == 0) {
                // Value is highest, so put a special value there
                getStyleData().put(key, "highValue");
                continue;
            } else if (t == -1) {
                getStyleData().put(key, "regularValue");
            } else {
                // Any other comparison result is styled as high value as well
                getStyleData().put(key, "highValue");
            }
        }

        return;
    }

    /**
     * Calculates header names as map. Takes header cell keys from
     * {@link #getRowData()} keyset as values in new Map
     * 
     * @return Map<String,String> containing all header keys and values mapped
     *         as key="COLn" "COLn" represents {@link String} and contains
     *         column name,"n" represents column number
     */
    public Map<String, String> calculateHeaderData() {
        Map<String, Comparable<?>> dataMap = this.getRowData();
        if (dataMap == null) {
            return null;
        }

        // Needs both a config and its ignoreKeys set, otherwise this throws NullPointerException.
        // The size only sizes the map initially.
        int mapSize = dataMap.size() - this.getConfig().getIgnoreKeys().size();
        if (mapSize <= 0) {
            mapSize = dataMap.size();
        }
        // Insertion order follows the iteration order of rowData, so column numbering is stable
        // only if that map's order is.
        Map<String, String> headerData = new LinkedHashMap<String, String>(mapSize);

        int i = 1;
        String baseColName = "COL";
        for (String key : dataMap.keySet()) {
            // "total" gets a column even when it is listed in ignoreKeys. For keys NAME, total, Q1
            // with ignoreKeys {NAME, total}, the result is COL1=total and COL2=Q1.
            if (this.getConfig().getIgnoreKeys().contains(key) && !key.equals("total")) {
                continue;
            }
            String dynamicColName = baseColName + i;
            headerData.put(dynamicColName, key);
            i++;
        }
        return headerData;
    }

}
