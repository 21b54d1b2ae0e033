package com.pa.fw.client.components.breadcrumbs;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.displayableelements.menus.BreadCrumbsPage;
import com.pa.fw.web.utils.page.Page;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.el.MethodExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.render.Renderer;

/**
 * Rebuilds the trail as children of a Breadcrumbs component on every encode. Every page but the
 * last becomes a link and the last becomes bold text, with a delimiter between each pair.
 */
public class BreadcrumbsRenderer extends Renderer {

    /**
     * Only the most recent 10 entries are shown and older ones are skipped.
     */
    private final static int MAX_ELEMENTS_DISPLAYED = 10;

    @Override
    public boolean getRendersChildren() {
        // Returning true hands child encoding to this renderer, which renders the children built
        // in encodeBegin.
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        super.encodeBegin(context, component);
        // Children must exist before child encoding runs, so they are built here rather than in
        // encodeEnd.
        encodeBreadcrumbs(context, component);
    }

    /**
     * Encode the component into the response
     */
    @SuppressWarnings("unchecked")
    public void encodeBreadcrumbs(FacesContext context, UIComponent component) throws IOException {
        FacesHTMLUtils.addStyleSheetRefToHead("css/breadcrumbs.css", true);
        Breadcrumbs breadCrumbsComponent = (Breadcrumbs) component;

        // need to clear any items in the child object since it will keep getting
        // bigger as the user changed pages
        breadCrumbsComponent.getChildren().clear();

        List<BreadCrumbsPage> pageList = breadCrumbsComponent.getList();
        if (pageList == null) {
            return;
        }
        // For example, 13 pages gives 3 skipped entries. With 10 or fewer the value is zero or
        // negative and nothing is skipped.
        int numberOfElementsToSkip = pageList.size() - MAX_ELEMENTS_DISPLAYED;
        ListIterator<BreadCrumbsPage> iter = pageList.listIterator();
        if (numberOfElementsToSkip > 0) {
            for (int i = 0; i < numberOfElementsToSkip; i++) {
                iter.next();
            }
        }

        while (iter.hasNext()) {
            // Read before next(), so this is the index in the full list, not among the shown
            // entries. With 13 pages the first link carries 3.
            int positionInStack = iter.nextIndex();
            BreadCrumbsPage page = iter.next();
            UIComponent breadCrumbsPartComponent;
            // if there is another element in the stack then use a link
            // otherwise display text
            if (iter.hasNext()) {
                breadCrumbsPartComponent = createLinkComponent(context, page, positionInStack);
            } else {
                breadCrumbsPartComponent = createTextComponent(context, page);
            }
            breadCrumbsComponent.getChildren().add(breadCrumbsPartComponent);
            UIComponent toolTipPartComponent = createTooltipPartComponent(context, page);
            // The base implementation returns null, so tooltips appear only when a subclass
            // overrides the hook.
            if (toolTipPartComponent != null) {
                breadCrumbsComponent.getChildren().add(toolTipPartComponent);
            }

            // if there is another element in the stack then add a delimiter
            // to the breadcrumbs component
            if (iter.hasNext()) {
                breadCrumbsComponent.getChildren().add(createDelimiterComponent(context));
            }
        }
    }

    /**
     * Override hook for subclasses. A null result adds no tooltip part.
     */
    public UIComponent createTooltipPartComponent(FacesContext context, BreadCrumbsPage page) {
        return null;
    }

    /**
     * Create a link component for the breadcrumbs
     * 
     * @param context FacesContext for application and creating components
     * @param breadCrumbsPage The current bread crumb is a link
     * @param positionInStack position of the page in the breadcrumbs stack
     * @return the link
     */
    protected UIComponent createLinkComponent(FacesContext context, BreadCrumbsPage breadCrumbsPage, int positionInStack) {
        Page page = breadCrumbsPage.getPage();
        boolean isSPAPage = page.isSPAPage();
        // SPA pages get a plain URL link built from the base location. Other pages get a command
        // link that posts back to BBBreadCrumbsTrace.gotoPage.
        if (isSPAPage) {           
            HtmlOutputLink ol = ((HtmlOutputLink) context.getApplication().createComponent("javax.faces.HtmlOutputLink"));            
            StringBuilder pageURI = new StringBuilder(getBaseApplication());
            pageURI.append(page.getURI());
            if (StringUtils.hasValue(page.getURIHash())) {
                // The hash goes after the path, giving base + URI + "#" + hash.
                pageURI.append("#").append(page.getURIHash());
            }
            ol.setValue(pageURI.toString());
            ol.setStyleClass("breadcrumbsLink");
            addParamatersToBreadCrumbLink(context, ol, page, positionInStack);
                      
            // we have an existing page so add it's parameters
            addPageParametersFromMap(breadCrumbsPage.getCachedPageState(), ol, context);
                                    
            HtmlOutputText text = ((HtmlOutputText) context.getApplication().createComponent("javax.faces.HtmlOutputText"));
            text.setValue(getDisplayText(breadCrumbsPage));
            text.setStyleClass("breadcrumbsTextInner");
            ol.getChildren().add(text);
                        
            String onclickstr = ol.getOnclick();
            if(onclickstr == null){
                onclickstr = "";
            }
            // startProcessingImage() is prepended so it runs before any existing onclick script. A
            // null onclick counts as empty.
            ol.setOnclick("startProcessingImage();" + onclickstr);
            
            return ol;
        } else {
            HtmlCommandLink link = ((HtmlCommandLink) context.getApplication().createComponent("javax.faces.HtmlCommandLink"));             
            link.setId(FacesUtils.generateId());
            MethodExpression methodExpression = FacesUtils.getMethodExpression("#{BBBreadCrumbsTrace.gotoPage}");
            link.setActionExpression(methodExpression);
          
            addParamatersToBreadCrumbLink(context, link, page, positionInStack);
            link.setValue(getDisplayText(breadCrumbsPage));            
            link.setStyleClass("breadcrumbsLink");
                        
            String onclickstr = link.getOnclick();
            if(onclickstr == null){
                onclickstr = "";
            }
            link.setOnclick("startProcessingImage();" + onclickstr);
            return link;
        }
    }

