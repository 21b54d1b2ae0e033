/*
 * Renders a catalog component as HTML: a framed table with a search bar and toolbar buttons on
 * top, and a scrollable tree below that lists each visible category together with its visible
 * report items. encodeEnd writes all of the markup. It walks the data model's category map and
 * calls drawCategoryItem, which calls drawReportItem for each visible report. Toolbar buttons go
 * through encodeCatalogButton. One renderedProxyButtons set is created for each encodeEnd call and
 * is passed through every helper to createButtonConfigOnClickJavaScript. The category and report
 * ids are passed to the ReportCatalogTree2 script handlers and also form the suffixes of the
 * element ids.
 */
package com.pa.fw.client.components.catalog;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.CatalogDataModel;
import com.pa.fw.client.displayableelements.controls.CatalogItem;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Each startElement call must be matched by an endElement call in reverse order, and a
 * writeAttribute call applies only to the element that is still open. Attributes must therefore be
 * written before the next child element starts.
 */
public class HTMLCatalogRenderer extends HtmlRenderer
{

    /**
     * Returning true tells JSF that this renderer handles child output itself. Because
     * encodeChildren is empty, child components of the catalog produce no markup.
     */
    public boolean getRendersChildren()
    {
        return true;
    }

    /**
     * All markup is written in encodeEnd. This method only delegates to the base renderer and then
     * checks the rendered flag.
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException
    {
        super.encodeBegin(context, component);

        if (!component.isRendered())
        {
            return;
        }
    }

    /**
     * The body is empty on purpose, so JSF delegates child encoding here and nothing is written
     * for the children.
     */
    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException
    {
    }

