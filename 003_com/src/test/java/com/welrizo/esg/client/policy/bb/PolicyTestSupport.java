package com.welrizo.esg.client.policy.bb;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.policy.pdm.PolicyPDM;
import com.welrizo.esg.common.policy.dto.PolicyDTO;

/** The inbound policies of the policies page, looked up and removed by name. */
final class PolicyTestSupport {

	static final String POLICIES = "/pages/policy/policies.jsp";

	private PolicyTestSupport() {
	}

	/** The inbound policy of that name as the policies page lists it, or null. */
	static PolicyDTO inbound(final String name) throws Exception {
		final BBPolicies list = ConsoleTestSupport.bean("BBPolicies");
		return ConsoleTestSupport.request(POLICIES, () -> {
			list.setInboundPolicies(null);
			for (PolicyPDM p : list.getInboundPolicies()) {
				if (name.equals(p.getDm().getName())) {
					return (PolicyDTO) p.getDm();
				}
			}
			return null;
		});
	}

	/** Deletes the inbound policy of that name from the policies page. */
	static void deleteInbound(final String name) throws Exception {
		final BBPolicies list = ConsoleTestSupport.bean("BBPolicies");
		ConsoleTestSupport.request(POLICIES, () -> {
			list.setInboundPolicies(null);
			for (PolicyPDM p : list.getInboundPolicies()) {
				p.setIsSelected(name.equals(p.getDm().getName()));
			}
			return list.deleteInboundPolicies();
		});
	}
}
