/*
 * Base for runners whose run method returns the result list of a search; through
 * TaskLifecycleBase, implementations can fire task status events to their listeners.
 */
package com.welrizo.esg.server.log.logview.concurrent;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.log.logview.dto.LogViewSearchParamsDTO;

import java.util.List;

public abstract class Runner<T> extends TaskLifecycleBase {
	public abstract List<T> run(SearchConditionOptions searchConditionOptions, ThreadPoolOptions threadPoolOptions, LogViewSearchParamsDTO searchParams, UserContext userContext);
}
