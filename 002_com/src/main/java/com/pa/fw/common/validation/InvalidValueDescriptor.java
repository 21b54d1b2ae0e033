/*
 * Describes one failed validation: message, invalid value, property name, bean class and bean.
 * When the bean is nested, addParentBean is called once per enclosing bean, which updates the root
 * bean and adds a prefix to the property path. processInvalidValues turns an array of these into
 * error messages on a user context. It reads each message as a key followed by pipe-separated
 * key=value parameters.
 */
package com.pa.fw.common.validation;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.message.SeverityType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class InvalidValueDescriptor implements Serializable {

    private static final long serialVersionUID = -2375490470687114306L;
    private final String message;
    private final Object value;
    private final String propertyName;
    private final Class<?> beanClass;
    private final Object bean;
    /**
     * Not final because addParentBean replaces them; they start as the bean and the property name.
     */
    private Object rootBean;
    private String propertyPath;

    public Object getRootBean() {
        return rootBean;
    }

    public String getPropertyPath() {
        return propertyPath;
    }

    /**
     *
     * @param message the error message
     * @param beanClass the class of the bean
     * @param propertyName the name of the property
     * @param value the value that is invalid
     * @param bean the bean that is being validated
     */
    public InvalidValueDescriptor(String message, Class<?> beanClass, String propertyName, Object value, Object bean) {
        this.message = message;
        this.value = value;
        this.beanClass = beanClass;
        this.propertyName = propertyName;
        this.bean = bean;
        this.rootBean = bean;
        this.propertyPath = propertyName;
    }

    /**
     * 
     * Adding parent bean with property name.
     *  
     * @param parentBean - parent bean 
     * @param propertyName - name of property
     */
    public void addParentBean(Object parentBean, String propertyName) {
    	// Each call adds a prefix, so calls go from the nearest parent outward. A path "street"
    	// becomes "address.street" after addParentBean(person, "address"), then
    	// "customer.address.street" with root order after addParentBean(order, "customer").
    	this.rootBean = parentBean;
    	this.propertyPath = propertyName + '.' + this.propertyPath; 
    }
    
    public Class<?> getBeanClass() {
        return beanClass;
    }

    public String getMessage() {
        return message;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getValue() {
        return value;
    }

    public Object getBean() {
        return bean;
    }

    @Override
    public String toString() {
        // Uses the plain property name, not the full property path.
        return propertyName + ' ' + message;
    }
    
    public static void processInvalidValues(UserContext userContext, final InvalidValueDescriptor[] invalidValues){
        for (final InvalidValueDescriptor invalidValue : invalidValues) {
            final String message = invalidValue.getMessage();
            // Message format is "key|name=val|...", so part 0 is the message key. For example
            // "err.len|max=10" gives key "err.len" and parameter max = "10".
            final String[] messageParts = message.split("\\|");
            final Map<String, Object> messageParams = new HashMap<String, Object>();
            for (int j = 1; j < messageParts.length; j++) {
                final String[] keyValue = messageParts[j].split("=");
                // Parameter values are kept as strings.
                messageParams.put(keyValue[0], keyValue[1]);
            }
            // "value" and "propertyName" are put last, so they override any message parameter with
            // the same name.
            messageParams.put("value", invalidValue.getValue());
            // The property is localized by bean class and plain property name, not by the path.
            final String propertyNameTemplate = Localizer.getPropertyName(invalidValue.getBeanClass(), invalidValue.getPropertyName());
            messageParams.put("propertyName", propertyNameTemplate);
            userContext.addMessage(messageParts[0], SeverityType.ERROR, messageParams);
        }
    }
}
