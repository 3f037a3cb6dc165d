// Stand-in for the imported JOSE library.
package com.nimbusds.jose.util;

import org.jose4j.base64url.Base64Url;

/**
 * Unpadded Base64URL encoded value.
 */
public class Base64URL {


	private final String value;


	private Base64URL(final String value) {

		this.value = value;
	}


	public static Base64URL encode(final byte[] bytes) {

		return new Base64URL(Base64Url.encode(bytes));
	}


	@Override
	public String toString() {

		return value;
	}
}
