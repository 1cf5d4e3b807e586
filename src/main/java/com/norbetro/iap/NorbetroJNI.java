/*
 * Declares native methods through which Java hands purchase results and server settings to the
 * loaded game library, and polls it for message codes, event state and strings.
 */
package com.norbetro.iap;

public class NorbetroJNI {
	public static native int setPackage(int openType, int R, int G, int B, int A, int num1, int num2, int num3, int pricepos);
	public static native void sendMessage(int result);
	public static native int getMessage();
	public static native int getEventState();
	public static native String getEventString();
	public static native int sendColor(int R, int G, int B, int A, int need);	
	public static native String getLabelString();
}
