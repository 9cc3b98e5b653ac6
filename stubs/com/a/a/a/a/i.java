/*
 * Stand-in for the billing library that the app was built with (its package shrunk to
 * com.a.a.a.a): the details of a completed purchase.
 */
package com.a.a.a.a;

public class i {
    public final String productId;

    public i(String productId) {
        this.productId = productId;
    }
}
