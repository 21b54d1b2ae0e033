package com.welrizo.reporting.reporter.common.util;

import org.junit.Test;

/**
 * The utility's program takes no arguments and does nothing.
 */
public class ReportingUtilTest {

    @Test
    public void mainReturns() throws Exception {
        ReportingUtil.main(new String[0]);
    }
}
