/*
 * Posts an XML string to a fixed URI and parses the reply into a ResultHolder. open() must run
 * before invoke(). invoke sends the request, reads the response body as bytes, and parses it with
 * a fresh Digester whose rules come from a new instance of the configured configurator class.
 * close() releases the connection and drops the client, so invoke and getStatusCode stop working
 * until open() is called again.
 */
package com.pa.fw.common.xmlservice;

import com.pa.util.httpclient.HttpPostClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class XmlServiceInvoker {
	
	private final String uri;
	private Class<? extends DigesterConfigurator> digesterConfiguratorClass;
	private HttpPostClient httpPostClient;

	public XmlServiceInvoker(String uri) {
		this.uri = uri;
	}

	public Class<? extends Object> getDigesterConfiguratorClass() {
		return digesterConfiguratorClass;
	}

	public void setDigesterConfiguratorClass(Class<? extends DigesterConfigurator> parserClass) {
		this.digesterConfiguratorClass = parserClass;
	}
	
	public void open() {
		this.httpPostClient = new HttpPostClient();
		this.httpPostClient.setUri(this.uri);
	}
	
	public void close() {
		this.httpPostClient.releaseConnection();
		this.httpPostClient = null;
	}
	
	public int getStatusCode() {
		return this.httpPostClient.getResult();
	}
	
	public ResultHolder invoke(String xml) throws Exception {
		if (this.httpPostClient == null) {
			throw new IllegalStateException("You must call open()");
		}
		byte[] response = sendRequest(xml);		
		return parseResponse(response);
	}

	private ResultHolder parseResponse(byte[] response)
			throws InstantiationException, IllegalAccessException, Exception,
			IOException, SAXException {
		// A configurator is created by reflection for every response, so the class must be set
		// before invoke and must have an accessible no-argument constructor.
		DigesterConfigurator configurator = this.digesterConfiguratorClass.newInstance();
		Digester digester = new Digester();
		// do not resolve external entities in the remote response
		digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
		digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		configurator.configure(digester);								
		InputStream inputStream = new ByteArrayInputStream(response);
		ResultHolder resultHolder = new ResultHolder();
		// The holder is pushed as the stack root for rules to fill, for example through setStatus
		// and setResult. It is returned directly, so the value returned by parse is ignored.
		digester.push(resultHolder);
		digester.parse(inputStream);
		inputStream.close();
		return resultHolder;
	}

	private byte[] sendRequest(String request) throws Exception {
		this.httpPostClient.setRequestContentAsString(request);
		this.httpPostClient.send();
		return this.httpPostClient.getResponseAsByteArray();
	}

}
