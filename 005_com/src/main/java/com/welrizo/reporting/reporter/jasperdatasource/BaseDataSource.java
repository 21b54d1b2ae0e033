package com.welrizo.reporting.reporter.jasperdatasource;

/**
 * BaseDataSource interface is to hold
 * the data by general interface
 *
 */
public interface BaseDataSource {


}
