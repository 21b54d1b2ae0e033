/*
 * Callback that installs parsing rules on a Digester before that Digester parses a document.
 */
package com.pa.fw.common.xmlservice;

import org.apache.commons.digester.Digester;

public interface DigesterConfigurator {
		
	public void configure(Digester digester) throws Exception;

}
