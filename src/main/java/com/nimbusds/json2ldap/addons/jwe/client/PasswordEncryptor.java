package com.nimbusds.json2ldap.addons.jwe.client;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.JWKMatcher;
import com.nimbusds.jose.jwk.JWKSelector;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.KeyType;
import com.nimbusds.jose.jwk.KeyUse;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.util.Base64URL;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Utility class for encrypting password guesses passed to Json2Ldap.
 */
public class PasswordEncryptor {


	/**
	 * The secure random generator to use.
	 */
	static final SecureRandom SECURE_RANDOM = new SecureRandom();


	/**
	 * The selector for public RSA encryption keys.
	 */
	public static final JWKMatcher PUBLIC_KEY_MATCHER = new JWKMatcher.Builder()
		.keyType(KeyType.RSA)
		.publicOnly(true)
		.keyUse(KeyUse.ENCRYPTION)
		.build();


	/**
	 * Generates a single use 128-bit password nonce.
	 *
	 * @return The nonce, Base64URL encoded.
	 */
	public static Base64URL generateNonce() {

		// 16 random bytes give 128 bits, which encode to 22 unpadded Base64URL characters.
		byte[] bytes = new byte[16];
		SECURE_RANDOM.nextBytes(bytes);
		return Base64URL.encode(bytes);
	}


	/**
	 * The RSA JWK for encrypting password guesses.
	 */
	private final RSAKey rsaJWK;


	/**
	 * Creates a new password encryptor.
	 *
	 * @param rsaJWK The RSA JWK for encrypting password guesses. Must not
	 *               be {@code null}.
	 */
	public PasswordEncryptor(final RSAKey rsaJWK) {
		// This check runs only when assertions are enabled with -ea. Otherwise a null key surfaces
		// later, during encryption.
		assert rsaJWK != null;
		this.rsaJWK = rsaJWK;
	}


	/**
	 * Creates a new password encryptor that loads the JWK for encrypting
	 * password guesses from the specified Json2Ldap instance.
	 *
	 * @param json2LdapEndpoint The Json2Ldap endpoint. The JWK set is
	 *                          loaded from "jwks.json" under it.
	 *
	 * @throws IOException    On a retrieval IO exception.
	 * @throws ParseException On a JSON parse exception, or if no public
	 *                        RSA encryption key is found.
	 */
	public PasswordEncryptor(final URL json2LdapEndpoint)
		throws IOException, ParseException {

		URL jwksEndpoint;
		
		if (json2LdapEndpoint.toString().endsWith("/")) {
			jwksEndpoint = new URL(json2LdapEndpoint + "jwks.json");
		} else {
			jwksEndpoint = new URL(json2LdapEndpoint + "/jwks.json");
		}
		
		JWKSet jwkSet = JWKSet.load(jwksEndpoint);

		JWKSelector jwkSelector = new JWKSelector(PUBLIC_KEY_MATCHER);

		List<JWK> keys = jwkSelector.select(jwkSet);

		if (keys.isEmpty()) {
			throw new ParseException("Missing public RSA encryption key(s) at " + json2LdapEndpoint, 0);
		}

		// Only the first matching key is used, so the order of keys in the set decides which one
		// encrypts. toRSAKey is safe to call here because the matcher admits only RSA keys.
		this.rsaJWK = keys.get(0).toRSAKey();
	}


	/**
	 * Returns the RSA JWK for encrypting password guesses.
	 *
	 * @return The JWK.
	 */
	public RSAKey getRSAJWK() {

		return rsaJWK;
	}


	/**
	 * Encrypts a password guess. Puts a fresh 128-bit {@code nonce}
	 * parameter into the JWE header.
	 *
	 * @param password The password to encrypt. Must not be {@code null}.
	 *
	 * @return The encrypted password as JWE.
	 *
	 * @throws JOSEException On an encryption JOSE exception.
	 */
	public JWEObject encryptPassword(final String password)
		throws JOSEException {

		// A new nonce is generated on every call, so encrypting the same password twice gives
		// different headers as well as different ciphertexts. The key ID is copied from the JWK.
		JWEObject jweObject = new JWEObject(
			new JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128GCM)
				.keyID(rsaJWK.getKeyID())
				.customParam("nonce", generateNonce().toString())
				.build(),
			new Payload(password));

		jweObject.encrypt(new RSAEncrypter(rsaJWK));

		return jweObject;
	}


	/**
	 * Formats an encrypted password as a "jwe" prefixed string.
	 *
	 * @param jweObject The password as JWE. Must not be {@code null}.
	 *
	 * @return The formatted encrypted password.
	 */
	public static String formatEncryptedPassword(final JWEObject jweObject) {

		// The result is "jwe:" followed by the five-part compact serialization.
		return "jwe:" + jweObject.serialize();
	}


	/**
	 * Prints the command line usage.
	 */
	static void printUsage() {

		System.out.println("Usage:");
		System.out.println("java -jar json2ldap-password-encrypt.jar -url [json2ldap_endpoint] -pw [password]");
		System.out.println("java -jar json2ldap-password-encrypt.jar -url [json2ldap_endpoint] < [password_file]");
	}


	/**
	 * Main method of the Json2Ldap password encryption command line tool.
	 *
	 * @param args Command line arguments.
	 */
	public static void main(final String[] args) {

		Option urlOption = new Option("url", true, "The Json2Ldap https URL");
		Option pwOption = new Option("pw", true, "The password to encrypt");

		Options options = new Options();
		options.addOption(urlOption);
		options.addOption(pwOption);

		CommandLineParser parser = new DefaultParser();

		CommandLine commandLine;

		try {
			commandLine = parser.parse(options, args);
		} catch (org.apache.commons.cli.ParseException e) {
			System.err.println("Command line parse error: " + e.getMessage());
			printUsage();
			return;
		}

		String urlValue = commandLine.getOptionValue(urlOption);
		String pwValue = commandLine.getOptionValue(pwOption);

		// The URL is mandatory, while the password may come from stdin instead.
		if (urlValue == null) {
			printUsage();
			return;
		}

		if (pwValue == null) {
			// Try to read it from stdin
			Scanner in = new Scanner(System.in);
			// The whole first line is the password, spaces included. Empty stdin gives an empty
			// password, which the check below refuses.
			pwValue = in.hasNextLine() ? in.nextLine() : "";
		}

		// Leading and trailing whitespace is dropped from both -pw and stdin input, so a password
		// made only of blanks ends up empty.
		pwValue = pwValue.trim();

		if (pwValue.isEmpty()) {
			System.err.println("The password must not be empty or blank");
			return;
		}

		URL endpoint;

		try {
			endpoint = new URL(urlValue);
		} catch (MalformedURLException e) {
			System.err.println("Invalid URL: "+ e.getMessage());
			return;
		}

		PasswordEncryptor encryptor;

		try {
			encryptor = new PasswordEncryptor(endpoint);
		} catch (IOException | ParseException e) {
			System.err.println("Couldn't download public JWK set for encryption: " + e.getMessage());
			return;
		}

		JWEObject jweObject;

		try {
			jweObject = encryptor.encryptPassword(pwValue);
		} catch (JOSEException e) {
			System.err.println("Couldn't encrypt password: " + e.getMessage());
			e.printStackTrace();
			return;
		}

		// Only a successful result is written to stdout, and every failure goes to stderr.
		System.out.println(formatEncryptedPassword(jweObject));
	}
}
