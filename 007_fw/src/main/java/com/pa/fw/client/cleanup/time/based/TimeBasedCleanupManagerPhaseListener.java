/*
 * Tags each JSF request with an increasing id and triggers time-based cleanup. Because getPhaseId
 * returns ANY_PHASE, beforePhase runs for every phase: at RESTORE_VIEW it stores the next id in
 * the request map, and in every phase it records the phase id for the registration resolver. After
 * RENDER_RESPONSE, the manager cleans beans left by earlier requests.
 */
package com.pa.fw.client.cleanup.time.based;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.cleanup.BackingBeansRegistrationVariableResolver;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

public class TimeBasedCleanupManagerPhaseListener implements PhaseListener {

	/**
	 * The first id is Long.MIN_VALUE; getAndIncrement gives each RESTORE_VIEW a distinct, larger
	 * id across all threads and sessions.
	 */
	private static AtomicLong sequence = new AtomicLong(Long.MIN_VALUE);
	private static final long serialVersionUID = -6932510036880263290L;

	static final String REQUEST_ID_ATTR_NAME = "CLEAN_REQ_ID";

	public void afterPhase(PhaseEvent event) {
		PhaseId currentPhaseId = event.getPhaseId();

		if(currentPhaseId == PhaseId.RENDER_RESPONSE) {
			TimeBasedCleanupsManager.instance.cleanBeansForPreviousRequest();
		}
	}

	public void beforePhase(PhaseEvent event) {
		Map<String, Object> requestMap = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
		PhaseId currentPhaseId = event.getPhaseId();

		if(currentPhaseId == PhaseId.RESTORE_VIEW) {
			long id = sequence.getAndIncrement();
			requestMap.put(REQUEST_ID_ATTR_NAME, id);
		}
		BackingBeansRegistrationVariableResolver.currentRequestPhaseId.set(currentPhaseId);
	}

	public PhaseId getPhaseId() {
		return PhaseId.ANY_PHASE;
	}

	static Long getCurrentRequestId() {
		return (Long)FacesUtils.getAttribute(REQUEST_ID_ATTR_NAME);
	}
}
