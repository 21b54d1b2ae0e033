package com.pa.util.tree;

import com.pa.util.values.CollectionUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Generic implementation of a tree
 *
 * @param <T> Type of elements contained in the tree.
 */
public class Tree<T> {
    /**
     * The root node of the tree
     */
    private final Node root = new Node();

    /**
     * Entity that implements part of the logic of how to find
     * relations between nodes of the tree.
     */
    private TreeStrategy<T> treeStrategy;

    public Tree(TreeStrategy<T> treeStrategy) {
        this.treeStrategy = treeStrategy;
    }

    /**
     * Insert the specified value in the proper place inside the tree, based
     * on the {@link TreeStrategy} contract.
     * <p/>
     * The root node will be empty, it will work more like a fake node, but really
     * it will be the father of all the rest of the nodes.
     * <p/>
     * <p>When inserting a node, some of the current children of its parent
     * candidate can actually be children of the new node, so they are moved
     * under the new node.</p>
     *
     * @param insertValue new value to be inserted inside the tree.
     */
    public void insertNode(T insertValue) {
        // A value already present, by equals, is ignored, so each value appears once.
        if (containsNode(insertValue)) {
            return;
        }

        // Create a new node representing the insert value
        Node nodeToInsert = new Node(insertValue);

        // We need to find its parent candidate
        nodeToInsert.parent = findParentCandidateForNode(nodeToInsert, root);

        // Set of child nodes of the parent candidate
        Set<Node> children = nodeToInsert.parent.getChildrenNodes();

        if (children == null) {
            children = new LinkedHashSet<Node>();
        } else {
            // Any of the current children can actually be a direct
            // child of the new node to insert
            for (Node currentChild : children) {
                // Adopted children are only recorded here; they leave the old parent's set after
                // the loop, since removing during iteration would fail.
                if (treeStrategy.isChildOf(nodeToInsert.value, currentChild.value)) {
                    // addChild also repoints the child's parent to the new node.
                    nodeToInsert.addChild(currentChild);
                }
            }
            // Remove, as the parent cannot be direct parent of this element anymore
            children.removeAll(nodeToInsert.getChildrenNodes());
        }

        children.add(nodeToInsert);
        nodeToInsert.parent.setChildrenNodes(children);
    }

    /**
     * Tells if the tree is empty or not.
     * If the root of the tree has no children
     * then the tree is said to be empty, since there is no
     * element inserted inside the tree.
     *
     * @return true if the tree is empty (contains no elements)
     */
    public boolean isEmpty() {
        // Uses the field, not getChildrenNodes, so checking never allocates a set.
        return !CollectionUtils.hasValue(root.childrenNodes);
    }

    /**
     * Will return the parent candidate for the new node to insert into the tree.
     *
     * @param node          the node that we want to insert into the tree
     * @param currentParent The current node it is tested as the parent candidate.
     * @return the parent candidate node.
     */
    private Node findParentCandidateForNode(Node node, Node currentParent) {
        // Descends only into the first qualifying child in set iteration order; when siblings
        // overlap, the result depends on that order.
        Set<Node> nodes = currentParent.getChildrenNodes();

        if (nodes != null) {
            // Descend into the first child that can be a parent of the node
            for (Node currentChild : nodes) {
                // Stopping at an equal child lets findNode and containsNode look among this
                // parent's children.
                if (currentChild.equals(node)) {
                    return currentParent;
                }
                if (treeStrategy.isChildOf(currentChild.getValue(), node.getValue())) {
                    return findParentCandidateForNode(node, currentChild);
                }
            }
        }
        return currentParent;
    }

    /**
     * Will return the node that encapsulates the specified value inside the tree.
     *
     * @param value value to search in the tree.
     * @return original node that contains the value or null if the value is not found inside the tree.
     */
    public Node findNode(T value) {
        if (isEmpty()) {
            return null;
        }
        // A probe node is matched by value only.
        Node node = new Node(value);
        Node parentNode = findParentCandidateForNode(node, root);

        if (parentNode.childrenNodes != null) {
        	for (Node currChild : parentNode.childrenNodes) {
				 if (currChild.equals(node)) {
					return currChild;
		         }	
			}
        }

        return null;
    }

    /**
     * Will check if the value is contained inside the tree.
     *
     * @param value element to search inside the tree.
     * @return true if the value is contained, false otherwise.
     */
    public boolean containsNode(T value) {
        Node node = new Node(value);
        if (isEmpty()) {
            return false;
        }
        Node parent = findParentCandidateForNode(node, root);
        if (parent.childrenNodes == null) {
            return false;
        }
        return parent.childrenNodes.contains(node);
    }

    public boolean removeNode(T value) {
        Node node = findNode(value);
        if (node == null) {
            return false;
        }
        Node parent = node.parent;
        // Orphaned children move up to the removed node's parent, keeping their place in the
        // hierarchy.
        for (Node currentChild : node.getChildrenNodes()) {
            parent.addChild(currentChild);
        }
        // The removed node still holds its own parent and children references.
        parent.getChildrenNodes().remove(node);
        return true;
    }

    /**
     * Inner class: each node belongs to one tree. Values must be non-null, since hashCode and
     * toString dereference them.
     */
    public class Node {
        /**
         * Children of the current node
         */
        private Set<Node> childrenNodes;

        /**
         * Value stored inside this node
         */
        private T value;

        /**
         * Parent of this node
         */
        private Node parent;

        public Node getParent() {
            return parent;
        }

        public void setParent(Node parent) {
            this.parent = parent;
        }

        public Node(T value) {
            this.value = value;
        }

        public Node() {
        }

        /**
         * Creates the set on first access, so this never returns null; the raw field can still be
         * null.
         */
        public Set<Node> getChildrenNodes() {
            if (childrenNodes == null) {
                childrenNodes = new HashSet<Node>();
            }
            return childrenNodes;
        }

        public void setChildrenNodes(Set<Node> childNodes) {
            this.childrenNodes = childNodes;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public void addChild(Node child) {
            getChildrenNodes().add(child);
            child.setParent(this);
        }

        /**
         * Equality and hash come only from the value, so changing a value while the node sits in a
         * set breaks lookups.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }

            if (obj instanceof Tree.Node) {
                Object value = ((Node) obj).getValue();
                if (value == null) {
                    return false;
                }
                return value.equals(this.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return value.toString();
        }
    }

    /**
     * The root holds no value; it only parents the top-level nodes.
     */
    public Node getRoot() {
        return root;
    }
}
