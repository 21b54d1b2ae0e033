package com.welrizo.shared.app.client.components.websensebreadcrumbs;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * Panel component that holds the breadcrumb trail of the current page.
 * The children are built by the breadcrumbs renderer.
 */
public class WelrizoBreadcrumbs extends HtmlPanelGroup {
    /**
     * COMPONENT_TYPE is the name the tag asks for. DEFAULT_RENDERER is the renderer this component
     * fixes for itself in its constructor.
     */
    public static final String   COMPONENT_TYPE      = "welrizo.Breadcrumbs";
    public static final String   COMPONENT_FAMILY    = "javax.faces.Panel";
    public static final String   DEFAULT_RENDERER    = "welrizo.BreadcrumbsRenderer";
    
    /**
     * Constructor
     */
    public WelrizoBreadcrumbs() {
        super();
        // The tag reports no renderer type, so the renderer type is set here instead.
        setRendererType(DEFAULT_RENDERER);
    }

	/**
     * Get component family.
     * 
     * @return String component family.
     */
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /**
     * The breadcrumbs submit nothing, so there is nothing to decode.
     */
    public void decode(FacesContext context) {
    }

	/**
	 * Slot 0 holds the superclass state and slot 1 the list attribute. restoreState reads the same
	 * slots, so both methods must change together.
	 */
	public Object saveState(FacesContext _context) {
        Object _values[] = new Object[11];
        _values[0] = super.saveState(_context);
        _values[1] = list;
        return ((Object) (_values));
    }

    public void restoreState(FacesContext _context, Object _state) {
        Object _values[] = (Object[]) _state;
        super.restoreState(_context, _values[0]);
        list = (String) _values[1];
    }

    /**
     * @return the list
     */
    public String getList() {
        return list;
    }
    /**
     * @param list the list to set
     */
    public void setList(String list) {
        this.list = list;
    }

	private String list;

}
