/*
 * Handles the JSP tag for the chart component and copies the tag's five attributes onto it. In
 * setProperties, literal attributes are stored as plain property values, and all others are bound
 * as value expressions that the component's getters evaluate at render time. If the xml attribute
 * is missing, doAfterBody takes the tag's body text as the chart XML. release clears every
 * attribute so a reused handler starts empty.
 */
package com.welrizo.esg.shared.fusionchart;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;
import javax.servlet.jsp.JspException;

public class FusionChartTag extends UIComponentELTag {
  private ValueExpression chartId;
  private ValueExpression type;
  private ValueExpression xml;
  private ValueExpression width;
  private ValueExpression height;

  /**
   * The framework creates the component under this type name. Returning null from getRendererType
   * means the component renders itself through its own encode methods.
   */
  public String getComponentType() {
    return "FusionChart";
  }

  public String getRendererType() {
    return null;
  }

  public void setChartId(ValueExpression id) {
    chartId = id;
  }

  public void setType(ValueExpression type) {
    this.type = type;
  }

  public void setXml(ValueExpression xml) {
    this.xml = xml;
  }

  public void setWidth(ValueExpression width) {
    this.width = width;
  }

  public void setHeight(ValueExpression height) {
    this.height = height;
  }

  @Override
  protected void setProperties(final UIComponent component) {
    super.setProperties(component);
    FusionChart chart = (FusionChart) component;

    // chartId
    if (chartId != null) {
      if (!chartId.isLiteralText()) {
        chart.setValueExpression("chartId", chartId);
      } else {
        // A literal chartId also becomes the JSF component id, so it must be a valid component id
        // or setId rejects it.
        chart.setId(chartId.getExpressionString());
        chart.setChartId(chartId.getExpressionString());
      }
    }
    // width
    if (width != null) {
      if (!width.isLiteralText()) {
        chart.setValueExpression("width", width);
      } else {
        chart.setWidth(width.getExpressionString());
      }
    }
    // height
    if (height != null) {
      if (!height.isLiteralText()) {
        chart.setValueExpression("height", height);
      } else {
        chart.setHeight(height.getExpressionString());
      }
    }
    // xml
    if (xml != null) {
      if (!xml.isLiteralText()) {
        chart.setValueExpression("xml", xml);
      } else {
        chart.setXml(xml.getExpressionString());
      }
    }
    // type
    if (type != null) {
      if (!type.isLiteralText()) {
        chart.setValueExpression("type", type);
      } else {
        chart.setType(type.getExpressionString());
      }
    }
  }

  @Override
  public int doAfterBody() throws JspException {
    // For the xml data, user might not use the xml property of the tag, it may be
    // a direct xhtml text in the body. If that is the case, we need to read the body
    // text otherwise chart won't show anything.
    if(xml == null && bodyContent != null) {
      // Runs only when no xml attribute was given, so body text never overrides an explicit
      // attribute.
      String body = bodyContent.getString();
      FacesContext context = FacesContext.getCurrentInstance();
      // findComponent returns the component that this tag created or found for the current view,
      // and it is the one that setProperties already populated.
      UIComponent component = super.findComponent(context);
      FusionChart chart = (FusionChart) component;
      // set the xml for the chart
      chart.setXml(body);
    }

    if (bodyContent != null) {
      // Clearing the buffered body keeps the raw XML from also being written into the page output.
      bodyContent.clearBody();
    }
    // SKIP_BODY ends body evaluation after a single pass.
    return SKIP_BODY;
  }

  @Override
  public void release() {
    super.release();
    chartId = null;
    type = null;
    xml = null;
    width = null;
    height = null;
  }
}
