/*
 * Declares no methods, so implementing it requires nothing at all.
 */
package com.k9.snaphub.ui;

public interface TextureViewImpl$OnCompletionListener {
}
