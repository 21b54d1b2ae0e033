/*
 * Maps each chart type code to a localized display label, and resolves a code string back to its
 * constant, falling back to Bar2D.
 */
package com.welrizo.reporting.dashboard.dto;

import com.pa.fw.common.i18n.Localizer;

public enum ChartTypeOptions {

    /**
     * Each constant passes its code first and its label second; the labels are looked up through
     * Localizer once, when the enum class is initialized.
     */
    Bar2D("Bar2D", Localizer.getMessage("reporting_chart_type_bar")),
    Line("Line",Localizer.getMessage("reporting_chart_type_line")), 
    Pie2D("Pie2D",Localizer.getMessage("reporting_chart_type_pie")),
    Column2D("Column2D",Localizer.getMessage("reporting_chart_type_column")),
    MSBar2D("MSBar2D",Localizer.getMessage("reporting_chart_type_multi_bar")),
    MSColumn2D("MSColumn2D",Localizer.getMessage("reporting_chart_type_multi_column")),
    MSLine("MSLine",Localizer.getMessage("reporting_chart_type_multi_line")),
    StackedArea2D("StackedArea2D",Localizer.getMessage("reporting_chart_type_stacked_area")),
    StackedColumn2D("StackedColumn2D",Localizer.getMessage("reporting_chart_type_stacked_column")),
    MSCombiDY2D("MSCombiDY2D",Localizer.getMessage("reporting_chart_type_2d_dual_y_combine"));

    private String label;
    private String value;

    ChartTypeOptions(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order for an exact, case-sensitive code match; an unknown
     * or null code, for example "bar2d", returns Bar2D rather than null.
     */
    public static ChartTypeOptions getChartTypeOption(String value) {
        for (ChartTypeOptions chartTypeOption : ChartTypeOptions.values()) {
            if (chartTypeOption.getValue().equals(value)) {
                return chartTypeOption;
            }
        }
        return Bar2D;
    }
}
