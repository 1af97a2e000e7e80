/*
 * Contains no methods; implementing classes inherit no obligations from it.
 */
package com.k9.snaphub.ui;

public interface TextureViewImpl$OnInfoListener {
}
