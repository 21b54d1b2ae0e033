package com.welrizo.esg.server.daemonservices.config;

import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;

import java.util.HashMap;
import java.util.List;

/**
 * The parsed reply of the config daemon, filled by ConfigResponseManager.parseResponse: the
 * Action attribute, the result, errcode and errmsg Params, the echoed request (its bytes, its
 * Params by name and the UID of its first DynamicParam) and the content section.
 */
public class ConfigResponse {
	private String action;

	private String result;

	private int errcode;

	private String errmsg;

	private String uid;

	private byte[] requestContent;

	private HashMap<String,String> returnRequestParams = new HashMap<String,String>();

	private Content content;

	/**
	 * Success is the result Param reading exactly "success". The errcode is not looked at, so a
	 * successful reply may still carry a nonzero code.
	 */
	public boolean isSuccess() {
		return ConfigConstants.SUCCESS_STR.equals(result);
	}

	/**
	 * The Params of the content section, or null when there is none.
	 */
	public HashMap<String,String> getParameters() {
		return new ConfigResponseManager().getParameters(this);
	}

	/**
	 * The DynamicParams directly under the content section, or null when there are none.
	 */
	public List<DynamicParam> getDynamicParam() {
		return new ConfigResponseManager().getDynamicParam(this);
	}

	/**
	 * The first Config of the content section, or null when there is none.
	 */
	public ConfigParam getConfigParam() {
		return new ConfigResponseManager().getConfigParam(this);
	}

	/**
	 * The Params of the first Config, or null when there is none.
	 */
	public HashMap<String,String> getParamsInConfigParam() {
		return new ConfigResponseManager().getParamsInConfigParam(this);
	}

	/**
	 * The DynamicParams of the first Config, or null when there are none.
	 */
	public List<DynamicParam> getDynamicParamInConfigParam() {
		return new ConfigResponseManager().getDynamicParamInConfigParam(this);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public byte[] getRequestContent() {
		return requestContent;
	}

	public void setRequestContent(byte[] requestContent) {
		this.requestContent = requestContent;
	}

	public HashMap<String,String> getReturnRequestParams() {
		return returnRequestParams;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}
}
