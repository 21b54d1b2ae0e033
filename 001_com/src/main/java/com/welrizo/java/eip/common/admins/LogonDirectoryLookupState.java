/*
 * Holds one page of a directory lookup: the found records as attribute maps, the page number
 * actually reached, whether more records follow, whether the directory pages at all, and an opaque
 * cookie. searchForUser returns one of these and takes the previous one back as lastLookupState,
 * so callers feed each result into the next call to move through pages.
 */
package com.welrizo.java.eip.common.admins;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LogonDirectoryLookupState implements Serializable {

    private static final long serialVersionUID = 3344814518862880284L;

    private final Object state;
    private final boolean hasMoreRecords;
    private final int actualPageNumber;
    private final List<Map<String, Object>> records;
    private final boolean direcotrySupportsPaging;
    
    public LogonDirectoryLookupState(Object pagedResultCookie, boolean hasMoreRecords, int actualPageNumber, final List<Map<String, Object>> records,
            boolean direcotrySupportsPaging) {
        super();
        this.state = pagedResultCookie;
        this.hasMoreRecords = hasMoreRecords;
        this.actualPageNumber = actualPageNumber;
        // The list reference is stored as given, so later changes to the caller's list show
        // through getRecords.
        this.records = records;
        this.direcotrySupportsPaging = direcotrySupportsPaging;
    }

    /**
     * @return the state cookie which stores information about the current page
     */
    public Object getState() {
        return state;
    }
    
    public boolean isHasMoreRecords() {
        return hasMoreRecords;
    }

    public List<Map<String, Object>> getRecords() {
        return records;
    }

    public int getActualPageNumber() {
        return actualPageNumber;
    }

    public boolean isDirecotrySupportsPaging() {
        return direcotrySupportsPaging;
    }

    
}
