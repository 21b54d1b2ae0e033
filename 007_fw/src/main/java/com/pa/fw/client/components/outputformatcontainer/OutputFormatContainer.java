package com.pa.fw.client.components.outputformatcontainer;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * This component is an output format (pdf ...) capable container. It is the container of any output-format-capable output component.
 * 
 * usage example:
 * 
 * <pre>
 *     &lt;pa:outputFormatContainer id=&quot;exampleContainer&quot; renderType=&quot;pdf&quot;&gt;
 *     ...
 *     &lt;/pa:outputFormatContainer&gt;
 * </pre>
 * 
 */
public class OutputFormatContainer extends HtmlPanelGroup {

	/**
	 * Any value other than "pdf" passed to setRendererType selects the group renderer, so this
	 * type is the fallback.
	 */
	public static final String COMPONENT_TYPE = "pa.grouping.OutputFormatContainer";
	public static final String COMPONENT_FAMILY = "javax.faces.Panel";

	public static final String DEFAULT_RENDERER_TYPE = "javax.faces.Group";

	public static final String PDF_RENDERER_TYPE = "pa.outputFormatContainer.Renderer";

	private String renderType;

	public OutputFormatContainer() {
		super();
		setRendererType(DEFAULT_RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * Only "pdf" selects PDF_RENDERER_TYPE; every other value, null included (the UIPanel
	 * constructor passes null), falls back to the group renderer.
	 */
	public void setRendererType(String s) {

		String rendererType = DEFAULT_RENDERER_TYPE;

		if ("pdf".equals(s)) {

			rendererType = PDF_RENDERER_TYPE;
		}

		super.setRendererType(rendererType);
	}

	/**
	 * Slot order must match restoreState: [0] superclass state, [1] renderType.
	 */
	public Object saveState(FacesContext _context) {
		Object values[] = new Object[2];
		values[0] = super.saveState(_context);
		values[1] = renderType;
		return ((Object) (values));
	}

	public void restoreState(FacesContext _context, Object _state) {
		Object values[] = (Object[]) _state;
		super.restoreState(_context, values[0]);
		renderType = (String) values[1];
	}

	/**
	 * A locally set value wins. Otherwise the "renderType" binding is evaluated, and the result is
	 * null when neither exists.
	 */
	public String getRenderType() {

		if (renderType != null)
			return renderType;

		ValueBinding vb = getValueBinding("renderType");

		return vb != null ? (String) vb.getValue(getFacesContext()) : null;
	}

	public void setRenderType(String renderType) {

		this.renderType = renderType;
	}

}
