// Stand-in for Tencent's JCE (TAF) library, which is not served: thrown when a buffer cannot be decoded.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
