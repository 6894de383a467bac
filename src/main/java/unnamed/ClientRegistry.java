/*
 * The client list is only numbered names built from maxClients. The selected index lives in memory
 * only, while setCount persists the new count.
 */
package unnamed;

/** The shop's clients, as many as AppConfig.maxClients. */
public final class ClientRegistry {
	private static int index;

	public static String[] getList() {
		// Math.max stops a negative count from failing the array allocation.
		String[] names = new String[Math.max(0, AppConfig.maxClients)];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Client " + (i + 1);
		}
		return names;
	}

	public static void setCount(int count) {
		AppConfig.maxClients = count;
		AppConfig.persist();
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int clientIndex) {
		index = clientIndex;
	}
}
