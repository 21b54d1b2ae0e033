package com.pa.fw.client.components.page;

import com.pa.fw.client.components.ComponentsUtil;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * 
 * This component allows the addition of additional facets to the page component.<br>
 * 
 * Usage example:
 * 
 * <pre>
 * &lt;pa:HtmlPage title=&quot;My Page&quot;&gt;
 * 	&lt;f:facet name=&quot;content&quot; &gt;
 * 	&lt;pa:HtmlPageFacet facetName=&quot;content&quot;/&gt;
 * 	&lt;/f:facet&gt;
 * &lt;/pa:HtmlPage&gt;
 * </pre>
 * 
 */
public class HtmlPageFacet extends UIComponentBase {

	// =======================================================================
	// Constants
	// =======================================================================

	public static final String COMPONENT_FAMILY = "pa.HtmlPageFacet";

	public static final String COMPONENT_TYPE = "pa.HtmlPageFacet";

	// =======================================================================
	// Instance Data
	// =======================================================================

	// Property: facetName
	private String facetName = null;

	// =======================================================================
	// Instance Methods
	// =======================================================================

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * @see javax.faces.component.UIComponent#encodeBegin(javax.faces.context.FacesContext)
	 */
	public void encodeBegin(FacesContext context) throws IOException {

		// A null facetName renders nothing. The page's facets are not its children, so they appear
		// only where a placeholder like this encodes them inside the page layout.
		if (facetName != null) {
			// The facet is looked up on the nearest enclosing HtmlPage, not on the direct parent.
			UIComponent parent = ComponentsUtil.getParentComponentByType(this, HtmlPage.class);
			UIComponent content = parent.getFacets().get(facetName);

			// A facet name that the page does not define renders nothing.
			if (content != null) {
				content.encodeBegin(context);
				content.encodeChildren(context);
				content.encodeEnd(context);
			}
		}
	}

	/**
	 * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
	 */
	public Object saveState(FacesContext context) {
		// Slot order must match restoreState: superclass state, then facetName.
		Object[] values = new Object[2];
		values[0] = super.saveState(context);
		values[1] = facetName;
		return values;
	}

	/**
	 * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
	 */
	public void restoreState(FacesContext context, Object state) {

		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		facetName = (String) values[1];
	}

	/**
	 * Returns the name of the page facet to render.
	 * 
	 * @return the name of the page facet to render
	 */
	public String getFacetName() {
		return this.facetName;
	}

	/**
	 * Sets the name of the page facet to render.
	 * 
	 * @param value
	 *            the name of the page facet to render
	 */
	public void setFacetName(String value) {
		this.facetName = value;
	}
}
