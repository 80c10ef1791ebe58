/*
 * Stand-in for the missing framework class UncheckedException: a runtime exception used to pass
 * a failure through code that cannot declare checked exceptions.
 */
package fr.belmerix.gind.commons.utils.lang;

public class UncheckedException extends RuntimeException {

	public UncheckedException(String message) {
		super(message);
	}

	public UncheckedException(String message, Throwable cause) {
		super(message, cause);
	}
}
