/*
 * Renders a chart as a JSF output component by writing an inline script block followed by an empty
 * target div. encodeBegin writes an opening HTML comment and then calls encodeFusionChart. That
 * method cleans up the chart XML and splits the type string into a chart type plus extra key=value
 * options. It then writes a FusionCharts constructor call in which every value except the fixed
 * dataFormat passes through escapeJavaScript. Each getter uses a locally set value first and falls
 * back to the value expression of the same name, and saveState and restoreState carry the five
 * local values in a fixed array order.
 */
package com.welrizo.esg.shared.fusionchart;

import java.io.IOException;
import java.util.ArrayList;

import javax.el.ValueExpression;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.log4j.Logger;

public class FusionChart extends UIOutput {
  private static final Logger logger = Logger.getLogger(FusionChart.class);

  // ======================================================================
  // Referencing Variables
  //
  private String chartId;
  private String type;
  private String xml;
  private String width;
  private String height;

  // ======================================================================
  // Constructor
  //
  public FusionChart() {

  }

  // ======================================================================
  // Rendering Methods
  //
  @Override
  public void encodeBegin(FacesContext context) throws IOException {
    super.encodeBegin(context);

    ResponseWriter writer = context.getResponseWriter();
    String chartId = getChartId();
    writer.write("\t\t<!-- START Code Block for Chart ");
    // writeText escapes the id for HTML text, and String.valueOf turns a missing id into the text
    // "null" instead of failing.
    writer.writeText(String.valueOf(chartId), null);
    writer.write("-->\n");

    // encode fusion charts
    encodeFusionChart(writer);

    writer.flush();
  }

  @Override
  public void encodeEnd(FacesContext context) throws IOException {
    super.encodeEnd(context);
  }

  public void encodeFusionChart(ResponseWriter writer) throws IOException {

    String chartXML = getXml();
    if (chartXML != null) {
      // Remove line breaks
      chartXML = chartXML.replaceAll("[\\r\\n]+", "");
      // Trim white spaces
      chartXML = chartXML.trim();
      // replace " with '
      if (chartXML.contains("\"")) {
        // The order of these two replacements matters. All literal double quotes become single
        // quotes first, and only then does &quot; become a real double quote. Reversing them would
        // turn the restored quotes into single quotes as well. Example: caption="A &quot;B&quot;"
        // becomes caption='A "B"'.
        chartXML = chartXML.replaceAll("\"", "'");
      }
      // replace &quot; with "
      if (chartXML.contains("&quot;")) {
        chartXML = chartXML.replace("&quot;", "\"");
      }
    } else {
      // Rendering still goes on with a null XML value, which escapeJavaScript later writes into
      // the script as the text "null".
      logger.error("Fusion chart xml field is empty!");
    }

    String fullType = getType();
    String chartId = getChartId();
    String chartWidth = getWidth();
    String chartHeight = getHeight();
    String chartType = "";
    ArrayList<String> chartMessage = new ArrayList<String>();
    if (fullType != null) {
      // The type is "chartType&key=value&key=value..."
      if (fullType.contains("&")) {
        // Example: "column2d&caption=Sales" gives chartType "column2d" and chartMessage
        // ["caption=Sales"]. Any trailing empty segments after a final "&" are dropped by split.
        String[] type = fullType.split("&");
        chartType = type[0];
        // Index 0 is always the chart type, and every later segment is queued as an extra
        // constructor option.
        for (int i = 0; i < type.length; i++) {
          if (i == 0) {
            chartType = type[0];
          } else {
            chartMessage.add(type[i]);
          }
        }
      } else {
        chartType = fullType;
      }
    } else {
      logger.error("Fusionchart Type is empty");
    }

    writer.write("<script type='text/javascript'>\n");
    writer.write("FusionCharts.ready(function () {\n");
    writer.write("FusionCharts.options.SVGDefinitionURL = 'absolute';");
    writer.write("var myChart = new FusionCharts({\n");
    writer.write(" \"type\": \"" + escapeJavaScript(chartType) + "\",\n");
    for (int j = 0; j < chartMessage.size(); j++) {
      // Only entries that split into exactly two parts are written. "a=b=c" gives three parts and
      // "flag" gives one, so both are silently skipped.
      String[] msg = chartMessage.get(j).split("=");
      if (msg.length == 2) {
        // Each option ends with a comma because the fixed keys written after the loop always
        // follow it.
        writer.write(" \"" + escapeJavaScript(msg[0]) + "\": \"" + escapeJavaScript(msg[1]) + "\",\n");
      }

    }
    // renderAt must equal the id of the div written below, so that the script draws into that
    // element.
    writer.write(" \"renderAt\": \"" + escapeJavaScript(chartId) + "\",\n");
    writer.write(" \"width\": \"" + escapeJavaScript(chartWidth) + "\",\n");
    writer.write(" \"height\": \"" + escapeJavaScript(chartHeight) + "\",\n");
    writer.write(" \"dataFormat\": \"xml\",\n");
    // dataSource is the last entry and so has no trailing comma. Its double quotes come only from
    // restored &quot; entities, and escapeJavaScript backslash-escapes them.
    writer.write(" \"dataSource\": \"" + escapeJavaScript(chartXML) + "\"\n");
    writer.write("});\n");
    writer.write("myChart.render();\n");
    writer.write("});\n");
    writer.write("</script>");

    writer.write("\n");
    // The div id is the same chartId used for renderAt, and a null id is written as "null" in both
    // places.
    writer.startElement("div", null);
    writer.writeAttribute("id", String.valueOf(chartId), null);
    writer.endElement("div");
    writer.write("\n<!--END Code Block for Chart ");
    writer.writeText(String.valueOf(chartId), null);
    writer.write("-->\n");

  }

