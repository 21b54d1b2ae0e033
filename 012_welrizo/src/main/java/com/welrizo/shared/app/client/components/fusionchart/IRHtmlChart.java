package com.welrizo.shared.app.client.components.fusionchart;

import java.io.IOException;

import javax.el.ValueExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * This object represents the JSF bean that will be rendered. Since there is no backing bean, this
 * object must have the fields set to render fusion charts.
 */
public class IRHtmlChart extends UIOutput {

  /**
   * The ID assigned to this chart.
   */
  private String chartId;

  /**
   * The name of the SWF file to display.
   */
  private String filename;

  /**
   * The XML, if provided directly, of the FusionChart to render.
   */
  private String xml;
  
  /**
   * The width of the chart rendering area.
   */
  private String width;

  /**
   * The height of the chart rendering area.
   */
  private String height;

  /**
   * Whether chart renders in debug mode?<br/>
   * To enable debug mode, you can use the string value 'true'.
   */
  private String debugMode;

  /**
   * Whether the chart can be identified by its id outside the chart?<br/>
   * To register the chart with the id, you can use the string value 'true'.
   */
  private String registerWithJS;
  
  /**
   * Called at the beginning of tag rendering. We write the JavaScript for creating the chart
   * here.
   *
   * @param context The JSF FacesContext.
   */
  public void encodeBegin(final FacesContext context) throws IOException {
    ResponseWriter writer = context.getResponseWriter();
    
    String chartId = this.getChartId();
    String chartSWF = this.getFilename();
    String chartWidth = this.getWidth();
    String chartHeight = this.getHeight();
    String debugModeStr = this.getDebugMode();
    // Stays 0 when debugMode is missing or empty.
    int debugModeInt = 0;
    String xml = this.getXml();
    int registerWithJSInt = boolToNum(Boolean.valueOf(this.getRegisterWidthJS()));

    if ((debugModeStr != null) && (!debugModeStr.equals(""))) {
      // Boolean(String) is true only for "true", in any case: "TRUE" gives 1, "yes" or "1" gives
      // 0.
      Boolean debugModeBool = new Boolean(debugModeStr);
      debugModeInt = boolToNum(debugModeBool);
    }

    // Line breaks are removed before escaping, so the XML becomes a single line. For example,
    // "<chart>\r\n<set/>" becomes "<chart><set/>".
    xml = (xml == null) ? "" : xml.replaceAll("[\\r\\n]+", ""); // Get rid of newlines
    xml = xml.trim(); // Get rid of leading and trailing whitespace
    // The XML is escaped once here for a double-quoted JavaScript string inside a script element.
    // The setXMLData line writes it as is; escaping it again would double every backslash.
    xml = escapeJavaScript(xml);

    // The string below gets written at the beginning of the chart
    writer.write("\n\t\t<!-- START Code Block for Chart " + escapeJavaScript(chartId) + "-->\n");

    writer.write("\t\t");
    // The div id is the render target. myChart.render(chartId) below looks it up by the same
    // value, so the two must match.
    writer.startElement("div",this);
    writer.writeAttribute("id", chartId, null);
    writer.writeAttribute("style", "height:" + chartHeight, null);
    writer.write("FusionCharts will load here!");
    writer.endElement("div");
    writer.write("\n");

    writer.write("\t\t\t");
    writer.startElement("script",this);
    writer.writeAttribute("type", "text/javascript", null);

    writer.write("\n");
    writer.write("\t\t\t");
    // Generate the chart here based on the contents in the body and javascript file
    writer.write("var myChart = new FusionCharts( \"" + escapeJavaScript(chartSWF) + "\", \""
        + escapeJavaScript(chartId) + "Chart\", \""
        + escapeJavaScript(chartWidth) + "\", \"" + escapeJavaScript(chartHeight) + "\", \"" + debugModeInt
        + "\", \"" + registerWithJSInt + "\" );");

    writer.write("\n\t\t\t");
    writer.write("myChart.setXMLData(\"" + xml + "\");");

    writer.write("\n\t\t\t");
    writer.write("myChart.render(\"" + escapeJavaScript(chartId) + "\");");

    // The script element stays open here; encodeEnd closes it.
    writer.write("\n\t\t\t");
  }

  /**
   * Called at the end of tag rendering. We write the tags.
   *
   * @param context The JSF FacesContext.
   */
  public void encodeEnd(final FacesContext context) throws IOException {
    String chartId = this.getChartId();

    ResponseWriter writer = context.getResponseWriter();

    // Closes the script element opened in encodeBegin.
    writer.endElement("script");

    // The string below gets written at the end of the chart
    writer.write("\n");
    writer.write("\t\t<!--END Code Block for Chart " + escapeJavaScript(chartId) + "-->\n");
  }

