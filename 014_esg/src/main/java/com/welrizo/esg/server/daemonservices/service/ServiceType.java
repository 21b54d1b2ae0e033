/*
 * Keys for the factory's service map; the factory registers no DB service.
 */
package com.welrizo.esg.server.daemonservices.service;

public enum ServiceType {

	DB, ConfigDaemon, Log, QuarantineDaemon, ProxyDaemon, RTMDaemon, SMDDaemon
}
