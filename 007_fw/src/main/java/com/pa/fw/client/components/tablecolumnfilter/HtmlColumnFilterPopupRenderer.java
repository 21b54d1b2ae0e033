package com.pa.fw.client.components.tablecolumnfilter;

import com.pa.fw.client.EnumTypeUtil;
import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.SelectItemsUtil;
import com.pa.fw.client.codedecode.presentation.CodeDecodePL;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.button.Button;
import com.pa.fw.client.components.checkbox.Checkbox;
import com.pa.fw.client.components.dateandtime.HtmlDateAndTime;
import com.pa.fw.client.components.fieldSetContainer.HtmlFieldSetContainer;
import com.pa.fw.client.components.spinner.UISpinner;
import com.pa.fw.client.components.tableproxy.HtmlCommandSortHeader;
import com.pa.fw.client.converters.CodeDecodeConverter;
import com.pa.fw.client.converters.EnumTypeConverter;
import com.pa.fw.client.converters.basedmwithidconverter.BaseDMWithIdConverter;
import com.pa.fw.client.displayableelements.controls.ButtonMenu;
import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.dm.filter.DateAndTimeFilterItem;
import com.pa.fw.common.dm.filter.FilterItem;
import com.pa.fw.common.dm.filter.FilterItemCompareType;
import com.pa.fw.common.dm.filter.MultipleValueFilterItem;
import com.pa.fw.common.dm.filter.NumericFilterItem;
import com.pa.fw.common.dm.filter.SimpleFilterItem;
import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIParameter;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlCommandLink;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.BooleanConverter;
import javax.faces.convert.Converter;
import javax.faces.convert.IntegerConverter;
import javax.faces.convert.LongConverter;
import javax.faces.model.SelectItem;
import javax.faces.render.Renderer;

import org.apache.myfaces.component.html.ext.HtmlSelectOneRadio;
import org.apache.myfaces.custom.radio.HtmlRadio;

/**
 * Renderer for the HtmlColumnFilterPopup component
 *
 */
public class HtmlColumnFilterPopupRenderer  extends Renderer {

