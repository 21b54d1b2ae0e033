/*
 * Renders a chart in HTML as an img element whose source is a chart servlet URL, after storing the
 * Chart component in the session so that image request can find it. The session attribute
 * "ReportsData" holds a map from chart id to component, and ChartUtils.cleanChartComponent removes
 * entries from the same map. Each render adds a new random graph id both to the component and to
 * the URL.
 */
package com.pa.fw.client.components.chart;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Class which implements the Renderer for the chart components
 * when rendering is requested to be in HTML format (for any user agent) 
 * 
 * 
 */
public class HtmlChartRenderer extends BaseChartRenderer {

    /**
     * One generator per renderer instance, used only to make graph ids.
     */
    private Random random = new Random();
    
    /* (non-Javadoc)
     * @see com.pa.fw.client.components.chart.BaseChartRenderer#encodeChartMarkup(javax.faces.context.ResponseWriter, com.pa.fw.client.components.chart.Chart)
     */
    @SuppressWarnings("unchecked")
	@Override
    public void encodeChartMarkup(ResponseWriter writer, Chart chartComponent) throws IOException {
        super.encodeChartMarkup(writer, chartComponent);
        Map session = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
        // The map is created on first use and put back into the session on each render, so a newly
        // created map is saved as well.
        Map<String,Chart> reportData = (Map<String,Chart>)session.get("ReportsData");
        if (reportData == null) {
            reportData = new HashMap<String,Chart>();
        }
        String chartId = getChartId(chartComponent);
        // A new number on every render, registered on the component with addChart and sent as
        // graphId, so two renders of the same chart produce different URLs.
        String graphId = String.valueOf(Math.abs(random.nextInt()));
        chartComponent.addChart(graphId);
        reportData.put(chartId, chartComponent);
        session.put("ReportsData", reportData);
        String path = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
        String id = chartComponent.getId();
        writer.startElement("img",chartComponent);
        // The servlet receives both the session key and the graph id as query parameters, and the
        // context path prefix makes the URL resolve under the application's root.
        writer.writeAttribute("src",path + "/servlet/ChartServlet?chartComponentId="+chartId+"&graphId="+graphId,null);
        writer.writeAttribute("id",id,null);
        // Width and height come from the component as numbers and are boxed for writeAttribute.
        writer.writeAttribute("width",new Integer(chartComponent.getWidth()),null);
        writer.writeAttribute("height",new Integer(chartComponent.getHeight()),null);
        writer.endElement("img");
    }

    /* (non-Javadoc)
     * @see com.pa.fw.client.components.chart.BaseChartRenderer#encodeNullChartMarkup(javax.faces.context.ResponseWriter, com.pa.fw.client.components.chart.Chart)
     */
    @Override
    public void encodeNullChartMarkup(ResponseWriter writer, Chart chartComponent) throws IOException {
        super.encodeNullChartMarkup(writer, chartComponent);
    }


    
    
}
