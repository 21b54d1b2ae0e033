/*
 * Holds the settings for reaching an update download server, optionally through a proxy with a
 * user name and password, plus four on/off options. All address, port and credential values are
 * strings. The server address and port have defaults, and the proxy fields start empty rather than
 * null, so their getters return non-null text until a setter passes null.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class DbProxyServerDTO extends BaseCloneableDTO
{
	private String serverAddress = "download.vendor.example";

	/**
	 * The port is kept as text and is not parsed or range-checked here.
	 */
	private String port = "80";

	private String proxyServerAddress = "";

	private String proxyPort = "";

	private String proxyUsername = "";

	/**
	 * Stored and returned exactly as given.
	 */
	private String proxyPassword = "";

	/**
	 * All four flags start off and change only through their setters.
	 */
	private boolean enableProxy = false;

	private boolean enableProxy2 = false;
	
	private boolean enableFileAnalysis = false;
	
	private boolean enableThreatSeeker = false;

	public String getServerAddress()
	{
		return serverAddress;
	}

	public void setServerAddress(String server)
	{
		this.serverAddress = server;
	}

	public String getPort()
	{
		return port;
	}

	public void setPort(String port)
	{
		this.port = port;
	}

	public String getProxyServerAddress()
	{
		return proxyServerAddress;
	}

	public void setProxyServerAddress(String proxyServer)
	{
		this.proxyServerAddress = proxyServer;
	}

	public String getProxyPort()
	{
		return proxyPort;
	}

	public void setProxyPort(String proxyPort)
	{
		this.proxyPort = proxyPort;
	}

	public String getProxyUsername()
	{
		return proxyUsername;
	}

	public void setProxyUsername(String proxyUsername)
	{
		this.proxyUsername = proxyUsername;
	}

	public String getProxyPassword()
	{
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword)
	{
		this.proxyPassword = proxyPassword;
	}

	public Object clone() throws CloneNotSupportedException
	{
		return null;
	}

	public void setEnableProxy(boolean enableProxy)
    {
      this.enableProxy = enableProxy;
    }

	public boolean isEnableProxy()
	{
		return enableProxy;
	}

	public boolean isEnableProxy2()
    {
      return enableProxy2;
    }

    public void setEnableProxy2(boolean enableProxy2)
    {
      this.enableProxy2 = enableProxy2;
    }

	public boolean isEnableFileAnalysis()
    {
      return enableFileAnalysis;
    }

    public void setEnableFileAnalysis(boolean enableFileAnalysis)
    {
      this.enableFileAnalysis = enableFileAnalysis;
    }

    public boolean isEnableThreatSeeker()
    {
      return enableThreatSeeker;
    }

    public void setEnableThreatSeeker(boolean enableThreatSeeker)
    {
      this.enableThreatSeeker = enableThreatSeeker;
    }
}
