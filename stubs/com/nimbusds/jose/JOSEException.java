// Stand-in for the imported JOSE library.
package com.nimbusds.jose;

/**
 * JOSE exception.
 */
public class JOSEException extends Exception {


	public JOSEException(final String message, final Throwable cause) {

		super(message, cause);
	}
}
