/*
 * Declares one initialisation call that takes a mode and a URL.
 */
package com.welrizo.reporting.dashboard.facade;

import com.pa.fw.common.facade.annotations.Facade;

@Facade
public interface ReportingCommFacade {
	public void init(String mode,String url);
}
