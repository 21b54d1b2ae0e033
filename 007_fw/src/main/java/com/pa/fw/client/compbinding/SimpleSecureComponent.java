package com.pa.fw.client.compbinding;

/**
 * See {@link ComponentsSecurityManager}
 * 
 */
public class SimpleSecureComponent extends BaseSecureComponent {

	// default impl
}
