package unnamed;

/** The net server addresses the settings offer. */
public final class ServerList {
	public static final String[] defaults = { "www.net-server.example" };
}
