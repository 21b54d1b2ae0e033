/*
 * Base chart descriptor holding an untyped data source; subclasses add request attributes and name
 * the template resource for the chart's XML data.
 */
package com.pa.fw.web.component.charts;

import javax.servlet.http.HttpServletRequest;

public abstract class BaseChartDescriptor
{
	protected Object datasource;
	
	public Object getDatasource()
	{
		return datasource;
	}

	public void setDatasource(Object datasource)
	{
		this.datasource = datasource;
	}

	public abstract void fillRequestWithAdditionalAttribute(HttpServletRequest request);

	public abstract String getXmlDataTemplateResourceName();
}
