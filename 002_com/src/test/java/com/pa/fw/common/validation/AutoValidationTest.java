/*
 * Wraps a plain EndpointService implementation in a Spring AOP proxy. Its advisor runs a JSR-303
 * validator before each matching method call, so an invalid argument raises
 * ValidationFailedException and never reaches the target. The tests cover a valid call, a call
 * with every field invalid, and a method whose parameter carries @Validate. The violations are
 * gathered as property paths, where the class-level password comparison reports an empty path.
 */
package com.pa.fw.common.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pa.fw.common.dm.BaseDM;
import com.pa.fw.common.validation.annotations.Validate;
import com.pa.fw.common.validation.spring.aop.AutoValidationPointcutAdvisor;
import com.pa.fw.common.validation.spring.aop.PlugableValidationBeforeAdvice;
import com.pa.fw.common.validation.validators.CompareStrings;
import com.pa.fw.common.validation.validators.IpAddress;
import com.pa.fw.common.validation.validators.JSR303ValidatorAdapter;
import com.pa.fw.common.validation.validators.SafeText;
import com.pa.fw.common.validation.validators.SplitWithMask;
import com.pa.fw.common.validation.validators.Url;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.springframework.aop.ClassFilter;
import org.springframework.aop.framework.ProxyFactory;

/**
 * A call whose parameter is a domain object is validated before it reaches the service; all
 * violations come back in one exception.
 */
public class AutoValidationTest {

	/**
	 * A class-level constraint comparing two properties; its violation carries the empty property
	 * path expected in everyViolationIsReported.
	 */
	@CompareStrings(propertyNames = { "password", "confirmation" })
	public static class Endpoint extends BaseDM {
		private static final long serialVersionUID = 1L;

		@IpAddress
		private String ip;
		@Url
		private String url;
		@SafeText
		private String label;
		// Going by the tests, "mail, web" passes the [a-z]+ mask and "mail,,web" fails it.
		@SplitWithMask(regExMask = "[a-z]+")
		private String tags;
		private String password;
		private String confirmation;

		Endpoint(String ip, String url, String label, String tags, String password, String confirmation) {
			this.ip = ip;
			this.url = url;
			this.label = label;
			this.tags = tags;
			this.password = password;
			this.confirmation = confirmation;
		}

		@Override
		protected String[] initBusinessKeyProperties() {
			// No business-key properties are needed for this validation fixture.
			return new String[0];
		}

		public String getIp() { return ip; }
		public String getUrl() { return url; }
		public String getLabel() { return label; }
		public String getTags() { return tags; }
		public String getPassword() { return password; }
		public String getConfirmation() { return confirmation; }
	}

	public interface EndpointService {
		String save(Endpoint endpoint);

		String check(@Validate Endpoint endpoint);
	}

	private EndpointService service;

	@Before
	public void createProxy() throws Exception {
		PlugableValidationBeforeAdvice advice = new PlugableValidationBeforeAdvice();
		advice.setValidator(new JSR303ValidatorAdapter());
		AutoValidationPointcutAdvisor advisor = new AutoValidationPointcutAdvisor();
		// ClassFilter.TRUE lets the advisor match methods on any class.
		advisor.setClassFilters(Collections.singletonList(ClassFilter.TRUE));
		// Methods whose names start with "find" are left unvalidated; EndpointService has none.
		advisor.setExcludeMethodPrefixes(Collections.singletonList("find"));
		advisor.setAdvice(advice);
		// Initialized after all setters, as a Spring container would do.
		advisor.afterPropertiesSet();

		ProxyFactory proxyFactory = new ProxyFactory(new EndpointService() {
			public String save(Endpoint endpoint) {
				return "saved " + endpoint.getIp();
			}

			public String check(Endpoint endpoint) {
				return "checked " + endpoint.getIp();
			}
		});
		proxyFactory.addAdvisor(advisor);
		service = (EndpointService) proxyFactory.getProxy();
	}

	@Test
	public void validEndpointReachesService() {
		Endpoint endpoint = new Endpoint("10.0.0.1", "https://host.example/sso", "Main $ site", "mail, web", "s3cret", "s3cret");
		assertEquals("saved 10.0.0.1", service.save(endpoint));
		// Null fields pass every field constraint, and an IPv6 address passes @IpAddress.
		assertEquals("saved fe80::1", service.save(new Endpoint("fe80::1", null, null, null, null, null)));
	}

	@Test
	public void everyViolationIsReported() {
		// Each field is invalid once: octet 256, a url with no scheme, markup in the label, an
		// empty tag between commas, and a confirmation that differs from the password.
		Endpoint endpoint = new Endpoint("10.0.0.256", "no url", "a <b>", "mail,,web", "s3cret", "other");
		try {
			service.save(endpoint);
			fail();
		} catch (ValidationFailedException e) {
			Set<String> paths = new HashSet<String>();
			// Violations come grouped as a list of arrays, so both levels are flattened into one
			// set of paths.
			for (InvalidValueDescriptor[] invalidValues : e.getInvalidValuesArrays()) {
				for (InvalidValueDescriptor invalidValue : invalidValues) {
					paths.add(invalidValue.getPropertyPath());
				}
			}
			assertEquals(new HashSet<String>(Arrays.asList("ip", "url", "label", "tags", "")), paths);
		}
	}

	@Test
	public void annotatedDomainParameterIsValidatedOnce() {
		assertEquals("checked 10.0.0.1", service.check(new Endpoint("10.0.0.1", null, null, null, null, null)));
		try {
			service.check(new Endpoint("10.0.0.256", null, null, null, null, null));
			fail();
		} catch (ValidationFailedException e) {
			// A single array in the list shows that the annotated parameter was validated only
			// once.
			assertEquals(1, e.getInvalidValuesArrays().size());
		}
	}
}
