/*
 * Declares uploading a stream to get a file id and downloading by that id.
 */
package com.welrizo.esg.server.manager;

import java.io.InputStream;

public interface FileTransferProxyManager
{
	
	public String uploadFile(InputStream inp);
	
	public String downloadFile(String fileId);
}