    /**
     * Writes the whole component in document order: an optional sizing wrapper, the outer table,
     * the top bar, the no-results panel and the category tree. The closing tags come in the
     * reverse order of the opening tags.
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException
    {
        super.encodeBegin(context, component);
        // A component with rendered set to false produces no output at all.
        if (!component.isRendered())
        {
            return;
        }

        ResponseWriter writer = null;
        String clientId = null;

        // This set is local to the call, so nothing carries over between renders. It is shared by
        // every call to createButtonConfigOnClickJavaScript in this render: the toolbar buttons,
        // the category action buttons and the report buttons.
        Set<String> renderedProxyButtons = new HashSet<String>();
        
        // The cast requires the renderer to be bound to an HTMLCatalog; any other component type
        // throws ClassCastException here.
        HTMLCatalog catalogTree = (HTMLCatalog) component;
        writer = context.getResponseWriter();

        clientId = catalogTree.getClientId(context);

        // The data model and the buttons map must both be non-null, because they are iterated
        // further down without a null check.
        CatalogDataModel dataModel = catalogTree.getDataModel();
        Map<String, ButtonConfig> catalogButtonsMap = catalogTree.getCatalogButtonsMap();

        boolean widthOrHeightSpecified = false;
        String width = catalogTree.getWidth();
        String height = catalogTree.getHeight();
        
        // A wrapper div is opened only when at least one dimension is set. The matching close near
        // the end tests the same flag, and the two must stay in step.
        if ( (width != null) || (height != null) )
        {
            widthOrHeightSpecified = true;
        }
        
        writer.write("\n<!-- CatalogTree - Start -->\n");
        // +++ wrapper for the table, carries width and height
        if (widthOrHeightSpecified)
        {
            writer.startElement("div", component);
            // Builds an inline style from whichever values are present. For example, width "300px"
            // with a null height gives "width:300px;", and both set gives
            // "width:300px;height:200px;". The values are inserted exactly as supplied, units
            // included.
            String attr = "";
            if (width != null)
            {
                attr = attr+"width:"+width+";";
            }
            if (height != null)
            {
                attr = attr+"height:"+height+";";
            }
            writer.writeAttribute("style", attr, null);
        }
        // --- wrapper for the table, carries width and height

        // form name stays null when the catalog is not inside a form
        String formName = null;
        // Takes the id of the nearest enclosing form, not its client id. That id is put into the
        // ClearSearch and SubmitSearch script calls below.
        UIForm form = JSF12ComponentsUtil.getParentForm(component);
        if (form != null)
        {
            formName = form.getId();
        }


        // +++ table frame
        writer.startElement("table", component);
        // From here on, the rows of the outer table are written by hand. The first row holds the
        // search bar and buttons, and the second row holds the scrollable data area.
        writer.writeAttribute("class", "rct2Component", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        // ++ search and button bar
        writer.write("\n<!-- Top bar with search and buttons - Start -->\n");
        writer.startElement("tr", component);
        writer.writeAttribute("class", "rct2Cap", null);

        // ++++ search and buttons
        writer.startElement("td", component);

        // +++++ top bar
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2TopBar", null);

        // ++++++ content
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2TopBarContent", null);

        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2Width100Percent", null);

        // +++++++ search bar
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2TBsearch", null);

        // ++++++++ table: search box element
        writer.startElement("table", component);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        // +++++++++ tr: search box element
        writer.startElement("tr", component);

        // ++++++++++ search input
        writer.startElement("td", component);
        writer.writeAttribute("class", "rct2SearchBoxPlace", null);
        // The search field has the fixed name "search", so the submitted parameter is not tied to
        // this component's client id.
        writer.startElement("input", component);
        writer.writeAttribute("type", "text", null);
        writer.writeAttribute("class", "rct2SearchBox", null);
        writer.writeAttribute("name", "search", null);
        writer.endElement("input");
        writer.endElement("td");
        // -- search input

        // ++++++++++ clear search button
        writer.startElement("td", component);
        // This is a fixed id, not derived from clientId, like the ids rct2Scrolable,
        // rct2NoSearchResults and rct2Tree further down.
        writer.writeAttribute("id", "clearSearchBtn", null);
        writer.writeAttribute("class", "rct2ClearSearchBtnOff", null);
        writer.startElement("img", component);
        writer.writeAttribute("src", 
                FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/buttons/cancel.gif"), 
                null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("class", "rct2CursorHand", null);
        // Both the clear button and the "browse the list" link call ClearSearch with the form id.
        // The only difference is the first argument: 'c' here and 'b' on the link.
        writer.writeAttribute("onclick", "ReportCatalogTree2.ClearSearch('c','"+formName+"');", null);
        writer.endElement("img");
        writer.endElement("td");
        // -- clear search button

        // ++++++++++ search button
        writer.startElement("td", component);
        writer.startElement("input", component);
        writer.writeAttribute("type", "image", null);
        writer.writeAttribute("src", 
                FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/buttons/search.gif"), 
                null);
        writer.writeAttribute("name", "send", null);
        writer.writeAttribute("class", "rct2CursorHand", null);
        // The Java escapes produce \" inside a single-quoted script string, so the call becomes
        // setTimeout('ReportCatalogTree2.SubmitSearch(\"formId\")',10). The trailing return false
        // cancels the default form submission of the image input.
        writer.writeAttribute("onclick", "setTimeout('ReportCatalogTree2.SubmitSearch(\\\""+formName+"\\\")',10); return false;", null);
        writer.endElement("input");
        writer.endElement("td");
        // -- search button

        writer.endElement("tr");
        // --------- tr: search box element

        writer.endElement("table");
        // -------- table: search box element

        writer.endElement("div");
        // ------- search bar


        // ++++++ buttons
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2TBbuttons", null);

        // Buttons are emitted in the iteration order of the map that getCatalogButtonsMap returns.
        // Null entries write nothing, because encodeCatalogButton checks for null.
        for (ButtonConfig buttonConfig : catalogButtonsMap.values())
        {
            encodeCatalogButton(buttonConfig, clientId, renderedProxyButtons, component, context, writer);
        }
        // The clearing break follows the button divs so that the enclosing div extends below them.
        // A second break after the toolbar closes does the same for the top bar content.
        writer.write("<br class=\"rct2ClearBoth\" />");
        writer.endElement("div");
        // ------ buttons
        writer.write("<br class=\"rct2ClearBoth\" />");
        writer.endElement("div");

        // ++++++ top bar content
        writer.endElement("div");

        // +++++ top bar
        writer.endElement("div");
        // ++++ search and buttons
        writer.endElement("td");
        writer.endElement("tr");
        writer.write("\n<!-- Top bar with search and buttons - End -->\n");
        // -- search and button bar



        // ++ data area
        writer.write("\n<!-- Main Data Area - Start -->\n");
        // The second table row holds the tree inside three nested divs: a relative-positioning
        // box, a scroll box and a content box. These are closed in reverse order at the end.
        writer.startElement("tr", component);

        // ++++ data area
        writer.startElement("td", component);
        writer.writeAttribute("class", "rct2Main", null);

        // +++++ position relative
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2PosRelative", null);

        // ++++++ scroll spot
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2Scrolable", null);
        writer.writeAttribute("id", "rct2Scrolable", null);

        // +++++++ content spot
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2Content", null);



        // ++++++++ no results warning div
        writer.write("\n<!-- No search results - Start -->\n");
        // The no-results panel is always written but starts with the Off class. The tree below
        // starts with the On class.
        writer.startElement("div", component);
        writer.writeAttribute("id", "rct2NoSearchResults", null);
        writer.writeAttribute("class", "rct2NoSearchResultsOff", null);
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2NoSearchResultsContent", null);
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2NoSearchResultsText", null);
        // Localizer.getMessage receives a key and an English default. Its result goes through
        // write, which does not escape, whereas the labels from the data model go through
        // writeText.
        writer.write(Localizer.getMessage("rct_component_no_item_to_match_query", "No items were found that matched your search query."));
        writer.write("<br />");
        TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "7", "0", null);
        writer.write("<br />");
        writer.write(Localizer.getMessage("rct_component_please_try_a_different_query", "Please try a different search query, or "));
        writer.startElement("a", component);
        writer.writeAttribute("class", "rct2NoSearchResultsLink", null);
        // The link also returns false, so the browser does not follow it after ClearSearch runs.
        writer.writeAttribute("onclick", "ReportCatalogTree2.ClearSearch('b','"+formName+"');return false;", null);
        writer.write(Localizer.getMessage("rct_component_browse_the_list", "browse the list"));
        writer.endElement("a");

        writer.endElement("div");

        writer.endElement("div");
        writer.endElement("div");
        
        writer.write("\n<!-- No search results - End -->\n");
        // -------- no search results

        // ++++++++ tree wrapper div
        writer.write("\n<!-- Tree - Start -->\n");
        writer.startElement("div", component);
        writer.writeAttribute("id", "rct2Tree", null);
        writer.writeAttribute("class", "rct2TreeOn", null);


        // Only categories whose presentation type equals VISIBLE are drawn. Comparing from the
        // constant side means a null presentation type counts as not visible. A skipped category
        // hides all of its reports as well.
        Map<String, CatalogItem> catalogItems = dataModel.getCatalogItemsMap();
        for (CatalogItem category : catalogItems.values())
        {
            if (DisplayableElementPresentationType.VISIBLE.equals(category.getPresentationType()))
            {
                // draw categories with report items
                drawCategoryItem(category, renderedProxyButtons, component, writer, context);
            }
        }

        // tree end
        writer.endElement("div");
        writer.write("\n<!-- Tree - End -->\n");

        // content spot end
        writer.endElement("div");

        // scroll spot end
        writer.endElement("div");

        // position relative end
        writer.endElement("div");

        // ++++ data area
        writer.endElement("td");
        writer.endElement("tr");
        // -- data area
        writer.write("\n<!-- Main Data Area - End -->\n");

        writer.endElement("table");
        // This closes the optional sizing wrapper under the same condition that opened it, so that
        // the markup stays balanced.
        if (widthOrHeightSpecified)
        {
            writer.endElement("div");
        }
        // -- table frame
        writer.write("\n<!-- CatalogTree - End -->\n");

    }

    /**
     * Renders one toolbar button as a div that holds a span with an icon slot and a text slot. A
     * null config writes nothing.
     */
    private void encodeCatalogButton(ButtonConfig buttonConfig, String clientId, Set<String> renderedProxyButtons, UIComponent component, FacesContext context, ResponseWriter writer)
            throws IOException
    {
        if (buttonConfig != null)
        {
            String buttonStyleClass = "mpBtn2";
            // The click script is built before the disabled check, so
            // createButtonConfigOnClickJavaScript is called, and receives renderedProxyButtons,
            // even for disabled buttons whose script is never written.
            String buttonOnClickJavaScript = TabPaneElementsUtils.createButtonConfigOnClickJavaScript(buttonConfig, renderedProxyButtons, false, component, context);
            Boolean buttonIsDisabled = buttonConfig.getIsDisabled();
            String buttonImage = buttonConfig.getButtonImage();
            String buttonDisplayName = buttonConfig.getDisplayKey();
            // A display key that is an EL value reference is evaluated against the current
            // ELContext. Any other key is passed to getDisplayLabelWithDefault, which turns it
            // into the label text.
            if (JSF12ComponentsUtil.isValueReference(buttonDisplayName))
            {
                ValueExpression ve = FacesUtils.getValueExpression(buttonDisplayName, String.class);
                buttonDisplayName = (String) ve.getValue(context.getELContext());
            }
            else
            {
                buttonDisplayName = buttonConfig.getDisplayLabelWithDefault(buttonDisplayName);
            }

            writer.startElement("div", component);
            writer.writeAttribute("class", "rct2TBButton", null);

            writer.startElement("span", component);
            // Every toolbar button span gets this same literal id, whatever the button is.
            writer.writeAttribute("id", "rct2NewFolderButton", null);

            // A disabled button gets the class "mpBtn2 disabled" and no onclick. An enabled button
            // gets the plain "mpBtn2" class and its script. Both attributes have to be written
            // before the inner span starts.
            if (buttonIsDisabled)
            {
                buttonStyleClass = buttonStyleClass + " disabled";
            }
            else
            {
                writer.writeAttribute("onclick", buttonOnClickJavaScript, null);
            }
            writer.writeAttribute("class", buttonStyleClass, null);

            writer.startElement("span", component);
            writer.writeAttribute("class", "mpBtn2_iconPlace", null);

            // The button image is drawn into a 16 by 16 slot through the shared helper. The label
            // below is written with writeText, so it is escaped.
            TabPaneElementsUtils.writeImage(component, writer, buttonImage, "", "16", "16", "0", null);

            writer.endElement("span");

            writer.startElement("span", component);
            writer.writeAttribute("class", "mpBtn2_text", null);

            // button name
            writer.writeText(buttonDisplayName, null);

            writer.endElement("span");

            writer.endElement("span");

            writer.endElement("div");
        }
    }