  private static String escapeJavaScript(String value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\':
          sb.append("\\\\");
          break;
        case '"':
          sb.append("\\\"");
          break;
        case '\'':
          sb.append("\\'");
          break;
        case '\n':
          sb.append("\\n");
          break;
        case '\r':
          sb.append("\\r");
          break;
        case '<':
        case '>':
        case '&':
        case '\u2028':
        case '\u2029':
          sb.append(String.format("\\u%04X", (int) c));
          break;
        default:
          if (c < 0x20) {
            sb.append(String.format("\\u%04X", (int) c));
          } else {
            sb.append(c);
          }
      }
    }
    return sb.toString();
  }

  // ======================================================================
  // Getter and Setter Methods
  //

  public String getChartId() {
    // A locally set value, for example one set by the tag from literal text, takes priority over a
    // value expression bound under the same name.
    if (chartId != null) {
      return chartId;
    }
    ValueExpression _ve = getValueExpression("chartId");
    if (_ve != null) {
      // The expression is evaluated on every call, so the result can change between renders. Any
      // non-String result causes a ClassCastException.
      return (String) _ve.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setChartId(String id) {
    chartId = id;
  }

  public String getType() {
    if (type != null) {
      return type;
    }
    ValueExpression _ve = getValueExpression("type");
    if (_ve != null) {
      return (String) _ve.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setType(String fullTypePath) {
    type = fullTypePath;
  }

  public String getXml() {
    if (xml != null) {
      return xml;
    }
    ValueExpression _ve = getValueExpression("xml");
    if (_ve != null) {
      return (String) _ve.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setXml(String xml) {
    this.xml = xml;
  }

  public String getWidth() {
    if (width != null) {
      return width;
    }
    ValueExpression _ve = getValueExpression("width");
    if (_ve != null) {
      return (String) _ve.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public String getHeight() {
    if (height != null) {
      return height;
    }
    ValueExpression _ve = getValueExpression("height");
    if (_ve != null) {
      return (String) _ve.getValue(getFacesContext().getELContext());
    }
    return null;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  // ======================================================================
  // State Saving Methods
  //
  @Override
  public Object saveState(FacesContext context) {
    // The index order here must match restoreState exactly; a mismatch would silently swap
    // properties such as width and height.
    Object values[] = new Object[6];
    values[0] = super.saveState(context);
    values[1] = chartId;
    values[2] = width;
    values[3] = height;
    values[4] = type;
    values[5] = xml;
    return ((Object) (values));
  }

  @Override
  public void restoreState(FacesContext context, Object state) {
    Object values[] = (Object[]) state;
    // Index 0 holds the superclass state and must be restored through super before the component's
    // own fields.
    super.restoreState(context, values[0]);
    chartId = (String) values[1];
    width = (String) values[2];
    height = (String) values[3];
    type = (String) values[4];
    xml = (String) values[5];
  }
}
