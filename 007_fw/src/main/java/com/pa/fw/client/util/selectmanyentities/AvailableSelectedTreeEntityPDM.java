/*
 * Builds a tree of selectable entries. Each node wraps another entry, called the element, and
 * delegates its id and display name to it. A description, when set, replaces the delegated display
 * name, and an entity type, when set, replaces the inherited one. Children are kept in a list that
 * is re-sorted on each add, and the lookups below either binary-search that list or walk the tree
 * depth-first by id.
 */
package com.pa.fw.client.util.selectmanyentities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AvailableSelectedTreeEntityPDM<T> extends AvailableSelectedEntityPDM<T> implements
	Comparable<AvailableSelectedEntityPDM<T>> {

    /**
     * Source of the id and of the fallback display name. It stays null when the node is built
     * straight from a dm, so getIDValue then returns null.
     */
    private AvailableSelectedEntityPDM<T> element = null;
    private String elementIcon = null;
    private String description = null;
    private String entityType = null;
    private String treeRowData = null;
    private String clientNodeId = null;

    private List<AvailableSelectedTreeEntityPDM<T>> childElements = null;

    public AvailableSelectedTreeEntityPDM(T dm) {
	super(dm);
    }

    /**
     * Shares the wrapped entry's dm and keeps the entry itself for delegation.
     */
    public AvailableSelectedTreeEntityPDM(AvailableSelectedEntityPDM<T> availablePDM) {
	super(availablePDM.getDm());
	this.element = availablePDM;
    }

    /**
     * Orders nodes by display name, ignoring case. For example, "apple" sorts before "Banana"
     * because "apple" compared to "banana" is negative. A node with a null display name throws
     * here.
     */
    public static Comparator<? super AvailableSelectedTreeEntityPDM<?>> displayNameComparator = new Comparator<AvailableSelectedTreeEntityPDM<?>>() {
	@Override
	public int compare(AvailableSelectedTreeEntityPDM<?> o1, AvailableSelectedTreeEntityPDM<?> o2) {
	    String o1Name = o1.getDisplayName();
	    String o2Name = o2.getDisplayName();
	    // compare case-insensitive
	    return o1Name.compareToIgnoreCase(o2Name);
	}
    };

    /**
     * Same as displayNameComparator but keyed on the id, so a node without an element, whose id is
     * null, throws when compared.
     */
    public static Comparator<? super AvailableSelectedTreeEntityPDM<?>> idValueComparator = new Comparator<AvailableSelectedTreeEntityPDM<?>>() {
	@Override
	public int compare(AvailableSelectedTreeEntityPDM<?> o1, AvailableSelectedTreeEntityPDM<?> o2) {
	    String o1Name = o1.getIDValue();
	    String o2Name = o2.getIDValue();
	    // compare case-insensitive
	    return o1Name.compareToIgnoreCase(o2Name);
	}
    };

    /**
     * With no children, this returns the immutable empty list. Callers must use addChildElement
     * rather than add to the returned list.
     */
    public List<AvailableSelectedTreeEntityPDM<T>> getChildElements() {
	if (childElements == null) {
	    return Collections.emptyList();
	}
	return childElements;
    }

    public void setChildElements(List<AvailableSelectedTreeEntityPDM<T>> childElements) {
	this.childElements = childElements;
    }

    /**
     * Sorting after every add keeps the list ordered by display name, which
     * findTreeNodeByDisplayName relies on.
     */
    public void addChildElement(AvailableSelectedTreeEntityPDM<T> childElement) {
	if (childElements == null) {
	    childElements = new ArrayList<AvailableSelectedTreeEntityPDM<T>>(10);
	}

	childElements.add(childElement);

	Collections.sort(childElements, displayNameComparator);
    }

    /**
     * A null comparator leaves the new child at the end, in insertion order.
     */
    public void addChildElement(AvailableSelectedTreeEntityPDM<T> childElement,
	    Comparator<? super AvailableSelectedTreeEntityPDM<?>> comparator) {
	if (childElements == null) {
	    childElements = new ArrayList<AvailableSelectedTreeEntityPDM<T>>(10);
	}

	childElements.add(childElement);

	if (comparator != null) {
	    Collections.sort(childElements, comparator);
	}
    }
    
    public void removeChildElement(AvailableSelectedEntityPDM<T> childElement) {
       // does nothing
    }

    /**
     * Binary search is only valid when the children are sorted by displayNameComparator. If they
     * were added with another comparator or set through setChildElements, the result is undefined.
     * A negative insertion point from the search means no match, so null is returned.
     */
    public AvailableSelectedTreeEntityPDM<T> findTreeNodeByDisplayName(AvailableSelectedTreeEntityPDM<T> node) {

	int location = Collections.binarySearch(childElements, node, displayNameComparator);

	if (location < 0) {
	    return null;
	} else {
	    return childElements.get(location);
	}

    }

    /**
     * The children must already be sorted by the same comparator that is passed in. A null
     * comparator returns null without searching.
     */
    public AvailableSelectedTreeEntityPDM<T> findTreeNodeByComparator(AvailableSelectedTreeEntityPDM<T> node,
	    Comparator<? super AvailableSelectedTreeEntityPDM<?>> comparator) {
	if (comparator == null) {
	    return null;
	}
	int location = Collections.binarySearch(childElements, node, comparator);

	if (location < 0) {
	    return null;
	} else {
	    return childElements.get(location);
	}
    }

    /**
     * Depth-first, pre-order search that starts at the node passed in, not at this, and checks
     * that node itself first. The first node in child order whose id equals serverID is returned.
     * Calling getIDValue on a node without an element throws.
     */
    public AvailableSelectedTreeEntityPDM<T> findTreeNodeByIdentifier(String serverID, AvailableSelectedTreeEntityPDM<T> availableSelectedEntityPDM) {

	if (availableSelectedEntityPDM.getIDValue().equals(serverID)) {
	    return availableSelectedEntityPDM;
	}
	else {
	    List<AvailableSelectedTreeEntityPDM<T>> childElements = availableSelectedEntityPDM.getChildElements();
        
            for (AvailableSelectedTreeEntityPDM<T> child : childElements) {
                AvailableSelectedTreeEntityPDM<T> found = findTreeNodeByIdentifier(serverID, child);
                if (null != found)
                    return found;
            }
	}
	return null;
    }
    
    /**
     * Checks only the direct children of the given node. The node itself and any deeper levels are
     * not searched.
     */
    public AvailableSelectedTreeEntityPDM<T> findTreeNodeInFirstLevel(String serverID,
            AvailableSelectedTreeEntityPDM<T> availableSelectedEntityPDM) {
        List<AvailableSelectedTreeEntityPDM<T>> childElements = availableSelectedEntityPDM.getChildElements();
        for (AvailableSelectedTreeEntityPDM<T> child : childElements) {
                if (child.getIDValue().equals(serverID)) {
                    return child;
                }
           
        }
        return null;
    }

    public AvailableSelectedEntityPDM<T> getElement() {
	return element;
    }

    public void setElement(AvailableSelectedEntityPDM<T> element) {
	this.element = element;
    }

    public String getElementIcon() {
	return elementIcon;
    }

    public void setElementIcon(String elementIcon) {
	this.elementIcon = elementIcon;
    }
    
    public String getDescription() {
	return description;
    }
    
    public void setDescription(String description) {
	this.description = description;
    }

    /**
     * A description takes precedence over the element's display name. With neither set, the result
     * is null.
     */
    @Override
    public String getDisplayName() {
	if (description != null) {
	    return description;
	} else if (element != null) {
	    return element.getDisplayName();
	}
	return null;
    }

    @Override
    public String getIDValue() {
	if (element != null) {
	    return element.getIDValue();
	}
	return null;
    }

    /**
     * An explicitly set entity type overrides the base fallback, which is the class name of the
     * dm.
     */
    @Override
    public String getEntityType() {
	if (this.entityType == null) {
	    return super.getEntityType();
	} 
	
	return this.entityType;
    }

    public void setEntityType(String entityType) {
	this.entityType = entityType;
    }

    public String getTreeRowData() {
        return treeRowData;
    }

    public void setTreeRowData(String treeRowData) {
        this.treeRowData = treeRowData;
    }

    public String getClientNodeId() {
        return clientNodeId;
    }

    public void setClientNodeId(String clientNodeId) {
        this.clientNodeId = clientNodeId;
    }

    /**
     * Unlike displayNameComparator, this comparison is case-sensitive, so "Banana" orders before
     * "apple".
     */
    public int compareTo(AvailableSelectedEntityPDM<T> o) {
	return this.getDisplayName().compareTo(o.getDisplayName());
    }
}
