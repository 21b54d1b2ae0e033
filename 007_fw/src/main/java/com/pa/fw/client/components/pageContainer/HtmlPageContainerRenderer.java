/*
 * Renders the page container as nested HTML tables. encodeBegin opens an outer div, the
 * pageMainTable table, a row and a cell; encodeEnd writes the rest of the page and then closes
 * them, so the two must run as a pair. Children are never encoded, and the output comes from
 * facets: breadcrumbs, a hidden refresh form, the top toolbar, the page error, the content, the
 * footer toolbar and a hidden page-id form. Generated facets are built on the first render and
 * stored on the component for reuse, except the page error, which is replaced each time.
 */
package com.pa.fw.client.components.pageContainer;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.breadcrumbs.Breadcrumbs;
import com.pa.fw.client.components.pageerror.PageError;
import com.pa.fw.client.components.toolbar.TopToolbar;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.client.displayableelements.controls.ButtonMenuItem;
import com.pa.fw.client.displayableelements.controls.ButtonMenuUtils;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;
import javax.servlet.http.HttpServletRequest;

/**
 * This is the renderer for the 'htmlPageContainer' component.
 *
 */

public class HtmlPageContainerRenderer extends Renderer {

    /*
	 * (non-Javadoc)
	 * @see javax.faces.render.Renderer#getRendersChildren()
	 */
    @Override
	public boolean getRendersChildren() {
        // Returning true makes JSF call encodeChildren instead of encoding each child itself.
        // Because that method is empty, anything placed directly under the container rather than
        // in a facet is never written.
        return true;
    }


    @Override
	public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {

        super.encodeBegin(context, component);

        // When the component is not rendered, neither this method nor encodeEnd writes anything,
        // so the tags they open and close stay paired.
        if (!component.isRendered()) {
            return;
        }  // if

        // Assumes the renderer is used only for HtmlPageContainer; any other component type fails
        // on this cast.
        final HtmlPageContainer subreportContainer = (HtmlPageContainer)component;
        String containerTitle = subreportContainer.getContainerTitle();
        if (containerTitle == null) {
            containerTitle = "title is null";
        }
    
        final ResponseWriter writer = context.getResponseWriter();
    
        // This div, table, row and cell are left open here and are closed near the end of
        // encodeEnd.
        writer.startElement("div", component);
        writer.writeAttribute("class", "bodyDivWithScroll", null);
    
        // main table
        writer.startElement("table", component);
        writer.writeAttribute("id", "pageMainTable", null);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
    
        writer.startElement("tr", component);
    
        writer.startElement("td", component);
    
        writer.flush();
    }


    /*
	 * (non-Javadoc)
	 * @see javax.faces.render.Renderer#encodeChildren(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
	 */
    @Override
	public void encodeChildren(final FacesContext context, final UIComponent component) throws IOException {
        /*
         * Purposely empty.
         * This component is responsible for both encoding itself AND all child
         * components.
         */
    }


    /*
	 * (non-Javadoc)
	 * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
	 */
    @Override
	public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {

        super.encodeEnd(context, component);

        if (!component.isRendered()) {
            return;
        }  // if

        final HtmlPageContainer pageContainer = (HtmlPageContainer)component;

        String pageTitle = pageContainer.getContainerTitle();
        if (pageTitle == null) {
            pageTitle = "no title";
        } // if

        Boolean isBreadCrumbsComponentDisplayed = pageContainer.getDisplayBreadcrumbs();
        // A null flag counts as true, so breadcrumbs and the page error area are shown unless
        // their attributes are explicitly false. For example, an unset displayPageError gives true
        // and the error row is written.
        if (isBreadCrumbsComponentDisplayed == null) {
            isBreadCrumbsComponentDisplayed = true;
        } // if

        Boolean isPageErrorComponentDisplayed = pageContainer.getDisplayPageError();
        if (isPageErrorComponentDisplayed == null) {
            isPageErrorComponentDisplayed = true;
        }

        final ResponseWriter writer = context.getResponseWriter();
    
        // Inner layout table with one row per section; it is closed just before the cells that
        // encodeBegin opened.
        writer.startElement("table", component);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);

