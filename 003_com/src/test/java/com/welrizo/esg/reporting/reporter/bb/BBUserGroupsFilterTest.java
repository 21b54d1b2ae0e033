package com.welrizo.esg.reporting.reporter.bb;

import static org.junit.Assert.assertEquals;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.reporting.reporter.presentation.ReportCatalogPL;
import com.welrizo.reporting.reporter.common.dto.DimensionEnum;
import com.welrizo.reporting.reporter.common.dto.ReportDataDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Test;

/**
 * Report filter wizard, sender groups: a found sender moved into the selection (in place of the
 * "report on all" row) is the report's sender filter once the report is saved; policy types: the
 * types left checked are the report's. The report then runs on the chosen mail only.
 */
public class BBUserGroupsFilterTest {

	private static final String SENDERS = "/pages/reporter/senderGroupsTab.jsp";
	private static final String CONFIRM = "/pages/reporter/confirmFilterTab.jsp";
	private static final String POLICY_TYPES = "/pages/reporter/policyType.jsp";

	@Test
	public void keepsTheSendersChosenOnTheTab() throws Exception {
		assertEquals(Arrays.asList("-2000"), chosenSenders());
		final BBUserGroupsFilter senders = ConsoleTestSupport.bean("BBUserGroupsFilter");
		chooseTheSender(senders);
		assertEquals("success", ConsoleTestSupport.request(SENDERS, senders::nextUserGroupsFilter));
		final BBConfirmFilters confirm = ConsoleTestSupport.bean("BBConfirmFilters");
		assertEquals("success", ConsoleTestSupport.request(CONFIRM, confirm::navToJustSave));

		assertEquals(Arrays.asList("user@example.com"), chosenSenders());
		// and the report runs on that sender's mail only
		assertEquals(Arrays.asList("user@example.com"), reportRows(1));
	}

	@Test
	public void keepsTheSendersChosenAfterASearchForDomains() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		final BBUserGroupsFilter senders = ConsoleTestSupport.bean("BBUserGroupsFilter");
		ConsoleTestSupport.request(SENDERS, () -> {
			current.loadValues(1);
			return senders.getTargetItems();
		});
		chooseTheSender(senders);
		// a search for domains that copies nothing leaves the chosen addresses as they are
		senders.setSelectedSearchField(DimensionEnum.SENDER_DOMAIN.getId());
		senders.setSearchTerm("example");
		ConsoleTestSupport.request(SENDERS, senders::search);
		assertEquals("success", ConsoleTestSupport.request(SENDERS, senders::nextUserGroupsFilter));
		assertEquals(Arrays.asList("user@example.com"),
				new ArrayList<Object>(current.getNewSelectionMap().get(DimensionEnum.SENDER_ADDRESS)));
	}

	@Test
	public void reportsOnThePolicyTypesChosenOnTheTab() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBCurrentReport current = ConsoleTestSupport.bean("BBCurrentReport");
		final BBPolicyTypeFilter types = ConsoleTestSupport.bean("BBPolicyTypeFilter");
		// the report by message type, with only virus and spam left checked
		assertEquals("success", ConsoleTestSupport.request(POLICY_TYPES, () -> {
			current.loadValues(3);
			for (String type : new String[] { "clean", "dataUsage", "commercialBulk", "content", "blockList", "threatScope",
					"phishing", "threatProtection", "urlAnalysis", "spoofing", "attachment" }) {
				PropertyUtils.setProperty(types.getTheFilter(), type, false);
			}
			return types.nextPolicyTypeFilter();
		}));
		final BBConfirmFilters confirm = ConsoleTestSupport.bean("BBConfirmFilters");
		assertEquals("success", ConsoleTestSupport.request(CONFIRM, confirm::navToJustSave));

		assertEquals(Arrays.asList("Spam", "Virus"), reportRows(3));
	}

	/** The first column of the rows a report gives over the whole log, sorted. */
	private static List<String> reportRows(final int reportId) throws Exception {
		final ReportCatalogPL<?> catalog = ConsoleTestSupport.bean("reportCatalogPL");
		return ConsoleTestSupport.request(() -> {
			UserContext userContext = catalog.getUserContext();
			List<String> rows = new ArrayList<String>();
			for (ReportDataDTO row : catalog.getReportData(reportId, new Date(0), new Date(), 0,
					catalog.getReportSpec(reportId, userContext), userContext)) {
				rows.add(row.getDimension_1());
			}
			Collections.sort(rows);
			return rows;
		});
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

	/** Searches the sender addresses for "user@" and copies user@example.com to the chosen ones. */
	private static void chooseTheSender(final BBUserGroupsFilter senders) throws Exception {
		senders.setSelectedSearchField(DimensionEnum.SENDER_ADDRESS.getId());
		senders.setSearchTerm("user@");
		assertEquals("success", ConsoleTestSupport.request(SENDERS, senders::search));
		ConsoleTestSupport.request(SENDERS, () -> {
			senders.getSourceItems();
			senders.setSourceSelections(Arrays.asList("user@example.com"));
			senders.copySourceToTarget(null);
			return null;
		});
	}
}
