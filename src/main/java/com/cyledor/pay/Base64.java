package com.cyledor.pay;

/**
 * Base64 encoding for the pay SDK's signed data and tokens.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

}
