package com.pa.fw.client.components.chart;

import java.io.IOException;

import javax.faces.context.ResponseWriter;

/**
 * Class which implements the Renderer for the chart components
 * when rendering is requested to be in PDF format (for any user agent) 
 * 
 * 
 */
public class PDFChartRenderer extends BaseChartRenderer {

    
    /* (non-Javadoc)
     * @see com.pa.fw.client.components.chart.BaseChartRenderer#encodeChartMarkup(javax.faces.context.ResponseWriter, com.pa.fw.client.components.chart.Chart)
     */
    @Override
    public void encodeChartMarkup(ResponseWriter writer, Chart chartComponent) throws IOException {
        // After the base markup, this writes only an empty chart element and no image or URL.
        super.encodeChartMarkup(writer, chartComponent);
        writer.startElement("chart",chartComponent);
        writer.endElement("chart");
    }

    /* (non-Javadoc)
     * @see com.pa.fw.client.components.chart.BaseChartRenderer#encodeNullChartMarkup(javax.faces.context.ResponseWriter, com.pa.fw.client.components.chart.Chart)
     */
    @Override
    public void encodeNullChartMarkup(ResponseWriter writer, Chart chartComponent) throws IOException {
        // Adds nothing beyond the base null-chart markup.
        super.encodeNullChartMarkup(writer, chartComponent);
    }

    
    
}
