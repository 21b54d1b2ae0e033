/*
 * Renders a tab navigator as nested HTML tables: a strip of clickable tab headers and one content
 * div per visible tab, with only the current tab's div displayed. encodeBegin adds the tabs script
 * and stylesheet to the page head, writes a script creating the client-side Tab object, and opens
 * the outer table. encodeBegin leaves that table open for encodeEnd, which draws the headers and
 * contents and then closes it. encodeEnd ends with a hidden input holding the current tab step.
 * decode reads that input back from the request into the data model's current step.
 */
package com.pa.fw.client.components.navigation.paneElements;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.TabDataModel;
import com.pa.fw.client.displayableelements.controls.TabItem;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Render for Tab2Navigators.
 * 
 */
public class HTMLTabNavigator2Renderer extends HtmlRenderer
{

    /**
     * Returning true makes JSF call encodeChildren instead of rendering the children itself.
     * encodeChildren does nothing, and encodeEnd encodes the tab item children directly.
     */
    public boolean getRendersChildren()
    {
         return true;
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException
    {
        super.encodeBegin(context, component);

        // A component that is not rendered writes nothing, so encodeEnd has no open tables to
        // close and makes the same check.
        if (!component.isRendered())
        {
            return;
        }
        //Include required javascripts to header  
        String javascriptUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI
    	("web-resources/components/tabs/tabs.js");

        FacesHTMLUtils.addJavascriptRefToHead(javascriptUri, false);

        //Include required css to header  
        String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI
		("web-resources/components/tabs/tabs.css");

        FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);

        
        HTMLTabNavigator2 tabNavigator = (HTMLTabNavigator2)component;
        ResponseWriter writer = context.getResponseWriter();

        String compId = tabNavigator.getClientId(context);
        String tabName = component.getId();

        String className = null;

        String height = tabNavigator.getHeight(); //If height and width are set in css no styleclass is set
        String width = tabNavigator.getWidth();

        // A dimension left null falls back to a 100% CSS class. For example, height "300px" with
        // no width gives the class "width100Percents" and a height attribute of 300px. With both
        // set, className stays null.
        if (height == null && width == null)
        {
            className = "widthHeight100Percents";
        }
        else if (height == null)
        {
            className = "height100Percents";
        }
        else if (width == null)
        {
            className = "width100Percents";
        }

        Boolean renderPadding = tabNavigator.getRenderPadding();

        // A null renderPadding counts as true, so padding is on by default. The class only gets "
        // padding5px" when a class exists; the case with both dimensions set is handled at the
        // table below with an inline style.
        if (renderPadding == null || renderPadding)
        {
            if (className != null)
            {
                className += " padding5px";
            }
        }

        /************** JAVASCRIPT CODE ************/
        // Begin writing javascript code, this is only selected tab logic
        TabDataModel tabDataModel = tabNavigator.getDataModel();

        String currentTabStep = null;

        if (tabDataModel != null)
        {
            Map<String, TabItem> tabItemMap = tabDataModel.getTabItemsMap();
            currentTabStep = tabDataModel.getCurrentTabItemStep();

            // With no step in the model, the first non-hidden tab in the map's iteration order
            // becomes current, so that order decides the default tab. encodeEnd repeats the same
            // choice so that both methods agree.
            if (currentTabStep == null)
            {
                // Loops until it finds the first tab that is not hidden.
                for (TabItem tabItem : tabItemMap.values())
                {
                    if (!DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType()))
                    {
                        currentTabStep = tabItem.getName();
                        break;
                    }
                }
            }
            // The step is escaped because it is placed inside a single-quoted JavaScript literal.
            // The Tab object is given the id "w_" plus the client id.
            writer.write("<script type=\"text/javascript\">var tab" + tabName + "=new Tab('w_" + compId + "','"
                    + escapeJavaScriptString(currentTabStep) + "');</script>");
        }
        //End writing javascript code
        writer.write("\n");
        writer.write("<!-- Tab Navigator - Start -->" + "\n");

        // This outer table, and the tr, td and inner "innerTabs" table opened after it, stay open
        // when this method returns. encodeTabNavigatorEnd closes all four.
        writer.startElement("table", component);
        writer.writeAttribute("id", "tabNavigatorContainer", null);
        writer.writeAttribute
        ("border", "0" , null);
        writer.writeAttribute
        ("cellpadding", "0" , null);
        writer.writeAttribute
        ("cellspacing", "0" , null);

        if (className == null)
        {
            if (renderPadding == null || renderPadding)
            {
                writer.writeAttribute("style", "padding: 5px;", null);
            }
        }
        else
        {
            writer.writeAttribute("class", className, null);
        }

        if (height != null)
        {
            writer.writeAttribute("height", height, null);
        }

        if (width != null)
        {
            writer.writeAttribute("width", width, null);
        }


