/*
 * Renders a FusionChart component as an HTML container div followed by an inline script that
 * builds the chart in the browser. encodeBegin hands the work to encodeFusionChart, which checks
 * the required attributes and copies the component's settings into a ChartDescriptor. It registers
 * that descriptor with FusionChartServlet and builds a data URL that carries the returned key. The
 * fcversion value then picks either the JavaScript-constructor output for "3.11" or the Flash
 * movie output for every other version. Both outputs take their empty-data text from
 * calculateNoDataMessage.
 */
package com.pa.fw.client.components.fusionChart;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.chart.MapDescriptor;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.component.charts.ChartDescriptor;
import com.pa.fw.web.component.charts.ChartGraphicElements;
import com.pa.fw.web.component.charts.FusionChartServlet;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/** HtmlFusionChartRenderer for rendering data driven charts in HTML Page.
 */
public class HtmlFusionChartRenderer extends Renderer {
    @Override
    public void encodeBegin(FacesContext context, UIComponent uiComponent) throws IOException {
        // The whole chart markup is written here in encodeBegin, and the writer is flushed so the
        // div and script are pushed out before encodeEnd runs.
        super.encodeBegin(context, uiComponent);
        ResponseWriter writer = context.getResponseWriter();
        encodeFusionChart(writer, uiComponent);
        writer.flush();
    }

    @Override
    public void decode(FacesContext facesContext, UIComponent uiComponent) {
        super.decode(facesContext, uiComponent);
    }

    @Override
    public void encodeEnd(FacesContext facesContext, UIComponent uiComponent) throws IOException {
        super.encodeEnd(facesContext, uiComponent);
    }

    /** Method for rendering the fusion chart.
     * @param writer
     *            ResponseWriter instance which will write the data to the page.
     * @param uiComponent
     *            FusionChart UIComponent instance.
     * @throws IOException
     *             throws IOException if it fails.
     */
    public void encodeFusionChart(ResponseWriter writer, UIComponent uiComponent) throws IOException {
        // The cast throws ClassCastException if this renderer is attached to any component other
        // than FusionChart.
        FusionChart fusionChartComponent = (FusionChart) uiComponent;
        String componentId = fusionChartComponent.getId();
        // The id is required because it becomes part of the page-level JavaScript variable name
        // "myChart" + id.
        if (componentId == null) {
            throw new IllegalArgumentException("Fusion Chart Componenet: 'id' is a mandatory parameter");
        }
        String fusionMovieName = fusionChartComponent.getType();
        if (fusionMovieName == null) {
            throw new IllegalArgumentException("Fusion Chart Componenet: 'type' is a mandatory parameter");
        }
        // The datasource is not read here. It is only checked, then copied into the descriptor
        // that the servlet is given.
        if (fusionChartComponent.getDatasource() == null) {
            throw new IllegalArgumentException("Fusion Chart Componenet: 'datasource' is a mandatory parameter");
        }
        String fushionChartVersion = fusionChartComponent.getFcversion();
        boolean isFusionMaps = false;
        // A type such as "FCMap_World" marks a map, which changes the descriptor class, the script
        // constructor and the chart type string.
        if (fusionMovieName.startsWith("FCMap_")) {
            isFusionMaps = true;
        }
        ChartDescriptor chartDescriptor = getFusionChartDescriptor(fusionChartComponent, isFusionMaps);
        // The returned key does two jobs: it is the fusionChartId parameter in the data URL and
        // the suffix of the generated element ids.
        String chartIdInServletMap = FusionChartServlet.addDelayedExpirationCacheData(chartDescriptor);
        String path = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
        // For example, a context path of "/app" and a key of "42" give
        // "/app/servlet/FusionChartServlet?fusionChartId=42".
        String xmlFilePath = path + "/servlet/FusionChartServlet?fusionChartId=" + chartIdInServletMap;
        // A switch on a String throws NullPointerException when fcversion is null. "3.3.1",
        // "3.1.1" and any unlisted version all go to renderChart.
        switch (fushionChartVersion) {
        case "3.3.1":
        case "3.1.1":
            renderChart(writer, fusionChartComponent, chartIdInServletMap, chartDescriptor, xmlFilePath, isFusionMaps);
            break;
        case "3.11":
            renderChartVersionThreeEleven(
                      writer, fusionChartComponent, chartIdInServletMap, chartDescriptor, xmlFilePath, isFusionMaps);
            break;
        default:
            renderChart(writer, fusionChartComponent, chartIdInServletMap, chartDescriptor, xmlFilePath, isFusionMaps);
            break;
        }
    }

