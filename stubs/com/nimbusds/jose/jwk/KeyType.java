// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

/**
 * JWK key type, named as in the "kty" parameter.
 */
public enum KeyType {

	RSA
}
