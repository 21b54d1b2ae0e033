/*
 * Holds the parsed content of a config daemon reply: a name-to-value Param map, a list of Config
 * entries and a list of DynamicParam entries. Fields start empty, but the setters store whatever
 * they receive, including null, and the getters return the stored objects themselves.
 */
package com.welrizo.esg.server.daemonservices.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Content {
	private HashMap<String,String> parameters = new HashMap<String,String>();
	
	private List<ConfigParam> configs = new ArrayList<ConfigParam>();
	
	private List<DynamicParam> dynamicParam = new ArrayList<DynamicParam>();

	public HashMap<String,String> getParameters() {
		return parameters;
	}

	public void setParameters(HashMap<String,String> parameters) {
		this.parameters = parameters;
	}

	public List<ConfigParam> getConfigs() {
		return configs;
	}

	public void setConfigs(List<ConfigParam> configs) {
		this.configs = configs;
	}

	public List<DynamicParam> getDynamicParam() {
		return dynamicParam;
	}

	public void setDynamicParam(List<DynamicParam> dynamicParam) {
		this.dynamicParam = dynamicParam;
	}
}
