/*
 * Read-only contract for one map row: display value, tooltip text, id, colour and link.
 */
package com.pa.fw.client.components.chart;

public interface FusionMapDataRow {
    public String getDisplayValue();

    public String getToolText();
    
    public String getIdValue();
    
    public String getColor();
    
    public String getLink();
}
