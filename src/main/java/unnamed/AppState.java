package unnamed;

/** What the program is working with now. */
public final class AppState {
	/** The session of the current distributor, from its status. */
	public static UserSession getSession() {
		return new UserSession(DistributorRegistry.getCurrent().getStatus());
	}
}
