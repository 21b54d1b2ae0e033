/*
 * Resolves JSF variables through the wrapped resolver first, then, when that yields null, treats
 * the expression as a class name plus a public static field name and returns the field's value as
 * a string.
 */
package com.pa.fw.client;

import com.pa.fw.client.spring.jsf.DelegatingVariableResolver;

import java.lang.reflect.Field;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.VariableResolver;

public class FieldJSFVariableResolver extends DelegatingVariableResolver {

    public FieldJSFVariableResolver(VariableResolver variableResolver) {
        super(variableResolver);
    }

    @Override
    public Object resolveVariable(FacesContext facesContext, String expr)
            throws EvaluationException {


        Object result = super.resolveVariable(facesContext, expr);

        if (result == null)
        {
          try
          {
            // For "java.lang.Integer.MAX_VALUE", the class name is "java.lang.Integer" and the
            // field is "MAX_VALUE", giving "2147483647". An expression with no dot makes substring
            // throw, which leaves the result null.
            String className = expr.substring(0, expr.lastIndexOf('.'));

            Class<?> theClass = Class.forName(className);

            String fieldName = expr.substring(expr.lastIndexOf('.') + 1);

            Field theField = theClass.getField(fieldName);

            // get(null) works only for static fields. An instance field or a null field value
            // throws, so the result stays null.
            result = theField.get(null).toString();
          }
          catch(Exception e)
          {
            // swallow. result will be null
          }
        }

        return result;
    }


}
