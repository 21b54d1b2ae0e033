/*
 * Pins Expiration's date arithmetic: 3 days before 1 March 2024 23:00 is 27 February, since 2024
 * has 29 February. getTimeTilExpiration gives 1 two hours after creation, and the default
 * expiration falls 5 days on.
 */
package com.welrizo.util.date;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Test;

public class ExpirationTest {

	@Test
	public void reportsExpireAfterTheShelfLife() {
		DateTime create = new DateTime(2024, 3, 1, 23, 0);
		assertEquals(new DateTime(2024, 2, 27, 23, 0).toDate(), Expiration.subtractDates(create.toDate(), 3));
		assertEquals(1, Expiration.getTimeTilExpiration(create, new DateTime(2024, 3, 2, 1, 0)));

		// without a configured shelf life the default of 5 days applies
		Date expires = Expiration.getExpirationDate(create.toDate());
		assertEquals(new DateTime(2024, 3, 6, 23, 0).toDate(), expires);
	}
}