  /**
   * Escapes a value for use inside a JavaScript string literal within an HTML page.
   *
   * @param value the value to escape.
   * @return the escaped value, or null if the value is null.
   */
  private static String escapeJavaScript(final String value) {
    // A null value passes through as null. Callers that concatenate it get the text "null".
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\u003C"); break;
        case '>': sb.append("\\u003E"); break;
        case '&': sb.append("\\u0026"); break;
        // U+2028 and U+2029 end a line inside a JavaScript string literal in older engines, so
        // they are escaped too.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Convert boolean to a numeric value.
   *
   * @param bool A Boolean value to convert.
   * @return Returns an int (1 or 0) value of that represents the boolean value.
   */
  private int boolToNum(Boolean bool) {
    int num = 0;

    // Unboxes the value; encodeBegin only ever passes a non-null Boolean.
    if (bool) {
      num = 1;
    }

    return num;
  }

  /**
   * Gets the id.
   *
   * @return String value.
   */
  public String getChartId() {
    String _result;
    // A value set directly always takes precedence. The value expression is read only when the
    // field is null. The same rule applies to all the getters below.
    if (this.chartId != null) {
      return this.chartId;
    }

    ValueExpression _ve = getValueExpression("chartId");
    if (_ve != null) {
      // The expression must evaluate to a String or null; any other type fails this cast.
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }

  /**
   * @param chartId The id to set to this chart.
   */
  public void setChartId(String chartId) {
    this.chartId = chartId;
  }

  /**
   * Gets the file name of the SWF file.
   *
   * @return String value.
   */
  public String getFilename() {
    String _result;
    if (this.filename != null) {
      return this.filename;
    }

    ValueExpression _ve = getValueExpression("filename");
    if (_ve != null) {
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }


  /**
   * @param filename the filename to set
   */
  public void setFilename(String filename) {
    this.filename = filename;
  }

  /**
   * Gets the XML.
   *
   * @return String value.
   */
  public String getXml() {
    String _result;
    if (this.xml != null) {
      return this.xml;
    }

    ValueExpression _ve = getValueExpression("xml");
    if (_ve != null) {
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }

  /**
   * @param xml the xml to set.
   */
  public void setXml(String xml) {
    this.xml = xml;
  }

  /**
   * Gets the width.
   *
   * @return String value.
   */
  public String getWidth() {
    String _result;
    if (this.width != null) {
      return this.width;
    }

    ValueExpression _ve = getValueExpression("width");
    if (_ve != null) {
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }

  /**
   * @param width the width to set.
   */
  public void setWidth(String width) {
    this.width = width;
  }

  /**
   * Gets the height.
   *
   * @return String value.
   */
  public String getHeight() {
    String _result;
    if (this.height != null) {
      return this.height;
    }

    ValueExpression _ve = getValueExpression("height");
    if (_ve != null) {
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }
  
  /**
   * @param height the height to set.
   */
  public void setHeight(String height) {
    this.height = height;
  }

  /**
   * Gets whether the chart renders in debug mode.
   *
   * @return String whether the chart renders in debug mode.
   */
  public String getDebugMode() {
    String _result;
    if (this.debugMode != null) {
      return this.debugMode;
    }

    ValueExpression _ve = getValueExpression("debugMode");
    if (_ve != null) {
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }

  /**
   * Sets whether the char renders in debug mode?
   *
   * @param debugMode debug mode.
   */
  public void setDebugMode(String debugMode) {
    this.debugMode = debugMode;
  }
  
  /**
   * Gets whether the chart can be identified by its id outside the chart.
   *
   * @return String whether the chart can be identified by its id outside the chart.
   */
  public String getRegisterWidthJS() {
    String _result;
    if (this.registerWithJS != null) {
      return this.registerWithJS;
    }

    ValueExpression _ve = getValueExpression("registerWithJS");
    if (_ve != null) {
      _result = (String) _ve.getValue(getFacesContext().getELContext());
    } else {
      _result = null;
    }
    return _result;
  }
  
  /**
   * Sets whether the chart can be identified by its id outside the chart.
   *
   * @param registerWithJS whether the chart can be identified by its id outside the chart.
   */
  public void setRegisterWithJS(String registerWithJS) {
    this.registerWithJS = registerWithJS;
  }
  
  /**
   * Saves all the values necessary to be stored on the tree.
   *
   * @param context The FacesContext.
   * @return All the state values to be saved.
   */
  public Object saveState(final FacesContext context) {
    // Slot 0 holds the superclass state, which includes the stored value expressions; slots 1 to 7
    // hold the literal fields. The indices must match restoreState.
    Object values[] = new Object[8];
    values[0] = super.saveState(context);
    values[1] = chartId;
    values[2] = width;
    values[3] = height;
    values[4] = filename;
    values[5] = xml;
    values[6] = debugMode;
    values[7] = registerWithJS;
    return values;
  }
  
  /**
   * Restores all the values from the tree for this bean.
   *
   * @param context The FacesContext.
   * @param state the state values to be restored.
   */
  public void restoreState(final FacesContext context, final Object state) {
    // The indices mirror saveState. Reordering one without the other swaps the fields.
    Object values[] = (Object[]) state;
    super.restoreState(context, values[0]);
    this.chartId = (String) values[1];
    this.width = (String) values[2];
    this.height = (String) values[3];
    this.filename = (String) values[4];
    this.xml = (String) values[5];
    this.debugMode = (String) values[6];
    this.registerWithJS = (String) values[7];
  }

}
