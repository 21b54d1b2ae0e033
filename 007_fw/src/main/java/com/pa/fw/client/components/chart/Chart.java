/*
 * Holds the attributes of a JSF chart component and builds JFreeChart objects from them. Most
 * getters pass the stored field, the attribute name and a fallback to
 * JSF12ComponentsUtil.getObjectProperty rather than returning the field directly. createJFreeChart
 * checks the mandatory attributes and fills in defaults. It then looks up the ChartType for the
 * type attribute, instantiates that type's generator class by reflection and calls its
 * generateChart(Chart) with this component. addChart stores each result in a map keyed by the
 * given id, and ChartServlet later reads that map to render the image. saveState and restoreState
 * carry the attributes across requests in a fixed 20-slot array.
 */
package com.pa.fw.client.components.chart;

import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.common.exception.SystemException;
import com.pa.fw.web.component.charts.SeriesProperties;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.el.ValueExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;

import org.jfree.chart.JFreeChart;

public class Chart extends UIOutput {

	public static final String COMPONENT_TYPE = "pa.Chart";
	public static final String COMPONENT_FAMILY = "pa.Chart";
	public static final String DEFAULT_RENDERER = "pa.ChartRenderer";
	public static final Random random = new Random();

	/**
	 * Shadows the id kept by UIComponent: getId and setId are overridden to read and write only
	 * this field.
	 */
	private String id;
	private String width;
	private String height;
	private String title;
	private String type;
	private String xlabel;
	private String ylabel;
	private boolean is3d;
	/**
	 * Typed as Object although the setter accepts only a ValueExpression.
	 */
	private Object datasource;
	private boolean isLegend;
	private int depth;
	private String orientation;
	private String groupby;
	/**
	 * Not part of saved state, so any charts added before a state save are absent after
	 * restoreState.
	 */
	private Map<String, JFreeChart> charts;
	private List<SeriesProperties> colorList;
	private String labelMaxLength;
	private String chartBackGroundColor;
	private String lineWidth;
	private Boolean isRangeGridlinesVisible;
	private Boolean isDomainGridlinesVisible;
	private String xaxisFormat;

	public List<SeriesProperties> getColorList() {
		return JSF12ComponentsUtil.getObjectProperty(this, colorList, "colorList", null);
	}

	public void setColorList(final List<SeriesProperties> colorList) {
		this.colorList = colorList;
	}

	public Chart() {
		setRendererType(DEFAULT_RENDERER);
	}

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	@Override
	public Object saveState(final FacesContext context) {
		// Slot positions must match restoreState exactly, since that method reads the array back
		// by index; datasource and charts are not stored.
		final Object values[] = new Object[20];
		values[0] = super.saveState(context);
		values[1] = id;
		values[2] = width;
		values[3] = height;
		values[4] = title;
		values[5] = type;
		values[6] = xlabel;
		values[7] = ylabel;
		values[8] = is3d;
		values[9] = isLegend;
		values[10] = depth;
		values[11] = orientation;
		values[12] = groupby;
		values[13] = colorList;
		values[14] = labelMaxLength;
		values[15] = chartBackGroundColor;
		values[16] = lineWidth;
		values[17] = isRangeGridlinesVisible;
		values[18] = isDomainGridlinesVisible;
		values[19] = xaxisFormat;

		return values;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void restoreState(final FacesContext context, final Object state) {
		// Slots 8, 9 and 10 were boxed from primitive fields, so they are never null and the
		// unboxing casts below do not fail on state saved by this class.
		final Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		id = (String) values[1];
		width = (String) values[2];
		height = (String) values[3];
		title = (String) values[4];
		type = (String) values[5];
		xlabel = (String) values[6];
		ylabel = (String) values[7];
		is3d = (Boolean) values[8];
		isLegend = (Boolean) values[9];
		depth = (Integer) values[10];
		orientation = (String) values[11];
		groupby = (String) values[12];
		colorList = (List<SeriesProperties>) values[13];
		labelMaxLength = (String) values[14];
		chartBackGroundColor = (String) values[15];
		lineWidth = (String) values[16];
		isRangeGridlinesVisible = (Boolean) values[17];
		isDomainGridlinesVisible = (Boolean) values[18];
		xaxisFormat = (String) values[19];
	}

	public Object getDatasource() {
		return JSF12ComponentsUtil.getObjectProperty(this, datasource, "datasource", null);
	}

	public void setDatasource(final ValueExpression datasource) {
		this.datasource = datasource;
	}

	public String getHeight() {
		return JSF12ComponentsUtil.getObjectProperty(this, height, "height", null);
	}

	public void setHeight(final String height) {
		this.height = height;
	}

	public String getChartBackGroundColor() {
		return JSF12ComponentsUtil.getObjectProperty(this, chartBackGroundColor, "chartBackGroundColor", null);
	}

	public void setChartBackGroundColor(final String chartBackGroundColor) {
		this.chartBackGroundColor = chartBackGroundColor;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	public boolean getIs3d() {
		return is3d;
	}

	public void setIs3d(final boolean is3d) {
		this.is3d = is3d;
	}

	public String getTitle() {
		return JSF12ComponentsUtil.getObjectProperty(this, title, "title", null);
	}

	public String getType() {
		return JSF12ComponentsUtil.getObjectProperty(this, type, "type", null);
	}

	public String getWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, width, "width", null);
	}

