package com.welrizo.shared.app.client.components.contentcontainer;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * @see ContentContainer
 */
public class ContentContainerRenderer extends Renderer {
    /**
     * The send to browser the Html necessary to render a ContentContainer.
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException {
        super.encodeBegin(context, component);

        if (!component.isRendered()) {
            return;
        }

        ResponseWriter writer = context.getResponseWriter();
        ContentContainer navCon = (ContentContainer) component;

        // Emit style class for this Renderer, and apply any custom style classes
        // as well.
        String styleClass = "main_groupbox_container";
        if((navCon.getStyleClass() != null) && (navCon.getStyleClass().length() > 0)) { 
        	String[] arr = navCon.getStyleClass().split(",");
        	for(String style : arr){
        		styleClass += " " + style;
        	}
        }
        
        writer.startElement("div", navCon);
        writer.writeAttribute("class", styleClass, null);

        // Start Content Title Area.
        writer.startElement("div", navCon);
        writer.writeAttribute("class", "main_groupbox_tablehead", null);
        writer.startElement("div", navCon);
        writer.writeAttribute("class", "tablehead_left", null);
        writer.startElement("div", navCon);
        writer.writeAttribute("class", "tablehead_right", null);

        // Emit "<?> Icon" if helpText is Provided.
        // Helptext uses the global 'fixedtooltip' JavaScript function.
        String helpText = navCon.getHelpText();
        if ((helpText != null) && !helpText.trim().equals("")) {
            writer.startElement("div", navCon);
            writer.writeAttribute("class", "information", null);

            String mouseOver = "fixedtooltip(\"" + helpText.replace("\\", "\\\\")
                    .replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
                    + "\", this, event, '200px')";
            writer.writeAttribute("onMouseOver", mouseOver, null);
            writer.writeAttribute("onMouseOut", "delayhidetip()", null);

            writer.endElement("div"); // end 'information' icon area...
        }

        writer.startElement("div", navCon);
        writer.writeAttribute("id", navCon.getId(), null);
        writer.writeAttribute("class", "main_groupbox_title", null);
        String titleText = navCon.getContainerTitle();
        if (titleText == null) {
            titleText = "(Title Missing)"; // TODO fix up this message.
        }
        writer.writeText(titleText, null);
        writer.endElement("div"); // End Title (outputText) DIV.

        writer.endElement("div");
        writer.endElement("div");
        writer.endElement("div");

        // Start Container's Content Area.
        writer.startElement("div", navCon);
        writer.writeAttribute("class", "content_container", null);

        // At this point the children components of the ContentContainer are
        // rendered that were placed between the tags in the view definition.
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component)
            throws IOException {
        super.encodeEnd(context, component);

        if (!component.isRendered()) {
            return;
        }

        ResponseWriter writer = context.getResponseWriter();

        // End the Content Container Content Area DIV here...
        writer.endElement("div");

        // Now close the overall Content Container DIV here...
        writer.endElement("div");

        // Add Assets
        WssCustomComponentUtil.addAssetsToHeadIfNeeded(ContentContainer.ATTR_ASSETS_ADDED,
                ContentContainer.ASSETS_RESOURCE_PATH, ContentContainer.ASSETS_FILE_NAME, ContentContainer.ASSETS_FILE_NAME);

        // Closing.
        writer.flush();
    }

    /**
     * Returns whether or not children components should be rendered.
     * As implemented, always true. Sub components must be coded so that they
     * are rendered properly.
     */
    @Override
    public boolean getRendersChildren() {
        return true;
    }

}
