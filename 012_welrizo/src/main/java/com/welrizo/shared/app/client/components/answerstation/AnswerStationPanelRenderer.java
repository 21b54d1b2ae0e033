package com.welrizo.shared.app.client.components.answerstation;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.shared.app.client.util.WssCustomComponentUtil;
import com.welrizo.shared.app.userassistance.config.AnswerStationSessionConfig;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

import org.ajax4jsf.component.html.HtmlLoadScript;

/**
 * The renderer will render AnswerStationPanel
 * (<code>welrizo.userassistance.AnswerStationPanel</code>).
 * It shows 3 sections (Related Info, Walkthru, Support Search).
 */
public class AnswerStationPanelRenderer extends Renderer {

    private static final String AS_HTML_ID = "idAnswerStationPanel";

    // maximum number of links that will be shown in Related Links section
    public static final int MAX_NUM_LINKS_RELINFO = 5;

    // maximum number of links that will be shown in Walkthru section
    public static final int MAX_NUM_LINKS_WALKTHRU = 5;

    /*
     * (non-Javadoc)
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    @Override
    public boolean getRendersChildren() {
        // With false, JSF encodes any children itself after encodeBegin. The wrapper div is
        // already closed by then, so those children end up outside the panel markup.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException {
        // call to base
        super.encodeBegin(context, component);

        // super.encodeBegin runs first, and nothing is written when the component is not rendered.
        if (!component.isRendered()) {
            return;
        }

        ResponseWriter writer = context.getResponseWriter();
        AnswerStationPanel asp = (AnswerStationPanel) component;

        // add the .js and .css files from assets folder in HEAD tag
        WssCustomComponentUtil.addAssetsToHeadIfNeeded(AnswerStationPanel.ATTR_ASSETS_ADDED,
                AnswerStationPanel.ASSETS_RESOURCE_PATH,
                AnswerStationPanel.ASSETS_FILE_NAME,
                AnswerStationPanel.ASSETS_FILE_NAME);

        // render the needed .js libraries for the walk-thru functionality
        renderWalkthruLibDependencies(context, writer, component);

        // The script libraries are already written above this point, so they come before the init
        // variables and the panel markup.
        writer.write("\n<!-- AnswerStationPanel - BEGIN -->\n");

        // render variables that will be used in the library
        writer.write("\n<!-- AnswerStationPanel [init vars] - BEGIN -->\n");
        writer.startElement("script", asp);
        writer.writeAttribute("type", "text/javascript", null);
        // These values sit inside single-quoted JavaScript literals, so they go through escapeJs.
        // A null value becomes the text null inside the quotes.
        writer.write("asp_SEARCH_URL = '" + escapeJs(asp.getSearchUrl()) + "'; ");
        writer.write("asp_SEARCH_FILTER = '" + escapeJs(asp.getSearchFilter()) + "'; ");
        writer.write("asp_SEARCH_PLACEHOLDER = '" + escapeJs(Localizer.getMessage("answerstation_searchbox_value_placeholder")) + "';");
        writer.endElement("script");
        writer.write("\n<!-- AnswerStationPanel [init vars] - END -->\n");

        // main wrapper div
        writer.startElement("div", asp);
        // The ids are fixed strings and are not derived from the component's client id, so every
        // panel on a page writes the same ids.
        writer.writeAttribute("id", AS_HTML_ID, null);
        writer.writeAttribute("class", "answerstation_wrapper", null);
        // hide it by default
        writer.writeAttribute("style", "display:none;", null);

        // render title bar 
        writer.write("\n<!-- AnswerStationPanel [title bar] - BEGIN -->\n");
        writer.startElement("div", asp);
        writer.writeAttribute("class", "tablehead", null);
        writer.startElement("div", asp);
        writer.writeAttribute("class", "tablehead_left", null);
        writer.startElement("div", asp);
        writer.writeAttribute("class", "tablehead_right", null);
        writer.startElement("div", asp);
        writer.writeAttribute("class", "tablehead_title", null);
        writer.writeText(Localizer.getMessage("answerstation_header_title"), asp, null);
        writer.endElement("div"); // eof "tablehead_title" div
        writer.endElement("div"); // eof "tablehead_right" div
        writer.endElement("div"); // eof "tablehead_left" div
        writer.endElement("div"); // eof "tablehead" div
        writer.write("\n<!-- AnswerStationPanel [title bar] - END -->\n");
        
        // render content  
        writer.write("\n<!-- AnswerStationPanel [content] - BEGIN -->\n");
        // retrieve the flags from the user session bean (if they have to be rendered or not)
        AnswerStationSessionConfig sessionConfigBean =
                (AnswerStationSessionConfig) FacesUtils.getManagedBean(AnswerStationSessionConfig.getBeanName());

        // Related Info and Walkthru each depend on a session flag. The search section below is
        // always written.
        if (sessionConfigBean.isRelatedSectionRendered()) {
            // render the section "Related Info"
            writeRelatedLinksSection(writer, asp, context);
        }
        if (sessionConfigBean.isWalkthruSectionRendered()) {
            // render the section "Walk-thru"
            writeWalkthruSection(writer, asp, context);
        }

        // render the search support section
        writeSupportSearchSection(writer, asp, context);
        
        writer.write("\n<!-- AnswerStationPanel [content] - END -->\n");

        // close main div
        writer.endElement("div");

        // The wrapper div is already closed, so the whole panel is written out by the end of
        // encodeBegin.
        writer.flush();
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        // A null value is returned as null and is not turned into an empty string.
        if (value == null) {
            return null;
        }
        // Backslashes are replaced first. Otherwise the backslash added before a quote would
        // itself be doubled: a'b would become a\\'b and end the literal early instead of becoming
        // a\'b. Replacing "</" with "<\/" keeps a value containing "</script>" from closing the
        // script element.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
                .replace("</", "<\\/");
    }

    /**
     * Renders the "Related Info" section.
     * It has a predefined number of links that can be filled with data.
     */
    private void writeRelatedLinksSection(ResponseWriter writer, AnswerStationPanel asp, FacesContext context) throws IOException {
        final String id = "idAnswerStationPanel_RelInfo";
        final String idPrefix = id + "_";

        writer.write("\n<!-- AnswerStationPanel :: Related Info - BEGIN -->\n");
        writer.startElement("div", asp);
        writer.writeAttribute("id", id, null);
        // subheader with title
        writer.startElement("div", asp);
        writer.writeAttribute("class", "answerstation_subheader_title", null);
        writer.writeText(Localizer.getMessage("answerstation_subheader_title_relinfo"), asp, null);
        writer.endElement("div"); // eof title div
        // content
        writer.startElement("div", asp);
        writer.writeAttribute("id", idPrefix + "content", null);
        writer.writeAttribute("class", "answerstation_content", null);
        // Writes MAX_NUM_LINKS_RELINFO hidden slots whose ids follow one pattern. For example, i =
        // 2 gives idAnswerStationPanel_RelInfo_2_link, _2_icon, _2_text and _2_extlink. Changing
        // the prefix or the suffixes changes every id in this section.
        for (int i = 0; i < MAX_NUM_LINKS_RELINFO; ++i) {
            String currIdPrefix = idPrefix + i + "_";

            // main link, horizontal layout
            writer.startElement("a", asp);
            writer.writeAttribute("id", currIdPrefix + "link", null);
            writer.writeAttribute("class", "answerstation_item_link", null);
            writer.writeAttribute("style", "display:none;", null);
            writer.writeAttribute("title", " ", null);
            writer.writeAttribute("href", "#", null);
            // Returning false stops the "#" href from navigating or jumping the page.
            writer.writeAttribute("onclick", "return false;", null);
            // link image
            writer.startElement("img", asp);
            writer.writeAttribute("id", currIdPrefix + "icon", null);
            writer.writeAttribute("src", AnswerStationPanelRenderer.getAssetsUri() + "images/spacer.gif", null);
            writer.writeAttribute("class", "answerstation_item_icon", null);
            writer.writeAttribute("title", "", null);
            writer.endElement("img"); // eof IMG element
            // link text
            writer.startElement("span", asp);
            writer.writeAttribute("id", currIdPrefix + "text", null);
            writer.writeText(" ", asp, null);
            writer.endElement("span"); // eof SPAN element
            // link external image annotation
            writer.startElement("img", asp);
            writer.writeAttribute("id", currIdPrefix + "extlink", null);
            // Only Related Info slots get this external-link image. Walkthru slots have no
            // _extlink element.
            writer.writeAttribute("src", AnswerStationPanelRenderer.getAssetsUri() + "images/extlink_annot.png", null);
            writer.writeAttribute("class", "answerstation_item_extlink", null);
            writer.writeAttribute("style", "display:none;", null);
            writer.writeAttribute("title", Localizer.getMessage("answerstation_icon_tooltip_extlink_annot"), null);
            writer.endElement("img"); // eof IMG element
            // eof main link
            writer.endElement("a");
        }
        writer.endElement("div"); // eof content div
        writer.endElement("div"); // eof section div
        writer.write("\n<!-- AnswerStationPanel :: Related Info - END -->\n");
    }

