package com.welrizo.shared.app.client.components.fusionchart;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;

/**
 * Represents the JSP tag for the FusionCharts component. The tag is responsible for taking
 * the attributes from the chart tag and adding it to the component.
 */
public class ChartTag extends UIComponentELTag {

  /**
   * the Id to give to the generated chart. This ID will be used later to identify
   * your chart in JavaScript Code by the <tt>getChartById</tt> JavaScript method.
   */
  private ValueExpression chartId;

  /**
   * Name of the Flash file.
   * Use full URL, if your SWF file is not in same location as executing HTML file.
   */
  private ValueExpression filename;

  /**
   * the XML data of the chart.
   */
  private ValueExpression xml;

  /**
   * the URL from which the data of the chart is to be loaded.
   * If the application developer wishes to setup the data of the chart using an XML file.
   */
  private ValueExpression url;

  /**
   * Width of the chart as a value (pixels) or percentage (%)
   */
  private ValueExpression width;

  /**
   * Height of the chart as a value (pixels) or percentage (%)
   */
  private ValueExpression height;

  /**
   * Whether the chart renders in debug mode?
   * To enable debug mode, you can use the string value 'true'.
   */
  private ValueExpression debugMode;

  /**
   * Whether the chart can be identified by its id outside the chart?
   * To register the chart with the id, you can use the string value 'true'.
   */
  private ValueExpression registerWithJS;

  /**
   * @return Returns the ID.
   */
  public ValueExpression getChartId() {
    return chartId;
  }

  /**
   * @param id The ID to set.
   */
  public void setChartId(final ValueExpression id) {
    this.chartId = id;
  }

  /**
   * @return the Flash filename.
   */
  public ValueExpression getFilename() {
    return filename;
  }

  /**
   * @param filename the Flash filename.
   */
  public void setFilename(final ValueExpression filename) {
    this.filename = filename;
  }

  /**
   * @return the xml.
   */
  public ValueExpression getXml() {
    return xml;
  }

  /**
   * @param xml the xml to set.
   */
  public void setXml(final ValueExpression xml) {
    this.xml = xml;
  }

  /**
   * @return the URL.
   */
  public ValueExpression getUrl() {
    return url;
  }

  /**
   * @param url the URL to set.
   */
  public void setUrl(final ValueExpression url) {
    this.url = url;
  }

  /**
   * @return the width.
   */
  public ValueExpression getWidth() {
    return width;
  }

  /**
   * @param width the width to set.
   */
  public void setWidth(final ValueExpression width) {
    this.width = width;
  }

  /**
   * @return the height.
   */
  public ValueExpression getHeight() {
    return height;
  }

  /**
   * @param height the height to set.
   */
  public void setHeight(final ValueExpression height) {
    this.height = height;
  }

  /**
   * Gets whether the chart renders in debug mode.
   *
   * @return expression for whether the chart renders in debug mode.
   */
  public ValueExpression getDebugMode() {
    return debugMode;
  }

  /**
   * Sets whether the char renders in debug mode?
   *
   * @param debugMode expression for the debug mode.
   */
  public void setDebugMode(final ValueExpression debugMode) {
    this.debugMode = debugMode;
  }

  /**
   * Gets whether the chart can be identified by its id outside the chart.
   *
   * @return expression for whether the chart can be identified by its id outside the chart.
   */
  public ValueExpression getRegisterWithJS() {
    return registerWithJS;
  }

  /**
   * Sets whether the chart can be identified by its id outside the chart.
   *
   * @param registerWithJS Sets whether the chart can be identified by its id outside the chart.
   */
  public void setRegisterWithJS(final ValueExpression registerWithJS) {
    this.registerWithJS = registerWithJS;
  }

  /**
   * Clear the values to reuse the tag.
   */
  public void release() {
    // The superclass is released first, then every expression is cleared, so a reused tag instance
    // does not carry attribute values into its next use.
    super.release();
    chartId = null;
    filename = null;
    xml = null;
    url = null;
    width = null;
    height = null;
    debugMode = null;
    registerWithJS = null;
  }

  /**
   * There is no resource cleanup after this method.
   *
   * @throws JspException an error occurred
   * @return an indicator of what to do with the remainder of the body
   * @see javax.servlet.jsp.tagext.BodyTagSupport
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  public int doAfterBody() throws JspException {
    // Get the body content if one was not passed
    if (this.xml == null && bodyContent != null) {
      // The body text is taken as chart XML only when no xml attribute was given; an xml attribute
      // always wins over the body.
      String body = bodyContent.getString();

      FacesContext context = FacesContext.getCurrentInstance();
      // The cast below assumes the component created for the type "Chart" is a Chart.
      UIComponent component = super.findComponent(context);

      Chart chart = (Chart) component;
      chart.setXml(body);
    }

    if (bodyContent != null) {

      // The buffer is emptied so the body text is not reused as page output; it has already been
      // taken as XML above if it was needed.
      bodyContent.clearBody();
    }
    // 0 is Tag.SKIP_BODY, so the body is evaluated only once.
    return 0;
  }

  /**
   * Sets the values provided in the tag to properties on the JSF component.
   *
   * @param component The chart bean that will be rendered.
   */
  protected void setProperties(final UIComponent component) {
    super.setProperties(component);

    Chart chart = (Chart) component;

    if (this.chartId != null) {
      // Literal text is copied as a plain string; any other expression is stored on the component
      // so it is evaluated at render time. The same rule applies to every attribute below.
      if (!chartId.isLiteralText()) {
        chart.setValueExpression("chartId", chartId);
      }
      else {
        chart.setChartId(chartId.getExpressionString());
      }
    }

    if (this.width != null) {
      if (!width.isLiteralText()) {
        chart.setValueExpression("width", width);
      }
      else {
        chart.setWidth(this.width.getExpressionString());
      }
    }

    if (this.height != null) {
      if (!height.isLiteralText()) {
        chart.setValueExpression("height", height);
      }
      else {
        chart.setHeight(this.height.getExpressionString());
      }
    }

    if (this.url != null) {
      if (!url.isLiteralText()) {
        chart.setValueExpression("url", url);
      }
      else {
        chart.setUrl(this.url.getExpressionString());
      }
    }

    // When xml is set here, doAfterBody ignores the tag body.
    if (this.xml != null) {
      if (!xml.isLiteralText()) {
        chart.setValueExpression("xml", xml);
      }
      else {
        chart.setXml(this.xml.getExpressionString());
      }
    }

    if (this.debugMode != null) {
      if (!debugMode.isLiteralText()) {
        chart.setValueExpression("debugMode", debugMode);
      }
      else {
        chart.setDebugMode(this.debugMode.getExpressionString());
      }
    }

    if (this.filename != null) {
      if (!filename.isLiteralText()) {
        chart.setValueExpression("filename", filename);
      }
      else {
        chart.setFilename(this.filename.getExpressionString());
      }
    }

    if (this.registerWithJS != null) {
      if (!registerWithJS.isLiteralText()) {
        chart.setValueExpression("registerWithJS", registerWithJS);
      }
      else {
        chart.setRegisterWithJS(this.registerWithJS.getExpressionString());
      }
    }
  }

  /**
   * @return The name of the component.
   */
  @Override
  public String getComponentType() {
    // The type name the application uses to create the component for this tag.
    return "Chart";
  }

  /**
   * @return The renderer for the component.
   */
  @Override
  public String getRendererType() {
    // A null renderer type means the component renders itself through its own encodeBegin and
    // encodeEnd.
    return null;
  }

}
