/*
 * Converts text to and from Base64 through its bytes in a named charset; an unknown charset name
 * raises UnsupportedEncodingException.
 */
package com.lc.ibps.base.core.encrypt;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码（按指定字符集）。
 */
public class Base64 {
	public static String encodeBase64(String text, String charset) throws UnsupportedEncodingException {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(charset));
	}

	public static String decodeBase64(String text, String charset) throws UnsupportedEncodingException {
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
		// so wrapped input decodes as well.
		return new String(java.util.Base64.getMimeDecoder().decode(text), charset);
	}
}
