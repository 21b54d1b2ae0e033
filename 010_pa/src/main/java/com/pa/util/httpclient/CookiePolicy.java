package com.pa.util.httpclient;

/**
 * Names the cookie policies a request can use, each mapped to the matching Apache Commons
 * HttpClient policy string.
 */
public enum CookiePolicy {
	RFC_2109("rfc2109"),

	DEFAULT_POLICY("default"),
	
	BROWSER_COMPATIBILITY("compatibility"),
	
	IGNORE("ignoreCookies");
	
	private final String apacheString;
	public String getAsApacheCommonsHttpClient(){
		return this.apacheString;
	}
	
	CookiePolicy(String str){
		this.apacheString = str;
	}
}
