package com.pa.fw.client.components;

import com.pa.fw.client.FacesUtils;
import com.pa.util.values.StringUtils;

import java.io.IOException;
import java.util.List;

import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIForm;
import javax.faces.component.UIPanel;
import javax.faces.component.html.HtmlForm;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.event.ValueChangeEvent;

import org.apache.log4j.Logger;

/**
 * This class contains some utility methods for generic JSF and FacesUtils,
 * specific components <br>
 * in a JSF implementation like MyFaces or RI. The methods use the current
 * FacesContext. <br>
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class JSF12ComponentsUtil {


    /** Logger Instance. */
    private static Logger logger = Logger.getLogger(JSF12ComponentsUtil.class);
    // A value change listener method must take exactly one ValueChangeEvent argument.
    private static final Class[] VALUE_LISTENER_ARGS = new Class[]{ValueChangeEvent.class};
    public static final String PARENT_SEPERATOR = ":";
    public static final String COUNT_SEPERATOR = "_";

    /**
     *
     * @param input UIComponent
     * @param suffix id of the input field which is sumbitted to the server.
     * @return a fieldKey, which is used in HtmlInputfield to construct a valid
     * <input> element name.
     */
    public static String getFieldKey(UIComponent input, String suffix) {
        // Example: client id "form:grid" with suffix "day" gives "form:grid:day".
        FacesContext context = FacesContext.getCurrentInstance();
        String clientId = input.getClientId(context);

        return clientId + PARENT_SEPERATOR + suffix;
    }

    /**
     * Checks if the component (the editable value on the client side) can be
     * modified on th client side. The component is modifiable if it <br>
     * is <code>rendered</code> and neither <code>readonly</code> nor
     * <code>disabled</code> is <code>true</code>/code>.
     *
     * @return <code>true</code> id the component can be modified,
     * <code>false</code> otherwise.
     */
    public static boolean canModifyValue(UIComponent input) {
        // A missing readonly or disabled attribute counts as false, so a rendered component with
        // neither set can be modified.
        return input.isRendered() && !JSF12ComponentsUtil.getBooleanValue(input, "readonly", false) &&
                !JSF12ComponentsUtil.getBooleanValue(input, "disabled", false);
    }

    /**
     * Returns the value of an attribute as a boolean takes in account the fact
     * that this value can be <code>null</code> or be a String.
     *
     * @param uiComponent
     * @param attributeName
     * @param valueIfNull
     * @return <code>true</code>, if <code>attributeValue</code> is a
     * <code>String</code> equals <code>"true"</code>,
     * <code>attributeValue</code>, if the <code>attributeValue</code> is a
     * <code>Boolean</Boolean>, <code>valueIfNull</code> otherwise.
     */
    public static boolean getBooleanValue(UIComponent uiComponent, String attributeName, boolean valueIfNull) {

        // Attributes set from tags may be Strings rather than Booleans, so both forms are
        // accepted.
        Object attributeValue = uiComponent.getAttributes().get(attributeName);
        if (attributeValue == null) {
            return valueIfNull;
        }

        // Any String other than "true" (case ignored) gives false. A value that is neither a
        // String nor a Boolean throws ClassCastException.
        if (attributeValue instanceof String) {
            return ("true".equalsIgnoreCase((String)attributeValue));
        } else {
            return (((Boolean)attributeValue).booleanValue());
        }
    }

    /**
     * Find the parent form
     *
     * @param input
     * @return the parent UIForm, <code>null</code> if there is no parent
     * form.
     */
    public static UIForm getParentForm(UIComponent input) {
        // The search starts at the parent, so a form passed in is not returned for itself.
        UIComponent component = input.getParent();
        while ((component != null) && !(component instanceof UIForm))
            component = component.getParent();

        return (UIForm)component;
    }

    /**
     * Find a parent UIComponent of the given type.
     *
     * @param component Component to start search from.
     * @param classType Wanted parent type.
     * @return first UIComponent matching component type.
     */
    public static UIComponent getParentComponentByType(UIComponent component, Class classType) {
        // Starts at the parent. Only an exact class match counts, so subclasses of classType are
        // passed over. Returns null when no ancestor matches.
        UIComponent target = component.getParent();
        while (target != null) {
            if (target.getClass().equals(classType)) {
                break;
            }
            target = target.getParent();
        }
        return target;
    }

    /**
     * Recursive search for the first child of type.
     *
     * @param component Parent component to search into.
     * @param componentTofind component to search.
     * @return The first child of type, null otherwise.
     */
    public static UIComponent findChildComponentByType(UIComponent component, Class componentTofind) {
        UIComponent found = null;
        if (component == null) {
            return found;
        }
        // Each child is checked, then the search descends into it before moving to the next
        // sibling. Matching is by exact class.
        List children = component.getChildren();
        if (children != null) {
            for (Object child : children) {
                if (child.getClass().equals(componentTofind)) {
                    found = (UIComponent) child;
                    break;
                }
                found = findChildComponentByType((UIComponent) child, componentTofind);
                if (found != null) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Recursive search for the first child of type.
     * @param component Parent component to search into.
     * @param componentTofind component to search.
     * @return The first child of type, null otherwise.
     */
    public static UIComponent findChildComponentByType(UIComponent component, Class componentTofind, String componentIdToFind) {
        UIComponent found = null;
        // Same depth-first search as the two-argument version, but the id must match too. A null
        // or empty id always gives null.
        if ((null == component) || StringUtils.isEmpty(componentIdToFind)) {
            return found;
        }

        List children = component.getChildren();
        if (children != null) {
            for (Object child : children) {
                UIComponent childComponent = (UIComponent)child;
                if (childComponent.getClass().equals(componentTofind) && componentIdToFind.equals(childComponent.getId())) {
                    found = childComponent;
                    break;
                }
                found = findChildComponentByType(childComponent, componentTofind, componentIdToFind);
                if (found != null) {
                    break;
                }
            }
        }
        return found;
    }

    // Depth-first search over all children for an HtmlForm with the given id. A form with another
    // id is not descended into, so forms nested inside it are never found. A null component or
    // empty id gives null.
    public static UIComponent findFormComponent(UIComponent component, String componentIdToFind) {
        UIComponent found = null;
        if ((null == component) || StringUtils.isEmpty(componentIdToFind)) {
            return found;
        }

        List<UIComponent> children = component.getChildren();
        if (children != null) {

            for (UIComponent child : children) {
                if (child.getClass().equals(HtmlForm.class)) {
                    if (componentIdToFind.equals(child.getId())) {
                        return child;
                    }
                } else {
                    UIComponent nestedForm = findFormComponent(child, componentIdToFind);
                    if (nestedForm != null) {
                        return nestedForm;
                    }
                }
            }
        }
        return found;
    }


    /**
     * Recursive search for the first child of type.
     *
     * @param component Parent component to search into.
     * @param componentTofind component to search.
     * @return The first child of type, null otherwise.
     */
    public static UIComponent findSingleChildComponentByType(UIComponent component, Class componentTofind) {
        UIComponent found = null;
        if (component == null) {
            return found;
        }
        // Checks direct children only, by exact class. Grandchildren are not searched.
        List children = component.getChildren();
        for (Object aChildren : children) {
            if (aChildren.getClass().equals(componentTofind)) {
                found = (UIComponent) aChildren;
                break;
            }
        }
        return found;
    }

    /**
     * Get the property of an object using a value_ref, if the property is not
     * set.
     *
     * @param componentObject
     * @param valueRef
     * @param defaultValue Default Value if not set.
     * @return
     */
    public static <T> T getObjectProperty(UIComponent component, T componentObject, String valueRef, T defaultValue) {
        // A value set directly wins over the expression. A null result from the expression is
        // returned as it is, not replaced by defaultValue.
        if (componentObject != null) {
            return componentObject;
        }

        ValueExpression ve = component.getValueExpression(valueRef);
        if (null == ve) {
            return defaultValue;
        } else {
            return (T)ve.getValue(FacesContext.getCurrentInstance().getELContext());
        }
    }

    /**
    * @return The expression string of a literal expression, otherwise the evaluated value expression;
    * defaultValue if there is no value expression.
    */
    public static <T> T getObjectProperty(ValueExpression valueExpression, T defaultValue) {


        if (valueExpression != null) {
            // Literal text comes back as its raw string without conversion, so T must be String
            // when a literal is possible.
            if (valueExpression.isLiteralText()) {
                return (T) valueExpression.getExpressionString();
            } else {
                return (T) valueExpression.getValue(FacesContext.getCurrentInstance().getELContext());
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Decides whether the value is a value reference, i.e. contains "#{"
     * followed somewhere by "}".
     *
     * @return <code>true</code> if this is value reference, <code>false</code>
     * otherwise
     * @throws NullPointerException
     *            when <code>value</code> is null
     */
    public static boolean isValueReference(String value) {
        if (value == null) {
            throw new NullPointerException("value");
        }

        int start = value.indexOf("#{");
        if (start < 0) {
            return false;
        }

        // Uses the last '}', so "#{a}" is true and "x}#{a" is false because its only '}' comes
        // before "#{".
        int end = value.lastIndexOf('}');
        return ((end >= 0) && (start < end));
    }

    /**
     * Calculates whether an expression is a binding Expression.
     * @param value
     * @return
     */
    public static boolean isBindingExpression(Object value) {
        // Stricter than isValueReference: the whole string must be wrapped. "#{a}" is true, "x
        // #{a}" is false.
        if (value != null
                && value instanceof String
                && ((String)value).startsWith("#{")
                && ((String)value).endsWith("}")) {
            return true;
        }
        return false;
    }
    public static String removeBindingExpression(String value) {
        // Example: "#{bean.value}" gives "bean.value". Strings that are not wrapped are returned
        // unchanged.
        if (value != null && isBindingExpression(value))
            return value.substring(value.indexOf("#{") + 2, value.indexOf("}"));
        return value;
    }

    public static UIComponent createChildComponent(FacesContext context, UIComponent parent, String componentType, String id) {
        Application application = context.getApplication();
        UIComponent component = application.createComponent(componentType);
        // With a null id the framework assigns one when the client id is first needed.
        if (id != null) {
            component.setId(id);
        }
        List children = parent.getChildren();
        // The new component becomes the parent's last child.
        children.add(component);
        return component;
    }

    // UIPanel: the "columns" value, or 1 when it is missing or not positive. UIData: the number of
    // UIColumn children, or 1 when there are no children at all. The FilterDescriptionRenderer
    // type gives 2. Anything else throws.
    public static int countTableColumns(UIComponent component) {
        int numberOfTableColumns = 1;
        if (component instanceof UIPanel) {
            if (component instanceof HtmlPanelGrid) {
                numberOfTableColumns = ((HtmlPanelGrid)component).getColumns();
            } else {
                Integer i = (Integer)component.getAttributes().get("columns");
                numberOfTableColumns = i != null ? i.intValue() : 0;
            }
            if (numberOfTableColumns <= 0) {
                if (logger.isInfoEnabled()) {
                    logger.info("createElement: wrong number of columns for table " + numberOfTableColumns + ". using default of 1 column");
                }
                numberOfTableColumns = 1;
            }
        } else {
            if (component instanceof UIData) {
                UIData uiData = (UIData)component;
                List children = uiData.getChildren();
                if ((children == null) || (uiData.getChildCount() == 0)) {
                    logger.info("there are no columns defined. using a default of 1 column");
                } else {
                    // Children exist, so the count starts at 0 and only UIColumn children are
                    // counted. A table whose children are all non-columns gives 0, not 1.
                    numberOfTableColumns = 0;
                    int size = uiData.getChildCount();
                    for (int j = 0; j < size; j++) {
                        UIComponent child = (UIComponent)children.get(j);
                        if (child instanceof UIColumn) {
                            numberOfTableColumns++;
                        }
                    }

                }
            } else if (component.getRendererType().equals("com.pa.FilterDescriptionRenderer")) {
                numberOfTableColumns = 2;//FilterDescriptionRenderer always has 2 columns.
            } else {
                throw new IllegalArgumentException("uiComponent : is not instance of UIPanel or UIData as it should be");
            }
        }
        return numberOfTableColumns;
    }

    /**
     * Calculates the name for the pdf table runtime element.
     * The name is "paPDFTable" followed by each of the given parameters,
     * each one prefixed with "_".
     *
     * @param params values coded into the name
     * @return name for pdf table runtime element
     */
    public static String calculatePDFTableName(String[] params) {
        // Example: {"3", "a"} gives "paPDFTable_3_a". A null or empty array gives "paPDFTable_".
        String tableNameWithNumberOfColumns = "paPDFTable".intern();
        if ((params != null) && (params.length > 0)) {
            for (String param : params) {
                tableNameWithNumberOfColumns += "_" + param;
            }
        } else {
            tableNameWithNumberOfColumns += "_";
        }

        return tableNameWithNumberOfColumns;
    }

    public static String calculatePDFImageSrc(String[] params) {
        // Same scheme as calculatePDFTableName: {"logo"} gives "paPDFImage_logo", and a null or
        // empty array gives "paPDFImage_".
        String imageNameWithSrc = "paPDFImage".intern();

        if ((params != null) && (params.length > 0)) {
            for (String param : params) {
                imageNameWithSrc += "_" + param;
            }
        } else {
            imageNameWithSrc += "_";
        }
        return imageNameWithSrc;
    }

    public static String getImageSource(UIComponent uiComponent) {
        String url;
        if (uiComponent instanceof HtmlGraphicImage) {
            url = ((HtmlGraphicImage)uiComponent).getUrl();

        } else {
            url = (String)uiComponent.getAttributes().get("url");
        }
        // A missing url is only logged. Null or "" is still returned to the caller.
        if ((url == null) || (url.length() == 0)) {
            logger.warn("Graphic component has no value (url).");
        }
        return url;
    }

    /**
     * @param valueChangedListener method expression for the value change listener
     */

    public static void setValueChangedListenerProperty(FacesContext context, UIComponent component, String valueChangedListener) {
        
        // A null listener is a no-op for any component. The EditableValueHolder check applies only
        // when a listener is given.
        if (valueChangedListener==null) {
            return;
        }

        if (!(component instanceof EditableValueHolder)) {
            throw new IllegalArgumentException("Component " + component.getClientId(context) + " is no EditableValueHolder");
        }

        if (JSF12ComponentsUtil.isValueReference(valueChangedListener)) {
            Application app = context.getApplication();
            MethodBinding mb = app.createMethodBinding(valueChangedListener, VALUE_LISTENER_ARGS);
            ((EditableValueHolder)component).setValueChangeListener(mb);
        } else {
            // A listener string that is not a "#{...}" reference is logged and not registered.
            logger.error("Component " + component.getClientId(context) + " has invalid valueChangedListener expression " + valueChangedListener);
        }

    }


    public static void drawSpacerImage(String width, String height, UIComponent component, ResponseWriter writer) throws IOException {
        writer.startElement("img", component);
        writer.writeAttribute("src", HtmlUtil.PAGES_PREFIX + "images/spacer.gif", null);
        writer.writeAttribute("width", width, null);
        writer.writeAttribute("height", height, null);
        writer.writeAttribute("border", "0", null);
        writer.endElement("img");
    }

    public static HtmlGraphicImage createSpacer(String width, String height, UIComponent parent, FacesContext context) {

        // Width and height are passed through unchanged as strings.
        HtmlGraphicImage spacer = (HtmlGraphicImage)createChildComponent(context, parent, HtmlGraphicImage.COMPONENT_TYPE, FacesUtils.generateId());
        spacer.setHeight(height);
        spacer.setWidth(width);
        spacer.setValue("/pages/images/spacer.gif");

        return spacer;
    }

}
