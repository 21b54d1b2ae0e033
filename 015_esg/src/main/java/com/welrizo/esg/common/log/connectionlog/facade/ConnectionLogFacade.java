/*
 * Declares the operations the connection log facade exposes, each taking the caller's UserContext:
 * listing or exporting connection log entries for search parameters, loading details for one
 * message, and resolving deferred and quarantine message IDs.
 */
package com.welrizo.esg.common.log.connectionlog.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogDTO;
import com.welrizo.esg.common.log.connectionlog.dto.ConnectionLogSearchParamsDTO;
import com.welrizo.esg.common.log.logview.dto.LogViewDetailsDTO;

import java.util.List;

/**
 * The facade interface which is responsible for exposing all the connection log managers.
 */

@Facade
public interface ConnectionLogFacade {

    public List<ConnectionLogDTO> getLogViewDTO(ConnectionLogSearchParamsDTO searchParams, UserContext userContext);

    public List<ConnectionLogDTO> exportLogViewDTO(ConnectionLogSearchParamsDTO searchParams, UserContext userContext);

    /**
     * Takes the message ID together with the same search parameters used by the list and export
     * calls.
     */
    public LogViewDetailsDTO getLogViewDetailsDTO(String MsgId, ConnectionLogSearchParamsDTO searchParams,
            UserContext userContext);

    public String getDefferedMessageID(String msgId, UserContext userContext);

    /**
     * Returns an array rather than a single ID, looked up in the named historical weekly database.
     */
    public String[] getQuarantineMessageID(String historicalWeeklyDB, String msgId, UserContext userContext);

}
