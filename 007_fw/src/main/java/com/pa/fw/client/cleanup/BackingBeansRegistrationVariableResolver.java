package com.pa.fw.client.cleanup;

import com.pa.fw.client.spring.jsf.DelegatingVariableResolver;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.VariableResolver;
import javax.faces.event.PhaseId;

/**
 * 
 * A {@link VariableResolver} aimed at getting notified every time a bb has been
 * accessed by the UI, and therefore notifying the {@link BackingBeansQueue} about it.
 * Evaluating of the right bbs is made by checking the starting of the name against the "BB"
 * prefix, and checking it is instanceof the {@link Cleanable} interface).
 */
public class BackingBeansRegistrationVariableResolver extends DelegatingVariableResolver
{
	/**
	 * Set per thread. When it is null, registration is not restricted by phase.
	 */
	public static final ThreadLocal<PhaseId> currentRequestPhaseId = new ThreadLocal<PhaseId>();


	public static final String BB_PREFIX = "BB";

	public BackingBeansRegistrationVariableResolver(VariableResolver delegate)
	{
		super(delegate);
	}

	/**
	 * Resolves the variable and registers resolved cleanable bbs for the current request.
	 */
	@Override
	public Object resolveVariable(FacesContext facesContext, String name) throws EvaluationException
	{
		Object result = super.resolveVariable(facesContext, name);

		// Request-phase argument is used for verifying that we're invoking
		// the cleanup mechanism ONLY for the real methods call, and not which are
		// being running from phase-listeneres in bad timing
		PhaseId currentPhaseId = currentRequestPhaseId.get();
		// compareTo is less than or equal to 0 when the current phase is INVOKE_APPLICATION or
		// later, since PhaseId orders phases by ordinal.
		if ((currentPhaseId == null || PhaseId.INVOKE_APPLICATION
				.compareTo(currentPhaseId) <= 0))
		{
			// Handle only where phase-id is not set, or its at invoke-application
			// or later.
			if (result != null && name.startsWith(BB_PREFIX)) {

				if (result instanceof Cleanable) {
					// The current class is Cleanable
					BackingBeansQueue.getCurrentRequestBBsSet().add((Cleanable) result);
				}
			}
		}

		return result;

	}

}
