/*
 * Holds the settings for a report command grid with four command groups: scheduled task, print
 * preview, PDF export and CSV export. Each group has an action string, a Rendred flag, a title, a
 * value and an onclick script. Print preview, PDF export and CSV export also carry a map from
 * ToolbarActionType to an action string. ReportCommandsPanelTag pushes page attributes into these
 * properties. Each getter passes its stored field and property name to
 * JSF12ComponentsUtil.getObjectProperty. saveState and restoreState carry all the fields between
 * requests in a 24-slot array, and both methods must use the same indexes.
 */
package com.pa.fw.client.components.toolbar;

import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.util.Map;

import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;

/**
 * Extends HtmlPanelGrid, so the standard grid attributes still apply next to the command
 * properties held here.
 */
public class ReportCommandsPanel extends HtmlPanelGrid {
  /**
   * ReportCommandsPanelTag.getComponentType returns this string. It must equal the type under
   * which this class is registered, or the tag cannot create the component.
   */
  public final static String COMPONENT_TYPE = "com.pa.ReportCommandsPanel";
  
  // Scheduled task
  private String scheduledTaskAction = null;
  /**
   * Each Rendred flag starts as true, so a group counts as rendered unless the page or a setter
   * turns it off.
   */
  private boolean scheduledTaskRendred = true;
  private String scheduledTaskTitle = null;
  private String scheduledTaskValue = null;
  /**
   * The onclick scripts are plain strings. restoreState casts them straight from the array,
   * without restoreAttachedState.
   */
  private String scheduledTaskOnClick = null;
  
  // Print preview
  private String printPreviewAction = null;
  /**
   * Maps APPLY_TO_SELECTED and APPLY_TO_FILTERED to action strings and stays null until set.
   * saveState puts its reference in slot 21, after all the grouped fields rather than beside the
   * other print preview fields.
   */
  private Map<ToolbarActionType, String> printPreviewMenuActions;
  private boolean printPreviewRendred = true;
  private String printPreviewTitle = null;
  private String printPreviewValue = null;
  private String printPreviewOnClick = null;
  
  // Export pdf
  private String exportPdfAction = null;
  /**
   * The PDF menu map is null until set, and saveState stores its reference in slot 22.
   */
  private Map<ToolbarActionType, String> exportPdfMenuActions;
  private boolean exportPdfRendred = true;
  private String exportPdfTitle = null;
  private String exportPdfValue = null;
  private String exportPdfOnClick = null;

  // Export csv
  private String exportCsvAction = null;
  /**
   * The CSV menu map is null until set, and saveState stores its reference in slot 23, the last
   * slot of the state array.
   */
  private Map<ToolbarActionType, String> exportCsvMenuActions;
  private boolean exportCsvRendred = true;
  private String exportCsvTitle = null;
  private String exportCsvValue = null;
  private String exportCsvOnClick = null;

  /**
   * Default constructor
   */
  public ReportCommandsPanel() {    
  }
  
  /**
   * Saves the state of the ReportCommandsPanel.
  */
  public Object saveState(FacesContext context) {
    // Slot 0 holds the superclass state. Slots 1 to 20 hold the four groups, five fields each, in
    // the order action, Rendred, title, value, onclick. Slots 21 to 23 hold the three menu maps.
    // For example, the PDF group starts at 1 + 2 × 5 = 11, so exportPdfRendred lands in 12.
    // restoreState reads the same indexes, so a new field needs a larger array and a matching slot
    // in both methods.
    Object values[] = new Object[24];
    // The superclass state goes in first so that restoreState can hand slot 0 back to
    // super.restoreState before the panel's own fields are read.
    values[0] = super.saveState(context);
    values[1] = scheduledTaskAction;
    // The boolean is autoboxed into a Boolean here, so this slot is never null. restoreState casts
    // it back and unboxes it.
    values[2] = scheduledTaskRendred;
    values[3] = scheduledTaskTitle;
    values[4] = scheduledTaskValue;
    values[5] = scheduledTaskOnClick;
    values[6] = printPreviewAction;
    values[7] = printPreviewRendred;
    values[8] = printPreviewTitle;
    values[9] = printPreviewValue;
    values[10] = printPreviewOnClick;
    values[11] = exportPdfAction;
    values[12] = exportPdfRendred;
    values[13] = exportPdfTitle;
    values[14] = exportPdfValue;
    values[15] = exportPdfOnClick;
    values[16] = exportCsvAction;
    values[17] = exportCsvRendred;
    values[18] = exportCsvTitle;
    values[19] = exportCsvValue;
    values[20] = exportCsvOnClick;
    // The map references are stored as they are. Whatever the caller's maps hold when state is
    // saved is what goes into the state.
    values[21] = printPreviewMenuActions;
    values[22] = exportPdfMenuActions;
    values[23] = exportCsvMenuActions;
    return ((Object) (values));
  }
  
