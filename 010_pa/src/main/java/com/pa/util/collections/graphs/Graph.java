package com.pa.util.collections.graphs;

public interface Graph<T> {
	/**
	 * In a tree, this will be the single entry to every edge.
	 */
	public Node<T> setRoot(T data);
	public Node<T> getRoot();
	public boolean isEmpty();

	public Node<T> addNode(T data, Node<T> from, int weight);
	/**
	 * The target node comes first and the source second.
	 */
	public Edge<T> addEdge(Node<T> to, Node<T> from, int weight);
	
	/**
	 * Throws IllegalStateException when no node holds fromData.
	 */
	public Node<T> addNode(T newData, T fromData, int weight) throws IllegalStateException;
	
	public void bfs(TraverseCallback<T> callback);
	public void dfs(TraverseCallback<T> callback);
}
