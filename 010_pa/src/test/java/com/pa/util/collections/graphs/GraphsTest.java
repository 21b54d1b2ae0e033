/*
 * Checks the printed order of the heap demo, a comparator-driven min heap under many inserts, and
 * breadth-first and depth-first traversal of a directed weighted graph that has a shared node and
 * a cycle.
 */
package com.pa.util.collections.graphs;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GraphsTest {

    @Test
    public void heapDemoPrintsInDescendingOrder() {
        // System.out is swapped for a buffer and restored in finally, so a failing demo doesn't
        // leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        try {
            Heap.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Splitting on any whitespace makes the check independent of how the demo separates its
        // numbers.
        assertEquals(Arrays.asList("15", "11", "8", "5", "4", "3"), Arrays.asList(o.toString().trim().split("\\s+")));
    }

    @Test
    public void minHeapWithComparatorGrowsPastItsFirstArray() {
        // Ordered by length; the test expects removals in increasing length, so false yields a min
        // heap.
        Heap<String> heap = new Heap<String>((a, b) -> a.length() - b.length(), false);
        // Thirty inserts in descending length; the test name says this is more than the heap's
        // first array holds, so growth is exercised.
        for (int i = 30; i > 0; i--) {
            heap.insert("x".repeat(i));
        }
        for (int i = 1; i <= 30; i++) {
            // Lengths must come back as 1, 2, … 30, whatever the insert order.
            assertEquals(i, heap.remove().length());
        }
    }

    @Test
    public void traversalsVisitEachReachableNodeOnce() {
        DirectedWeightedGraphImpl<String> graph = new DirectedWeightedGraphImpl<String>(true);
        graph.setRoot("a");
        graph.addNode("b", "a", 1);
        graph.addNode("c", "a", 2);
        graph.addNode("d", "b", 3);
        graph.addNode("d", "c", 4); // joins the branches
        graph.addNode("a", "d", 5); // closes a cycle

        final List<String> nodes = new ArrayList<String>();
        final List<Integer> weights = new ArrayList<Integer>();
        TraverseCallback<String> callback = new TraverseCallback<String>() {
            @Override
            public void onNode(Node<String> node) {
                nodes.add(node.getData());
            }

            @Override
            public void onEdge(Edge<String> edge) {
                weights.add(edge.getWeight());
            }
        };
        // Breadth-first visits d only once although it has two parents, and it does not revisit a
        // through the cycle; all five edges are still reported, here in weight order.
        graph.bfs(callback);
        assertEquals(Arrays.asList("a", "b", "c", "d"), nodes);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), weights);

        nodes.clear();
        graph.dfs(callback);
        // Depth-first goes a, b, d before backtracking to c, and reaching d again from c adds
        // nothing.
        assertEquals(Arrays.asList("a", "b", "d", "c"), nodes);
    }
}
