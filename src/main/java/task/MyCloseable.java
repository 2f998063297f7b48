package task;

/**
 * Lets a background task drop its callback and context so it no longer holds them or reports a
 * result.
 */
public interface MyCloseable {
	public void close();
}
