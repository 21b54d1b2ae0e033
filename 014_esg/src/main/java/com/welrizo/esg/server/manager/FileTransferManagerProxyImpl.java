/*
 * Moves files to and from the proxy daemon by socket requests. uploadFile sends an input stream
 * with the "ft-post" command and returns the transaction id the daemon reports, and downloadFile
 * sends "ft-get" with that id and returns the path where the response stored the file. Both
 * methods treat any response code other than 200 as a failure: they log the code, give the
 * response and the thread's user context to ErrorCodeHandler, and return null. Any exception is
 * logged and also results in null.
 */
package com.welrizo.esg.server.manager;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.transactions.spring.aop.UserContextToThreadLocalExtractorAdvice;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceType;
import com.welrizo.esg.server.util.ErrorCodeHandler;

import java.io.InputStream;

import org.apache.log4j.Logger;

public class FileTransferManagerProxyImpl implements FileTransferProxyManager {

	private ServiceFactory factory;

	protected static Logger logger = Logger.getLogger(FileTransferManagerProxyImpl.class);

	
	@Override
	public String downloadFile(String fileId)
	{
		SocketRequest request = new SocketRequest();
		
		request.setDeamonServiceCommand("ft-get");
		
		// The file id is sent as the daemon's transaction id, which is the same value uploadFile
		// returns.
		request.setParameter("transaction-id", fileId);
		
		String tempFile = null;
		
		try {

			// File download.
			SocketResponse response = request.execute(
					ServiceType.ProxyDaemon, factory);
			
			int responseCode = response.getResponseCode();
			
			// The path is read before the code is checked, so the failure branch has to clear it
			// again.
			tempFile=response.getDownloadFilePath();
			
			// Integer.parseInt("200") evaluates to 200, so a 404 or 500 response takes the failure
			// branch.
			if(responseCode!=Integer.parseInt("200"))
			{
				logger.error("export file from FT-Proxy daemon fail and reposnese code is "+responseCode);
				
				tempFile =null;
				
				UserContext userCxt = UserContextToThreadLocalExtractorAdvice.getUserContext();
				
				// The handler receives the raw response together with the user context of the
				// current thread to report the download error.
				ErrorCodeHandler.handleFileDownloadErrorCode(userCxt,response);
				
			}
			
			return tempFile;
		} catch (Exception e) {
            // Exceptions are logged and swallowed, so a caller sees only a null return and cannot
            // tell a thrown error from a non-200 code.
            logger.error(e,e);
            tempFile =null;
        }

        return tempFile;
	}
	
	@Override
	public String uploadFile(InputStream file)
	{
		// Send request.
		SocketRequest request = new SocketRequest();
		request.setUploadInputstream(file);
		
		request.setDeamonServiceCommand("ft-post");

		String fileId = null;

		try {

			SocketResponse response = request.execute(ServiceType.ProxyDaemon, factory);

			// The id is read and trimmed before the code is checked; if getString yields null,
			// trim throws and the catch returns null.
			fileId = response.getString("transaction-id").trim();
			
			int responseCode = response.getResponseCode();
		    
			if(responseCode!=Integer.parseInt("200"))
			{
				logger.error("import file to FT-Proxy daemon fail and reposnese code is "+responseCode);
				
				UserContext userCxt = UserContextToThreadLocalExtractorAdvice.getUserContext();
				
				ErrorCodeHandler.handleFileUploadErrorCode( userCxt,response );
				
				// A failed upload returns null even when the daemon sent back a transaction id.
				fileId =null;
			}
		   			

		} catch (Exception e) {
            logger.error(e,e);
            fileId =null;
        }
		
		return fileId;
	}
	public void setFactory(ServiceFactory factory) {
		this.factory = factory;
	}

	public ServiceFactory getFactory() {
		return this.factory;
	}

}
