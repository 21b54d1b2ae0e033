package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.web.utils.page.DisplayableElement;
import com.pa.fw.web.utils.page.DisplayableElementPresentationType;
import com.pa.util.values.StringUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuration for one button: its action, onclick function, dimensions, image and an ordered set
 * of named parameters.
 */
public class ButtonConfig extends DisplayableElement {

    private static final long serialVersionUID = -7242947240984045781L;

    private String onclick;
    private String action;
    // dimensions
    private String width;
    private String height;
    // event phase
    private Boolean immediate;
    // enclosing form's name
    private String formName;
    // image on button
    private String buttonImage;
    private String description;
    /**
     * LinkedHashMap keeps insertion order, and that order sets the argument order in
     * buildJavascriptFunctionWithParams.
     */
    private Map<String, Object> parameters = new LinkedHashMap<String, Object>();
    // assume javascript method name already exists in onclick attribute - don't build from parameters
    private boolean buildJavascriptFromParams = false;
    private String linkStyleClass;

    private String renderedExpressionString;

    public ButtonConfig() {
        super();
    }

    /**
     * Only the id is set; every other field keeps its default.
     */
    public ButtonConfig(String id) {
        setId(id);
    }

    /**
     * A repeated name replaces the value but keeps its original position in the argument order.
     */
    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * Builds a call from the onclick function name and the parameter values. For example, onclick
     * "open" with values "a" and "b" gives open('a','b'), and with no parameters gives open().
     * Returns null when onclick is empty.
     */
    public String buildJavascriptFunctionWithParams() {
        String funcName = getOnclick();
        if (StringUtils.isEmpty(funcName)) {
            return null;
        }
        // assume function has no parameters to start with; if found - then a comma-separated 
        // string will be appended later
        StringBuilder sb = new StringBuilder(funcName);

        if (parameters.isEmpty()) {
            // no parameters - then it's a function call without any parameters
            sb.append("()");
        } else {
            // we got parameters: add them to function name to form valid javascript
            sb.append("('");
            // Only the values are used; parameter names never appear in the generated call.
            Iterator<Object> iterator = parameters.values().iterator();
            while (iterator.hasNext()) {
                // A null entry is treated as an empty value so the value check skips it.
                Object paramObject = iterator.next();
                String paramValue = paramObject == null ? "" : String.valueOf(paramObject);
                // only use 'real' parameters
                if (StringUtils.hasValue(paramValue)) {
                    // got a parameter: enclose parameter in single quotes
                    sb.append(paramValue);

                    // check if there are more - then parameters do need a comma, otherwise, don't append anything else
                    if (iterator.hasNext()) {
                        // comma-separated params
                        sb.append("','");
                    }
                }
            }
            sb.append("')");
        }
        return sb.toString();
    }

    public Object getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * Read-only view; parameters can be added only through addParameter.
     */
    public Map<String, Object> getParameterMap() {
        return Collections.unmodifiableMap(parameters);
    }

    /**
     * True only for DISABLED; a null presentation type gives false.
     */
    public boolean getIsDisabled() {
        DisplayableElementPresentationType presentationType = getPresentationType();
        if (DisplayableElementPresentationType.DISABLED.equals(presentationType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for HIDDEN; a null presentation type gives false.
     */
    public boolean getIsHidden() {
        DisplayableElementPresentationType presentationType = getPresentationType();
        if (DisplayableElementPresentationType.HIDDEN.equals(presentationType)) {
            return true;
        } else {
            return false;
        }
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * @return Returns the height.
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height The height to set.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @return Returns the immediate.
     */
    public Boolean getImmediate() {
        return immediate;
    }

    /**
     * @param immediate The immediate to set.
     */
    public void setImmediate(Boolean immediate) {
        this.immediate = immediate;
    }

    /**
     * @return Returns the formName.
     */
    public String getFormName() {
        return formName;
    }

    /**
     * @param formName The formName to set.
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getButtonImage() {
        return buttonImage;
    }

    public void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the buildJavascriptFromParams
     */
    public boolean isBuildJavascriptFromParams() {
        return buildJavascriptFromParams;
    }

    /**
     * @param buildJavascriptFromParams the buildJavascriptFromParams to set
     */
    public void setBuildJavascriptFromParams(boolean buildJavascriptFromParams) {
        this.buildJavascriptFromParams = buildJavascriptFromParams;
    }

    /**
     * @return the linkStyleClass
     */
    public String getLinkStyleClass() {
        return linkStyleClass;
    }

    /**
     * @param linkStyleClass the linkStyleClass to set
     */
    public void setLinkStyleClass(String linkStyleClass) {
        this.linkStyleClass = linkStyleClass;
    }

    public String getRenderedExpressionString() {
        return renderedExpressionString;
    }

    public void setRenderedExpressionString(String renderedExpressionString) {
        this.renderedExpressionString = renderedExpressionString;
    }
}
