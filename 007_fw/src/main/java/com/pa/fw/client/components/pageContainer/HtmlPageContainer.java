/*
 * Defines a JSF panel component for a whole page; it holds layout and display settings and leaves
 * all markup to the renderer selected by its renderer type. Each setting has a local field, a
 * setter that stores it, and a getter that resolves it through
 * JSF12ComponentsUtil.getObjectProperty, passing the field, the property name and a default.
 * saveState and restoreState carry the ten local fields across requests in one fixed-order array,
 * with the superclass state in slot 0.
 */
package com.pa.fw.client.components.pageContainer;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;

import javax.el.MethodExpression;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * This component is used as the highest level container for a page. It displays
 * the breadcrumbs, a hidden refresh button, the top toolbar, the page error,
 * the page content and the footer toolbar.
 *
 */
public class HtmlPageContainer extends HtmlPanelGroup {

	public static final String COMPONENT_TYPE = "pa.container.page";
    public static final String COMPONENT_FAMILY = "javax.faces.Panel";
    /**
     * The constructor sets this renderer type. JSF finds the renderer from this value together
     * with the family from getFamily, so changing either one breaks the pairing with the renderer.
     */
    public static final String DEFAULT_RENDERER = "com.pa.PageContainerRenderer";


    private String containerTitle;
    // Association to a space taken by the container on screen
    private String containerWidth;
    private String containerHeight;
    private String containerStyleClass;
    private Boolean displayBreadcrumbs;
    private Boolean displayRefresh;
    private MethodExpression refreshButtonMethodBinding;
    private String refreshButtonOnClick;
    private String formIdToSubmit;
    private Boolean displayPageError;

    public HtmlPageContainer() {
        setRendererType(DEFAULT_RENDERER);
    }


    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }


    @Override
    public void encodeBegin(final FacesContext context) throws IOException {
        // Adds nothing of its own; the base implementation passes the call on to the renderer,
        // which writes the opening markup.
        super.encodeBegin(context);
    }


    @Override
    public Object saveState(final FacesContext context) {
        // Slot 0 holds the superclass state and slots 1 to 10 hold the local fields. The slot
        // numbers are the contract with restoreState, so a new field needs a larger array and the
        // same index in both methods. displayRefresh sits in slot 10 although it is declared
        // earlier, and this works only because restoreState also reads it from slot 10.
        final Object[] values = new Object[11];
        values[0] = super.saveState(context);
        values[1] = containerTitle;
        values[2] = containerWidth;
        values[3] = containerHeight;
        values[4] = containerStyleClass;
        values[5] = displayBreadcrumbs;
        values[6] = refreshButtonMethodBinding;
        values[7] = refreshButtonOnClick;
        values[8] = formIdToSubmit;
        values[9] = displayPageError;
        values[10] = displayRefresh;

        return values;
    }


    @Override
    public void restoreState(final FacesContext context, final Object state) {
        // Expects exactly the array built by saveState; any other object fails this cast, and each
        // slot's cast assumes the type that saveState stored there.
        final Object[] values = (Object[])state;
        super.restoreState(context, values[0]);
        containerTitle = (String)values[1];
        containerWidth = (String)values[2];
        containerHeight = (String)values[3];
        containerStyleClass = (String)values[4];
        displayBreadcrumbs = (Boolean)values[5];
        refreshButtonMethodBinding = (MethodExpression)values[6];
        refreshButtonOnClick = (String)values[7];
        formIdToSubmit = (String)values[8];
        displayPageError = (Boolean)values[9];
        displayRefresh = (Boolean)values[10];
    }

    public String getContainerTitle() {
        // Every getter follows this pattern: the helper receives the component, the local value,
        // the property name and a default, which is null here.
        return JSF12ComponentsUtil.getObjectProperty(this, this.containerTitle, "containerTitle",
                                                             null);
    }

    public void setContainerTitle(String containerTitle) {
        this.containerTitle = containerTitle;
    }

    public String getContainerHeight() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.containerHeight, "containerHeight",
                                                             null);
    }

    public void setContainerHeight(String containerHeight) {
        this.containerHeight = containerHeight;
    }

    public String getContainerWidth() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.containerWidth, "containerWidth",
                                                             null);
    }

    public void setContainerWidth(String containerWidth) {
        this.containerWidth = containerWidth;
    }

    public String getContainerStyleClass() {
        // When this resolves to null, the renderer writes the class frameContentPlace1 on the
        // content cell.
        return JSF12ComponentsUtil.getObjectProperty(this, this.containerStyleClass,
                                                             "containerStyleClass", null);
    }

    public void setContainerStyleClass(String containerStyleClass) {
        this.containerStyleClass = containerStyleClass;
    }

    public Boolean getDisplayBreadcrumbs() {
        // The renderer reads a null result as true, so breadcrumbs show unless the flag is
        // explicitly false.
        return JSF12ComponentsUtil.getObjectProperty(this, this.displayBreadcrumbs,
                                                              "displayBreadcrumbs", null);
    }


    public void setDisplayBreadcrumbs(Boolean displayBreadcrumbs) {
        this.displayBreadcrumbs = displayBreadcrumbs;
    }

    public Boolean getDisplayRefresh() {
        // Unlike the other flags, this one passes true as its default. The renderer unboxes the
        // result directly in an if test and copies it onto the top toolbar, without the null check
        // it applies to the breadcrumb and page error flags.
        return JSF12ComponentsUtil.getObjectProperty(this, this.displayRefresh, "displayRefresh",
                                                              true);
    }

    public void setDisplayRefresh(Boolean displayRefresh) {
        this.displayRefresh = displayRefresh;
    }

    public Boolean getDisplayPageError() {
        return JSF12ComponentsUtil.getObjectProperty(this, this.displayPageError,
                                                              "displayPageError", null);
    }

    public void setDisplayPageError(Boolean displayPageError) {
        this.displayPageError = displayPageError;
    }

    public MethodExpression getRefreshButtonMethodBinding() {
        // The renderer reads this only when it first builds the hidden refresh button, and uses it
        // as that button's action.
        return JSF12ComponentsUtil.getObjectProperty(this, this.refreshButtonMethodBinding,
                                                                       "refreshButtonMethodBinding",
                                                                       null);
    }
    
    public void setRefreshButtonMethodBinding(MethodExpression refreshButtonMethodBinding) {
        this.refreshButtonMethodBinding = refreshButtonMethodBinding;
    }

    public String getRefreshButtonOnClick() {
        // Read only when the refresh button is first built; it becomes the button's onclick only
        // if StringUtils.hasValue accepts it.
        return JSF12ComponentsUtil.getObjectProperty(this, this.refreshButtonOnClick,
                                                             "refreshButtonOnClick", null);
    }

    public void setRefreshButtonOnClick(String refreshButtonOnClick) {
        this.refreshButtonOnClick = refreshButtonOnClick;
    }

    public String getFormIdToSubmit() {
        // When StringUtils.hasValue accepts this id, the renderer puts its standard action links
        // in the content form with this id; otherwise it uses the first form found in the content
        // facet.
        return JSF12ComponentsUtil.getObjectProperty(this, this.formIdToSubmit, "formIdToSubmit",
                                                             null);
    }

    public void setFormIdToSubmit(String formIdToSubmit) {
        this.formIdToSubmit = formIdToSubmit;
    }
    
}
