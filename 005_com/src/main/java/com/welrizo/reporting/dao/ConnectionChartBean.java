/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.welrizo.reporting.dao;

public class ConnectionChartBean {
}
