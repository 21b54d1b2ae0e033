package com.pa.fw.client.components.tootip;

import com.pa.util.values.StringUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Static helpers that write tooltip markup and Tooltips script calls. The Tooltips and Tooltip
 * script objects must be defined before these scripts run.
 */
public class TooltipUtils {

    private TooltipUtils() {}

    /**
     * Writes tooltip code for the element with the specified id.
     * If the tooltipId is not specified, it is calculated from the parentElementId.
     * 
     * Example of the code to hook tooltip to the document.change() method:
     *     writeToolTip1("document_change", "change", "<B> Document: </B> change method of JavaScript document object", component, writer, context);
     * 
     * @param tooltipId tooltip element id
     * @param parentElementId parent element id, to which the tooltip belongs
     * @param tooltipText tooltip text
     * @param component script tag parent component
     * @param writer writer
     * @param context current faces context
     */
    public static void writeToolTip1(String tooltipId, String parentElementId, String tooltipText, UIComponent component, ResponseWriter writer,
            FacesContext context) throws IOException {
        // Empty text writes nothing at all, not even the script.
        if (StringUtils.isEmpty(tooltipText)) return;

        // Example: parent "change" gives tooltip id "ttchange".
        if (StringUtils.isEmpty(tooltipId)) tooltipId = calculateTooltipIdForElement(parentElementId);

        // write the tooltip html source code
        writer.startElement("div", component);
        writer.writeAttribute("id", tooltipId, null);
        writer.writeAttribute("class", "tooltip", null);

        // write the element that hold the content of the tooltip
        writer.startElement("div", component);
        writer.writeAttribute("class", "tooltipContent", null);
        // Written raw, not escaped, so the text may carry markup such as <B>.
        writer.write(tooltipText);
        writer.endElement("div");

        writer.endElement("div");

        // the script to activate the tooltip
        StringBuilder tooltipScript = new StringBuilder("Tooltips.attachTooltip(new Tooltip(\"");
        // The trailing false,0,0 are passed as they stand. For parent "change" with no tooltipId,
        // the script is Tooltips.attachTooltip(new Tooltip("change","ttchange",false,0,0));.
        tooltipScript.append(parentElementId).append("\",\"").append(tooltipId).append("\",false,0,0));");

        writer.startElement("script", component);
        writer.writeAttribute("language", "JavaScript", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.write(tooltipScript.toString());
        writer.endElement("script");
    }

    
    /**
     * For the specified element id the tooltip id will be calculated.
     * @param parentElementId parent element id
     * @return calculated tooltip element's id.
     */
    public static String calculateTooltipIdForElement(String parentElementId) {
        return "tt" + parentElementId;
    }
    
    /**
     * The id is placed inside single quotes, so it must not contain one.
     */
    public static String getMouseOverJavaScript(String parentElementId) {
        return "Tooltips.mouseOverElement('" + parentElementId + "')";
    }
    
    public static String getMouseOutJavaScript(String parentElementId) {
        return "Tooltips.mouseOutElement('" + parentElementId + "')";
    }

    public static void writeToolTip(String parentComponentId, String tooltipText, UIComponent component, ResponseWriter writer, FacesContext context) throws
            IOException {
        // A null flag means the events are attached.
        writeToolTip(parentComponentId, tooltipText, null, component , writer, context);
    }

    /**
     * Writes tooltip code for the element with the specified id.
     * 
     * Example of the code to hook tooltip to the document.change() method:
     *     writeToolTip("change", "<B> Document: </B> change method of JavaScript document object", component, writer, context);
     * 
     * @param parentComponentId tooltip's parent component id, to which the tooltip belongs
     * @param tooltipText tooltip text
     * @param isAttachEvents whether the mouse events are attached; only Boolean.FALSE disables them
     * @param component script tag parent component
     * @param writer writer
     * @param context current faces context
     */
    public static void writeToolTip(String parentComponentId, String tooltipText, Boolean isAttachEvents, UIComponent component, ResponseWriter writer, FacesContext context) throws
            IOException {
        if (StringUtils.isEmpty(tooltipText)) return;

        // write the tooltip html source code
        String tooltipSourceId = parentComponentId + "ContSrc";
        // Example: parent "change" gives source id "changeContSrc", and the script below passes
        // that id.
        writer.startElement("div", component);
        writer.writeAttribute("id", tooltipSourceId, null);
        writer.writeAttribute("class", "tooltipContentSource", null);
        
        // Written raw, as in writeToolTip1, so markup is kept.
        writer.write(tooltipText);
        
        // close the source element
        writer.endElement("div");

        String attachEvents = "true";
        // Anything but Boolean.FALSE, null included, attaches events. Parent "change" yields
        // Tooltips.attachTooltip(new Tooltip("change","changeContSrc",true));.
        if (Boolean.FALSE.equals(isAttachEvents)) attachEvents = "false";
        // the script to activate the tooltip
        StringBuilder tooltipScript = new StringBuilder("Tooltips.attachTooltip(new Tooltip(\"");
        tooltipScript.append(parentComponentId).append("\",\"").append(tooltipSourceId).append("\",");
        tooltipScript.append(attachEvents).append("));");

        writer.startElement("script", component);
        writer.writeAttribute("language", "JavaScript", null);
        writer.writeAttribute("type", "text/javascript", null);
        writer.write(tooltipScript.toString());
        writer.endElement("script");
    }
}
