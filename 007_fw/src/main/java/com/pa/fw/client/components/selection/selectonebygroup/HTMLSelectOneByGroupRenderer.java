/*
 * Renders the grouped single-choice component as a two-pane HTML table: a left list with one
 * clickable row per group key and a right pane holding one div of radio buttons per group, with
 * only the first div shown at load. encodeBegin writes a hidden marker input and opens the outer
 * table, row and cell; encodeEnd fills that cell with the list pane, adds the detail cell, and
 * closes everything encodeBegin opened, so the two must run as a pair. Both loops in encodeEnd
 * walk the same items map, and the list row at index n is tied to the detail div at index n only
 * by that shared counter. decode relies on the hidden marker to know the component was in the
 * submitted form, then reads the chosen radio value.
 */
package com.pa.fw.client.components.selection.selectonebygroup;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.convert.Converter;
import javax.faces.model.SelectItem;

import org.apache.myfaces.shared_tomahawk.renderkit.RendererUtils;
import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRadioRendererBase;
import org.apache.myfaces.shared_tomahawk.renderkit.html.HtmlRendererUtils;

/**
 * Draws the grouped radio widget and reads back the selected radio value on submit.
 */
public class HTMLSelectOneByGroupRenderer extends HtmlRadioRendererBase {
    /**
     * Path prefix for the header corner images, joined with a file name at each use.
     */
    private final String IMAGES_LOCATION = "images/common/components/sideBar/";

    /**
     * Returning true tells JSF that this renderer handles the component's children, so the
     * framework does not encode them on its own.
     */
    public boolean getRendersChildren() {
        return true;
    }

    public void encodeBegin(FacesContext context, UIComponent component)
    throws IOException {
        // suppress rendering if "rendered" property on the component is
        // false.
        if (!component.isRendered()) {
            return;
        }
        //open main table and store the selected tab index in the hidden
        HTMLSelectOneByGroup selectOneComponent = (HTMLSelectOneByGroup) component;

        ResponseWriter writer = context.getResponseWriter();
        String clientId = selectOneComponent.getClientId(context);

        // Hidden input named with the bare client id; decode only treats the request as holding
        // this component when a parameter with this name is present, even when no radio was
        // picked.
        writer.startElement("input",selectOneComponent);
        writer.writeAttribute("type","hidden",null);
        writer.writeAttribute("id",clientId,"sclientId");
        writer.writeAttribute("name",clientId,"sclientId");
        writer.writeAttribute("value","1","default_selected_tab");
        writer.endElement("input");
        FacesHTMLUtils.addJavascriptRefToHead("scripts/components/selectOneByGroup.js",true);
        FacesHTMLUtils.addStyleSheetRefToHead("css/sidePanel.css",true);

        // The outer table's row and cell stay open here; encodeEnd closes the cell after the list
        // pane and the row and table at its very end.
        writer.write("\n<!-- SelectOneByGroup - Start -->\n");
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("id","selectOneByGroupContainer",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);
        //height
        String h = selectOneComponent.getHeight();
        // Height, width and inline style are written only when non-blank, so a value of "   "
        // leaves the attribute out.
        if(h != null && h.trim().length() != 0)
            writer.writeAttribute("height",h,null);
        //width
        String w = selectOneComponent.getWidth();
        if(w != null && w.trim().length() != 0)
            writer.writeAttribute("width",w,null);
        //style
        String s = selectOneComponent.getContainerStyle();
        if(s != null && s.trim().length() != 0){
            writer.writeAttribute("style",s,null);
        }
        //class
        String sc = selectOneComponent.getContainerStyleClass();
        // A missing or blank style class falls back to the full-size class, so the outer table
        // always carries a class attribute.
        if(sc == null || sc.trim().length() == 0)
            sc = "widthHeight100Percents";
        writer.writeAttribute("class",sc,null);
        writer.startElement("tr",selectOneComponent);//main table tr start
        writer.startElement("td",selectOneComponent);//main table td start
    }

