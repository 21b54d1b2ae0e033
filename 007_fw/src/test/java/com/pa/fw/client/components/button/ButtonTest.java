/*
 * Checks that queueing an action event on an immediate Button sets the event's phase to
 * APPLY_REQUEST_VALUES.
 */
package com.pa.fw.client.components.button;

import static org.junit.Assert.assertEquals;

import javax.faces.event.ActionEvent;
import javax.faces.event.PhaseId;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class ButtonTest extends AbstractJsfTestCase {

    @Test
    public void immediateButtonRunsItsActionInApplyRequestValues() {
        Button button = new Button();
        button.setImmediate(Boolean.TRUE);
        // The button is added to the view root so that queueEvent has a parent chain to pass the
        // event up.
        facesContext.getViewRoot().getChildren().add(button);
        ActionEvent event = new ActionEvent(button);

        button.queueEvent(event);

        assertEquals(PhaseId.APPLY_REQUEST_VALUES, event.getPhaseId());
    }
}
