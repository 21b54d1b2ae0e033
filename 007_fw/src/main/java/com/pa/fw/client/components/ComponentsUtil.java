/*
 * Static helpers for JSF components: reading attributes and properties that may be literal or
 * bound through a value binding, walking the tree up to a form or a parent of a given class,
 * testing and stripping "#{...}" expressions, creating children, counting table columns, building
 * PDF table and image names, and attaching value-change listeners. Most property readers try an
 * explicit value first, then the value binding, then a default, though getComponentPropertyString
 * and getComponentPropertyBoolean put the binding first. The class holds no instance state.
 */
package com.pa.fw.client.components;

import java.util.List;

import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.UIData;
import javax.faces.component.UIForm;
import javax.faces.component.UIPanel;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;
import javax.faces.event.ValueChangeEvent;

import org.apache.log4j.Logger;

@Deprecated
public class ComponentsUtil {

  private static Logger logger = Logger.getLogger(ComponentsUtil.class);
    /**
     * Parameter types for value-change listener method bindings, so the bound method must take a
     * single ValueChangeEvent.
     */
    private static final Class[] VALUE_LISTENER_ARGS = {ValueChangeEvent.class};

  public static final String PARENT_SEPERATOR = ":";
  public static final String COUNT_SEPERATOR = "_";

  public ComponentsUtil() {
  }

  /**
   * This method generates the correct field key in case of nested components.
   * @param component
   * @param suffix in case of nested elements there could be one field within another, so the suffix is needed (for example dates and lookups)
   * @return String
   */
  public static String getFieldKey(UIComponent component, String suffix) {
			FacesContext context = FacesContext.getCurrentInstance();
			// Example: client id "form:name" with suffix "date" gives "form:name:date".
			return component.getClientId(context) + PARENT_SEPERATOR  + suffix;
  }

  /**
   * returns true if the <code>UIComponent </code> is rendered and neither readonly nor disabled
   * @param parent
   * @return boolean
   */
  public static boolean canModifyValue(UIComponent parent) {
    // A missing readonly or disabled attribute counts as false, so a rendered component with
    // neither set is modifiable.
    return parent.isRendered() && !getBooleanValue(parent, "readonly", false) && !getBooleanValue(parent, "disabled", false);
  }

  /**
   * Retrieves a boolean attribute of an UIComponent if it is not found <code>valueIfNull</code> is returned
   * @param component
   * @param attributeName
   * @param valueIfNull
   * @return boolean
   */
  public static boolean getBooleanValue(UIComponent component, String attributeName, boolean valueIfNull) {

    Object attributeValue = component.getAttributes().get(attributeName);
    if (attributeValue == null) {
      return valueIfNull;
    }
    // Strings compare ignoring case, so "TRUE" is true and "yes" is false; any other non-Boolean
    // value fails the cast with ClassCastException.
    if (attributeValue instanceof String) {
      return ((String) attributeValue).equalsIgnoreCase("true");
    }
    else {
      return ((Boolean) attributeValue).booleanValue();
    }
  }

  /**
   * Gets the enclosing form of a component
   * @param component
   * @return UIComponent
   */
  public static UIForm getParentForm(UIComponent component) {
    // Starts from the parent, so a UIForm passed in is not returned itself; null when no ancestor
    // is a form.
    UIComponent parent = component.getParent();
    while (parent != null && !(parent instanceof UIForm)) {
      parent = parent.getParent();
    }
    return (UIForm) parent;

  }

  public static UIComponent getParentComponentByType(UIComponent component, Class aClassType) {
    UIComponent parent = component.getParent();
    // Exact class equality, so a parent of a subclass of aClassType does not match.
    while (parent != null && !parent.getClass().equals(aClassType)) {
      parent = parent.getParent();
    }
    return parent;

  }

  /**
   * Searches the whole subtree depth-first, each child before its siblings, and matches the exact
   * class.
   */
  public static UIComponent findChildComponentByType(UIComponent component, Class componentTofind) {
    return JSF12ComponentsUtil.findChildComponentByType(component, componentTofind);
  }

  public static boolean getBooleanProperty(UIComponent component, Boolean property, String key, boolean defaultValue) {
    // A non-null explicit value wins even when false; a binding that yields null falls through to
    // the default.
    if (property != null) {
      return property.booleanValue();
    }
    ValueBinding binding = component.getValueBinding(key);
    if (binding != null) {
      Boolean value = (Boolean) binding.getValue(FacesContext.getCurrentInstance());
      if (value != null) {
        return value.booleanValue();
      }
    }
    return defaultValue;
  }

