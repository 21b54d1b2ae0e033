/*
 * Pairs each chart name with the class that builds that chart, for example "line" with LineChart,
 * and keeps an unmodifiable list of all constants for lookups.
 */
package com.pa.fw.client.components.chart;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ChartType {
    PIE("pie",PieChart.class),
    BARS("bar",BarChart.class),
    TIMELINE("timeline",TimeLineChart.class),
    TIMEAREA("timearea",TimeAreaChart.class),
    LINE("line",LineChart.class),
    STACKEDBAR("stackedbar",StackedBarChart.class),
    BARS_NO_CATEGORIES("barNoCategories", BarChartNoCategories.class),
    AREA("area",AreaChart.class);
    
    private final String name;
    private final Class<?> className;
    public static final List<ChartType> ChartTypeValues = Collections.unmodifiableList(Arrays.asList(ChartType.values()));
    
    ChartType(String name, Class<?> className) {
        this.name = name;
        this.className = className;
    }

     public String getName() {
        return name;
    }

    public Class<?> getClassName() {
        return className;
    }
    
    /**
     * Scans every constant and returns the one whose name equals itemName exactly, case-sensitive,
     * or null when nothing matches; the names are distinct, so at most one matches.
     */
    public static ChartType getEnumByName(String itemName) {
        ChartType resultEnum = null;
        for (ChartType curEnum: ChartTypeValues) {
            if (curEnum.getName().equals(itemName)) {
                resultEnum = curEnum;
            }
        }
        return resultEnum;
    }
    
}
