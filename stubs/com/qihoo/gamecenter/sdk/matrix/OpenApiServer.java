// Stand-in for 360's open API: answers GET /user/me.json on 127.0.0.1 for the tokens that Matrix issued.
package com.qihoo.gamecenter.sdk.matrix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class OpenApiServer {

  private static HttpServer server;

  /** Starts the server once; returns its base address. */
  public static synchronized String start() throws IOException {
    if (server == null) {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/user/me.json", new HttpHandler() {
        public void handle(HttpExchange exchange) throws IOException {
          String token = null;
          for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith("access_token=")) {
              token = pair.substring("access_token=".length());
            }
          }
          boolean known;
          synchronized (Matrix.class) {
            known = Matrix.TOKENS.contains(token);
          }
          String body = known ? "{\"id\":\"" + Matrix.ACCOUNT_ID + "\",\"name\":\"" + Matrix.ACCOUNT_NAME + "\"}"
              : "{\"error_code\":\"4010201\",\"error\":\"invalid access_token\"}";
          byte[] bytes = body.getBytes("UTF-8");
          exchange.sendResponseHeaders(known ? 200 : 401, bytes.length);
          OutputStream out = exchange.getResponseBody();
          out.write(bytes);
          out.close();
        }
      });
      server.start();
    }
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

}
