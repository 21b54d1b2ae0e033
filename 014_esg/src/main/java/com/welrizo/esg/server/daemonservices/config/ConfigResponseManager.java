/*
 * Sends XML configuration requests to a config daemon and turns the XML reply into a
 * ConfigResponse tree. The four static senders follow one flow. Each wraps the bytes in a
 * SocketRequest with the command "request" and sends it. On response code 200 it parses a
 * non-empty body with parseResponse; any other code gives null. Request and reply text is logged
 * with Password and passwd Param values masked. The instance helpers read parts back from a parsed
 * response and return null wherever a level is missing.
 */
package com.welrizo.esg.server.daemonservices.config;

import com.welrizo.esg.common.factory.Address;
import com.welrizo.esg.common.factory.CurrentEsgFactory;
import com.welrizo.esg.server.daemonservices.comm.SocketRequest;
import com.welrizo.esg.server.daemonservices.comm.SocketResponse;
import com.welrizo.esg.server.daemonservices.comm.constants.ConfigConstants;
import com.welrizo.esg.server.daemonservices.service.ConfigServiceImpl;
import com.welrizo.esg.server.daemonservices.service.ServiceFactory;
import com.welrizo.esg.server.daemonservices.service.ServiceType;
import com.welrizo.esg.server.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * This is a facade class. Socket connection related information should not be
 * seen by external class.
 */
public class ConfigResponseManager implements ConfigConstants {
	private ServiceFactory factory;
	public static Logger logger = Logger.getLogger(ConfigResponseManager.class);
	
	/**
	 * '.' does not cross line breaks, so masking works within one line.
	 */
	private static final String PASSWORD_PATTERN = "<Param Name=\"Password\">(.)*?</Param>";
	/**
	 * The lazy quantifier stops at the first closing tag, so only the password element is
	 * replaced. For example, in <Param Name="Password">abc</Param><Param Name="User">u</Param> the
	 * User element stays intact.
	 */
	private static final String PASSWORD_REPLACED = "<Param Name=\"Password\">***</Param>";
	
