package com.pa.fw.client.compbinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Map of the components a page binds into a backing bean, keyed by their permission parameters
 * (for example <code>binding="#{BBx.componentsMap['M=orders,RO=RW']}"</code>). Each component put
 * into the map is secured by the {@link ComponentsSecurityManager} with its key, and then the
 * listeners are told.
 */
public class ComponentsMap<T extends UIComponent> extends HashMap<String, T> {

    private static final long serialVersionUID = 1L;

    /** Not kept when the map is serialized. */
    private transient List<ComponentsSecurityListener> listeners;

    public void addListener(ComponentsSecurityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<ComponentsSecurityListener>();
        }
        listeners.add(listener);
    }

    @Override
    public T put(String key, T component) {
        T previous = super.put(key, component);
        if (component != null && key != null) {
            getSecurityManager().secureComponent(component, key);
            if (listeners != null) {
                for (ComponentsSecurityListener listener : listeners) {
                    listener.componentSecured(component, key);
                }
            }
        }
        return previous;
    }

    /**
     * The manager holds no per-user state, so one instance serves the application; it is kept in
     * the application map under {@link ComponentsSecurityManager#CONTEXT_KEY}.
     */
    @SuppressWarnings("unchecked")
    private static ComponentsSecurityManager getSecurityManager() {
        Map<String, Object> applicationMap = FacesContext.getCurrentInstance().getExternalContext().getApplicationMap();
        ComponentsSecurityManager manager = (ComponentsSecurityManager) applicationMap.get(ComponentsSecurityManager.CONTEXT_KEY);
        if (manager == null) {
            manager = new ComponentsSecurityManager();
            applicationMap.put(ComponentsSecurityManager.CONTEXT_KEY, manager);
        }
        return manager;
    }
}
