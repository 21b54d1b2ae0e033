/*
 * Defines four fixed chart position constants: Tab, Preview, Edit and Print.
 */
package com.welrizo.reporting.dashboard.dto;

public enum ChartPosition {
    Tab, Preview, Edit, Print;
}
