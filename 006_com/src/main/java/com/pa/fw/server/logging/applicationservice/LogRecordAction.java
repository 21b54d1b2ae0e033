package com.pa.fw.server.logging.applicationservice;

import com.pa.fw.common.logging.LogRecord;

public interface LogRecordAction {

    /**
     * Executes the action
     * 
     * @param logRecord the logging record that has to be executed
     */
    void doAction(LogRecord logRecord);

}