    /** Method to Render the Charts of the 3.11 version.
     *
     * @param writer
     * @param fusionChartComponent
     * @param chartIdInServletMap
     * @param chartDescriptor
     * @param xmlFilePath
     * @param isFusionMaps
     * @throws IOException
     */
    private void renderChartVersionThreeEleven(ResponseWriter writer, FusionChart fusionChartComponent,
                  String chartIdInServletMap, ChartDescriptor chartDescriptor, String xmlFilePath,
                  boolean isFusionMaps) throws IOException {
        String componentId = fusionChartComponent.getId();
        String chartType;
        if (isFusionMaps) {
            // "FCMap_World" becomes "maps/world" and "Column2D" becomes "column2d", because the
            // type string this version receives is lowercase.
            chartType = "maps/" + fusionChartComponent.getType().replace("FCMap_", "").toLowerCase();
        } else {
            chartType = fusionChartComponent.getType().toLowerCase();
        }
        // Two charts with the same component id on one page would declare the same JavaScript
        // variable, so the id must be unique within a page.
        String chartJSId = "myChart" + componentId;
        String chartRenderedId = "fusionChartDiv_" + chartIdInServletMap;
        Map<String, String> attributesMap = chartDescriptor.getChartGraphicsElements().getAttributesMap();
        String noDataMsg = calculateNoDataMessage(attributesMap);
        // The div shows "Loading chart..." until render() replaces its content.
        writer.write("<div id='" + chartRenderedId + "' align='center'>Loading chart...</div>");
        writer.write("<script type='text/javascript'>\n");
        // FusionCharts.ready defers construction until the library has loaded, so the script can
        // run before the library script is ready.
        writer.write("FusionCharts.ready(function () {\n");
        writer.write("var " + chartJSId + " = new FusionCharts({\n");
        writer.write(" \"type\": \"" + chartType + "\",\n");
        writer.write(" \"renderAt\": \"" + chartRenderedId + "\",\n");
        writer.write(" \"width\": \"" + fusionChartComponent.getWidth() + "\", \"height\": \""
                + fusionChartComponent.getHeight() + "\",\n");
        // With "jsonurl", the library fetches the data at the dataSource URL and reads it as JSON,
        // even though the variable that holds the URL is named xmlFilePath.
        writer.write("\"dataFormat\": \"jsonurl\",\n");
        writer.write("\"dataEmptyMessage\": \"" + noDataMsg + "\",\n");
        writer.write("\"dataSource\": \"" + xmlFilePath + "\"\n");
        writer.write("});\n");
        writer.write(chartJSId + ".render();\n");
        writer.write("});\n");
        writer.write("</script>");
    }

    /**Method to render the chart of version 3.3.1, 3.1.1 and any other version except 3.11.
     *
     * @param writer
     * @param fusionChartComponent
     * @param chartIdInServletMap
     * @param chartDescriptor
     * @param xmlFilePath
     * @param isFusionMaps
     * @throws IOException
     */
    private void renderChart(ResponseWriter writer, FusionChart fusionChartComponent, String chartIdInServletMap,
                                ChartDescriptor chartDescriptor, String xmlFilePath, boolean isFusionMaps)
                        throws IOException {
        String componentId = fusionChartComponent.getId();
        String fusionMovieName = fusionChartComponent.getType();
        String chartJSId = "myChart" + componentId;
        String chartRenderedId = "fusionChartDiv_" + chartIdInServletMap;
        // This id names the object that the library creates, which is kept separate from the
        // container div that render() targets.
        String jsObjectRenderedId = "fusionChartJsObj_" + chartIdInServletMap;
        String fusionJSObject = null;
        // Maps use the FusionMaps constructor and charts use FusionCharts. Both receive the same
        // argument list.
        if (isFusionMaps) {
            fusionJSObject = "FusionMaps";
        } else {
            fusionJSObject = "FusionCharts";
        }
        // Here the context path comes from the servlet context, while the data URL uses
        // the request's context path. Both must name the same application.
        String contextPath = FacesUtils.getServletContext().getContextPath();
        writer.write("<div id='" + chartRenderedId
                + "' align='center'>Adobe Flash Player 8 (or above) is required in order to view this chart.</div>");
        writer.write("<script type='text/javascript'>\n");
        Map<String, String> attributesMap = chartDescriptor.getChartGraphicsElements().getAttributesMap();
        String noDataMsg = calculateNoDataMessage(attributesMap);
        // For example, "/app", "Column2D" and "No data" give
        // "/app/web-resources/components/fusionChart/charts/Column2D.swf?ChartNoDataText=No data".
        // The message is appended exactly as it is.
        String chartUrl = contextPath + "/web-resources/components/fusionChart/charts/" + fusionMovieName
                + ".swf?ChartNoDataText=" + noDataMsg;
        writer.write("var " + chartJSId + " = new " + fusionJSObject + "('" + chartUrl + "', '" + jsObjectRenderedId
                + "', '" + fusionChartComponent.getWidth() + "', '" + fusionChartComponent.getHeight()
                + "', '0', '0');\n");
        // The data URL, the transparency setting and the target div are all set on the object
        // before render() is called with the container id.
        writer.write(chartJSId + ".setDataURL('" + xmlFilePath + "');\n");
        writer.write(chartJSId + ".setTransparent(true);\n");
        writer.write(chartJSId + ".render('" + chartRenderedId + "');\n");
        writer.write("</script>");
    }

