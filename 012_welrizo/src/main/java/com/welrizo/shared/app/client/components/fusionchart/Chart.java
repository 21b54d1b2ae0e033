package com.welrizo.shared.app.client.components.fusionchart;

import java.io.IOException;

import javax.el.ValueExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class Chart extends UIOutput {

  private String chartId;
  private String filename;
  private String xml;
  private String url;
  private String width;
  private String height;
  private String debugMode;
  private String registerWithJS;

  @Override
  public void encodeBegin(FacesContext context) throws IOException {
    ResponseWriter writer = context.getResponseWriter();

    String chartId = getChartId(); // chartId is expected to be set since it is used for the HTML 'id' attribute.
    writer.write("\t\t<!-- START Script Block for Chart " + chartId + "-->\n");

    // Container <DIV>
    writer.write("\t\t");
    writer.startElement("div", this);
    writer.writeAttribute("id", getContainerId(), null);
    writer.writeAttribute("align", "center", null);
    writer.write("\n");
    writer.writeText("\t\t\tChart.\n", null);
    writer.write("\t\t");
    writer.endElement("div");
    writer.write("\n");

    // Javascript to generate FusionChart HTML/JavaScript code.
    writer.write("\t\t");
    writer.startElement("script", this);
    writer.writeAttribute("type", "text/javascript", null);
    writer.write("\n");

    // Regular Chart
    String chartSWF = getFilename();
    String chartWidth = getWidth();
    String chartHeight = getHeight();

    // Get debug mode and 'register with JavaScript' values from the JSF (expects them as strings).
    String debugModeStr = getDebugMode();
    String registerWithJSStr = getRegisterWithJS();

    // Convert the debugMode and registerWithJS strings to integers for use when setting up the chart object.
    Boolean debugMode = new Boolean("false");
    Boolean registerWithJS = new Boolean("false");
    int debugModeInt = 0;
    int regWithJSInt = 0;

    if (debugModeStr != null && !debugModeStr.equals("")) {
      debugMode = new Boolean(debugModeStr);
      debugModeInt = boolToNum(debugMode);
    }

    if (registerWithJSStr != null && !registerWithJSStr.equals("")) {
      registerWithJS = new Boolean(registerWithJSStr);
      regWithJSInt = boolToNum(registerWithJS);
    }

    writer.writeText("\t\t\tvar " + getChartJsVarName() + " = new FusionCharts('" + chartSWF + "', '" + chartId
        + "', '" + chartWidth + "', '" + chartHeight + "', '" + debugModeInt + "', '" + regWithJSInt + "');\n", null);
  }

  @Override
  public void encodeEnd(FacesContext context) throws IOException {
    ResponseWriter writer = context.getResponseWriter();

    String chartId = getChartId();
    String xml = getXml();
    String url = getUrl();

    // Generate the rest of the FusionCharts Javascript.

    // If data passed as an XML block, then use "setXMLData", else
    // assume passing a URL and use "setXMLUrl"
    // Newline chars in the XML are removed, and backslashes, single quotes and
    // closing tag sequences are escaped so they don't break the generated
    // JavaScript string or the enclosing script block. References in the
    // data made as %26#10; are newlines, and we'll change these to a literal \n.
    if (xml != null && !xml.equals("")) {
      // Remove any newline chars from the XML passed in.
      xml = xml.replaceAll("[\\r\\n]+", "");
      // Escape any backslashes in the XML passed in.
      xml = xml.replace("\\", "\\\\");
      // Escape any single quotes in the XML passed in with a backslash.
      xml = xml.replaceAll("'", "\\\\'");
      // Make sure to use "\n" in the XML in place of the %26#10; value.
      xml = xml.replaceAll("%26#10;", "\\\\n");
      // Keep closing tags from ending the script block.
      xml = xml.replace("</", "<\\/");
      // Can't hurt to trim the XML in case there is extra whitespace...
      xml = xml.trim();
      writer.write("\t\t\t" + getChartJsVarName() + ".setXMLData('" + xml + "');\n");
    } else {
      if (url != null) {
        // Escape the URL so it stays inside the JavaScript string and the script block.
        url = url.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n")
            .replace("</", "<\\/");
      }
      writer.writeText("\t\t\t" + getChartJsVarName() + ".setXMLUrl(\"" + url + "\");\n", null);
    }
    writer.writeText("\t\t\t" + getChartJsVarName() + ".render('" + getContainerId() + "');\n", null);

    // Write closing script tag.
    writer.write("\t\t");
    writer.endElement("script");
    writer.write("\n");

    // Finish up
    writer.write("\t\t<!--END Script Block for Chart " + chartId + "-->\n");
  }

  /**
   * Converts a Boolean to 1 (true) or 0 (false).
   * 
   * @param bool
   */
  public int boolToNum(Boolean bool) {
    int num = 0;
    if (bool == true) {
      num = 1;
    }
    return num;
  }

  public String getChartId() {
    if (this.chartId != null) {
      return this.chartId;
    }
    ValueExpression valueExpression = getValueExpression("chartId");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setChartId(String chartId) {
    this.chartId = chartId;
  }

  private String getContainerId() {
    return getChartId() + "Div";
  }

  private String getChartJsVarName() {
    return "chart_" + getChartId();
  }

  public String getFilename() {
    if (this.filename != null) {
      return this.filename;
    }
    ValueExpression valueExpression = getValueExpression("filename");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getXml() {
    if (this.xml != null) {
      return this.xml;
    }
    ValueExpression valueExpression = getValueExpression("xml");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setXml(String xml) {
    this.xml = xml;
  }

  public String getUrl() {
    if (this.url != null) {
      return this.url;
    }
    ValueExpression valueExpression = getValueExpression("url");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getWidth() {
    if (this.width != null) {
      return this.width;
    }
    ValueExpression valueExpression = getValueExpression("width");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public String getHeight() {
    if (this.height != null) {
      return this.height;
    }
    ValueExpression valueExpression = getValueExpression("height");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public String getDebugMode() {
    if (this.debugMode != null) {
      return this.debugMode;
    }
    ValueExpression valueExpression = getValueExpression("debugMode");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setDebugMode(String debugMode) {
    this.debugMode = debugMode;
  }

  public String getRegisterWithJS() {
    if (this.registerWithJS != null) {
      return this.registerWithJS;
    }
    ValueExpression valueExpression = getValueExpression("registerWithJS");

    if (valueExpression != null) {
      return (String) valueExpression.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setRegisterWithJS(String registerWithJS) {
    this.registerWithJS = registerWithJS;
  }

  @Override
  public Object saveState(FacesContext context) {
    Object[] values = new Object[9];

    values[0] = super.saveState(context);

    values[1] = this.chartId;
    values[2] = this.width;
    values[3] = this.height;
    values[4] = this.filename;
    values[5] = this.url;
    values[6] = this.xml;
    values[7] = this.debugMode;
    values[8] = this.registerWithJS;

    return values;
  }

  @Override
  public void restoreState(FacesContext context, Object state) {
    Object[] values = (Object[]) state;
    super.restoreState(context, values[0]);

    this.chartId = ((String) values[1]);
    this.width = ((String) values[2]);
    this.height = ((String) values[3]);
    this.filename = ((String) values[4]);
    this.url = ((String) values[5]);
    this.xml = ((String) values[6]);
    this.debugMode = ((String) values[7]);
    this.registerWithJS = ((String) values[8]);
  }

}
