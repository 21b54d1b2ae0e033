/*
 * Renders an alert popup as hidden HTML that page scripts can show later. encodeBegin opens an
 * outer div styled display:none, and any children render between encodeBegin and encodeEnd, so
 * they land inside that div. encodeEnd writes the title bar, a fixed icon, the display text with
 * an optional "additionalContent" facet, and a "buttons" facet, then closes the outer div. It also
 * registers a stylesheet and script in the page head, emits an inline script call, and writes a
 * hidden input that links the popup name to its client id. The five properties survive requests
 * through saveState and restoreState.
 */
package com.pa.fw.client.components.alertpopup;

import com.pa.fw.client.FacesHTMLUtils;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

public class AlertPopup extends HtmlPanelGroup {

    public static final String COMPONENT_TYPE = "pa.Alertpopup";
    public static final String COMPONENT_FAMILY = "javax.faces.Panel";
    /**
     * Kept as the renderer type so the standard group renderer still serves the super.encodeBegin
     * call.
     */
    private static final String DEFAULT_RENDERER_TYPE = "javax.faces.Group";

    private String name;
    private String displayText;
    private String displayTitle;
    private IconStyleType iconStyle;
    private ButtonStyleType buttonStyle;

    public AlertPopup() {
        setRendererType(DEFAULT_RENDERER_TYPE);
    }

    @Override public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override public boolean getRendersChildren() {
        return false;
    }

    @Override public void encodeBegin(FacesContext facesContext) throws IOException {
        // The super call comes before the rendered check, so the inherited begin step runs even
        // when the popup itself writes nothing.
        super.encodeBegin(facesContext);
        if (!isRendered())
            return;

        ResponseWriter writer = facesContext.getResponseWriter();

        String clientId = getClientId(facesContext);
        // This start tag stays open until the last endElement in encodeEnd; every id below is
        // derived from the same clientId, such as "form:popup:alertDiv" for client id
        // "form:popup".
        writer.startElement("div", this);
        writer.writeAttribute("id", clientId + ":alertDiv", null);
        writer.writeAttribute("name", clientId + ":alertDiv", null);
        writer.writeAttribute("class", "alertDiv", null);
        writer.writeAttribute("style", "display:none", null);

        writer.flush();

    }

    @Override public void encodeChildren(FacesContext facesContext) throws IOException {
        if (!isRendered())
            return;

        super.encodeChildren(facesContext);

    }