    /**
     * Renders the section "Walk-thru".
     * It has a predefined number of links that can be filled with data.
     */
    private void writeWalkthruSection(ResponseWriter writer, AnswerStationPanel asp, FacesContext context)
            throws IOException {
        final String id = "idAnswerStationPanel_Walkthru";
        final String idPrefix = id + "_";

        writer.write("\n<!-- AnswerStationPanel :: Walkthru - BEGIN -->\n");
        writer.startElement("div", asp);
        writer.writeAttribute("id", id, null);
        // subheader with title
        writer.startElement("div", asp);
        writer.writeAttribute("class", "answerstation_subheader_title", null);
        writer.writeText(Localizer.getMessage("answerstation_subheader_title_walkthru"), asp, null);
        writer.endElement("div"); // eof title div

        // content
        writer.startElement("div", asp);
        writer.writeAttribute("id", idPrefix + "content", null);
        writer.writeAttribute("class", "answerstation_content", null);
        // Uses the same id pattern as Related Info, with the Walkthru prefix. For example,
        // idAnswerStationPanel_Walkthru_0_text.
        for (int i = 0; i < MAX_NUM_LINKS_WALKTHRU; ++i) {
            String currIdPrefix = idPrefix + i + "_";

            // main link, horizontal layout
            writer.startElement("a", asp);
            writer.writeAttribute("id", currIdPrefix + "link", null);
            writer.writeAttribute("class", "answerstation_item_link", null);
            writer.writeAttribute("style", "display:none;", null);
            writer.writeAttribute("title", " ", null);
            writer.writeAttribute("href", "#", null);
            writer.writeAttribute("onclick", "return false;", null);
            // link image
            writer.startElement("img", asp);
            writer.writeAttribute("id", currIdPrefix + "icon", null);
            writer.writeAttribute("src", AnswerStationPanelRenderer.getAssetsUri() + "images/spacer.gif", null);
            writer.writeAttribute("class", "answerstation_item_icon", null);
            writer.writeAttribute("title", "", null);
            writer.endElement("img"); // eof IMG element
            // link text
            writer.startElement("span", asp);
            writer.writeAttribute("id", currIdPrefix + "text", null);
            writer.writeText(" ", asp, null);
            writer.endElement("span"); // eof SPAN element
            // eof main link
            writer.endElement("a");
        }
        writer.endElement("div"); // eof content div
        writer.endElement("div"); // eof section div
        writer.write("\n<!-- AnswerStationPanel :: Walkthru - END -->\n");
    }

