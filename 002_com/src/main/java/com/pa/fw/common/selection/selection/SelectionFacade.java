/*
 * Declares the service for loading, saving and resolving Selection records within a user context,
 * including a resolve variant that takes parameters and can bypass a resolve cache.
 */
package com.pa.fw.common.selection.selection;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.fw.common.selection.Selection;

import java.util.Collection;
import java.util.Map;

@Facade
public interface SelectionFacade {

    Collection<Selection> resolveSelections(Collection<String> selectionIds, UserContext usercontext);

    Selection resolve(Selection selection, UserContext userContext);

    Selection resolve(Selection selection, Map<String, String> params, boolean ignoreResolveCache, UserContext userContext);

    Selection findById(String id, UserContext usercontext);

    Selection save(Selection selection, UserContext usercontext);

}
