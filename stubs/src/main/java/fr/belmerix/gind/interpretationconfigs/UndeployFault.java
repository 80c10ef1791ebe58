/* Stand-in for the missing framework class UndeployFault: the failure of the undeploy operation; only its message reaches the caller (as the SOAP faultstring), so no fault detail is kept. */
package fr.belmerix.gind.interpretationconfigs;

public class UndeployFault extends Exception {

	public UndeployFault(String message, Object faultInfo, Throwable cause) {
		super(message, cause);
	}
}
