/**
 * A Runnable whose run does nothing; it only holds two static fields.
 */
public final class IdleTask implements Runnable {
	public static int count;
	private static int markerId = -1;

	public final void run() {
	}
}