	public String getXlabel() {
		return JSF12ComponentsUtil.getObjectProperty(this, xlabel, "xlabel", null);
	}

	public String getYlabel() {
		return JSF12ComponentsUtil.getObjectProperty(this, ylabel, "ylabel", null);
	}

	public boolean getIsLegend() {
		// The primitive is boxed so it can pass through the generic property helper, and the
		// result is unboxed again.
		return JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(isLegend), "isLegend", null).booleanValue();
	}

	/**
	 * @param isLegend
	 *            the isLegend to set
	 */
	public void setIsLegend(final boolean isLegend) {
		this.isLegend = isLegend;
	}

	/**
	 * @return the depth
	 */
	public int getDepth() {
		return JSF12ComponentsUtil.getObjectProperty(this, Integer.valueOf(depth), "depth", null).intValue();
	}

	/**
	 * @param depth
	 *            the depth to set
	 */
	public void setDepth(final int depth) {
		this.depth = depth;
	}

	/**
	 * @return the orientation
	 */
	public String getOrientation() {
		return JSF12ComponentsUtil.getObjectProperty(this, orientation, "orientation", null);
	}

	public String getGroupby() {
		return JSF12ComponentsUtil.getObjectProperty(this, groupby, "groupby", null);
	}

	public Map<String, JFreeChart> getCharts() {
		// Created lazily, so callers never receive null, and the first call allocates an empty
		// map.
		if (charts == null)
			charts = new HashMap<String, JFreeChart>();
		return charts;
	}

	public void addChart(final String id) {
		// An existing chart under the same id is replaced, and any exception from createJFreeChart
		// propagates without a map entry being written.
		getCharts().put(id, createJFreeChart());
	}

	public JFreeChart createJFreeChart() {
		// The id field and the type getter are checked, but datasource must be bound as a value
		// expression; a value held only in the field does not pass this check.
		if (id == null) {
			throw new IllegalArgumentException("Chart Componenet: 'id' is a mandatory parameter");
		}
		if (getType() == null) {
			throw new IllegalArgumentException("Chart Componenet: 'type' is a mandatory parameter");
		}
		if (getValueExpression("datasource") == null) {
			throw new IllegalArgumentException("Chart Componenet: 'datasource' is a mandatory parameter");
		}

		// Only the stored field is tested, so a title supplied solely through a value expression
		// still gets the field set to an empty string.
		if (title == null) {
			setTitle("");
		}

		// With is3d true and depth 0 or negative the depth becomes 10, a depth of 15 is kept, and
		// when is3d is false a depth of 0 stays 0.
		if (is3d && depth <= 0) {
			depth = 10;
		}

		// Gridline defaults apply only while unset: range gridlines become visible and domain
		// gridlines hidden, and explicit values are never overwritten.
		if (isRangeGridlinesVisible == null) {
			setRangeGridlinesVisible(true);
		}

		if (isDomainGridlinesVisible == null) {
			setDomainGridlinesVisible(false);
		}

		// The lookup uses getType, as the check above does. The generator class for that type is
		// created and its generateChart(Chart) is called with this component.
		final ChartType chartTypeEnum = ChartType.getEnumByName(getType());
		final Class<?> className = chartTypeEnum.getClassName();

		Object obj = null;
		JFreeChart chart = null;
		// Any reflection failure, and any exception thrown inside generateChart (which arrives
		// wrapped by Method.invoke), is rethrown as SystemException.
		try {
			obj = invokeMethod(className, "generateChart", this);
		}
		catch (final Exception e) {
			throw new SystemException(e);
		}
		// The generator's generateChart must return a JFreeChart, otherwise this cast throws
		// ClassCastException.
		chart = (JFreeChart) obj;
		return chart;
	}

	/**
	 * The class needs an accessible no-argument constructor, and getMethod finds only a public
	 * method whose single parameter type is exactly Chart.
	 */
	public static Object invokeMethod(final Class<?> className, final String methodName, final Chart chartComponent)
			throws Exception {
		final Object chartObj = className.newInstance();
		final Class<?> partypes[] = new Class[1];
		final Object arglist[] = new Object[1];
		partypes[0] = Chart.class;
		arglist[0] = chartComponent;
		final Method meth = className.getMethod(methodName, partypes);
		return meth.invoke(chartObj, arglist);
	}

	public void setGroupby(final String groupby) {
		this.groupby = groupby;
	}

	/**
	 * @param orientation
	 *            the orientation to set
	 */
	public void setOrientation(final String orientation) {
		this.orientation = orientation;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setWidth(final String width) {
		this.width = width;
	}

	public void setXlabel(final String xlabel) {
		this.xlabel = xlabel;
	}

	public void setYlabel(final String ylabel) {
		this.ylabel = ylabel;
	}

	public Boolean isRangeGridlinesVisible() {
		// Can return null until createJFreeChart has filled in the default, because the field is a
		// Boolean rather than a primitive.
		return JSF12ComponentsUtil.getObjectProperty(this, isRangeGridlinesVisible, "isRangeGridlinesVisible", null);
	}

	/**
	 * @param isRangeGridlinesVisible
	 *            the isRangeGridlinesVisible to set
	 */
	public void setRangeGridlinesVisible(final Boolean isRangeGridlinesVisible) {
		this.isRangeGridlinesVisible = isRangeGridlinesVisible;
	}

	public Boolean isDomainGridlinesVisible() {
		return JSF12ComponentsUtil.getObjectProperty(this, isDomainGridlinesVisible, "isDomainGridlinesVisible", null);
	}

	/**
	 * @param isDomainGridlinesVisible
	 *            the isDomainGridlinesVisible to set
	 */
	public void setDomainGridlinesVisible(final Boolean isDomainGridlinesVisible) {
		this.isDomainGridlinesVisible = isDomainGridlinesVisible;
	}

	public String getLabelMaxLength() {
		// Unlike most getters here, the stored field is also passed as the fallback argument.
		return JSF12ComponentsUtil.getObjectProperty(this, labelMaxLength, "labelMaxLength", labelMaxLength);
	}

	public void setLabelMaxLength(final String labelMaxLength) {
		this.labelMaxLength = labelMaxLength;
	}

	public String getLineWidth() {
		return JSF12ComponentsUtil.getObjectProperty(this, lineWidth, "lineWidth", lineWidth);
	}

	public void setLineWidth(final String lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getXaxisFormat() {
		return JSF12ComponentsUtil.getObjectProperty(this, xaxisFormat, "xaxisFormat", null);
	}

	public void setXaxisFormat(final String xaxisFormat) {
		this.xaxisFormat = xaxisFormat;
	}
}
