package com.pa.fw.common.facade.spring.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pa.fw.common.facade.spring.aop.SimpleFacadeToApplServiceAdapterFactoryBeanTest.AccountApplicationService;
import com.pa.fw.common.facade.spring.aop.SimpleFacadeToApplServiceAdapterFactoryBeanTest.AccountException;
import com.pa.fw.common.facade.spring.aop.SimpleFacadeToApplServiceAdapterFactoryBeanTest.AccountFacade;

import java.util.Arrays;

import org.junit.Test;

/**
 * The facade proxy over several services forwards each call to the first service that has the
 * method, and lets that method's exception reach the caller as it was thrown.
 */
public class FacadeToMultipleApplServiceAdapterFactoryBeanTest {

	@Test
	public void forwardsToTheServiceWithTheMethodAndPassesItsExceptionOn() throws Exception {
		FacadeToMultipleApplServiceAdapterFactoryBean factoryBean = new FacadeToMultipleApplServiceAdapterFactoryBean();
		factoryBean.setFacadeInterface(AccountFacade.class);
		factoryBean.setTargetApplicationServices(new Object[] { new Object(), new AccountApplicationService() });
		factoryBean.afterPropertiesSet();
		AccountFacade facade = (AccountFacade) factoryBean.getObject();

		assertEquals(Arrays.asList("a", "b"), facade.split("a,b"));
		try {
			facade.split("");
			fail();
		} catch (AccountException e) {
			assertEquals("no names", e.getMessage());
		}
	}
}