    /**
     * Adds positionInStack, pageId and fbc=y, then the page's own parameters, in that order.
     */
    private void addParamatersToBreadCrumbLink(FacesContext context, UIComponent breadCrumbLink, Page page, int positionInStack) {
        //
        // add positionInStack for the breadcrumb link
        //
        UIParameter positionInStackParam =
                (UIParameter) context.getApplication().createComponent("javax.faces.Parameter");
        positionInStackParam.setId(FacesUtils.generateId());
        positionInStackParam.setName("positionInStack");
        positionInStackParam.setValue(positionInStack);
        breadCrumbLink.getChildren().add(positionInStackParam);

        //
        // add the id of the page the link leads to
        //
        UIParameter pageIdParam = (UIParameter) context.getApplication().createComponent("javax.faces.Parameter");
        pageIdParam.setId(FacesUtils.generateId());
        pageIdParam.setName("pageId");
        pageIdParam.setValue(page.getId());
        breadCrumbLink.getChildren().add(pageIdParam);
        //
        // mark the request as coming from the breadcrumbs
        //
        UIParameter fromBreadCrumbsParameter =
                (UIParameter) context.getApplication().createComponent("javax.faces.Parameter");
        fromBreadCrumbsParameter.setId(FacesUtils.generateId());
        fromBreadCrumbsParameter.setName("fbc");
        fromBreadCrumbsParameter.setValue("y");
        breadCrumbLink.getChildren().add(fromBreadCrumbsParameter);
        // we have an existing page so add it's parameters
        addPageParametersFromMap(page.getParameters(), breadCrumbLink, context);
    }

    private void addPageParametersFromMap(Map<String, Object> parametersMap, UIComponent linkComponent,
            FacesContext context) {
        // A null map adds no parameters.
        if (parametersMap != null) {
            for (Map.Entry<String, Object> param : parametersMap.entrySet()) {
                UIParameter pageParam = (UIParameter) context.getApplication().createComponent("javax.faces.Parameter");
                pageParam.setId(FacesUtils.generateId());
                pageParam.setName(param.getKey());
                // String.valueOf turns a null value into "null" and any other object into its
                // toString().
                pageParam.setValue(String.valueOf(param.getValue()));
                linkComponent.getChildren().add(pageParam);
            }
        }
    }

    /**
     * Show display for the current breadcrumb
     * 
     * @param context FacesContext for creating component
     * @param breadCrumbsPage object to get the display data of the current breadcrumbpage
     * @return the text component
     */
    protected UIComponent createTextComponent(FacesContext context, BreadCrumbsPage breadCrumbsPage) {
        HtmlOutputText text = (HtmlOutputText) context.getApplication().createComponent("javax.faces.HtmlOutputText");
        text.setId(FacesUtils.generateId());
        text.setValue(getDisplayText(breadCrumbsPage));
        text.setStyleClass("breadcrumbsLinkBold");
        return text;
    }

    /**
     * Add delimiter indicator between two breadcrumb items
     * 
     * @param context FacesContext for application and creating components
     * @return the delimiter text component
     */
    protected HtmlOutputText createDelimiterComponent(FacesContext context) {
        HtmlOutputText delim = (HtmlOutputText) context.getApplication().createComponent("javax.faces.HtmlOutputText");
        delim.setId(FacesUtils.generateId());
        delim.setStyleClass("breadcrumbsText");
        // Escaping is off so the entities render as spaces and ">". With escaping on, the entity
        // text would show literally.
        delim.setValue("&nbsp;&nbsp;&gt;&nbsp;");
        delim.setEscape(false);
        return delim;
    }

    /**
     * Get the text to display the breadcrumb
     * 
     * @param breadCrumbsPage BreadCrumbsPage object associated with the breadcrumb
     * @return text for breadcrumb
     */
    protected String getDisplayText(BreadCrumbsPage breadCrumbsPage) {
        Page page = breadCrumbsPage.getPage();
        // USE_POST_DATA_ONLY shows the post data alone. Otherwise the label is followed by a space
        // and the post data when it is non-null, e.g. "Orders" and "42" give "Orders 42".
        if (BreadCrumbsPage.DisplayTitleType.USE_POST_DATA_ONLY
                .equals(breadCrumbsPage.getDisplayTitleType())) {
            return breadCrumbsPage.getPostResourceBundleKeyData();
        } else {
            String message = page.getDisplayLabelWithDefault(breadCrumbsPage.getPage().getDisplayKey());
            StringBuilder displayText = new StringBuilder(message);
            // add additional key suffix data if there is any
            if (breadCrumbsPage.getPostResourceBundleKeyData() != null) {
                displayText.append(' ');
                displayText.append(breadCrumbsPage.getPostResourceBundleKeyData());
            }

            return displayText.toString();
        }
    }

    /**
     * URL prefix string
     * 
     * @return the base web application location without the "/pages/" part
     */
    protected String getBaseApplication() {
        String baseWbappLocation = (String) FacesUtils.getUIResourceManager().getUIAttributes()
                .get("BASE_WEB_APP_BASE_LOCATION");
        // Removes every "/pages/" occurrence, e.g. "/app/pages/" becomes "/app", so page URIs are
        // appended to the application root.
        return baseWbappLocation.replace("/pages/", "");
    }
}
