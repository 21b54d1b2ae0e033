/*
 * Checks that an item whose id is the text 42 matches, in equals and hashCode, an item with the
 * Long id 42 for the same entity name, so a set lookup finds it.
 */
package com.pa.fw.client.components.selection.selectmanyentities;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SelectManyItemTest {

    @Test
    public void anItemWithATextIdIsFoundUnderTheSameNumberId() {
        Set<SelectManyItem> selected = new HashSet<SelectManyItem>();
        selected.add(new SelectManyItem("Person", Long.valueOf(42)));

        assertTrue(selected.contains(new SelectManyItem("Person", "42")));
    }
}
