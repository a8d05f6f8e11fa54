/*
 * Unchecked exception raised for a link URI whose host has no handler.
 */
package com.rallelor.southpark.deeplinking;

public class DeepLinkException extends RuntimeException {
    public DeepLinkException(String detailMessage) {
        super(detailMessage);
    }
}