	/**
	 * Callers apply this second pair after the first one, because each pattern matches only its
	 * exact, case-sensitive Name attribute.
	 */
	private static final String PASSWORD_PATTERN_2 = "<Param Name=\"passwd\">(.)*?</Param>";
	private static final String PASSWORD_REPLACED_2 = "<Param Name=\"passwd\">***</Param>";
	
	
	/**
	 * Sends the request to hostIp and port through ConfigServiceImpl.getResponse. It returns the
	 * parsed reply, or null for a non-200 code or an empty body. Any failure is logged and
	 * rethrown.
	 */
	public static ConfigResponse getConfigResponse(byte[] request,String hostIp,int port, int timeout)
			throws Exception {
		logger.info("current device ip="+ hostIp);
		SocketRequest sr = new SocketRequest();
		// Masks the text before logging. A null request logs the literal text null, and the second
		// replace then has nothing to match.
		String logStr = request != null ? new String(request).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED) : "null";
		logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
		logger.info("Request \n\r " +logStr);
			ConfigResponse res = null;
			SocketResponse rs = null;
			try {
				sr.setDeamonServiceCommand("request");
				sr.setByteData(request);
				// If the parameter check fails, the exception thrown in the else branch goes
				// through the catch below, so it is logged and rethrown like a transport error.
				boolean result = sr.checkParameter(ServiceType.ConfigDaemon);
				if (result) {
					rs = ConfigServiceImpl.getResponse(sr,hostIp, port, timeout);
					// Only code 200 counts as success. Any other code is logged with its
					// description and returns null without throwing.
					if (rs.getResponseCode() == 200) {
						byte[] arr = rs.getByteData();
						logStr = "null";
						// A null or empty body leaves res null, so a 200 reply can still return
						// null, and the log shows "null".
						if (arr != null && arr.length > 0) {
							res =parseResponse(arr);
							logStr = new String(arr).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED);
							logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
						}
						// A non-zero errcode from the daemon is only logged at warn level and is
						// still returned, so callers must check getErrcode themselves.
						if(res!=null && res.getErrcode()!=0)
							logger.warn("response \n\r " + logStr);
						else
							logger.info("response \n\r " + logStr);
					} else {
						logger.warn("get response fail and error string is  "
								+ rs.getResponseDescription());
						return null;
					}
				} else {
					throw new Exception("paramater input incorrectly");
				}
			} catch (Exception e) {
				// Rethrows the original exception, so callers see socket failures and parse errors
				// unchanged.
				logger.error(e,e);
				e.printStackTrace();
				logger.error("there is connection error occur to get response");
				throw e;
			}
		return res;
	}
	
	/**
	 * Works like getConfigResponse but uses getResponseFromConfigDaemon and does not log the
	 * request. A null body logs "response is null", while an empty non-null body logs "null".
	 */
	public static ConfigResponse getResponseFromLocalHostConfigDaemon(byte[] request,String hostIp,int port, int timeout)
			throws Exception {
		SocketRequest sr = new SocketRequest();
			ConfigResponse res = null;
			SocketResponse rs = null;
			try {
				sr.setDeamonServiceCommand("request");
				sr.setByteData(request);
				boolean result = sr.checkParameter(ServiceType.ConfigDaemon);
				if (result) {
					rs = ConfigServiceImpl.getResponseFromConfigDaemon(sr,hostIp, port, timeout);
					if (rs.getResponseCode() == 200) {
						String logStr = "null";
						byte[] arr = rs.getByteData();
						if (arr != null && arr.length > 0) {
							res = parseResponse(arr);
							logStr = new String(arr).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED);
							logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
						}
						if(res!=null && res.getErrcode()!=0)
							logger.warn("response \n\r " + logStr);
						else if(arr!=null)
							logger.info("response \n\r " + logStr);
						else
							logger.info("response is null");
					} else {
						logger.warn("get response fail and error string is  "
								+ rs.getResponseDescription());
						return null;
					}
				} else {
					throw new Exception("paramater input incorrectly");
				}
			} catch (Exception e) {
				logger.error(e,e);
				logger.error("there is connection error occur to get response");
				throw e;
			}
		return res;
	}

	/**
	 * Works the same way but sends through ConfigServiceImpl.register.
	 */
	public static ConfigResponse getConfigResponseForRegister(byte[] request,String hostIp,int port, int timeout)
			throws Exception {
		SocketRequest sr = new SocketRequest();
		String logStr = request != null ? new String(request).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED) : "null";
		logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
		logger.info("Request \n\r " + logStr);
			ConfigResponse res = null;
			SocketResponse rs = null;
			try {
				sr.setDeamonServiceCommand("request");
				sr.setByteData(request);
				boolean result = sr.checkParameter(ServiceType.ConfigDaemon);
				if (result) {
					rs = ConfigServiceImpl.register(sr,hostIp, port, timeout);
					if (rs.getResponseCode() == 200) {
						byte[] arr = rs.getByteData();
						logStr = "null";
						if (arr != null && arr.length > 0) {
							res =parseResponse(arr);
							logStr = new String(arr).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED);
							logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
						}
						if(res!=null && res.getErrcode()!=0)
							logger.warn("response \n\r " + logStr);
						else
							logger.info("response \n\r " + logStr);
					} else {
						logger.warn("get response fail and error string is  "
								+ rs.getResponseDescription());
						return null;
					}
				} else {
					throw new Exception("paramater input incorrectly");
				}
			} catch (Exception e) {
				logger.error(e,e);
				logger.error("there is connection error occur to get response");
				throw e;
			}
		return res;
	}
	
	/**
	 * This variant skips checkParameter and sends through execute with the given ServiceFactory.
	 * Exceptions are logged and swallowed, so null covers a non-200 code, an empty body and any
	 * failure alike.
	 */
	public static ConfigResponse getConfigResponse(byte[] request, ServiceFactory factory) {
		SocketRequest sr = new SocketRequest();
		String logStr;
		Address address = CurrentEsgFactory.getCurrentESGAddress();
		// The appliance address is logged only when a current ESG address is known.
		if(address!=null){
			logger.info("current applicance ip = "+address.getConfigDIp());
		}
		logStr = request != null ? new String(request).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED) : "null";
		logStr = request != null ? new String(request).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED) : "null";
		logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
		logger.info("Request \n\r " + logStr);
		ConfigResponse res = null;
		SocketResponse rs = null;
		try {
			sr.setDeamonServiceCommand("request");
			sr.setByteData(request);
			rs = sr.execute(ServiceType.ConfigDaemon,factory);
			if (rs.getResponseCode() == 200) {
				byte[] arr = rs.getByteData();
				logStr = "null";
				if (arr != null && arr.length > 0) {
					res =parseResponse(arr);
					logStr = new String(arr).replaceAll(PASSWORD_PATTERN, PASSWORD_REPLACED);
					logStr=logStr.replaceAll(PASSWORD_PATTERN_2, PASSWORD_REPLACED_2);
				}
				if(res!=null && res.getErrcode()!=0)
					logger.warn("response \n\r " + logStr);
				else
					logger.info("response \n\r " + logStr);
			} else {
				logger.warn("get response fail and error string is  "
						+ rs.getResponseDescription());
				return null;
			}
			
		} catch (Exception e) {
			logger.error(e,e);
			e.printStackTrace();
			logger.error("there is connection error occur to get response");
		}
		return res;
	}
	
	
	/**
	 * Returns only the first Config entry. The size check matters because parseResponse stores
	 * null, not an empty list, when content has no Config tags.
	 */
	public ConfigParam getConfigParam(ConfigResponse response)
	{
		if(response == null)
		{
			return null;
		}
		Content content = response.getContent();
		if(content == null)
		{
			return null;
		}
		List<ConfigParam> configs = content.getConfigs();
		if( (configs != null) && (configs.size() > 0))
		{
			return configs.get(0);
		}	
		return null;
	}
	
	
	/**
	 * Returns the first Config's Param map. That map is null when the Config element had no Param
	 * children.
	 */
	public HashMap<String,String> getParamsInConfigParam(ConfigResponse response)
	{
		if(response == null)
		{
			return null;
		}
		Content content = response.getContent();
		if(content == null)
		{
			return null;
		}
		List<ConfigParam> configs = content.getConfigs();
		ConfigParam configParam = null;
		if( (configs != null) && (configs.size() > 0))
		{
			configParam = configs.get(0);
			if(configParam != null)
			{
				return configParam.getParameters();
			}	
		}	
		return null;
	}

	
	/**
	 * Returns the Param map directly under content, which is null when content holds no Param
	 * children.
	 */
	public HashMap<String,String> getParameters(ConfigResponse response)
	{
		if(response == null)
		{
			return null;
		}
		Content content = response.getContent();
		if(content == null)
		{
			return null;
		}
		return content.getParameters();
	}
	
	
	/**
	 * Returns the DynamicParam list directly under content, which is null when there are none.
	 */
	public List<DynamicParam> getDynamicParam(ConfigResponse response)
	{
		if(response == null)
		{
			return null;
		}
		Content content = response.getContent();
		if(content == null)
		{
			return null;
		}
		return content.getDynamicParam();
	}
	
	/**
	 * Reads only the first Config entry. Nested DynamicParams inside that entry are reached
	 * through the entries in the returned list.
	 */
	public List<DynamicParam> getDynamicParamInConfigParam(ConfigResponse response)
	{
		if(response == null)
		{
			return null;
		}
		Content content = response.getContent();
		if(content == null)
		{
			return null;
		}
		List<ConfigParam> configs = content.getConfigs();
		if( (configs != null) && (configs.size() > 0))
		{
			return configs.get(0).getDynamicParams();
		}	
		return null;
	}

	
	
	/*****************************************************
	 *   Parses the config response. The content part is only parsed
	 *   when a "content" param is present.
	 *******************************************************/
	
	
	public static ConfigResponse parseResponse(byte[] response) {
		// Reads the root Action attribute first, then the result, errcode and errmsg Params by
		// their Name attributes. After that come the optional Request and content Params.
		ConfigResponse configResponse = new ConfigResponse();
		Element e = XMLUtil.toElement(response);

		configResponse.setAction(e.getAttributeValue("Action"));
		
		configResponse.setResult(XMLUtil.getString(e, "Param", "Name", "result"));
		
		configResponse.setErrcode(XMLUtil.getInt(e, "Param", "Name", "errcode"));
		
		configResponse.setErrmsg(XMLUtil.getString(e, "Param", "Name", "errmsg"));
		Element content = XMLUtil.getChild(e, "Param", "Name", "content");
		
		// The echoed Request Param holds an inner Request element. That element's DynamicParam UID
		// and Param children are copied into returnRequestParams by Name, so a repeated Name keeps
		// its last value. The whole Param is also kept as bytes in requestContent.
		Element request = XMLUtil.getChild(e, "Param", "Name", "Request");
		if (request!=null) {
			Element requestE = request.getChild("Request");
			if(requestE!=null) {
				Element dynamicE = requestE.getChild("DynamicParam");
				if (dynamicE!=null && dynamicE.getAttribute("UID")!=null) {
					configResponse.setUid(dynamicE.getAttribute("UID").getValue());
				}
				List<Element> params = requestE.getChildren("Param");
				if(params!=null) {
					for(Element el: params) {
						if(el!=null)
							configResponse.getReturnRequestParams().put(el.getAttribute("Name").getValue(),el.getValue());
					}
				}
			}
			configResponse.setRequestContent(XMLUtil.toBytes(request));
		}
		
		if (content != null) {
			// The setters replace Content's empty defaults with the helper results, and these can
			// be null. Getters on a parsed Content can therefore return null.
			Content con = new Content();
			con.setParameters(getParameters(content));
		
			List<ConfigParam> params = getConfigParams(content);
			con.setConfigs(params);
			List<DynamicParam> dynamic =  getDynamicParams(content);
			con.setDynamicParam(dynamic);
			configResponse.setContent(con);
		} 
		
		return configResponse;
	}
	
	
	/***
	 * To get all configparams separately from the Config tags. 
	 */
	@SuppressWarnings("unchecked")
	private static List<ConfigParam> getConfigParams(Element e) {
		// Each Config child becomes a ConfigParam with its attributes, its Param map and its
		// DynamicParam tree, in document order. Returns null rather than an empty list when there
		// are none.
		List<Element> configParams = e.getChildren("Config");
		ArrayList<ConfigParam> list = null;
		if (configParams != null && configParams.size() > 0) {
			list = new ArrayList<ConfigParam>();
			ConfigParam configP;
			for (Element elem : configParams) {
				configP = new ConfigParam();
				configP.setAttributes(getAttributes(elem));
				configP.setParameters(getParameters(elem));
				configP.setDynamicParams(getDynamicParams(elem));
				list.add(configP);
			}
		}
		return list;
	}

	/***
	 * To get dynamicparams separately from the dynamicparam tags. 
	 */
	@SuppressWarnings("unchecked")
	private static List<DynamicParam> getDynamicParams(Element elem) {
		// Recurses into nested DynamicParam children, so the tree is as deep as the XML nesting.
		// Returns null at any level with no DynamicParam children.
		List<Element> dynamicParams =  elem.getChildren("DynamicParam");
		ArrayList<DynamicParam> list = null;
		if (dynamicParams != null && dynamicParams.size() > 0) {
			list = new ArrayList<DynamicParam>();
			DynamicParam dynamicP;
			for (Element e : dynamicParams) {
				dynamicP = new DynamicParam();
				dynamicP.setAttributes(getAttributes(e));
				dynamicP.setParameters(getParameters(e));
				dynamicP.setDynamicParams(getDynamicParams(e));
				list.add(dynamicP);
			}
		}
		return list;
	}

	
	/**
	 * Collects the Param children by name; repeated names get a running number appended.
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String,String> getParameters(Element e) {
		// One counter is shared across all names and starts at 1. For example, Names a, b, a, b
		// become keys a, b, a1, b2. Values are each element's text, and the LinkedHashMap keeps
		// document order.
		List<Element> parameters = e.getChildren("Param");
		int index = 1;
		HashMap<String,String> paras = null;
		if( (parameters != null) && (parameters.size()> 0)){
			paras = new LinkedHashMap<String, String>();
			for(Element element : parameters){
				if(paras.containsKey(element.getAttributeValue("Name"))){
					paras.put(element.getAttributeValue("Name") + index, element.getValue());	
					index++;
				}
				else
					paras.put(element.getAttributeValue("Name"), element.getValue());
			}
		}
		return paras;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String,String> getAttributes(Element e) {
		// Copies every attribute by name into an unordered map, or returns null when the element
		// has none.
		List<Attribute> list = e.getAttributes();
		HashMap<String,String> attributes = null;
		if( (list != null) && (list.size() > 0)){
			attributes = new HashMap<String, String>();
			for(Attribute att: list){
				attributes.put(att.getName(), att.getValue());
			}
		}
		return attributes;
	}
	
	
}
