/*
 * Renders a pick-list summary as nested HTML tables: an optional explanation line, a labelled list
 * of include items, an optional exclude list, and an edit button wired to the pick list's opening
 * script. encodeBegin opens an outer table, row and cell and leaves them open for the children;
 * encodeEnd writes the summary and closes all three, so the two must run as a pair. Item texts are
 * split on ';' and each item is written through one ControlledLengthOutputText facet, which is
 * reused for every row and cut to a width estimated from the component's width. Lists are capped,
 * and at the cap a short edit prompt replaces the remaining items.
 */
package com.pa.fw.client.components.selection.picklist;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.JSF12ComponentsUtil;
import com.pa.fw.client.components.button.Button;
import com.pa.fw.client.components.controlledLength.ControlledLengthOutputText;
import com.pa.fw.client.components.navigation.utils.TabPaneElementsUtils;
import com.pa.fw.client.displayableelements.controls.ButtonConfig;
import com.pa.fw.common.i18n.Localizer;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import org.apache.myfaces.shared_impl.renderkit.html.HtmlRenderer;

/**
 * A renderer class used to render PickList Description List Component
 */
public class HTMLPickListDescriptionRenderer extends HtmlRenderer {
    /**
     * Characters allowed per item line when the component has no width; each item is cut to this
     * length by its output text facet.
     */
    public static final int MAX_LINE = 65;
    /**
     * Row cap for the include list when the exclude section is off: items 0 to 3 are shown and the
     * fifth item becomes the edit prompt.
     */
    public static final int MAX_NUM_OF_LINES = 4;
    /**
     * Row cap for both lists when the exclude section is shown: items 0 to 2 are shown and the
     * fourth item becomes the edit prompt.
     */
    public static final int MAX_NUM_OF_LINES_WITH_EXCLUDE = 3;
    
    /**
     * Returning true makes JSF call this renderer's encodeChildren between encodeBegin and
     * encodeEnd instead of encoding each child separately, so the children land in the cell
     * encodeBegin leaves open.
     */
    public boolean getRendersChildren() {
	return true;
    }
    
    /**
     * Writes the opening of the container: a table, one row and one cell, all left open for the
     * children and for encodeEnd to close. The inline style always starts with 5px padding and
     * always sets a width; height is read only to choose the fallback.
     */
    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
      	super.encodeBegin(context, component);
	
        // super.encodeBegin runs first, then nothing is written for an unrendered component;
        // encodeEnd makes the same check, so no closing tags are written without their openers.
        if (! component.isRendered()) {
	    return;
	}
        
        HTMLPickListDescription descriptionContainer = (HTMLPickListDescription) component;
        ResponseWriter writer = context.getResponseWriter();
        // Example: width '300px' with any height gives 'padding: 5px;width: 300px;'. With both
        // empty the style becomes 'padding: 5px;width: 100%;height: 100%;width: 100%;', because
        // both branches append a width.
        String style = "padding: 5px;";
        String height = descriptionContainer.getHeight();
        String width = descriptionContainer.getWidth();
        if(StringUtils.isEmpty(height) && StringUtils.isEmpty(width)){
            style+="width: 100%;height: 100%;";
        }
        if(StringUtils.isEmpty(width)){
            style+="width: 100%;";
        }else{
            // The width is written verbatim here, but encodeEnd parses the same value and accepts
            // only a px length, a bare integer or a percentage.
            style+="width: "+width+";";
        }
        
        writer.write("\n<!-- PickList Description - Start -->\n");
        
