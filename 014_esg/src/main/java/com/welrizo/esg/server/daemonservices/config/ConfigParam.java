package com.welrizo.esg.server.daemonservices.config;

/**
 * One Config element of a config daemon reply, with the parts of BaseParam.
 */
public class ConfigParam extends BaseParam {
}
