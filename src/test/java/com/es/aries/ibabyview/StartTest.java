/*
 * Drives the start screen under Robolectric and checks which screen it opens next. Each test first
 * sets the network the phone reports with onNetwork, then start() builds ELPortalActivity, lets it
 * work for 800 ms and reads the intent it started, or null if it started none. Stubs.start and
 * Stubs.stop bracket every test, so the camera and push servers listen only while a test runs.
 */
package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Paths;

import stub.CameraServer;

/** J1: the start screen chooses the camera's access point, a retry, or the camera list. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		Stubs.start();
	}

	@After
	public void tearDown() {
		Stubs.stop();
	}

	/**
	 * Sets both the DHCP gateway on the WifiManager shadow and an active, connected network of the
	 * given type; tests call it before start() so the activity finds this state when it is built.
	 */
	private void onNetwork(int type, int gateway) {
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = gateway;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * setup() runs the activity through create, start and resume; getNextStartedActivity takes the
	 * first started intent off the shadow's queue, or gives null.
	 */
	private Intent start() {
		ActivityController<ELPortalActivity> portal = Robolectric.buildActivity(ELPortalActivity.class).setup();
		Stubs.settle(800);
		return shadowOf(portal.get()).getNextStartedActivity();
	}

	@Test
	public void startLoadsTablesCopiesThePatchRegistersAndOpensTheList() {
		// A mobile network leads to the camera list; the later asserts check work done on the way:
		// OTA tables loaded, the patch file written, and the local- id made by
		// GCMRegistrar.register in stubs.
		onNetwork(ConnectivityManager.TYPE_MOBILE, 0);
		Intent next = start();
		assertEquals(CameraListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(test_run.isSupportOTA("H100C11P04"));
		File patch = new File(ELPortalActivity.patch_name);
		assertTrue(patch.length() > 0);
		assertTrue(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()).startsWith("local-"));
	}

	@Test
	public void onTheCamerasAccessPointItsLiveViewOpensDirectly() throws Exception {
		CameraServer accessPoint = new CameraServer(CommBaseActivity.CAMERA_AP_ADDRESS, 80, Paths.get("stubs/data/camera.properties"));
		onNetwork(ConnectivityManager.TYPE_WIFI, 0);
		Intent next = start();
		// Stopped before the asserts, so this server is shut down even when one of them fails.
		accessPoint.stop();
		assertEquals(ELCamActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getExtras().getInt("source_type"));
		assertEquals(CommBaseActivity.CAMERA_AP_ADDRESS, next.getExtras().getString("server_ip"));
	}

	@Test
	public void onTheCamerasSubnetWithoutDnsARetryIsOffered() {
		onNetwork(ConnectivityManager.TYPE_WIFI, 127 | (6 << 24));
		Intent next = start();
		assertEquals(null, next);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void onAnotherWifiTheListOpens() {
		// Built the same way, lowest byte first: here the first octet is 1, not 127.
		onNetwork(ConnectivityManager.TYPE_WIFI, 1 | (168 << 8) | (192 << 16) | (10 << 24));
		assertEquals(CameraListActivity.class.getName(), start().getComponent().getClassName());
	}
}
