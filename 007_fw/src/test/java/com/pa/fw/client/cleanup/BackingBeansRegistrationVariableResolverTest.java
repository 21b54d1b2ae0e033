/*
 * Checks when the resolver registers a resolved Cleanable with BackingBeansQueue's set for the
 * current request. The request phase comes from the resolver's static currentRequestPhaseId
 * holder. Registration happens only in INVOKE_APPLICATION, and then only for the name "BBOrders",
 * not "ordersPL".
 */
package com.pa.fw.client.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;
import javax.faces.event.PhaseId;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.After;
import org.junit.Test;

public class BackingBeansRegistrationVariableResolverTest extends AbstractJsfTestCase {

    /**
     * Its clean does nothing, because only the bean's identity is compared.
     */
    private final Cleanable backingBean = new Cleanable() {
        public void clean(Set<Cleanable> cleanableBBs, String canonicalPath) {
        }
    };

    /**
     * The phase is cleared after each test so it does not carry into later tests run in the same
     * thread.
     */
    @After
    public void clearPhase() {
        BackingBeansRegistrationVariableResolver.currentRequestPhaseId.remove();
    }

    @Test
    public void registersCleanableBackingBeansAccessedFromInvokeApplicationOn() {
        // The delegate returns the same bean for every name, so only the name and the phase decide
        // whether it is registered.
        BackingBeansRegistrationVariableResolver resolver = new BackingBeansRegistrationVariableResolver(new VariableResolver() {
            @Override
            public Object resolveVariable(FacesContext context, String name) {
                return backingBean;
            }
        });

        // In PROCESS_VALIDATIONS even "BBOrders" registers nothing.
        BackingBeansRegistrationVariableResolver.currentRequestPhaseId.set(PhaseId.PROCESS_VALIDATIONS);
        resolver.resolveVariable(facesContext, "BBOrders");
        assertTrue(BackingBeansQueue.getCurrentRequestBBsSet().isEmpty());

        BackingBeansRegistrationVariableResolver.currentRequestPhaseId.set(PhaseId.INVOKE_APPLICATION);
        // The delegate's value is returned unchanged.
        assertEquals(backingBean, resolver.resolveVariable(facesContext, "ordersPL"));
        assertTrue(BackingBeansQueue.getCurrentRequestBBsSet().isEmpty());
        resolver.resolveVariable(facesContext, "BBOrders");
        assertEquals(Collections.singleton(backingBean), BackingBeansQueue.getCurrentRequestBBsSet());
    }
}
