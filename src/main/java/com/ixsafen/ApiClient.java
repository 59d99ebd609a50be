package com.ixsafen;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP client of the SDK server. The first address of the pool is used. Without a server, the
 * asynchronous sends do nothing and get and post fail with an exception.
 */
final class ApiClient {

	/**
	 * A request to the SDK server, sent as a form to /v2/ followed by its path.
	 */
	static class Payload {
		String path = "launch";
		String appId;
		String packageName;
		List<String> ids;

		List<BasicNameValuePair> toPairs() {
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add( new BasicNameValuePair( "app_id", appId ) );
			pairs.add( new BasicNameValuePair( "package", packageName ) );
			if( ids != null )
				pairs.add( new BasicNameValuePair( "ids", TextUtils.join( ",", ids ) ) );
			return pairs;
		}
	}

	private final String[] serverPool;

	ApiClient( String[] serverPool ) {
		this.serverPool = serverPool;
	}

	String getBaseUrl() {
		return serverPool == null || serverPool.length == 0 ? null : serverPool[0];
	}

	String get( String url ) throws IOException {
		return read( (HttpURLConnection) new URL( url ).openConnection() );
	}

	/**
	 * Sends the pairs as a form; a null value is sent empty.
	 */
	String post( String url, List<BasicNameValuePair> pairs ) throws IOException {
		StringBuilder form = new StringBuilder();
		for( BasicNameValuePair pair : pairs ) {
			if( form.length() > 0 )
				form.append( '&' );
			form.append( URLEncoder.encode( pair.getName(), "UTF-8" ) ).append( '=' );
			if( pair.getValue() != null )
				form.append( URLEncoder.encode( pair.getValue(), "UTF-8" ) );
		}
		HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
		connection.setDoOutput( true );
		connection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
		OutputStream out = connection.getOutputStream();
		out.write( form.toString().getBytes( "UTF-8" ) );
		out.close();
		return read( connection );
	}

	private static String read( HttpURLConnection connection ) throws IOException {
		try {
			return new String( readAll( connection.getInputStream() ), "UTF-8" );
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] readAll( InputStream in ) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for( int n = in.read( buffer ); n >= 0; n = in.read( buffer ) )
			bytes.write( buffer, 0, n );
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * The launch request of the SDK app appId for the listed ids.
	 */
	static Payload buildRequest( String appId, Context context, List<String> ids ) {
		Payload payload = new Payload();
		fillPayload( payload, appId, context );
		payload.ids = ids;
		return payload;
	}

	static void fillPayload( Payload payload, String appId, Context context ) {
		payload.appId = appId;
		payload.packageName = context.getPackageName();
	}

	void send( Payload request ) {
		sendAsync( request.path, request.toPairs() );
	}

	void flushEvent( String event ) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add( new BasicNameValuePair( "event", event ) );
		sendAsync( "event", pairs );
	}

	void reportError( Throwable error ) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add( new BasicNameValuePair( "error", String.valueOf( error ) ) );
		sendAsync( "error", pairs );
	}

	/**
	 * Posts on a worker thread, so the caller's thread is never blocked. Failures are logged.
	 */
	private void sendAsync( String path, final List<BasicNameValuePair> pairs ) {
		final String baseUrl = getBaseUrl();
		if( baseUrl == null )
			return;
		final String url = baseUrl + "/v2/" + path;
		AsyncTask.THREAD_POOL_EXECUTOR.execute( new Runnable() {
			public final void run() {
				try {
					post( url, pairs );
				} catch( IOException e ) {
					ErrorLogger.logError( e );
				}
			}
		});
	}
}