    /**
     * Writes one category: a title bar with a toggle arrow, a folder icon, the name and action
     * icons, followed by a collapsible container that holds the category's visible reports. The
     * category id is used as the suffix of every element id, for example categoryTitle_sales and
     * categoryReports_sales.
     */
    private void drawCategoryItem(CatalogItem category, Set<String> renderedProxyButtons, UIComponent component, ResponseWriter writer, FacesContext context) throws IOException
    {
        String categoryId = category.getId();
        /*
         * The structure of category item consists of the following elements: - category title bar - category collapsable area
         */
        writer.write("\n<!-- Report Category item - Start -->\n");
        // +++ category wrapper
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2Cat", null);

        writer.write("\n<!-- Category Title bar with show-hide toggle, icon, name and action icons - Start -->\n");
        // tooltip element start
        writer.startElement("div", component);
        // add tooltip only if description is not null
        String description = category.getDescription();
        // The tooltip div gets a title attribute only when the category has a description.
        // Otherwise the div still wraps the title bar, but without a tooltip.
        if (description != null)
        {
            writer.writeAttribute("title", description, null);
        }
        writer.writeAttribute("class", "rct2Width100Percent rct2CursorHand", null);

        // +++ title bar border
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatTitleBorderClosed", null);

        // ++++ title bar master
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatTitleClosed", null);
        writer.writeAttribute("id", "categoryTitle_" + categoryId, null);
        // Clicking anywhere on the title bar passes the category id and 't' to
        // CategoryDisplayManager. Returning false from onselectstart stops text selection on the
        // bar.
        writer.writeAttribute("onclick", "ReportCatalogTree2.CategoryDisplayManager('" + categoryId + "','t');", null);
        writer.writeAttribute("onselectstart", "return false", null);

        // ++++++ title bar name padding
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatTitlePadding", null);

        writer.write("\n<!-- Toggle arrow and folder icon place - Start -->\n");
        // +++++++ toggle arrow and folder icons wrapper
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatHeaderTogglesPlace", null);
        // ++++++++ folder toggle
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatContentToggle", null);
        // +++++++++ folder toggle image
        writer.startElement("img", component);
        // The toggle and folder images start as open.gif and catClosed.gif. Their ids,
        // categoryToggle_ and categoryNode_ followed by the category id, let the client script
        // find them.
        writer.writeAttribute("id", "categoryToggle_" + categoryId, null);
        writer.writeAttribute("src", 
                FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/icons/open.gif"), 
                null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");

        writer.endElement("div");
        // ------ folder toggle
        // ++++++++ folder icon area
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatIcon", null);
        writer.startElement("img", component);
        writer.writeAttribute("id", "categoryNode_" + categoryId, null);
        writer.writeAttribute("src", 
                FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/icons/catClosed.gif"), 
                null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("div");

        // toggle arrow and folder icon place wrapper end
        writer.write("<br class=\"rct2ClearBoth\" />");
        writer.endElement("div");

        writer.write("\n<!-- Toggle arrow and folder icon place - End -->\n");

        writer.write("\n<!-- Cat name and action buttons place - Start -->\n");
        // ++++++++ folder name and action buttons element wrapper start
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatMainHeaderPlace", null);

        writer.write("\n<!-- Cat name place - Start -->\n");
        // +++++++++ name spot start
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatName", null);
        writer.writeAttribute("id", "categoryName_" + categoryId, null);
        // ++++++++++ folder name
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatNameText1", null);
        writer.writeText(category.getDisplayKey(), null);
        writer.endElement("div");

        writer.endElement("div");
        // -- ++++++++++ folder name
        // -- +++++++++ name spot
        writer.write("\n<!-- Cat name place - End -->\n");

        writer.write("\n<!-- Action icon buttons for the Cat - Start -->\n");

        // action buttons
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatHeaderActionsIconsPlace", null);
        // The action icons sit inside the categoryTitle_ div. This handler receives a click on an
        // icon before the click bubbles up to the title bar's onclick.
        writer.writeAttribute("onclick", "ReportCatalogTree2.CancelBuble(event);", null);
        Map<String, ButtonConfig> buttons = category.getButtons();
        for (ButtonConfig button : buttons.values())
        {
            String buttonAction = button.getAction();
            // A button whose action is "encodeASeparator" is drawn as a hidden separator image.
            // The continue skips the image, script and title handling used for real buttons.
            if ("encodeASeparator".equals(buttonAction))
            {
                // separator
                writer.write("\n<!-- Separator - Start -->\n");
                writer.startElement("div", component);
                writer.writeAttribute("class", "rct2CatActionsIconPlace", null);
                writer.startElement("img", component);
                writer.writeAttribute("src", 
                        FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/gui/sep1.gif"), 
                        null);
                writer.writeAttribute("class", "rct2Hidden", null);
                writer.writeAttribute("alt", "", null);
                writer.writeAttribute("border", "0", null);
                writer.endElement("img");
                writer.endElement("div");
                writer.write("\n<!-- Separator - End -->\n");

                continue;
            }

            writer.write("\n<!-- Action button - Start -->\n");
            String buttonTitle = button.getDisplayKey();
            writer.startElement("div", component);
            writer.writeAttribute("class", "rct2CatActionsIconPlace", null);

            writer.startElement("img", component);
            // For a disabled button, the last four characters of the image path are replaced with
            // "_dis.gif". For example, "/img/edit.gif" becomes "/img/edit_dis.gif". The path must
            // be at least four characters long, or substring throws.
            if (button.getPresentationType().equals(DisplayableElementPresentationType.DISABLED))
            {
                writer.writeAttribute("src", button.getButtonImage().substring(0, button.getButtonImage().length() - 4) + "_dis.gif", null);
            }
            else
            {
                writer.writeAttribute("src", button.getButtonImage(), null);
            }
            // no mouse over in the category tree
            writer.writeAttribute("class", "rct2CursorHand rct2Hidden", null);
            writer.writeAttribute("alt", "", null);
            writer.writeAttribute("title", buttonTitle, null);
            writer.writeAttribute("border", "0", null);
            String javascript = null;
            // The script either comes from the button's own parameters or is built through the
            // shared helper together with the proxy-button set. It is computed even for disabled
            // buttons.
            if (button.isBuildJavascriptFromParams())
            {
                javascript = button.buildJavascriptFunctionWithParams();
            }
            else
            {
                javascript = TabPaneElementsUtils.createButtonConfigOnClickJavaScript(button, renderedProxyButtons, false, component, context);
            }
            // A disabled button never gets an onclick, and a null script leaves the image without
            // a handler.
            if (!button.getPresentationType().equals(DisplayableElementPresentationType.DISABLED))
            {
                if (javascript != null)
                {
                    writer.writeAttribute("onclick", javascript, null);
                }
            }
            writer.endElement("img");

            writer.endElement("div");
            writer.write("\n<!-- Action button - End -->\n");
        }
        writer.write("<br class=\"rct2ClearBoth\" />");
        writer.endElement("div");
        writer.write("\n<!-- Action icon buttons for the Cat - End -->\n");
        
        writer.write("<br class=\"rct2ClearBoth\" />");
        
        writer.endElement("div");
        // end folder name and action buttons element wrapper
        
        writer.write("\n<!-- Cat name and action buttons place - End -->\n");
        writer.write("<br class=\"rct2ClearBoth\" />");
        // ------ title bar name padding
        writer.endElement("div");
        // -- ++++ title bar master
        writer.endElement("div");
        // ---- +++ title bar border
        writer.endElement("div");

        // tooltip element
        writer.endElement("div");
        writer.write("\n<!-- Category Title bar with show-hide toggle, icon, name and action icons - End -->\n");

        // group report items within collapsable category
        writer.write("\n<!-- Show-hide area with Reports for the Category - Start -->\n");
        // The container for the reports starts with the Off class. Its id, categoryReports_
        // followed by the category id, pairs with the categoryTitle_ id above.
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2CatReportsOff", null);
        writer.writeAttribute("id", "categoryReports_" + categoryId, null);

        Map<String, CatalogItem> reportItems = category.getCatalogItemsMap();
        for (CatalogItem report : reportItems.values())
        {
            // As with categories, only reports whose presentation type equals VISIBLE are drawn,
            // and a null type counts as not visible.
            if (DisplayableElementPresentationType.VISIBLE.equals(report.getPresentationType()))
            {
                drawReportItem(report, categoryId, renderedProxyButtons, component, writer, context);
            }
        }
        // group report items within collapsable category wrapper end
        writer.endElement("div");
        writer.write("\n<!-- Show-hide area with Reports for the Category - End -->\n");

        // category wrapper end
        writer.endElement("div");

        writer.write("\n<!-- Report Category item - End -->\n");

    }

    /**
     * Writes one report: a title bar with a toggle arrow, an icon, the name and action icons,
     * followed by a hidden details block that holds the description and an optional owner.
     */
    private void drawReportItem(CatalogItem report, String catId, Set<String> renderedProxyButtons, UIComponent component, ResponseWriter writer, FacesContext context) throws IOException
    {
        //
        // The structure of report item consists of the following elements:
        // - report title bar
        // - report collapsable area
        //
        Map<String, ButtonConfig> buttons = report.getButtons();
        // The report id is prefixed with the category id. For example, category "sales" and report
        // "q1" give "sales_q1", so the same report listed under two categories gets distinct
        // element ids.
        String reportItemId = catId + "_" + report.getId();

        writer.write("\n<!-- Template Report item - Start -->\n");
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2ReportOn", null);
        writer.writeAttribute("id", "report_" + reportItemId, null);

        // ++++ report header layer
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2ReportItem rct2CursorHand", null);

        // ++++ title bar
        writer.write("\n<!-- Report Title bar with show-hide toggle, icon, name and action icons - Start -->\n");
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepTitleClosed", null);
        writer.writeAttribute("id", "reportTitle_" + reportItemId, null);
        writer.writeAttribute("onclick", 
                "ReportCatalogTree2.ReportDisplayManager('" + reportItemId + "','t');", 
                        null);

       // Buttons whose action is "encodeADblClick" draw no icon. Instead, their script becomes the
       // ondblclick handler of the title bar, and the action loop below skips them.
       for (ButtonConfig button : buttons.values())
       {
           String buttonAction = button.getAction();
           if ("encodeADblClick".equals(buttonAction))
           {
               String javascript = null;
               if (button.isBuildJavascriptFromParams())
               {
                   javascript = button.buildJavascriptFunctionWithParams();
               }
               else
               {
                   javascript = TabPaneElementsUtils.createButtonConfigOnClickJavaScript(button, renderedProxyButtons, false, component, context);
               }
               if (javascript != null)
               {
                   writer.writeAttribute("ondblclick", javascript, null);
               }
            }
        }
        
        // This attribute still lands on the title div, because no child element has been started
        // since that div opened.
        writer.writeAttribute("onselectstart", "return false", null);

        // title bar padding start
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepTitlePadding", null);

        writer.write("\n<!-- Toggle arrow and report icon place - Start -->\n");
        // +++++ toggle arrow and report icon wrapper
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepHeaderTogglesPlace", null);

        // ++++++ report toggle
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepContentToggle", null);
        writer.startElement("img", component);
        writer.writeAttribute("id", "reportToggle_" + reportItemId, null);
        writer.writeAttribute("src", 
                FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/icons/open.gif"), 
                null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("div");
        // report toggle --------
        // ++++++ report icon
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepIcon", null);
        writer.startElement("img", component);
        // The report icon path is written exactly as returned, unlike the fixed icons, which are
        // resolved through getClasspathResourceAsAbsoluteURI.
        writer.writeAttribute("src", report.getImageSrc(), null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.endElement("div");
        // rpt toggle and icon wrapper
        writer.write("<br class=\"rct2ClearBoth\" />");
        writer.endElement("div");
        // --- ++ toggle and icon wrapper
        writer.write("\n<!-- Toggle arrow and report icon place - End -->\n");

        writer.write("\n<!-- Report name and action buttons place - Start -->\n");
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepMainHeaderPlace", null);
        // +++++ name spot
        writer.write("\n<!-- Report name place - Start -->\n");
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepName", null);
        writer.writeAttribute("id", "reportName_" + reportItemId, null);
        // ++++++ name
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepNameText1", null);
        writer.writeText(report.getDisplayKey(), null);

        writer.endElement("div");
        writer.endElement("div");
        writer.write("\n<!-- Report name place - End -->\n");

         

        writer.write("\n<!-- Action icon buttons for the Report - Start -->\n");
        // +++++ action buttons
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepHeaderActionsIconsPlace", null);
        // Both single and double clicks on the action icons are handed to CancelBuble before they
        // can bubble up to the title bar's onclick and ondblclick handlers.
        writer.writeAttribute("onclick", 
                "ReportCatalogTree2.CancelBuble(event);", 
                null);
        writer.writeAttribute("ondblclick", "ReportCatalogTree2.CancelBuble(event);", 
                null);
       // +++++ action buttons
       for (ButtonConfig button : buttons.values())
       {
           String buttonAction = button.getAction();
           if ("encodeADblClick".equals(buttonAction))
           {
               continue;
            }

            // A separator is drawn the same way as in a category, with this loop's own
            // report-level class, and is then skipped.
            if ("encodeASeparator".equals(buttonAction))
            {
                // separator
                writer.write("\n<!-- Separator - Start -->\n");
                writer.startElement("div", component);
                writer.writeAttribute("class", "rct2RepActionsIconPlace", null);
                writer.startElement("img", component);
                writer.writeAttribute("src", 
                        FacesUtils.getClasspathResourceAsAbsoluteURI("web-resources/components/catalog/images/gui/sep1.gif"), 
                        null);
                writer.writeAttribute("class", "rct2Hidden", null);
                writer.writeAttribute("alt", "", null);
                writer.writeAttribute("border", "0", null);
                writer.endElement("img");
                writer.endElement("div");
                writer.write("\n<!-- Separator - End -->\n");
                continue;
            }

            writer.write("\n<!-- Action button - Start -->\n");
            String buttonTitle = button.getDisplayKey();
            String javascript = null;
            if (button.isBuildJavascriptFromParams())
            {
                javascript = button.buildJavascriptFunctionWithParams();
            }
            else
            {
                javascript = TabPaneElementsUtils.createButtonConfigOnClickJavaScript(button, renderedProxyButtons, false, component, context);
            }
            writer.startElement("div", component);
            writer.writeAttribute("class", "rct2RepActionsIconPlace", null);

            writer.startElement("img", component);
            // A disabled icon uses the _dis image. An enabled icon swaps on hover: "/img/run.gif"
            // shows "/img/run_over.gif" on mouseover and returns to "/img/run.gif" on mouseout.
            // Both forms assume the path ends in a four-character extension.
            if (button.getPresentationType().equals(DisplayableElementPresentationType.DISABLED))
            {
                writer.writeAttribute("src", button.getButtonImage().substring(0, button.getButtonImage().length() - 4) + "_dis.gif", null);
            }
            else
            {
                writer.writeAttribute("src", button.getButtonImage(), null);
                writer.writeAttribute("onmouseover", "this.src='" + button.getButtonImage().substring(0, button.getButtonImage().length() - 4) + "_over.gif'", null);
                writer.writeAttribute("onmouseout", "this.src='" + button.getButtonImage() + "'", null);
            }
            writer.writeAttribute("alt", "", null);
            writer.writeAttribute("title", buttonTitle, null);
            writer.writeAttribute("border", "0", null);
            writer.writeAttribute("class", "rct2CursorHand rct2Hidden", null);
            // As in categories, only an enabled button with a non-null script gets an onclick.
            if (!button.getPresentationType().equals(DisplayableElementPresentationType.DISABLED))
            {
                if (javascript != null)
                {
                    writer.writeAttribute("onclick", javascript, null);
                }
            }


            // action button

            writer.endElement("img");

            writer.endElement("div");
            writer.write("\n<!-- Action button - End -->\n");
        }

        writer.write("<br class=\"rct2ClearBoth\" />");
        // ----- action buttons
        writer.endElement("div");
        writer.write("\n<!-- Action icon buttons for the Report - End -->\n");

        writer.write("<br class=\"rct2ClearBoth\" />");
        // ---- report name and actions wrapper
        writer.endElement("div");
        writer.write("\n<!-- Report name and action buttons place - End -->\n");

        writer.write("<br class=\"rct2ClearBoth\" />");
        // title bar padding end
        writer.endElement("div");

        // --- title bar end
        writer.endElement("div");
        writer.write("\n<!-- Report Title bar with show-hide toggle, icon, name and action icons - End -->\n");

        // +++ report hidden content
        writer.write("\n<!-- Report collapsable content - Start -->\n");
        // The details block starts with the display-none class. Its id, reportDetails_ followed by
        // the combined report id, matches the reportTitle_ id passed to ReportDisplayManager.
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2DisplayNone", null);
        writer.writeAttribute("id", "reportDetails_" + reportItemId, null);

        // description
        writer.write("\n<!-- Report description - Start -->\n");
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepDescription rct2CursorNormal", null);
        writer.startElement("div", component);
        writer.writeAttribute("class", "rct2RepDescriptionText", null);
        String description = report.getDescription();
        // With no description, a 1 by 1 image is written through the helper instead of text. A
        // non-null description is escaped by writeText.
        if (description == null)
        {
            // no desc, write empty gif
            TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", null);
        }
        else
        {
            writer.writeText(description, null);
        }
        // description
        writer.endElement("div");
        writer.endElement("div");
        writer.write("\n<!-- Report description - End -->\n");

        // The owner block appears only when the report has an owner. Its label is localized with a
        // colon appended and written raw, while the owner value itself is escaped.
        String owner = report.getCatalogOwner();
        if (owner != null)
        {
            writer.write("\n<!-- Optional part - Owner - Start -->\n");
            // optional owner
            writer.startElement("div", component);
            writer.writeAttribute("class", "rct2RepOwner", null);
            writer.startElement("span", component);
            writer.writeAttribute("class", "rct2RepOwnerText", null);
            writer.write(Localizer.getMessage("rct_component_owner", "Owner") + ":");
            writer.endElement("span");
            writer.startElement("span", component);
            writer.writeAttribute("class", "rct2RepOwnerText", null);
            writer.writeText(owner, null);
            writer.endElement("span");
            writer.endElement("div");
            writer.write("\n<!-- Optional part - Owner - End -->\n");

        }

        // -- optional owner
        // hidden content end
        writer.endElement("div");
        writer.write("\n<!-- Report collapsable content - End -->\n");
        // report header layer end
        // report wrapper end
        writer.endElement("div");
        writer.endElement("div");
        writer.write("\n<!-- Template Report item - End -->\n");
    }


}