  public static String getStringProperty(UIComponent component, String property, String key, String defaultValue) {
    if (property != null) {
      return property;
    }
    ValueBinding binding = component.getValueBinding(key);
    if (binding != null) {
      // Once a binding exists its value is returned even when null, and the default is not used.
      return(String) binding.getValue(FacesContext.getCurrentInstance());
    }
    return defaultValue;
  }

  public static String getStringPropertyValueBinding(String propertyValue) {
    FacesContext context = FacesContext.getCurrentInstance();
    // Only a whole-string expression is evaluated; a plain string comes back unchanged, and an
    // expression that yields null gives null.
    if (propertyValue != null && isBindingExpression(propertyValue)) {
      ValueBinding valueBinding = context.getApplication().createValueBinding(propertyValue);
      if (valueBinding != null && valueBinding.getValue(context) != null) {
        return valueBinding.getValue(context).toString();
      }
      else {
        return null;
      }
    }
    return propertyValue;
  }

  public static Object getObjectProperty(UIComponent component, Object property, String key, Object defaultValue) {
    if (property != null) {
      return property;
    }
    ValueBinding binding = component.getValueBinding(key);
    if (binding != null) {
      return binding.getValue(FacesContext.getCurrentInstance());
    }
    return defaultValue;
  }

  public static String getComponentPropertyString(UIComponent component, String propertyName, String propertyValue) {
    FacesContext context = FacesContext.getCurrentInstance();
    ValueBinding valueBinding = component.getValueBinding(propertyName);
    // Here the binding takes precedence over the literal value passed in.
    if (valueBinding != null) {
      return(String) valueBinding.getValue(context);
    }
    else {
      return propertyValue;
    }
  }
  public static Boolean getComponentPropertyBoolean(UIComponent component, String propertyName, String propertyValue) {
    FacesContext context = FacesContext.getCurrentInstance();
    ValueBinding valueBinding = component.getValueBinding(propertyName);
    if (valueBinding != null) {
      return(Boolean) valueBinding.getValue(context);
    }
    else {
    	// Literal text goes through Boolean.parseBoolean, so only "true" in any case gives TRUE; a
    	// bound value is returned as is and may be null.
    	if(propertyValue != null){
    		return Boolean.parseBoolean(propertyValue);
    	}else{
    		return null;
    	}
    }
  }

  public static boolean isValueReference(String value) {
    if (value == null) {
      throw new NullPointerException("value");
    }

    // Looser than isBindingExpression: "x #{a} y" gives start 2 and end 5, so true; "}#{" gives
    // start 1 but last '}' at 0, so false.
    int start = value.indexOf("#{");
    if (start < 0) {
      return false;
    }

    int end = value.lastIndexOf('}');
    return end >= 0 && start < end;
  }

  public static boolean isBindingExpression(Object value) {
    return value != null && value instanceof String && ((String)value).startsWith("#{") && ((String)value).endsWith("}");
  }

  public static String removeBindingExpression(String value) {
    if (value != null && isBindingExpression(value)) {
      // Example: "#{bean.name}" becomes "bean.name"; the cut ends at the first '}'.
      return value.substring(value.indexOf("#{")+2, value.indexOf("}"));
    }
    return value;
  }

  /**
   * Adds a componet with a given type to the <code> parent</code>
   * @param context
   * @param parent
   * @param componentType
   * @param id
   * @return UIComponent
   */
  public static UIComponent createChildComponent(
      FacesContext context, UIComponent parent, String componentType, String id) {

    // Created through the application's component factory; the id is set only when given, and the
    // child is appended after existing children.
    UIComponent component = context.getApplication().createComponent(componentType);
    if (id != null) {
      component.setId(id);
    }
    parent.getChildren().add(component);
    return component;
  }

