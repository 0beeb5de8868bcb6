/*
 * Holds a non-null token string with its expiry value and a mutable last-use time, which starts as
 * the creation time in epoch milliseconds.
 */
package unnamed;

public final class AccessToken
{
	public static final AccessTokenFactory FACTORY = new AccessTokenFactory();
	public final String token;
	public final long expiresAt;
	public long lastUsedAt;
	
	public AccessToken(String token, long expiresAt) {
		if (token == null) {
			throw new IllegalArgumentException("access token can't be null.");
		}
		this.token = token;
		this.expiresAt = expiresAt;
		lastUsedAt = System.currentTimeMillis();
	}
}
