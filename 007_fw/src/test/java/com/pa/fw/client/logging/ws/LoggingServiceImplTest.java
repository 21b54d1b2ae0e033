/*
 * Checks that the logging service passes each record to the logging facade with its topic,
 * severity and message code, and returns one result code per record. The facade is a dynamic proxy
 * that records each call's arguments and returns 0, and the user context factory hands out an
 * empty user context. A severity number equal to the count of SeverityType values is out of range,
 * so that record is not logged and its result is 70.
 */
package com.pa.fw.client.logging.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.context.UserContextImpl;
import com.pa.fw.common.logging.facade.LoggingFacade;
import com.pa.fw.common.message.SeverityType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoggingServiceImplTest {

    @Test
    public void logsEachRecordThroughTheFacadeAndAnswers70ForAnUnknownSeverity() {
        final List<Object[]> calls = new ArrayList<Object[]>();
        // A JDK proxy implements the facade interface without a hand-written stub; each call adds
        // its argument array to calls.
        LoggingFacade facade = (LoggingFacade) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {LoggingFacade.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(args);
                        // Returned boxed as an Integer, matching the 0 expected as the first
                        // record's result; for a void method the proxy's return value is ignored.
                        return 0;
                    }
                });
        LoggingServiceImpl service = new LoggingServiceImpl();
        service.setLoggingFacade(facade);
        service.setUserContextFactory(new UserContextFactory() {
            public UserContext getUserContext() {
                return new UserContextImpl();
            }

            public UserContext getUserContext(Object hint) {
                return getUserContext();
            }

            public void release(UserContext userContext) {
            }
        });

        // The ERROR ordinal is a valid index, while values().length is one past the last ordinal,
        // the smallest out-of-range severity.
        int[] results = service.logRecords(new LoggingMessage[] {message(SeverityType.ERROR.ordinal()), message(SeverityType.values().length)});

        assertArrayEquals(new int[] {0, 70}, results);
        // Only one call: the out-of-range record never reaches the facade.
        assertEquals(1, calls.size());
        // The first three facade arguments are the topic name, the severity turned from its number
        // back into the enum, and the message code.
        assertEquals("mail-filter", calls.get(0)[0]);
        assertEquals(SeverityType.ERROR, calls.get(0)[1]);
        assertEquals("MSG_001", calls.get(0)[2]);
    }

    private static LoggingMessage message(int severity) {
        LoggingMessage message = new LoggingMessage();
        message.setTopicName("mail-filter");
        message.setSeverity(severity);
        message.setMessageCode("MSG_001");
        message.setArgs(new String[] {"policy"});
        message.setComponentName("gateway");
        message.setGenerationTime("2021-03-07T14:30:00");
        return message;
    }
}
