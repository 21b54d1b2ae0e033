/*
 * Stores a node's data and its incoming and outgoing edge lists, handing them out only as
 * read-only views so edges are added through the add methods.
 */
package com.pa.util.collections.graphs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

class NodeImpl<T> implements Node<T> {
	final Object ownerGraph;
	
	@Override
	public String toString() {
		return "Node data: " + data;
	}
	
	/**
	 * Null until a traversal first reaches this node, then holds the marker of the latest
	 * traversal that did.
	 */
	Double progressMarker = null;
	
	private List<Edge<T>> incoming = new ArrayList<Edge<T>>(),
		outgoing = new ArrayList<Edge<T>>();
	
	private T data;
	
	NodeImpl(Graph<T> ownerGraph, T data) {
		this.ownerGraph = ownerGraph;
		this.data = data;
	}
	
	@Override public void addIncomingEdge(Edge<T> e) {
		incoming.add(e);
	}
	
	@Override public void addOutgoingEdge(Edge<T> e) {
		outgoing.add(e);
	}
	
	@Override public T getData() {
		return data;
	}
	
	@Override public Collection<Edge<T>> getIncomingEdges() {
		return Collections.unmodifiableCollection(incoming);
	}
	
	@Override public Collection<Edge<T>> getOutgoingEdges() {
		return Collections.unmodifiableCollection(outgoing);
	}

	Double getProgressMarker() {
		return progressMarker;
	}

	void setProgressMarker(Double progressMarker) {
		this.progressMarker = progressMarker;
	}
}
