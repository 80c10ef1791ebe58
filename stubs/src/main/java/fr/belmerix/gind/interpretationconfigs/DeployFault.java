/* Stand-in for the missing framework class DeployFault: the failure of the deploy operation; only its message reaches the caller (as the SOAP faultstring), so no fault detail is kept. */
package fr.belmerix.gind.interpretationconfigs;

public class DeployFault extends Exception {

	public DeployFault(String message, Object faultInfo, Throwable cause) {
		super(message, cause);
	}
}
