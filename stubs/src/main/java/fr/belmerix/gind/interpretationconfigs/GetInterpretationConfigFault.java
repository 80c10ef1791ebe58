/* Stand-in for the missing framework class GetInterpretationConfigFault: the failure of the getInterpretationConfig operation; only its message reaches the caller (as the SOAP faultstring), so no fault detail is kept. */
package fr.belmerix.gind.interpretationconfigs;

public class GetInterpretationConfigFault extends Exception {

	public GetInterpretationConfigFault(String message, Object faultInfo, Throwable cause) {
		super(message, cause);
	}
}
