/*
 * Checks that compareIgnoreOrder finds two maps equal when their keys differ but their values, one
 * "x" and one null, match.
 */
package com.pa.util.values;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CollectionUtilsTest {

    @Test
    public void mapsWithANullValueCompareEqualIgnoringOrder() {
        Map<String, String> first = new HashMap<>();
        first.put("a", "x");
        first.put("b", null);
        Map<String, String> second = new HashMap<>();
        second.put("c", null);
        second.put("d", "x");

        assertTrue(CollectionUtils.compareIgnoreOrder(first, second));
    }
}
