// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.PublicJsonWebKey;

/**
 * JWK matcher by key type, use and, if public only, no private part.
 */
public class JWKMatcher {


	private final Builder spec;


	private JWKMatcher(final Builder spec) {

		this.spec = spec;
	}


	boolean matches(final JsonWebKey key) {

		return spec.keyType.name().equals(key.getKeyType())
			&& spec.keyUse.value.equals(key.getUse())
			&& (!spec.publicOnly || key instanceof PublicJsonWebKey k && k.getPrivateKey() == null);
	}


	/**
	 * Builder of JWK matchers.
	 */
	public static class Builder {


		private KeyType keyType;


		private boolean publicOnly;


		private KeyUse keyUse;


		public Builder keyType(final KeyType keyType) {

			this.keyType = keyType;
			return this;
		}


		public Builder publicOnly(final boolean publicOnly) {

			this.publicOnly = publicOnly;
			return this;
		}


		public Builder keyUse(final KeyUse keyUse) {

			this.keyUse = keyUse;
			return this;
		}


		public JWKMatcher build() {

			return new JWKMatcher(this);
		}
	}
}
