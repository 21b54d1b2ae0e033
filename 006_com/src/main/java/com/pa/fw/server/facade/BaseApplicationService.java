/*
 * Annotated base class that gives every subclass a log4j logger named after its runtime class.
 */
package com.pa.fw.server.facade;

import com.pa.fw.server.applicationservice.ApplicationService;

import org.apache.log4j.Logger;

@ApplicationService
public abstract class BaseApplicationService {

	protected Logger logger = Logger.getLogger(getClass());

}
