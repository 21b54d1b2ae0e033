/*
 * Receives each node and edge reported during bfs and dfs traversals.
 */
package com.pa.util.collections.graphs;

public interface TraverseCallback<T> {
	public void onNode(Node<T> node);
	public void onEdge(Edge<T> edge);
}
