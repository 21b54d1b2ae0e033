/*
 * Stand-in for the RichFaces class org.richfaces.event.UploadEvent, written for this project
 * because no public registry serves RichFaces 3.3.
 */
package org.richfaces.event;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import org.richfaces.model.UploadItem;

/**
 * Fired when a file has been uploaded through the component; it carries the uploaded item.
 */
public class UploadEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private final UploadItem uploadItem;

	public UploadEvent(UIComponent component, UploadItem uploadItem) {
		super(component);
		this.uploadItem = uploadItem;
	}

	public UploadItem getUploadItem() {
		return uploadItem;
	}
}
