package com.pa.fw.common.ldaps;

/**
 * Ldap configuration상의 상수값을 얻기 위한 interface
 *
 */
public interface LdapConfigConstants {
	
	/**
	 * Ldap Server의 호스트
	 */
	String HOST = "wbsn.host";
	
	/**
	 * Ldap Server의 Port
	 */
	String PORT = "wbsn.port";
	
	/**
	 * Ldap 접근 시 사용할 Security Principal
	 */
	String USERNAME = "wbsn.username";
	
	/**
	 * Ldap 접근 시 사용할 Security Credential
	 */
	String PASSWORD = "wbsn.password";
	
	/**
	 * 기본 검색 base 설정값
	 */
	String DEFAULT_DOMAIN_CONTEXT = "wbsn.repository.base.search";
	
	/**
	 * Object Factories 설정값
	 */
	String OBJECT_FACTORIES = "wbsn.naming.factory.object";
	
	/**
	 * Secured Connection 사용 여부를 지정하는 security protocol 설정
	 */
	String SSL_ENABLED = "java.naming.security.protocol";
}
