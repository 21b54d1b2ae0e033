/*
 * Renders a Combobox as an inline script that fills comboJS.listValues[id] with the escaped labels
 * of enabled options, followed by a container div holding a text input, a dropdown arrow image and
 * a hidden list div. On the next request decode reads the typed text back from the input's
 * suffixed request parameter. encodeEnd and decode must build that parameter name the same way.
 */
package com.pa.fw.client.components.combo;

import java.io.IOException;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

public class ComboboxRenderer extends Renderer {

    /**
     * Joins the component id to the "input" and "list" suffixes; encodeEnd writes the input name
     * with it and decode looks it up with it, so both sides change together.
     */
    private static String JS_INDEX_DELIMITER = ".";

    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        super.encodeBegin(context, component);

    }

    /**
     * The index i counts only enabled options: with A, B (disabled), C the script assigns A to 0
     * and C to 1, leaving no gap.
     */
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        super.encodeEnd(context, component);
        ResponseWriter writer = context.getResponseWriter();
        Combobox outputComponent = (Combobox) component;
        String js = "comboJS.listValues";

        writer.startElement("script", outputComponent);
        writer.writeAttribute("type", "text/javascript", null);

        // Creating a new array first drops any labels a previous render left under the same id.
        writer.write( js + "['" + outputComponent.getId() +  "'] = new Array();" );
        int i = 0;
        for (ComboElement obj: outputComponent.getOptionsList()) {
                if( !obj.isDisabled() ){
                    String label = "";
                    // Labels sit inside single quotes in a script element, so they are escaped; a
                    // null label comes back null and concatenation writes the text null.
                    label = escapeJs(obj.getLabel());
                    writer.write(js+"['" + outputComponent.getId() +  "'][" + (i++) + "]='" + label + "';" );
                }
        }
        writer.endElement("script");



        writer.startElement("div", outputComponent);
        writer.writeAttribute("class", "combo_container", null);

            writer.startElement("input", outputComponent);
            writer.writeAttribute("type", "text", null);
            // The id uses getId() but the name uses getClientId(context); the browser submits
            // under the name, which is what decode reads.
            writer.writeAttribute("id", outputComponent.getId() + JS_INDEX_DELIMITER + "input", null);
            writer.writeAttribute("name", outputComponent.getClientId(context) + JS_INDEX_DELIMITER + "input", null);
            writer.writeAttribute("onKeyUp", "comboJS.onTextType(event)", null);
            writer.writeAttribute("class", "combo_input", null);
            writer.writeAttribute("value", outputComponent.getValue(), null);
            writer.endElement("input");

            writer.startElement("img", outputComponent);
            // Passes the plain id, the same key the script used for listValues.
            writer.writeAttribute("onClick", "comboJS.showFullList('"+outputComponent.getId()+"');", null);
            writer.writeAttribute("src", "images/common/arrow.jpg", null);
            writer.writeAttribute("class", "combo_arrow_dropdown", null);
            writer.endElement("img");

            writer.startElement("div", outputComponent);
            writer.writeAttribute("class", "combo_list", null);
            writer.writeAttribute("style", "display: none;", null);
            writer.writeAttribute("id", outputComponent.getId() + JS_INDEX_DELIMITER +"list", null);
            writer.endElement("div");

        writer.endElement("div");

        writer.flush();

    }

    /**
     * A missing parameter leaves the submitted value unset, while an empty string is still passed
     * on as the submitted value.
     */
    public void decode(FacesContext context, UIComponent component) {
        super.decode(context, component);
        String value = context.getExternalContext().getRequestParameterMap()
                .get(component.getClientId(context) + JS_INDEX_DELIMITER + "input");
        if (value == null) {
            return;
        }
        ((EditableValueHolder) component).setSubmittedValue(value);
    }

    // Escapes a value for use inside a single-quoted JavaScript string within a script element
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; "a'b" becomes "a\'b", and "<" becomes \x3C so a label cannot end the
        // script element.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

}
