/*
 * Stand-in for the SDK server, which cannot be had: a small HTTP server on loopback. It answers
 * /v2/firstLaunch and /v2/alive with the config body it was started with, takes every other
 * request (reports, events, errors) with "{}", and keeps and prints each request it received.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class SdkServer {

	/** One request as received: method, path, query and the form body decoded. */
	public static final class Request {
		public final String method;
		public final String path;
		public final String query;
		public final String body;

		Request( String method, String path, String query, String body ) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		@Override
		public String toString() {
			return method + " " + path + ( query == null ? "" : "?" + query ) + ( body.isEmpty() ? "" : " " + body );
		}
	}

	private final String config;
	private final List<Request> requests = new ArrayList<Request>();
	private HttpServer server;

	/**
	 * config is the reply body of firstLaunch and alive, for example
	 * {"configVersion":3,"domains":["a.example"],"configUpdates":{"k":"v"}}.
	 */
	public SdkServer( String config ) {
		this.config = config;
	}

	/** Starts on a free loopback port and returns the base URL, the value of the SDK's server setting. */
	public String start() throws IOException {
		server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
		server.createContext( "/", new HttpHandler() {
			public void handle( HttpExchange exchange ) throws IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for( int n = in.read( buffer ); n >= 0; n = in.read( buffer ) )
					body.write( buffer, 0, n );
				String path = exchange.getRequestURI().getPath();
				Request request = new Request( exchange.getRequestMethod(), path,
						exchange.getRequestURI().getRawQuery(), URLDecoder.decode( body.toString( "UTF-8" ), "UTF-8" ) );
				synchronized( requests ) {
					requests.add( request );
				}
				System.out.println( "SdkServer received " + request );
				boolean ping = path.equals( "/v2/firstLaunch" ) || path.equals( "/v2/alive" );
				byte[] reply = ( ping ? config : "{}" ).getBytes( "UTF-8" );
				exchange.sendResponseHeaders( 200, reply.length );
				OutputStream out = exchange.getResponseBody();
				out.write( reply );
				out.close();
			}
		});
		server.start();
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** A copy of the requests received so far, in order. */
	public List<Request> requests() {
		synchronized( requests ) {
			return new ArrayList<Request>( requests );
		}
	}

	public void stop() {
		server.stop( 0 );
	}
}
