/*
 * Tests the local account database through its singleton helper: the saved-account list, the quick
 * user, and use after cleanup. Each test resets singletons first, so getInstance is asked for a
 * helper anew.
 */
package cn.pelvavik.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelvavik.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class Pelvavik_DBHelperTest {

	private Pelvavik_DBHelper db;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		db = Pelvavik_DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedAccountListIsNewestFirstFormalOnlyAndAtMost16() throws Exception {
		// Eighteen formal accounts, 2 ms apart, so each gets a distinct time and the newest-first
		// order is fixed.
		for (int i = 0; i < 18; i++) {
			db.AddUser("player" + i, "pw" + i, 0, 0);
			Thread.sleep(2);
		}
		// The quick account is newest but is expected to stay out of the list, so the first entry
		// is still player17.
		db.AddUser("guest100001", null, 1, 1);
		String[] list = db.GetUserList();
		assertEquals(16, list.length);
		assertEquals("player17", list[0]);
		// Worked numbers: 18 accounts capped at 16, newest first, run from player17 down to
		// player2, so player0 and player1 drop out.
		assertEquals("player2", list[15]);
		// logging in again moves an account to the top, without a second row
		db.AddUser("player5", "new", 0, 0);
		assertEquals("player5", db.GetUserList()[0]);
		// The row is name, password and the two flags as strings, now holding the new password.
		assertArrayEquals(new String[] { "player5", "new", "0", "0" }, db.GetUser("player5"));
	}

	@Test
	public void quickUserIsTheLastUserUntilDeleted() {
		db.AddUser("player1", "pw", 0, 0);
		db.AddUser("guest100002", null, 1, 1);
		assertTrue(db.HasQuickUser());
		// The last user is the most recently added one, here the guest, until it is deleted.
		assertEquals("guest100002", db.GetLastUser()[0]);
		db.DeleteQuickUser();
		assertFalse(db.HasQuickUser());
		assertEquals("player1", db.GetLastUser()[0]);
	}

	@Test
	public void helperWorksAgainAfterCleanup() {
		db.AddUser("player1", "pw", 0, 0);
		// After cleanup, getInstance is expected to give a working helper, and the data saved
		// before cleanup is still there.
		db.cleanup();
		Pelvavik_DBHelper again = Pelvavik_DBHelper.getInstance(RuntimeEnvironment.getApplication());
		assertArrayEquals(new String[] { "player1", "pw", "0", "0" }, again.GetUser("player1"));
		// The reference taken before cleanup is also expected to keep answering.
		assertTrue(db.HasUsers());
	}
}
