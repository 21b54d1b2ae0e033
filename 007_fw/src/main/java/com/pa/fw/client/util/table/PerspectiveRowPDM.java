/*
 * Presents one table row stored as a String-to-Object map, read through getDm(), and takes the
 * row's id and version from its "id" and "version" entries.
 */
package com.pa.fw.client.util.table;

import com.pa.fw.web.pdm.BasePDM;

import java.io.Serializable;
import java.util.Map;

/**
 * @see com.pa.fw.client.util.table.RowPDM 
 *
 */
public class PerspectiveRowPDM extends BasePDM<Map<String,Object>> {
    
    public PerspectiveRowPDM() {
    }
    
    public PerspectiveRowPDM(Map<String,Object> dm) {
        super(dm);
    }
    
    /**
     * A missing key returns null; a value of the wrong type throws ClassCastException.
     */
    public Serializable getId() {
        return (Serializable) getDm().get("id");
    }
    
    public Integer getVersion() {
        return (Integer) getDm().get("version");
    }
    
    protected boolean containsKeyOnMap(String key) {
        return getDm().containsKey(key);
    }
    
    protected Object getValue(String key){
        return getDm().get(key);
    }

}
