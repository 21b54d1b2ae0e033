/*
 * Exercises BBQueue against the queue list page. It tries a delete with nothing selected, saves a
 * new queue from the form, and then, from a new session, looks the queue up by name and deletes
 * only that one. find reads the entries that the list bean's getPage returns, and it is reused
 * afterwards to prove the delete.
 */
package com.welrizo.esg.client.policy.queue.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;

import org.junit.Before;
import org.junit.Test;

/** The message queue list and form (BBQueue) as the console joins them. */
public class BBQueueTest {

	private static final String LIST = "/pages/policy/listQueueObjects.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * Delete with no queue chosen is refused; a queue stored on the appliance is added with its
	 * retention, listed after a new log on, then deleted.
	 */
	@Test
	public void addsAQueueAndRefusesADeleteWithoutChoice() throws Exception {
		final String name = "queue-" + System.nanoTime() % 100000;
		final BBQueue bb = ConsoleTestSupport.bean("BBQueue");
		ConsoleTestSupport.request(LIST, () -> {
			// The list is loaded with nothing selected before the delete is asked for.
			bb.getPage();
			return bb.deleteSelected(null);
		});
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("error_item_deleted_by_other_user")));

		assertEquals("success", ConsoleTestSupport.request(LIST, bb::formPage));
		ConsoleTestSupport.request("/pages/policy/queueForm.jsp", () -> {
			QueueDTO q = bb.getCurrentItem();
			q.setName(name);
			q.setDescription("held for review");
			q.setMaxKeepDays(45);
			q.setMaxKeepStorageSize(512);
			bb.setFromPage("");
			bb.saveItem(q);
			return null;
		});
		// No message at all means the save went through.
		assertTrue(ConsoleTestSupport.messages().isEmpty());

		logIn();
		QueueDTO listed = find(name);
		assertNotNull(listed);
		// The retention days read back exactly as they were set on the form.
		assertEquals(45, listed.getMaxKeepDays());
		final BBQueue list = ConsoleTestSupport.bean("BBQueue");
		ConsoleTestSupport.request(LIST, () -> {
			for (QueueDTO q : list.getPage()) {
				// Every other queue is unselected, so only this one is deleted.
				q.setSelected(name.equals(q.getName()));
			}
			return list.deleteSelected(null);
		});
		assertNull(find(name));
	}

	/**
	 * Returns null when no entry on the returned page has that name.
	 */
	private static QueueDTO find(final String name) throws Exception {
		final BBQueue list = ConsoleTestSupport.bean("BBQueue");
		return ConsoleTestSupport.request(LIST, () -> {
			for (QueueDTO q : list.getPage()) {
				if (name.equals(q.getName())) {
					return q;
				}
			}
			return null;
		});
	}
}
