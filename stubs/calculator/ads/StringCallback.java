/*
 * Stand-in for the ad, offers and points service's callback (the real SDK is not on this machine).
 */
package calculator.ads;

public interface StringCallback {
	/** A points request succeeded: the currency's name and the balance. */
	void onStringIndexed(String name, int amount);

	/** A points request failed, with the reason. */
	void onString(String reason);
}
