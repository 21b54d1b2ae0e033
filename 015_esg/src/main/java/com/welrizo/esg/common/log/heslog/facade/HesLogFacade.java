package com.welrizo.esg.common.log.heslog.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.log.heslog.dto.HesLogDTO;
import com.welrizo.esg.common.log.heslog.dto.HesLogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;

import java.util.List;

/**
 * 
 * <p>
 * Facade for accessing HesLog data.
 * </p>
 */
@Facade
public interface HesLogFacade
{
    /**
     * get the search result from heslog database.
     * 
     * @param searchParams
     *            searchParams.
     * 
     * @param userContext
     *            userContext.
     * 
     * @return the list of HesLogDTO.
     */
    public List<HesLogDTO> getHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext);
    
    /**
     * export the search result from heslog database.
     * 
     * @param searchParams
     *            searchParams.
     * 
     * @param userContext
     *            userContext.
     * 
     * @return the list of HesLogDTO.
     */
    public List<HesLogDTO> exportHesLogDTO(HesLogSearchParamsDTO searchParams, UserContext userContext);

    /**
     * get log viewer details item.
     * 
     * @param messageId
     *            messageId.
     * 
     * @param searchParams
     *            searchParams.
     * 
     * @param userContext
     *            userContext.
     * 
     * @return the DTO.
     */
    public LogViewDetailsDTO getLogViewDetailsDTO(String messageId, HesLogSearchParamsDTO searchParams,
            UserContext userContext);

    /**
     * the message ID is the unique ID for deffered message.
     * 
     * @param logMessageId
     *            logMessageId
     * 
     * @param userContext
     *            userContext
     * 
     * @return the deffered message ID.
     */
    public String getDefferedMessageID(String logMessageId, UserContext userContext);

    /**
     * the message ID array which include the quarantine ID.
     * 
     * @param logMessageId
     *            logMessageId
     * 
     * @param eqid
     *            eqid
     * 
     * @param userContext
     *            userContext
     * 
     * @return the message ID array.
     */
    public String[] getQuarantineMessageID(String logMessageId, String eqid, UserContext userContext);

}
