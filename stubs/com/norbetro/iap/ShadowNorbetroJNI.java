package com.norbetro.iap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native library "game", which is not rebuilt: a Robolectric shadow of
 * NorbetroJNI that keeps what the app hands the game and gives out one request put there.
 */
@Implements(NorbetroJNI.class)
public class ShadowNorbetroJNI {
	/** The game's next request, as the player's tap would put it; read once. */
	public static volatile int request;
	/** The last purchase result sent, or null. */
	public static volatile Integer result;
	/** The last setPackage arguments, or null. */
	public static volatile int[] settings;

	@Implementation
	protected static int getMessage() {
		int type = request;
		request = 0;
		return type;
	}

	@Implementation
	protected static void sendMessage(int result) {
		ShadowNorbetroJNI.result = result;
	}

	@Implementation
	protected static int setPackage(int openType, int R, int G, int B, int A, int num1, int num2,
			int num3, int pricepos) {
		settings = new int[] { openType, R, G, B, A, num1, num2, num3, pricepos };
		return 0;
	}
}