    /**
     * Closes the outer div from encodeBegin, so both methods must run in order for each rendering;
     * skipping this leaves the div unclosed.
     */
    @Override public void encodeEnd(FacesContext facesContext) throws IOException {
        if (!isRendered())
            return;

        ResponseWriter writer = facesContext.getResponseWriter();
        String clientId = getClientId(facesContext);

        writer.startElement("div", this);
        writer.writeAttribute("id", clientId + ":alertDivTitle", null);
        writer.writeAttribute("name", clientId + ":alertDivTitle", null);
        writer.startElement("h1", this);
        writer.writeAttribute("class", "alertDivTitleText", null);
        writer.startElement("img", this);
        writer.writeAttribute("src", "/dlp/pages/images/common/components/alertPopup/eye.gif", null);
        writer.writeAttribute("class", "titleImage", null);
        writer.startElement("span", this);
        writer.writeAttribute("id", clientId + ":titleText", null);
        // A null title from getDisplayTitle is handed to writeText as is, with no default applied.
        writer.writeText(getDisplayTitle(), null);
        writer.endElement("span");
        writer.endElement("h1");
        writer.endElement("div");

        writer.startElement("div", this);
        writer.writeAttribute("id", clientId + ":alertDivLeft", null);
        writer.writeAttribute("name", clientId + ":alertDivLeft", null);
        writer.writeAttribute("class", "alertDivLeft", null);
        writer.startElement("img", this);
        writer.writeAttribute("id", clientId + ":alertImg", null);
        writer.writeAttribute("src", "/dlp/pages/images/common/components/alertPopup/info_big.gif", null);
        writer.writeAttribute("class", "alertImage", null);
        writer.endElement("img");
        writer.endElement("div");


        writer.startElement("div", this);
        writer.writeAttribute("id", clientId + ":alertDivRight", null);
        writer.writeAttribute("name", clientId + ":alertDivRight", null);
        writer.writeAttribute("class", "alertDivRight", null);
        writer.startElement("p", this);
        writer.writeAttribute("id", clientId + ":displayText", null);
        writer.writeAttribute("class", "alertDivText", null);
        writer.writeText(getDisplayText(), null);

        // Facets are encoded by hand in the begin, children, end order, because only the facet
        // content, not the facet as a child, belongs inside this paragraph.
        UIComponent additionalContentFacet = getFacet("additionalContent");
        if (additionalContentFacet != null) {
            additionalContentFacet.encodeBegin(facesContext);
            additionalContentFacet.encodeChildren(facesContext);
            additionalContentFacet.encodeEnd(facesContext);
        }

        writer.endElement("p");
        writer.endElement("div");

        writer.startElement("div", this);
        writer.writeAttribute("id", clientId + ":alertDivButtons", null);
        writer.writeAttribute("name", clientId + ":alertDivButtons", null);
        writer.writeAttribute("class", "alertDivButtons", null);

        // Same manual encoding as the content facet; with no "buttons" facet the buttons div is
        // written empty.
        UIComponent buttonsFacet = getFacet("buttons");
        if (buttonsFacet != null) {
            buttonsFacet.encodeBegin(facesContext);
            buttonsFacet.encodeChildren(facesContext);
            buttonsFacet.encodeEnd(facesContext);
        }
        writer.endElement("div");

        writer.endElement("div");


        // The second argument is true for both head references, which keeps the calls the same for
        // every popup on the page.
        FacesHTMLUtils.addStyleSheetRefToHead("css/alertPopup.css", true);
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/alertPopup.js", true);
        // Written raw and after the markup is closed, so both div ids named in the call already
        // exist when the script runs.
        writer.write("<script>createDomDiv('" +
                clientId + ":alertDiv','" +
                clientId + ":alertDivTitle');</script>");
        writer.startElement("input", this);
        writer.writeAttribute("type", "hidden", null);
        // The id is built from getName, so a name "confirm" gives the id "confirm_popupAlert" with
        // the client id as its value.
        writer.writeAttribute("id", getName() + "_popupAlert", null);
        writer.writeAttribute("value", clientId, null);
        writer.endElement("input");
        writer.flush();
    }

    @Override public Object saveState(FacesContext context) {
        // Slot 0 holds the parent's state and slots 1 to 5 the local fields; restoreState reads
        // the same indexes, so any new field needs a new slot in both methods.
        Object[] values = new Object[6];
        values[0] = super.saveState(context);
        values[1] = name;
        values[2] = displayText;
        values[3] = displayTitle;
        values[4] = iconStyle;
        values[5] = buttonStyle;
        return values;
    }

    @Override public void restoreState(FacesContext context, Object state) {
        Object[] values = (Object[])state;
        super.restoreState(context, values[0]);
        name = (String)values[1];
        displayText = (String)values[2];
        displayTitle = (String)values[3];
        iconStyle = (IconStyleType)values[4];
        buttonStyle = (ButtonStyleType)values[5];
    }

    /**
     * A value set directly wins; otherwise the "name" binding is evaluated on each call, and null
     * results when neither exists. Setting null brings the binding back into use.
     */
    public String getName() {
        if (name != null) {
            return name;
        }
        ValueBinding vb = getValueBinding("name");
        return vb != null ? (String)vb.getValue(getFacesContext()) : null;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same lookup order as getName: local value first, then the "displayText" binding, else null.
     */
    public String getDisplayText() {
        if (displayText != null) {
            return displayText;
        }
        ValueBinding vb = getValueBinding("displayText");
        return vb != null ? (String)vb.getValue(getFacesContext()) : null;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayTitle() {
        if (displayTitle != null) {
            return displayTitle;
        }
        ValueBinding vb = getValueBinding("displayTitle");
        return vb != null ? (String)vb.getValue(getFacesContext()) : null;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    } 

    /**
     * Returns only the local field; unlike the string properties, no value binding is consulted.
     */
    public IconStyleType getIconStyle() {

        return iconStyle;
    }

    public void setIconStyle(IconStyleType iconStyle) {

        this.iconStyle = iconStyle;
    }

    public ButtonStyleType getButtonStyle() {
        return buttonStyle;
    }

    public void setButtonStyle(ButtonStyleType buttonStyle) {
        this.buttonStyle = buttonStyle;
    }
}
