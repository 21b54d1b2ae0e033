/*
 * Builds a tree of slash-separated paths through a strategy that decides parenthood, and checks
 * that nodes end up under their nearest ancestor in any insert order, that duplicates are ignored,
 * and that removal reattaches children.
 */
package com.pa.util.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TreeTest {

    /** A path is the child of every shorter path it starts with. */
    private final Tree<String> tree = new Tree<String>(new TreeStrategy<String>() {
        @Override
        public boolean isChildOf(String parent, String child) {
            // The trailing slash keeps "/ab" from counting as a child of "/a".
            return child.startsWith(parent + "/");
        }
    });

    @Test
    public void nodesFindTheirPlaceWhateverTheInsertOrder() {
        tree.insertNode("/a/b/c");
        tree.insertNode("/x");
        tree.insertNode("/a");       // adopts /a/b/c
        tree.insertNode("/a/b");     // slides in between
        tree.insertNode("/a/b");     // ignored

        // Only /a and /x hang from the root; the deeper paths sit below /a.
        assertEquals(2, tree.getRoot().getChildrenNodes().size());
        assertEquals("/a/b", tree.findNode("/a/b/c").getParent().getValue());
        assertEquals("/a", tree.findNode("/a/b").getParent().getValue());
        assertEquals(1, tree.findNode("/a").getChildrenNodes().size());

        // Removing the middle node moves /a/b/c up under /a.
        assertTrue(tree.removeNode("/a/b"));
        assertFalse(tree.containsNode("/a/b"));
        assertEquals("/a", tree.findNode("/a/b/c").getParent().getValue());
        // Removing a value that is not in the tree returns false.
        assertFalse(tree.removeNode("/missing"));
    }
}
