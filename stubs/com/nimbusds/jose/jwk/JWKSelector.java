// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

import java.util.List;

/**
 * Selects the JWKs of a set that a matcher admits.
 */
public class JWKSelector {


	private final JWKMatcher matcher;


	public JWKSelector(final JWKMatcher matcher) {

		this.matcher = matcher;
	}


	public List<JWK> select(final JWKSet jwkSet) {

		return jwkSet.keys.stream().filter(matcher::matches).map(JWK::new).toList();
	}
}