    /**
     * Renders the "Support Section"
     */
    private void writeSupportSearchSection(ResponseWriter writer, AnswerStationPanel asp, FacesContext context)
            throws IOException {
        final String id = "idAnswerStationPanel_Search";
        final String idPrefix = id + "_";
        // The same message key is written to asp_SEARCH_PLACEHOLDER in encodeBegin, so the box's
        // initial value and the script variable share one text.
        final String PLACEHOLDER_TEXT =
                Localizer.getMessage("answerstation_searchbox_value_placeholder");

        writer.write("\n<!-- AnswerStationPanel :: Search - BEGIN -->\n");
        writer.startElement("div", asp);
        writer.writeAttribute("id", id, null);
        writer.writeAttribute("class", "answerstation_search_container", null);
        // text box
        writer.startElement("input", asp);
        writer.writeAttribute("id", idPrefix + "terms", null);
        writer.writeAttribute("type", "text", null);
        writer.writeAttribute("size", "18", null);
        // Typed search terms are limited to 75 characters.
        writer.writeAttribute("maxlength", "75", null);
        writer.writeAttribute("class", "answerstation_search_textbox_placeholder", null);
        writer.writeAttribute("value", PLACEHOLDER_TEXT, null);
        writer.writeAttribute("onfocus", "asp_updateSearchFocus(this, true);", null);
        writer.writeAttribute("onblur", "asp_updateSearchFocus(this, false);", null);
        // The id built here, idAnswerStationPanel_Search_button, must match the button id written
        // below, or the Enter key handler gets no element.
        writer.writeAttribute("onkeyup", "asp_updateSearchButtonDisabled(this); " +
                "return WBSN.Event.handleEnterKey(" +
                "document.getElementById('" + idPrefix + "button'), event);", null);
        writer.endElement("input"); // eof INPUT element
        // button
        writer.startElement("input", asp);
        writer.writeAttribute("id", idPrefix + "button", null);
        writer.writeAttribute("type", "button", null);
        writer.writeAttribute("class", "answerstation_search_button", null);
        writer.writeAttribute("value", Localizer.getMessage("answerstation_searchbox_button_label"), null);
        writer.writeAttribute("title", PLACEHOLDER_TEXT, null);        
        writer.writeAttribute("onclick", "asp_openSupportPortal(); return false;", null);
        // The button starts disabled. Only asp_updateSearchButtonDisabled, called on each key
        // release in the text box, can change that state.
        writer.writeAttribute("disabled", "true", null);        
        writer.endElement("input"); // eof INPUT element
        writer.endElement("div"); // eof search div
        writer.write("\n<!-- AnswerStationPanel :: Search - END -->\n");
    }

