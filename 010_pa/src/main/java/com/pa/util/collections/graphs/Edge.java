package com.pa.util.collections.graphs;

/**
 * An edge in a graph. 
 */
public interface Edge<T> {
	/**
	 * Set the weight for this edge
	 */
	public void setWeight(int weight);
	
	/**
	 * Get the weight for this edge
	 */	
	public int getWeight();
	
	/**
	 * Get the node from which this edge is leading into the {@link Node} represented by {@link Edge#getTo()}
	 */
	public Node<T> getFrom();
	
	/**
	 * Get the node to which this edge is leading from the {@link Node} represented by {@link Edge#getFrom()}
	 */	
	public Node<T> getTo();
}
