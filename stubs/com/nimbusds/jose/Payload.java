// Stand-in for the imported JOSE library.
package com.nimbusds.jose;

/**
 * JOSE payload.
 */
public class Payload {


	private final String value;


	public Payload(final String value) {

		this.value = value;
	}


	@Override
	public String toString() {

		return value;
	}
}