        // BEGIN Breadcrumbs
        if (isBreadCrumbsComponentDisplayed) {
            writer.write("\n<!-- Breadcrumbs - Start -->\n");
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.startElement("div", component);
            writer.writeAttribute("class", "breadcrumbsPlace", null);
    
            // A page may supply its own breadCrumbs facet, which must be an HtmlForm. Otherwise
            // the first render builds a form holding a Breadcrumbs component, with its list bound
            // to the BBBreadCrumbsTrace expression, and stores that form as the facet, so later
            // renders skip this block.
            HtmlForm breadcrumbsForm = (HtmlForm)component.getFacet("breadCrumbs");
            if (breadcrumbsForm == null) {
                breadcrumbsForm =
                    (HtmlForm)context.getApplication().createComponent("javax.faces.HtmlForm");
                breadcrumbsForm.setId("idFormBreadcrumbs");
                breadcrumbsForm.setStyleClass("breadcrumbsForm");
    
                final Breadcrumbs breadCrumbs =
                    (Breadcrumbs)context.getApplication().createComponent("pa.Breadcrumbs");
    
                breadCrumbs.setId(FacesUtils.generateId());
                final ValueExpression ve =
                    FacesUtils.getValueExpression("#{BBBreadCrumbsTrace.buildStackTrace}", List.class);
                breadCrumbs.setValueExpression("list", ve);
    
                breadcrumbsForm.getChildren().add(breadCrumbs);
                component.getFacets().put("breadCrumbs", breadcrumbsForm);
            }
    
            // Facets are encoded by hand with the three calls in this order, because the
            // container's own children pass writes nothing.
            breadcrumbsForm.encodeBegin(context);
            breadcrumbsForm.encodeChildren(context);
            breadcrumbsForm.encodeEnd(context);
    
            writer.endElement("div");
            writer.endElement("td");
            writer.endElement("tr");
            writer.write("\n<!-- Breadcrumbs - End -->\n");
        }
        // END Breadcrumbs

        // hidden row holding the page's refresh button
        writer.write("\n<!-- Refresh button - Start -->\n");
        // The row and cell are written even when displayRefresh is false, which leaves an empty
        // hidden cell.
        writer.startElement("tr", component);
        writer.writeAttribute("class", "visibilityHidden", null);
        writer.startElement("td", component);
        writer.writeAttribute("class", "visibilityHidden", null);
        // Unboxed directly, so getDisplayRefresh must not return null here.
        if (pageContainer.getDisplayRefresh()) {
            // BEGIN Refresh Button (hidden form)
            HtmlForm refreshForm = (HtmlForm)component.getFacet("idRefreshFormFacet");
            // Built once per component. The action and onclick are copied from the container only
            // at this point, so later changes to refreshButtonMethodBinding or
            // refreshButtonOnClick do not reach a button already stored in the facet.
            if (refreshForm == null) {
                refreshForm =
                    (HtmlForm)context.getApplication().createComponent("javax.faces.HtmlForm");
                refreshForm.setId("idRefreshForm");
                refreshForm.setStyleClass("formStyle");
    
                final HtmlCommandButton proxyRefreshButton =
                    (HtmlCommandButton)context.getApplication().createComponent("javax.faces.HtmlCommandButton");
    
                proxyRefreshButton.setId("mainPageContainerRefreshButton");
                proxyRefreshButton.setStyleClass("visibilityHidden");
                
                final MethodExpression refreshButtonMethod = pageContainer.getRefreshButtonMethodBinding();
                
                proxyRefreshButton.setActionExpression(refreshButtonMethod);
                
                final String refreshButtonOnClick = pageContainer.getRefreshButtonOnClick();
                if (StringUtils.hasValue(refreshButtonOnClick)) {
                    proxyRefreshButton.setOnclick(pageContainer.getRefreshButtonOnClick());
                }
                refreshForm.getChildren().add(proxyRefreshButton);
                component.getFacets().put("idRefreshFormFacet", refreshForm);
            }
    
            refreshForm.encodeBegin(context);
            refreshForm.encodeChildren(context);
            refreshForm.encodeEnd(context);
            // END Refresh button (hidden form)
        }
        writer.endElement("td");
        writer.endElement("tr");
        writer.write("\n<!-- Refresh button - End -->\n");

