/*
 * Supplies chart data through one getData call that returns an untyped Object.
 */
package com.pa.fw.web.component.charts;

public interface FusionChartDatasourceProxy {
	public Object getData();
}
