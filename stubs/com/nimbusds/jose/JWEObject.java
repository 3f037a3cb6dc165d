// Stand-in for the imported JOSE library.
package com.nimbusds.jose;

import com.nimbusds.jose.crypto.RSAEncrypter;
import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.lang.JoseException;

/**
 * JSON Web Encryption (JWE) object.
 */
public class JWEObject {


	private final JWEHeader header;


	private final Payload payload;


	private String compact;


	public JWEObject(final JWEHeader header, final Payload payload) {

		this.header = header;
		this.payload = payload;
	}


	/**
	 * Encrypts this JWE object with jose4j.
	 */
	public void encrypt(final RSAEncrypter encrypter)
		throws JOSEException {

		JsonWebEncryption jwe = new JsonWebEncryption();
		header.params.forEach(jwe::setHeader);
		jwe.setPayload(payload.toString());
		jwe.setKey(encrypter.getPublicKey());
		try {
			compact = jwe.getCompactSerialization();
		} catch (JoseException e) {
			throw new JOSEException(e.getMessage(), e);
		}
	}


	/**
	 * Returns the compact serialization once encrypted.
	 */
	public String serialize() {

		return compact;
	}
}
