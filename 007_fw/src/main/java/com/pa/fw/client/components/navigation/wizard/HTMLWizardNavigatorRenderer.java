/*
 * Renders a wizard as HTML and reads back the step the browser posted. encodeBegin loads the
 * wizard resources, picks a default current step, writes the script that creates the client wizard
 * object and opens the outer table. encodeEnd writes the step strip (horizontal for up to six
 * displayed steps, vertical beyond), every step's content and a button footer per step, closes the
 * table and writes a hidden input holding the current step. Items with presentation type HIDDEN
 * are skipped in each pass, and every pass walks the item map in its own iteration order. decode
 * stores the posted hidden value as the model's current step.
 */
package com.pa.fw.client.components.navigation.wizard;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.client.displayableelements.controls.WizardDataModel;
import com.pa.fw.client.displayableelements.controls.WizardItem;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * Extends the MyFaces shared HtmlRenderer; encodeBegin and encodeEnd call the superclass first and
 * then stop early when the component is not rendered.
 */
public class HTMLWizardNavigatorRenderer extends HtmlRenderer {
  /**
   * Returning true together with the empty encodeChildren keeps JSF from encoding the wizard item
   * children itself, so they are written only where encodeWizardStepContent looks them up by name.
   */
  public boolean getRendersChildren() {
    return true;
  }

  @Override
  public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
    // The superclass call runs before the rendered check, so an unrendered wizard still gets that
    // base processing but writes nothing and registers no resources.
    super.encodeBegin(context, component);
    if (!component.isRendered()) {
    return;
    }
   
    // The script and style references are added to the page head; wizard.js must be loaded for the
    // VHWizard and VHWizardStep constructors called by the inline scripts here and in encodeEnd.
    String jsUri = ResourceLoaderFilter.getClasspathResourceAsURI("web-resources/components/wizard/wizard.js");
    FacesHTMLUtils.addJavascriptRefToHead(jsUri, false);
    String cssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/wizard/wizard.css");
    FacesHTMLUtils.addStyleSheetRefToHead(cssUri, false);
    String buttoncssUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/button/mpButton.css");
    FacesHTMLUtils.addStyleSheetRefToHead(buttoncssUri, false);
    String buttonjsUri = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI("web-resources/components/button/mpButton.js");
    FacesHTMLUtils.addJavascriptRefToHead(buttonjsUri, false);
    
    //***WRITE THE WIZARD SCRIPT FOR JAVASCRIPT CALLS
    //WRITE THE WIZARD TABLE ELEMENT
    HTMLWizardNavigator wizardNavigator = (HTMLWizardNavigator)component;
    ResponseWriter writer = context.getResponseWriter();
    // clientId is the full naming-container id used for the client wizard and for the hidden
    // field; componentId is the bare id used to name the global script variable, so an id of wiz
    // gives var wizardwiz.
    String clientId = wizardNavigator.getClientId(context);
    String componentId = component.getId();

