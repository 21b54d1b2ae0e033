/*
 * Expects SimpleFacadeToApplServiceAdapterFactoryBean to turn a plain class with no interface into
 * an implementation of ListRcptValidationConfigFacade. Each facade call should reach the Service
 * method with the same name and parameters. The nested Service keeps a single list, so an add
 * through one facade call shows up in the next.
 */
package com.welrizo.esg.common.validation.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.spring.aop.SimpleFacadeToApplServiceAdapterFactoryBean;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListRcptValidationConfigFacadeTest {

	/** Stands for the application service: same methods, no interface. */
	public static class Service {
		/**
		 * Every method returns this same list, so an earlier add is seen through a later get.
		 */
		private final List<ListRcptValidationConfigDTO> configs = new ArrayList<ListRcptValidationConfigDTO>();

		public List<ListRcptValidationConfigDTO> getListRcptValidationConfigs(UserContext context) {
			return configs;
		}

		public List<ListRcptValidationConfigDTO> deleteListRcptValidationConfigById(String uid, UserContext context) {
			return configs;
		}

		public List<ListRcptValidationConfigDTO> addRcptValidationConfig(ListRcptValidationConfigDTO dto, UserContext context) {
			configs.add(dto);
			return configs;
		}

		public List<ListRcptValidationConfigDTO> updateRcptValidationConfig(ListRcptValidationConfigDTO dto, UserContext context) {
			return configs;
		}
	}

	@Test
	public void facadeCallsReachTheServiceWithTheSameMethods() throws Exception {
		SimpleFacadeToApplServiceAdapterFactoryBean factory = new SimpleFacadeToApplServiceAdapterFactoryBean();
		factory.setFacadeInterface(ListRcptValidationConfigFacade.class);
		factory.setTarget(new Service());
		// Called by hand, as a Spring container would after the setters; getObject is used only
		// after it.
		factory.afterPropertiesSet();
		ListRcptValidationConfigFacade facade = (ListRcptValidationConfigFacade) factory.getObject();

		ListRcptValidationConfigDTO dto = new ListRcptValidationConfigDTO("list1", "uid1", false);
		// A null user context is passed; the Service never reads it.
		List<ListRcptValidationConfigDTO> result = facade.addRcptValidationConfig(dto, null);

		assertEquals(1, result.size());
		// assertSame shows that the very DTO passed in reached the list, not an equal copy.
		assertSame(dto, facade.getListRcptValidationConfigs(null).get(0));
	}
}
