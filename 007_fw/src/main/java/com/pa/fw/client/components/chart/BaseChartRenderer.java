package com.pa.fw.client.components.chart;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Base renderer for Chart components. Subclasses write the chart by overriding encodeChartMarkup,
 * which this class leaves empty.
 */
public abstract class BaseChartRenderer extends Renderer {

	/**
	 * This method is called when rendering begins and is used to write the
	 * chart markup.
	 **/
	@Override
	public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {
		super.encodeBegin(context, component);
		final ResponseWriter writer = context.getResponseWriter();

		encodeChart(context, writer, component);

		// Pushes out the chart markup written above before encodeBegin returns.
		writer.flush();
	}

	/**
	 * This method is called when the form containing this component is
	 * submitted and is used to process the results of a user's editing.
	 **/
	@Override
	public void decode(final FacesContext context, final UIComponent component) {
		super.decode(context, component);
	}

	/**
	 * This method is called after the component's children have been rendered.
	 * It's function depends on the underlying implementation, but it is
	 * generally used to complete any markup that was left incomplete in
	 * <code>encodeBegin</code>.
	 **/
	@Override
	public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
		super.encodeEnd(context, component);
	}

	public void encodeChart(final FacesContext context, final ResponseWriter writer, final UIComponent component)
			throws IOException {

		// The id is checked before the cast. A component without an id fails with
		// IllegalArgumentException even when it is not a Chart.
		final String id = component.getId();
		if (id == null)
			throw new IllegalArgumentException("Chart Component: 'id' is a mandatory parameter");

		// Throws ClassCastException for any component that is not a Chart.
		final Chart chartComponent = (Chart) component;
		encodeChartMarkup(writer, chartComponent);

	}

	/**
	 * Returns the chart identifier for the component.
	 * 
	 * @param component
	 *            the component
	 * @return the chart identifier as a string
	 */
	public String getChartId(final UIComponent component) {
		final String id = component.getId();
		return ChartUtils.getChartIdentidier(id);
	}

	/**
	 * Writes placeholder text inside a span with class nullChartText, for use when there is no
	 * chart to show.
	 */
	public void encodeNullChartMarkup(final ResponseWriter writer, final Chart chartComponent) throws IOException {
		writer.startElement("span", chartComponent);
		writer.writeAttribute("class", "nullChartText", "class");
		writer.write("The requested chart is null");
		writer.endElement("span");
	}

	// Writes nothing by default; subclasses may override to write the chart markup.
	public void encodeChartMarkup(final ResponseWriter writer, final Chart chartComponent) throws IOException {
	}
}
