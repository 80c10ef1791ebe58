/* Stand-in for the missing framework class GetInterpretationConfigsFault: the failure of the getInterpretationConfigs operation; only its message reaches the caller (as the SOAP faultstring), so no fault detail is kept. */
package fr.belmerix.gind.interpretationconfigs;

public class GetInterpretationConfigsFault extends Exception {

	public GetInterpretationConfigsFault(String message, Object faultInfo, Throwable cause) {
		super(message, cause);
	}
}
