/*
 * Defines integer stream-profile codes: -1 for unknown, and 0 to 3 for MPEG-4 and H.264 at QVGA
 * and VGA.
 */
package com.es.aries.ibabyview;

public class ImageSourceProfile {

	public static final int SOURCE_PROFILE_MPEG4_UNKNOWN = -1;
	public static final int SOURCE_PROFILE_MPEG4_QVGA = 0;
	public static final int SOURCE_PROFILE_MPEG4_VGA = 1;
	public static final int SOURCE_PROFILE_H264_QVGA = 2;
	public static final int SOURCE_PROFILE_H264_VGA = 3;
}
