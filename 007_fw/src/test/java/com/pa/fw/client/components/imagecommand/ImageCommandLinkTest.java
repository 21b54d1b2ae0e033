/*
 * Checks that a disabled ImageCommandLink stays disabled after saveState and a restoreState on a
 * new instance.
 */
package com.pa.fw.client.components.imagecommand;

import static org.junit.Assert.assertTrue;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class ImageCommandLinkTest extends AbstractJsfTestCase {

    @Test
    public void aDisabledLinkStaysDisabledAfterItsStateIsRestored() {
        ImageCommandLink link = new ImageCommandLink();
        link.setDisabled(Boolean.TRUE);
        Object state = link.saveState(facesContext);

        ImageCommandLink restored = new ImageCommandLink();
        restored.restoreState(facesContext, state);

        assertTrue(restored.getDisabled());
    }
}
