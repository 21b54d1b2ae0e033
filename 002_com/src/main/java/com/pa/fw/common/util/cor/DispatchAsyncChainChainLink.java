/*
 * Builds the util dispatch link, taking the thread count and work queue size from config
 * properties, with defaults when a property is null.
 */
package com.pa.fw.common.util.cor;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.util.cor.Chain;

/**
 * Variant of the util dispatch link that takes its sizes from config properties.
 */
public class DispatchAsyncChainChainLink extends com.pa.util.cor.DispatchAsyncChainChainLink {

    public DispatchAsyncChainChainLink(Chain targetChain, ConfigProperty threadsProperty, ConfigProperty workQueueProperty) {
        // Null properties give 1 thread and a queue size of 1000.
        super(targetChain,
                (null != threadsProperty) ? threadsProperty.getIntValue() : 1,
                (null != workQueueProperty) ? workQueueProperty.getIntValue() : 1000);
    }

    public DispatchAsyncChainChainLink(Chain targetChain, ConfigProperty threadsProperty) {
        // With no queue argument, the parent's two-argument constructor sets the queue.
        super(targetChain,
                (null != threadsProperty) ? threadsProperty.getIntValue() : 1);
    }
}
