/*
 * Holds a fixed from and to node pair and a weight that can be changed, for the graph that created
 * it.
 */
package com.pa.util.collections.graphs;

class EdgeImpl<K> implements Edge<K> {
	final Object ownerGraph;
	/**
	 * MIN_VALUE stays only until setWeight is called.
	 */
	int weight = Integer.MIN_VALUE;
	
	private final Node<K> to, from;
	
	public EdgeImpl(Object ownerGraph, Node<K> to, Node<K> from) {
		this.ownerGraph = ownerGraph;
		this.to = to;
		this.from = from;
	}
	
	@Override 
	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	@Override 
	public int getWeight() {
		return weight;
	}
	
	@Override 
	public Node<K> getTo() {
		return to;
	}
	
	@Override 
	public Node<K> getFrom() {
		return from;
	}

	@Override
	public String toString() {
		return "[" + from.getData() + "->" + to.getData() + ']';  
	}
}