        // BEGIN Top toolbar
        final TopToolbar topToolbar = (TopToolbar)component.getFacet("topToolbarFacet");
        // The top toolbar exists only if the page supplies it as a TopToolbar facet. Its
        // displayRefresh is overwritten from the container on every render, before encoding.
        if (topToolbar != null) {
            writer.startElement("tr", component); 
            writer.startElement("td", component);
            writer.writeAttribute("class", "height1Px", null);
            topToolbar.setDisplayRefresh(pageContainer.getDisplayRefresh());
            topToolbar.encodeBegin(context);
            topToolbar.encodeChildren(context);
            topToolbar.encodeEnd(context);
            writer.endElement("td");
            writer.endElement("tr");
        }
        // END Top toolbar

        if (isPageErrorComponentDisplayed) {
            // BEGIN Page Error
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("class", "height1Px", null);
    
            writer.write("\n<!-- Page Error - Start -->\n");
            PageError pageError = (PageError)component.getFacet("pageError");
    
            // The page error facet is always replaced with a fresh instance.
            pageError =
                    (PageError)context.getApplication().createComponent("pa.PageError");
            // The fresh instance gets a new generated id on every render.
            pageError.setId(FacesUtils.generateId());
            component.getFacets().put("pageError", pageError);
    
            pageError.encodeBegin(context);
            pageError.encodeChildren(context);
            pageError.encodeEnd(context);

            writer.write("\n<!-- Page Error - End -->\n");
            writer.endElement("td");
            writer.endElement("tr");
            // END Page Error
        }

        // BEGIN White space between footer and toolbars
        writer.startElement("tr", component);
        writer.startElement("td", component);
        writer.writeAttribute("class", "height100Percents", null);
        // BEGIN DIV that stretches
        writer.startElement("div", component);
        writer.writeAttribute("id", "pageStretchableContent1", null);
        writer.writeAttribute("style", "width:100%;height:100%;position:relative;", null);

        // BEGIN the div that causes scrolling in white space area
        writer.startElement("div", component);
        writer.writeAttribute("class", "divWithScrolls", null);
        // BEGIN main table
        writer.startElement("table", component);
        writer.writeAttribute("class", "widthHeight100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("name", "setWidthTo100Percents", null);
        // BEGIN <tr>
        writer.startElement("tr", component);
        // BEGIN <td>
        writer.startElement("td", component);
    
        // Only null falls back to frameContentPlace1; an empty string is written as an empty
        // class.
        String containerStyleClass = pageContainer.getContainerStyleClass();
        if (containerStyleClass == null) {
            containerStyleClass = "frameContentPlace1";
        }
        writer.writeAttribute("class", containerStyleClass, null);
    
        final String height = pageContainer.getContainerHeight();
        if (height != null) {
            // Don't write this out if they didn't specify it.
            writer.writeAttribute("height", height, null);
        }
    
        // The content facet is read before the links are added, but addButtonToForm changes a form
        // inside it, so the new links are included in this same encoding pass.
        final UIComponent contentFacet = component.getFacet("content");

        // Make sure the standard action links exist in the content's form.
        addButtonToForm(context, "idActionApply", pageContainer);
        // Each id is added at most once per form, because addButtonToForm first looks for an
        // existing component with that id. When no target form is found, no link is added.
        addButtonToForm(context, "idActionApply1", pageContainer);
        addButtonToForm(context, "idActionCancel", pageContainer);
        addButtonToForm(context, "idActionRefresh", pageContainer);
    
        if (contentFacet != null) {
            // Guard against a null facet.
            contentFacet.encodeBegin(context);
            contentFacet.encodeChildren(context);
            contentFacet.encodeEnd(context);
    
        }
        writer.endElement("td");
        writer.endElement("tr");
        // END </tr> and main table
        writer.endElement("table");

        // END the div that causes scrolling in white space area
        writer.endElement("div");
    
        // END the div that stretches
        writer.endElement("div");

        writer.endElement("td");
        writer.endElement("tr");
        // END the white space separator
    
        // footer with buttons, taken from the "toolbar" facet
        final UIComponent pageToolbarFacet = component.getFacet("toolbar");
        // The footer row appears only when a toolbar facet exists and is rendered, in a cell 30
        // pixels high.
        if ((pageToolbarFacet != null) && (pageToolbarFacet.isRendered())) {
            writer.write("\n<!-- Footer with Buttons - Start -->\n");
            writer.startElement("tr", component);
            writer.startElement("td", component);
            writer.writeAttribute("height", "30", null);
            writer.writeAttribute("class", "frameToolbarPlace", null);
    
            pageToolbarFacet.encodeBegin(context);
            pageToolbarFacet.encodeChildren(context);
            pageToolbarFacet.encodeEnd(context);
    
            writer.endElement("td");
            writer.endElement("tr");
            writer.write("\n<!-- Footer with Buttons - End -->\n");
        } // if
    
        writer.endElement("table");  // made from line: writer.startElement("table", component);
    
        // END </tr> and main table
        writer.endElement("td");
        // Together with the td above and the table and div below, this closes what encodeBegin
        // left open, in reverse order of opening.
        writer.endElement("tr");
    
        writer.endElement("table");  // made from the line: writer.startElement("table",...);
        writer.endElement("div");
    
        // The hidden page-id form is written after the outer div, outside the visible layout.
        writeWhatPage(component, context);
    
        // These head references are registered through FacesHTMLUtils on every render of the
        // container.
        FacesHTMLUtils.addStyleSheetRefToHead("css/pageContainer.css", true);
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/page.js", true);
        FacesHTMLUtils.addStyleSheetRefToHead("css/buttonPopupMenu.css", true);
        writer.flush();
    }


