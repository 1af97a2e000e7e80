/*
 * Empty interface with no methods for any implementer to provide.
 */
package com.k9.snaphub.ui;

public interface TextureViewImpl$OnErrorListener {
}
