/*
 * Empty class with no fields or methods; instances hold no state.
 */
package com.k9.snaphub.models.camera;

public class Addon {
}
