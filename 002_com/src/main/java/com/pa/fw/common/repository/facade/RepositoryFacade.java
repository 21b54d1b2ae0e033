/*
 * Facade contract for a synchronization process: checking whether one is running, starting it at
 * once or at a scheduled time, and managing a daily schedule. Every operation takes the caller's
 * UserContext.
 */
package com.pa.fw.common.repository.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

@Facade
public interface RepositoryFacade {
	public boolean isSynchronizing(UserContext context);

	public void refresh(UserContext context);

	public void stopDailySynchronization(UserContext context);

	public Calendar getDailySynchronizationScheduleTime(UserContext context);

	public Date scheduleSynchronization(Map<String, Object> configuration, UserContext context);

	public Date scheduleDailySynchronization(Calendar time, UserContext context);

	public void synchronize(UserContext context);
}