    /**
     * Writes the list pane, a spacer cell and the detail pane, then closes the markup opened in
     * encodeBegin.
     */
    public void encodeEnd(FacesContext context, UIComponent component)
    throws IOException {
        // suppress rendering if "rendered" property on the component is
        // false.
        if (!component.isRendered()) {
            return;
        }
        HTMLSelectOneByGroup selectOneComponent = (HTMLSelectOneByGroup) component;
        // The component must be enclosed in a form.

        UIForm parentForm = getParentForm(selectOneComponent);
        // Getting here without a UIForm ancestor throws, so the component cannot be rendered
        // outside a form.
        if (parentForm == null) {
            throw new NullPointerException(
            "No parent UIForm found. The Select One By Group Component must be enclosed in a form");
        }

        ResponseWriter writer = context.getResponseWriter();
        String clientId = selectOneComponent.getClientId(context);

        // The same converter is used for the current value and for every item value below, so both
        // sides become strings in the same way before they are compared.
        Converter converter = HtmlRendererUtils
        .findUIOutputConverterFailSafe(context, selectOneComponent);

        // Get current value to compare with values in selectItems
        Object currentValue = RendererUtils.getObjectValue(selectOneComponent);
        currentValue = RendererUtils.getConvertedStringValue(context, selectOneComponent,
                converter, currentValue);
        // These three are set only on the first map entry; if the map has no entries they stay
        // null, which leaves the detail header as a spacer image and skips the onload script.
        String mappedId = null;//store the 1st tab id
        String fileSelected_strip_header = null;//store the 1st tab header for the detailPaneHeaderText if it exist
        String selectTabGuiForSelect = null;//store the 1st tab id to select it on load

        //LIST PANE - START

        writer.write("\n<!-- SelectOneByGroup list pane - Start -->\n");
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);
        writer.writeAttribute("class","listPaneTableContainer",null);

        //list pane header - start
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","listPaneHeader",null);
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writeImg(selectOneComponent,writer,IMAGES_LOCATION+"headerLeftCorner.gif","","17","15","0",null);
        writer.endElement("td");
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","listPaneHeaderTextPlace",null);
        //header text
        String listPanePaneTitle = selectOneComponent.getListPaneTitle();
        // A null title writes a 1x1 spacer image instead of text so the header cell is not empty.
        if(listPanePaneTitle != null){
            HtmlOutputText outputText = new HtmlOutputText();
            // Titles over 25 characters are cut, for example a 30-character title shows its first
            // 25 characters plus "..." while the full text stays in the title attribute as a
            // tooltip.
            if(listPanePaneTitle.length()>25){
                outputText.setValue(listPanePaneTitle.substring(0,25)+"...");
            }
            else{
                outputText.setValue(listPanePaneTitle);
            }
            outputText.setTitle(listPanePaneTitle);
            outputText.setStyleClass("sidePanelText");
            // The temporary output component is encoded by hand through its three phases; it is
            // never added to the component tree.
            outputText.encodeBegin(context);
            outputText.encodeChildren(context);
            outputText.encodeEnd(context);
        }
        else{
            writeImg(selectOneComponent,writer,null,"","1","1","0",null);
        }
        writer.endElement("td");
        writer.startElement("td",selectOneComponent);

