/*
 * Calls DBInjector's private static insertRecord by reflection against an in-memory H2 database in
 * MySQL mode, after creating the messages table it writes to. With 1000043 as the argument, the
 * expected rows are 1000041 and 1000042. Both rows share one sender; ext1 is built from the last
 * two digits, and ext2 is p1 and p2 in order.
 */
package com.welrizo.esg.server.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class DBInjectorTest {

	@Test
	public void writesOneRowPerMessageId() throws Exception {
		try (Connection db = DriverManager.getConnection("jdbc:h2:mem:msdb;MODE=MySQL", "sa", "")) {
			db.createStatement().execute("CREATE TABLE messages (messageId INT, sender VARCHAR(64), subject VARCHAR(64), UpdateTime VARCHAR(16),"
					+ " RetryTimes VARCHAR(16), CreateTime VARCHAR(16), Status VARCHAR(16), ext1 VARCHAR(64), ext2 VARCHAR(8))");
			Method insert = DBInjector.class.getDeclaredMethod("insertRecord", Connection.class, int.class);
			insert.setAccessible(true);
			// The null target is accepted because the method is static.
			insert.invoke(null, db, 1000043);

			// Ordering by messageId makes the joined string deterministic.
			ResultSet rows = db.createStatement().executeQuery("SELECT messageId, sender, ext1, ext2 FROM messages ORDER BY messageId");
			StringBuilder found = new StringBuilder();
			while (rows.next()) {
				found.append(rows.getInt(1)).append(' ').append(rows.getString(2)).append(' ').append(rows.getString(3)).append(' ')
						.append(rows.getString(4)).append(';');
			}
			assertEquals("1000041 sender@mail.example 41.mail.example p1;1000042 sender@mail.example 42.mail.example p2;", found.toString());
		}
	}
}