    WizardDataModel dataModel = wizardNavigator.getDataModel();
    // Without a data model no initialization script is written, but the table below is still
    // opened so that encodeEnd can close it.
    if (dataModel != null) {
      /* Render the JavaScript code which initializes the instance of wizard */
      Map<String, WizardItem> wizardItemMap = dataModel.getWizardItemsMap();
      String selectedWizardItem = dataModel.getCurrentWizardItemStep();
      /* if nothing selected on the page, get the first displayable wizard item, for wizard to initialize the wizard on page load */
      if (selectedWizardItem == null) {
        // When no step is current, the first item in map order whose presentation type is not
        // HIDDEN becomes current and is stored back into the model, so encodeEnd reads the same
        // value. If the map is empty or every item is HIDDEN, the value stays null.
        for(WizardItem wizardItem : wizardItemMap.values()) {
          if (!DisplayableElementPresentationType.HIDDEN.equals(wizardItem.getPresentationType())) {
            selectedWizardItem = wizardItem.getName();
            dataModel.setCurrentWizardItemStep(selectedWizardItem);
            break;
          }
        }
      }
      
      writer.startElement("script", component);
      writer.writeAttribute("language","JavaScript",null);
      writer.writeAttribute("type","text/javascript",null);
      // Creates the client wizard object under the global name wizard plus componentId; the step
      // scripts written in encodeEnd add themselves to this same variable, so this script has to
      // come first. A null step becomes the text null through String.valueOf, and the step name is
      // escaped because it sits inside a single-quoted JavaScript string.
      writer.write("var wizard"+componentId+"=new VHWizard('w_"+clientId+"','"+escapeJavaScriptString(String.valueOf(selectedWizardItem))+"');");
      writer.endElement("script");
    }
    /* Render the table with necessary context and style */
    writer.write("\n<!-- Wizard - Start -->\n");
    // The table opened here is left open; encodeWizardEnd closes it on each return path of
    // encodeEnd that follows the parent-form check.
    writer.startElement("table",component);
    writer.writeAttribute("class","vhwComponent",null);
    writer.writeAttribute("border","0",null);
    writer.writeAttribute("cellpadding","0",null);
    writer.writeAttribute("cellspacing","0",null);
  }

  @Override
  public void encodeChildren(FacesContext context, UIComponent component) throws IOException {
    //the wizard items are rendered from encodeEnd as part of the step content
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    super.encodeEnd(context, component);
    if (!component.isRendered()) {
      return;
    }
    ResponseWriter writer = context.getResponseWriter();
    //***CREATES ACTUAL HTML TAGS ON THE PAGE
    HTMLWizardNavigator wizardNavigator = (HTMLWizardNavigator) component;
    // The footer needs the enclosing form for the proxy buttons' client ids, so rendering stops
    // with a NullPointerException when the wizard has no UIForm ancestor.
    UIForm parentForm = JSF12ComponentsUtil.getParentForm(wizardNavigator); 
    if (parentForm == null) {
      throw new NullPointerException("No parent UIForm found. The Wizard Component must be enclosed in a form");
    }
    WizardDataModel dataModel = wizardNavigator.getDataModel();
    // With no data model only the closing table markup is written, and no hidden input follows.
    if (dataModel == null) {
      encodeWizardEnd(writer);
      return; 
    }

    Map<String, WizardItem> wizardItemMap = dataModel.getWizardItemsMap();
    // The current step comes from the model, set either by encodeBegin on first render or by
    // decode on postback.
    String selectedWizardItem = dataModel.getCurrentWizardItemStep();
    String selectedStep = null;
    // indexOfSelectedElement is the zero-based position of the current step among displayed items
    // only, and selectedStep stays null when the current name matches no displayed item. Example:
    // items A, hidden B, C, D with C current give index 1 and three displayed elements.
    int indexOfSelectedElement = 0;
    /* get a count of items which need to be displayed */
    int numberOfDisplayedWizardElements = 0;
    // The count covers displayed items only, so hidden items neither shift step positions nor
    // count toward the choice between the horizontal and vertical layouts.
    Iterator<WizardItem> it = wizardItemMap.values().iterator();
    while (it.hasNext()) {
      WizardItem wizardItem = it.next();
      if (!DisplayableElementPresentationType.HIDDEN.equals(wizardItem.getPresentationType())) {
        if (selectedWizardItem.equals(wizardItem.getName())) {
          indexOfSelectedElement = numberOfDisplayedWizardElements;
          selectedStep = wizardItem.getName();
        }
        numberOfDisplayedWizardElements++;
      }
    }
    
    // When every item is HIDDEN only the table end is written, and no hidden input is emitted.
    if (numberOfDisplayedWizardElements == 0) {
      encodeWizardEnd(writer);
      return; 
    }
    
    String clientId = wizardNavigator.getClientId(context);
    String footerClass = null;
    //more than six displayed steps are rendered as a vertical strip
    if (numberOfDisplayedWizardElements > 6){
      encodeWizardVerticalStrip(wizardItemMap, selectedStep, numberOfDisplayedWizardElements, indexOfSelectedElement + 1, component, context, writer);
      footerClass = "vhwVerFooter";
    } else {
      encodeWizardHorizontalStrip(wizardItemMap, selectedStep, numberOfDisplayedWizardElements, indexOfSelectedElement + 1, component, context, writer);
      writer.startElement("tr", component);
      encodeWizardStepContent(wizardItemMap, selectedStep, "vhwHorCenterSection", component, context, writer);
      writer.endElement("tr");
      footerClass = "vhwHorFooter";
    }
    // The footer class follows the layout chosen above, and the footer row comes after the strip
    // and content rows.
    encodeWizardFooterContent(wizardNavigator, selectedStep, footerClass, parentForm, context, writer);
    encodeWizardEnd(writer);
    /* write a hidden field to hold the value of default tab selected */
    writer.startElement("input",component);
    writer.writeAttribute("type","hidden",null);
    writer.writeAttribute("id",clientId, "clientId");
    writer.writeAttribute("name",clientId, "clientId");
    writer.writeAttribute("value",selectedWizardItem, "default_selected_tab");
    writer.endElement("input"); 
  }

  /**
   * Writes one table row holding a nested table: a left column with a localized summary line above
   * the list of step links, and to its right the step content cell. indexOfSelectedElement here is
   * the one-based position computed in encodeEnd.
   */
  private void encodeWizardVerticalStrip(Map<String, WizardItem> wizardItemMap, String selectedStep, int numberOfDisplayedWizardElements, int indexOfSelectedElement, 
                                          UIComponent component, FacesContext context, ResponseWriter writer) throws IOException {
    /* Render the VSteps Strip */
    String componentId = component.getId();
    writer.startElement("tr", component);
      writer.startElement("td", component);
      writer.writeAttribute("class","vhwVerCenterSection",null);
        writer.startElement("table", component);
        writer.writeAttribute("class", "vhwVerCSTable", null);
        writer.writeAttribute("border","0",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.startElement("tr", component);
          writer.startElement("td",component);
          writer.writeAttribute("class","vhwVerStepsPlace",null);
            writer.startElement("table",component);
            writer.writeAttribute("class","vhwVerStepsSize",null);
            writer.writeAttribute("border","0",null);
            writer.writeAttribute("cellpadding","0",null);
            writer.writeAttribute("cellspacing","0",null);
              writer.startElement("tr", component);
                writer.startElement("td", component);
                writer.writeAttribute("class","vhwVerStepsSummary",null);
                  writer.startElement("div", component);
                  writer.writeAttribute("class","vhwVSSumBorder",null);
                    writer.startElement("div", component);
                    writer.writeAttribute("class","vhwVSSumContent",null);
                      writer.startElement("div", component);
                      writer.writeAttribute("class","vhwVSSumText",null);
                      // Localizer is given the English word as its fallback text. Example: with
                      // the current step at position 3 of 8 the summary reads Step 3 of 8, the 3
                      // sitting in the span with id objVHW-currentStep.
                      writer.write(Localizer.getMessage("common_step","Step")+" ");
                        writer.startElement("span", component);
                        writer.writeAttribute("id", "objVHW-currentStep",null);
                        writer.write(String.valueOf(indexOfSelectedElement));
                        writer.endElement("span"); //of objVHW-currentStep
                      writer.write(" "+Localizer.getMessage("common_of","of")+" "+String.valueOf(numberOfDisplayedWizardElements));
                      writer.endElement("div"); //of vhwVSSumText
                    writer.endElement("div"); //of vhwVSSumContent
                  writer.endElement("div"); //of vhwVSSumBorder
                writer.endElement("td"); //of vhwVerStepsSummary
              writer.endElement("tr");

              writer.startElement("tr", component);
                writer.startElement("td", component);
                writer.writeAttribute("class","vhwVerStepsContainer",null);
                  writer.startElement("div", component);
                  writer.writeAttribute("class","vhwVerStepsContent",null);
                    writer.startElement("div", component);
                    writer.writeAttribute("class","vhwVerStepsWrapper",null);
                      // count is the one-based position among displayed items; activeFound flips
                      // once the selected step is passed, so earlier steps are visited, the
                      // selected one is active and later ones are notvisited. If selectedStep is
                      // null nothing matches, and every step is visited.
                      int count = 0;
                      boolean activeFound = false;
                      Iterator<WizardItem> it = wizardItemMap.values().iterator();
                      while (it.hasNext()) {
                        WizardItem wizardItem = it.next();
                        if (!DisplayableElementPresentationType.HIDDEN.equals(wizardItem.getPresentationType())) {
                          // A missing help index becomes an empty string, so the step script
                          // receives an empty argument instead of the text null.
                          String wizardHelpIndex = wizardItem.getHelpIndex();
                          if (wizardHelpIndex == null) {
                            wizardHelpIndex = "";
                          }
                          
                          count++;
                          String wizardItemName = wizardItem.getName();
                          String wizardItemId = wizardItemName;
                          String state = "notvisited";
                          if (wizardItemName.equals(selectedStep)) {
                            state = "active";
                            activeFound = true;
                          } else if (!activeFound) {
                            state = "visited";
                          }
                          
                          /* render the div for image to be displayed before first step strip */
                          if (count == 1) {
                            writer.startElement("div",component);
                            writer.writeAttribute("id", wizardItemId + "-firstStepStart", null);
                            writer.writeAttribute("class", "vhwFirstStepStart_" + state, null);
                            TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", "vhwSpacer");
                            writer.endElement("div"); //closing div for vhwFirstStepStart
                          }

                          /* render the div for image to be displayed as separator between the steps */
                          String stepSeparatorClass = "vhwStepSep";
                          
                          // The separator after each step depends on its position. Example with 4
                          // steps and position 3 active: step 1 gets vhwStepSep, step 2
                          // vhwStepSep_beforeActive, step 3 vhwStepSep_afterActive and step 4
                          // vhwLastStepEnd_notvisited. The last-step test comes first, so an
                          // active last step keeps its end cap.
                          if (count == numberOfDisplayedWizardElements) { //last step. Render different constant png
                            stepSeparatorClass = "vhwLastStepEnd_" + state;
                          } else if (count == (indexOfSelectedElement-1)) {
                            stepSeparatorClass = "vhwStepSep_beforeActive";
                          } else if (count == indexOfSelectedElement) {
                            stepSeparatorClass = "vhwStepSep_afterActive";
                          }
                          
                          String displayName = TabPaneElementsUtils.getDisplayString(wizardItem, "Wizard Item Title", context);
                          /* render the div of the step */
                          writer.startElement("div",component);
                          // Element ids are built from the item name with the suffixes -step,
                          // -link, -sep and -firstStepStart, while the content and footer sections
                          // use -content and -buttons, so two items with the same name produce
                          // duplicate ids.
                          writer.writeAttribute("id", wizardItemId + "-step", null);
                          writer.writeAttribute("class", "vhwStep_" + state, null);
                            writer.startElement("div", component);
                              /* render the step name using the anchor html element. this is just a placeholder as
                                anchor html element wasn't being rendered if empty. So to reserver space, we put the header */
                              writer.startElement("a",component);
                              writer.writeAttribute("href","javascript:void(0)",null);
                              writer.writeAttribute("id", wizardItemId + "-link", null);
                              writer.writeAttribute("class", "vhwStepLink_" + state, null);
                              writer.write(displayName);
                              writer.endElement("a"); //of vhwStepLink
                            writer.endElement("div"); //of link container
                          writer.endElement("div"); //closing div for vhwStep
                          
                          /* render the div for the separator */
                          writer.startElement("div",component);
                          writer.writeAttribute("id", wizardItemId + "-sep", null);
                          writer.writeAttribute("class", stepSeparatorClass, null);
                          TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", "vhwSpacer");
                          writer.endElement("div"); //closing div for vhwStepSep/vhwStepSep_beforeActive/vhwStepSep_afterActive
                            
                          // ADDING THE STEP ELEMENT
                          writer.startElement("script",component);
                          writer.writeAttribute("language","JavaScript",null);
                          writer.writeAttribute("type","text/javascript",null);
                          // Declares a global wizard_item variable named after the item and adds
                          // it to the wizard object created in encodeBegin, passing the id prefix,
                          // display name, state and help index in that order.
                          writer.write("var wizard_item_"+wizardItemName+"=new VHWizardStep(\"" + wizardItemId + "\", \"" + displayName + "\", \"" + state + "\", \"" + wizardHelpIndex + "\");wizard"+componentId+".add(wizard_item_"+wizardItemName+")");
                          writer.endElement("script");
                      }
                    }
                    writer.endElement("div"); //of vhwVerStepsWrapper
                  writer.endElement("div"); //of vhwVerStepsContent
                writer.endElement("td"); //of vhwVerStepsContainer
              writer.endElement("tr");
              
            writer.endElement("table"); //of vhwVerStepsSize
            writer.endElement("td"); //of vhwVerStepsPlace
          
          // The content cell sits in the same row as the steps column, classed vhwVerRightSide.
          encodeWizardStepContent(wizardItemMap, selectedStep, "vhwVerRightSide", component, context, writer);
          writer.endElement("tr"); //of VS template
        writer.endElement("table"); //of vhwVerCSTable
      writer.endElement("td");
    writer.endElement("tr");
  }
  
  /**
   * Writes one table row with a single table of step cells: a leading cap cell, then for each
   * displayed step a content cell sized by percentage followed by a separator cell that also holds
   * the step's script. indexOfSelectedElement is one-based, as in the vertical strip.
   */
  private void encodeWizardHorizontalStrip(Map<String, WizardItem> wizardItemMap, String selectedStep, int numberOfDisplayedWizardElements, int indexOfSelectedElement, 
                                            UIComponent component, FacesContext context, ResponseWriter writer) throws IOException {

    /* Render the HSteps Strip */
    String componentId = component.getId();
    
    writer.startElement("tr", component);
      writer.startElement("td", component);
      writer.writeAttribute("class","vhwHorStepsPlace",null);
        writer.write("\n<!-- Wizard Steps Strip - Start -->\n");
        writer.startElement("div",component);
        writer.writeAttribute("class", "vhwHorStepsContainer", null);
          writer.startElement("div",component);
          writer.writeAttribute("class", "vhwWidth100Percents", null);
          writer.write("\n<!-- Steps -->\n");
            writer.startElement("table",component);
            writer.writeAttribute("class","vhwHorStepsSize",null);
            writer.writeAttribute("border","0",null);
            writer.writeAttribute("cellpadding","0",null);
            writer.writeAttribute("cellspacing","0",null);
              writer.startElement("tr",component);
                    int count = 0;
                    boolean activeFound = false;
                    /* width of each strip */
                    int widthForStrip = 100/numberOfDisplayedWizardElements;
                    Iterator<WizardItem> it = wizardItemMap.values().iterator();
                    while (it.hasNext()) {
                      WizardItem wizardItem = it.next();
                      if (!DisplayableElementPresentationType.HIDDEN.equals(wizardItem.getPresentationType())) {
                        String wizardHelpIndex = wizardItem.getHelpIndex();
                        if (wizardHelpIndex == null) {
                          wizardHelpIndex = "";
                        }
                        
                        count++;
                        String wizardItemName = wizardItem.getName();
                        String wizardItemId = wizardItemName;
                        String state = "notvisited";
                        
                        if (wizardItemName.equals(selectedStep)) {
                          state = "active";
                          activeFound = true;
                        } else if (!activeFound) {
                          state = "visited";
                        }
                        
                        String tdStyle = "width: "+ widthForStrip + "%;";
 
                        /* render the div for image to be displayed before first step strip */
                        if (count == 1) {
                          // The leading cap cell, class vhwW1, is written only before the first
                          // step.
                          writer.write("\n<!-- First step -->\n");
                          writer.startElement("td",component);
                          writer.writeAttribute("class","vhwW1",null);
                            writer.startElement("div",component);
                            writer.writeAttribute("id", wizardItemId + "-firstStepStart", null);
                            writer.writeAttribute("class", "vhwFirstStepStart_" + state, null);
                            TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", "vhwSpacer");
                            writer.endElement("div"); //closing firstStep div
                          writer.endElement("td");
                        }

                        /* render the div for image to be displayed as separator between the steps */
                        String stepSeparatorClass = "vhwStepSep";
                      
                        // Separator classes follow the same rules as in the vertical strip; the
                        // last step additionally takes the width that absorbs the remainder.
                        if (count == numberOfDisplayedWizardElements) { //last step. Render different constant png
                          /* width for the last strip */
                          int widthForLastStrip = widthForStrip + ((100%numberOfDisplayedWizardElements));
                          tdStyle = "width: "+ widthForLastStrip + "%;";
                          stepSeparatorClass = "vhwLastStepEnd_" + state;
                        } else if (count == (indexOfSelectedElement-1)) {
                          stepSeparatorClass = "vhwStepSep_beforeActive";
                        } else if (count == indexOfSelectedElement) {
                          stepSeparatorClass = "vhwStepSep_afterActive";
                        }
                        
                        String displayName = TabPaneElementsUtils.getDisplayString(wizardItem, "Wizard Item Title", context);
                        writer.startElement("td",component);
                        writer.writeAttribute("style", tdStyle, null);
                          /* render the div of the step */
                          writer.startElement("div",component);
                          writer.writeAttribute("id", wizardItemId + "-step", null);
                          writer.writeAttribute("class", "vhwStep_" + state, null);
                            writer.startElement("div", component);
                              /* render the step name using the anchor html element. this is just a placeholder as
                                anchor html element wasn't being rendered if empty. So to reserver space, we put the header */
                              writer.startElement("a",component);
                              writer.writeAttribute("href","javascript:void(0)",null);
                              writer.writeAttribute("id", wizardItemId + "-link", null);
                              writer.writeAttribute("class", "vhwStepLink_" + state, null);
                              writer.write(displayName);
                              writer.endElement("a"); //of vhwStepLink
                            writer.endElement("div"); //of vhwStepLink content
                          writer.endElement("div"); //of vhwStep
                        writer.endElement("td");
                        /* next render the div for the separator */
                        writer.startElement("td",component);
                        // The separator cell also carries the step's registration script, written
                        // inside the same td after the separator div.
                        writer.writeAttribute("class","vhwW1",null);
                          writer.startElement("div",component);
                          writer.writeAttribute("id", wizardItemId + "-sep", null);
                          writer.writeAttribute("class", stepSeparatorClass, null);
                          TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", "vhwSpacer");
                          writer.endElement("div"); //closing separator div
                        
                          // ADDING THE STEP ELEMENT
                          writer.startElement("script",component);
                          writer.writeAttribute("language","JavaScript",null);
                          writer.writeAttribute("type","text/javascript",null);
                          // Same registration as in the vertical strip: the step object is added
                          // to the wizard object named after componentId.
                          writer.write("var wizard_item_"+wizardItemName+"=new VHWizardStep(\"" + wizardItemId + "\", \"" + displayName + "\", \"" + state + "\", \"" + wizardHelpIndex + "\");wizard"+componentId+".add(wizard_item_"+wizardItemName+")");
                          writer.endElement("script");
                        writer.endElement("td");
                      }
                  }
              writer.endElement("tr");
            writer.endElement("table"); //of vhwHorStepsSize
          writer.endElement("div"); //vhwWidth100Percents
        writer.endElement("div"); //vhwHorStepsContainer
        writer.write("\n<!-- Wizard Steps Strip - End -->\n");
      writer.endElement("td"); //of vhwHorStepsPlace
    writer.endElement("tr"); //of Horizontal template
  }
  
  /**
   * Writes a td of class contentClass holding one div per displayed item with id name-content.
   * Only the selected step gets vhwDisplayBlock and the rest get vhwDisplayNone, so the markup of
   * all steps is written at once and shown or hidden by class. A 5px spacer row precedes the
   * content.
   */
  private void encodeWizardStepContent(Map<String, WizardItem> wizardItemMap, String selectedStep, String contentClass, UIComponent component, FacesContext context, ResponseWriter writer) throws IOException {

    writer.startElement("td",component);
    writer.writeAttribute("class",contentClass,null);
      writer.startElement("div",component);
      writer.writeAttribute("class","vhwWorkAreaContentPlace",null);
        writer.startElement("div",component);
        writer.writeAttribute("class","vhwPosRelatContainer",null);
          writer.startElement("div",component);
            writer.writeAttribute("class","vhwDivWithScrolls",null);
              writer.startElement("table",component);
              writer.writeAttribute("class","vhwWidthHeight100Percents",null);
              writer.writeAttribute("border","0",null);
              writer.writeAttribute("cellpadding","0",null);
              writer.writeAttribute("cellspacing","0",null);
                writer.startElement("tr",component);
                writer.writeAttribute("style","height:5px",null);
                  writer.startElement("td",component);
                  TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "5", "0", null);
                  writer.endElement("td");
                writer.endElement("tr");
                writer.startElement("tr",component);
                  writer.startElement("td",component);
                  
                  /* render all the steps */
                  Iterator<WizardItem> it = wizardItemMap.values().iterator();
                  while (it.hasNext()) {
                    WizardItem wizardItem = it.next();
                    if (!DisplayableElementPresentationType.HIDDEN.equals(wizardItem.getPresentationType())) {
                      String wizardItemName = wizardItem.getName();
                      String wizardItemId = wizardItemName + "-content";
                      String displayClass = "vhwDisplayNone";
                      if (wizardItemName.equals(selectedStep)) {
                        displayClass = "vhwDisplayBlock";
                      }
                      writer.startElement("div",component);
                      writer.writeAttribute("id", wizardItemId, null);
                      writer.writeAttribute("class","vhwContentContainer " + displayClass,null);
                      
                      // rendering the wizard step content 
                      UIComponent wizardItemComponent = component.findComponent(wizardItemName);
                      if (wizardItemComponent != null && wizardItemComponent instanceof HTMLWizardItem) {
                        wizardItemComponent.encodeBegin(context);
                        wizardItemComponent.encodeChildren(context);
                        wizardItemComponent.encodeEnd(context);
                      }
                      
                      writer.endElement("div"); //closing vhwContentContainer
                    }                    
                  }
//                end of wizard step content
                  writer.endElement("td");
                writer.endElement("tr");
              writer.endElement("table"); //of vhwWidthHeight100Percents
            writer.endElement("div"); //of vhwDivWithScrolls
          writer.endElement("div"); //of vhwPosRelatContainer
        writer.endElement("div"); //of vhwWorkAreaContentPlace
    writer.endElement("td");
  }
  
  /**
   * Render the data on the wizard footer area for the current selected wizard item
   * 
   * @param component
   * @param selectedStep
   * @param footerContainerClass
   * @param parentForm
   * @param context
   * @param writer
   */
  private void encodeWizardFooterContent(HTMLWizardNavigator component, String selectedStep, String footerContainerClass, UIForm parentForm,
                                         FacesContext context, ResponseWriter writer) throws IOException {
    String clientId = component.getClientId(context);
    
    WizardDataModel dataModel = component.getDataModel();
    Map<String, WizardItem> wizardItemMap = dataModel.getWizardItemsMap();
    // Default buttons apply to every step, and each step's own button map can override them by
    // button id. The set below is shared by all steps of this footer, so a proxy already reached
    // through one step is not encoded again for another.
    Map<String, ButtonConfig> wizardDefaultButtons = dataModel.getWizardDefaultButtonsMap();
    //detect which proxy buttons have already been rendered
    Set<String> renderedProxyButtons = new HashSet<>(); 
    
    writer.startElement("tr",component);
      writer.startElement("td",component);
      writer.writeAttribute("class", footerContainerClass, null);
        writer.startElement("div",component);
        writer.writeAttribute("class", "vhwFooterContainer", null);
          writer.startElement("div",component);
          writer.writeAttribute("class", "vhwWidth100Percents", null);
          // Main content
          Iterator<WizardItem> it = wizardItemMap.values().iterator();
          // Each displayed step gets its own footer div, id name-buttons, shown only for the
          // selected step; hidden steps get no footer.
          while (it.hasNext()) {
            WizardItem wizardItem = it.next();
            Map<String, ButtonConfig> wizardItemButtons = wizardItem.getWizardItemButtonsMap();
            
            if (!DisplayableElementPresentationType.HIDDEN.equals(wizardItem.getPresentationType())) {
              String wizardItemName = wizardItem.getName();
              String wizardItemId = wizardItemName + "-buttons";
              String displayClass = "vhwDisplayNone";
              if (wizardItemName.equals(selectedStep)) {
                displayClass = "vhwDisplayBlock";
              }
              writer.startElement("div",component);
              writer.writeAttribute("id", wizardItemId, null);
              writer.writeAttribute("class", displayClass, null);
                writer.startElement("table",component);
                writer.writeAttribute("class","vhwFooterTable",null);
                writer.writeAttribute("border","0",null);
                writer.writeAttribute("cellpadding","0",null);
                writer.writeAttribute("cellspacing","0",null);
                  writer.startElement("tr",component);
                    // Draw left side
                    int buttonCount = 1;
                    Iterator<ButtonConfig> itButtons = wizardDefaultButtons.values().iterator();
                    while (itButtons.hasNext()) {
                      ButtonConfig defaultWizardButton = itButtons.next();
                      writer.startElement("td",component);
                      writer.writeAttribute("class", "vhwFooterLeftBtnPlace", null);
                        writer.startElement("div",component);
                        writer.writeAttribute("class", "vhwbtnContainer",null);
                          // The step's override is looked up by the default button's id; a missing
                          // entry yields null and the defaults are used unchanged.
                          encodeWizardItemButton(defaultWizardButton, wizardItemButtons.get(defaultWizardButton.getId()), parentForm, wizardItem.getName(),
                                                  clientId, renderedProxyButtons, component, context, writer);
                        writer.endElement("div"); //closing vhwbtnContainer div tag
                      writer.endElement("td"); //closing vhwFooterLeftBtnPlace td tag
                      if (buttonCount == 1) { //between the first and second button insert a spacer cell to make the button names aligned correctly
                        writer.startElement("td",component);
                        writer.writeAttribute("class", "vhwWidth100Percents", null);
                        TabPaneElementsUtils.writeImage(component, writer, null, "", "1", "1", "0", "vhwSpacer");
                        writer.endElement("td");
                      }
                      buttonCount++;
                    }
                    
                  writer.endElement("tr"); //closing horizontal template tr tag
                writer.endElement("table"); //closing vhwFooterTable table tag
              writer.endElement("div"); //closing div tag
            }
          }
          //end main content
          writer.endElement("div"); //closing vhwWidth100Percents div tag
        writer.endElement("div"); //closing vhwFooterContainer div tag
      writer.endElement("td"); //closing footer td tag
    writer.endElement("tr"); //closing footer tr tag
  }

  /**
   * Render a button element within the wizard
   * 
   * @param defaultWizardButton
   * @param wizardItemButton
   * @param parentForm
   * @param wizardItemName
   * @param clientId
   * @param renderedProxyButtons 
   * @param component
   * @param context
   * @param writer
   * @throws IOException
   */
  private void encodeWizardItemButton(ButtonConfig defaultWizardButton, ButtonConfig wizardItemButton, UIForm parentForm, String wizardItemName,
      String clientId, Set<String> renderedProxyButtons, UIComponent component, FacesContext context, ResponseWriter writer)
      throws IOException {
    // formId is the parent form's own id, not its client id; it prefixes the fallback proxy client
    // id built below.
    String formId = parentForm.getId();
    //Get the default button details
    String buttonName = defaultWizardButton.getId();
    String buttonAction = defaultWizardButton.getAction();
    String buttonOnClick = defaultWizardButton.getOnclick();
    Boolean buttonImmediate = defaultWizardButton.getImmediate();
    Boolean buttonIsDisabled = defaultWizardButton.getIsDisabled();
    String buttonDisplayName = defaultWizardButton.getDisplayKey();
    String componentId = component.getId();
    // buttonId names the visible span, so wizard wiz and button next give wiz_button_next; it
    // carries no step name, so the same id appears in each step's footer div.
    String buttonId = componentId + "_button_" + buttonName; 
    //proxy button id should uniquely represent this wizard button for all usages of the specific wizard instance
    String buttonProxyId = buttonName + "_" + componentId + "_proxy";
    String buttonStyleClass = "mpBtn2";
    String buttonOnClickJavaScript = null;

    // Override Button Values with the wizard item node configurations
    if (wizardItemButton != null) {
      // A non-hidden override replaces the action, onclick, display key and immediate flag when
      // they are set, and can force disabled; a hidden override is ignored entirely, so the
      // default button is still drawn with its default settings.
      if (!wizardItemButton.getIsHidden()) {
        if (StringUtils.hasValue(wizardItemButton.getAction())) {
          buttonAction = wizardItemButton.getAction();
          // A step-specific action needs a proxy of its own, so the step name is appended, giving
          // for example next_wiz_proxy_wizardItem_step2; steps without an action override share
          // the default proxy.
          buttonProxyId = buttonProxyId + "_wizardItem_" + wizardItemName;
        }
        if (StringUtils.hasValue(wizardItemButton.getOnclick())) {
          buttonOnClick = wizardItemButton.getOnclick();  
        }
        // An override can only turn disabled on; a false flag in it keeps the default's value.
        if (wizardItemButton.getIsDisabled()) {
          buttonIsDisabled = Boolean.valueOf(true);
        }
        if (StringUtils.hasValue(wizardItemButton.getDisplayKey())) {
          buttonDisplayName = wizardItemButton.getDisplayKey();
        }
        // A null immediate flag on the override keeps the default's flag.
        if (wizardItemButton.getImmediate() != null) {
          buttonImmediate = wizardItemButton.getImmediate();
        }
      }
    } 
    // Fallback client id for a proxy sitting directly under the form; it is replaced by the real
    // client id whenever a proxy is drawn, which happens only for a non-empty EL action.
    String proxyButtonClientId = formId + ":" + buttonProxyId;
    if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
      proxyButtonClientId = drawProxyCommandButton(buttonProxyId, buttonAction, buttonImmediate, parentForm, renderedProxyButtons, component, context);
    }
    // The label resolves in order: no key gives Button Name, an EL expression is evaluated as a
    // String, and a plain key is localized with itself as fallback for a default button or
    // resolved through the override's getDisplayLabelWithDefault.
    if (buttonDisplayName == null) {
      buttonDisplayName = "Button Name";
    } else if (JSF12ComponentsUtil.isValueReference(buttonDisplayName)) {
      ValueExpression ve = FacesUtils.getValueExpression(buttonDisplayName, String.class);
      buttonDisplayName = (String) ve.getValue(context.getELContext());            
    } else {
      if (wizardItemButton == null) {
        buttonDisplayName = Localizer.getMessage(buttonDisplayName, buttonDisplayName);
      } else {
        buttonDisplayName = wizardItemButton.getDisplayLabelWithDefault(buttonDisplayName);
      }
    }
    // updating button action and onclick javascript defined within the button so that only the action associated with the button is executed
    boolean hasAction = StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction);
    boolean hasOnClick = StringUtils.hasValue(buttonOnClick);
    if (hasAction && hasOnClick) {
      // With both set, the onclick text is used as a condition and the proxy is clicked only when
      // it yields true. Example: onclick check() and proxy id f:next_wiz_proxy give
      // if(check()==true){document.getElementById("f:next_wiz_proxy").click();} return false;
      buttonOnClickJavaScript = "if(" + buttonOnClick + "==true){" + "document.getElementById(\"" + proxyButtonClientId + "\").click();} return false;";
    } else if (hasAction) {
      buttonOnClickJavaScript = "document.getElementById(\"" + proxyButtonClientId + "\").click(); return false;";
    } else if (hasOnClick) {
      // An onclick alone is written as it is; with neither an action nor an onclick,
      // buttonOnClickJavaScript stays null.
      buttonOnClickJavaScript = buttonOnClick;
    }
        
    // Draw the button 
    writer.startElement("span", component);
    writer.writeAttribute("id", buttonId, null);
    // A disabled button gets the extra class disabled and no onclick attribute, so clicking it
    // runs no script.
    if (buttonIsDisabled) {
      buttonStyleClass = buttonStyleClass + " disabled";
    } else {
      writer.writeAttribute("onclick", buttonOnClickJavaScript, null);
    }
    writer.writeAttribute("class", buttonStyleClass, null);
      writer.startElement("span", component);
      writer.writeAttribute("class", "mpBtn2_text", null);
      // writeText escapes the label as text, and String.valueOf writes null when an EL label
      // evaluates to null.
      writer.writeText(String.valueOf(buttonDisplayName), null);
      writer.endElement("span");
    writer.endElement("span");
  }

