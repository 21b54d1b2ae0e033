/*
 * Declares queue operations on top of PageFacade: listing all queues or an offset/limit page,
 * lookup by id or name, save, delete and sync, with each call taking the caller's UserContext.
 */
package com.welrizo.esg.common.policy.queue.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.base.facade.PageFacade;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;

import java.util.List;

@Facade
public interface QueueFacade  extends PageFacade {

    public List<QueueDTO> getQueueDTOList(final UserContext userContext);

    public List<QueueDTO> getQueueDTOList(final Integer offset, final Integer limit, final UserContext userContext);

    public QueueDTO getQueueDTO(final String id, final UserContext userContext);

    public QueueDTO getQueueDTOByName(final String name, final UserContext userContext);

    public QueueDTO setQueueDTO(final QueueDTO dto, final UserContext userContext);

    public String deleteQueueDTO(final QueueDTO dto, final UserContext userContext);
    
    /**
     * Identifies the source queue by both name and uuid but the destination by name only.
     */
    public void syncQueue(final String srcName, final String srcUuid, final String destName,
            final UserContext userContext);
}
