/*
 * Serves the confirmation link. handle takes the seed from the raw query and calls
 * LicenceService.confirmLicence. It answers with a small UTF-8 HTML page: 400 when the seed is
 * missing or empty, 200 with the returned lines, and 404 when confirmation throws any
 * RuntimeException. createLink builds the matching link from a system property.
 */
package se.calrelix.venus.core.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import se.calrelix.venus.core.service.LicenceService;

/**
 * The page the link of a tryout mail leads to: {@value VenusServer#CONFIRMATION_PATH}?seed=... 
 * confirms the licence with that hash seed and shows what the confirmation returned.
 */
public class ConfirmationHandler implements HttpHandler {

	public static final String SEED_PARAMETER = "seed";

	private final LicenceService licenceService;

	public ConfirmationHandler(LicenceService licenceService) {
		this.licenceService = licenceService;
	}

	/**
	 * The confirmation link for a hash seed, on the address set as confirmation URL.
	 */
	public static String createLink(String hashSeed) {
		// The base address is read from the system property on each call, and the seed is appended
		// unchanged.
		return System.getProperty(VenusServer.CONFIRMATION_URL_PROPERTY) + "?" + SEED_PARAMETER + "=" + hashSeed;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String seed = getParameter(exchange.getRequestURI().getRawQuery(), SEED_PARAMETER);
		int status;
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Venus</title></head><body>");
		if (seed == null || seed.isEmpty()) {
			status = 400;
			page.append("<p>Länken saknar bekräftelsekod.</p>");
		} else {
			try {
				List<String> lines = licenceService.confirmLicence(seed);
				status = 200;
				page.append("<h1>Licensen är bekräftad</h1>");
				if (lines != null) {
					for (String line : lines) {
						page.append("<p>").append(escape(line)).append("</p>");
					}
				}
			} catch (RuntimeException ex) {
				status = 404;
				page.append("<p>Licensen kunde inte bekräftas: ").append(escape(ex.getMessage())).append("</p>");
			}
		}
		page.append("</body></html>");
		byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		// The length is the count of encoded bytes, not characters, since Swedish letters take two
		// bytes in UTF-8.
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Works on the raw query, so an encoded & inside a value does not split the pair. The first
	 * pair starting with name= wins, and its value is percent-decoded as UTF-8. A query of
	 * "a=1&seed=x%20y" gives "x y".
	 */
	private static String getParameter(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static String escape(String text) {
		// & is replaced first so that the entities added afterwards are not escaped again. A null
		// text, such as an exception without a message, gives "".
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
