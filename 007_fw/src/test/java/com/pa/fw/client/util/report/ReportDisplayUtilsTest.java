/*
 * Checks that a term containing braces is found literally in the text and wrapped in the highlight
 * span, with the rest of the text unchanged.
 */
package com.pa.fw.client.util.report;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class ReportDisplayUtilsTest {

    @Test
    public void highlightsATermWithBraces() {
        String marked = ReportDisplayUtils.highlightText("count {n} items", Collections.singletonList("{n}"));

        assertEquals("count <span style='background-color: #FFE495;'>{n}</span> items", marked);
    }
}
