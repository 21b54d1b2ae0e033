package com.pa.util.files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	private FileUtils() {
	}

	/**
	 * Copies a file over the destination, keeping the source's last-modified time.
	 */
	public static void copyFile(File source, File destination) throws IOException {
		Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}

	/**
	 * Writes the whole stream over the destination file, then closes the stream.
	 */
	public static void copyFile(InputStream source, File destination) throws IOException {
		try (InputStream in = source) {
			Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
