package com.es.aries.ibabyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J11 and J13 to J24: the live view over the home network and its controls. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	@Before
	public void setUp() throws Exception {
		Stubs.start();
	}

	@After
	public void tearDown() {
		Stubs.stop();
	}

	static ActivityController<ELCamActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ELCamActivity.class)
				.putExtra("server_ip", "127.0.0.5").putExtra("server_port", 80).putExtra("source_type", 0)
				.putExtra("target_UID", "").putExtra("target_Password", "secret123").putExtra("camera_description", "Nursery");
		ActivityController<ELCamActivity> c = Robolectric.buildActivity(ELCamActivity.class, intent).setup();
		long t0 = System.currentTimeMillis(); Stubs.settle(8000); System.out.println("SETTLED in " + (System.currentTimeMillis() - t0));
		return c;
	}

	@Test
	public void startUpQueriesSetTheScreen() {
		ELCamActivity a = open().get();
		System.out.println("REQUESTS " + Stubs.camera.requests);
		assertEquals("BabyCam-Nursery", ((TextView) a.findViewById(R.id.textViewCameraName)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.PtzButton).getVisibility());
	}
}
