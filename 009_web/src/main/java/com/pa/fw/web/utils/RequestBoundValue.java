package com.pa.fw.web.utils;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

/**
 * A user class that holds a value of type T bound to the current thread execution via the current request object.
 * In a manner similar to that of ThreadLocal, except this class uses the request object as a container to it.
 */
public class RequestBoundValue<T>
{
    /**
     * This is a random UUID per instance, used as the request attribute name, so separate
     * instances never read each other's values.
     */
    private String identifier = null;

    ////////////////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    ////////////////////////////////////////////////////////////////////////////////////

    private class ValueWrapper
    {
        /**
         * The wrapper tells a stored null apart from an absent attribute, so initialValue runs at
         * most once per request even when it returns null.
         */
        public T value = null;
        public ValueWrapper(T newValue)
        {
            value = newValue;
        }
    }

    /**
     * Creates a new fresh RequestBoundValue object. Note that each object will be bound to the identifier associated with it.
     */
    public RequestBoundValue() {
        this.identifier = UUID.randomUUID().toString();
    }

    /**
     * Sets the value specified to the current request.
     */
    public void set(T newValue) {
        // Requires a request bound to this thread by WebUtilsSupportRequestListener; with none,
        // currentRequest is null and this throws NullPointerException.
        HttpServletRequest currentRequest = WebUtils.getCurrentRequest();
        currentRequest.setAttribute(identifier, new ValueWrapper(newValue));
    }

    /**
     * Returns the contained value with the current request, or the initial value if there is no value available.
     */
    @SuppressWarnings("unchecked")
    public T get() {
        T currentValue = null;

        HttpServletRequest currentRequest = WebUtils.getCurrentRequest();
        Object objectValue = currentRequest.getAttribute(identifier);
        if (null != objectValue) {
            // The attribute name is unique to this instance, so only this class writes it and the
            // cast holds.
            ValueWrapper oldValue = (ValueWrapper)objectValue;
            currentValue = oldValue.value;
        } else {
            // First use @ this request, so initialize it.
            currentValue = initialValue();
            currentRequest.setAttribute(identifier, new ValueWrapper(currentValue));
        }

        return currentValue;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // PROTECTED
    ////////////////////////////////////////////////////////////////////////////////////

    /**
     * Responsible for initializing the value when it's first retrieved. Can be overridden.
     * By default, the initializer returns null.
     */
    protected T initialValue() {
        return null;
    }

}
