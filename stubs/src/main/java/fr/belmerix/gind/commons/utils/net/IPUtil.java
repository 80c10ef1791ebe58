/*
 * Stand-in for the missing framework class IPUtil: names the transport protocols an endpoint
 * address can be built for.
 */
package fr.belmerix.gind.commons.utils.net;

public class IPUtil {

	public enum TRANSPORT_PROTOCOL {
		HTTP
	}
}
