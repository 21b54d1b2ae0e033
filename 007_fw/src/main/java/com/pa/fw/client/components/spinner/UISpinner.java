/*
 * Renders a numeric spinner as a JSF input component: a text field plus up and down buttons laid
 * out in nested tables, with inline JavaScript calls that carry the field key, the bounds and the
 * step to the page script. encodeBegin writes the whole markup, handing the text field to
 * encodeInputField and the buttons to encodeImage, while encodeEnd writes nothing. On postback
 * decode reads the text back under the same field key the encoder used as the input's name, so the
 * two must stay in step. Attribute getters resolve each value through
 * JSF12ComponentsUtil.getObjectProperty, and saveState and restoreState carry the fields across
 * requests in a fixed slot order.
 */
package com.pa.fw.client.components.spinner;

import com.pa.fw.client.components.BaseELUIInputWithResource;
import com.pa.fw.client.components.HtmlUtil;
import com.pa.fw.client.components.JSF12ComponentsUtil;

import java.io.IOException;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * This component implements spinner controlfield
 *
 */
public class UISpinner extends BaseELUIInputWithResource {

    /**
     * Type id returned by the tag's getComponentType, which is how the tag gets this component
     * created.
     */
    public static final String COMPONENT_TYPE = "pa.Spinner";
    public static final String COMPONENT_FAMILY = "pa.Spinner";
    private static final String UP = "UP";
    private static final String DOWN = "DOWN";
    /**
     * Suffix of the text field key: encodeInputField uses it for the input's name and id, and
     * decode uses it for the request parameter, so changing it changes both sides at once.
     */
    private static final String TXT_SUFFIX = "txtSpinner";
    // Suffix for the id of the outer table that contains the text field and the buttons
    private static final String TXT_SUFFIX_TABLE = "spinner";
    // Attribute instance variables
    private long minValue = 0;
    /**
     * -1 means no upper bound: maxlength falls back to 2 and no onkeyup range check is written,
     * while the -1 itself still reaches the roll, keyPressed and mouseWheelRoll calls as '-1'.
     */
    private long maxValue = -1;
    private int step = 1;
    /**
     * Kept here and saved in state; isRendered passes it in a different argument position than the
     * other getters pass their fields.
     */
    private boolean rendered = true;
    private boolean readonly = false;
    private boolean disabled = false;
    private String style = null;
    private String styleClass = null;
    /**
     * -1 means not set, so maxlength is derived from maxValue and minValue instead.
     */
    private int maxLength = -1;
    private String titleKey = null;
    private String onChange = null;

    /**
     * A null renderer type means no separate renderer is looked up and the encode methods of this
     * class write the markup themselves; getRendererType returns null to match.
     */
    public UISpinner() {
        setRendererType(null);
    }

    @Override
    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    @Override
    public String getRendererType() {
        return null;
    }

    @Override
    public void encodeBegin(FacesContext context)
            throws IOException {
        // When rendered resolves to false, nothing is written and no script or stylesheet is
        // registered.
        if (!isRendered()) {
            return;
        }

        // Script and stylesheet paths are registered through the base class before any markup is
        // written; the inline handlers below call functions by name that the page must provide.
        addJavaScript("web-resources/components/spinner/spinner.js");
        addCss("web-resources/components/spinner/spinner.css");

        ResponseWriter writer = context.getResponseWriter();
        String clientId = null;
        // clientId is handed to both helpers, yet the ids and names they write come from
        // getFieldKey, not from this value.
        clientId = getClientId(context);

        // Main table
        writer.write("\n<!-- UISpinner - Start -->\n");
        // The outer table carries the container id and class; the inner table puts the text field
        // and the button column side by side in one row.
        writer.startElement("table", this);

        // Main table id, css styling, etc...
        writer.writeAttribute("id", JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX_TABLE), null);
        writer.writeAttribute("class", "spinnerContainer", null);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("border", "0", null);
        writer.startElement("tr", this);
        writer.startElement("td", this);
        writer.startElement("table", this);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("border", "0", null);

        writer.startElement("tr", this);
        writer.startElement("td", this);
        encodeInputField(writer, clientId); // Output text field

        writer.endElement("td");

        writer.startElement("td", this);
        encodeImage(writer, clientId); // Output up image and down image

        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");
        writer.endElement("td");
        writer.endElement("tr");
        writer.endElement("table");

