/*
 * Checks the two ways validateValue makes a grouped select-one invalid: a required component given
 * an empty value, and a listed value rejected by an attached validator. In both cases isValid must
 * turn false and a message must be queued under the component's client id; in the second, the
 * queued message is the validator's own. Both components sit directly under the view root, so
 * their ids serve as their client ids.
 */
package com.pa.fw.client.components.selection.selectonebygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class HTMLSelectOneByGroupTest extends AbstractJsfTestCase {

    @Test
    public void reportsTheRequiredFailureAndRunsTheAttachedValidators() {
        HTMLSelectOneByGroup required = new HTMLSelectOneByGroup();
        required.setId("zone");
        required.setRequired(true);
        facesContext.getViewRoot().getChildren().add(required);

        // The empty string stands for no selection, so the required check fails.
        required.validateValue(facesContext, "");

        assertFalse(required.isValid());
        assertTrue(facesContext.getMessages("zone").hasNext());

        HTMLSelectOneByGroup checked = new HTMLSelectOneByGroup();
        checked.setId("city");
        // The submitted value Paris is one of the listed items, leaving the validator as the cause
        // of the failure.
        Map<String, List<SelectItem>> items = Collections.singletonMap("Europe", Collections.singletonList(new SelectItem("Paris")));
        checked.setItems(items);
        checked.addValidator(new Validator() {
            public void validate(FacesContext context, UIComponent component, Object value) {
                throw new ValidatorException(new FacesMessage("Paris is closed"));
            }
        });
        facesContext.getViewRoot().getChildren().add(checked);

        checked.validateValue(facesContext, "Paris");

        assertFalse(checked.isValid());
        // The summary comes from the message inside the ValidatorException, so the validator's
        // message is queued as thrown.
        assertEquals("Paris is closed", ((FacesMessage) facesContext.getMessages("city").next()).getSummary());
    }
}
