/*
 * Shortening "abcdefghij" to 4 from the left with a null indicator keeps "ghij" behind the default
 * "..." indicator.
 */
package com.pa.util.values;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void shortensWithTheDefaultIndicatorWhenNoneIsGiven() {
        assertEquals("...ghij", StringUtils.shortenString("abcdefghij", 4, StringUtils.DISPLAY_STYLE_SHORT_FROM_LEFT, null));
    }
}