        writeImg(selectOneComponent,writer,IMAGES_LOCATION+"headerRightCorner.gif","","14","15","0",null);
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");
        //list pane header - end
        //list pane content - start
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","listPaneContentFrame",null);
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("class","widthHeight100Percents",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","listPaneContentPlace",null);
        writer.startElement("div",selectOneComponent);
        writer.writeAttribute("class","divPosRelatContainer",null);
        writer.startElement("div",selectOneComponent);
        writer.writeAttribute("class","divWithScrolls",null);
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("name","setWidthTo100Percents",null);
        writer.writeAttribute("class","width100percents",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);

        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","listPaneListPlace",null);
        //list data start
        writer.write("\n<!-- SelectOneByGroup list data - Start -->\n");
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("class","listPaneListData",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);
        writer.writeAttribute("onselectstart","return false",null);// this is need it to prevent text selection in ie

        // Iteration order of this map sets the order of the list rows and, because the detail loop
        // walks the same map, the order of the detail divs too.
        Map<String,List<SelectItem>> items = selectOneComponent.getItems();
        int tabsNr = 0;
        for (Map.Entry<String,List<SelectItem>> entry : items.entrySet()) {
            // Row ids use the client id plus a running index, e.g. the second group of component
            // "f:sel" gets "f:sel:selectOneTablst_1".
            String fileName =  clientId + ":selectOneTablst_" + tabsNr;
            writer.startElement("tr",selectOneComponent);
            writer.startElement("td",selectOneComponent);
            writer.writeAttribute("id",fileName,null);
            writer.writeAttribute("class","listPaneItemNormal",null);
            //the onclick method
            //SelectOneByGroup.ClientModeTabSwitch(clientId,tabId,pageId,str,componentType),
            String func = "SelectOneByGroup.ClientModeTabSwitch('"+clientId+"','"+tabsNr+"','"+FacesUtils.getPageId()+"','','" + HTMLSelectOneByGroup.COMPONENT_TYPE +"')";
            writer.writeAttribute("onclick",func,null);
            // Group keys go through writeText, so markup characters in a key are escaped rather
            // than rendered.
            writer.writeText(entry.getKey(), null);
            writer.endElement("td");
            writer.endElement("tr");
            //separator
            writer.startElement("tr",selectOneComponent);
            writer.startElement("td",selectOneComponent);
            // A 1x2 spacer row separates each group row from the next.
            writeImg(selectOneComponent,writer,null,"","1","2","0",null);
            writer.endElement("td");
            writer.endElement("tr");
            // Only the first group is recorded, for use as the initial detail header and as the
            // row the onload script selects.
            if(tabsNr == 0){
                mappedId = fileName;
                fileSelected_strip_header = entry.getKey();
                selectTabGuiForSelect = fileName;
            }
            tabsNr++;
        }

        writer.endElement("table");
        writer.write("\n<!-- SelectOneByGroup list data - End -->\n");
        //list data end
        writer.endElement("td");
        writer.endElement("tr");

        writer.endElement("table");
        writer.endElement("div");
        writer.endElement("div");
        writer.endElement("td");
        writer.endElement("tr");
        //list pane content - end
        //list bottom border - start
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","sideBarBottomBorder",null);
        writeImg(selectOneComponent,writer,null,"","1","1","0",null);
        writer.endElement("td");
        writer.endElement("tr");
        //list bottom border - end
        writer.endElement("table");// closing the list pane table
        writer.write("\n<!-- SelectOneByGroup list pane - End -->\n");
        // Closes the outer cell opened in encodeBegin; the spacer and detail cells that follow are
        // siblings in the same outer row.
        writer.endElement("td");
        writer.startElement("td",selectOneComponent);
        // A 5-pixel-wide spacer cell between the list pane and the detail pane.
        writeImg(selectOneComponent,writer,null,"","5","1","0",null);
        writer.endElement("td");
        //LIST PANE - END
        //DETAIL PANE - START
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","width100percents",null);
        writer.write("\n<!-- SelectOneByGroup detail pane - Start -->\n");
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("class","detailPaneTableContainer",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);



        //detailPaneHeader  - start
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","detailPaneHeader",null);
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writeImg(selectOneComponent,writer,IMAGES_LOCATION+"headerLeftCorner.gif","","17","15","0",null);
        writer.endElement("td");
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","detailPaneHeaderTextPlace",null);
        // The detail header shows the first group's key at load; the span gets an id built from
        // the client id so it can be found per component.
        if(fileSelected_strip_header != null){//the header text
            writer.startElement("span",selectOneComponent);
            writer.writeAttribute("id","idDetailPaneHeaderText"+clientId,null);
            writer.writeAttribute("class","sidePanelText",null);
            writer.writeText(fileSelected_strip_header, null);
            writer.endElement("span");
        }else{
            writeImg(selectOneComponent,writer,null,"","1","1","0",null);
        }
        writer.endElement("td");
        writer.startElement("td",selectOneComponent);
        writeImg(selectOneComponent,writer,IMAGES_LOCATION+"headerRightCorner.gif","","14","15","0",null);
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");
        //detailPaneHeader  - end

        //detail pane data- start
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","detailPaneContentFrame",null);
        writer.write("\n<!-- sideBar detail pane data- Start -->\n");
        writer.startElement("table",selectOneComponent);
        writer.writeAttribute("class","widthHeight100Percents",null);
        writer.writeAttribute("cellpadding","0",null);
        writer.writeAttribute("cellspacing","0",null);
        writer.writeAttribute("border","0",null);

        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","detailPaneContentPlace",null);

        // Every radio in every group shares this one name, so the browser keeps a single selection
        // across all groups and decode reads just one parameter.
        String clientIdFieldName = clientId + "radio";
        // The counter is reset so the detail div indexes start at 0 again and line up with the
        // list row indexes written above.
        tabsNr = 0;
        for (Map.Entry<String,List<SelectItem>> entry : items.entrySet()) {
            List<SelectItem> dataArray = entry.getValue();
            // For the second group of component "f:sel" the div id is "f:sel:selectOneTabdata_1",
            // paired with the list row "f:sel:selectOneTablst_1".
            String tabValueName = clientId + ":selectOneTabdata_" + tabsNr;
            String tabHeaderName = entry.getKey();

            // Each group's key is also stored in a hidden input named after its div plus
            // "_header", so the group's label is present in the page for every group, not only the
            // first.
            writer.startElement("input",selectOneComponent);
            writer.writeAttribute("type","hidden",null);
            writer.writeAttribute("id",tabValueName+"_header","clientId");
            writer.writeAttribute("name",tabValueName+"_header","clientId");
            writer.writeAttribute("value",tabHeaderName,null);
            writer.endElement("input");

            writer.startElement("div",selectOneComponent);
            writer.writeAttribute("id",tabValueName,null);
            writer.writeAttribute("class","itContentDivArea",null);
            String style = "";
            // Only the first group's div starts visible; the rest start with display:none.
            if(tabsNr == 0){
                style += "display:block;";
            }else{
                style += "display:none;";
            }
            writer.writeAttribute("style",style,null);
            // Each item value is converted to a string with the same converter as the current
            // value, so an item whose value is the number 3 matches a current value of 3 because
            // both become "3".
            for (SelectItem selectItem : dataArray) {
                String itemValue = RendererUtils.getConvertedStringValue(context, selectOneComponent,
                        converter, selectItem.getValue());
                boolean itemSelected = (itemValue.equals(currentValue));


                writer.startElement("label",selectOneComponent);
                writer.startElement("input",selectOneComponent);
                writer.writeAttribute("type","radio",null);
                writer.writeAttribute("id",clientIdFieldName,"clientId");
                writer.writeAttribute("name",clientIdFieldName,"clientId");
                writer.writeAttribute("value",itemValue,null);
                if(itemSelected)
                    writer.writeAttribute("checked","checked",null);
                writer.endElement("input");//closing radiobutton
                String label = selectItem.getLabel();
                // A null or empty label writes no text and no leading space after the radio.
                if (label != null && label.length() > 0) {
                    // The non-breaking space is written raw with write so the entity is not
                    // escaped, while the label itself is escaped by writeText.
                    writer.write("&#160;");
                    writer.writeText(label, null);
                }
                writer.endElement("label");
                writer.startElement("br",selectOneComponent);
                writer.endElement("br");
            }
            writer.endElement("div");
            tabsNr++;
        }
        writer.endElement("td");
        writer.endElement("tr");

        writer.endElement("table");// closing detail pane data table
        writer.write("\n<!-- sideBar detail pane data - End -->\n");
        writer.endElement("td");
        writer.endElement("tr");
        //detail pane data- end
        writer.startElement("tr",selectOneComponent);
        writer.startElement("td",selectOneComponent);
        writer.writeAttribute("class","sideBarBottomBorder",null);
        writeImg(selectOneComponent,writer,null,"","1","1","0",null);
        writer.endElement("td");
        writer.endElement("tr");

        writer.endElement("table");// closing the detail pane table
        // DETAIL PANE - END
        writer.write("\n<!-- sideBar detail pane - End -->\n");

        //create the javascript onload method to select the first tab
        if(mappedId != null){
            //we have at least one itemgroup in the map this means we have an index for a tab so we should make it selected
            writer.startElement("script", selectOneComponent);
            // Runs after the markup above is written, passing the first list row's id and the
            // client id so the first group starts selected.
            String onloadScript = "SelectOneByGroup.SelectListItemOnloadInit('"+ selectTabGuiForSelect + "','"+ clientId +"');";
            writer.write(onloadScript);
            writer.endElement("script");
        }



        // These three closes match the cell, row and table opened at the end of encodeBegin; the
        // cell here is the detail cell opened before the detail pane.
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.write("\n<!-- SelectOneByGroup - End -->\n");
    }

