/*
 * Stand-in for the missing framework class LocalRegistry: keeps the services started in this JVM
 * so that one can find another by its class and call it directly.
 */
package fr.belmerix.gind.commons.utils.ws;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalRegistry {
	private static final LocalRegistry INSTANCE = new LocalRegistry();

	private final List<Object> services = new CopyOnWriteArrayList<>();

	public static LocalRegistry getInstance() {
		return INSTANCE;
	}

	public Object findWS(Class<?> c) {
		for (Object service : services) {
			if (c.isInstance(service)) {
				return service;
			}
		}
		return null;
	}

	public void register(Object service) {
		services.add(service);
	}

	public void unregister(Object service) {
		services.remove(service);
	}
}
