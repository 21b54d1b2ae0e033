/*
 * Runs the action attached to a log record when that record arrives as a JMS message. onMessage
 * takes the LogRecord out of an ObjectMessage, loads the class named by its action class name with
 * this class's loader, checks that the class implements LogRecordAction, creates a new instance
 * and passes it the record. The listed JMS, class-loading and instantiation failures are logged
 * and swallowed rather than passed on.
 */
package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.logging.LogRecord;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import org.apache.log4j.Logger;

/**
 * A listener that listens to log record actions and does the actual action.
 */
public class LogRecordActionMessageListener implements MessageListener {

    protected Logger logger = Logger.getLogger(getClass());


    /**
     * {@inheritDoc}
     */
    public void onMessage(Message message) {
        try {
            if (message instanceof ObjectMessage) {
                ObjectMessage om = (ObjectMessage) message;
                LogRecord logRecord = (LogRecord) om.getObject();
                String actionClassname = logRecord.getActionClassName();
                // Passing false loads the class without running its static initializers; they run
                // only when the instance is created below.
                Class<?> loadedClass = Class.forName(actionClassname, false,
                        LogRecordActionMessageListener.class.getClassLoader());
                // The type is checked before anything is created, so a class that does not
                // implement the interface is logged and skipped without its constructor ever
                // running.
                if (!LogRecordAction.class.isAssignableFrom(loadedClass)) {
                    logger.error("Failed to invoke a log record action - class " + actionClassname
                            + " does not implement " + LogRecordAction.class.getName());
                    return;
                }
                Class<? extends LogRecordAction> clazz = loadedClass.asSubclass(LogRecordAction.class);
                // A fresh instance is built for each message, so the action class needs an
                // accessible no-argument constructor.
                LogRecordAction actionInstance = clazz.newInstance();
                actionInstance.doAction(logRecord);
                if (logger.isDebugEnabled()) {
                    logger.debug("Action was executed for logging record with ID " + logRecord.getId());
                }
            } else {
                logger.error("Received a message of the wrong type");
            }
        } catch (JMSException e) {
            logger.error("Failed to invoke a log record action.", e);
        } catch (ClassNotFoundException e) {
            logger.error("Failed to invoke a log record action - can't load action class", e);
        } catch (InstantiationException e) {
            logger.error("Failed to instantiate a log record action - can't load action class", e);
        } catch (IllegalAccessException e) {
            logger.error("Failed to instantiate a log record action - can't load action class", e);
        }
    }

}
