/*
 * Takes inbound redirect rules through the address rewriting bean end to end. A rule is entered in
 * the form's order: choose the add operation, open the redirect form, fill both patterns, submit.
 * It is found again by its original pattern and removed by selecting it and running the delete
 * operation. Each address carries System.nanoTime, so every run works on its own rules, and both
 * tests delete what they added. The helpers are static and take the bean as an argument, so the
 * same steps run against a first-session bean or a reloaded one.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.AddressRewritingDTO;

import java.util.Collections;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

import org.junit.Before;
import org.junit.Test;

/** Address rewriting (BBAddressRewrite) as the console joins it, against the appliance. */
public class BBAddressRewriteTest {

	/**
	 * Each call opens a new session. The mid-test call makes the checks read the rule back from
	 * the appliance.
	 */
	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * An inbound redirect rule entered on the form is saved with its list and read back; a rule
	 * that would rewrite its own target back is refused; the saved rule is deleted again.
	 */
	@Test
	public void addsRefusesALoopAndDeletes() throws Exception {
		// The from and to addresses come from separate nanoTime calls, so they differ from each
		// other.
		final String from = "from" + System.nanoTime() + "@example.com";
		final String to = "to" + System.nanoTime() + "@example.com";
		final BBAddressRewrite bb = ConsoleTestSupport.bean("BBAddressRewrite");
		assertEquals("success", ConsoleTestSupport.request(() -> enter(bb, from, to)));
		assertEquals(Collections.singletonList(Localizer.getMessage("success_save_address_rewrite")),
				ConsoleTestSupport.messages());

		logIn();
		final BBAddressRewrite reloaded = ConsoleTestSupport.bean("BBAddressRewrite");
		AddressRewritingDTO saved = ConsoleTestSupport.request(() -> rule(reloaded, from));
		assertEquals(to, saved.getTargetPattern());

		// A rule from→to is already stored, so adding to→from would send mail round in a cycle.
		// editRedirect answers "" and leaves only the loop message.
		assertEquals("", ConsoleTestSupport.request(() -> enter(reloaded, to, from)));
		assertEquals(Collections.singletonList(Localizer.getMessage("error_validation_recursion_loop")),
				ConsoleTestSupport.messages());

		ConsoleTestSupport.request(() -> {
			// The refused edit is cancelled first. The rule is then selected on the list and the
			// delete operation is announced through the listener before deleteRewriting runs.
			reloaded.doCancel();
			rule(reloaded, from).setSelected(true);
			// The operation reaches the bean only as the id of the event's source component, built
			// by the command helper.
			reloaded.currentOperationListener(new ActionEvent(command("deleteInboundRedirect")));
			return reloaded.deleteRewriting();
		});
		// Passes only if no inbound rule still has this original pattern.
		assertTrue(ConsoleTestSupport.request(() -> reloaded.getInboundRedirect().stream()
				.noneMatch(r -> r.getOriginalPattern().equals(from))));
	}

	/** A second redirect target that is the start of the first one is added beside it. */
	@Test
	public void addsATargetThatStartsAnother() throws Exception {
		final String from = "from" + System.nanoTime() + "@example.com";
		final String to = "to" + System.nanoTime() + "@example.com";
		final BBAddressRewrite bb = ConsoleTestSupport.bean("BBAddressRewrite");
		// The first target is to + ".cn", and the second is to alone, which is the start of the
		// first. Both are kept, joined by one space in the order entered.
		assertEquals("success", ConsoleTestSupport.request(() -> enter(bb, from, to + ".cn")));
		assertEquals("success", ConsoleTestSupport.request(() -> enter(bb, from, to)));
		assertEquals(to + ".cn " + to, ConsoleTestSupport.request(() -> rule(bb, from)).getTargetPattern());

		// Cleanup runs on the same bean, with no new session, using the same cancel, select and
		// delete steps as the first test.
		ConsoleTestSupport.request(() -> {
			bb.doCancel();
			rule(bb, from).setSelected(true);
			bb.currentOperationListener(new ActionEvent(command("deleteInboundRedirect")));
			return bb.deleteRewriting();
		});
	}

	/**
	 * Returns editRedirect's outcome: "success" when saved and "" when refused, as the tests
	 * assert.
	 */
	private static String enter(BBAddressRewrite bb, String from, String to) {
		bb.currentOperationListener(new ActionEvent(command("addInboundRedirect")));
		bb.gotoRedirectForm();
		bb.setMannualInputReadOnly(true);
		bb.getCurrentItem().setOriginalPattern(from);
		bb.getCurrentItem().setTargetPattern(to);
		return bb.editRedirect();
	}

	/**
	 * Takes the first rule whose original pattern matches. If there is none, it throws
	 * AssertionError naming the address so the test fails there.
	 */
	private static AddressRewritingDTO rule(BBAddressRewrite bb, String from) {
		for (AddressRewritingDTO dto : bb.getInboundRedirect()) {
			if (dto.getOriginalPattern().equals(from)) {
				return dto;
			}
		}
		throw new AssertionError("no rule for " + from);
	}

	/**
	 * A bare component with only its id set. That id is all the listener is given to tell add from
	 * delete.
	 */
	private static UICommand command(String id) {
		UICommand command = new UICommand();
		command.setId(id);
		return command;
	}
}
