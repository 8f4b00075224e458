/*
 * Feeds fixed camera replies to the parsers and to the static helpers on test_run, then checks the
 * objects and strings they return. Motion-window, directory-listing and schedule-rule text each go
 * through their own parser. The Wi-Fi mode mappings, the model and OTA tables, and the HTTP
 * helpers are called directly. The model and OTA tables are static state on test_run, so the tests
 * that fill them also empty them again, leaving nothing behind for later tests.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** J28: the parsers of camera replies. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
	@Test
	public void motionAreasAreReadInWindowOrderAndNeedTheirThresholdLine() {
		// The windows come out of order (M1 before M0), a line with no '=' sits among M0's lines,
		// and M2 has no SensitivityThreshold line, so this one reply exercises sorting, skipping
		// and dropping together.
		String reply = "Root.Motion.M1.Enabled=0\nRoot.Motion.M1.X=320\nRoot.Motion.M1.SensitivityThreshold=40\n"
				+ "Root.Motion.M0.Enabled=1\nRoot.Motion.M0 (no value)\nRoot.Motion.M0.Name=Window0\nRoot.Motion.M0.X=10\nRoot.Motion.M0.Y=20\n"
				+ "Root.Motion.M0.Width=300\nRoot.Motion.M0.Height=200\nRoot.Motion.M0.SensitivityThreshold=50\n"
				+ "Root.Motion.M2.Enabled=1\nRoot.Motion.M2.X=5\n";
		ArrayList<MotionDetectionObject> areas = MotionDetectionHtmlParser.parse(reply);
		// Only M0 and M1 survive: M2 stops after its X line and never reaches a threshold, so the
		// parser is expected to discard it.
		assertEquals(2, areas.size());
		// M0 is at index 0 although M1 came first in the reply, so areas are ordered by window
		// number, not by arrival.
		MotionDetectionObject m0 = areas.get(0);
		assertEquals(1, m0.getStatus());
		assertEquals(10f, m0.getX(), 0);
		assertEquals(20f, m0.getY(), 0);
		assertEquals(300f, m0.getWidth(), 0);
		assertEquals(200f, m0.getHeight(), 0);
		assertEquals(50, m0.getThreshold());
		assertEquals(0, areas.get(1).getStatus());
		assertEquals(320f, areas.get(1).getX(), 0);
	}

	/**
	 * Builds a directory page in the camera's table layout: a parent "../" row first, then one row
	 * per name, where each name is both the link target and its text.
	 */
	private static String listing(String... names) {
		StringBuilder html = new StringBuilder("<HTML><TABLE>\n<TR><TD></TD><TD><A HREF=\"../\">../</A></TD></TR>\n");
		for (String n : names) html.append("<TR><TD></TD><TD><A HREF=\"").append(n).append("\">").append(n).append("</A></TD></TR>\n");
		return html.append("</TABLE></HTML>").toString();
	}

	@Test
	public void recordPagesGiveDaysHoursAndFilePairs() {
		// The parent row is expected to be skipped and the trailing slash stripped, so folder
		// links come back as bare names.
		assertEquals(Arrays.asList("20141201", "20141202"), RecordHTMLParser.parseRecordList(listing("20141201/", "20141202/")));
		assertEquals(Arrays.asList("08", "10"), RecordHTMLParser.parseRecordListHour(listing("08/", "10/")));
		// A snapshot and a clip with the same stem belong to one recording, and each is expected
		// to come back as a full URL made from the base path, a slash and the file name.
		SparseArray<ArrayList<String>> files = RecordHTMLParser.parseRecordFile(
				listing("20141201_103015_1.jpg", "20141201_103015_1.mp4"), "http://cam/record/20141201/10/30");
		// Both files share one stem, so the SparseArray holds a single group at key 0 with the jpg
		// first and the mp4 second.
		assertEquals(1, files.size());
		assertEquals(Arrays.asList("http://cam/record/20141201/10/30/20141201_103015_1.jpg",
				"http://cam/record/20141201/10/30/20141201_103015_1.mp4"), files.get(0));
	}

	@Test
	public void scheduleRulesTakeFourLinesAfterTheFirstAndPadTheTime() {
		// The first line is the schedule's own Enabled flag and is not a rule. Each rule then
		// takes four lines: Week, Time, Command and Enabled. Rule3 has only its Week line.
		String[] reply = { "ScheduleRecord.Enabled=1",
				"ScheduleRecord.Rule1.Week=2,3,4,5,6", "ScheduleRecord.Rule1.Time=7:5", "ScheduleRecord.Rule1.Command=start", "ScheduleRecord.Rule1.Enabled=1",
				"ScheduleRecord.Rule2.Week=1,7", "ScheduleRecord.Rule2.Time=*", "ScheduleRecord.Rule2.Command=stop", "ScheduleRecord.Rule2.Enabled=0",
				"ScheduleRecord.Rule3.Week=1" };
		// Rule3 has fewer than four lines, so it is expected to be left out, which leaves two
		// rules.
		ArrayList<BBTimeTableObj> rules = BBTimeTableParser.parserTimeTable(reply);
		assertEquals(2, rules.size());
		assertEquals("1", rules.get(0).ruleIndex);
		assertEquals("2,3,4,5,6", rules.get(0).ruleDays);
		// The time "7:5" is padded on each side to two digits, giving "07:05".
		assertEquals("07:05", rules.get(0).ruleTime);
		assertEquals("start", rules.get(0).ruleCommand);
		assertTrue(rules.get(0).fireUp);
		// "*" is not of the form h:m, so it passes through unpadded.
		assertEquals("*", rules.get(1).ruleTime);
		assertFalse(rules.get(1).fireUp);
	}

	@Test
	public void wifiModesMapToWhatTheCameraTakes() {
		// The combined mode collapses to WPA2PSK. Plain modes, and a mode the mapper does not know
		// ("ODD"), pass through unchanged.
		assertEquals("WPA2PSK", test_run.getSetAuthMode("WPAPSKWPA2PSK"));
		assertEquals("WPAPSK", test_run.getSetAuthMode("WPAPSK"));
		assertEquals("WEPAUTO", test_run.getSetAuthMode("WEPAUTO"));
		assertEquals("OPEN", test_run.getSetAuthMode("OPEN"));
		assertEquals("ODD", test_run.getSetAuthMode("ODD"));
		// Only the WPA family counts as a mode that needs a pass key here: WPA2PSK gives true and
		// WEPAUTO gives false.
		assertTrue(test_run.checkSetAuthMode("WPA2PSK"));
		assertFalse(test_run.checkSetAuthMode("WEPAUTO"));
		// The combined cipher "TKIPAES" collapses to AES, and single ciphers are returned as
		// given.
		assertEquals("AES", test_run.getSetEncrypType("TKIPAES"));
		assertEquals("TKIP", test_run.getSetEncrypType("TKIP"));
		assertEquals("WEP", test_run.getSetEncrypType("WEP"));
		assertEquals("NONE", test_run.getSetEncrypType("NONE"));
		// Each channel becomes two lower-case hex digits: 10 gives 0a, 255 gives ff and 128 gives
		// 80, so the result is "#0aff80".
		assertEquals("#0aff80", test_run.colorDecToHex(10, 255, 128));
	}

	@Test
	public void modelTableNamesModelsAndOtaSupport() {
		// The table is a one-element JSON array. OTA_COUNT and the A<n>_NAME keys list the models
		// that take OTA updates. MODEL_COUNT and the M<n>_NAME and M<n>_DESCRIPT keys pair each
		// model with its description.
		test_run.getModel_Table("[{\"OTA_COUNT\":1,\"A0_NAME\":\"H100C11P04\",\"MODEL_COUNT\":2,"
				+ "\"M0_NAME\":\"H100C11P04\",\"M0_DESCRIPT\":\"Nursery PT\",\"M1_NAME\":\"X2\",\"M1_DESCRIPT\":\"\"}]");
		assertEquals("Nursery PT", test_run.get_MapDESCRIPT("H100C11P04"));
		// X2 has an empty description, so the lookup is expected to fall back to a fixed default
		// name instead of returning "".
		assertEquals("Alecto_IVM-180", test_run.get_MapDESCRIPT("X2"));
		assertTrue(test_run.isSupportOTA("H100C11P04"));
		assertFalse(test_run.isSupportOTA("X2"));
		// A null table empties the static lookups, so the model listed a moment ago no longer
		// reports OTA support.
		test_run.getModel_Table(null);
		assertFalse(test_run.isSupportOTA("H100C11P04"));
	}

	@Test
	public void otaTableOffersANewerCodeOnly() {
		// AList_OTA is static and shared by every test, so it is emptied both before and after
		// this test.
		test_run.AList_OTA.clear();
		// The entry holds a model, the offered version, the firmware path, that firmware's code
		// (11) and the port.
		test_run.AList_OTA.add(new test_run.OtaInfo("H100C11P04", "1.8.0r7", "host/fw.bin", 11, 10000));
		// The table's code 11 is above the camera's code 10, so the newer version is offered. A
		// model missing from the table gets null.
		assertEquals("1.8.0r7", test_run.gOTA_UpgradeVer("H100C11P04", 10));
		// The upgrade command is built from the table's version, path and port as query parameters
		// on /ota.cgi.
		assertEquals("/ota.cgi?version=1.8.0r7&url=host/fw.bin&port=10000", test_run.gOTA_UpgradeUrl("H100C11P04", "1.8.0r6", 10));
		// The camera already has code 11, which is not below the table's 11, so no upgrade URL is
		// returned.
		assertNull(test_run.gOTA_UpgradeUrl("H100C11P04", "1.8.0r7", 11));
		// A camera reporting "--" as its version is not offered an upgrade, even though its code
		// 10 is lower.
		assertNull(test_run.gOTA_UpgradeUrl("H100C11P04", "--", 10));
		assertNull(test_run.gOTA_UpgradeVer("OTHER", 10));
		test_run.AList_OTA.clear();
	}

	@Test
	public void commandsToAnAbsentCameraGiveNoReply() throws Exception {
		// Port 0 makes the system choose a free port on loopback. Closing the socket right away
		// leaves a port on which connections are refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String address = "127.0.0.1:" + closed.getLocalPort();
		closed.close();
		// Both HTTP helpers are expected to turn a refused connection into null, not throw.
		assertNull(test_run.getCmd(address, "/param.cgi?action=list"));
		assertNull(test_run.gHttpCmd(address + "/ota.json"));
	}
}
