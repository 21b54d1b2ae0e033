package com.welrizo.esg.server.daemonservices.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The parts a Config or DynamicParam element of the config daemon protocol carries: its XML
 * attributes, its Param children by name, and its DynamicParam children. A new instance starts
 * with empty maps and an empty list, so callers can fill them in place, while parseResponse
 * stores null for a part the element does not have.
 */
public abstract class BaseParam {
	private HashMap<String,String> attributes = new HashMap<String,String>();

	private HashMap<String,String> parameters = new HashMap<String,String>();

	private List<DynamicParam> dynamicParams = new ArrayList<DynamicParam>();

	public HashMap<String,String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String,String> attributes) {
		this.attributes = attributes;
	}

	public HashMap<String,String> getParameters() {
		return parameters;
	}

	public void setParameters(HashMap<String,String> parameters) {
		this.parameters = parameters;
	}

	public List<DynamicParam> getDynamicParams() {
		return dynamicParams;
	}

	public void setDynamicParams(List<DynamicParam> dynamicParams) {
		this.dynamicParams = dynamicParams;
	}
}