    /**
     * Renders the dependencies for the walk-thru functionality
     */
    private void renderWalkthruLibDependencies(FacesContext context, ResponseWriter writer, UIComponent component)
            throws IOException {
        // create component for loading script
        HtmlLoadScript ls1 = (HtmlLoadScript) WssCustomComponentUtil.createChildComponent(context, component, "org.ajax4jsf.LoadScript", null);
        // prototype.js is encoded before scriptaculous.js, because script.aculo.us is built on
        // Prototype.
        ls1.setSrc("resource://prototype.js");
        ls1.encodeAll(context);

        HtmlLoadScript ls2 = (HtmlLoadScript) WssCustomComponentUtil.createChildComponent(context, component, "org.ajax4jsf.LoadScript", null);
        ls2.setSrc("resource://scriptaculous.js");
        ls2.encodeAll(context);

        // HelpBalloon.js is written as a plain script tag after both LoadScript components, under
        // the base web-app resources location.
        writer.write("<script type=\"text/javascript\" src=\"" +
                (WssCustomComponentUtil.getBaseWebAppResourcesLocation()) + "lib/HelpBalloon/HelpBalloon.js\"></script>");
    }

    /**
     * The assets URI is the assets base URI for the assets folder
     * @return the assets URI
     */
    public static String getAssetsUri() {
        // The image src values in both link sections are built on this URI.
        return WssCustomComponentUtil.getAssetsBaseUri(AnswerStationPanel.ASSETS_RESOURCE_PATH);
    }
}
