// Stand-in for the imported JOSE library.
package com.nimbusds.jose.jwk;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.List;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.lang.JoseException;

/**
 * JSON Web Key (JWK) set.
 */
public class JWKSet {


	final List<JsonWebKey> keys;


	private JWKSet(final List<JsonWebKey> keys) {

		this.keys = keys;
	}


	/**
	 * Loads a JWK set from the URL, parsed by jose4j.
	 */
	public static JWKSet load(final URL url)
		throws IOException, ParseException {

		try (InputStream in = url.openStream()) {
			String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return new JWKSet(new JsonWebKeySet(json).getJsonWebKeys());
		} catch (JoseException e) {
			throw new ParseException(e.getMessage(), 0);
		}
	}
}
