/*
 * Checks that the chain link submits the Callable it finds in the context, stores the resulting
 * Future back in the context, and that the task runs on a daemon thread.
 */
package com.pa.util.cor;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.junit.Test;

public class DispatchTaskChainLinkTest {

    @Test
    public void tasksRunOnThreadsThatDoNotKeepTheJvmAlive() throws Exception {
        DispatchTaskChainLink link = new DispatchTaskChainLink(1);
        ChainContext context = new ChainContext();
        context.put(DispatchTaskChainLink.CALLABLE_ATTR_NAME, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reports whether the thread running the task is a daemon; the test asserts true.
                return Thread.currentThread().isDaemon();
            }
        });

        link.handle(context);

        Future<?> future = (Future<?>) context.get(DispatchTaskChainLink.FUTURE_ATTR_NAME);
        assertTrue((Boolean) future.get());
    }
}
