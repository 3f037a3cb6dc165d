// Stand-in for the imported JOSE library.
package com.nimbusds.jose;

/**
 * JWE content encryption method, named as in the JWE header.
 */
public enum EncryptionMethod {

	A128GCM
}
