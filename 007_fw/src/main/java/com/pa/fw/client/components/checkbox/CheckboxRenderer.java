/*
 * Renders a two-state checkbox as a hidden input that carries the value, followed by an image
 * whose source is looked up in CheckboxCheckedType from that value and the disabled/readonly
 * state; the image can be wrapped in a label. encodeBegin adds the checkbox script to the page
 * head once, guarded by a flag stored through FacesUtils. encodeEnd then writes an inline script
 * call, the hidden input, the optional label and the image with its client-side event handlers. On
 * submit, decode reads the hidden input back by the client id it was named with and writes a
 * Boolean, an enum constant or the raw string, depending on the type the bound value already
 * holds.
 */
package com.pa.fw.client.components.checkbox;

import com.pa.fw.client.FacesHTMLUtils;
import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.web.resourceloader.ResourceLoaderFilter;

import java.io.IOException;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Renders a two state checkbox based on a bean value of type CheckboxCheckedType
 * a Boolean or String.  The checkbox is represented by a set of images depending on the
 * bean value and the state of the component (read only , disabled etc).
 */
public class CheckboxRenderer extends Renderer {

    /**
     * Tells JSF that this renderer takes charge of encoding the component's children.
     */
    public boolean getRendersChildren() {
        return true;
    }

    /* (non-Javadoc)
      * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, javax.faces.component.UIComponent)
      */
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {

        super.encodeBegin(context, component);

        // The flag is set right after the script reference is added, so only the first checkbox
        // that reaches this point adds it and later ones skip it. This runs before the isRendered
        // check, so the script is added even for a checkbox that is not rendered.
        if (!Boolean.TRUE.equals(FacesUtils.getAttribute("checkboxJSAdded"))) {
            String JS_URI = ResourceLoaderFilter.getTokenizedClasspathResourceAsURI
                ("web-resources/components/checkbox/checkbox.js");

            FacesHTMLUtils.addJavascriptRefToHead(JS_URI, false);
            FacesUtils.addAttribute("checkboxJSAdded", Boolean.TRUE);
        }

        if (!component.isRendered()) return;

        ResponseWriter writer = context.getResponseWriter();

        writer.flush();

    }

    /**
     * Renders the checkbox data for a paCheckbox tag.
     */
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        // imgSrc is always overwritten by one of the three branches below.
        String imgSrc = "";
        Checkbox checkbox = (Checkbox) component;
        writer.write("\n<script language='JavaScript' type='text/javascript'>\n");
        writer.write("addCheckboxAppPrefix(\"" + HtmlUtil.APPLICATION_PREFIX + "\")\n");
        writer.write("</script>\n");
        String valueStr = checkbox.getValueStr();
        // A null or empty value falls back to the FALSE item name, so the image lookup always
        // receives a state name.
        if (valueStr == null) {
            valueStr = CheckboxCheckedType.FALSE.getItemName();
        }
        if (valueStr == null || valueStr.equals("")) {
            valueStr = CheckboxCheckedType.FALSE.getItemName();
        }

        // Disabled wins over readonly: a checkbox that is both disabled and readonly with value
        // "v" is looked up as "disabled v", and "readonly v" is never tried.
        if (checkbox.isDisabled()) {
            imgSrc = CheckboxCheckedType.getEnumByName("disabled " + valueStr).getImgSrc();
        }
        else if (checkbox.isReadonly()) {
            imgSrc = CheckboxCheckedType.getEnumByName("readonly " + valueStr).getImgSrc();
        }
        else {
            imgSrc = CheckboxCheckedType.getEnumByName(valueStr).getImgSrc();
        }
        //Get the value of ID
        String name = checkbox.getClientId(context);
        //ID for Img
        String imgId = "";
        // Handlers accumulate in a fixed order: checkboxOnClick first, then the parent-id
        // handlers, then the group handler, and the tag's own onclick last.
        StringBuffer onClickStr = new StringBuffer();
        onClickStr.append("checkboxOnClick(this);");
        //Get the Parent Element
        String tempParentElement = checkbox.getParentElement();
        if (tempParentElement == null)
            tempParentElement = "";
        //Get the Parent ID
        String tempParentId = checkbox.getParentId();
        if (tempParentId == null)
            tempParentId = "";

        // Image id choice: with no parent it is clientId + "_single". A parentId alone gives the
        // parentId itself. A parentElement gives clientId + "_" + parentElement and overrides the
        // parentId result when both are set, although both sets of handlers are still appended.
        // Example: client id "f:c" with parentElement "g" gives "f:c_g".
        if (tempParentId.equals("") && tempParentElement.equals("")) {
            imgId = name + "_single";
        }
        else {
            if (!tempParentId.equals("")) {
                imgId = tempParentId;
                onClickStr.append("BeforeHandleCheckbox(this);HandleCheckbox(this);AfterHandleCheckbox(this);");
            }
            if (!tempParentElement.equals("")) {
                imgId = name + "_" + tempParentElement;
                onClickStr.append("HandleCheckboxGroup(this);");
            }
        }

