package com.pa.util.collections.graphs;

import java.util.Collection;

/**
 * A node in a graph. 
 */
public interface Node<T> {
	/**
	 * Add an incoming edge to this node.
	 */
	public void addIncomingEdge(Edge<T> e);
	
	/**
	 * Add an outgoing edge from this node.
	 */
	public void addOutgoingEdge(Edge<T> e);
	
	/**
	 * @return all incoming edges to this node
	 */
	public Collection<Edge<T>> getIncomingEdges();
	
	/**
	 * @return all the outgoing edges initiated from this node
	 */
	public Collection<Edge<T>> getOutgoingEdges();
	
	/**
	 * Returns the value given at creation; DirectedWeightedGraphImpl also uses it as the lookup
	 * key when searching on insert.
	 */
	public T getData();
}
