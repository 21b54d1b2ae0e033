/*
 * Declares the queue operations callers reach with a user context: listing all queues or one page
 * of them, lookup by identifier or by name, save, delete and a sync by queue name, on top of the
 * paging service contract.
 */
package com.welrizo.esg.server.policy.queue.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.server.base.applicationservice.PageApplicationService;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Set at interface level, so every method declared here runs in a Spring transaction flagged
 * read-only.
 */
@Transactional( readOnly = true )
public interface QueueApplicationService extends PageApplicationService {

    public abstract List<QueueDTO> getQueueDTOList( UserContext context );

    /**
     * startRow and numberOfRow pick one page of the full list.
     */
    public abstract List<QueueDTO> getQueueDTOList( Integer startRow,
            Integer numberOfRow, UserContext context );

    public abstract QueueDTO getQueueDTO( String identifier, UserContext context );

    public abstract QueueDTO getQueueDTOByName( String name, UserContext context );

    public abstract QueueDTO setQueueDTO( QueueDTO queueDTO,
            UserContext context );

    public abstract String deleteQueueDTO( QueueDTO queueDTO, UserContext context );

    public void syncQueue( String queueName, String keepOriginalFile, String actionType,
            UserContext context );

}
