package app.core;

/**
 * Mutable retry settings: four retries allowed, failure count starts at zero, disabled by default.
 */
public final class RetryPolicy
{
	public int maxRetries = 4;
	public int failureCount = 0;
	public boolean enabled = false;
}
