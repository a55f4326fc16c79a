/*
 * Stand-in for the feed servers of the start page (news, support online and tips, e-book list,
 * guide search page, header images, e-book covers and downloads) and for the help pages of the
 * manual, which cannot be had here. It serves the files under files/ beside this class over HTTP on
 * this machine only, and a placeholder page for each help id.
 */
package se.calrelix.venus.standin.feed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the files under files/ (a class path folder beside this class) on localhost. The path of
 * a request is the path of the file; a path ending in "/" gets its index.xml or index.html, and a
 * path whose last part has no extension gets the file of that name plus ".xml". In XML and HTML
 * files the text {server} is replaced by this server's own address, so links and images in the
 * feeds lead back here.
 * <p>
 * Start: {@code java -cp venus-stubs.jar se.calrelix.venus.standin.feed.FeedServer [port]} (port
 * 8089 unless given, or the system property venus.feedserver.port). The client is pointed at it with
 * the system property venus.start.feed.server=http://localhost:8089, its help buttons with
 * venus.help.server=http://localhost:8089 (a request for {id}.help gets a page naming that id).
 */
public class FeedServer {

    public static final String PORT_PROPERTY = "venus.feedserver.port";
    public static final int DEFAULT_PORT = 8089;
    private static final String PLACEHOLDER = "{server}";

    private final HttpServer server;

    /**
     * @param port the port on localhost; 0 takes a free one
     */
    public FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        FeedServer feedServer = new FeedServer(port);
        feedServer.start();
        System.out.println("Flödesservern svarar på " + feedServer.getAddress()
                + " (starta klienten med -J-Dvenus.start.feed.server=" + feedServer.getAddress()
                + " -J-Dvenus.help.server=" + feedServer.getAddress() + ")");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address of this server, e.g. http://localhost:8089 */
    public String getAddress() {
        return "http://localhost:" + getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = null;
            byte[] body = null;
            if (!path.contains("..")) {
                String last = path.substring(path.lastIndexOf('/') + 1);
                String[] candidates = last.isEmpty() ? new String[] {path + "index.xml", path + "index.html"}
                        : last.contains(".") ? new String[] {path} : new String[] {path + ".xml"};
                for (int i = 0; i < candidates.length && body == null; i++) {
                    name = candidates[i];
                    body = read(name);
                }
            }
            if (body == null && path.matches("/[\\w-]+\\.help")) {
                // A page of the manual (the client's help buttons, venus.help.server): the manual's
                // text is not here, so the page only names the section asked for.
                name = path + ".html";
                body = helpPage(path.substring(1, path.length() - ".help".length())).getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String type = contentType(name);
            if (type.startsWith("text/") || type.endsWith("xml")) {
                // ISO-8859-1 keeps every byte, so this works for UTF-8 and Latin-1 files alike.
                body = new String(body, StandardCharsets.ISO_8859_1).replace(PLACEHOLDER, getAddress())
                        .getBytes(StandardCharsets.ISO_8859_1);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String helpPage(String id) {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
                + "<title>Hj&auml;lp " + id + "</title></head><body><h1>Manualavsnitt: " + id + "</h1>"
                + "<p>Hj&auml;lpsidan med id " + id + " (" + id + ".help).</p></body></html>";
    }

    private byte[] read(String path) throws IOException {
        try (InputStream in = FeedServer.class.getResourceAsStream("files" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) {
            return "application/xml";
        } else if (name.endsWith(".html")) {
            return "text/html";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }
}
