package com.pa.fw.client.compbinding;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;

/**
 * A method binding that is no method call: invoking it returns the fixed outcome it was made with.
 * Used for component actions given as plain navigation strings.
 */
@SuppressWarnings("deprecation")
public class ConstantMethodBinding extends MethodBinding implements StateHolder {

    private String outcome;

    private boolean transientFlag;

    public ConstantMethodBinding() {
    }

    public ConstantMethodBinding(String outcome) {
        this.outcome = outcome;
    }

    @Override
    public Object invoke(FacesContext context, Object[] params) {
        return outcome;
    }

    @Override
    public Class getType(FacesContext context) {
        return String.class;
    }

    @Override
    public String getExpressionString() {
        return outcome;
    }

    public Object saveState(FacesContext context) {
        return outcome;
    }

    public void restoreState(FacesContext context, Object state) {
        outcome = (String) state;
    }

    public boolean isTransient() {
        return transientFlag;
    }

    public void setTransient(boolean newTransientValue) {
        transientFlag = newTransientValue;
    }
}
