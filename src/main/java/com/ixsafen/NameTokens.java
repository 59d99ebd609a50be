package com.ixsafen;

/**
 * The words of the SDK service names, each as its lowercase letters in sorted order.
 */
final class NameTokens {
	static final String FIRST_TOKEN = "acehikny";
	static final String SECOND_TOKEN = "alpsy";
}
