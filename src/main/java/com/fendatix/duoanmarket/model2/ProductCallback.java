/*
 * Single-method listener that is handed an AppTask once it is ready.
 */
package com.fendatix.duoanmarket.model2;

public interface ProductCallback
{
    public void onProductReady(AppTask product);
}
