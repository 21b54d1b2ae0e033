package com.welrizo.reporting.reporter.common.dto;

import java.util.Collection;
import java.util.Map;

/**
 * This interface marks the implementing classes as being those that
 * can contain other SelectableItem implementations whose selection
 * state can be changed individually or "selected all" at once.
 * The aim is to allow SelectableItem classes a hierarchical, nested,
 * representation in the main domain.
 * 
 * The following attributes apply to implementing classes when contained
 * as children <br><br><ul>
 * <li>
 * 	A parent can be selected brings along all its children <br>
 *  Note: A parent selection state can be "selected all" or "not selected"
 * </li>
 * </ul>
 */

public interface NestedSelectableItem extends SelectableItem 
{
	/*
	 * Adds a child item.
	 * 
	 * Implementing classes should check and guarantee that a particular Selectable item
	 * has not been added twice to the list from this call
	 */
	public void addChild(SelectableItem theSelectableItem);
	
	/**
	 * Children are typed as SelectableItem, so check for NestedSelectableItem before descending.
	 */
	public Collection<SelectableItem> getChildren();
	
	
	
	/**
	 * 
	 * @param jaxBChildren An Ordered Collection of NestedSelectableItem(es)
	 */
	public void setChildren(Collection<SelectableItem> jaxBChildren);
	
	
	/**
	 * 
	 * Sets the selection state of this item and all its children.
	 * Use this method for cases that involve "Selected All"
	 */	
	public void selectAll( boolean bSelected );
	
	
	/**
	 * Finds a SelectableItem within this and any of its children
	 * having the value expected.
	 * Aim is to return the first occurence of the expected value
	 */
	public SelectableItem find(int theValue);

	
	/**
	 * Finds a SelectableItem of the given node type having the value expected.
	 */
	public SelectableItem findItem(int theValue, String nodeType2Find);
	
	
	/**
	 * A multiple enter point for setting the selection state(s)
	 * of a dimension/measurement and its children at one shot
	 * @param theSelectionState
	 */
	public int setSelectionState( Collection<Integer> theSelectionState );

	
	/**
	 * Map variant of setSelectionState keyed by integer; the meaning of the int result is left to
	 * the implementing class.
	 */
	public int setSelectionStateName( Map<Integer,String> theSelectionState );

	
	/**
	 * Same as the variant above, but keyed by string.
	 */
	public int setSelectionStateIdName( Map<String,String> theSelectionState );


	
	/**
	 * Same element type that setSelectionState takes.
	 */
	public Collection<Integer> getSelectionState();


	public Collection<String> getNewSelectionState();

	
	public Collection<SelectableItem> getSelectionList();
	

	/**
	 * The counting rule is defined by the implementing class.
	 */
	public int getSelectableCount();
	
	
}
