/*
 * Base for pairing interaction handlers. Each handler answers canHandle from its configured set of
 * interaction names, and when init runs it registers itself in a shared map under its Spring bean
 * name.
 */
package com.pa.fw.server.pairing;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanNameAware;

public abstract class BasePairingInteractionHandler implements PairingInteractionHandler, BeanNameAware {

    protected Logger logger = Logger.getLogger(this.getClass());

    protected Set<String> supportedInteractions = new HashSet<String>();

    private Map<String, PairingInteractionHandler> interactionHandlers;

    protected String name;

    @Override
    public boolean canHandle(String interactionName) {
        return this.supportedInteractions.contains(interactionName);
    }

    public void setInteractionHandlers(Map<String, PairingInteractionHandler> interactionHandlers) {
        this.interactionHandlers = interactionHandlers;
    }

    public void setSupportedInteractions(Set<String> supportedInteractions) {
        this.supportedInteractions = supportedInteractions;
    }

    @Override
    public void setBeanName(String name) {
        this.name = name;
    }

    public void init() {
        // Needs setInteractionHandlers and setBeanName to have run first; a handler with the same
        // bean name replaces the earlier map entry.
        interactionHandlers.put(name, this);
    }
}
