package com.pa.fw.server.facade;

/**
 * Just a marker class
 * 
 */
public abstract class BaseFacade {

}