        writer.startElement("tr", tabNavigator);
        writer.startElement("td", tabNavigator);
        writer.startElement("table", tabNavigator);
        writer.writeAttribute
        ("cellpadding", "0" , null);
        writer.writeAttribute
        ("cellspacing", "0" , null);
        writer.writeAttribute
        ("border", "0" , null);

        writer.writeAttribute("id", "innerTabs", null);
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component)
            throws IOException
    {
        return;
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component)
            throws IOException
    {
        super.encodeEnd(context, component);

        if (!component.isRendered())
        {
            return;
        }

        
        HTMLTabNavigator2 tabNavigator = (HTMLTabNavigator2)component;

        UIForm form = JSF12ComponentsUtil.getParentForm(tabNavigator);

        // Tab clicks can submit through the form, and the form is passed to TabPaneElementsUtils
        // below. Without an enclosing form the method stops here with an exception, before writing
        // anything else.
        if (form == null)
        {
            throw new NullPointerException("No parent UIForm found." +
                    " The Tab Component must be enclosed in a form");
        }

        String imgSrc;

        String relativeLocationOfImages = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/tabs/images/");

        String applicationNamespace = FacesUtils.getServletContext().getContextPath();
        // Image URLs are built by prefixing the servlet context path to the resource URI of the
        // images folder, so they resolve under the application's path.
        String imagesLocationPath = applicationNamespace+relativeLocationOfImages;


        ResponseWriter writer = context.getResponseWriter();

        TabDataModel tabDataModel = tabNavigator.getDataModel();

        // If there's no datamodel
        if (tabDataModel == null)
        {
            // Without a data model, only the tables opened in encodeBegin are closed: no headers,
            // no contents and no hidden input.
            encodeTabNavigatorEnd(writer);
            return;
        }

        Map<String, TabItem> tabItemMap = tabDataModel.getTabItemsMap();
        int numberOfDisplayedTabElements = 0;

        // Counts the visible tabs. The count is needed for the zero check below and for
        // lastElementPosition, which decides where spacers go.
        for (TabItem tabItem : tabItemMap.values())
        {
            if (!DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType()))
            {
                numberOfDisplayedTabElements++;
            }
        }

        if (numberOfDisplayedTabElements == 0)
        {
            encodeTabNavigatorEnd(writer);
            return;
        }

        String compId = tabNavigator.getClientId(context);
        String tabName = component.getId();
        String currentTabStep = tabDataModel.getCurrentTabItemStep();


        /****** TABS HEADER *********/
        writer.write("\n");
        writer.write("<!-- Tabs Headers - Start -->" + "\n");

        writer.startElement("tr", tabNavigator);
        writer.startElement("td", tabNavigator);
        writer.writeAttribute
        ("class", "itTabsStrip", null);

        writer.startElement("table", tabNavigator);
        writer.writeAttribute
        ("cellpadding", "0" , null);
        writer.writeAttribute
        ("cellspacing", "0" , null);

        // The header table id is built from the client id so that several navigators on one page
        // get distinct ids.
        writer.writeAttribute("id", compId + "tabNavigatorHeaders", null);
        writer.writeAttribute("class", "itPreventSelection", null);

        writer.startElement("tr", tabNavigator);
        writer.writeAttribute("id", tabName + "_tabHeadStrip", null);


        //Button configuration ids already rendered as proxies
        Set<String> renderedProxyButtons = new HashSet<String>();

        //Tab default button; each tab item may also set its own button configuration
        ButtonConfig tabDefaultButton = tabDataModel.getTabDefaultButton();

        // Draw all Tab Items.
        int tabNumber = 0;
        // Position of the last displayed tab; hidden tabs are not drawn
        int lastElementPosition = numberOfDisplayedTabElements - 1;

        // Uses the same fallback as encodeBegin, so the header marked active matches the tab that
        // the script in encodeBegin selected.
        if (currentTabStep == null)
        {
            // Loops until it finds the first tab that is not hidden.
            for (TabItem tabItem : tabItemMap.values())
            {
                if (!DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType()))
                {
                    currentTabStep = tabItem.getName();
                    break;
                }
            }

        }

        // Hidden tabs are skipped without touching tabNumber, so tabNumber counts only the visible
        // tabs drawn so far: 0, 1, 2 and so on.
        for (TabItem tabItem : tabItemMap.values())
        {
            // Hidden tab elements are not drawn.
            if (DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType()))
            {
                continue;
            }

            String helpIndex = tabItem.getHelpIndex();
            if (helpIndex == null)
            {
                helpIndex = "";
            }

            String tabItemName = tabItem.getName();
            // The id pattern name_tabItem_item is shared by the header cell, which adds "_head",
            // and the content div below.
            String tabId = tabName + "_tabItem_" + tabItemName;

            String active = "false";

            if (tabItem.getName().equals(currentTabStep))
            {
                active = "true";
            }

            // The same "true"/"false" text is written as a literal into the script and parsed here
            // for the Java-side choice of classes and images.
            boolean activeTab = Boolean.parseBoolean(active);

            // Each visible tab is registered with the page's Tab object in header order. An empty
            // help index is written as '' instead of the text null.
            writer.write("<script type=\"text/javascript\">var tabItem_" + tabItemName + "=new TabItem('" + tabItemName + "',"
                    + active + ",'','','','" + helpIndex + "');tab" + tabName + ".add(tabItem_" + tabItemName + ");</script>");

            //Draw left element image

            imgSrc = imagesLocationPath + "tab_unsel_left.gif";
            String imageWidth = "3";
            String imageHeight = "23";
            String tabImageType = "left";

            if (activeTab)
            {
                imgSrc = imagesLocationPath + "tab_sel_left.gif";
            }

            tabNumber = drawTabHeaderImageElement(imageWidth, imageHeight, tabNumber, imgSrc, tabImageType, tabName, writer,
                    component);

            String onClickJavascriptFunction = null;

            // A tab default button, when set, takes precedence, and the item's own config is
            // passed along as the second argument. The same renderedProxyButtons set goes to every
            // call, so it collects ids across all the tabs.
            if (tabDefaultButton == null)
            {
                // No tab default button: use the tab item's own button configuration
                onClickJavascriptFunction = TabPaneElementsUtils.createTabItemOnClickJavaScript(tabItem.getButtonConfig(), null,
                        form, tabItemName, compId, renderedProxyButtons, component, context, writer);
            }
            else
            {
                // If the tab does have a default button, trigger that one
                onClickJavascriptFunction = TabPaneElementsUtils.createTabItemOnClickJavaScript(tabDefaultButton, tabItem
                        .getButtonConfig(), form, tabItemName, compId, renderedProxyButtons, component, context, writer);
            }

            // When no button configuration yields a click script, the click just switches tabs on
            // the client through TabVars.goToTabItem.
            if (onClickJavascriptFunction == null)
            {
                onClickJavascriptFunction = "TabVars.goToTabItem('" + tabName + "','" + tabItemName + "')";
            }

            writer.startElement("td", component);

            if (activeTab)
            {
                writer.writeAttribute
                ("class", "itTabSelected", null);
            }
            else
            {
                writer.writeAttribute
                ("class", "itTabNormal", null);
            }

            writer.writeAttribute("id", tabId + "_head", null);
            writer.writeAttribute("onmouseover", "TabVars.TabMouseOver(this)", null);
            writer.writeAttribute("onmouseout", "TabVars.TabMouseOut(this)", null);
            writer.writeAttribute("onclick", onClickJavascriptFunction, null);


            writer.startElement("span", component);

            if (activeTab)
            {
                writer.writeAttribute
                ("class", "itTabNormalTextSelected", null);
            }
            else
            {
                writer.writeAttribute
                ("class", "itTabNormalText", null);
            }

            // tabNumber is the tab's position among visible tabs, and it matches the number in the
            // ids of its two images.
            writer.writeAttribute("tabNumber", tabNumber, null);

            String displayString = TabPaneElementsUtils.getDisplayString(tabItem, "title", context);
            writer.write(displayString);

            writer.endElement("span");

            writer.endElement("td");

            imageWidth = "3";
            imageHeight = "23";
            tabImageType = "right";

            if (activeTab)
            {
                imgSrc = imagesLocationPath + "tab_sel_right.gif";
            }
            else
            {
                imgSrc = imagesLocationPath + "tab_unsel_right.gif";
            }

            // The helper returns tabNumber unchanged. The counter only advances through the
            // tabNumber++ at the end of the loop.
            tabNumber = drawTabHeaderImageElement(imageWidth, imageHeight, tabNumber, imgSrc, tabImageType, tabName, writer,
                    component);

            //Space between tabs
            if (tabNumber != lastElementPosition)
            {
                writer.startElement("td", component);
                writer.writeAttribute
                ("class", "itTabsSpace", null);
                TabPaneElementsUtils.writeImage(component, writer, null, "", "1",
                        "1", "0", null);
                writer.endElement("td");
            }

            tabNumber++;
        }

        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");

        writer.write("\n");
        writer.write("<!-- Tabs Headers - End -->" + "\n");
        /****** END TABS HEADER *********/

        /****** TABS CONTENT *********/
        writer.write("\n");
        writer.write("<!-- Tabs Content - Start -->" + "\n");

        writer.startElement("tr", component);
        writer.writeAttribute("class", "valignTop", null);

        writer.startElement("td", component);
        writer.writeAttribute("class", "itContentArea", null);


        // Render the tab contents; only the current tab is visible
        for (TabItem tabItem : tabItemMap.values())
        {
            // Hidden tab elements are not drawn.
            if (DisplayableElementPresentationType.HIDDEN.equals(tabItem.getPresentationType()))
            {
                continue;
            }

            String tabItemName = tabItem.getName();
            String tabId = tabName + "_tabItem_" + tabItemName;


            if (currentTabStep == null)
            {
                currentTabStep = tabItemName;
            }

            String style = "display: none";
            // Every visible tab gets a content div, but only the current one is shown; the others
            // are written with display none, so all contents are in the page.
            if (tabItem.getName().equals(currentTabStep))
            {
                style = "display: block";
            }


            writer.startElement("div", tabNavigator);
            writer.writeAttribute("id", tabId, null);
            if (tabNavigator.getRenderInnerPadding()) {
                writer.writeAttribute
                ("class", "itContentDivAreawithscroll padding10valignTop", null);
            }else {
                writer.writeAttribute
                ("class", "itContentDivAreawithscroll", null);
            }
            writer.writeAttribute("style", style, null);

            // The child is looked up by an id equal to the tab item name. Only HTMLTabItem2
            // children are encoded, through the full begin, children and end sequence, because the
            // default child rendering is turned off.
            UIComponent component2Render = tabNavigator.findComponent(tabItemName);

            if (component2Render != null && component2Render instanceof HTMLTabItem2)
            {
                component2Render.encodeBegin(context);
                component2Render.encodeChildren(context);
                component2Render.encodeEnd(context);
            }

            writer.endElement("div");

        }


        writer.endElement("td");
        writer.endElement("tr");

        writer.write("\n");
        writer.write("<!-- Tabs Content - End -->" + "\n");
        /****** END TABS CONTENT *********/

        encodeTabNavigatorEnd(writer); //Ends table and writes comment

        //Write an input which will contain the selected tab
        writer.startElement("input", component);
        writer.writeAttribute("type", "hidden", null);
        // The input's name is the client id, which is the request parameter key that decode looks
        // up.
        writer.writeAttribute("id", compId, "clientId");
        writer.writeAttribute("name", compId, "clientId");
        writer.writeAttribute("value", currentTabStep, "default_selected_tab");
        writer.endElement("input");
    }

    private static String escapeJavaScriptString(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '/' || c < 0x20 || c > 0x7e)
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Used both by the early returns in encodeEnd and at its normal end, so every rendered
     * navigator closes the same four elements.
     */
    private void encodeTabNavigatorEnd(ResponseWriter writer) throws IOException
    {
        // This closes the inner table, td, tr and the outer table in that order, matching what
        // encodeBegin opened.
        writer.endElement("table");

        writer.endElement("td");

        writer.endElement("tr");

        writer.endElement("table");

        writer.write("\n");
        writer.write("<!-- Tab navigator - End -->" + "\n");
    }

    /**
     * Writes one header cell holding an image, which is the left or right edge of a tab. The image
     * id has the form tabName_tabNumber_N_type, for example main_tabNumber_1_left. Returns
     * tabNumber unchanged.
     */
    private int drawTabHeaderImageElement(
                                          String w,
                                          String h,
                                          int tabNumber,
                                          String imgSrc,
                                          String imgType,
                                          String tabName,
                                          ResponseWriter writer,
                                          UIComponent component) throws IOException
    {

        String tabId = tabName + "_tabNumber_" + tabNumber + "_" + imgType;

        writer.startElement("td", component);
        //Image in the tab header, marked with its tab image type
        writer.startElement("img", component);

        writer.writeAttribute("tabImgType", imgType, null);
        writer.writeAttribute("width", w, null);
        writer.writeAttribute("height", h, null);
        writer.writeAttribute
        ("border", "0", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("id", tabId, null);
        writer.writeAttribute("src", imgSrc, null);

        writer.endElement("img");
        writer.endElement("td");

        return tabNumber;
    }

    @Override
    public void decode(FacesContext context, UIComponent component)
    {
        // When JSF12ComponentsUtil.canModifyValue reports false, the posted value is ignored and
        // the model keeps its step.
        if (!JSF12ComponentsUtil.canModifyValue(component))
        {
            return;
        }

        HTMLTabNavigator2 tabNavigator = (HTMLTabNavigator2)component;

        Map<String, String> parameterMap =
            context.getExternalContext().getRequestParameterMap();

        String clientId = tabNavigator.getClientId(context);

        // If the parameter is missing, tabStep is null and the model's step is cleared. The next
        // render then falls back to the first visible tab.
        String tabStep = parameterMap.get(clientId);

        TabDataModel tabDataModel = tabNavigator.getDataModel();
        if (tabDataModel != null)
        {
            tabDataModel.setCurrentTabItemStep(tabStep);
        }
    }
}
