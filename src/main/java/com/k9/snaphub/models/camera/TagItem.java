/*
 * Serializable point whose x and y start at -1 and visible starts true; it has no accessors.
 */
package com.k9.snaphub.models.camera;

import java.io.Serializable;

public class TagItem implements Serializable {
    private double x = -1;
    private double y = -1;
    private boolean visible = true;
}
