/*
 * Stand-in for the RichFaces class org.richfaces.model.UploadItem, written for this project
 * because no public registry serves RichFaces 3.3.
 */
package org.richfaces.model;

import java.io.File;

/**
 * An uploaded file, kept in a file on disk.
 */
public class UploadItem {

	private final File file;

	public UploadItem(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