    /**Method to Calculate the NO DATA MESSAGE.
     *
     * @param attributesMap
     * @return
     */
    private String calculateNoDataMessage(Map<String, String> attributesMap) {
        String noDataMsg = null;
        // When the attributes map has a NO_DATA_MESSAGE entry, its value is passed to
        // Localizer.getMessage as both arguments. When the map is null or has no entry, the key
        // "common_no_graph_data" is used with an English text as the second argument.
        if (attributesMap != null && attributesMap.containsKey(NO_DATA)) {
            noDataMsg = Localizer.getMessage(attributesMap.get(NO_DATA), attributesMap.get(NO_DATA));
        } else {
            noDataMsg = Localizer.getMessage("common_no_graph_data", "No Data has found");
        }
        return noDataMsg;
    }

    /** Method which will return ChartDescriptor object.
     *
     * @param fusionChartComponent
     *            FusionChart UIComponent
     * @param isMap
     *            flag indicates that whether it is map or not.
     * @return ChartDescriptor Chart Descriptor Instance.
     */
    private ChartDescriptor getFusionChartDescriptor(FusionChart fusionChartComponent, boolean isMap) {
        // Copies the component's display settings into a fresh ChartGraphicElements. This object
        // reaches the servlet through the descriptor, and its attributes map is later read for the
        // empty-data message.
        ChartGraphicElements chartGraphicElements = new ChartGraphicElements();
        chartGraphicElements.setHeight(fusionChartComponent.getHeight());
        chartGraphicElements.setWidth(fusionChartComponent.getWidth());
        chartGraphicElements.setTitle(fusionChartComponent.getTitle());
        chartGraphicElements.setXlabel(fusionChartComponent.getXlabel());
        chartGraphicElements.setYlabel(fusionChartComponent.getYlabel());
        // Boolean settings are stored as 1 or 0 flags, so a true legend setting becomes 1.
        chartGraphicElements.setIsLegend(fusionChartComponent.getIsLegend() ? 1 : 0);
        chartGraphicElements.setColorList(fusionChartComponent.getColorList());
        chartGraphicElements.setLabelMaxLength(fusionChartComponent.getLabelMaxLength());
        chartGraphicElements.setLabelDisplay(fusionChartComponent.getLabelDisplay());
        chartGraphicElements.setSubtitle(fusionChartComponent.getSubtitle());
        chartGraphicElements.setShowValues(fusionChartComponent.getShowValues() ? 1 : 0);
        chartGraphicElements.setSlantLabels(fusionChartComponent.getSlantLabels() ? 1 : 0);
        chartGraphicElements.setAnimation(fusionChartComponent.getAnimation() ? 1 : 0);
        chartGraphicElements.setAttributesMap(fusionChartComponent.getAttributesMap());
        chartGraphicElements.setDivLineColor(fusionChartComponent.getDivLineColor());
        chartGraphicElements.setYaxisMaxValue(fusionChartComponent.getYaxisMaxValue());
        chartGraphicElements.setYaxisMinValue(fusionChartComponent.getYaxisMinValue());
        chartGraphicElements.setLegendPosition(fusionChartComponent.getLegendPosition());

        ChartDescriptor chartDescriptor = null;

        // Maps get a MapDescriptor and everything else gets a plain ChartDescriptor. All the
        // setters below run on either one.
        if (isMap) {
            chartDescriptor = new MapDescriptor();
        } else {
            chartDescriptor = new ChartDescriptor();
        }
        chartDescriptor.setId(fusionChartComponent.getId());
        chartDescriptor.setType(fusionChartComponent.getType());
        chartDescriptor.setDatasource(fusionChartComponent.getDatasource());
        chartDescriptor.setChartGraphicsElements(chartGraphicElements);
        chartDescriptor.setSeriesType(fusionChartComponent.getSeriesType());
        chartDescriptor.setHasCustomTooltip(fusionChartComponent.getHasCustomTooltip());
        chartDescriptor.setFcversion(fusionChartComponent.getFcversion());
        // The style maps are merged into the descriptor's own maps with putAll, and a null map on
        // the component is skipped.
        if (fusionChartComponent.getStylesMap() != null) {
            chartDescriptor.getStylesMap().putAll(fusionChartComponent.getStylesMap());
        }
        if (fusionChartComponent.getStylesAppliedToMap() != null) {
            chartDescriptor.getStylesAppliedToMap().putAll(fusionChartComponent.getStylesAppliedToMap());
        }
        return chartDescriptor;
    }

    /**
     * This is the attributes-map key that calculateNoDataMessage looks up for a custom empty-data
     * message.
     */
    final String NO_DATA = "NO_DATA_MESSAGE";

}
