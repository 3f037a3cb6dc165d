// Stand-in for the imported JOSE library.
package com.nimbusds.jose;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JWE header.
 */
public class JWEHeader {


	/**
	 * The header parameters, in order.
	 */
	final Map<String, Object> params;


	private JWEHeader(final Map<String, Object> params) {

		this.params = params;
	}


	/**
	 * Builder of JWE headers.
	 */
	public static class Builder {


		private final Map<String, Object> params = new LinkedHashMap<>();


		public Builder(final JWEAlgorithm alg, final EncryptionMethod enc) {

			params.put("alg", alg.toString());
			params.put("enc", enc.toString());
		}


		public Builder keyID(final String kid) {

			return customParam("kid", kid);
		}


		public Builder customParam(final String name, final Object value) {

			params.put(name, value);
			return this;
		}


		public JWEHeader build() {

			return new JWEHeader(params);
		}
	}
}
