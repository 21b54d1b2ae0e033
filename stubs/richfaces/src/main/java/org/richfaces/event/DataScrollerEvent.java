/*
 * Stand-in for the RichFaces class org.richfaces.event.DataScrollerEvent, written for this
 * project because no public registry serves RichFaces 3.3.
 */
package org.richfaces.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Fired when a data scroller moves to another page; it carries the scroller's new value (the page
 * number, or a control's name such as "next").
 */
public class DataScrollerEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private final String newScrolVal;

	public DataScrollerEvent(UIComponent component, String newScrolVal) {
		super(component);
		this.newScrolVal = newScrolVal;
	}

	public String getNewScrolVal() {
		return newScrolVal;
	}
}
