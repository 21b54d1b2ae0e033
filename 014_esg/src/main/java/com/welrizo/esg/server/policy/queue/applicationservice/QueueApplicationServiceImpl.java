/*
 * Implements the queue service by handing each call to the injected QueueDAO and returning its
 * result unchanged, with no logic of its own. Every method reads the DAO through getQueueDAO, so
 * setQueueDAO must run before any call. The user context reaches the DAO only in the two list
 * calls and getUsedItemNames; the other methods drop it.
 */
package com.welrizo.esg.server.policy.queue.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.policy.queue.dao.QueueDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class QueueApplicationServiceImpl extends ConfigDaemonBaseDaoImpl
        implements QueueApplicationService {

    private Logger logger = Logger
            .getLogger( QueueApplicationServiceImpl.class );

    /**
     * Injected through the setter below; while it is null, every service method throws a
     * NullPointerException.
     */
    private QueueDAO queueDAO;

    /**
     * @return the queueDAO
     */
    public QueueDAO getQueueDAO() {
        return queueDAO;
    }

    /**
     * @param queueDAO the queueDAO to set
     */
    public void setQueueDAO( QueueDAO queueDAO ) {
        this.queueDAO = queueDAO;
    }

    @Override
    public String deleteQueueDTO( QueueDTO queueDTO, UserContext userContext ) {
        // The DAO's String result is returned as is, and the context is not passed on.
        return getQueueDAO().deleteQueueDTO( queueDTO );
    }

    @Override
    public QueueDTO getQueueDTO( String identifier, UserContext userContext ) {
        return getQueueDAO().getQueueDTO( identifier );
    }

    @Override
    public QueueDTO getQueueDTOByName( String name, UserContext userContext ) {
        return getQueueDAO().getQueueDTOByName( name );
    }

    @Override
    public List<QueueDTO> getQueueDTOList( Integer startRow, Integer numberOfRow,
            UserContext userContext ) {
        // The context goes to the DAO here, unlike in the single-queue lookups.
        return getQueueDAO().getQueueDTOList( startRow, numberOfRow,
                userContext );
    }

    @Override
    public List<QueueDTO> getQueueDTOList( UserContext userContext ) {
        return getQueueDAO().getQueueDTOList( userContext );
    }

    @Override
    public QueueDTO setQueueDTO( QueueDTO queueDTO, UserContext userContext ) {
        return getQueueDAO().setQueueDTO( queueDTO );
    }

    @Override
    public int getMessageCountPerPage( UserContext userContext ) {
        // The page size comes from the DAO without any per-user input.
        return getQueueDAO().getMessageCountPerPage();
    }

    @Override
    public int getTotalEntry( UserContext userContext ) {
        // The total count likewise ignores the caller's context.
        return getQueueDAO().getTotalEntry();
    }

    @Override
    public List<String> getUsedItemNames( List<String> itemNameList,
            UserContext context ) {
        return getQueueDAO().getUsedItemNames( itemNameList, context );
    }

    @Override
    public void syncQueue( String queueName, String keepOriginalFile, String actionType,
            UserContext context ) {
        // The three string arguments pass through unchanged, and the context is dropped.
        getQueueDAO().syncQueue( queueName, keepOriginalFile, actionType );
    }

}