    /**
     * Builds the base URL of the application from the current request.
     */
    private String getBaseUrl(final FacesContext context) {
        // The cast assumes a servlet request. The port is always included, even a default one: for
        // scheme http, port 80 and context path /app, the result ends in :80/app after the server
        // name.
        final HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() +
                request.getContextPath();
    }


    /**
     * Writes the hidden form carrying the page id and help indexes.
     */
    private void writeWhatPage(final UIComponent component, final FacesContext context) throws IOException {
        // Built once and stored as the whatPageForm facet. It holds three hidden inputs: whatPage,
        // bound to the view root attribute pageId; pageHelpIndex, bound to pHelpIndex; and
        // contentSpecificPageHelpIndex, with no binding. The bindings are evaluated when the form
        // is encoded, so each render sends the current view's values.
        HtmlForm whatPageForm = (HtmlForm)component.getFacet("whatPageForm");
        if (whatPageForm == null) {
            whatPageForm =
                (HtmlForm)context.getApplication().createComponent("javax.faces.HtmlForm");
            whatPageForm.setId("whatPageForm");
            whatPageForm.setStyleClass("visibilityHidden");
    
            final HtmlInputHidden inputHidden =
                (HtmlInputHidden)JSF12ComponentsUtil.createChildComponent(context, whatPageForm,
                                                                          "javax.faces.HtmlInputHidden",
                                                                          "whatPage");
    
            ValueExpression ve =
                FacesUtils.getValueExpression("#{facesContext.viewRoot.attributes['pageId']}",
                                              String.class);
            inputHidden.setValueExpression("value", ve);
    
            final HtmlInputHidden helpIndexHidden =
                (HtmlInputHidden)JSF12ComponentsUtil.createChildComponent(context, whatPageForm,
                                                                          "javax.faces.HtmlInputHidden",
                                                                          "pageHelpIndex");
    
            ve =
                    FacesUtils.getValueExpression("#{facesContext.viewRoot.attributes['pHelpIndex']}",
                                                  String.class);
    
            helpIndexHidden.setValueExpression("value", ve);
    
            // Hidden field for a content-specific help index.
            JSF12ComponentsUtil.createChildComponent(context, whatPageForm,
                                                     "javax.faces.HtmlInputHidden",
                                                     "contentSpecificPageHelpIndex");
        }
        whatPageForm.encodeBegin(context);
        whatPageForm.encodeChildren(context);
        whatPageForm.encodeEnd(context);
    }


