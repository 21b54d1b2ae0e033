package com.welrizo.esg.server.base.dao;

/**
 * manager DAO base type
 * 
 */
public interface BaseLogDAO {

}
