// Stand-in for the imported JOSE library.
package com.nimbusds.jose.crypto;

import com.nimbusds.jose.jwk.RSAKey;
import java.security.PublicKey;

/**
 * RSA encrypter of JWE objects.
 */
public class RSAEncrypter {


	private final PublicKey publicKey;


	public RSAEncrypter(final RSAKey rsaJWK) {

		publicKey = rsaJWK.toPublicKey();
	}


	public PublicKey getPublicKey() {

		return publicKey;
	}
}
