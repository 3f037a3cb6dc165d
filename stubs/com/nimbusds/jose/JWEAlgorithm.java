// Stand-in for the imported JOSE library.
package com.nimbusds.jose;

/**
 * JWE key management algorithm, named with "-" for "_".
 */
public enum JWEAlgorithm {

	RSA_OAEP_256;


	@Override
	public String toString() {

		return name().replace('_', '-');
	}
}
