/*
 * Fixed values shared by paging and search code: a row count per page, a scroller page limit, and
 * string codes for search actions and scroller moves.
 */
package com.welrizo.esg.server.util;

public class WebMailConstants {
    public static final int ROWS_PER_PAGE = 20;
    
    public static final String SEARCH_ACTION_LIST = "list";
    public static final String SEARCH_ACTION_FILTER = "filter";
    
    public static final int SCROLLER_MAX_PAGES = 10;
    
    public static final String DATA_SCROLLER_FAST_REWIND = "fastrewind";
    public static final String DATA_SCROLLER_FIRST = "first";
    public static final String DATA_SCROLLER_FAST_FORWARD = "fastforward";
    public static final String DATA_SCROLLER_LAST = "last";
    
}
