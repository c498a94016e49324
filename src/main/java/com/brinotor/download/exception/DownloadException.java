/*
 * Checked exception that pairs a numeric error code, read back through getExceptionType, with its
 * message; toString returns only the message, without the class name.
 */
package com.brinotor.download.exception;

public class DownloadException extends Exception {
	private int errorCode;
	private String errorMessage;

	public DownloadException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
		this.errorMessage = msg;
	}

	public int getExceptionType() {
		return errorCode;
	}

	@Override
	public String toString() {
		return errorMessage;
	}
}
