/*
 * Checks three of the app's stores: DBforCameraList for cameras, DBForChannelStroage for schedule
 * rules keyed by their days string, and the static OTA table path in _option. Each database test
 * makes its own database object and closes it at the end.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.es.aries.ibabyview.custom._option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** J28: the saved cameras, schedule rules and the OTA test switch. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	@Test
	public void camerasAreAddedUpdatedAndDeletedInRowOrder() {
		DBforCameraList db = new DBforCameraList(RuntimeEnvironment.getApplication());
		db.create("UID-A", "pwA", "Nursery", "1", "Y");
		db.create("UID-B", "pwB", "Kitchen", "1", "N");
		ArrayList<BaseCameraObj> cameras = db.getAllCameraObjsFromDB();
		assertEquals(2, cameras.size());
		// Rows come back in insertion order, so index 1 is the second camera created.
		assertEquals("UID-B", cameras.get(1).sUID);

		// The null password keeps the stored one, as the pwB check below shows.
		db.update(cameras.get(1).sUniqueID, "UID-B2", null, "Hall", "2", "Y");
		BaseCameraObj updated = db.getCameraObjWithUniqueID(Integer.parseInt(cameras.get(1).sUniqueID));
		assertEquals("UID-B2", updated.sUID);
		assertEquals("pwB", updated.sPassword);
		assertEquals("Hall", updated.sDescription);
		assertEquals("2", updated.sQuality);
		assertEquals("Y", updated.sNotification);

		// Deleting the first row leaves the updated camera at index 0.
		db.delete(cameras.get(0).sUniqueID);
		cameras = db.getAllCameraObjsFromDB();
		assertEquals(1, cameras.size());
		assertEquals("UID-B2", cameras.get(0).sUID);
		db.closeDB();
	}

	@Test
	public void scheduleRulesAreStoredAndFoundByDays() {
		DBForChannelStroage db = new DBForChannelStroage(RuntimeEnvironment.getApplication());
		long first = db.create("1", "2,3,4,5,6", "07:30", "start", "1");
		db.create("2", "1,7", "21:00", "stop", "0");
		assertTrue(db.thereIsSameInDB("1,7"));
		assertFalse(db.thereIsSameInDB("1010101"));
		// The row id that create returned comes back as a string, and null when no rule has those
		// days.
		assertEquals(String.valueOf(first), db.findRowIDByDays("2,3,4,5,6"));
		assertNull(db.findRowIDByDays("1010101"));

		db.update((int) first, "1", "1010101", "08:00", "stop", "0");
		// Read without moveToFirst, so get returns its cursor already on the row; column 1 holds
		// the days and column 2 the time.
		Cursor c = db.get(first);
		assertEquals("1010101", c.getString(1));
		assertEquals("08:00", c.getString(2));
		c.close();

		db.delete((int) first);
		Cursor all = db.getAll();
		assertEquals(1, all.getCount());
		all.close();
		db.closeDB();
	}

	@Test
	public void otaTestSwitchNeedsTheExactPair() {
		assertEquals(0, _option.setOtaTest("OTATEST", "wrong"));
		assertTrue(_option.getOtaPath().endsWith("ota_table.json"));
		assertEquals(1, _option.setOtaTest("OTATEST", "<ota_test_password>"));
		assertTrue(_option.getOtaPath().endsWith("ota_test.json"));
		// Changing the case of either string fails, and a failed call also sends the path back to
		// ota_table.json.
		assertEquals(0, _option.setOtaTest("otatest", "<OTA_TEST_PASSWORD>"));
		assertTrue(_option.getOtaPath().endsWith("ota_table.json"));
		// The switch is static, so it is reset for the tests that follow.
		_option.resetOTA();
	}
}
