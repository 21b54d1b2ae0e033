/*
 * Holds paging constants: two row counts of 25 and 50, a limit of 10 selectable pages for the
 * table scroller, and the scroller's jump button names.
 */
package com.welrizo.esg.common.constants;

public class MessageConstants {

    public final static int ROWS_PER_PAGE = 25;

    public final static int ROWS_PER_PAGE_PEM = 50;
    /** Table Scroller: Number of maximum selectable pages */
    public static final int SCROLLER_MAX_PAGES = 10;

    // 跳转按钮
    public static final String DATA_SCROLLER_FAST_FORWARD = "fastforward";

    public static final String DATA_SCROLLER_LAST = "last";

    public static final String DATA_SCROLLER_FAST_REWIND = "fastrewind";

    public static final String DATA_SCROLLER_FIRST = "first";

}
