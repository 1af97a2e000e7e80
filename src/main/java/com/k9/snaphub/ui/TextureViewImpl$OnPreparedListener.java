/*
 * Declares no methods or constants, so implementing it adds nothing.
 */
package com.k9.snaphub.ui;

public interface TextureViewImpl$OnPreparedListener {
}
