package com.welrizo.esg.reporting.reporter.bb;

import static org.junit.Assert.assertEquals;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.model.SelectItem;

import org.junit.Test;

/**
 * Report filter wizard, sender groups: a found sender moved into the selection (in place of the
 * "report on all" row) is the report's sender filter once the report is saved.
 */
public class BBUserGroupsFilterTest {

	private static final String SENDERS = "/pages/reporter/senderGroupsTab.jsp";
	private static final String CONFIRM = "/pages/reporter/confirmFilterTab.jsp";

	@Test
	public void keepsTheSendersChosenOnTheTab() throws Exception {
		assertEquals(Arrays.asList("-2000"), chosenSenders());
		final BBUserGroupsFilter senders = ConsoleTestSupport.bean("BBUserGroupsFilter");
		senders.setSelectedSearchField(DimensionEnum.SENDER_ADDRESS.getId());
		senders.setSearchTerm("user@");
		assertEquals("success", ConsoleTestSupport.request(SENDERS, senders::search));
		ConsoleTestSupport.request(SENDERS, () -> {
			senders.getSourceItems();
			senders.setSourceSelections(Arrays.asList("user@example.com"));
			senders.copySourceToTarget(null);
			return null;
		});
		assertEquals("success", ConsoleTestSupport.request(SENDERS, senders::nextUserGroupsFilter));
		final BBConfirmFilters confirm = ConsoleTestSupport.bean("BBConfirmFilters");
		assertEquals("success", ConsoleTestSupport.request(CONFIRM, confirm::navToJustSave));

		assertEquals(Arrays.asList("user@example.com"), chosenSenders());
	}

	/** Opens report 1 in a new session and reads the senders its sender groups tab shows chosen. */
	private static List<String> chosenSenders() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		final BBUserGroupsFilter senders = ConsoleTestSupport.bean("BBUserGroupsFilter");
		return ConsoleTestSupport.request(SENDERS, () -> {
			current.loadValues(1);
			List<String> ids = new ArrayList<String>();
			for (SelectItem item : senders.getTargetItems()) {
				ids.add((String) item.getValue());
			}
			return ids;
		});
	}
}
