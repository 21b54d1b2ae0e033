package com.welrizo.esg.server.daemonservices.config;

/**
 * One DynamicParam element of a config daemon request or reply (for example with the attributes
 * Name and UID), with the parts of BaseParam; its DynamicParam children are the elements nested
 * in it.
 */
public class DynamicParam extends BaseParam {
}
