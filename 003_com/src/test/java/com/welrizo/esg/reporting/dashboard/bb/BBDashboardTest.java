/*
 * Tests the dashboard through BBDashboard: in one session a tab is added and the second chart of
 * the generic tab is retitled, where a title differing only by a colon is refused and the other is
 * taken; after saving, a new session reads back the tab and the new title.
 */
package com.welrizo.esg.reporting.dashboard.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.reporting.dashboard.presentation.DashboardPL;
import com.welrizo.reporting.dashboard.dto.DashboardItemDTO;
import com.welrizo.reporting.dashboard.dto.TabDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Today: the administrator's dashboard tabs and charts, kept in the log database when he saves. */
public class BBDashboardTest {

	private static final String VIEW = "/pages/dashboard/ivp.jsp";

	@Test
	public void keepsTheAdministratorsTabsAndChartTitles() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBDashboard bb = ConsoleTestSupport.bean("BBDashboard");
		ConsoleTestSupport.request(VIEW, () -> {
			// The tabs are loaded before a tab is added and a chart is selected, as the page would
			// show them first.
			bb.getAllTabs();
			bb.setTabAdd("Mail Flow");
			bb.addTab();
			bb.setSelectedTab(DashboardPL.GENERIC_TAB);
			// Index 1 is the second opened chart, so the generic tab must open with at least two
			// charts; the read-back checks the same index.
			bb.setSelectedChart(bb.getOpenedCharts().get(1));
			return null;
		});
		// a title the code refuses, then one it takes
		bb.getTempChart().setTitle("Counters: today");
		ConsoleTestSupport.request(VIEW, () -> { bb.saveTempChartToOpenList(); return null; });
		assertEquals(Localizer.getMessage("reporting_dashboard_chart_title_invalid"), bb.getErrorString());
		bb.getTempChart().setTitle("Counters today");
		ConsoleTestSupport.request(VIEW, () -> { bb.saveTempChartToOpenList(); return null; });
		assertEquals("", bb.getErrorString());
		// An empty outcome string together with the save_all_success message marks a successful
		// save.
		assertEquals("", ConsoleTestSupport.request(VIEW, bb::save));
		assertEquals(Collections.singletonList(Localizer.getMessage("save_all_success")), ConsoleTestSupport.messages());

		// the next session reads them back
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
		final BBDashboard again = ConsoleTestSupport.bean("BBDashboard");
		List<String> names = new ArrayList<String>();
		List<TabDTO> tabs = ConsoleTestSupport.request(VIEW, again::getAllTabs);
		for (TabDTO tab : tabs) {
			names.add(tab.getName());
		}
		assertTrue(names.toString(), names.contains("Mail Flow"));
		// The generic tab is found by its name rather than by its position.
		List<DashboardItemDTO> general = tabs.get(names.indexOf(DashboardPL.GENERIC_TAB)).getOpenCharts();
		assertEquals("Counters today", general.get(1).getTitle());
	}
}
