/*
 * Builds a proxy of AccountFacade over an AccountApplicationService that does not implement it.
 * The tests check that each call reaches the service method with the same name and parameter
 * types, that a checked exception reaches the caller unwrapped, and that a facade method with no
 * service counterpart throws UnsupportedOperationException. A new proxy is built before each test.
 */
package com.pa.fw.common.facade.spring.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pa.fw.common.facade.annotations.Facade;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The facade proxy forwards each call to the service method of the same name and parameter types,
 * though the service does not implement the facade.
 */
public class SimpleFacadeToApplServiceAdapterFactoryBeanTest {

	@Facade
	public interface AccountFacade {
		String describe(String name, int count);

		List<String> split(String names) throws AccountException;

		/**
		 * The service has no close method; this is the case the failure test uses.
		 */
		void close(long id);
	}

	public static class AccountException extends Exception {
		private static final long serialVersionUID = 1L;

		public AccountException(String message) {
			super(message);
		}
	}

	/**
	 * Declares facade methods without implementing AccountFacade; the matching is done by
	 * signature alone.
	 */
	public static class AccountApplicationService {
		public String describe(String name, int count) {
			return name + " x" + count;
		}

		/**
		 * Same name, but with a long parameter: describe(String, int) must reach the int version
		 * and never return this text.
		 */
		public String describe(String name, long count) {
			return "wrong overload";
		}

		public List<String> split(String names) throws AccountException {
			if (names.isEmpty()) {
				throw new AccountException("no names");
			}
			return Arrays.asList(names.split(","));
		}
	}

	private AccountFacade facade;

	@Before
	public void createProxy() throws Exception {
		SimpleFacadeToApplServiceAdapterFactoryBean factoryBean = new SimpleFacadeToApplServiceAdapterFactoryBean();
		factoryBean.setFacadeInterface(AccountFacade.class);
		factoryBean.setTarget(new AccountApplicationService());
		// Runs after both setters and before getObject, the order a Spring container follows for a
		// factory bean.
		factoryBean.afterPropertiesSet();
		facade = (AccountFacade) factoryBean.getObject();
	}

	@Test
	public void forwardsToMethodWithSameSignature() throws Exception {
		assertEquals("ann x2", facade.describe("ann", 2));
		assertEquals(Arrays.asList("a", "b"), facade.split("a,b"));
	}

	@Test
	public void serviceExceptionReachesCallerUnwrapped() {
		try {
			facade.split("");
			fail();
		} catch (AccountException e) {
			assertEquals("no names", e.getMessage());
		}
	}

	@Test(expected = UnsupportedOperationException.class)
	public void methodMissingOnServiceFails() {
		// close exists on the facade but has no service method to forward to.
		facade.close(7L);
	}
}
