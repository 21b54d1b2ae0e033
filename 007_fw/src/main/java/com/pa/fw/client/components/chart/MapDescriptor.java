package com.pa.fw.client.components.chart;

import com.pa.fw.web.component.charts.ChartDescriptor;

/**
 * Chart descriptor that returns the JSP of the chart 
 * 
 */
public class MapDescriptor extends ChartDescriptor {

    /* (non-Javadoc)
     * @see com.pa.fw.web.component.charts.ChartDescriptor#getXmlDataTemplateResourceName()
     */
    @Override
    public String getXmlDataTemplateResourceName() {
        // The resource name comes from the series type, for example "world" gives "world.jsp".
        return getSeriesType() + ".jsp";
    }

}
