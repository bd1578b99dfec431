package com.galrovel.android.sdk.notify.builder;

/**
 * Outcome of NotifyUtils.postRequest: code 0 with the body, or 1 with the error message.
 */
public class RequestResult {
	private int code;
	private String message;
	private String body;

	public RequestResult(int code, String message, String body) {
		this.code = code;
		this.message = message;
		this.body = body;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getBody() {
		return body;
	}
}