        writer.startElement("table", component);
            writer.writeAttribute("id", JSF12ComponentsUtil.getFieldKey(component, "_pickListDescriptionContainer"), null);
            writer.writeAttribute("border","0", null);
            writer.writeAttribute("cellpadding","0", null);
            writer.writeAttribute("cellspacing","0", null);
            writer.writeAttribute("style", style,null);
            writer.writeAttribute("class", "pickListDescriptionContainer",null);
            writer.startElement("tr", component);
                // This cell, its row and the table are still open when the method returns; the
                // last three endElement calls of encodeEnd close them.
                writer.startElement("td", component);
        
    }
    
    /**
     * Writes the summary after the children and closes the container. Order: estimate characters
     * per line from the width, build the click script if a button config is set, write the
     * explanation, include and exclude sections in the left column, then a spacer column and the
     * edit button column, and finally close the elements encodeBegin opened.
     */
    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        super.encodeEnd(context, component);
	
        // Skips everything for an unrendered component, matching encodeBegin, which wrote no
        // opening tags in that case.
        if (! component.isRendered()) {
	    return;
	}
        
        HTMLPickListDescription descriptionContainer = (HTMLPickListDescription) component;

        // When this is null no click script is built, the edit button is never disabled, and a
        // button created on this pass gets a null javascript action.
        ButtonConfig buttonConfig = descriptionContainer.getOpenPickListButtonConfig();        

        ResponseWriter writer = context.getResponseWriter();
        Integer containerLineWidth = null;
        // Estimates how many characters fit on one line at about 8 pixels per character, using
        // integer division: "400px" gives 50 and "100px" gives 12. A width without "px" must be a
        // bare integer or a percentage such as "80" or "80%", which gives 10. Any other form makes
        // parseInt throw NumberFormatException.
        if(descriptionContainer.getWidth() != null && descriptionContainer.getWidth().lastIndexOf("px")!=-1){
            // the width is in pixels, find the number of character available on the same line
            containerLineWidth = Integer.parseInt(descriptionContainer.getWidth().substring(0, descriptionContainer.getWidth().lastIndexOf("px")));
            containerLineWidth = containerLineWidth / 8;
        }else if(descriptionContainer.getWidth() != null){
            // the width is in percent, find the number of chatracter that will be available on the same line
            // to do: find the actual number of pixels available in the browser and based the value on these number of possible pixels
            containerLineWidth = Integer.parseInt(descriptionContainer.getWidth().replace("%", ""));
            containerLineWidth = containerLineWidth / 8;
        }else{
            // the width is not available, use set MAX_LINE as default
            containerLineWidth = MAX_LINE;
        }
        
        String javascriptOnClick = null;
        if(buttonConfig != null){
            // A parent form is required because the click script is built against it; without one
            // the render stops with a NullPointerException carrying the message below.
            UIForm parentForm = JSF12ComponentsUtil.getParentForm(descriptionContainer);
            if(parentForm == null) {
                throw new NullPointerException("No parent UIForm found. The PickList Description Component must be enclosed in a form");
            }

            String clientId = descriptionContainer.getClientId(context);
            // A fresh set for each render, handed to createTabItemOnClickJavaScript; its contents
            // are not read again in this method.
            Set<String> renderedProxyButtons = new HashSet<String>();


            // Builds the edit button's click script from the button config, the form and this
            // component's client id. The writer and component are passed in too, so anything the
            // call writes lands before the summary tables.
            javascriptOnClick = TabPaneElementsUtils.createTabItemOnClickJavaScript(buttonConfig, 
                                                                                    null, 
                                                                                    parentForm, 
                                                                                    "picklistDescription", 
                                                                                    clientId, 
                                                                                    renderedProxyButtons, 
                                                                                    component, 
                                                                                    context, 
                                                                                    writer); 
        }
        
        // A null include text becomes "&#160;". Splitting on ';' turns that into the single item
        // "&#160", so a null include text still yields one include row.
        String includeText = descriptionContainer.getIncludeText();
        if(includeText ==null)
            includeText="&#160;";
        // May stay null; it is only split after excludeSectionShouldBeRendered confirms it has a
        // value.
        String excludeText = descriptionContainer.getExcludeText();
        
        // Outer layout table with one row: the text column, a spacer column and the edit button
        // column.
        writer.startElement("table",component);
            writer.writeAttribute("border","0", null);
            writer.writeAttribute("cellpadding","0", null);
            writer.writeAttribute("cellspacing","0", null);
            writer.writeAttribute("class","widthHeight100Percents", null);
            writer.startElement("tr", component);
                writer.startElement("td", component);
                    // Left-column table whose rows are, in order: the explanation and its spacer
                    // row, the include list, a spacer row, and the exclude list.
                    writer.startElement("table", component);
                        writer.writeAttribute("border","0", null);
                        writer.writeAttribute("cellpadding","0", null);
                        writer.writeAttribute("cellspacing","0", null);
                        writer.writeAttribute("class","widthHeight100Percents", null);
                        // Explanation rows appear only for a non-null explanation; an empty string
                        // still produces both the text row and the spacer row.
                        if(descriptionContainer.getExplanationText()!=null){
                            writer.startElement("tr", component);
                                writer.startElement("td", component);
                                writer.startElement("table", component);
                                    writer.writeAttribute("border","0", null);
                                    writer.writeAttribute("cellpadding","0", null);
                                    writer.writeAttribute("cellspacing","0", null);
                                    writer.writeAttribute("class","widthHeight100Percents", null);
                                        writer.startElement("tr", component);
                                            writer.startElement("td", component);
                                              writer.startElement("span", component);
                                              writer.write(descriptionContainer.getExplanationText());
                                              writer.endElement("span");
                                            
                                            writer.endElement("td");
                                        writer.endElement("tr");
                                    writer.endElement("table");
                                writer.endElement("td");
                            writer.endElement("tr");

                            // Spacer row from writeImage separating the explanation from the
                            // include list.
                            writer.startElement("tr", component);
                                writer.startElement("td", component);
                                  TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "1" , "8" , "0", null);
                                writer.endElement("td");
                            writer.endElement("tr");                        
                        }

                            
                            // Controls both the label column of the include list and the tighter
                            // row cap; the exclude section checks the same condition again further
                            // down.
                            boolean renderExclude = excludeSectionShouldBeRendered(descriptionContainer);
                            
                            // Splits on ';' and drops empty pieces, so an include text of '' or
                            // ';' yields no rows and leaves the include table empty.
                            List<String> includeTextList = getIncludeExcludeTextAsList(includeText);
                            
                            writer.startElement("tr", component);
                                writer.startElement("td", component);
                                    writer.startElement("table", component);
                                        writer.writeAttribute("border","0", null);
                                        writer.writeAttribute("cellpadding","0", null);
                                        writer.writeAttribute("cellspacing","0", null);
                                        writer.writeAttribute("class","widthHeight100Percents", null);
                                        // Counts the item rows written; the edit prompt row is not
                                        // counted because the loop breaks right after it.
                                        int lineCount = 0;
                                        
                                        for(String includeTextItem : includeTextList){
                                            writer.startElement("tr", component);
                                            // With an exclude section, every include row gets two
                                            // leading cells so its values line up with the exclude
                                            // list: the 'Include:' label and a spacer on the first
                                            // row, two spacers on the others.
                                            if(renderExclude){
                                                if(lineCount == 0){
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "valignTop width1Px", null);
                                                        writer.startElement("span", component);
                                                            writer.writeAttribute("id", "includeElementId", null);
                                                            writer.writeAttribute("class", "includeExcludeElement", null);
                                                            writer.write(Localizer.getMessage("common_include", "Include")+":");
                                                        writer.endElement("span");
                                                    writer.endElement("td");
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "width1Px", null);
                                                        TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "10" , "1" , "0", null);
                                                    writer.endElement("td");
                                                    
                                                }else{
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "width1Px", null);
                                                        TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "10" , "1" , "0", null);
                                                    writer.endElement("td");
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "width1Px", null);
                                                        TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "10" , "1" , "0", null);
                                                    writer.endElement("td");
                                                    
                                                }                                                
                                            }
                                                // && binds tighter than ||, so the cap is 3 rows
                                                // with the exclude section and 4 without. Example
                                                // with exclude on and items a;b;c;d;e: rows a, b and
                                                // c are written, d hits lineCount 3 and becomes the
                                                // edit prompt, and e is never reached. Exactly 3
                                                // items write no prompt, because the loop ends
                                                // first.
                                                if(lineCount==MAX_NUM_OF_LINES_WITH_EXCLUDE && renderExclude || lineCount==MAX_NUM_OF_LINES){
                                                    writer.startElement("td", component);
                                                    writer.writeAttribute("class", "valignTop alignLeft", null);
                                                    writer.startElement("span", component);
                                                        writer.writeAttribute("id", "includeValuesId", null);
                                                        writer.writeAttribute("class", "includeExcludeValue", null);
                                                    // The same facet holds the include text for every
                                                    // row and every render; it is created and given its
                                                    // id and display style only the first time.
                                                    ControlledLengthOutputText includeOutputText = (ControlledLengthOutputText) component.getFacet("includeOutputText");
                                                    if(includeOutputText == null) {
                                                      includeOutputText = (ControlledLengthOutputText) context.getApplication().createComponent("pa.output.controlledTextLength");
                                                      includeOutputText.setId(FacesUtils.generateId());
                                                      includeOutputText.setDisplayStyle(3);
                                                        component.getFacets().put("includeOutputText", includeOutputText);
                                                    }
                                                    // The prompt overwrites the value in the shared
                                                    // facet; on later renders each item row sets its own
                                                    // value again before encoding.
                                                    includeOutputText.setValue(Localizer.getMessage("pick_list_description_click_edit"));
                                                    // The prompt gets a max length of 3 instead of
                                                    // containerLineWidth; how the text is shortened is
                                                    // left to ControlledLengthOutputText.
                                                    includeOutputText.setMaxStringLength(3);
                                                    includeOutputText.encodeAll(context);
                                                        writer.endElement("span");
                                                    writer.endElement("td");
                                                    writer.endElement("tr");
                                                // Ends the include list after the prompt row; that
                                                // row's tr was already closed above, so the table
                                                // stays well formed.
                                                break;
                                                }else{
                                                        writer.startElement("td", component);
                                                            writer.writeAttribute("class", "valignTop alignLeft", null);
                                                            writer.startElement("span", component);
                                                            writer.writeAttribute("id", "includeValuesId", null);
                                                            writer.writeAttribute("class", "includeExcludeValue", null);
                                                                //Check if the CL OutputText component already exists
                                                                ControlledLengthOutputText includeOutputText = (ControlledLengthOutputText) component.getFacet("includeOutputText");
                                                                if(includeOutputText == null) {
                                                                    includeOutputText = (ControlledLengthOutputText) context.getApplication().createComponent("pa.output.controlledTextLength");
                                                                    includeOutputText.setId(FacesUtils.generateId());
                                                                    includeOutputText.setDisplayStyle(3);
                                                                    component.getFacets().put("includeOutputText", includeOutputText);
                                                                }
                                                                // The one facet is given a new value and encoded
                                                                // once per row, so each row's markup comes from the
                                                                // same component with the text set just before
                                                                // encodeAll.
                                                                includeOutputText.setValue(includeTextItem);
                                                                // Cut to the estimated characters per line: 65 with
                                                                // no width, 50 for '400px'. A width under '8px', or
                                                                // a bare 7, gives 0.
                                                                includeOutputText.setMaxStringLength(containerLineWidth);
                                                                includeOutputText.encodeAll(context);
                                                            writer.endElement("span");
                                                            writer.endElement("td");
                                                            writer.endElement("tr");
                                                            // Incremented only after a real item row, so the cap
                                                            // compares against the number of items already
                                                            // shown.
                                                            lineCount++;
                                                 }
                                        }
                                    writer.endElement("table");
                                writer.endElement("td");
                            writer.endElement("tr");
                            // Spacer row after the include list, written whether or not an exclude
                            // list follows.
                            writer.startElement("tr", component);
                                writer.startElement("td", component);
                                    TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "1" , "8" , "0", null);
                                writer.endElement("td");
                            writer.endElement("tr");
                            // Same condition as renderExclude above; both read renderExclude and
                            // excludeText from the component.
                            if(excludeSectionShouldBeRendered(descriptionContainer)){
                            
                            // excludeText has a value here, so the tokenizer gets a non-null
                            // string; a text made only of ';' still yields no rows.
                            List<String> excludeTextList = getIncludeExcludeTextAsList(excludeText);
                            
                            writer.startElement("tr", component);
                                writer.startElement("td", component);
                                    writer.startElement("table", component);
                                        writer.writeAttribute("border","0", null);
                                        writer.writeAttribute("cellpadding","0", null);
                                        writer.writeAttribute("cellspacing","0", null);
                                        writer.writeAttribute("class","widthHeight100Percents", null);
                                        // The counter is reused and reset so that the exclude list
                                        // gets its own cap.
                                        lineCount = 0;
                                        for(String excludeTextItem : excludeTextList){
                                            
                                            writer.startElement("tr", component);
                                            // Same two-cell lead as the include rows: the
                                            // 'Exclude:' label and a spacer on the first row, two
                                            // spacers after it.
                                            if(lineCount == 0){
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "valignTop width1Px", null);
                                                        writer.startElement("span", component);
                                                            writer.writeAttribute("id", "excludeElementId", null);
                                                            writer.writeAttribute("class", "includeExcludeElement", null);
                                                            writer.write(Localizer.getMessage("common_exclude", "Exclude")+":");
                                                        writer.endElement("span");
                                                    writer.endElement("td");
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "width1Px", null);
                                                        TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "10" , "1" , "0", null);
                                                    writer.endElement("td");                                                    
                                                }else{
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "width1Px", null);
                                                        TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "10" , "1" , "0", null);
                                                    writer.endElement("td");
                                                    writer.startElement("td", component);
                                                        writer.writeAttribute("class", "width1Px", null);
                                                        TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "10" , "1" , "0", null);
                                                    writer.endElement("td");
                                                    
                                                }
                                            
                                            // The exclude list always uses the 3-row cap because
                                            // it exists only when the exclude section is shown;
                                            // its fourth item becomes the edit prompt.
                                            if(lineCount==MAX_NUM_OF_LINES_WITH_EXCLUDE){
                                                writer.startElement("td", component);
                                                writer.writeAttribute("class", "valignTop", null);
                                                writer.startElement("span", component);
                                                    writer.writeAttribute("id", "excludeValuesId", null);
                                            writer.writeAttribute("class", "includeExcludeValue", null);
                                            // A separate 'excludeOutputText' facet, built once and
                                            // shared by every exclude row and by the prompt, just
                                            // like the include facet.
                                            ControlledLengthOutputText excludeOutputText = (ControlledLengthOutputText) component.getFacet("excludeOutputText");
                                            if(excludeOutputText == null) {
                                                excludeOutputText = (ControlledLengthOutputText) context.getApplication().createComponent("pa.output.controlledTextLength");
                                              excludeOutputText.setId(FacesUtils.generateId());
                                              excludeOutputText.setDisplayStyle(3);
                                                 component.getFacets().put("excludeOutputText", excludeOutputText);
                                            } 
                                            excludeOutputText.setValue(Localizer.getMessage("pick_list_description_click_edit"));
                                            excludeOutputText.setMaxStringLength(3);
                                            excludeOutputText.encodeAll(context);
                                                    writer.endElement("span");
                                                writer.endElement("td");
                                                writer.endElement("tr");
                                                // Ends the exclude list after its prompt row.
                                                break;
                                            }else{
                                                writer.startElement("td", component);
                                                writer.writeAttribute("class", "valignTop", null);
                                                writer.startElement("span", component);
                                                    writer.writeAttribute("id", "excludeValuesId", null);
                                            writer.writeAttribute("class", "includeExcludeValue", null);
                                            
                                            ControlledLengthOutputText excludeOutputText = (ControlledLengthOutputText) component.getFacet("excludeOutputText");
                                            if(excludeOutputText == null) {
                                                excludeOutputText = (ControlledLengthOutputText) context.getApplication().createComponent("pa.output.controlledTextLength");
                                                excludeOutputText.setId(FacesUtils.generateId());
                                                excludeOutputText.setDisplayStyle(3);
                                                component.getFacets().put("excludeOutputText", excludeOutputText);
                                            } 

                                            // Each exclude item reuses the shared facet and is cut
                                            // to the same line width as the include items.
                                            excludeOutputText.setValue(excludeTextItem);
                                            excludeOutputText.setMaxStringLength(containerLineWidth);
                                            excludeOutputText.encodeAll(context);
                                                    writer.endElement("span");
                                                writer.endElement("td");
                                                writer.endElement("tr");
                                                lineCount++;
                                            }
                                        } 
                                    writer.endElement("table");
                                writer.endElement("td");
                            writer.endElement("tr");
                            }
                    // Closes the left-column table and its cell; the rest of the outer row holds
                    // the spacer and the edit button.
                    writer.endElement("table");
                writer.endElement("td");
                writer.startElement("td", component);
                    writer.writeAttribute("class", "width1Px", null);
                    TabPaneElementsUtils.writeImage(descriptionContainer, writer, null,"", "5" , "1" , "0", null);
                writer.endElement("td");
                writer.startElement("td", component);
                    writer.writeAttribute("class", "width1Px valignTop", null);
                    // The edit button is a facet kept across renders; its id, label expression,
                    // width style and click script are set only when it is first created.
                    Button editButton = (Button)component.getFacet("editButton");
                    if(editButton == null){
                        editButton = (Button)context.getApplication().createComponent("pa.Button");
                        editButton.setId(FacesUtils.generateId());
                        // The label is bound through EL rather than set as text, so it is resolved
                        // when the button encodes.
                        ValueExpression ve = FacesUtils.getValueExpression("#{appResources.common_edit_3_points}", String.class);
                        editButton.setValueExpression("value", ve);
                        editButton.setStyle("width: 50px");
                        // The click script is stored only at creation, so later renders keep the
                        // first script even if buttonConfig or the form changes.
                        editButton.setJavascriptAction(javascriptOnClick);
                        component.getFacets().put("editButton", editButton);
                    }
                    // Unlike the other settings, the disabled state is recomputed on every render:
                    // the button is disabled only when a button config exists and reports itself
                    // disabled.
                    if(buttonConfig != null && buttonConfig.getIsDisabled()){
                        editButton.setDisabled(true);
                    }
                    else{
                        editButton.setDisabled(false);
                    }
                    editButton.encodeAll(context);
                writer.endElement("td");
            writer.endElement("tr");
            writer.endElement("table");
        // These three calls close the cell, row and table opened in encodeBegin, after the
        // children.
        writer.endElement("td");
    writer.endElement("tr");
    writer.endElement("table"); 
    writer.write("\n<!-- PickList Description - End -->\n");
    }
   
    
    /**
     * True only when renderExclude is on and the exclude text passes StringUtils.hasValue; this
     * decides both the label column and whether the exclude list appears.
     */
    private boolean excludeSectionShouldBeRendered(HTMLPickListDescription component){
        String excludeText = component.getExcludeText();
        return component.getRenderExclude() && StringUtils.hasValue(excludeText);
    }

    /**
     * Splits on the default ';' delimiter.
     */
    private List<String> getIncludeExcludeTextAsList(String includeText){
        return getIncludeExcludeTextAsList(includeText, null);
    }
    
    /**
     * A null delimiter falls back to ';'. Every character of the delimiter string acts as a
     * separator, and StringTokenizer skips empty tokens but keeps surrounding spaces: 'a; b;;c'
     * gives ['a', ' b', 'c']. A null text makes StringTokenizer throw NullPointerException, so
     * encodeEnd replaces a null include text before calling.
     */
    private List<String> getIncludeExcludeTextAsList(String includeText, String delimitor){
        if (delimitor ==null)
            delimitor = ";";
        StringTokenizer st = new StringTokenizer(includeText, delimitor);
        List<String> res = new ArrayList<String>();
        while(st.hasMoreElements()){
            res.add(st.nextToken());
        }
        return res;
    }
}
