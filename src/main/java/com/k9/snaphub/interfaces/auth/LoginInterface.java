/*
 * Declares no methods, so implementing it adds no behaviour at all.
 */
package com.k9.snaphub.interfaces.auth;

public interface LoginInterface {

}
