// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

import java.security.PublicKey;
import org.jose4j.jwk.JsonWebKey;

/**
 * RSA JSON Web Key (JWK).
 */
public class RSAKey extends JWK {


	RSAKey(final JsonWebKey key) {

		super(key);
	}


	public String getKeyID() {

		return key.getKeyId();
	}


	public PublicKey toPublicKey() {

		return key.getPublicKey();
	}
}
