package com.codename1.d;

import com.codename1.io.ConnectionRequest;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the obfuscated ConnectionRequest subclass. Each ConnectionRequest callback calls
 * its short-named method, which keeps the default behaviour unless a subclass overrides it.
 */
public class d extends ConnectionRequest {

	public void d(String url) {
		setUrl(url);
	}

	public void a(boolean post) {
		setPost(post);
	}

	public void a(int timeout) {
		setTimeout(timeout);
	}

	public void d(boolean failSilently) {
		setFailSilently(failSilently);
	}

	public void c(boolean duplicateSupported) {
		setDuplicateSupported(duplicateSupported);
	}

	public void b(String key, String value) {
		addArgument(key, value);
	}

	public void n() {
		kill();
	}

	protected void readResponse(InputStream input) throws IOException {
		a(input);
	}

	protected void a(InputStream input) throws IOException {
		super.readResponse(input);
	}

	protected void handleException(Exception err) {
		a(err);
	}

	protected void a(Exception err) {
		super.handleException(err);
	}

	protected void handleErrorResponseCode(int code, String message) {
		a(code, message);
	}

	protected void a(int code, String message) {
		super.handleErrorResponseCode(code, message);
	}
}