    /**
     * Sets the submitted value from the shared radio parameter, or to NOTHING when the hidden
     * marker is missing from the request.
     */
    public void decode(FacesContext context, UIComponent component) {
        // Only components that can hold a submitted value are accepted; anything else throws
        // IllegalArgumentException.
        if (! (component instanceof EditableValueHolder)) {
            throw new IllegalArgumentException("Component " +
                    component.getClientId(context) + " is not an EditableValueHolder");
        }
        String clientId = component.getClientId(context);
        String clientIdFieldName = clientId + "radio";
        Map paramMap = context.getExternalContext().getRequestParameterMap();

        // With the marker present but no radio checked, the radio parameter is absent and the
        // submitted value set is whatever the map returns for a missing key.
        if (paramMap.containsKey(clientId)) {
            ((EditableValueHolder)component).setSubmittedValue(
                    paramMap.get(clientIdFieldName));
        }
        else {
            ((EditableValueHolder)component).setSubmittedValue(RendererUtils.NOTHING);
        }
    }
    /**
     * Walks up the parent chain and returns the nearest UIForm ancestor, or null when the root is
     * reached without finding one.
     */
    protected UIForm getParentForm(UIComponent component) {
        UIComponent parent = component.getParent();
        while (parent != null && !(parent instanceof UIForm)) {
            parent = parent.getParent();
        }
        return (UIForm) parent;
    }

    /**
     * Writes one img element with fixed attribute order; a null source falls back to the spacer
     * image URL and a null style class leaves out the class attribute.
     */
    private void writeImg(UIComponent component, ResponseWriter writer, String src,
            String alt, String width, String height,
            String border, String styleClass) throws IOException{
        writer.startElement("img", component);
        // A null source is swapped for the shared spacer image, which is how the 1x1 and 1x2
        // placeholders above are drawn.
        if (src == null) {
            src = HtmlUtil.IMG_SPACER_ABSOLUTE_URL;
        }
        writer.writeAttribute("src", src, null);
        writer.writeAttribute("alt",alt,null);
        writer.writeAttribute("width",width,null);
        writer.writeAttribute("height",height,null);
        writer.writeAttribute("border",border,null);
        if (styleClass != null)
            writer.writeAttribute("class", styleClass, null);
        writer.endElement("img");

    }
}
