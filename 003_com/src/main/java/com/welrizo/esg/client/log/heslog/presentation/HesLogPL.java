/*
 * Forwards heartbeat-style HES log lookups (quarantine and deferred message IDs, paged search,
 * export) to an injected HesLogFacade, passing the user context inherited from BasePL with each
 * call so the facade can record messages or failures there. A private helper streams a
 * DownloadFileDTO's content to the HTTP response.
 */
package com.welrizo.esg.client.log.heslog.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.common.log.heslog.facade.HesLogFacade;
import com.welrizo.esg.common.log.message.dto.DownloadFileDTO;
import com.welrizo.esg.utils.WebMailUtil;

import java.io.InputStream;
import java.util.List;

public class HesLogPL extends BasePL {
	
	/**
	 * Injected through the setter; each public method dereferences it, so it must be set before
	 * any lookup is made.
	 */
	private HesLogFacade hesLogFacade;

	public HesLogFacade getHesLogFacade() {
		return hesLogFacade;
	}

	public void setHesLogFacade(HesLogFacade hesLogFacade) {
		this.hesLogFacade = hesLogFacade;
	}
	
    public String[] getQuarantineMessageID(String messageGUID, String recipient){
    return this.hesLogFacade.getQuarantineMessageID(messageGUID, recipient,this.getUserContext());
    }
    
    public String getDefferedMessageID(String messageGUID){
        return this.hesLogFacade.getDefferedMessageID(messageGUID, this.getUserContext());
        }
	
	 public List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams) {
	        return this.hesLogFacade.getHesLogDTO(searchParams, this.getUserContext());
	    }
	 
	 public List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams) {
		 return this.hesLogFacade.exportHesLogDTO(searchParams, this.getUserContext());
	}
	

/**
 * Prefers getInputStream and falls back to getFileInputStream; when both are null nothing is
 * written and no error is raised.
 */
private void writeDownloadFile(DownloadFileDTO dto) throws Exception{
		
		InputStream is = null;
		String charset = dto.getFileContentCharset();
    	String fileName =  dto.getFileName();
        if ( dto.getInputStream() != null ) {
    		is = dto.getInputStream();
    		
    	} else if ( dto.getFileInputStream() != null ) {
    		is = dto.getFileInputStream();
    	}
        
        if ( is != null){
        	try {
        		WebMailUtil.writeOutStreamByHttp(is, charset, fileName);
        	} finally {
        		// Closing in finally releases the stream even when writing to the HTTP output
        		// throws.
        		is.close();
        	}
        }
	}

}
