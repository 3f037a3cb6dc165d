/*
 * Tests the password encryptor's command line and public calls against RSA JWK sets served by an
 * in-process HTTP server on loopback. serve() starts that server once for the class and keeps the
 * encryption key, whose private part decrypt() uses to check each output. run() swaps stdin,
 * stdout and stderr around a call to main and restores them afterwards. Tests check that a "jwe:"
 * line decrypts to the expected password with a fixed header, and that each bad input prints its
 * own error on stderr.
 */
package com.nimbusds.json2ldap.addons.jwe.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URL;
import org.jose4j.jwe.JsonWebEncryption;
import org.jose4j.jwk.*;
import org.jose4j.jwk.JsonWebKey.OutputControlLevel;
import org.junit.*;

/**
 * Runs the password encryptor against JWK sets served on loopback.
 */
public class PasswordEncryptorTest {


	/**
	 * RSA key with use "enc" and key ID "k1"; every expected "jwe:" output is decrypted with its
	 * private part.
	 */
	private static RsaJsonWebKey key;


	private static HttpServer server;


	private static String base;


	@BeforeClass
	public static void serve()
		throws Exception {

		key = RsaJwkGenerator.generateJwk(2048);
		key.setKeyId("k1");
		key.setUse("enc");
		RsaJsonWebKey sig = RsaJwkGenerator.generateJwk(2048);
		sig.setUse("sig");
		// Port 0 lets the system pick a free port, so base is built from the bound port only after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// "/ok" lists a "sig" key before the "enc" key, so the key has to be picked by use, not by
		// position; "/sig" and "/private" are served but tellsMistakes expects both to fail
		// download.
		serve("/ok", sig.toJson() + "," + key.toJson());
		serve("/sig", sig.toJson());
		serve("/private", key.toJson(OutputControlLevel.INCLUDE_PRIVATE));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}


	private static void serve(final String path, final String keys) {

		byte[] body = ("{\"keys\":[" + keys + "]}").getBytes(UTF_8);
		server.createContext(path + "/jwks.json", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}


	/**
	 * Runs main with the given stdin, returning stdout and stderr.
	 */
	private static String[] run(final String stdin, final String... args) {

		// The saved streams are restored in finally, so a main that throws still leaves the JVM
		// streams as they were.
		PrintStream out = System.out, err = System.err;
		InputStream in = System.in;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(stdin.getBytes(UTF_8)));
		System.setOut(new PrintStream(o, true));
		System.setErr(new PrintStream(e, true));
		try {
			PasswordEncryptor.main(args);
		} finally {
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return new String[]{o.toString(), e.toString()};
	}


	/**
	 * Checks the header of a "jwe:" line and decrypts it.
	 */
	private static String decrypt(final String line)
		throws Exception {

		assertTrue(line, line.startsWith("jwe:"));
		JsonWebEncryption jwe = new JsonWebEncryption();
		// trim drops the trailing line break and substring(4) drops the "jwe:" prefix before
		// parsing.
		jwe.setCompactSerialization(line.trim().substring(4));
		jwe.setKey(key.getPrivateKey());
		String header = jwe.getHeaders().getFullHeaderAsJsonString();
		// The pattern fixes header parameter order; 22 unpadded base64url characters hold 16 bytes
		// (22*6=132 bits, at least 128).
		assertTrue(header, header.matches("\\{\"alg\":\"RSA-OAEP-256\",\"enc\":\"A128GCM\",\"kid\":\"k1\",\"nonce\":\"[\\w-]{22}\"}"));
		return jwe.getPayload();
	}


	@Test
	public void encryptsPasswordGivenWithPw()
		throws Exception {

		// The surrounding spaces in " secret " must be removed, and the trailing slash on the URL
		// must still work.
		String[] result = run("", "-url", base + "/ok/", "-pw", " secret ");
		assertEquals("", result[1]);
		assertEquals("secret", decrypt(result[0]));
	}


	@Test
	public void encryptsFirstLineOfStdinWhole()
		throws Exception {

		// Only the first stdin line is expected, with its inner spaces kept; empty stdin must be
		// rejected.
		String[] result = run("correct horse battery staple\nnext\n", "-url", base + "/ok");
		assertEquals("correct horse battery staple", decrypt(result[0]));
		assertTold("", "The password must not be empty or blank", "-url", base + "/ok");
	}


	@Test
	public void encryptsThroughPublicCalls()
		throws Exception {

		PasswordEncryptor encryptor = new PasswordEncryptor(new PasswordEncryptor(new URL(base + "/ok")).getRSAJWK());
		String first = PasswordEncryptor.formatEncryptedPassword(encryptor.encryptPassword("pw"));
		String second = PasswordEncryptor.formatEncryptedPassword(encryptor.encryptPassword("pw"));
		assertEquals("pw", decrypt(first));
		// The first dot-separated part is the header, so differing headers show that a new nonce
		// is used on each call.
		assertNotEquals(first.split("\\.")[0], second.split("\\.")[0]);
	}


	private static void assertTold(final String stdout, final String stderr, final String... args) {

		String[] result = run("", args);
		assertEquals(stdout, result[0]);
		// Only the start of stderr is compared, since the message may add details after it.
		assertTrue(result[1], result[1].startsWith(stderr));
	}


	@Test
	public void tellsMistakes() {

		// Without "-url", usage text is expected on stdout; a parse error must print the same
		// text.
		String usage = run("", "-pw", "a")[0];
		assertTrue(usage.startsWith("Usage:"));
		assertTold(usage, "Command line parse error: ", "-x");
		assertTold("", "The password must not be empty or blank", "-url", base + "/ok", "-pw", " ");
		assertTold("", "Invalid URL: ", "-url", "foo", "-pw", "a");
		for (String path : new String[]{"/none", "/sig", "/private"}) {
			assertTold("", "Couldn't download public JWK set for encryption: ", "-url", base + path, "-pw", "a");
		}
	}
}
