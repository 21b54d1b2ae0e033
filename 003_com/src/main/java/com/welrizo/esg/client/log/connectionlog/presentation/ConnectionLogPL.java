/*
 * Forwards connection-log queries from the client layer to an injected ConnectionLogFacade,
 * passing the inherited user context with every call. The facade must be set through its setter
 * before any query method runs, because each of them dereferences it directly. Search, export and
 * detail lookups return whatever the facade produced, after reading the context's success flag. A
 * private helper streams a download DTO to the HTTP response through WebMailUtil.
 */
package com.welrizo.esg.client.log.connectionlog.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.connectionlog.facade.ConnectionLogFacade;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.InputStream;
import java.util.List;

public class ConnectionLogPL extends BasePL {
	/**
	 * Injected through the setter and null until then; every lookup method below calls it without
	 * a null check.
	 */
	private ConnectionLogFacade connectionLogFacade;

	public ConnectionLogFacade getConnectionLogFacade() {
		return connectionLogFacade;
	}

	public void setConnectionLogFacade(ConnectionLogFacade connectionLogFacade) {
		this.connectionLogFacade = connectionLogFacade;
	}
  
	/**
	 * Only logs the subject, so the DTO must not be null or getSubject throws.
	 */
	public void setMessageDTO(MessageDTO dto){
	  logger.info("message PL: " + dto.getSubject());
  }
	
	/**
	 * The recipient narrows the lookup for the given message GUID; the current user context is
	 * added from the base class.
	 */
	public String[] getQuarantineMessageID(String messageGUID, String recipient){
		return connectionLogFacade.getQuarantineMessageID(messageGUID, recipient, getUserContext());
	}
	
	public String  getDefferedMessageID(String messageGUID){
		return connectionLogFacade.getDefferedMessageID(messageGUID, getUserContext());
	}
	
	public List<ConnectionLogDTO> getLogViewDTO(ConnectionLogSearchParamsDTO searchParams) {
		List<ConnectionLogDTO> ret = connectionLogFacade.getLogViewDTO(
				searchParams, getUserContext());
		if (!getUserContext().isSuccess()) {
			// TODO handle unsuccessful
		}
		return ret;
	}
	
	public List<ConnectionLogDTO> exportLogViewDTO(ConnectionLogSearchParamsDTO searchParams){
	  List<ConnectionLogDTO> ret = connectionLogFacade.exportLogViewDTO(
        searchParams, getUserContext());
      if (!getUserContext().isSuccess()) {
        // TODO handle unsuccessful
      }
      return ret;
	}

	public LogViewDetailsDTO getLogViewDetailsDTO(String messageID, ConnectionLogSearchParamsDTO logSearchParams) {
    LogViewDetailsDTO ret = connectionLogFacade.getLogViewDetailsDTO(messageID, logSearchParams, getUserContext());
    if (!getUserContext().isSuccess()) {
        // TODO handle unsuccessful
      }
      return ret;
  }
		
	/**
	 * Sends the DTO's content to the HTTP response with the DTO's charset and file name; when the
	 * DTO holds neither stream, nothing is written.
	 */
	private void writeDownloadFile(DownloadFileDTO dto) throws Exception {
			String charset = dto.getFileContentCharset();
			String fileName = dto.getFileName();
			
			InputStream is = null;
		
			// The generic input stream wins when both streams are set; the file stream is only the
			// fallback.
			if(dto.getInputStream()!=null){
				is=dto.getInputStream();
			}else if(dto.getFileInputStream()!=null){
				is=dto.getFileInputStream();
			}
	
			if (is != null) {
				try {
					WebMailUtil.writeOutStreamByHttp(is, charset, fileName);
				} finally {
					is.close();
				}
			}
	}

}