    /**
     * Children are not rendered by this renderer
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    public boolean getRendersChildren() {
        return false;

    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        super.encodeBegin(context, component);
        if (component.isRendered() == false) {
            return;   //The component is invisible -> do not render
        }
        // All facets are discarded at the start of every render. Every "create if the facet is
        // null" branch in this renderer therefore builds its component again on each render, and
        // bindings and labels reflect the current filter state. Facets looked up later in the same
        // pass exist only if they were put after this line, such as the menu links created in
        // encodeDropDownMenuForItem.
        component.getFacets().clear();
        ResponseWriter writer = context.getResponseWriter();
        HtmlColumnFilterPopup popupComponent  = (HtmlColumnFilterPopup)component;
        ColumnFilter<?> cf = popupComponent.getColumnFilter();

        // Menus are written only when there is a filter with columns. Menu names come from each
        // item's own column name. encodeEnd builds the popup sections from the map keys instead,
        // so both agree only when an item's column name equals its key.
        if (cf != null && cf.getColumnsToFilter() != null) {
            String objectClassName = cf.getClazz().getSimpleName();
            String QFdivId = TableColumnFilterUtil.getColumnNameForHtml(cf.getClazz().getName());
            // Encode the DropDown menu items for the column filter
            for (Map.Entry<String, FilterItem> entry:cf.getColumnsToFilter().entrySet()) {
                FilterItem filterItem = entry.getValue();
                String columnName = TableColumnFilterUtil.getColumnNameForHtml(filterItem.getColumnName());
                encodeDropDownMenuForItem(writer,context,popupComponent,filterItem, filterItem.getColumnName(),
                                                columnName,objectClassName,QFdivId,cf);
            }
        }

        writer.write ("\n<!--  Column Filter Popup - Start -->\n");

        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/filtersContainer.js",true);

        writer.flush();

    }

    /* (non-Javadoc)
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        super.encodeEnd(context, component);
        if (component.isRendered() == false) {
            return;   //The component is invisible -> do not render
        }
        ResponseWriter writer = context.getResponseWriter();
        HtmlColumnFilterPopup popupComponent  = (HtmlColumnFilterPopup)component;
        String openForEditInNewWindow = popupComponent.getOpenForEditInNewWindow();
        // Only the exact lowercase string "true" suppresses the popup body. The menus and the
        // start comment from encodeBegin are still written.
        if("true".equals(openForEditInNewWindow)){
            return;
        }
        ColumnFilter<?> cf = popupComponent.getColumnFilter();
        String divId = TableColumnFilterUtil.getColumnNameForHtml(cf.getClazz().getName());
        String clientId = popupComponent.getClientId(context);
        // Same derivation as in decode. The resulting formName is passed to the apply button's
        // pre-submit script, and decode uses it to find the hidden filterAppliedFor input.
        // Changing one derivation without the other breaks applying a filter.
        String[] formAndSubview= clientId.split(":");
        String formName= null;
        if (formAndSubview!=null&&formAndSubview.length>2){
            formName = clientId.substring(0,clientId.lastIndexOf(":"));
        }else{
            formName = clientId.split(":")[0];
        }
        writer.startElement("div", popupComponent);
        writer.writeAttribute("id", divId, null);
        writer.writeAttribute("style", "display:none", null);
        writer.writeAttribute("class", "quickFilterDiv", null);
        writer.startElement("table", component);
        writer.writeAttribute("class", "quickFilterWorkplace1", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "quickFilterWorkplace2", null);
        writer.startElement("table", component);
        writer.writeAttribute("class", "quickFilterWorkplace3", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "quickFilterMainContentArea", null);
        writer.writeAttribute("valign", "top", null);

        //Draw the ColumnFilterItems marked to be encoded
        Map<String, FilterItem> columnFilterItems = cf.getColumnsToFilter();
        if (columnFilterItems != null) {

            for(Map.Entry<String, FilterItem> entry : columnFilterItems.entrySet()) {
                String columnClientName =TableColumnFilterUtil.getColumnNameForHtml(entry.getKey() );
                //encode div and place the components
                String qfDivId = "qfDivContent_"+columnClientName;
                // The string returned with true is extended here and closed with '}', so it is an
                // open expression. For example, "#{bean.filter" with key "name" gives
                // "#{bean.filter.columnsToFilter['name']" and
                // "#{bean.filter.columnsToFilter['name'].boundValue}".
                String columnFilterBindingString = popupComponent.getColumnFilterExpressionString(true);
                String filterItemBindingString = columnFilterBindingString + ".columnsToFilter['" + entry.getKey() + "']";
                String sectionBoundValue = filterItemBindingString + ".boundValue}";
                FilterItem item = entry.getValue();
                //2. open div
                writer.startElement("div", popupComponent);
                writer.writeAttribute("id", qfDivId, null);
                writer.writeAttribute("class", "visibilityHidden", null);
                //3. begin fieldset (draw is done on encode end)
                //if the fieldset component is already created use it (if not create a new one and store it as a facet)
                String fieldSetContainerFacetName = "fieldSetContainer"+clientId+columnClientName;
                HtmlFieldSetContainer fieldSetContainerObj =
                                 (HtmlFieldSetContainer)popupComponent.getFacet(fieldSetContainerFacetName);
                if (fieldSetContainerObj == null) {
                    fieldSetContainerObj = (HtmlFieldSetContainer)context.getApplication().createComponent("pa.container.fieldSet");
                    fieldSetContainerObj.setId(FacesUtils.generateId());
                    //Use the menu description as a resource
                    String rbKeyDescription = item.getItemTitleName(entry.getKey());
                    if (rbKeyDescription == null) { //default use the column id as a label
                        rbKeyDescription = entry.getKey();
                    }
                    fieldSetContainerObj.setRenderScrollBars(Boolean.FALSE);
                    fieldSetContainerObj.setRenderPadding(Boolean.TRUE);
                    fieldSetContainerObj.setContainerTitle(rbKeyDescription);
                    popupComponent.getFacets().put(fieldSetContainerFacetName, fieldSetContainerObj);
                }
                // The fieldset wraps the section: the inner table is opened after encodeBegin and
                // closed before encodeEnd at the end of the loop body.
                fieldSetContainerObj.encodeBegin(context);
                //4. open table for general filter structure
                writer.startElement("table", component);
                writer.writeAttribute("border", "0", null);
                writer.writeAttribute("cellpadding", "3", null);
                writer.writeAttribute("cellspacing", "0", null);
                writer.writeAttribute("width", "100%", null);
                writer.writeAttribute("align", "center", null);
                String[] descriptionLines = item.getDescriptionLines();
                //5. Draw filter item description (if it is not null)
                if (descriptionLines != null && descriptionLines.length!= 0) {
                    writer.startElement("tr", popupComponent);
                    writer.startElement("td", popupComponent);
                    //write the descriptionLines text
                    boolean isFirst = true;
                    for (String descriptionLine : descriptionLines) {
                        if (StringUtils.hasValue(descriptionLine)) {
                            if (isFirst) {
                                isFirst = false;
                            } else {
                                writer.write("<br />");
                            }
                            writer.write(descriptionLine);
                        }
                    }
                    writer.endElement("td");
                    writer.endElement("tr");
                }
                if (item instanceof ColumnFilterItemFromAvailableList) { //draw ColumnFilterItemFromAvailableList
                    ColumnFilterItemFromAvailableList listItem = (ColumnFilterItemFromAvailableList)item;
                    //       show upper space (options type 0 is the select box)
                    if (listItem.getOptionsType() == 0) {
                        writer.startElement("tr", popupComponent);
                        writer.writeAttribute("id", clientId + columnClientName+"upperSpaceTr", null);
                        writer.startElement("td", popupComponent);
                        encodeSpacer("1","10",writer,popupComponent);
                        writer.endElement("td");
                        writer.endElement("tr");
                    }
                    //       Draw FilterItemCompareTypeCombo if necessary
                    String javaScriptInitCode = null;
                    if (listItem.isRenderCompareTypeCombo()) {
                        writer.startElement("tr", popupComponent);
                        writer.startElement("td", popupComponent);
                        FilterItemCompareType[] options = new FilterItemCompareType[]{
                                FilterItemCompareType.CHECK_EQUALS,
                                FilterItemCompareType.CHECK_EMPTY
                        };
                        //write a must label
                        writer.write(Localizer.getMessage("column_sorting_and_filtering_component_must", "must") + ": ");
                        javaScriptInitCode = encodeColumnFilterItemCompareTypeCombo(columnClientName,
                                        filterItemBindingString + ".compareType}",
                                        "105", component, options,item, writer, context);
                        writer.endElement("td");
                        writer.endElement("tr");
                    }

                    //       Draw select box or radio group
                    String lowwerSpaceHight = "50";
                    writer.startElement("tr", popupComponent);
                    writer.startElement("td", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"generalTextTD", null);
                    if (listItem.getOptionsType() == 0) {

                        encodeSpacer("30","1",writer,popupComponent);

                        // drawSelectBox
                        encodeSelectBoxForAvailableItems(popupComponent, columnClientName,
                                                            sectionBoundValue, listItem, context);
                    } else {
                        //if show radio group to choose one value from the values pased to the given flag to set
                        //use another lowwerSpaceHight (50 is used to divide the start table rows)
                        lowwerSpaceHight = "20";
                        writer.startElement("table", component);
                        writer.writeAttribute("border", "0", null);
                        writer.writeAttribute("cellpadding", "0", null);
                        writer.writeAttribute("cellspacing", "0", null);
                        writer.startElement("tr", popupComponent);
                        writer.startElement("td", popupComponent);
                        encodeSpacer("30","1",writer,popupComponent);
                        writer.endElement("td");
                        writer.startElement("td", popupComponent);
                        //create the group of Radio
                        encodeRadioForAvailableItems(popupComponent, columnClientName,
                                                            sectionBoundValue, listItem, context);
                        writer.endElement("td");
                        writer.endElement("tr");
                        writer.endElement("table");
                    }
                    writer.endElement("td");
                    writer.endElement("tr");

                    //      Draw lower space
                    writer.startElement("tr", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"lowwerSpaceTr", null);
                    writer.startElement("td", popupComponent);
                    encodeSpacer("1",lowwerSpaceHight,writer,popupComponent);
                    writer.endElement("td");
                    writer.endElement("tr");

                    //writes the compare type combo javascript init code at the end - javaScriptInitCode
                    if (javaScriptInitCode!= null) {
                        writer.write(javaScriptInitCode);
                    }

                } else if (item instanceof DateAndTimeFilterItem) {
                    //    draw DateAndTimeFilterItem
                    encodeDateAndTimeItems(popupComponent, columnClientName, filterItemBindingString,
                            (DateAndTimeFilterItem)item, writer, context);

                } else if (item instanceof NumericFilterItem) {

                    NumericFilterItem numericFilterItem = (NumericFilterItem)item;
                    //       show upper space
                    writer.startElement("tr", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"upperSpaceTr", null);
                    writer.startElement("td", popupComponent);
                    writer.writeAttribute("colspan", "2", null);
                    encodeSpacer("1","10",writer,popupComponent);
                    writer.endElement("td");
                    writer.endElement("tr");

                    //  draw combo box for element type
                    writer.startElement("tr", popupComponent);
                    writer.startElement("td", popupComponent);
                    FilterItemCompareType[] options = null;
                    // Array order is the order shown in the combo. CHECK_EMPTY is offered only
                    // when the numeric item supports empty values, giving 4 options instead of 3.
                    if (numericFilterItem.isSupportsEmpty()) {
                        options = new FilterItemCompareType[4];
                    } else {
                        options = new FilterItemCompareType[3];
                    }
                    options[0] = FilterItemCompareType.CHECK_EQUALS;
                    options[1] = FilterItemCompareType.CHECK_GREATER_THAN;
                    options[2] = FilterItemCompareType.CHECK_LESS_THAN;
                    if (numericFilterItem.isSupportsEmpty()) {
                        options[3] = FilterItemCompareType.CHECK_EMPTY;
                    }
                    //write a must label
                    writer.write(Localizer.getMessage("column_sorting_and_filtering_component_must", "must") + ": ");
                    String javaScriptInitCode = encodeColumnFilterItemCompareTypeCombo(columnClientName,
                                    filterItemBindingString + ".compareType}",
                                    "105", component, options,item, writer, context);
                    writer.endElement("td");
                    //draw spinner element
                    writer.startElement("td", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"generalTextTD", null);
                    // Per-column input facets (spinner, text input, select box, radio group) all
                    // share the bare column name. This works because each column holds only one
                    // item type.
                    String facetComponentName = columnClientName+"";
                    UISpinner objSpinner = (UISpinner)popupComponent.getFacet(facetComponentName);
                    //create the spinner if it is null
                    if (objSpinner == null) {
                        objSpinner = (UISpinner)context.getApplication().createComponent("pa.Spinner");
                        objSpinner.setId(FacesUtils.generateId());
                        objSpinner.setStyle("width:80px;");
                        ValueExpression ve = FacesUtils.getValueExpression(sectionBoundValue,Object.class);
                        objSpinner.setValueExpression("value", ve);
                        if (numericFilterItem.getMinValue() != null ) {
                            objSpinner.setMinValue(numericFilterItem.getMinValue());
                        }
                        if (numericFilterItem.getMaxValue() != null ) {
                            objSpinner.setMaxValue(numericFilterItem.getMaxValue());
                        }
                        if (numericFilterItem.getStep() != null ) {
                            objSpinner.setStep(numericFilterItem.getStep());
                        }
                        objSpinner.setMaxLength(100);
                        //create a converter
                        Object o = null;
                        // Only Integer and Long values get a converter. Other numeric types are
                        // bound without one.
                        if (Integer.class.isAssignableFrom(numericFilterItem.getNumericValueType())){
                            o = new IntegerConverter();
                        } else if (Long.class.isAssignableFrom(numericFilterItem.getNumericValueType())){
                            o = new LongConverter();
                        }
                        if (o != null) {
                            objSpinner.setConverter((Converter)o);
                        }
                        // The same object as popupComponent, so the spinner lands in the popup's
                        // facets.
                        component.getFacets().put(columnClientName, objSpinner);
                    }
                    objSpinner.encodeBegin(context);
                    objSpinner.encodeChildren(context);
                    objSpinner.encodeEnd(context);

                    writer.endElement("td");
                    writer.endElement("tr");
                    //      Draw lower space
                    writer.startElement("tr", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"lowwerSpaceTr", null);
                    writer.startElement("td", popupComponent);
                    writer.writeAttribute("colspan", "2", null);
                    encodeSpacer("1","50",writer,popupComponent);
                    writer.endElement("td");
                    writer.endElement("tr");

                    //writes the compare type combo javascript init code
                    writer.write(javaScriptInitCode);
                } else if (item instanceof SimpleFilterItem) {
                    //       show upper space
                    writer.startElement("tr", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"upperSpaceTr", null);
                    writer.startElement("td", popupComponent);
                    encodeSpacer("1","10",writer,popupComponent);
                    writer.endElement("td");
                    writer.endElement("tr");

                    FilterItemCompareType[] options = new FilterItemCompareType[]{
                            FilterItemCompareType.CHECK_CONTAINS,
                            FilterItemCompareType.CHECK_EQUALS,
                            FilterItemCompareType.CHECK_EMPTY
                    };
                    //       Draw FilterItemCompareTypeCombo
                    writer.startElement("tr", popupComponent);
                    writer.startElement("td", popupComponent);
                    //write a must label
                    writer.write(Localizer.getMessage("column_sorting_and_filtering_component_must", "must") + ": ");
                    String JavaScriptInitCode = encodeColumnFilterItemCompareTypeCombo(columnClientName,
                                    filterItemBindingString + ".compareType}",
                                    "105", component, options,item, writer, context);
                    writer.endElement("td");
                    writer.endElement("tr");
                    //draw text element
                    writer.startElement("tr", popupComponent);
                    writer.startElement("td", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"generalTextTD", null);
                    encodeSpacer("30","1",writer,popupComponent);
                    String facetComponentName = columnClientName+"";
                    HtmlInputText objInput = (HtmlInputText)popupComponent.getFacet(facetComponentName);
                    //create the UIInputText if it is null
                    if (objInput == null) {
                        objInput = (HtmlInputText)context.getApplication().createComponent("javax.faces.HtmlInputText");
                        objInput.setId(FacesUtils.generateId());
                        objInput.setStyle("width:245px;");
                        // Keeps the Enter key in the text field from submitting the form. The
                        // select boxes set the same handler.
                        objInput.setOnkeypress("return disableEnterKey(event)");
                        ValueExpression ve = FacesUtils.getValueExpression(sectionBoundValue,Object.class);
                        objInput.setValueExpression("value", ve);
                        popupComponent.getFacets().put(columnClientName, objInput);
                    }
                    objInput.encodeBegin(context);
                    objInput.encodeChildren(context);
                    objInput.encodeEnd(context);
                    writer.endElement("td");
                    writer.endElement("tr");

                    //draw note explanation for the filter text wild char
                    drawNoteExplanationForWildCardTextTR("30", writer, popupComponent, clientId, columnClientName);


                    //writes the compare type combo javascript init code - JavaScriptInitCode
                    writer.write(JavaScriptInitCode);

                } else if (	item instanceof ColumnFilterItemMultipleElements) {
                    //    draw ColumnFilterItemMultipleElements
                    ColumnFilterItemMultipleElements multipleElements = (ColumnFilterItemMultipleElements)item;
                    // The wrapped item must be a MultipleValueFilterItem, and its bound value map
                    // must not be null. An empty map renders no checkboxes for display type 0.
                    MultipleValueFilterItem multipleValueFilterItem = (MultipleValueFilterItem)multipleElements.getWrappedItem();

                    //the data to represent is a key-value map of the values already selected
                    Map<String,FilterItem> data = multipleValueFilterItem.getBoundValue();
                    //       show upper space
                    writer.startElement("tr", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"upperSpaceTr", null);
                    writer.startElement("td", popupComponent);
                    encodeSpacer("1","5",writer,popupComponent);
                    writer.endElement("td");
                    writer.endElement("tr");

                    writer.startElement("tr", popupComponent);//TR-3
                    writer.startElement("td", popupComponent);
                    int displayType = multipleElements.getDisplayType();
                    // Display type 0 shows one checkbox per stored value. Type 1 shows a text box
                    // with Add and Remove buttons around a multi-select. Any other value writes
                    // only the empty row.
                    if (0 == displayType) {//display of the previous multiple
                        if (data.isEmpty()) {
                            //do nothing
                        } else {//there is data in the boundValue

                            HtmlPanelGrid objPanelGrid = (HtmlPanelGrid)popupComponent.getFacet(columnClientName+"_multipleselection");
                            //create the panel grid if it is null
                            if (objPanelGrid == null) {
                                objPanelGrid = (HtmlPanelGrid)(context.getApplication().createComponent("javax.faces.HtmlPanelGrid"));
                                objPanelGrid.setId(FacesUtils.generateId());
                                objPanelGrid.setColumns(1);
                                objPanelGrid.setBorder(0);
                                objPanelGrid.setCellpadding("2");
                                objPanelGrid.setCellspacing("2");
                                objPanelGrid.setColumnClasses("valignTopNowrap");
                                //for each entry for the keys create a checkbox for each
                                for(Map.Entry<String,FilterItem> entryElement : data.entrySet()) {
                                    String key = entryElement.getKey();
                                    FilterItem filterItem = entryElement.getValue();
                                    //create the check box as a child
                                   Checkbox checkbox = (Checkbox)JSF12ComponentsUtil.createChildComponent(context, objPanelGrid, "pa.Checkbox",
                                                                                                           "id_" + key);
                                    checkbox.setAlt("");
                                    checkbox.setIsParentElement(false);
                                    checkbox.setLabelValue(filterItem.getFilterItemStringRepresentation());
                                    // Each checkbox binds to the filterApplied flag of its own
                                    // entry. For example, key "A" gives
                                    // "...boundValue['A'].filterApplied}".
                                    String checkboxBoundValue = filterItemBindingString + ".boundValue['"
                                                                                  + key + "'].filterApplied}";
                                    ValueExpression ve = FacesUtils.getValueExpression(checkboxBoundValue,Boolean.class);
                                    checkbox.setValueExpression("value", ve);

                                }//all possible values for the multiple
                                popupComponent.getFacets().put(columnClientName+"_multipleselection", objPanelGrid);
                            }
                            objPanelGrid.encodeAll(context);
                        }
                    } else if (1 == displayType) {//paint the selected values on a box in adittion to the general
                        // Used only to build the Remove button's handler. The Add handler is built
                        // as a plain string.
                        StringBuilder jsCall = new StringBuilder();
                        /**Id of the text element for adding new value to the list*/
                        String inputElementId = columnClientName+"IdTextToAdd";
                        /**Id of the select element for representing the values already in the list */
                        String selectElementId = columnClientName+"IdSelectedElements";
                        //Multiselection as a select box with an extra text box to add the value
                        //write the text box
                        writer.startElement("table", component);
                        writer.writeAttribute("border", "0", null);
                        writer.startElement("tr", popupComponent); //TR-0
                        writer.startElement("td", popupComponent); //TD-1
                        //create text box
                        writer.startElement("input", popupComponent);
                        writer.writeAttribute("type", "text", null);
                        writer.writeAttribute("id", inputElementId , null);
                        writer.writeAttribute("value", "", null);
                        writer.writeAttribute("class", "cfMultiFilterElementTextToAdd", null);
                        writer.endElement("input");
                        writer.endElement("td"); //TD-1
                        writer.startElement("td", popupComponent); //TD-2-ButtonAdd
                        writer.startElement("input", popupComponent);
                        writer.writeAttribute("type", "button", null);
                        writer.writeAttribute("id", columnClientName+"IdTextToAddButton" , null);
                        writer.writeAttribute("value", Localizer.getMessage("common_add","Add"), null);
                        writer.writeAttribute("class", "cfInputButton", null);
                        //create javascript
                        String populateTextValue = "addTextToMultiSelectionElement('"
                                + inputElementId + "','" + selectElementId+ "')";
                        writer.writeAttribute("onclick", populateTextValue, null);
                        writer.endElement("input");
                        writer.endElement("td"); //TD-2-ButtonAdd
                        writer.endElement("tr"); //TR-0
                        //draw multi select box
                        writer.startElement("tr", popupComponent); //TR-1
                        writer.startElement("td", popupComponent); //TD-1-Multiselect
                        writer.startElement("select",popupComponent);
                        //create unique ID
                        writer.writeAttribute("id", selectElementId , null);
                        writer.writeAttribute("name",selectElementId,null);
                        writer.writeAttribute("multiple","multiple",null);
                        writer.writeAttribute("class", "cfMultiFilterItemSelectedElements", null);
                        writer.writeAttribute("size", "10", null);
                        for(Map.Entry<String,FilterItem> entryElement : data.entrySet()) {
                            String key = entryElement.getKey();
                            FilterItem filterItem = entryElement.getValue();
                            writer.startElement("option",popupComponent);
                            writer.writeAttribute("value", key,null);
                            // Labels go through writeText and are escaped. Option values carry the
                            // map keys.
                            writer.writeText(filterItem.getFilterItemStringRepresentation(), null);
                            writer.endElement("option");
                        }
                        writer.endElement("select");
                        writer.endElement("td"); //TD-1-Multiselect

