/*
 * Checks that saveState and restoreState carry the display refresh flag, so a fresh toolbar
 * restored from one with refresh turned off also has it off.
 */
package com.pa.fw.client.components.toolbar;

import static org.junit.Assert.assertFalse;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

public class TopToolbarTest extends AbstractJsfTestCase {

    @Test
    public void aHiddenRefreshStaysHiddenAfterTheStateIsRestored() {
        TopToolbar toolbar = new TopToolbar();
        toolbar.setDisplayRefresh(false);

        TopToolbar restored = new TopToolbar();
        restored.restoreState(facesContext, toolbar.saveState(facesContext));

        assertFalse(restored.isDisplayRefresh());
    }
}
