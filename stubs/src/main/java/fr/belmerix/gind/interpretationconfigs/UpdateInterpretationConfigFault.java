/* Stand-in for the missing framework class UpdateInterpretationConfigFault: the failure of the updateInterpretationConfig operation; only its message reaches the caller (as the SOAP faultstring), so no fault detail is kept. */
package fr.belmerix.gind.interpretationconfigs;

public class UpdateInterpretationConfigFault extends Exception {

	public UpdateInterpretationConfigFault(String message, Object faultInfo, Throwable cause) {
		super(message, cause);
	}
}
