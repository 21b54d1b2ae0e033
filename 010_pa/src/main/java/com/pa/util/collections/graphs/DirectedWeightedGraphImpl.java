/*
 * Builds a directed graph out from one root: each node keeps lists of incoming and outgoing edges,
 * and each edge keeps its weight. With search on insert turned on, a map from data to node lets
 * callers link nodes by value. bfs and dfs give each node a random Double marker, fresh for each
 * traversal, so no visited set is kept.
 */
package com.pa.util.collections.graphs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A directed, eventually weighted graph data structure implementation.
 *
 */
public class DirectedWeightedGraphImpl<T> implements Graph<T> {
	private NodeImpl<T> root;
	private final boolean supportSearchOnInsert;
	private HashMap<T, Node<T>> cachedNodes = null;

	public DirectedWeightedGraphImpl() {
		this(false);
	}

	public DirectedWeightedGraphImpl(boolean supportSearchOnInsert) {
		this.supportSearchOnInsert = supportSearchOnInsert;

		this.cachedNodes = new HashMap<T, Node<T>>();
	}

	@Override
	public Edge<T> addEdge(Node<T> to, Node<T> from, int weight) {
		assert((NodeImpl<T>)to).ownerGraph == this;
		assert((NodeImpl<T>)from).ownerGraph == this;
		
		// The edge constructor takes the target before the source, matching this method's
		// parameter order.
		Edge<T> edge = new EdgeImpl<T>(this, to, from);
		edge.setWeight(weight);

		to.addIncomingEdge(edge);
		from.addOutgoingEdge(edge);
		
		return edge;
	}

	@Override
	public Node<T> addNode(T data, Node<T> from, int weight) {
		assert((NodeImpl<T>)from).ownerGraph == this;
		
		NodeImpl<T> newNode = new NodeImpl<T>(this, data);
		Edge<T> edge = new EdgeImpl<T>(this, newNode, from);
		edge.setWeight(weight);

		from.addOutgoingEdge(edge);
		newNode.addIncomingEdge(edge);

		// Only the first node seen for a data value is cached, so later nodes with equal data are
		// still created but lookups keep returning the first.
		if (supportSearchOnInsert) {
			if (!cachedNodes.containsKey(data)) {
				cachedNodes.put(data, newNode);
			}
		}

		return newNode;
	}

	public Node<T> setRoot(T data) {
		if (root != null) {
			throw new IllegalStateException("This three has a root allready.");
		}

		root = new NodeImpl<T>(this, data);
		
		if (supportSearchOnInsert) {
			if (!cachedNodes.containsKey(data)) {
				cachedNodes.put(data, root);
			}
		}

		return root;
	}

	public Node<T> getRoot() {
		return root;
	}

	public boolean isEmpty() {
		return root == null;
	}

	public void bfs(TraverseCallback<T> callback) {
		if (isEmpty()) {
			return;
		}

		// A node counts as visited only when its stored marker equals this run's marker, so marks
		// left by earlier traversals need no clearing.
		Double progressMarker = Math.random();
		Queue<Node<T>> queue = new LinkedList<Node<T>>();
		queue.offer(root);
		root.setProgressMarker(progressMarker);

		while(!queue.isEmpty()) {
			Node<T> currentNode = queue.poll();

			for (Edge<T> outgoingEdge : currentNode.getOutgoingEdges()) {
				callback.onEdge(outgoingEdge);

				NodeImpl<T> nextNode = (NodeImpl<T>)outgoingEdge.getTo();  
				if (!progressMarker.equals(nextNode.getProgressMarker())) {
					nextNode.setProgressMarker(progressMarker);
					queue.offer(nextNode);
				}
			}

			// Each node is reported after all of its outgoing edges, including edges to nodes
			// already visited.
			callback.onNode(currentNode);
		}
	}

	@Override
	public Node<T> addNode(T newData, T fromData, int weight) throws IllegalStateException {
		if (!supportSearchOnInsert) {
			throw new UnsupportedOperationException("This operation is not supported");
		}
		
		Node<T> fromNode = cachedNodes.get(fromData);
		if (null == fromNode) {
			throw new IllegalStateException("Cannot find a node containing fromData: " + fromData);
		}
		
		Node<T> toNode = cachedNodes.get(newData);
		if (toNode != null) {
			addEdge(toNode, fromNode, weight);
		} else {
			toNode = addNode(newData, fromNode, weight);
		}
		
		return toNode;
	}

	@Override
	public void dfs(TraverseCallback<T> callback) {
		if (isEmpty()) {
			return;
		}

		Double progressMarker = Math.random();
		doDFS(root, progressMarker, callback);
	}
	
	/**
	 * Preorder recursion: a node is reported on first reach, then every outgoing edge is reported
	 * and followed, returning at once at visited nodes.
	 */
	private void doDFS(NodeImpl<T> head, Double progressMarker, TraverseCallback<T> callback) {
		if (!progressMarker.equals(head.getProgressMarker())) {
			head.setProgressMarker(progressMarker);
			callback.onNode(head);
			
			for (Edge<T> outgoingEdge : head.getOutgoingEdges()) {
				callback.onEdge(outgoingEdge);
				doDFS((NodeImpl<T>)outgoingEdge.getTo(), progressMarker, callback);
			}	
		}
	}
}
