package fr.belmerix.gind.event.cep;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.BlockingQueue;

/**
 * Test support: SOAP calls as a user makes them, and a receiver of the notifications the service sends.
 */
public final class Soap {

	public static final String EMPTY = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body/></soap:Envelope>";

	public static String envelope(String body) {
		return EMPTY.replace("<soap:Body/>", "<soap:Body>" + body + "</soap:Body>");
	}

	public static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** POSTs the body element in a SOAP 1.1 envelope; returns the status code and the answer, as "500 <soap:...". */
	public static String post(String address, String body) throws Exception {
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(address))
				.header("Content-Type", "text/xml; charset=utf-8")
				.POST(HttpRequest.BodyPublishers.ofString(envelope(body)))
				.build(), HttpResponse.BodyHandlers.ofString());
		return response.statusCode() + " " + response.body();
	}

	/**
	 * Starts a SOAP endpoint on a free port that queues every request it gets and answers with the given status and
	 * body content ("" for an empty body).
	 */
	public static HttpServer receiver(BlockingQueue<String> received, int status, String answerBody) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", freePort()), 0);
		server.createContext("/", exchange -> {
			received.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] answer = envelope(answerBody).getBytes("UTF-8");
			exchange.sendResponseHeaders(status, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}
}