    private void addButtonToForm(final FacesContext context, final String id, final HtmlPageContainer component) {

        /*
         * If the button is already there, leave it alone. If it's not, add a
         * command link with that id to the chosen form in the content facet.
         */
        HtmlCommandLink command = (HtmlCommandLink)component.findComponent(id);

        if (command == null) {

            // The rules of the day are: If the page says where a button should live, honor that.
            // If it doesn't, it's in the first form found
            HtmlForm htmlForm = null;

            final String formIdToSubmit = component.getFormIdToSubmit();

            // If findFormComponent finds no form with this id, the code does not fall back to the
            // first form, and no link is added.
            if (StringUtils.hasValue(formIdToSubmit)) {
                htmlForm =
                    (HtmlForm)JSF12ComponentsUtil.findFormComponent(component.getFacet("content"),
                                                                    formIdToSubmit);
            } else {
                htmlForm =
                        (HtmlForm)JSF12ComponentsUtil.findChildComponentByType(component.getFacet("content"),
                                                                               HtmlForm.class);
            }

            if (htmlForm != null) {

                // A plain id searched from the container stops at nested naming containers, and
                // HtmlForm is one, so the earlier lookup usually misses a link already inside the
                // form. Searching again from the form itself stops a second link with the same id
                // from being added on later renders.
                final UIComponent formApply = htmlForm.findComponent(id);

                if (formApply == null) {
                    command =
                            (HtmlCommandLink)context.getApplication().createComponent("javax.faces.HtmlCommandLink");
                    // The link gets only an id here; no action or label is set.
                    command.setId(id);
                    htmlForm.getChildren().add(command);
                }  // if

            } // if
        }  // if
    }  // addButtonToForm


    /**
     * Builds a help menu button with id helpMenuButton and six entries in order: explain page,
     * separator, help contents, support portal, separator, about. Each item built here names
     * helpMenuButton as its parent, and each onclick script ends with return false so the browser
     * does not also follow the link.
     */
    private ButtonMenu getHelpButtonMenu(final FacesContext context) {

        final ButtonMenu helpButtonMenu = new ButtonMenu();
        helpButtonMenu.setId("helpMenuButton");
        helpButtonMenu.setDisplayKey("toplogo_button_help");

        final List<ButtonMenu> items = new ArrayList<ButtonMenu>();

        final ButtonMenuItem explainMenuItem = new ButtonMenuItem();
        explainMenuItem.setId("explainPageMenuItem");
        explainMenuItem.setParent("helpMenuButton");
        explainMenuItem.setDisplayKey("toplogo_help_button_menu_explain_page");
        // The base URL is rebuilt from the current request on each call and passed to
        // openHelpWindow as a quoted string.
        explainMenuItem.setOnclick("javascript:openHelpWindow('" + getBaseUrl(context) + "');return false;");
        explainMenuItem.setTarget("_blank");
        items.add(explainMenuItem);

        items.add(ButtonMenuUtils.createSeparatorMenuItem("sperator", "helpMenuButton"));

        final ButtonMenuItem helpContentsMenuItem = new ButtonMenuItem();
        helpContentsMenuItem.setId("helpContentsMenuItem");
        helpContentsMenuItem.setParent("helpMenuButton");
        helpContentsMenuItem.setDisplayKey("toplogo_help_button_menu_help_contents");
        helpContentsMenuItem.setOnclick("javascript:openGeneralHelpWindow('" + getBaseUrl(context) +
            "');return false;");
        helpContentsMenuItem.setTarget("_blank");
        items.add(helpContentsMenuItem);

        final ButtonMenuItem supportPortalMenuItem = new ButtonMenuItem();
        supportPortalMenuItem.setId("supportPortalMenuItem");
        supportPortalMenuItem.setParent("helpMenuButton");
        supportPortalMenuItem.setDisplayKey("toplogo_help_button_menu_support_portal");
        // Opens a fixed external support page in a new window instead of using the base URL.
        supportPortalMenuItem.setOnclick("javascript:window.open('http://www.vendor.example/content/support.aspx');return false;");
        supportPortalMenuItem.setTarget("_blank");
        items.add(supportPortalMenuItem);

        items.add(ButtonMenuUtils.createSeparatorMenuItem("sperator", "helpMenuButton"));

        final ButtonMenuItem aboutMenuItem = new ButtonMenuItem();
        aboutMenuItem.setId("aboutMenuItem");
        aboutMenuItem.setParent("helpMenuButton");
        aboutMenuItem.setDisplayKey("toplogo_help_button_menu_about");
        // The about page is opened from the application's own base URL, in a window named
        // aboutWindow sized 420 by 500.
        aboutMenuItem.setOnclick("javascript:window.open('" + getBaseUrl(context) +
            "/pages/about.jsp','aboutWindow','width=420, height=500');return false;");
        aboutMenuItem.setTarget("_blank");
        items.add(aboutMenuItem);

        helpButtonMenu.setItems(items);

        return helpButtonMenu;

    }  // getHelpButtonMenu

}  // class HtmlPageContainerRenderer
