/*
 * Maps dashboard time periods to day-count codes and localized labels, and looks a period up by
 * its day count.
 */
package com.welrizo.reporting.dashboard.dto;

import com.pa.fw.common.i18n.Localizer;

public enum TimePeriodOptions {

    Today("0", Localizer.getMessage("dashboard_today")),
    Lasf7Days("7", Localizer.getMessage("dashboard_last_7_days")),
    Last30Days("30", Localizer.getMessage("dashboard_last_month"));

    private String label;
    private String value;

    TimePeriodOptions(String value, String label) {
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
     * Compares the decimal text of value with each code, so 7 yields Lasf7Days and 30 yields
     * Last30Days; any other number, such as 14, yields Today.
     */
    public static TimePeriodOptions getTimePeriodOption(int value) {
        for (TimePeriodOptions timeCategory : TimePeriodOptions.values()) {
            if (timeCategory.getValue().equals(String.valueOf(value))) {
                return timeCategory;
            }
        }
        return Today;
    }
}
