package com.pa.fw.client.cleanup;

import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

/**
 * Runs cleanup after RENDER_RESPONSE, so it runs once for each request that reaches rendering.
 */
public class CleanupPhaseListener implements PhaseListener
{

	private static final long serialVersionUID = 2405110574552974990L;
	
	public PhaseId getPhaseId()
	{
		// Clean only once per each request - at the end of the request.
		return PhaseId.RENDER_RESPONSE;
	}
	
	public void afterPhase(PhaseEvent event)
	{
		CleanupsManager.instance.cleanBeansForPreviousRequest();
	}

	public void beforePhase(PhaseEvent event)
	{
		
	}
}
