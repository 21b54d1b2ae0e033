/*
 * Checks the map that doStartTag stores under the var name. The datasource maps each category to a
 * map from series to value, and the result maps each series to a list of string values, one per
 * category in order. A series missing from a category gets "" at that position.
 */
package com.pa.fw.client.components.fusionChart;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class StackedChartDataConverterTagTest {

    @Test
    public void aSeriesMissingFromAnEarlierCategoryKeepsItsValuesUnderTheirCategories() throws Exception {
        Map<String, Object> jan = new LinkedHashMap<String, Object>();
        jan.put("In", 1);
        Map<String, Object> feb = new LinkedHashMap<String, Object>();
        feb.put("In", 2);
        feb.put("Out", 3);
        // The LinkedHashMap keeps the categories in insertion order, which sets the order of each
        // list.
        Map<String, Map<String, ? extends Object>> datasource = new LinkedHashMap<String, Map<String, ? extends Object>>();
        datasource.put("Jan", jan);
        datasource.put("Feb", feb);
        MockPageContext pageContext = new MockPageContext();
        StackedChartDataConverterTag tag = new StackedChartDataConverterTag();
        tag.setPageContext(pageContext);
        tag.setVar("series");
        tag.setDatasource(datasource);

        tag.doStartTag();

        Map<?, ?> series = (Map<?, ?>) pageContext.getAttribute("series");
        assertEquals(Arrays.asList("1", "2"), series.get("In"));
        assertEquals(Arrays.asList("", "3"), series.get("Out"));
    }
}
