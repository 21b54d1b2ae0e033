/*
 * Stand-in for the RichFaces class org.richfaces.event.DropEvent, written for this project
 * because no public registry serves RichFaces 3.3.
 */
package org.richfaces.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

/**
 * Fired when a dragged item is dropped on the component.
 */
public class DropEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	public DropEvent(UIComponent component) {
		super(component);
	}
}
