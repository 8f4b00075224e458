/*
 * Declares an empty class with no fields or methods.
 */
package com.es.aries.ibabyview;

public class EPayloadInfo {
}
