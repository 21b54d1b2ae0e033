/*
 * Declares an empty public class with no fields or methods.
 */
package com.welrizo;

public class ReportFileRowMapper  {

}