  /**
   * Restores the state of the ReportCommandsPanel.
   */
  public void restoreState(FacesContext context, Object state) {
    // The cast assumes the 24-slot array from saveState. Any other object throws
    // ClassCastException here, and a shorter array throws ArrayIndexOutOfBoundsException further
    // down.
    Object values[] = (Object[]) state;
    // Slot 0 is restored first, in the same order saveState wrote it.
    super.restoreState(context, values[0]);
    // Each action string goes through restoreAttachedState with the current context before the
    // String cast. Titles, values and onclick scripts are cast straight from their slots.
    scheduledTaskAction = (String) restoreAttachedState(context, values[1]);
    // This unboxes the saved Boolean. saveState always writes a non-null Boolean to slots 2, 7, 12
    // and 17, so the unboxing has a value to work on.
    scheduledTaskRendred = (Boolean) values[2];
    scheduledTaskTitle = (String) values[3];
    scheduledTaskValue = (String) values[4];
    scheduledTaskOnClick = (String) values[5];
    printPreviewAction = (String) restoreAttachedState(context, values[6]);
    printPreviewRendred = (Boolean) values[7];
    printPreviewTitle = (String) values[8];
    printPreviewValue = (String) values[9];
    printPreviewOnClick = (String)values[10];
    exportPdfAction = (String) restoreAttachedState(context, values[11]);
    exportPdfRendred = (Boolean) values[12];
    exportPdfTitle = (String) values[13];
    exportPdfValue = (String) values[14];
    exportPdfOnClick = (String)values[15];
    exportCsvAction = (String) restoreAttachedState(context, values[16]);
    exportCsvRendred = (Boolean) values[17];
    exportCsvTitle = (String) values[18];
    exportCsvValue = (String) values[19];
    exportCsvOnClick = (String)values[20];
    // The raw Map casts do not check key or value types, so a map of another shape would only fail
    // later, when its entries are read as ToolbarActionType and String.
    printPreviewMenuActions = (Map) values[21];
    exportPdfMenuActions = (Map) values[22];
    exportCsvMenuActions = (Map) values[23];

  }

