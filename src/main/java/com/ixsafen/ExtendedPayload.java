package com.ixsafen;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * A report request: the common fields and two more, extra and extraText.
 */
final class ExtendedPayload extends ApiClient.Payload {
	String extra;
	String extraText;

	ExtendedPayload() {
		path = "report";
	}

	@Override
	List<BasicNameValuePair> toPairs() {
		List<BasicNameValuePair> pairs = super.toPairs();
		pairs.add( new BasicNameValuePair( "extra", extra ) );
		pairs.add( new BasicNameValuePair( "extra_text", extraText ) );
		return pairs;
	}
}
