/*
 * Exposes queue operations to the client: every public method forwards its arguments unchanged to
 * the injected QueueFacade and returns that facade's result, passing the caller's UserContext
 * through as given. Nothing is cached or checked here. The facade therefore has to be set through
 * setQueueFacade before any call, or getQueueFacade() returns null and the call throws
 * NullPointerException.
 */
package com.welrizo.esg.client.policy.queue.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.policy.queue.facade.QueueFacade;

import java.util.List;

/**
 * This is the Queue presentation module in MVC.
 * All operation are delegate to QueueFacade.
 */
public class QueuePL<T> extends BasePL<T> {

    /**
     * Set through setQueueFacade and read only through getQueueFacade, so a subclass overriding
     * the getter changes where every operation goes.
     */
    private QueueFacade queueFacade;

    public QueueFacade getQueueFacade() {
        return queueFacade;
    }

    public void setQueueFacade(QueueFacade queueFacade) {
        this.queueFacade = queueFacade;
    }

    public List<QueueDTO> getQueueDTOList(UserContext userContext) {
        return getQueueFacade().getQueueDTOList(userContext);
    }

    /**
     * start and end reach the facade unchanged; any range checking or clamping happens there.
     */
    public List<QueueDTO> getQueueDTOList(Integer start, Integer end, UserContext userContext) {
        return getQueueFacade().getQueueDTOList(start, end, userContext);
    }

    public QueueDTO getQueueDTO(String uid, UserContext userContext) {
        return getQueueFacade().getQueueDTO(uid, userContext);
    }

    public QueueDTO getQueueDTOByName(String queueName, UserContext userContext) {
        return getQueueFacade().getQueueDTOByName(queueName, userContext);
    }
    
    public QueueDTO setQueueDTO(QueueDTO queueDTO, UserContext userContext) {
        return getQueueFacade().setQueueDTO(queueDTO, userContext);
    }

    public String deleteQueueDTO(QueueDTO queueDTO, UserContext userContext) {
        return getQueueFacade().deleteQueueDTO(queueDTO, userContext);
    }

    public int getMessageCountPerPage(UserContext userContext) {
        return getQueueFacade().getMessageCountPerPage(userContext);
    }

    public int getTotalEntry(UserContext userContext) {
        return getQueueFacade().getTotalEntry(userContext);
    }

    /**
     * Returns whatever names the facade reports for the given uids; an empty or null list is not
     * special-cased here.
     */
    public List<String> getUsedItemNames(List<String> uids, UserContext userContext) {
        return getQueueFacade().getUsedItemNames(uids, userContext);
    }

    /**
     * keepOriginalFile and actionType are plain strings passed straight through, and any result of
     * the sync is not returned to the caller.
     */
    public void syncQueue(String queueName, String keepOriginalFile, String actionType, UserContext userContext) {
        getQueueFacade().syncQueue(queueName, keepOriginalFile, actionType, userContext);
    }
}
