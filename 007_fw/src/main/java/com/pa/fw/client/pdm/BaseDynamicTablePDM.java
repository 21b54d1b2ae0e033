package com.pa.fw.client.pdm;

import com.pa.fw.client.util.table.DynamicTableSupport;
import com.pa.fw.web.pdm.BasePDM;

import java.util.Map;

/**
 * Adapts a Map row to the dynamic table: the map is both the dm and the row data.
 */
public class BaseDynamicTablePDM extends BasePDM<Map<String, Object>> implements DynamicTableSupport<Map<String, Object>> {

    public BaseDynamicTablePDM() {
        super();
    }

    public BaseDynamicTablePDM(Map<String, Object> dm) {
        super(dm);
    }

    /**
     * The Displayed Id is the value of the key "key" of the dm If the key
     * doesn't exist, returned value is null
     */
    public Object getDisplayedId() {
        Object keyValue = getDm().get("key");
        if (keyValue != null) {
            // Returned in its String form, so a non-String "key" value comes back as text.
            return keyValue.toString();
        }
        return null;
    }

    /**
     * The Internal Id is the value of the key "id" of the dm If the key doesn't
     * exist, returned value is null
     */
    public Object getInternalId() {
        // With no dm, the internal id is null.
        if (dm != null) {
            Object id = getDm().get("id");
            if (id != null) {
                return id.toString();
            }
        }

        return null;
    }

    /**
     * In this context, the Row Data is Map<String, Object>
     */
    public Map<String, Object> getRowData() {
        return getDm();
    }

}
