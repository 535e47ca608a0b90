/*
 * Sends the forgotten-password request through ClientUtil.handleLoginInput to a WebServer on
 * loopback and checks the message and stage its answer selects. start points the JVM's HTTP proxy
 * properties at that server so the request reaches it. stop clears them so later code connects
 * directly.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.LoginService;
import server.WebServer;

/** The forgotten-password request (two 1024-bit RSA blocks, XTEA name) against the stand-in's page. */
class RecoveryRequestTest {

	WebServer web;

	@BeforeEach
	void start() throws Exception {
		web = new WebServer(0);
		web.start();
		// The request goes to the services address; the proxy setting brings it to the stand-in.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(web.port()));
		// The RSA blocks use the LoginService modulus, so the server can decrypt them.
		CryptoUtils.modulus = LoginService.modulus();
		ExperienceTable.label = "";
	}

	@AfterEach
	void stop() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		web.close();
	}

	@Test
	void knownAccountGetsThePageAndTheResultStage() {
		// The padded name still matches the known account "player", which leads to stage 6.
		LoadState.username = " player ";
		ClientUtil.handleLoginInput(1824463960);
		assertEquals(Strings.loginResult2Line2, LoadState.bodyText);
		assertEquals(6, LoadState.stage * -506979759);
	}

	@Test
	void unknownAccountShowsTheWrongNameLines() {
		LoadState.username = "nobody";
		// An unknown name shows the wrong-name message instead.
		ClientUtil.handleLoginInput(1824463960);
		assertEquals(Strings.loginResult7Line2, LoadState.bodyText);
	}
}