  /**
   * Passes the stored field, the property name and a null last argument to
   * JSF12ComponentsUtil.getObjectProperty and returns what it gives back. The name string must
   * match the one ReportCommandsPanelTag sets for this property.
   */
  public String getScheduledTaskAction() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             scheduledTaskAction,
                                             "scheduledTaskAction",
                                             null);
  }

  public void setScheduledTaskAction(String scheduledTaskAction) {
    this.scheduledTaskAction = scheduledTaskAction;
  }

  /**
   * The boolean field is boxed on its way into getObjectProperty, and the result is unboxed on
   * return, so a null result would throw NullPointerException.
   */
  public boolean isScheduledTaskRendred() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             scheduledTaskRendred,
                                             "scheduledTaskRendred",
                                             null);
  }

  public void setScheduledTaskRendred(boolean scheduledTaskRendred) {
    this.scheduledTaskRendred = scheduledTaskRendred;
  }

  public String getScheduledTaskTitle() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             scheduledTaskTitle,
                                             "scheduledTaskTitle",
                                             null);
  }

  public void setScheduledTaskTitle(String scheduledTaskTitle) {
    this.scheduledTaskTitle = scheduledTaskTitle;
  }


  public String getScheduledTaskValue() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             scheduledTaskValue,
                                             "scheduledTaskValue",
                                             null);
  }

  public void setScheduledTaskValue(String scheduledTaskValue) {
    this.scheduledTaskValue = scheduledTaskValue;
  }

  public String getScheduledTaskOnClick() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             scheduledTaskOnClick,
                                             "scheduledTaskOnClick",
                                             null);
  }

  public void setScheduledTaskOnClick(String scheduledTaskOnClick) {
    this.scheduledTaskOnClick = scheduledTaskOnClick;
  }
  
  

  /**
   * Same lookup as the scheduled task getters, under the name "printPreviewAction".
   */
  public String getPrintPreviewAction() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             printPreviewAction,
                                             "printPreviewAction",
                                             null);
  }

  public void setPrintPreviewAction(String printPreviewAction) {
    this.printPreviewAction = printPreviewAction;
  }
  
  /**
   * Same lookup, typed as Map<ToolbarActionType, String>. The name "printPreviewMenuActions" is
   * the one ReportCommandsPanelTag binds through setValueBinding.
   */
  public Map<ToolbarActionType, String> getPrintPreviewMenuActions() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             printPreviewMenuActions,
                                             "printPreviewMenuActions",
                                             null);
  }

  /**
   * Keeps the caller's map reference, so later changes to that map are what saveState writes to
   * slot 21.
   */
  public void setPrintPreviewMenuActions(Map<ToolbarActionType, String> printPreviewMenuActions) {
    this.printPreviewMenuActions = printPreviewMenuActions;
  }

  public boolean isPrintPreviewRendred() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             printPreviewRendred,
                                             "printPreviewRendred",
                                             null);
  }

  public void setPrintPreviewRendred(boolean printPreviewRendred) {
    this.printPreviewRendred = printPreviewRendred;
  }

  public String getPrintPreviewTitle() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             printPreviewTitle,
                                             "printPreviewTitle",
                                             null);
  }

  public void setPrintPreviewTitle(String printPreviewTitle) {
    this.printPreviewTitle = printPreviewTitle;
  }


  public String getPrintPreviewValue() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             printPreviewValue,
                                             "printPreviewValue",
                                             null);
  }

  public void setPrintPreviewValue(String printPreviewValue) {
    this.printPreviewValue = printPreviewValue;
  }

  public String getPrintPreviewOnClick() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             printPreviewOnClick,
                                             "printPreviewOnClick",
                                             null);
  }

  public void setPrintPreviewOnClick(String printPreviewOnClick) {
    this.printPreviewOnClick = printPreviewOnClick;
  }



  /**
   * The PDF getters use the same lookup with the "exportPdf" property names. Each name string must
   * match the tag exactly.
   */
  public String getExportPdfAction() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportPdfAction,
                                             "exportPdfAction",
                                             null);
  }

  public void setExportPdfAction(String exportPdfAction) {
    this.exportPdfAction = exportPdfAction;
  }

  public Map<ToolbarActionType, String> getExportPdfMenuActions() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportPdfMenuActions,
                                             "exportPdfMenuActions",
                                             null);
  }

  /**
   * Keeps the caller's map reference, which saveState later stores in slot 22.
   */
  public void setExportPdfMenuActions(Map<ToolbarActionType, String> exportPdfMenuActions) {
    this.exportPdfMenuActions = exportPdfMenuActions;
  }


  /**
   * Unboxed on return like the other Rendred getters, so a null result from getObjectProperty
   * would throw NullPointerException.
   */
  public boolean isExportPdfRendred() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportPdfRendred,
                                             "exportPdfRendred",
                                             null);
  }

  public void setExportPdfRendred(boolean exportPdfRendred) {
    this.exportPdfRendred = exportPdfRendred;
  }

  public String getExportPdfTitle() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportPdfTitle,
                                             "exportPdfTitle",
                                             null);
  }

  public void setExportPdfTitle(String exportPdfTitle) {
    this.exportPdfTitle = exportPdfTitle;
  }

  public String getExportPdfValue() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportPdfValue,
                                             "exportPdfValue",
                                             null);
  }

  public void setExportPdfValue(String exportPdfValue) {
    this.exportPdfValue = exportPdfValue;
  }

  public String getExportPdfOnClick() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportPdfOnClick,
                                             "exportPdfOnClick",
                                             null);
  }

  public void setExportPdfOnClick(String exportPdfOnClick) {
    this.exportPdfOnClick = exportPdfOnClick;
  }



  /**
   * The CSV getters use the same lookup with the "exportCsv" property names. The tag's
   * setProperties writes these same names.
   */
  public String getExportCsvAction() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportCsvAction,
                                             "exportCsvAction",
                                             null);
  }

  public void setExportCsvAction(String exportCsvAction) {
    this.exportCsvAction = exportCsvAction;
  }

  public Map<ToolbarActionType, String> getExportCsvMenuActions() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportCsvMenuActions,
                                             "exportCsvMenuActions",
                                             null);
  }

  /**
   * Keeps the caller's map reference, which saveState later stores in slot 23.
   */
  public void setExportCsvMenuActions(Map<ToolbarActionType, String> exportCsvMenuActions) {
    this.exportCsvMenuActions = exportCsvMenuActions;
  }

  /**
   * Like every Rendred getter, this returns the unboxed result, which starts from a field default
   * of true.
   */
  public boolean isExportCsvRendred() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportCsvRendred,
                                             "exportCsvRendred",
                                             null);
  }

  public void setExportCsvRendred(boolean exportCsvRendred) {
    this.exportCsvRendred = exportCsvRendred;
  }

  public String getExportCsvTitle() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportCsvTitle,
                                             "exportCsvTitle",
                                             null);
  }

  public void setExportCsvTitle(String exportCsvTitle) {
    this.exportCsvTitle = exportCsvTitle;
  }

  public String getExportCsvValue() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportCsvValue,
                                             "exportCsvValue",
                                             null);
  }

  public void setExportCsvValue(String exportCsvValue) {
    this.exportCsvValue = exportCsvValue;
  }

  /**
   * This is the last lookup. Its name "exportCsvOnClick" matches the final setStringProperty call
   * in the tag.
   */
  public String getExportCsvOnClick() {
    return JSF12ComponentsUtil.getObjectProperty(this,
                                             exportCsvOnClick,
                                             "exportCsvOnClick",
                                             null);
  }

  /**
   * Stores the literal script. Once a state save has run, saveState carries it in slot 20.
   */
  public void setExportCsvOnClick(String exportCsvOnClick) {
    this.exportCsvOnClick = exportCsvOnClick;
  }
}
