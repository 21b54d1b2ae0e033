/*
 * File to send, as a mutable bean extending BaseLogDTO: a name, a path, a charset name and two
 * stream fields. The class holds references only; it opens, reads and closes nothing, so whoever
 * supplies a stream is left to close it.
 */
package com.welrizo.esg.common.log.message.dto;

import com.welrizo.esg.common.base.dto.BaseLogDTO;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A file to be sent to the browser: either an open stream or a file on disk, with its name and charset.
 */
public class DownloadFileDTO extends BaseLogDTO {

	private String fileName;
	private String filePath;
	/**
	 * Kept as a plain name; no check is done here that it names a charset the runtime supports.
	 */
	private String fileContentCharset;
	/**
	 * Both stream fields may be set at once; this class does not choose between them or between a
	 * stream and filePath.
	 */
	private InputStream inputStream;
	private FileInputStream fileInputStream;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileContentCharset() {
		return fileContentCharset;
	}

	public void setFileContentCharset(String fileContentCharset) {
		this.fileContentCharset = fileContentCharset;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public FileInputStream getFileInputStream() {
		return fileInputStream;
	}

	public void setFileInputStream(FileInputStream fileInputStream) {
		this.fileInputStream = fileInputStream;
	}

}
