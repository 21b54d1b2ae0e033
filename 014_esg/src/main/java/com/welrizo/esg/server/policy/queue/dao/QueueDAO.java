package com.welrizo.esg.server.policy.queue.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.server.base.dao.PageDAO;

import java.util.List;

/**
 * The page-size and total-count calls the service makes through this DAO come from PageDAO, as
 * does getUsedItemNames.
 */
public interface QueueDAO extends PageDAO {

    /**
     * Retrieves all the Queue in the system.
     */
    public List<QueueDTO> getQueueDTOList( UserContext context );

    /**
     * Retrieves the Queue with the given start index and records.
     */
    public List<QueueDTO> getQueueDTOList( Integer startIndex, Integer records,
            UserContext context );

    /**
     * Retrieves the Queue for the given identifier.
     */
    public QueueDTO getQueueDTO( String identifier );

    /**
     * Retrieves the Queue for the given name.
     */
    public QueueDTO getQueueDTOByName( String name );

    /**
     * Method to add or updates Queue
     */
    public QueueDTO setQueueDTO( QueueDTO queueDTO );

    /**
     * Method is to delete the Queue with the given QueueDTO
     */
    public String deleteQueueDTO( QueueDTO queueDTO );

    /**
     * Receives queueName, keepOriginalFile and actionType exactly as the application service gets
     * them.
     */
    public void syncQueue( String queueName, String keepOriginalFile, String actionType );

}
