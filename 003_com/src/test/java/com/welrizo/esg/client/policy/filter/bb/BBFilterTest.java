package com.welrizo.esg.client.policy.filter.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.client.faces.navigation.NavigationRulesManager;
import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.filter.dto.AttachmentDTO;
import com.welrizo.esg.common.policy.filter.dto.FilterDTO;

import org.junit.Before;
import org.junit.Test;

/** The filter list and form (BBFilter) as the console joins them. */
public class BBFilterTest {

	private static final String LIST = "/pages/policy/listFilters.jsp";
	private static final String FORM = "/pages/policy/filterForm.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * An email attachment filter with neither file types nor extensions is refused; with an
	 * extension it is saved, the form goes back to the list page it came from, and the filter is
	 * listed after a new log on, then deleted.
	 */
	@Test
	public void addsAnAttachmentFilterAndRefusesOneWithoutTypes() throws Exception {
		final String name = "Attachments " + System.nanoTime() % 100000;
		final BBFilter bb = ConsoleTestSupport.bean("BBFilter");
		ConsoleTestSupport.trail(LIST, "filterObjectPage");
		assertEquals("success", ConsoleTestSupport.request(LIST, bb::addFilter));
		ConsoleTestSupport.trail(FORM, "filterAddPage");
		assertEquals("failure", ConsoleTestSupport.request(FORM, () -> {
			bb.changeCurrentItem("attachment");
			bb.setType("attachment");
			bb.getCurrentItem().setName(name);
			((AttachmentDTO) bb.getCurrentItem()).setFileExtension("");
			return bb.saveFilterDTO();
		}));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("error_filer_attachment_warning_condition")));
		assertEquals("*1*", ConsoleTestSupport.request(FORM, () -> {
			((AttachmentDTO) bb.getCurrentItem()).setFileExtension("exe;bat");
			return bb.saveFilterDTO();
		}));
		// the page "*1*" goes back to is the list's, with its address
		assertEquals("/pages/policy/listFilters.jsp",
				ConsoleTestSupport.request(FORM, () -> NavigationRulesManager.findPreviousPageInStackTrace().getURI()));

		logIn();
		FilterDTO listed = find(name);
		assertNotNull(listed);
		assertEquals("exe;bat", ((AttachmentDTO) listed).getFileExtension());
		final BBFilter list = ConsoleTestSupport.bean("BBFilter");
		ConsoleTestSupport.request(LIST, () -> {
			for (FilterDTO f : list.getPage()) {
				f.setSelected(name.equals(f.getName()));
			}
			return list.deleteSelected(null);
		});
		assertNull(find(name));
	}

	private static FilterDTO find(final String name) throws Exception {
		final BBFilter list = ConsoleTestSupport.bean("BBFilter");
		return ConsoleTestSupport.request(LIST, () -> {
			for (FilterDTO f : list.getPage()) {
				if (name.equals(f.getName())) {
					return f;
				}
			}
			return null;
		});
	}
}
