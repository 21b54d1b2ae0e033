/*
 * Passes chart attributes from a JSP page to a Chart component, which writes its own markup
 * because no renderer type is given. Each attribute arrives as a ValueExpression. setProperties
 * copies literal text straight into Chart's fields and stores anything else as a value expression,
 * which Chart's getters evaluate only when their field is null. If the page gives no xml
 * attribute, doAfterBody takes the tag's body text as the chart data instead, and release clears
 * every field for the next use.
 */
package com.welrizo.shared.app.client.components.fusionchart;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;

public class ChartHTMLTag extends UIComponentELTag {
  private ValueExpression chartId;
  private ValueExpression filename;
  private ValueExpression xml;
  private ValueExpression url;
  private ValueExpression width;
  private ValueExpression height;
  private ValueExpression debugMode;
  private ValueExpression registerWithJS;

  @Override
  public String getComponentType() {
    // setProperties and doAfterBody cast the created component to Chart, so this type must produce
    // a Chart.
    return "HTMLChart";
  }

  @Override
  public String getRendererType() {
    // Null leaves encoding to the component itself, which Chart does in encodeBegin and encodeEnd.
    return null;
  }

  public void setChartId(ValueExpression chartId) {
    this.chartId = chartId;
  }

  public void setFilename(ValueExpression filename) {
    this.filename = filename;
  }

  public void setXml(ValueExpression xml) {
    this.xml = xml;
  }

  public void setUrl(ValueExpression url) {
    this.url = url;
  }

  public void setWidth(ValueExpression width) {
    this.width = width;
  }

  public void setHeight(ValueExpression height) {
    this.height = height;
  }

  public void setDebugMode(ValueExpression debugMode) {
    this.debugMode = debugMode;
  }

  public ValueExpression getRegisterWithJS() {
    return registerWithJS;
  }

  public void setRegisterWithJS(ValueExpression registerWithJS) {
    this.registerWithJS = registerWithJS;
  }

  @Override
  protected void setProperties(UIComponent component) {
    super.setProperties(component);

    // Set properties applicable to the chart.
    Chart chart = (Chart) component;

    // chartId.
    if (chartId != null) {
      // For example, chartId="sales" is literal and becomes the fixed id, so Chart writes the
      // container div "salesDiv" and the script variable "chart_sales". chartId="#{bean.id}" is
      // kept as an expression and evaluated each time Chart reads the id.
      if (!chartId.isLiteralText()) {
        chart.setValueExpression("chartId", chartId);
      } else {
        chart.setChartId(chartId.getExpressionString());
      }
    }

    // width.
    if (width != null) {
      if (!width.isLiteralText()) {
        chart.setValueExpression("width", width);
      } else {
        chart.setWidth(width.getExpressionString());
      }
    }

    // height.
    if (height != null) {
      if (!height.isLiteralText()) {
        chart.setValueExpression("height", height);
      } else {
        chart.setHeight(height.getExpressionString());
      }
    }

    // url.
    if (url != null) {
      if (!url.isLiteralText()) {
        chart.setValueExpression("url", url);
      } else {
        chart.setUrl(url.getExpressionString());
      }
    }

    // xml.
    if (xml != null) {
      if (!xml.isLiteralText()) {
        chart.setValueExpression("xml", xml);
      } else {
        chart.setXml(xml.getExpressionString());
      }
    }

    // debugMode.
    if (debugMode != null) {
      if (!debugMode.isLiteralText()) {
        chart.setValueExpression("debugMode", debugMode);
      } else {
        chart.setDebugMode(debugMode.getExpressionString());
      }
    }

    // registerWithJS.
    if (registerWithJS != null) {
      if (!registerWithJS.isLiteralText()) {
        chart.setValueExpression("registerWithJS", registerWithJS);
      } else {
        chart.setRegisterWithJS(registerWithJS.getExpressionString());
      }
    }

    // filename.
    if (filename != null) {
      if (!filename.isLiteralText()) {
        chart.setValueExpression("filename", filename);
      } else {
        chart.setFilename(filename.getExpressionString());
      }
    }
  }

  /**
   * Uses the tag body as the chart XML when no xml attribute was given.
   */
  @Override
  public int doAfterBody() throws JspException {

    // Runs only when no xml attribute was given; an xml attribute, even an expression, causes the
    // body to be ignored. The body text set here fills the field that Chart.getXml checks first.
    if (this.xml == null && this.bodyContent != null) {
      String body = this.bodyContent.getString();

      // Get the FacesContext instance
      FacesContext context = FacesContext.getCurrentInstance();
      // Gets the component tied to this tag instance so the body can be set on it.
      UIComponent component = super.findComponent(context);

      // cast the jsf object to be a typeof "Chart".
      Chart chart = (Chart) component;

      // Pass the body content to the chart as its XML data
      chart.setXml(body);
    }

    if (this.bodyContent != null) {
      // Discards the buffered body so its text is not written into the page alongside the chart.
      this.bodyContent.clearBody();
    }

    // Returning SKIP_BODY means the body is evaluated only once.
    return SKIP_BODY;
  }

  @Override
  public void release() {
    super.release();
    this.chartId = null;
    this.filename = null;
    this.xml = null;
    this.url = null;
    this.width = null;
    this.height = null;
    this.debugMode = null;
    this.registerWithJS = null;
  }
}