        // The hidden input id follows the image id, e.g. "f:c_g_hidden", so scripts can reach the
        // input from the image id.
        String idStr = imgId + "_hidden";

        writer.startElement("Input", checkbox);
        writer.writeAttribute("type", "hidden", null);
        writer.writeAttribute("value", valueStr, "value");
        writer.writeAttribute("name", name, "name");
        writer.writeAttribute("id", idStr, null);

        if (checkbox.isDisabled()) {
            writer.writeAttribute("disabled", checkbox.isDisabled(), null);
        }

        if (checkbox.isReadonly()) {
            writer.writeAttribute("readOnly", checkbox.isReadonly(), null);
        }
        writer.endElement("Input");

        // The label element opened here stays open until after the image and the label text are
        // written further down, so both sit inside it. Clicking the label passes the image id to
        // the script.
        if (checkbox.getLabelValue() != null) {
            writer.startElement("label", checkbox);
            writer.writeAttribute("value", checkbox.getLabelValue(), null);
            writer.writeAttribute("title", checkbox.getLabelTitle(), null);
            if (checkbox.getLabelStyleClass() != null) {
                writer.writeAttribute("class", checkbox.getLabelStyleClass(), null);
            }
            writer.writeAttribute("onclick", "checkboxLableOnClick('" + imgId + "');", null);
            writer.writeAttribute("style", "white-space: nowrap;", null);
        }

        writer.startElement("Img", checkbox);
        writer.writeAttribute("src", imgSrc, null);
        if (checkbox.getAlt() != null) {
            writer.writeAttribute("alt", checkbox.getAlt(), "alt");
        }

        if (checkbox.getExtraData() != null) {
            writer.writeAttribute("extraData", checkbox.getExtraData(), null);
        }

        if (checkbox.isDisabled()) {
            writer.writeAttribute("disabled", checkbox.isDisabled(), "disabled");
        }

        // The flag is written as the literal "true" only when set; otherwise no attribute is
        // written at all.
        if (checkbox.getIsParentElement()) {
            writer.writeAttribute("isParentElement", "true", null);
        }

        if (checkbox.isReadonly()) {
            writer.writeAttribute("readOnly", checkbox.isReadonly(), null);
        }

        // Both attributes are always written, as empty strings when the tag left them unset.
        writer.writeAttribute("parentElem", tempParentElement, null);
        writer.writeAttribute("elementName", tempParentId, null);

        if (checkbox.getLabelValue() != null) {
            writer.writeAttribute("class", "checkboxImage", null);
        }
        writer.writeAttribute("onMouseOver", "checkboxOnMouseOver(this)", null);
        writer.writeAttribute("onMouseOut", "checkboxOnMouseOut(this)", null);
        // The image carries the same value as the hidden input.
        writer.writeAttribute("value", valueStr, "value");
        writer.writeAttribute("id", imgId, null);
        // The tag's onclick is appended after the built-in handlers, so it runs after them.
        if (checkbox.getOnclick() != null) {
            onClickStr.append(checkbox.getOnclick());
        }
        writer.writeAttribute("onclick", onClickStr, null);
        writer.endElement("Img");
        if (checkbox.getLabelValue() != null) {
            writer.write("&nbsp;");
            writer.writeText(checkbox.getLabelValue(), null);
            writer.endElement("label");
        }
        writer.flush();
    }

    /**
     * Decodes the String value back to either a CheckboxCheckType or Boolean value.
     */
    public void decode(FacesContext context, UIComponent component) {
        Checkbox checkbox = (Checkbox) component;
        ELContext elContext = context.getELContext();
        Map requestParameterMap = context.getExternalContext().getRequestParameterMap();
        // A null parameter means no hidden input for this checkbox was submitted, and the
        // component is left unchanged.
        String valueStr = (String) requestParameterMap.get(checkbox.getClientId(context));
        if (valueStr != null) {
            ValueExpression valueExpression = checkbox.getValueExpression("value");
            if (valueExpression != null) {

                // The conversion follows the current bean value. A null bean value only sets the
                // component's local value to the raw string. A Boolean bean value gets
                // Boolean(valueStr), which is true only for "true" in any letter case. Any other
                // type is written back as the enum constant looked up by name.
                Object object = valueExpression.getValue(elContext);
                if (object == null) {
                    checkbox.setValue(valueStr);
                }
                else if (object instanceof Boolean) {
                    valueExpression.setValue(elContext, new Boolean(valueStr));
                }
                else {
                    CheckboxCheckedType checkboxCheckedTypeStr = CheckboxCheckedType.getEnumByName(valueStr);
                    valueExpression.setValue(elContext, checkboxCheckedTypeStr);
                }
            }
            else {
                // With no value expression, the raw string becomes the local value.
                checkbox.setValue(valueStr);
            }
        }
    }
}
