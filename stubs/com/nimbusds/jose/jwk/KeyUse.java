// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

/**
 * JWK key use.
 */
public enum KeyUse {

	ENCRYPTION("enc");


	/**
	 * The value of the "use" parameter.
	 */
	final String value;


	KeyUse(final String value) {

		this.value = value;
	}
}
