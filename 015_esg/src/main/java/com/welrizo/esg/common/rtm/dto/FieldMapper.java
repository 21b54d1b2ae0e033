/*
 * Translates raw log field codes into display values through six lookup maps fixed at
 * construction, one per field kind; each getMapped method reads a single map and falls back to an
 * empty string only when that whole map is absent.
 */
package com.welrizo.esg.common.rtm.dto;

import java.util.Map;

public class FieldMapper {
    private Map<String, String>    esgMessageTypeMap;
    private Map<String, String>    esgDirectionMap;
    private Map<String, String>    connectionStatusMap;
    private Map<String, String>    tlStateMap;
    private Map<String, String>    actionTypeMap;
    private Map<String, String>    deliveryStatusMap;
    
    /**
     * Keeps the caller's maps by reference without copying, so later edits to them show up in
     * lookups; any of them may be null.
     */
    public FieldMapper(final Map<String, String> esgMT, final Map<String, String> esgDir, final Map<String, String> connStatus,
            final Map<String, String> tlState, final Map<String, String> actType, final Map<String, String> delvStatus) {
        this.esgMessageTypeMap = esgMT;
        this.esgDirectionMap = esgDir;
        this.connectionStatusMap = connStatus;
        this.tlStateMap = tlState;
        this.actionTypeMap = actType;
        this.deliveryStatusMap = delvStatus;
    }

    public String getMappedEsgMessageType(final String originESGMT) {
        // A null map gives "", but a missing key in a present map gives null from Map.get, so
        // callers face two empty results; e.g. with the map {"1"="X"}, "1" gives X and "2" gives
        // null.
        if (null == this.esgMessageTypeMap) {
            return "";
        }
        return this.esgMessageTypeMap.get(originESGMT);
    }
    
    // Exception reasons are looked up in the message type map.
    public String getMappedExceptionReason(final String exceptionReason) {
        if (null == this.esgMessageTypeMap) {
            return "";
        }
        return this.esgMessageTypeMap.get(exceptionReason);
    }
    
    public String getMappedEsgDirection(final String originESGDirection) {
        if (null == this.esgDirectionMap) {
            return "";
        }
        return this.esgDirectionMap.get(originESGDirection);
    }

    public String getMappedConnectionStatus(final String originConnStatus) {
        if (null == this.connectionStatusMap) {
            return "";
        }
        return this.connectionStatusMap.get(originConnStatus);
    }

    public String getMappedTLStatus(final String originTLState) {
        if (null == this.tlStateMap) {
            return "";
        }
        return this.tlStateMap.get(originTLState);
    }

    /**
     * Same pattern as the other lookups: the result is null when the map exists but lacks the key.
     */
    public String getMappedActionType(final String originActType) {
        if (null == this.actionTypeMap) {
            return "";
        }
        return this.actionTypeMap.get(originActType);
    }

    public String getMappedDeliveryStatus(final String originDelvStatus) {
        if (null == this.deliveryStatusMap) {
            return "";
        }
        return this.deliveryStatusMap.get(originDelvStatus);
    }
}
