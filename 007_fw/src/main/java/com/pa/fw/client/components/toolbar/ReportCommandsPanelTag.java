/*
 * Builds a ReportCommandsPanel and copies the page attributes onto it. The JSP container calls the
 * ValueExpression setters with each attribute. setProperties then hands every expression to a
 * MyFaces UIComponentELTagUtils helper, under the same property name the panel's getters look up.
 * release clears every field so the handler can serve another tag.
 */
package com.pa.fw.client.components.toolbar;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.webapp.UIComponentELTag;

import org.apache.myfaces.shared_impl.taglib.UIComponentELTagUtils;

/**
 * Holds one ValueExpression for each panel property, 23 in all. Each stays null until the page
 * supplies that attribute.
 */
public class ReportCommandsPanelTag extends UIComponentELTag {
  private ValueExpression scheduledTaskAction = null;
  private ValueExpression scheduledTaskRendred = null;
  private ValueExpression scheduledTaskTitle = null;
  private ValueExpression scheduledTaskValue = null;
  private ValueExpression scheduledTaskOnClick = null;

  private ValueExpression printPreviewAction = null;
  private ValueExpression printPreviewMenuActions = null;
  private ValueExpression printPreviewRendred = null;
  private ValueExpression printPreviewTitle = null;
  private ValueExpression printPreviewValue = null;
  private ValueExpression printPreviewOnClick = null;

  private ValueExpression exportPdfAction = null;
  private ValueExpression exportPdfMenuActions = null;
  private ValueExpression exportPdfRendred = null;
  private ValueExpression exportPdfTitle = null;
  private ValueExpression exportPdfValue = null;
  private ValueExpression exportPdfOnClick = null;

  private ValueExpression exportCsvAction = null;
  private ValueExpression exportCsvMenuActions = null;
  private ValueExpression exportCsvRendred = null;
  private ValueExpression exportCsvTitle = null;
  private ValueExpression exportCsvValue = null;
  private ValueExpression exportCsvOnClick = null;

  /**
   * <p>Return the type of components created by this tag.</p>
   */
  public String getComponentType() {
    // The component is created from this type string, so it has to stay equal to
    // ReportCommandsPanel.COMPONENT_TYPE.
    return ReportCommandsPanel.COMPONENT_TYPE;
  }

