/*
 * Checks that decoding a radio bound to a Boolean bean property turns the submitted text true into
 * Boolean.TRUE in the model.
 */
package com.pa.fw.client.components.radio;

import static org.junit.Assert.assertEquals;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class RadioTest extends AbstractJsfTestCase {

    /**
     * Bean whose Boolean property starts at FALSE, so only a working decode can make it TRUE.
     */
    public static class Choice {
        private Boolean on = Boolean.FALSE;

        public Boolean getOn() {
            return on;
        }

        public void setOn(Boolean on) {
            this.on = on;
        }
    }

    @Test
    public void decodeStoresTheSubmittedSelectionInABooleanModel() {
        Choice choice = new Choice();
        // Putting the bean in the request attributes lets the expression #{choice.on} resolve to
        // it.
        request.setAttribute("choice", choice);
        Radio radio = new Radio();
        radio.setId("r1");
        radio.setValue("#{choice.on}");
        facesContext.getViewRoot().getChildren().add(radio);
        // The parameter is keyed by the radio's client id, which is computed after the radio is
        // placed under the view root.
        request.addParameter(radio.getClientId(facesContext), "true");

        radio.decode(facesContext);

        assertEquals(Boolean.TRUE, choice.getOn());
    }
}
