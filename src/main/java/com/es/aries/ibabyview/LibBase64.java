/*
 * Encodes without line breaks, so the result fits in a single header line; decoding uses the
 * default alphabet and reads the bytes as UTF-8.
 */
package com.es.aries.ibabyview;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, for HTTP Basic credentials and QR-code passwords.
 */
public class LibBase64 {
	public static String encodeString(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decodeString(String encoded) {
		return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
