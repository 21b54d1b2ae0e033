/*
 * Around advice for methods carrying ExecutionMethodProfiler. It times each call with a stopwatch
 * and logs the annotation's message, a colon and the elapsed time at info level.
 */
package com.pa.util.tools;

import org.apache.commons.lang.time.StopWatch;
import org.apache.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class MethodProfiler {
    protected Logger logger = Logger.getLogger(getClass());

    @Around("@annotation(executionMethodProfiler)")
    public Object profileMethod(ProceedingJoinPoint pjp,
                              ExecutionMethodProfiler executionMethodProfiler) {

        String message = executionMethodProfiler.message();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        Object result;
        try {
            result = pjp.proceed();

        } catch (Throwable t) {
            // Any throwable from the method, checked or not, is wrapped in a RuntimeException that
            // names the full signature. No time is logged for calls that fail.
            throw new RuntimeException("Error doing profile to method: " +
                                              pjp.getSignature().toLongString(), t);
        }

        stopWatch.stop();
        StringBuilder sb = new StringBuilder(message).append(": ").append(stopWatch);

        logger.info(sb.toString());
        return result;
    }
}
