// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

import org.jose4j.jwk.JsonWebKey;

/**
 * JSON Web Key (JWK).
 */
public class JWK {


	final JsonWebKey key;


	JWK(final JsonWebKey key) {

		this.key = key;
	}


	public RSAKey toRSAKey() {

		return new RSAKey(key);
	}
}