/**
 * Draw a Proxy button for any action.  The client will have to trigger the click on the button
 * on "onclick"
 * @param buttonId
 * @param buttonAction
 * @param buttonImmediate
 * @param parentForm
 * @param renderedProxyButtons
 * @param component
 * @param context
 * @return the client id of the proxy button
 * @throws IOException
 */
private String drawProxyCommandButton(String buttonId, String buttonAction, Boolean buttonImmediate, UIForm parentForm, Set<String> renderedProxyButtons, UIComponent component,
                                       FacesContext context) throws IOException {
  // The proxy is kept as a facet keyed by id + "facet", so it stays in the component tree between
  // requests. An existing facet is reused as is: its action and immediate flag are set only when
  // it is first created.
  String buttonFacetId = buttonId + "facet";
  HtmlCommandButton proxyButton = (HtmlCommandButton) component.getFacet(buttonFacetId);
  
  // if this button hasn't been rendered yet
  if (!renderedProxyButtons.contains(buttonFacetId)) {
    
    // if the button hasn't been created
    if(proxyButton == null) {

      // A new proxy is created through the application's component factory with the standard
      // HtmlCommandButton type, given the proxy id and hidden by the visibilityHidden style class.
      proxyButton = (HtmlCommandButton)context.getApplication().createComponent("javax.faces.HtmlCommandButton");
      proxyButton.setId(buttonId);
      proxyButton.setStyleClass("visibilityHidden");
      // The method expression and the immediate flag are applied only for an EL action; a null
      // immediate flag leaves the button's own default in place.
      if (StringUtils.hasValue(buttonAction) && JSF12ComponentsUtil.isValueReference(buttonAction)) {
        MethodExpression me = FacesUtils.getMethodExpression(buttonAction);
        proxyButton.setActionExpression(me);
        if (buttonImmediate != null)
          proxyButton.setImmediate(buttonImmediate.booleanValue());
      }
      // The facet key is buttonId with facet appended, while the component's own id is buttonId
      // itself.
      component.getFacets().put(buttonFacetId, proxyButton);
    }
    // encodeAll writes the proxy in place, inside the footer markup currently open, and the key is
    // recorded so the proxy is encoded only once in this footer pass.
    proxyButton.encodeAll(context);
    renderedProxyButtons.add(buttonFacetId);
  }
  
  // The real client id is returned even when the proxy was written earlier in this pass, so every
  // visible button sharing that proxy targets the same element.
  return proxyButton.getClientId(context);
}
  
  /**
   * Closes the outer table opened in encodeBegin and marks the end of the wizard markup.
   */
  private void encodeWizardEnd(ResponseWriter writer) throws IOException {
    writer.endElement("table");
    writer.write("\n<!-- Wizard - End -->\n");
  }

  private static String escapeJavaScriptString(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':' || c == ' ') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }
  
  @Override
  public void decode(FacesContext context, UIComponent component) {
    // Decoding happens only when JSF12ComponentsUtil.canModifyValue returns true for the
    // component.
    if (JSF12ComponentsUtil.canModifyValue(component)) {
      HTMLWizardNavigator wizardNavigator = (HTMLWizardNavigator) component;
      //read the selected step posted back in the hidden field
      Map<String,String> params = context.getExternalContext().getRequestParameterMap();
      String clientIdParam = wizardNavigator.getClientId(context);
      // Reads the hidden input that encodeEnd wrote under the same clientId. If the parameter is
      // absent, the map yields null and null is stored, after which encodeBegin falls back to the
      // first displayable step again.
      String selectedStep = params.get(clientIdParam);
    
      //update the data model
      WizardDataModel dataModel = wizardNavigator.getDataModel();
      if (dataModel != null) {
        dataModel.setCurrentWizardItemStep(selectedStep);
      }
    }
  }
}