        writer.write("\n<!-- UISpinner - End -->\n");
        // Flushes the complete markup before handing on to the base class encodeBegin.
        writer.flush();
        super.encodeBegin(context);
    }

    /**
     * Empty because encodeBegin already writes the closing tag of every element it opens.
     */
    @Override
    public void encodeEnd(FacesContext context)
            throws IOException {
    }

    @Override
    public void decode(FacesContext context) {
        // When the helper reports that the value cannot be modified, no submitted value is set in
        // this request.
        if (!JSF12ComponentsUtil.canModifyValue(this)) {
            return;
        }

        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        String txtKey = JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX);
        // A missing parameter gives null, which is stored as the submitted value; the standard
        // UIInput validation then skips the component.
        String txtValue = requestParameterMap.get(txtKey);
        setSubmittedValue(txtValue);
    }

    @Override
    public Object saveState(FacesContext context) {
        // Slot order is the contract with restoreState: slot 0 holds the base state and slots 1 to
        // 11 the fields, so adding a field means growing the array and reading the same index
        // back.
        Object vals[] = new Object[12];
        vals[0] = super.saveState(context);
        vals[1] = new Long(minValue);
        vals[2] = new Long(maxValue);
        vals[3] = new Integer(step);
        vals[4] = new Boolean(rendered);
        vals[5] = new Boolean(readonly);
        vals[6] = new Boolean(disabled);
        vals[7] = style;
        vals[8] = styleClass;
        vals[9] = new Integer(maxLength);
        vals[10] = titleKey;
        vals[11] = onChange;
        return (vals);
    }

    @Override
    public void restoreState(FacesContext context, Object state) {
        // The casts assume the array came from saveState above; a shorter or reordered array fails
        // with a cast or index exception.
        Object vals[] = (Object[]) state;
        super.restoreState(context, vals[0]);
        minValue = ((Long) vals[1]).longValue();
        maxValue = ((Long) vals[2]).longValue();
        step = ((Integer) vals[3]).intValue();
        rendered = ((Boolean) vals[4]).booleanValue();
        readonly = ((Boolean) vals[5]).booleanValue();
        disabled = ((Boolean) vals[6]).booleanValue();
        style = (String) vals[7];
        styleClass = (String) vals[8];
        maxLength = ((Integer) vals[9]).intValue();
        titleKey = (String) vals[10];
        onChange = (String) vals[11];
    }

    /**
     * Bounds, step and length are resolved once through the getters, and the same values go into
     * every handler written on the input.
     */
    public void encodeInputField(ResponseWriter writer, String clientId) throws IOException {
        //text field that will contain the spinner value
        long minValue = getMinValue();
        long maxValue = getMaxValue();
        int step = getStep();
        int maxLength = getMaxLength();
        writer.startElement("input", this);
        writer.writeAttribute("type", "text", null);
        writer.writeAttribute("name", JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX), null);
        writer.writeAttribute("id", JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX), null);
        writer.writeAttribute("class", "spinnerTextField", null);
        // The third argument names the component property the value came from.
        writer.writeAttribute("value", getValue(), "value");

        /*Let's handle the maxLength:
         *
         *- If not specifically set (component attribute) and neither maxValue is set =>
         *  default maxLength= 2
         *- If not specifically set (component attribute) and maxValue is set =>
         *  maxLength= the larger of maxValue's and minValue's number of char
         *- If specifically set (component attribute) =>
         *  maxLength= maxLength */
        if (maxLength > -1) {
            // An explicit maxLength wins; otherwise the width comes from the wider of maxValue and
            // minValue, e.g. maxValue 250 with minValue 0 gives "250", so maxlength 3.
            writer.writeAttribute("maxlength", maxLength, null);
        } else {
            // With minValue -1000 and maxValue 50 the lengths are 5 for "-1000" and 2 for "50", so
            // maxlength is 5; the minus sign counts.
            if (maxValue != -1) {
                writer.writeAttribute("maxlength", Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length()), null);
            } else {
                // No explicit length and no maxValue: the field gets two characters whatever
                // minValue is, so minValue -100 still yields maxlength 2.
                writer.writeAttribute("maxlength", "2", null);
            }
        }

        if (style != null) {
            writer.writeAttribute("style", style, null);
        }

        if (isDisabled()) {
            writer.writeAttribute("disabled", "disabled", null);
        }
        if (isReadonly()) {
            writer.writeAttribute("readonly", "readonly", null);
        }

        // Handling key down event via javascript
        StringBuffer buffer = null;

        buffer = new StringBuffer();
        // For minValue 0, maxValue 10 and step 1 this builds
        // keyPressed('key',event.keyCode,'0','10','1',event); bounds and step travel as quoted
        // strings, and any onChange script is appended after a semicolon so it runs after the
        // call.
        buffer.append("javascript:keyPressed(");
        buffer.append('\'').append(JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX)).append('\'').append(',');
        buffer.append("event.keyCode").append(',');
        buffer.append('\'').append(minValue).append('\'').append(',');
        buffer.append('\'').append(maxValue).append('\'').append(',');
        buffer.append('\'').append(step).append('\'').append(",event").append(')');
        if (onChange != null) {
            buffer.append(';').append(onChange);
        }
        writer.writeAttribute("onkeydown", buffer, null);

        buffer = new StringBuffer();
        // Same argument layout as keyPressed, but event.wheelDelta takes the place of the key
        // code.
        buffer.append("javascript:mouseWheelRoll(");
        buffer.append('\'').append(JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX)).append('\'').append(',');
        buffer.append("event.wheelDelta").append(',');
        buffer.append('\'').append(minValue).append('\'').append(',');
        buffer.append('\'').append(maxValue).append('\'').append(',');
        buffer.append('\'').append(step).append('\'').append(",event").append(')');
        if (onChange != null) {
            buffer.append(';').append(onChange);
        }
        writer.writeAttribute("onMouseWheel", buffer, null);

        /*In case the min value can be negative let's allow this return the numbersonlyandminus function
         *otherwise return numbersonly*/
        if (minValue < 0) {
            // The choice between the two filter functions rests only on whether minValue is below
            // zero.
            writer.writeAttribute("onkeypress", "return numbersonlyandminus(event); this.onchange();", null);
        } else {
            writer.writeAttribute("onkeypress", "return numbersonly(event); this.onchange();", null);
        }

        // Range validation is only needed when a max value is set
        if (maxValue != -1) {
            // Bounds are passed max first, then min, the reverse of the order used by the other
            // calls.
            writer.writeAttribute("onkeyup", "return ValidNumber(event,this,'" + maxValue + "','" + minValue + "');", null);
        }

        if (onChange != null) {
            // The handler is written to both onChange and oninput, so it fires on each edit as
            // well as when the change is committed.
            writer.writeAttribute("onChange", onChange, null);
            writer.writeAttribute("oninput", onChange, null);
        }

        writer.endElement("input");
    }

    /**
     * Writes a three-row table with the up button cell, a spacer row and the down button cell,
     * each showing the spacer image so their look comes from the CSS classes. The click handlers
     * call roll with the direction 'UP' or 'DOWN' plus the bounds and step, and are left off
     * entirely when the field is not editable, so the buttons then do nothing.
     */
    public void encodeImage(ResponseWriter writer, String clientId) throws IOException {
        StringBuffer buffer = null;
        long minValue = getMinValue();
        long maxValue = getMaxValue();
        int step = getStep();
        // False as soon as either disabled or readonly holds.
        boolean editable = !isDisabled() && !isReadonly();
        writer.startElement("table", this);
        writer.writeAttribute("cellspacing", "0", null);
        writer.writeAttribute("cellpadding", "0", null);
        writer.writeAttribute("border", "0", null);
        writer.startElement("tr", this);
        writer.startElement("td", this);
        writer.writeAttribute("class", "spinnerUpButtonContainer", null);

        buffer = new StringBuffer();
        buffer.append("javascript:roll(");
        buffer.append('\'').append(JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX)).append('\'').append(',');
        // For minValue 0, maxValue 10 and step 2 the up button gets roll('key','UP','0','10','2'),
        // followed by ;onChange when one is set.
        buffer.append('\'').append(UP).append('\'').append(',');
        buffer.append('\'').append(minValue).append('\'').append(',');
        buffer.append('\'').append(maxValue).append('\'').append(',');
        buffer.append('\'').append(step).append('\'').append(')');
        if (onChange != null) {
            buffer.append(';').append(onChange);
        }
        if (editable) {
            writer.writeAttribute("onclick", buffer.toString(), null);
        }

        writer.startElement("img", this);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("class", "spinnerButtonImage", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");
        writer.startElement("tr", this);
        writer.startElement("td", this);
        // The middle row only separates the two buttons and carries no handler.
        writer.writeAttribute("class", "spinnerSpacerContainer", null);
        writer.startElement("img", this);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("class", "spinnerSpacer", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");
        writer.startElement("tr", this);
        writer.startElement("td", this);
        writer.writeAttribute("class", "spinnerDownButtonContainer", null);

        buffer = new StringBuffer();
        buffer.append("javascript:roll(");
        buffer.append('\'').append(JSF12ComponentsUtil.getFieldKey(this, TXT_SUFFIX)).append('\'').append(',');
        buffer.append('\'').append(DOWN).append('\'').append(',');
        buffer.append('\'').append(minValue).append('\'').append(',');
        buffer.append('\'').append(maxValue).append('\'').append(',');
        buffer.append('\'').append(step).append('\'').append(')');
        if (onChange != null) {
            buffer.append(';').append(onChange);
        }
        if (editable) {
            writer.writeAttribute("onclick", buffer.toString(), null);
        }

        writer.startElement("img", this);
        writer.writeAttribute("src", HtmlUtil.IMG_SPACER_ABSOLUTE_URL, null);
        writer.writeAttribute("class", "spinnerButtonImage", null);
        writer.endElement("img");
        writer.endElement("td");
        writer.endElement("tr");

        writer.endElement("table");
    }

    /**
     * @return the maxValue
     */
    public long getMaxValue() {
        // A value expression wins; without one the field is used. A boxed field passed as the
        // current value would always win and hide the expression.
        return JSF12ComponentsUtil.getObjectProperty(this, null, "maxValue", Long.valueOf(maxValue)).longValue();
    }

    /**
     * @param maxValue the maxValue to set
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @return the minValue
     */
    public long getMinValue() {
        // Resolved like getMaxValue, with the boxed field as the last argument; a null result from
        // the helper would fail on longValue().
        return JSF12ComponentsUtil.getObjectProperty(this, null, "minValue", Long.valueOf(minValue)).longValue();
    }

    /**
     * @param minValue the minValue to set
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    /**
     * @return the readonly
     */
    public boolean isReadonly() {
        return JSF12ComponentsUtil.getObjectProperty(this, null, "readonly", Boolean.valueOf(readonly)).booleanValue();
    }

    /**
     * @param readonly the readonly to set
     */
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
    }

    /**
     * @return the rendered
     */
    @Override
    public boolean isRendered() {
        // Unlike the other getters, the field goes in the second argument and null in the last.
        return JSF12ComponentsUtil.getObjectProperty(this, Boolean.valueOf(rendered), "rendered", null).booleanValue();
    }

    /**
     * @param rendered the rendered to set
     */
    @Override
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /**
     * @return the step
     */
    public int getStep() {
        return JSF12ComponentsUtil.getObjectProperty(this, null, "step", Integer.valueOf(step)).intValue();
    }

    /**
     * @param step the step to set
     */
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * @return the maxlength
     */
    public int getMaxLength() {
        // -1 from here means no explicit length, which encodeInputField turns into a length
        // derived from the bounds.
        return JSF12ComponentsUtil.getObjectProperty(this, null, "maxLength", Integer.valueOf(maxLength)).intValue();
    }

    /**
     * @param maxLength the maximum length of the text field
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return JSF12ComponentsUtil.getObjectProperty(this, style, "style", null);
    }

    /**
     * @param style the style to set
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return the styleClass
     */
    public String getStyleClass() {
        return JSF12ComponentsUtil.getObjectProperty(this, styleClass, "styleClass", null);
    }

    /**
     * @param styleClass the styleClass to set
     */
    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * @return the title key
     */
    public String getTitleKey() {
        return JSF12ComponentsUtil.getObjectProperty(this, titleKey, "titleKey", null);
    }

    /**
     * @param title the title key to set
     */
    public void setTitleKey(String title) {
        this.titleKey = title;
    }

    public String getOnChange() {
        return JSF12ComponentsUtil.getObjectProperty(this, onChange, "onChange", null);
    }

    public void setOnChange(String handler) {
        this.onChange = handler;
    }

    /**
     * @return the disabled
     */
    public boolean isDisabled() {
        // The Boolean result is unboxed by the return.
        return JSF12ComponentsUtil.getObjectProperty(this, null, "disabled", Boolean.valueOf(disabled));
    }

    /**
     * @param disabled the disabled to set
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