                        //create the button to remove from data already given

                        writer.startElement("td", popupComponent); //TD-2-ButtonDelete
                        writer.writeAttribute("class", "valignTop", null);
                        writer.startElement("input", popupComponent);
                        writer.writeAttribute("type", "button", null);
                        writer.writeAttribute("id", columnClientName+"IdRemoveElementsButton" , null);
                        writer.writeAttribute("value", Localizer.getMessage("common_remove","Remove"), null);
                        writer.writeAttribute("class", "cfInputButton", null);
                        //create javascript
                        jsCall.setLength(0); //empty buffer
                        jsCall.append("removeSelectedElementsFromMultiSelection('")
                                .append(selectElementId).append("')");
                        writer.writeAttribute("onclick", jsCall.toString(), null);
                        writer.endElement("input");
                        writer.endElement("td"); //TD-2-ButtonDelete

                        writer.endElement("tr"); //TR-1-Multiselect
                        writer.endElement("table");

                    }
                    writer.endElement("td");
                    writer.endElement("tr");  //TR-3

                    // Only display type 1 uses free text, so only it gets the wildcard note,
                    // written without an indent cell.
                    if (1==displayType) {//the check box display ('0') has no note
                        //draw note explanation for the filter text wild char
                        drawNoteExplanationForWildCardTextTR(null, writer, popupComponent, clientId, columnClientName);
                    }

                    //      Draw lower space
                    writer.startElement("tr", popupComponent);
                    writer.writeAttribute("id", clientId + columnClientName+"lowwerSpaceTr", null);
                    writer.startElement("td", popupComponent);
                    encodeSpacer("1","5",writer,popupComponent);
                    writer.endElement("td");
                    writer.endElement("tr");

                } else {
                    //    Draw all other items (encode facets)
                    writer.startElement("tr", popupComponent);
                    writer.startElement("td", popupComponent);
                    String facetName =  "cf_" + columnClientName;
                    UIComponent facetComponent = popupComponent.getFacet(facetName);
                    // Encoded only if a facet under this name exists at this point. Facets were
                    // cleared in encodeBegin, so it must have been added after that.
                    if (facetComponent != null) {
                        facetComponent.encodeBegin(context);
                        facetComponent.encodeChildren(context);
                        facetComponent.encodeEnd(context);
                        popupComponent.getFacets().put(facetName, facetComponent); //refresh the facet map
                    }
                    writer.endElement("td");
                    writer.endElement("tr");
                }


                //6. close table for general filter structure
                writer.endElement("table");
                //7. end fieldset
                fieldSetContainerObj.encodeEnd(context);

                //8. close div
                writer.endElement("div");
            }

            // The hidden input has a fixed id rather than a generated one, because decode looks it
            // up by the name formName + ":filterAppliedFor". It is written once after all column
            // sections and only when columnsToFilter is not null.
            HtmlInputText objInputFilterAppliedFor = (HtmlInputText)popupComponent.getFacet("filterAppliedFor");
            if (objInputFilterAppliedFor == null ) {
                objInputFilterAppliedFor = (HtmlInputText)context.getApplication().createComponent("javax.faces.HtmlInputText");
                objInputFilterAppliedFor.setId("filterAppliedFor");
                objInputFilterAppliedFor.setStyleClass("visibilityHidden");
                popupComponent.getFacets().put("filterAppliedFor", objInputFilterAppliedFor);
            }
            // The value is cleared on every render, so a column name submitted earlier is never
            // rendered back. Without this, a later submit would apply that column's filter again
            // in decode.
            objInputFilterAppliedFor.setValue("");
            objInputFilterAppliedFor.encodeBegin(context);
            objInputFilterAppliedFor.encodeChildren(context);
            objInputFilterAppliedFor.encodeEnd(context);

        }
        writer.endElement("td");
        writer.endElement("tr");

        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "quickFilterFooterArea", null);
        //create an ok button
        writer.startElement("table", component);
        writer.writeAttribute("class", "width100Percents", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent); //TD-1
        writer.writeAttribute("align", "right", null);
        Button quickFilterApplyButton = (Button)popupComponent.getFacet("quickFilterApplyButton");
        if (quickFilterApplyButton  == null) {
            quickFilterApplyButton  = (Button)context.getApplication().createComponent("pa.Button");
            quickFilterApplyButton.setId(FacesUtils.generateId());
            ValueExpression applyValueExpression = FacesUtils.getValueExpression("#{appResources.common_ok}",String.class);
            quickFilterApplyButton.setValueExpression("value", applyValueExpression);
            //set the method to invoke
            quickFilterApplyButton.setActionExpression(popupComponent.getApplyAction());
            quickFilterApplyButton.setCreateDummyCommand(true);
            // The form name is passed to the pre-submit script in double quotes, so it is derived
            // before the button is built.
            quickFilterApplyButton.setPreSubmitFunction("applyCoumnFilter(\""+formName+"\")");
            quickFilterApplyButton.setStyle("width: 80px;");
            popupComponent.getFacets().put("quickFilterApplyButton", quickFilterApplyButton);
        }
        quickFilterApplyButton.encodeBegin(context);
        quickFilterApplyButton.encodeChildren(context);
        quickFilterApplyButton.encodeEnd(context);
        writer.endElement("td");
        //create separation
        writer.startElement("td", popupComponent); //TD-2
        encodeSpacer("5", "1", writer, component);
        writer.endElement("td");
        //create an cancel button
        writer.startElement("td", popupComponent); //TD-3
        Button quickFilterCancelButton = (Button)popupComponent.getFacet("quickFilterCancelButton");
        if (quickFilterCancelButton == null) {
            quickFilterCancelButton = (Button)context.getApplication().createComponent("pa.Button");
            quickFilterCancelButton.setId(FacesUtils.generateId());
            ValueExpression cancelValueExpression = FacesUtils.getValueExpression("#{appResources.common_cancel}",String.class);
            quickFilterCancelButton.setValueExpression("value", cancelValueExpression);
            quickFilterCancelButton.setCreateDummyCommand(true);
            // Cancel refers to the popup by the same divId written on the outer div.
            quickFilterCancelButton.setPreSubmitFunction("closeQuickFilterPopUp(\"" + divId + "\")");
            quickFilterCancelButton.setStyle("width: 80px;");
            popupComponent.getFacets().put("quickFilterCancelButton", quickFilterCancelButton);
        }
        quickFilterCancelButton.encodeBegin(context);
        quickFilterCancelButton.encodeChildren(context);
        quickFilterCancelButton.encodeEnd(context);
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("div");
        writer.write ("\n<!--  Column Filter Popup - End -->\n");

        writer.flush();
    }


    /**
     * Encode all object related to DateAndTimeFilterItem
     * @param popupComponent parent component that contain the item
     * @param columnClientName column component name
     * @param filterItemBindingString -  value expression name  for the FilterItem associated to the column
     * @param filterItem - DateAndTimeFilterItem to be encoded
     * @param writer - writer input parameter
     * @param context - context to use
     *
     * @throws IOException - exception thrown during encoding
     */
    private void encodeDateAndTimeItems(UIComponent popupComponent, String columnClientName, String filterItemBindingString,
            DateAndTimeFilterItem filterItem, ResponseWriter writer, FacesContext context) throws IOException {

        String clientId = popupComponent.getClientId(context);
        //draw first radio group
        String radioId = "idRadioRelativeDateType" + columnClientName;
        String radioFacetName = "realtiveDateType" + columnClientName;
        HtmlSelectOneRadio objRadio = (HtmlSelectOneRadio)popupComponent.getFacet(radioFacetName);
        if (objRadio == null) {
            objRadio = (HtmlSelectOneRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlSelectOneRadio");
            // Setting the radio group's id explicitly (not generated) is required. The individual
            // HtmlRadio items below point at it through setFor(radioId). With layout "spread" the
            // group writes no buttons itself; each HtmlRadio renders one button by index.
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".relativeDateType}", Object.class);
            objRadio.setValueExpression("value", ve);
            objRadio.setId(radioId);
            objRadio.setLayout("spread");
            objRadio.setOnclick("dateAndTimeRelativeDateChanged(this,'" + clientId + "')");
            //add the  SelectItems as a children of the Components
            UISelectItems selectItems = (UISelectItems)JSF12ComponentsUtil.createChildComponent(context, objRadio,
                    "javax.faces.SelectItems",
                    "realtiveDateTypeD" + columnClientName);
            SelectItem[] selectItemObjects = EnumTypeUtil.getEnumSelectItemsArray(DateAndTimeFilterItem.RelativeDateType.class);
            selectItems.setValue(selectItemObjects);
            Converter converter = new EnumTypeConverter(DateAndTimeFilterItem.RelativeDateType.class);
            objRadio.setConverter(converter);
            popupComponent.getFacets().put(radioFacetName, objRadio);
        }
        objRadio.encodeBegin(context);
        objRadio.encodeChildren(context);
        objRadio.encodeEnd(context);

        writer.write("\n<!--  DateAndTimeItems - Start -->\n");
        //draw Last X option
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("colspan", "2", null);

        writer.startElement("table", popupComponent);
        writer.writeAttribute("id", "lastXSpinnerTable", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        //draw row
        writer.startElement("tr", popupComponent);
        //radio cell
        writer.startElement("td", popupComponent);
        HtmlRadio objRadioItemLastX = (HtmlRadio)popupComponent.getFacet(radioFacetName + "lastX");
        //create the radio item if it is null
        if (objRadioItemLastX == null) {
            objRadioItemLastX = (HtmlRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlRadio");
            objRadioItemLastX.setId(FacesUtils.generateId());
            objRadioItemLastX.setFor(radioId);
            // Index 0 and index 1 (the exact-dates radio below) refer to positions in the items
            // from getEnumSelectItemsArray(RelativeDateType.class). The "last X days" and "exact
            // dates" rows therefore depend on the order in which that array lists the enum
            // constants.
            objRadioItemLastX.setIndex(0);
            popupComponent.getFacets().put(radioFacetName + "lastX", objRadioItemLastX);
        }
        objRadioItemLastX.encodeBegin(context);
        objRadioItemLastX.encodeChildren(context);
        objRadioItemLastX.encodeEnd(context);
        //draw small separator with a spacer image
        encodeSpacer("5", "1", writer, popupComponent);

        writer.endElement("td");
        //spinner cell

        writer.startElement("td", popupComponent);
        //draw Last x days spinner - spinnerLastXDays
        String spinnerFacetName = "spinnerLastXDays" + columnClientName;
        UISpinner objSpinnerDays = (UISpinner)popupComponent.getFacet(spinnerFacetName);
        if (objSpinnerDays == null) {
            objSpinnerDays = (UISpinner)context.getApplication().createComponent("pa.Spinner");
            objSpinnerDays.setId(FacesUtils.generateId());
            objSpinnerDays.setMaxLength(3);
            // Days are limited to 1..999, consistent with the maximum length of 3 characters.
            objSpinnerDays.setMaxValue(999l);
            objSpinnerDays.setMinValue(1l);
            //bind the number of days that is choose
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".relativeDateValue}", Object.class);
            objSpinnerDays.setValueExpression("value", ve);
            popupComponent.getFacets().put(spinnerFacetName, objSpinnerDays);

        }
        objSpinnerDays.encodeBegin(context);
        objSpinnerDays.encodeChildren(context);
        objSpinnerDays.encodeEnd(context);
        writer.endElement("td");
        writer.startElement("td", popupComponent);
        //draw small separator with an spacer image
        encodeSpacer("5", "1", writer, popupComponent);
        //print 'days(s)' constant
        writer.write(Localizer.getMessage("filter_section_time_period_days", "days(s)"));
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table"); //end table
        writer.endElement("td"); // 2 column
        writer.endElement("tr"); //end first row


        //draw a second row to get the Exact Date and Time Options
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("colspan", "2", null);
        HtmlRadio objRadioItemExactDates = (HtmlRadio)popupComponent.getFacet(radioFacetName + "ExactDates");
        //create the radio item if it is null
        if (objRadioItemExactDates == null) {
            objRadioItemExactDates = (HtmlRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlRadio");
            objRadioItemExactDates.setId(FacesUtils.generateId());
            objRadioItemExactDates.setFor(radioId);
            objRadioItemExactDates.setIndex(1);
            popupComponent.getFacets().put(radioFacetName + "ExactDates", objRadioItemExactDates);
        }
        objRadioItemExactDates.encodeBegin(context);
        objRadioItemExactDates.encodeChildren(context);
        objRadioItemExactDates.encodeEnd(context);
        writer.endElement("td");
        writer.endElement("tr");
        //draw now a minitable for exact date
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("colspan", "2", null);
        writer.startElement("table", popupComponent);
        writer.writeAttribute("id", "timeAndDateExactDatesTable", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "3", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("style", "margin-left: 22px;", null);
        //draw space row with width spacer on the first column
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        // Spans the five rows of this inner table: compare type, From, To, time zone and the
        // hidden space row. Adding or removing a row here requires changing this rowspan.
        writer.writeAttribute("rowspan", "5", null);
        writer.writeAttribute("valign", "top", null);
        encodeSpacer("1", "90", writer, popupComponent);

        writer.endElement("td");
        //place compare type cell
        writer.startElement("td", popupComponent);
        // Date items are the only ones offered CHECK_IN_RANGE.
        FilterItemCompareType[] options = new FilterItemCompareType[] {
            FilterItemCompareType.CHECK_EQUALS,
            FilterItemCompareType.CHECK_GREATER_THAN,
            FilterItemCompareType.CHECK_LESS_THAN,
            FilterItemCompareType.CHECK_IN_RANGE,
            FilterItemCompareType.CHECK_EMPTY
        };
        //write a must label
        writer.write(Localizer.getMessage("column_sorting_and_filtering_component_must", "must") + ": ");
        writer.endElement("td");
        writer.startElement("td", popupComponent);

        String JavaScriptInitCode = encodeColumnFilterItemCompareTypeCombo(columnClientName, filterItemBindingString + ".compareType}", "105",
                popupComponent, options, filterItem,
                writer, context);
        writer.endElement("td");
        writer.endElement("tr");
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        // Cell ids follow clientId + columnClientName + suffix. These are the same two values the
        // compare-type and relative-date scripts receive.
        writer.writeAttribute("id", clientId + columnClientName + "fromTextTD", null);
        writer.write(Localizer.getMessage("quick_filter_from", "From") + ":");
        writer.endElement("td");
        writer.startElement("td", popupComponent);
        writer.writeAttribute("width", "1", null);
        writer.writeAttribute("id", clientId + columnClientName + "fromDateAndTimeTD", null);
        HtmlDateAndTime objDateAndTimeFrom =
            (HtmlDateAndTime)popupComponent.getFacet(columnClientName + "From");
        if (objDateAndTimeFrom == null) {
            objDateAndTimeFrom = (HtmlDateAndTime)context.getApplication().createComponent("pa.UIDateAndTime");
            objDateAndTimeFrom.setId(FacesUtils.generateId());
            //set value to the from field of the filter
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".fromDate}", Object.class);
            objDateAndTimeFrom.setValueExpression("value", ve);
            objDateAndTimeFrom.setDateClassType(filterItem.getDatesType());
            objDateAndTimeFrom.setDisplayTimeZone(false);
            objDateAndTimeFrom.setSpaceBetweenCalendarAndTimeWidth("14");
            objDateAndTimeFrom.setStyle("width: 84px;");
            popupComponent.getFacets().put(columnClientName + "From", objDateAndTimeFrom);
        }
        objDateAndTimeFrom.encodeBegin(context);
        objDateAndTimeFrom.encodeChildren(context);
        objDateAndTimeFrom.encodeEnd(context);
        writer.endElement("td");
        writer.endElement("tr");
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("id", clientId + columnClientName + "toTextTD", null);
        writer.write(Localizer.getMessage("quick_filter_to", "To") + ":");
        writer.endElement("td");
        writer.startElement("td", popupComponent);
        writer.writeAttribute("width", "1", null);
        writer.writeAttribute("id", clientId + columnClientName + "toDateAndTimeTD", null);
        HtmlDateAndTime objDateAndTimeTo =
            (HtmlDateAndTime)popupComponent.getFacet(columnClientName + "To");
        if (objDateAndTimeTo == null) {
            objDateAndTimeTo = (HtmlDateAndTime)context.getApplication().createComponent("pa.UIDateAndTime");
            objDateAndTimeTo.setId(FacesUtils.generateId());
            //set value to the to field of the filter
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".toDate}", Object.class);
            objDateAndTimeTo.setValueExpression("value", ve);
            objDateAndTimeTo.setDateClassType(filterItem.getDatesType());
            objDateAndTimeTo.setDisplayTimeZone(false);
            objDateAndTimeTo.setSpaceBetweenCalendarAndTimeWidth("14");
            objDateAndTimeTo.setStyle("width: 84px;");
            popupComponent.getFacets().put(columnClientName + "To", objDateAndTimeTo);
        }
        objDateAndTimeTo.encodeBegin(context);
        objDateAndTimeTo.encodeChildren(context);
        objDateAndTimeTo.encodeEnd(context);
        writer.endElement("td");
        writer.endElement("tr");


        //draw time zone selection
        writer.startElement("tr", popupComponent);
        writer.writeAttribute("id", clientId + columnClientName + "timezoneTr", null);

        // Without a time zone, a 15-pixel spacer keeps the row so the table's row count stays the
        // same.
        if (filterItem.isUseTimeZone()) {
            writer.startElement("td", popupComponent); //TD -1
            writer.writeAttribute("style", "white-space: nowrap;", null);
            //write a time zone label
            writer.write(Localizer.getMessage("column_sorting_and_filtering_component_description_time_zone", "Timezone") + ": ");
            writer.endElement("td"); //TD -1
            writer.startElement("td", popupComponent); //TD-1+n
            encodeSelectTimeZone("timeZoneSelect" + columnClientName, filterItemBindingString, popupComponent, context);
            writer.endElement("td"); //TD -1+n
        } else {
            writer.startElement("td", popupComponent); //TD -1
            writer.writeAttribute("colspan", "2", null);
            encodeSpacer("1", "15", writer, popupComponent);
            writer.endElement("td"); //TD -1
        }
        writer.endElement("tr"); //TR-next

        //set a space between the date and time selection and the rest of the components
        writer.startElement("tr", popupComponent); //TR-next
        writer.writeAttribute("id", clientId + columnClientName + "spaceTr", null);
        writer.writeAttribute("style", "display:none;", null);
        writer.startElement("td", popupComponent); //TD-1-4
        writer.writeAttribute("colspan", "2", null);
        encodeSpacer("1", "18", writer, popupComponent);
        writer.endElement("td");
        writer.endElement("tr"); //TR-3

        writer.endElement("table"); //end inner table
        writer.endElement("td"); //close TD from first column
        writer.endElement("tr"); //end the last row

        // The compare-type init script is written after the table is closed, so the elements it
        // refers to by id already exist when it runs.
        writer.write(JavaScriptInitCode);
        //draw some initialization java script
        StringBuilder sb = new StringBuilder();

        sb.append("\n<script language=\"JavaScript\" type=\"text/javascript\">");
        sb.append("dateAndTimeRelativeDateChanged(");
        // Runs once on load with all radio inputs of the group (getElementsByName returns every
        // button sharing the group's name). This brings the visible rows in line with the bound
        // relativeDateType before the user changes anything.
        sb.append("document.getElementsByName('").append(objRadio.getClientId(context)).append("')")
                                                 .append(",'").append(clientId).append("')");
        sb.append("</script>");
        writer.write(sb.toString());
        writer.write("\n<!--  DateAndTimeItems - End -->\n");

    }


    /**
     * Encode a Display time zone element
     * @param writer - response writer to be used
     * @param filterItemBindingString - String to access the Filter Item ussed (object to encode)
     * @param columnClientName - String to be used as a prefix for the component id
     * @param component - component that is being encoded
     * @param context - faces context to use
     * @throws IOException - exception thrown when the encoding fails
     */
    private void encodeDisplayTimeZone(ResponseWriter writer, String filterItemBindingString, String columnClientName,
            UIComponent component, FacesContext context) throws
            IOException {
        component.getClientId(context);
        //draw first radio group
        String radioId = "idRadioIsAllTimeZones" + columnClientName;
        String radioFacetName = "isAllTimeZones" + columnClientName;
        HtmlSelectOneRadio objRadio = (HtmlSelectOneRadio)component.getFacet(radioFacetName);
        if (objRadio == null) {
            objRadio = (HtmlSelectOneRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlSelectOneRadio");
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".isToDisplayAllTimeZones}", Object.class);
            objRadio.setValueExpression("value", ve);
            objRadio.setId(radioId);
            objRadio.setLayout("spread");
            //add the  SelectItems as a children of the Components
            UISelectItems selectItems = (UISelectItems)JSF12ComponentsUtil.createChildComponent(context, objRadio,
                    "javax.faces.SelectItems",
                    "displayTimaZonesRadio" + columnClientName);
            List<SelectItem> selectItemObjects =
                SelectItemsUtil.getBooleanSelectItems("quick_filter_all_time_zones", "quick_filter_only");
            selectItems.setValue(selectItemObjects);
            component.getFacets().put(radioFacetName, objRadio);
        }
        objRadio.encodeBegin(context);
        objRadio.encodeChildren(context);
        objRadio.encodeEnd(context);


        writer.startElement("tr", component);
        writer.writeAttribute("class", "visibilityHidden", null);
        writer.startElement("td", component);
        writer.writeAttribute("colspan", "2", null);
        writer.write(Localizer.getMessage("common_display", "Display") + ":");
        writer.endElement("td");
        writer.endElement("tr");
        //create the row

        writer.startElement("tr", component);
        writer.writeAttribute("class", "visibilityHidden", null);
        writer.startElement("td", component);
        writer.writeAttribute("colspan", "2", null);
        HtmlRadio objRadioItemAllTimeZones = (HtmlRadio)component.getFacet(radioFacetName + "AllTimeZones");
        //create the radio item if it is null
        if (objRadioItemAllTimeZones == null) {
            objRadioItemAllTimeZones = (HtmlRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlRadio");
            objRadioItemAllTimeZones.setId(FacesUtils.generateId());
            objRadioItemAllTimeZones.setFor(radioId);
            objRadioItemAllTimeZones.setIndex(0);
            component.getFacets().put(radioFacetName + "AllTimeZones", objRadioItemAllTimeZones);
        }
        objRadioItemAllTimeZones.encodeBegin(context);
        objRadioItemAllTimeZones.encodeChildren(context);
        objRadioItemAllTimeZones.encodeEnd(context);
        writer.endElement("td");
        writer.endElement("tr");

        writer.startElement("tr", component);
        writer.writeAttribute("class", "visibilityHidden", null);
        writer.startElement("td", component);
        writer.writeAttribute("colspan", "2", null);
        //draw time zone selection
        HtmlRadio objRadioItemOnlyTimeZone = (HtmlRadio)component.getFacet(radioFacetName + "OnlyTimeZone");
        //create the radio item if it is null
        if (objRadioItemOnlyTimeZone == null) {
            objRadioItemOnlyTimeZone = (HtmlRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlRadio");
            objRadioItemOnlyTimeZone.setId(FacesUtils.generateId());
            objRadioItemOnlyTimeZone.setFor(radioId);
            objRadioItemOnlyTimeZone.setIndex(1);
            component.getFacets().put(radioFacetName + "OnlyTimeZone", objRadioItemOnlyTimeZone);
        }
        objRadioItemOnlyTimeZone.encodeBegin(context);
        objRadioItemOnlyTimeZone.encodeChildren(context);
        objRadioItemOnlyTimeZone.encodeEnd(context);

        //draw a selection for a body table
        String displayTimeZoneSelectFacetName = "displayTimeZoneSelect";
        HtmlSelectOneMenu objSelect = (HtmlSelectOneMenu)component.getFacet(displayTimeZoneSelectFacetName);
        if (objSelect == null) {
            objSelect = (HtmlSelectOneMenu)context.getApplication().createComponent("javax.faces.HtmlSelectOneMenu");
            objSelect.setStyleClass("timeSelect");
            objSelect.setId(FacesUtils.generateId());
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".displayOnlyFromTimeZone}", Object.class);
            objSelect.setValueExpression("value", ve);
            UISelectItems selectItems = getTimaZoneSelectItems(context);
            objSelect.getChildren().add(selectItems);
            objSelect.setConverter(new CodeDecodeConverter());
            component.getFacets().put(displayTimeZoneSelectFacetName, objSelect);
        }
        objSelect.encodeBegin(context);
        objSelect.encodeChildren(context);
        objSelect.encodeEnd(context);

        writer.endElement("td");
        writer.endElement("tr");
    }

    /**
     * Encodes an HtmlSelectOneMenu component containing the list of time zone
     * @param facetName - name to use as a faces facet
     * @param filterItemBindingString - binding string to use
     * @param component - UIcomponent to add the new component-facet
     * @param context - context to use
     *
     * @throws IOException - exception throown during encoding
     */
    private void encodeSelectTimeZone(String facetName, String filterItemBindingString,
            UIComponent component, FacesContext context) throws
            IOException {
        //draw a selection for a body table
        HtmlSelectOneMenu objSelect = (HtmlSelectOneMenu)component.getFacet(facetName);
        if (objSelect == null) {
            objSelect = (HtmlSelectOneMenu)context.getApplication().createComponent("javax.faces.HtmlSelectOneMenu");
            objSelect.setId(FacesUtils.generateId());
            objSelect.setStyleClass("timeZoneSelect");
            ValueExpression ve = FacesUtils.getValueExpression(filterItemBindingString + ".timeZone}", Object.class);
            objSelect.setValueExpression("value", ve);
            UISelectItems selectItems = getTimaZoneSelectItems(context);
            objSelect.getChildren().add(selectItems);
            objSelect.setConverter(new CodeDecodeConverter());
            component.getFacets().put(facetName, objSelect);
        }
        objSelect.encodeBegin(context);
        objSelect.encodeChildren(context);
        objSelect.encodeEnd(context);
    }

    /**
     * Create an UISelectItems component for the timeZone list
     * @param context - ready for create
     * @return - created UISelectItems with selected items added to the value attribute
     */
    private UISelectItems getTimaZoneSelectItems(FacesContext context) {
        CodeDecodePL codeDecodePL = (CodeDecodePL)FacesUtils.getManagedBean("codeDecodePL");

        SelectItem[] selectItemObjects = codeDecodePL.findTimeZones();

        UISelectItems selectItems = (UISelectItems)context.getApplication().createComponent("javax.faces.SelectItems");
        // The time zone items are supplied by the codeDecodePL managed bean on each call. Both
        // time zone selects convert their values with CodeDecodeConverter.
        selectItems.setValue(selectItemObjects);
        return selectItems;
    }

    /**
     * Encode an SelectOneMenu containing the Available Items to use to filter the columns
     * @param popupComponent - popupComponent where the select element is going to be contained
     * @param columnClientName - String to be used as a prefix for the component id
     * @param sectionBoundValue -  Bound value of the ColumnFilterItemFromAvailableList
     * @param item - ColumnFilterItemFromAvailableList object to read the available items from
     * @param context - context to use during the encoding
     *
     * @throws IOException - exception thrown from children encoding
     */
    private void encodeSelectBoxForAvailableItems(UIComponent popupComponent, String columnClientName,
            String sectionBoundValue, ColumnFilterItemFromAvailableList item, FacesContext context) throws
            IOException {
        //draw a Selection
        HtmlSelectOneMenu objSelect = (HtmlSelectOneMenu)popupComponent.getFacet(columnClientName);
        if (objSelect == null) {
            objSelect = (HtmlSelectOneMenu)context.getApplication().createComponent("javax.faces.HtmlSelectOneMenu");
            // The id combines the fresh component's client id with "_available_" and the column
            // name. The radio variant builds its id the same way.
            objSelect.setId(objSelect.getClientId(context) + "_available_" + columnClientName);
            objSelect.setStyle("width:245px;");
            objSelect.setStyleClass("quickFilterSelectionASection");
            objSelect.setOnkeypress("return disableEnterKey(event)");
            ValueExpression ve = FacesUtils.getValueExpression(sectionBoundValue, Object.class);
            objSelect.setValueExpression("value", ve);

            //add the  SelectItems as a children of the Select
            UISelectItems selectItems = (UISelectItems)JSF12ComponentsUtil.createChildComponent(context, objSelect,
                    "javax.faces.SelectItems",
                    "availableM" + columnClientName);

            SelectItem[] selectItemObjects = item.getAvailableItems();
            if (selectItemObjects == null) {
                selectItemObjects = new SelectItem[0];
            }
            selectItems.setValue(selectItemObjects);
            Converter converter = getConverterForSelectItems(selectItemObjects);
            if (converter != null) {
                objSelect.setConverter(converter);
            }
            popupComponent.getFacets().put(columnClientName, objSelect);
        }
        objSelect.encodeBegin(context);
        objSelect.encodeChildren(context);
        objSelect.encodeEnd(context);

    }

    /**
     * Encode Available items calculated from the received ColumnFilterItemFromAvailableList - as radio options
     * @param popupComponent - popupComponent where the select element is going to be contained
     * @param columnClientName - String to be used as a prefix for the component id
     * @param sectionBoundValue -  Bound value of the ColumnFilterItemFromAvailableList
     * @param item - ColumnFilterItemFromAvailableList object to read the available items from
     * @param context - context to use during the encoding
     *
     * @throws IOException - exception thrown from children encoding
     */
    private void encodeRadioForAvailableItems(UIComponent popupComponent, String columnClientName,
            String sectionBoundValue, ColumnFilterItemFromAvailableList item, FacesContext context) throws
            IOException {
        //process item and see if it is possible to draw the images
        boolean drawImages = false;
        // Images are shown only when the images array is non-null. In that case the radio group
        // uses "spread" layout, and the grid below places each button next to its image. Otherwise
        // "pageDirection" lets the group render its own vertical list.
        String[] availableItemImages = item.getAvailableItemImages();
        if (availableItemImages != null) {
            drawImages = true;
        }
        SelectItem[] selectItemObjects = item.getAvailableItems();
        // With no available items nothing is rendered for this column: no radio group and no image
        // grid.
        if (selectItemObjects == null) {
            return;
        }
        //draw a Selection
        HtmlSelectOneRadio objSelect = (HtmlSelectOneRadio)popupComponent.getFacet(columnClientName);
        if (objSelect == null) {
            objSelect = (HtmlSelectOneRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlSelectOneRadio");
            objSelect.setId(objSelect.getClientId(context) + "_available_" + columnClientName);
            if (drawImages) { //use spread layout for the radios
                objSelect.setLayout("spread");
            } else {
                objSelect.setLayout("pageDirection");
            }
            objSelect.setStyleClass("quickFilterSelectionASection");
            objSelect.setOnkeypress("return disableEnterKey(event)");

            //reference to bound value
            ValueExpression ve = FacesUtils.getValueExpression(sectionBoundValue, Object.class);
            objSelect.setValueExpression("value", ve);

            //add the  SelectItems as a children of the Select
            UISelectItems selectItems = (UISelectItems)JSF12ComponentsUtil.createChildComponent(context,
                    objSelect,
                    "javax.faces.SelectItems",
                    "availableM" +
                    columnClientName);

            selectItems.setValue(selectItemObjects);
            //get converter class of values passed as available values
            Converter converter = getConverterForSelectItems(selectItemObjects);
            if (converter != null) {
                objSelect.setConverter(converter);
            }

            popupComponent.getFacets().put(columnClientName, objSelect);
        }
        objSelect.encodeBegin(context);
        objSelect.encodeChildren(context);
        objSelect.encodeEnd(context);

        //encode grid facet of objects
        HtmlPanelGrid objPanelGrid =
            (HtmlPanelGrid)popupComponent.getFacet(columnClientName + "_availableImages");
        if (drawImages && objPanelGrid == null) {
            objPanelGrid = (HtmlPanelGrid)(context.getApplication().createComponent("javax.faces.HtmlPanelGrid"));
            objPanelGrid.setId(FacesUtils.generateId());
            // Three cells per available item (radio button, image, label), so n items give n rows.
            // For example, 4 items give 12 children in 4 rows.
            objPanelGrid.setColumns(3);
            objPanelGrid.setBorder(0);
            objPanelGrid.setCellpadding("0");
            objPanelGrid.setCellspacing("0");
            objPanelGrid.setColumnClasses("valignTop,nowrapTd");

            String selectOneRadioId = objSelect.getId();
            for (int i = 0; i < selectItemObjects.length; i++) {
                String label = selectItemObjects[i].getLabel();
                // The images array is read in parallel with the select items by index. It must
                // have at least as many entries as there are items. A null entry falls back to the
                // spacer image.
                String imgSrc = availableItemImages[i];
                //use HtmlUtil.IMG_SPACER_ABSOLUTE_URL if there is no availableItemImages[i]
                if (imgSrc == null) {
                    imgSrc = HtmlUtil.IMG_SPACER_ABSOLUTE_URL;
                }
                //place a radio item with for component set to select one radio id
                HtmlRadio objRadio = (HtmlRadio)context.getApplication().createComponent("org.apache.myfaces.HtmlRadio");
                objRadio.setId(FacesUtils.generateId());
                // The id set on the radio group above is used as the "for" target, which ties each
                // grid radio to option i of that group.
                objRadio.setFor(selectOneRadioId);
                objRadio.setIndex(i);
                objPanelGrid.getChildren().add(objRadio);
                //place image
                HtmlGraphicImage img = (HtmlGraphicImage)context.getApplication().createComponent("javax.faces.HtmlGraphicImage");
                img.setId(FacesUtils.generateId());
                img.setValue(imgSrc);
                objPanelGrid.getChildren().add(img);
                //place label
                HtmlOutputText text = (HtmlOutputText)context.getApplication().createComponent("javax.faces.HtmlOutputText");
                text.setId(FacesUtils.generateId());
                text.setValue(label);
                text.setStyleClass("nowrapTd");
                objPanelGrid.getChildren().add(text);
            }

            popupComponent.getFacets().put(columnClientName + "_availableImages", objPanelGrid);
        }
        // The grid is encoded whenever it exists as a facet, not only when it was just created.
        if (objPanelGrid != null) {
            objPanelGrid.encodeBegin(context);
            objPanelGrid.encodeChildren(context);
            objPanelGrid.encodeEnd(context);
        }
    }

    /**
     * Get the suitable converter for a list of SelectItems
     *
     * @param selectItemObjects - list to get the first item - from the first one it is decided which converter to use
     *
     * @return - converter for the list passed - will be a right selected converter for the items passed
     * <ul>
     * <li>EnumTypeConverter for Enum types
     * <li>CodeDecodeConverter for CodeDecode and all of it's childs
     * <li>BaseDMWithIdConverter for BaseDM and all of it's childs
     * <li>IntegerConverter for Integer object
     * <li>BooleanConverter for Boolean object
     * <li>Null for all other
     * </ul>
     */
    private Converter getConverterForSelectItems(SelectItem[] selectItemObjects) {
        if (selectItemObjects != null && selectItemObjects.length!= 0) {
            // The converter is chosen from the first item's value alone, so every item in the
            // array must hold a value of the same type. The first value must not be null. An empty
            // or null array yields no converter. The checks run in order, and the first matching
            // type wins.
            SelectItem oneItem = selectItemObjects[0];
            Object itemValue = oneItem.getValue();
            if (Enum.class.isAssignableFrom(itemValue.getClass())) {
                return new EnumTypeConverter((Class<? extends Enum<?>>)itemValue.getClass());
            } else if (CodeDecode.class.isAssignableFrom(itemValue.getClass())) {
                return new CodeDecodeConverter();
            }else if (BaseDM.class.isAssignableFrom(itemValue.getClass())) {
                return new BaseDMWithIdConverter();
            } else if (Integer.class.isAssignableFrom(itemValue.getClass())) {
                return new IntegerConverter();
            } else if (Boolean.class.isAssignableFrom(itemValue.getClass())) {
                return new BooleanConverter();
            }

        }
        return null;
    }

    /**
     * Encode the ComboBox to select the value to use to filter the column
     * @param columnClientName - String to be used as a prefix for the component id
     * @param sectionBoundValue - Bound value to be used by the HtmlSelectOneMenu to be created
     * @param comboWidth - Width of the HtmlSelectOneMenu to be created (integer value)
     * @param popupComponent -  Parent of the component when it has to be created
     * @param options - FilterItemCompareType options to be included in the HtmlSelectOneMenu
     * @param item - FilterItem to get the bound value and read the compareType
     * @param writer - Current writer to be used generate html from
     * @param context - FacesContext to create components
     * @return - javascript code to disable fields depending from the
     *           FilterItemCompareType value defined in the combo
     *
     * @throws IOException - Exception thrown when encoding fails
     */
    private String encodeColumnFilterItemCompareTypeCombo(String columnClientName, String sectionBoundValue,
            String comboWidth, UIComponent popupComponent, FilterItemCompareType[] options,
            FilterItem item, ResponseWriter writer, FacesContext context) throws
            IOException {
        //check if add jacascripts for date and time
        boolean addDateJavaScripts = false;
        if (item instanceof DateAndTimeFilterItem) {
            addDateJavaScripts = true;
        }
        String clientId = popupComponent.getClientId(context);

        //draw a Selection
        String facetName = "compare_type_" + columnClientName;
        HtmlSelectOneMenu objSelect = (HtmlSelectOneMenu)popupComponent.getFacet(facetName);
        if (objSelect == null) {
            objSelect = (HtmlSelectOneMenu)context.getApplication().createComponent("javax.faces.HtmlSelectOneMenu");
            objSelect.setId(objSelect.getClientId(context) + "_compare_type_" + columnClientName);
            String width = comboWidth;
            // Falls back to 215 pixels only when no width is given. Every caller in this class
            // passes "105".
            if (width == null){
                width = "215";
            }

            objSelect.setStyle("width:" + width +"px;");
            objSelect.setStyleClass("quickFilterSelectionASection");

            //reference to bound value
            ValueExpression ve = FacesUtils.getValueExpression(sectionBoundValue,Object.class);
            objSelect.setValueExpression("value", ve);

            // Date items get a dedicated change handler. All others share generalShowHideElements
            // with the same popup id and column arguments.
            if (addDateJavaScripts) { //set function for dates if is necessary
                objSelect.setOnchange("dateAndTimeCompareTypeChanged(this, '" + clientId + "','" + columnClientName + "')");
            } else {
                objSelect.setOnchange("generalShowHideElements(this, '" + clientId + "','" + columnClientName + "')");
            }

            //add the  SelectItems as a children of the Select
            UISelectItems selectItems = (UISelectItems)JSF12ComponentsUtil.createChildComponent(context, objSelect,
                                                                                                       "javax.faces.SelectItems", "compareTypeD" + columnClientName);
            SelectItem[] selectItemObjects = TableColumnFilterUtil.createOptionsForColumnFilterItemCompareType(options);
            //put the complete list of options
            selectItems.setValue(selectItemObjects);
            objSelect.setConverter(new EnumTypeConverter(FilterItemCompareType.class));

            popupComponent.getFacets().put(facetName, objSelect);
        }
        objSelect.encodeBegin(context);
        objSelect.encodeChildren(context);
        objSelect.encodeEnd(context);

        StringBuilder sb = new StringBuilder();

        // Calls the same handler as onchange with the first element of that name, so the fields
        // shown on load match the bound compare type.
        sb.append("\n<script language=\"JavaScript\" type=\"text/javascript\">");
        sb.append("\n<!--\n");
        if (addDateJavaScripts) {
            sb.append ("dateAndTimeCompareTypeChanged(document.getElementsByName(\"");
            sb.append (objSelect.getClientId(context));
        } else {
            sb.append ("generalShowHideElements(document.getElementsByName(\"");
            sb.append (objSelect.getClientId(context));
        }
        sb.append ("\")[0], '").append(clientId).append ("','").append(columnClientName).append ("')");
        sb.append ("//-->");
        sb.append ("</script>");

        return sb.toString();
    }

    /**
     * Encode a DropDown menu per Item, this method is receiving the table column filter structure and
     *  encode Each of the items, it is also necessary to get the table column filter to render all the
     *  dropdown menu elements we can use an iterator to get all the data it is better.
     *  @param writer - The response writer to output the HTML including all the children html
     *  @param facesContext - FacesContex need it with the writer
     *  @param popupComponent - The background parent component
     *  @param filterItem - The FilterItem to get specific attributes
     *  @param columnName - Name of the column, this is the name of the method to call from the table, the same
     *                      is considered to be the java attribute name of the column that is being manipulated
     *  @param GUIColumnName - Name of the column to show on the GUI, we need to display the column name to the user
     *  @param objectClassName - Object java name to send to the javascript function
     *  @param QFdivId - Quick filter div Id
     *  @param cf - ColumnFilter to use to get the column
     *  @throws IOException - When a failure on the response writing happens the exception is thrown
     */
    private void encodeDropDownMenuForItem(ResponseWriter writer, FacesContext facesContext,
            HtmlColumnFilterPopup popupComponent, FilterItem filterItem, String columnName,
            String GUIColumnName, String objectClassName, String QFdivId, ColumnFilter<?> cf) throws IOException {

        //wrapper for the column name java script and menu root
        writer.write("\n<!--  Column menu " + GUIColumnName + " - Start -->\n");
        //javascript to manage the column dropdown menu
        writer.write("\n<script language=\"JavaScript\" type=\"text/javascript\">\n");
        writer.write("\n<!--\n");
        //instance one item and add it to the root menu
        String javaScriptVarName = "dthmItem_" + GUIColumnName;
        writer.write("var " + javaScriptVarName + " = new DTHMTopLevelItem(\"" + GUIColumnName + "\", \"" + GUIColumnName + "\");");
        writer.write("dataTableHeaderMenu.add(" + javaScriptVarName + ");");
        // QFdivId is built exactly like divId in encodeEnd, so the menu script points at the popup
        // div written there. Every column writes the same value.
        writer.write("dthmenuVars.quickFilterPopupId ='" + QFdivId + "';");
        writer.write("\n//-->\n");
        writer.write("\n</script>\n");

        //create div
        writer.startElement("div", popupComponent);
        writer.writeAttribute("id","objDTHM-" + GUIColumnName + "-submenu" , null);
        writer.writeAttribute("class", "mlmSubmenu", null);
        writer.writeAttribute("onselectstart", "return false", null);
        //create a table to contain the items as rows
        writer.startElement("table", popupComponent);
        //table start
        writer.writeAttribute("class", "submenuWidth1", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        // These handlers address "objDTHM-" + GUIColumnName, the prefix of this div's own id
        // "objDTHM-" + GUIColumnName + "-submenu".
        writer.writeAttribute("onmouseover", "dthmenuVars.clearCloseTimeout('objDTHM-" + GUIColumnName + "')", null);
        writer.writeAttribute("onmouseout", "dthmenuVars.setCloseTimeout('objDTHM-" + GUIColumnName + "')", null);
        writer.startElement("tr", popupComponent);
        //create HTML column
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "submenuContentPlace", null);
        // With no button menu for the column, the submenu div is written empty.
        ButtonMenu buttonMenu = cf.getFilterHelper().getColumnFilterButtonMenu(columnName);
        if (buttonMenu != null){
        	List<ButtonMenu> subMenuItems = buttonMenu.getItems();
        	boolean isFirst = true;
        	// A one-pixel spacer is written between consecutive entries but not before the first.
        	// The display key "separator" draws a line instead of an item, so getDisplayKey must
        	// not return null.
        	for(ButtonMenu menuItem : subMenuItems) {
        		//print spacer if is not the first one
        		if (isFirst) {
        			isFirst = false;
        		} else {
        			//spacer separation - if is not the first element
        			drawSpaceSeparator(writer,popupComponent);
        		}
        		//check to draw line
        		if (menuItem.getDisplayKey().equals("separator")) {
        			drawSeparator(writer, popupComponent);
        		} else { //draw the Item
        			encodeSubMenuButtonItem(writer,facesContext,popupComponent,menuItem,objectClassName,columnName,GUIColumnName,filterItem);

        		}

        	}
        }
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("div");

        writer.write("\n<!--  Column menu " + columnName + " - End -->\n");

    }

    /**
     * Resolves the action for a menu link. A non-empty action from the menu item is used as it is.
     * Otherwise a method on the bean at the root of the column filter binding is chosen by menu
     * id. Unknown ids give null, and the link then has no action.
     */
    private MethodExpression getMenuItemAction(String menuAction, String menuId, HtmlColumnFilterPopup popupComponent){
        //If the menu action is set use it instead of looking for the value
        if (menuAction != null && menuAction.length() != 0) {
            return FacesUtils.getMethodExpression(menuAction);
        }

        String columnFilterBindingString = popupComponent.getColumnFilterExpressionString(true);
        //Change the name replacing the last part
        String[] arr = columnFilterBindingString.split("\\.");
        StringBuilder sb = new StringBuilder (arr[0]);
        boolean done = true;
        Class<?>[] paramTypes = new Class[0];
        if ("sortAsc".equals(menuId) || "sortDesc".equals(menuId)) {
            sb.append(".sortingChangedAction}");
        } else if ("filterBy".equals(menuId)) {
            sb.append(".applyColumnFilterItem}");
        } else if ("clearFilter".equals(menuId)) {
            sb.append(".clearColumnFilterItem}");
        } else if ("hideColumn".equals(menuId)) {
            sb.append(".hideColumn}");
        } else if ("groupByColumn".equals(menuId)) {
            sb.append(".addGroupBy}");
        } else {
            done = false;//do not create a function
        }
        if (done) {
            String binding = sb.toString();
            return FacesUtils.getMethodExpression(binding, paramTypes);
        }
        return null;
    }

    private void encodeSubMenuButtonItem(ResponseWriter writer, FacesContext facesContext,
            HtmlColumnFilterPopup popupComponent,
            ButtonMenu menuItem, String objectClassName, String columnName,
            String GUIColumnName, FilterItem filterItem) throws IOException {
        String menuId = menuItem.getId();
        String subMenuId = menuId + "_" + GUIColumnName;
        writer.write("\n<!--  Submenu Item - Start -->\n");
        writer.startElement("div", popupComponent);
        writer.startElement("table", popupComponent);
        //table start to represent the item
        writer.writeAttribute("id", "objDTHM-" + subMenuId + "-cont", null);
        writer.writeAttribute("class", "submenuItem", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        //attach the mouse hover over functions
        writer.writeAttribute("onmouseover", "dthmenuVars.subMenuItemMouseover(this,event);", null);
        writer.writeAttribute("onmouseout", "dthmenuVars.subMenuItemMouseout(this,event);", null);
        writer.writeAttribute("onclick", "dthmenuVars.subMenuItemClick(this)", null);
        writer.startElement("tr", popupComponent); //row start
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "submenuItemText", null);

        String menuText;
        // A display key containing '_' is treated as a resource key and resolved with the menu id
        // as default. Any other key is shown literally.
        if (menuItem.getDisplayKey().contains("_")) {
            menuText = menuItem.getDisplayLabelWithDefault(menuId);
        } else {
            menuText = menuItem.getDisplayKey();
        }
        //For sort control use HtmlCommandSortHeader else use HtmlCommandLink
        if (menuId.equals("sortAsc") || menuId.equals("sortDesc")) {
            //create HtmlCommandSortHeader
            drawMenuItemSortHeader(popupComponent, menuItem, menuText, objectClassName, columnName, filterItem, facesContext);
        } else {
            drawMenuItemLink(popupComponent, menuItem, menuText, columnName, facesContext);
        }


        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("div");

        //wrapper for the sub item java script
        writer.write("\n<script language=\"JavaScript\" type=\"text/javascript\">\n");
        writer.write("\n<!--\n");

        //put the item with the name of the menu
        writer.write("var dthmItem_" + subMenuId + " = new DTHMSubmenuItem(\"" + menuText + "\", \"\", \"" +
                subMenuId + "\");");
        // Registers the submenu item with the top-level item whose variable was declared in
        // encodeDropDownMenuForItem. That script must run first.
        writer.write("dthmItem_" + GUIColumnName + ".add(dthmItem_" + subMenuId + ");");

        writer.write("\n//-->\n");
        writer.write("\n</script>\n");
        writer.write("\n<!--  Submenu Item - End -->\n");


    }

    /**
     * Draw the link to represent the menu item
     * @param popupComponent - component to use as a parent
     * @param menuItem - menu item to get the physical structure from
     * @param menuText - menu Item text to be used to be painted on the
     * @param columnName - Field of the object
     * @param facesContext - facesContext to use
     * @throws IOException - Exception when the writer behaves wrong or by html resources unavailability
     */
    private void drawMenuItemLink(HtmlColumnFilterPopup popupComponent, ButtonMenu menuItem, String menuText, String columnName,
                                        FacesContext facesContext) throws IOException {
        String menuId = menuItem.getId();
        //get the command link from facets - not being a child it is not automatically included
        String linkFacetName = columnName + menuId;
        HtmlCommandLink commandLink =(HtmlCommandLink)popupComponent.getFacet(linkFacetName);
        if (commandLink == null) {
            commandLink = (HtmlCommandLink)facesContext.getApplication().createComponent("javax.faces.HtmlCommandLink");
            commandLink.setId(FacesUtils.generateId());
            commandLink.setValue(menuText);
            //place target
            commandLink.setTarget(menuItem.getTarget());
            //set the action in case one has been found
            MethodExpression menuAction = getMenuItemAction(menuItem.getAction(), menuId, popupComponent);
            if (menuAction != null) {
                commandLink.setActionExpression(menuAction);
            }
            commandLink.setStyleClass("linkTxt");
            if(menuItem.getOnclick() != null){
                commandLink.setOnclick(menuItem.getOnclick());
            }

            //set the parameters of the menu item
            Map<String,String> params = menuItem.getParams();
            if (params != null) {
                for (String key : params.keySet()) {
                    UIParameter param = new UIParameter();
                    param.setId(FacesUtils.generateId());
                    param.setName(key);
                    param.setValue(params.get(key));
                    commandLink.getChildren().add(param);
                }
            }
            //place the obtained HtmlCommandLink into the facet
            popupComponent.getFacets().put(linkFacetName, commandLink);
        }
        commandLink.encodeAll(facesContext);
    }

    /**
     * Draw the HtmlCommandSortHeader component to represent a sort component in the column filter
     * @param popupComponent - component to use as a parent
     * @param menuItem - menu item to get the physical structure from
     * @param menuText - menu Item text to be used to be painted on the commandSortHeader as a value
     * @param objectClassName - Java object class associated to the component
     * @param columnName - Field of the object
     * @param filterItem - Filter item containing information
     * @param facesContext - facesContext to use
     * @throws IOException - Exception when the writer behaves wrong or by html resources unavailability
     */
    private void drawMenuItemSortHeader(HtmlColumnFilterPopup popupComponent, ButtonMenu menuItem, String menuText,
            String objectClassName, String columnName, FilterItem filterItem, FacesContext facesContext) throws IOException {

        //get the sort header from facets - not being a child it is not automatically included
        String linkFacetName = columnName + menuItem.getId();
        HtmlCommandSortHeader cmdSortHeader =(HtmlCommandSortHeader)popupComponent.getFacet(linkFacetName);
        if (cmdSortHeader == null) {
            cmdSortHeader = (HtmlCommandSortHeader)facesContext.getApplication().createComponent("com.ws.CommandSortHeader");
            cmdSortHeader.setId(FacesUtils.generateId());
            cmdSortHeader.setValue(menuText);
            //set the target property from the MenuItem - if it is set
            cmdSortHeader.setTarget(menuItem.getTarget());
            //set the action in case one has been found
            MethodExpression menuAction = getMenuItemAction(menuItem.getAction(), menuItem.getId(), popupComponent);
            if (menuAction != null) {
                cmdSortHeader.setActionExpression(menuAction);
            }

            // Falls back to "<simple class name>.<column>" when the item names no sort column. For
            // example, objectClassName "Customer" and columnName "name" give "Customer.name".
            String sortingColumnName = filterItem.getSortColumn();
            if (sortingColumnName == null) {
                StringBuilder sb = new StringBuilder (objectClassName);
                sb.append ('.').append(columnName);
                sortingColumnName = sb.toString();
            }
            cmdSortHeader.setColumnName(sortingColumnName);
            cmdSortHeader.setIsEmbeddedInAButtonMenu(Boolean.TRUE);
            cmdSortHeader.setArrow(false);
            cmdSortHeader.setStyleClass("linkTxt");
            if(menuItem.getOnclick() != null){
                cmdSortHeader.setOnclick(menuItem.getOnclick());
            }

            //set the parameters of the menu item
            Map<String,String> params = menuItem.getParams();
            if (params != null) {
                for (String key : params.keySet()) {
                    UIParameter param = new UIParameter();
                    param.setId(FacesUtils.generateId());
                    param.setName(key);
                    param.setValue(params.get(key));
                    cmdSortHeader.getChildren().add(param);
                }
            }

            //place the obtained HtmlCommandSortHeader into the facet
            popupComponent.getFacets().put(linkFacetName, cmdSortHeader);
        }
        cmdSortHeader.encodeAll(facesContext);
    }


    /**
     * Draw the note explanation row for the wild chars on the text filter item
     * @param spaceWidth - widt of the space - null to not print space
     * @param writer - resonse writer to write the html to
     * @param popupComponent - parent component
     * @param clientId - component id
     * @param columnClientName - column component name
     * @throws IOException - exception thrown during the html writing
     */
    private void drawNoteExplanationForWildCardTextTR(String spaceWidth, ResponseWriter writer, UIComponent popupComponent,
            String clientId, String columnClientName) throws IOException {
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        //draw a table inside the row
        writer.startElement("table", popupComponent);
        writer.writeAttribute("id", clientId + columnClientName + "idFilterNoteExplanation", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        //draw a rowspace of 4 pixels
        writer.startElement("tr", popupComponent);
        writer.startElement("td", popupComponent);
        writer.writeAttribute("colspan", "3", null);
        encodeSpacer("30","4",writer,popupComponent);
        writer.endElement("td");
        writer.endElement("tr");
        //draw first row and then the second
        writer.startElement("tr", popupComponent);
        // A null or empty spaceWidth omits the indent cell in both text rows. The simple text item
        // passes "30" and the multiple-elements item passes null.
        if (StringUtils.hasValue(spaceWidth)){
            writer.startElement("td", popupComponent);
            encodeSpacer(spaceWidth,"1",writer,popupComponent);
            writer.endElement("td");
        }
        //draw img note
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "valignTopNowrap", null);
        writer.startElement("img",popupComponent);
        writer.writeAttribute("src", HtmlUtil.PAGES_PREFIX + "images/common/note.gif", null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("width", "16", null);
        writer.writeAttribute("height", "16", null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
        writer.startElement("span",popupComponent);
        writer.writeAttribute("class", "nowrapBold", null);
        writer.writeAttribute("style","vertical-align: top;", null);
        //print 'note' constant
        writer.write(Localizer.getMessage("common_note","Note") + ":");
        writer.endElement("span");
        writer.endElement("td");
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "valignTopNowrap", null);
        encodeSpacer("3","1",writer,popupComponent);
        //print 'character(any)' constant
        writer.write(Localizer.getMessage("column_sorting_and_filtering_component_wild_card_questionmark_explain","Use ? to represent any single character"));
        writer.endElement("td");
        writer.endElement("tr");
        //draw second row image spacer
        writer.startElement("tr", popupComponent);
        if (StringUtils.hasValue(spaceWidth)){
            writer.startElement("td", popupComponent);
            encodeSpacer(spaceWidth,"1",writer,popupComponent);
            writer.endElement("td");
        }
        // An empty cell under the note icon keeps the second explanation aligned with the first.
        writer.startElement("td", popupComponent);
        encodeSpacer("1","1",writer,popupComponent);
        writer.endElement("td");
        writer.startElement("td", popupComponent);
        writer.writeAttribute("class", "valignTopNowrap", null);
        encodeSpacer("3","1",writer,popupComponent);
        //print 'character(one or many)' constant
        writer.write(Localizer.getMessage("column_sorting_and_filtering_component_wild_card_star_explain","Use * to represent any series of characters"));
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");

        writer.endElement("td");
        writer.endElement("tr");
    }

    /**
     * Draw a menu item separator
     * @param writer - resonse writer to write the html to
     * @param component - parent component
     * @throws IOException - exception thrown during the html writing
     */
    private void drawSeparator(ResponseWriter writer, UIComponent component) throws IOException {
        //color separator is a 1 pixel div with minimum height and known color
        drawSpaceSeparator(writer, component);
        writer.startElement("div", component);
        //create a table to customize bords colors
        writer.startElement("table", component);
        writer.writeAttribute("class", "submenuSeparator", null);
        writer.writeAttribute("border", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.startElement("tr", component);
        writer.startElement("td", component);
        encodeSpacer("1","1",writer,component);
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("div");
        //after the div spacer separator is also necessary
        drawSpaceSeparator(writer, component);

    }


    /**
     * Draw a vertical tiny space - used to handle over fills of divs when drawing separators
     * @param writer - resonse writer to write the html to
     * @param component - parent component
     * @throws IOException - exception thrown during the html writing
     */
    private void drawSpaceSeparator(ResponseWriter writer, UIComponent component) throws IOException {
        writer.startElement("div", component);
        encodeSpacer("1","1",writer,component);
        writer.endElement("div");
    }


    /**
     * Encode a spacer image
     * @param width - spacer width
     * @param height - spacer height
     * @param writer - ResponseWriter to use
     * @param component - component to pass it to the writer
     *
     * @throws IOException - Exception on the writing of the properties
     */
    private void encodeSpacer(String width, String height, ResponseWriter writer, UIComponent component) throws IOException {
        // The width and height are passed in as strings, so callers give values like "30" or "1"
        // without units.
        writer.startElement("img", component);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("alt", "", null);
        writer.writeAttribute("width", width, null);
        writer.writeAttribute("height", height, null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
    }

    /**
     * Decode where the valures from the page are set to the component.
     *
     * This decoding is also setting the {@link FilterItem}#filterApplied attribute to true if the filter was applied
     * on the table.
     *
     * @param context - FacesContext to use
     * @param component - component that is being decoded
     */
    @SuppressWarnings("unchecked")
    @Override
    public void decode(FacesContext context, UIComponent component) {
        // Runs after the facets have been decoded, because JSF's processDecodes decodes a
        // component's facets and children before calling decode on the component itself. The
        // compare-type combo and the text input therefore already hold their submitted values
        // here, and any value set with setSubmittedValue below replaces what they decoded.
        super.decode(context, component);
        HtmlColumnFilterPopup popupComponent  = (HtmlColumnFilterPopup)component;
        Map<?,?> requestParameterValuesMap = context.getExternalContext().getRequestParameterValuesMap();
        String clientId = popupComponent.getClientId(context);
        String[] formAndSubview= clientId.split(":");
        String formName= null;
        // Must derive the form name exactly as encodeEnd does, because the hidden input is read
        // back under formName + ":filterAppliedFor". For example, "form:sub:popup" has three parts
        // and gives "form:sub" (everything before the last ':'). "form:popup" gives "form". Deeper
        // ids such as "f:a:b:popup" give "f:a:b".
        if (formAndSubview!=null&&formAndSubview.length>2){
            formName = clientId.substring(0,clientId.lastIndexOf(":"));
        }else{
            formName = clientId.split(":")[0];
        }
        // The parameter values map holds a String[] per name. A missing or empty entry ends
        // decoding.
        String[] filterAppliedFor = ((String[])requestParameterValuesMap.get(formName+":filterAppliedFor"));
        if (filterAppliedFor==null||filterAppliedFor.length == 0){
            return; //not found
        }
        // Only the first posted value is used. A blank value means no column filter was applied on
        // this submit.
        String columnNameToApplyFilter = filterAppliedFor[0];
        if (StringUtils.hasValue(columnNameToApplyFilter)){
            ColumnFilter<?> cf = popupComponent.getColumnFilter();
            FilterItem item = cf.findColummFilterItem(columnNameToApplyFilter);
            if (item != null) {
                //set attribut to true so that the filter is applied on the table
                item.setFilterApplied(true);
                if (item instanceof SimpleFilterItem) {
                    //check on the combo the value of the possible values
                    String facetName = "compare_type_" + columnNameToApplyFilter;
                    HtmlSelectOneMenu selectOneMenu = (HtmlSelectOneMenu)popupComponent.getFacet(facetName);
                    if (selectOneMenu != null) { //facet for compare type is already placed, it is a SimpeFilterItem
                        String selectedOption = (String)selectOneMenu.getSubmittedValue();
                        // Compares the raw submitted string with the enum constant's name(), so
                        // the compare-type options must post enum names. The select was given an
                        // EnumTypeConverter in encodeColumnFilterItemCompareTypeCombo, which
                        // converts the submitted value later.
                        if (selectedOption.equals(FilterItemCompareType.CHECK_CONTAINS.name())) {
                            //Append '*' to filter text at each site, to apply to the right Query where it belongs.
                            HtmlInputText inputText = (HtmlInputText)popupComponent.getFacet(columnNameToApplyFilter);
                            String value = (String)inputText.getSubmittedValue();
                            if (StringUtils.hasValue(value)) {
                                // Wraps the text in '*' on both sides only when it does not
                                // already start or end with one. This turns CHECK_CONTAINS into a
                                // wildcard match on the submitted text before conversion and model
                                // update. For example, "abc" becomes "*abc*", "*abc" becomes
                                // "*abc*", and "*" stays "*". Empty or blank text is left
                                // untouched.
                                if (!value.startsWith("*")){
                                    value = "*" + value;
                                }
                                if (!value.endsWith("*")){
                                    value = value + "*";
                                }
                                inputText.setSubmittedValue(value);
                            }
                        }
                    }
                }
                // Applies to the multi-select display, whose selection is posted outside any JSF
                // input component and must be copied into the item here.
                if (item instanceof ColumnFilterItemMultipleElements) {
                    //read the selection for the multiselect
                    String[] selectedElements = ((String[])requestParameterValuesMap.get(columnNameToApplyFilter +
                                                            "IdSelectedElements"));
                    //synchronize the filter value into the final map
                    ((ColumnFilterItemMultipleElements)item).synchronizeData(selectedElements);
                }
            }
        }
    }

}
