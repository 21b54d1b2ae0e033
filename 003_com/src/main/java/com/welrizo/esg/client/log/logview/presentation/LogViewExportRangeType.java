package com.welrizo.esg.client.log.logview.presentation;

/**
 * <p>
 * Stands for different type (range) of exporting results.
 * </p>
 *
 */
public enum LogViewExportRangeType {
    /**
     * Represents to export all the results.
     */
    ALL,
    /**
     * Represents to export the page that user is currently in.
     */
    CURRENTPAGE,
    /**
     * Represents to export the page range indicated by user.
     */
    PAGES;
}
