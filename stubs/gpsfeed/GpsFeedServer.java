/*
 * Stand-in for the vehicles' GPS receivers, which VideoMonMobile reads over HTTP: GET /<tipo>
 * answers with the lines of the file <tipo> in the folder given at start, one line a second, going
 * round the file until the client hangs up, as a live receiver does. An unknown name gets 404.
 * Start: GpsFeedServer <port> <folder>
 */
package gpsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Executors;

public class GpsFeedServer {

	public static HttpServer start(int port, Path folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> feed(exchange, folder));
		server.start();
		return server;
	}

	private static void feed(HttpExchange exchange, Path folder) throws IOException {
		Path track = folder.resolve(exchange.getRequestURI().getPath().substring(1));
		if (!Files.isRegularFile(track)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		List<String> lines = Files.readAllLines(track, StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			for (int i = 0; !lines.isEmpty(); i = (i + 1) % lines.size()) {
				out.write((lines.get(i) + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("GPS feed on port " + args[0] + ", tracks in " + args[1]);
	}

}
