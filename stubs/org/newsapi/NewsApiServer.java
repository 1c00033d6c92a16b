// Stand-in for the News API (https://newsapi.org), out of reach here: an HTTP server on loopback that answers
// the top headlines from a JSON file of articles, and to which the app's https connections go.
package org.newsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class NewsApiServer
{
    // One URL handler factory per JVM: it reads the latest server's port here.
    private static final String PORT = "newsapi.standin.port";
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static HttpServer server;

    // Serves a file's JSON array of articles.
    public static synchronized void start(String articlesFile) throws IOException, JSONException
    {
        JSONArray articles = new JSONArray(Files.readString(Path.of(articlesFile)));
        if (server != null)
        {
            server.stop(0);
        }
        server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        server.createContext("/", exchange -> answer(exchange, articles));
        server.start();
        if (System.getProperty(PORT) == null)
        {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException
                {
                    return new URL("http", LOOPBACK.getHostAddress(), Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            });
        }
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    }

    // The country's articles, of the category if one is given.
    private static void answer(HttpExchange exchange, JSONArray articles) throws IOException
    {
        Map<String, String> params = new HashMap<>();
        // Other parameters, the API key among them, are ignored. The real API rejects a missing
        // key.
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&"))
        {
            params.put(pair.split("=", 2)[0], pair.substring(pair.indexOf('=') + 1));
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < articles.length(); i++)
        {
            JSONObject article = articles.optJSONObject(i);
            if (article.optString("country").equals(params.get("country"))
                    && (!params.containsKey("category") || article.optString("category").equals(params.get("category"))))
            {
                found.put(article);
            }
        }
        // Only articles are sent. The real API also sends status and totalResults.
        byte[] body = ("{\"articles\":" + found + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