  /**
   * @param uiComponent it is expected to be a UIPanel or UIData (jsf-ri)
   * @return int
   */
  public static int countTableColumns(UIComponent uiComponent) {
    // Starts at 1 so any panel or data path without its own count still yields a usable value.
    int numberOfTableColumns = 1;
    if (uiComponent instanceof UIPanel) {
      if (uiComponent instanceof HtmlPanelGrid) {
        numberOfTableColumns = ((HtmlPanelGrid) uiComponent).getColumns();
      }else{
        // A non-grid panel reads its "columns" attribute, which must be an Integer or absent;
        // absent becomes 0 and is then raised to 1.
        Integer i = (Integer)uiComponent.getAttributes().get("columns");
        numberOfTableColumns = (i != null) ? i.intValue() : 0;
      }
      // Zero or negative counts are replaced by 1 and logged.
      if (numberOfTableColumns <= 0) {
        if (logger.isInfoEnabled()) {
          logger.info("createElement: wrong number of columns for table " + numberOfTableColumns + ". using default of 1 column");
        }
        numberOfTableColumns = 1;
      }
    }
    else if (uiComponent instanceof UIData) {
      UIData uiData = (UIData) uiComponent;
      List children = uiData.getChildren();
      if (children == null || uiData.getChildCount() == 0) {
        numberOfTableColumns = 1;
        logger.info("there are no columns defined. using a default of 1 column");
      }else {
        // Only UIColumn children are counted; if children exist but none is a UIColumn the result
        // is 0 and is not raised.
        numberOfTableColumns = 0;
        for (int i = 0, size = uiData.getChildCount(); i < size; i++) {
          UIComponent child = (UIComponent) children.get(i);
          if (child instanceof UIColumn) {
            numberOfTableColumns++;
          }
        }
      }

    }
    else {

      // Outside panels and data tables only this renderer type is accepted, with a fixed 2
      // columns; any other throws IllegalArgumentException.
      if (uiComponent.getRendererType().equals("com.pa.FilterDescriptionRenderer")) {
        return 2;
      }
      else {
        throw new java.lang.IllegalArgumentException("uiComponent : is not instance of UIPanel or UIData as it should be");
      }
    }

    return numberOfTableColumns;
  }



  public static String calculatePDFTableName(String[] params) {
    // Example: params {"3","A"} give "paPDFTable_3_A"; null or empty params give "paPDFTable_".
    String tableNameWithNumberOfColumns = "paPDFTable".intern();
    if (params != null && params.length > 0) {
      for (String param : params) {
        tableNameWithNumberOfColumns = tableNameWithNumberOfColumns + COUNT_SEPERATOR + param;
      }
    }
    else {
      tableNameWithNumberOfColumns = tableNameWithNumberOfColumns + COUNT_SEPERATOR;
    }

    return tableNameWithNumberOfColumns;
  }

  public static String calculatePDFImageSrc(String[] params) {
    // Same joining as calculatePDFTableName: {"logo"} gives "paPDFImage_logo".
    String imageNameWithSrc = "paPDFImage".intern();
    if (params != null && params.length > 0) {
      for (String param : params) {
        imageNameWithSrc = imageNameWithSrc + COUNT_SEPERATOR + param;
      }
    }
    else {
      imageNameWithSrc = imageNameWithSrc + COUNT_SEPERATOR;
    }
    return imageNameWithSrc;
  }


  public static String getImageSource(UIComponent uiComponent) {
    String url;
    // HtmlGraphicImage supplies the url through its getter, other components through the "url"
    // attribute; a missing url is only logged and returned as null or empty.
    if (uiComponent instanceof HtmlGraphicImage) {
      url = ((HtmlGraphicImage) uiComponent).getUrl();
    }
    else {
      url = (String) uiComponent.getAttributes().get("url");
    }
    if (url == null || url.length() == 0) {
      logger.warn("Graphic component has no value (url).");
    }
    return url;
  }


  public static void setValueChangedListenerProperty(FacesContext context, UIComponent component, String valueChangedListener) {
    if (valueChangedListener != null) {
      // The type check runs only when a listener expression is given, so a null listener is
      // accepted on any component.
      if (!(component instanceof EditableValueHolder)) {
        throw new IllegalArgumentException("Component "+ component.getClientId(context)
                        + " is no EditableValueHolder");
      }
      // A string that is not a value reference is logged as an error and ignored instead of
      // throwing.
      if (isValueReference(valueChangedListener)) {
        MethodBinding mb = context.getApplication().createMethodBinding(valueChangedListener, VALUE_LISTENER_ARGS);
        ((EditableValueHolder) component).setValueChangeListener(mb);
      }
      else {
        logger.error("Component " + component.getClientId(context) + " has invalid valueChangedListener expression " + valueChangedListener);
      }
    }
  }

}