  protected void setProperties(UIComponent component) {
    // super.setProperties runs first, so the base tag attributes such as rendered are applied
    // before the panel-specific ones.
    super.setProperties(component);
    // Each call pairs a property name with the matching field, which is null when the page left
    // that attribute out. The names must equal the strings ReportCommandsPanel passes to
    // getObjectProperty. Otherwise the getter looks up a name this tag never set.
    UIComponentELTagUtils.setStringProperty(component, "scheduledTaskAction", scheduledTaskAction);
    // The Rendred attributes use setBooleanProperty, which matches the boolean type of the panel's
    // is...Rendred getters and setters.
    UIComponentELTagUtils.setBooleanProperty(component, "scheduledTaskRendred", scheduledTaskRendred);
    // The order of these calls does not matter, because each writes a different property. Here
    // value comes before title.
    UIComponentELTagUtils.setStringProperty(component, "scheduledTaskValue", scheduledTaskValue);
    UIComponentELTagUtils.setStringProperty(component, "scheduledTaskTitle", scheduledTaskTitle);
    UIComponentELTagUtils.setStringProperty(component, "scheduledTaskOnClick", scheduledTaskOnClick);

    UIComponentELTagUtils.setStringProperty(component, "printPreviewAction", printPreviewAction);
    UIComponentELTagUtils.setBooleanProperty(component, "printPreviewRendred", printPreviewRendred);
    // The menu-action maps are neither strings nor booleans, so they go through setValueBinding
    // instead of a typed setter. That helper also takes the current FacesContext.
    UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),
        component,
        "printPreviewMenuActions",
        printPreviewMenuActions);
    UIComponentELTagUtils.setStringProperty(component, "printPreviewTitle", printPreviewTitle);
    UIComponentELTagUtils.setStringProperty(component, "printPreviewValue", printPreviewValue);
    UIComponentELTagUtils.setStringProperty(component, "printPreviewOnClick", printPreviewOnClick);

    // The PDF group follows the same pattern: string, boolean, then the map binding through
    // setValueBinding.
    UIComponentELTagUtils.setStringProperty(component, "exportPdfAction", exportPdfAction);
    UIComponentELTagUtils.setBooleanProperty(component, "exportPdfRendred", exportPdfRendred);
    UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),
        component,
        "exportPdfMenuActions",
        exportPdfMenuActions);
    UIComponentELTagUtils.setStringProperty(component, "exportPdfTitle", exportPdfTitle);
    UIComponentELTagUtils.setStringProperty(component, "exportPdfValue", exportPdfValue);
    UIComponentELTagUtils.setStringProperty(component, "exportPdfOnClick", exportPdfOnClick);

    // The CSV group follows the same pattern. Its names must match the "exportCsv" strings in the
    // panel's getters.
    UIComponentELTagUtils.setStringProperty(component, "exportCsvAction", exportCsvAction);
    UIComponentELTagUtils.setBooleanProperty(component, "exportCsvRendred", exportCsvRendred);
    UIComponentELTagUtils.setValueBinding(FacesContext.getCurrentInstance(),
        component,
        "exportCsvMenuActions",
        exportCsvMenuActions);
    UIComponentELTagUtils.setStringProperty(component, "exportCsvTitle", exportCsvTitle);
    UIComponentELTagUtils.setStringProperty(component, "exportCsvValue", exportCsvValue);
    UIComponentELTagUtils.setStringProperty(component, "exportCsvOnClick", exportCsvOnClick);
  }

  public void release() {
    // The base tag is released first, and then all 23 expressions are reset to null. A reused
    // handler therefore never carries an attribute from one tag into the next.
    super.release();
    scheduledTaskAction = null;
    scheduledTaskRendred = null;
    scheduledTaskValue = null;
    scheduledTaskTitle = null;
    scheduledTaskOnClick = null;

    // The print preview fields are reset to null, including the menu map expression.
    printPreviewAction = null;
    printPreviewMenuActions = null;
    printPreviewRendred = null;
    printPreviewValue = null;
    printPreviewTitle = null;
    printPreviewOnClick = null;

    exportPdfAction = null;
    exportPdfMenuActions = null;
    exportPdfRendred = null;
    exportPdfValue = null;
    exportPdfTitle = null;
    exportPdfOnClick = null;

    // The CSV fields are reset to null, so every field set by setProperties is cleared.
    exportCsvAction = null;
    exportCsvMenuActions = null;
    exportCsvRendred = null;
    exportCsvValue = null;
    exportCsvTitle = null;
    exportCsvOnClick = null;
  }

  /**
   * The JSP container calls these plain accessors to set each attribute before setProperties runs.
   * None of them evaluates its expression.
   */
  public ValueExpression getScheduledTaskAction() {
    return scheduledTaskAction;
  }

  public void setScheduledTaskAction(ValueExpression scheduledTaskAction) {
    this.scheduledTaskAction = scheduledTaskAction;
  }

  public ValueExpression getScheduledTaskRendred() {
    return scheduledTaskRendred;
  }

  public void setScheduledTaskRendred(ValueExpression scheduledTaskRendred) {
    this.scheduledTaskRendred = scheduledTaskRendred;
  }

  public ValueExpression getScheduledTaskTitle() {
    return scheduledTaskTitle;
  }

  public void setScheduledTaskTitle(ValueExpression scheduledTaskTitle) {
    this.scheduledTaskTitle = scheduledTaskTitle;
  }

  public ValueExpression getScheduledTaskValue() {
    return scheduledTaskValue;
  }

  public void setScheduledTaskValue(ValueExpression scheduledTaskValue) {
    this.scheduledTaskValue = scheduledTaskValue;
  }

  public ValueExpression getScheduledTaskOnClick() {
    return scheduledTaskOnClick;
  }

  public void setScheduledTaskOnClick(ValueExpression scheduledTaskOnClick) {
    this.scheduledTaskOnClick = scheduledTaskOnClick;
  }

  public ValueExpression getPrintPreviewAction() {
    return printPreviewAction;
  }

  public void setPrintPreviewAction(ValueExpression printPreviewAction) {
    this.printPreviewAction = printPreviewAction;
  }

  /**
   * Holds the expression that setProperties later binds to the panel's printPreviewMenuActions
   * property.
   */
  public ValueExpression getPrintPreviewMenuActions() {
    return printPreviewMenuActions;
  }

  public void setPrintPreviewMenuActions(ValueExpression printPreviewMenuActions) {
    this.printPreviewMenuActions = printPreviewMenuActions;
  }

  public ValueExpression getPrintPreviewRendred() {
    return printPreviewRendred;
  }

  public void setPrintPreviewRendred(ValueExpression printPreviewRendred) {
    this.printPreviewRendred = printPreviewRendred;
  }

  public ValueExpression getPrintPreviewTitle() {
    return printPreviewTitle;
  }

  public void setPrintPreviewTitle(ValueExpression printPreviewTitle) {
    this.printPreviewTitle = printPreviewTitle;
  }

  public ValueExpression getPrintPreviewValue() {
    return printPreviewValue;
  }

  public void setPrintPreviewValue(ValueExpression printPreviewValue) {
    this.printPreviewValue = printPreviewValue;
  }

  public ValueExpression getPrintPreviewOnClick() {
    return printPreviewOnClick;
  }

  public void setPrintPreviewOnClick(ValueExpression printPreviewOnClick) {
    this.printPreviewOnClick = printPreviewOnClick;
  }

  public ValueExpression getExportPdfAction() {
    return exportPdfAction;
  }

  public void setExportPdfAction(ValueExpression exportPdfAction) {
    this.exportPdfAction = exportPdfAction;
  }

  public ValueExpression getExportPdfMenuActions() {
    return exportPdfMenuActions;
  }

  public void setExportPdfMenuActions(ValueExpression exportPdfMenuActions) {
    this.exportPdfMenuActions = exportPdfMenuActions;
  }

  public ValueExpression getExportPdfRendred() {
    return exportPdfRendred;
  }

  public void setExportPdfRendred(ValueExpression exportPdfRendred) {
    this.exportPdfRendred = exportPdfRendred;
  }

  public ValueExpression getExportPdfTitle() {
    return exportPdfTitle;
  }

  public void setExportPdfTitle(ValueExpression exportPdfTitle) {
    this.exportPdfTitle = exportPdfTitle;
  }

  public ValueExpression getExportPdfValue() {
    return exportPdfValue;
  }

  public void setExportPdfValue(ValueExpression exportPdfValue) {
    this.exportPdfValue = exportPdfValue;
  }

  public ValueExpression getExportPdfOnClick() {
    return exportPdfOnClick;
  }

  public void setExportPdfOnClick(ValueExpression exportPdfOnClick) {
    this.exportPdfOnClick = exportPdfOnClick;
  }

  public ValueExpression getExportCsvAction() {
    return exportCsvAction;
  }

  public void setExportCsvAction(ValueExpression exportCsvAction) {
    this.exportCsvAction = exportCsvAction;
  }

  public ValueExpression getExportCsvMenuActions() {
    return exportCsvMenuActions;
  }

  public void setExportCsvMenuActions(ValueExpression exportCsvMenuActions) {
    this.exportCsvMenuActions = exportCsvMenuActions;
  }

  public ValueExpression getExportCsvRendred() {
    return exportCsvRendred;
  }

  public void setExportCsvRendred(ValueExpression exportCsvRendred) {
    this.exportCsvRendred = exportCsvRendred;
  }

  public ValueExpression getExportCsvTitle() {
    return exportCsvTitle;
  }

  public void setExportCsvTitle(ValueExpression exportCsvTitle) {
    this.exportCsvTitle = exportCsvTitle;
  }

  public ValueExpression getExportCsvValue() {
    return exportCsvValue;
  }

  public void setExportCsvValue(ValueExpression exportCsvValue) {
    this.exportCsvValue = exportCsvValue;
  }

  public ValueExpression getExportCsvOnClick() {
    return exportCsvOnClick;
  }

  public void setExportCsvOnClick(ValueExpression exportCsvOnClick) {
    this.exportCsvOnClick = exportCsvOnClick;
  }

  /**
   * Returning null means the tag sets no renderer type of its own, so the component keeps the one
   * it was created with.
   */
  public String getRendererType() {
    return null;
  }
}
