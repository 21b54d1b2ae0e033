package com.welrizo.shared.app.client.components.checkbox;

import com.welrizo.shared.app.client.util.WssCustomComponentUtil;

import java.io.IOException;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.Renderer;

/**
 * Renderer for the Checkbox component.
 */
@SuppressWarnings({ "UnusedDeclaration" })
public class CheckboxRenderer extends Renderer {

    /**
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    public boolean getRendersChildren() {
        // we will delegate rendering of children to the component's
        // children iteration logic
        return true;
    }

    public void encodeBegin(final FacesContext context, final UIComponent component) throws IOException {
        super.encodeBegin(context, component);

        // Assets are added only for a rendered checkbox.
        if (!component.isRendered()) {
            return;
        }

        WssCustomComponentUtil.addAssetsToHeadIfNeeded(Checkbox.ATTR_ASSETS_ADDED, Checkbox.ASSETS_RESOURCE_PATH, Checkbox.ASSETS_FILE_NAME, null);
    }

    @SuppressWarnings({"StatementWithEmptyBody"})
    @Override
    public void encodeEnd(final FacesContext context, final UIComponent component) throws IOException {
        if (!component.isRendered()) {
            return;
        }

        final ResponseWriter writer = context.getResponseWriter();

        String imgSrc;
        final Checkbox checkbox = ((Checkbox) component);

        final String valueStr = checkbox.getValueStr();
        String curValueStr = valueStr;
        // A null or empty value renders as the "false" state.
        if (curValueStr == null) {
            curValueStr = CheckboxCheckedType.FALSE.getItemName();
        }

        // If the value is empty, use default check status("false").
        if (curValueStr == null || curValueStr.equals("")) {
            curValueStr = CheckboxCheckedType.FALSE.getItemName();
        }

        // Get the image source according to the checked status, disable status and readonly status of checkbox.
        if (checkbox.isDisabled()) {
            // Disabled takes precedence over readonly. The prefix forms a state name: disabled
            // with value "semi" gives "disabled semi" and disabled_semichecked.gif. A value with
            // no matching name makes getEnumByName return null, and getImgSrc then throws
            // NullPointerException.
            imgSrc = CheckboxCheckedType.getEnumByName("disabled " + curValueStr).getImgSrc();
        } else if (checkbox.isReadonly()) {
            imgSrc = CheckboxCheckedType.getEnumByName("readonly " + curValueStr).getImgSrc();
        } else {
            imgSrc = CheckboxCheckedType.getEnumByName(curValueStr).getImgSrc();
        }

        // The client id is also the hidden input's name, which decode uses to read the submitted
        // value back.
        String name = checkbox.getClientId(context);

        // Build the image id and the click handler from the parent id and parent element.
        String imgId = "";
        final StringBuffer onClickStr = new StringBuffer();
        onClickStr.append("checkboxOnClick(this);");
        String tempParentElement = checkbox.getParentElement();
        if (tempParentElement == null) {
            tempParentElement = "";
        }
        String tempParentId = checkbox.getParentId();

        if (tempParentId == null) {
            tempParentId = "";
        }
        // With neither parent set, the image id is name + "_single". A parentElement overrides a
        // parentId: client id "f:cb" with parentElement "grp" gives "f:cb_grp". A parentId alone
        // is used as is. Each non-empty parent also appends its handler, HandleCheckbox before
        // HandleCheckboxGroup.
        if (tempParentId.equals("") && tempParentElement.equals("")) {

            imgId = name + "_single";
        } else {
            if (!tempParentId.equals("")) {
                imgId = tempParentId;
                onClickStr.append("HandleCheckbox(this);");

            }
            if (!tempParentElement.equals("")) {
                imgId = name + "_" + tempParentElement;
                onClickStr.append("HandleCheckboxGroup(this);");
            }
        }
        // The hidden input id derives from the image id, such as "f:cb_single_hidden".
        String idStr = imgId + "_hidden";
        writer.startElement("Input", checkbox);
        writer.writeAttribute("type", "hidden", null);
        writer.writeAttribute("value", curValueStr, "value");
        writer.writeAttribute("name", name, "name");
        writer.writeAttribute("id", idStr, null);

        if (checkbox.isDisabled()) {
            writer.writeAttribute("disabled", checkbox.isDisabled(), null);
        }
        if (checkbox.isReadonly()) {
            writer.writeAttribute("readOnly", checkbox.isReadonly(), null);
        }
        writer.endElement("Input");

        if (checkbox.getLabelValue() != null) {
            // The label element stays open until after the image and label text are written, so
            // the image is nested inside it.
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

        if (checkbox.getIsParentElement()) {
            writer.writeAttribute("isParentElement", "true", null);
        }
        if (checkbox.isReadonly()) {
            writer.writeAttribute("readOnly", checkbox.isReadonly(), null);
        }
        writer.writeAttribute("parentElem", tempParentElement, null);
        writer.writeAttribute("elementName", tempParentId, null);
        if (checkbox.getLabelValue() != null) {
            writer.writeAttribute("class", "checkboxImage", null);
        }
        writer.writeAttribute("onmouseover", "checkboxOnMouseOver(this)", null);
        writer.writeAttribute("onmouseout", "checkboxOnMouseOut(this)", null);

        writer.writeAttribute("value", curValueStr, "value");
        writer.writeAttribute("id", imgId, null);

        // Built-in handlers run first, and the tag's onclick is appended after them.
        if (checkbox.getOnclick() != null) {
            onClickStr.append(checkbox.getOnclick());
        }
        writer.writeAttribute("onclick", onClickStr, null);

        writer.endElement("Img");

        if (checkbox.isDisabled()) {
            // Written after the image because the script looks the image up by its id.
            writer.write("\n<script language='JavaScript' type='text/javascript'>\n");
            writer.write("var imgObj = document.getElementById('" + imgId + "');\n");
            writer.write("DisableEnableManagerHelper.setDisabledForInputLabel(imgObj,true);\n");
            writer.write("DisableEnableManagerHelper.disableEnableMouseEvents(imgObj,true);\n");
            writer.write("</script>\n");
        }

        if (checkbox.getLabelValue() != null) {
            // The space is written raw, while the label text goes through writeText and is
            // escaped.
            writer.write("&nbsp;");
            writer.writeText(checkbox.getLabelValue(), null);
            writer.endElement("label");
        }
        writer.flush();
    }

    @Override
    public void decode(final FacesContext context, final UIComponent component) {

        final Checkbox checkbox = (Checkbox) component;

        // get the ELContext object from context
        final ELContext elContext = context.getELContext();

        // get all the request parameters from external context
        final ExternalContext externalContext = context.getExternalContext();
        final Map rparams = externalContext.getRequestParameterMap();

        // get the parameter value by comp.getClientId()
        final String valueStr = (String) rparams.get(checkbox.getClientId(context));

        CheckboxCheckedType checkboxCheckedTypeStr;
        if (valueStr != null) {
            // get the value expression object of bean if this component
            final ValueExpression valueBinding = checkbox.getValueExpression("value");
            if (valueBinding != null) {
                // use value expression object to get bean value object
                final Object value = valueBinding.getValue(elContext);
                // The submitted string is stored according to the type of the bean's current
                // value. Null keeps it as the local value. A Boolean is parsed, so only "true" in
                // any case gives true. A String is stored as is. Anything else goes through
                // getEnumByName and may set null for an unknown name.
                if (value == null) {
                    checkbox.setValue(valueStr);
                } else if (value instanceof Boolean) {
                    // use value expression object to set bean value object
                    valueBinding.setValue(elContext, new Boolean(valueStr));
                } else if (value instanceof String) {
                    // use value expression object to set bean value object
                    valueBinding.setValue(elContext, valueStr);
                } else {
                    checkboxCheckedTypeStr = CheckboxCheckedType.getEnumByName(valueStr);
                    // use value expression object to set bean value object
                    valueBinding.setValue(elContext, checkboxCheckedTypeStr);
                }
            } else {

                checkbox.setValue(valueStr);
            }
        }
    }

    // CheckboxCheckedType calls this while its constants are being built.
    protected static String getAssetsUri() {
        return WssCustomComponentUtil.getAssetsBaseUri(Checkbox.ASSETS_RESOURCE_PATH);
    }
}
