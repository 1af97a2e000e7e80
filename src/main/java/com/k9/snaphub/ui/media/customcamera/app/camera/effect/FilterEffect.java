package com.k9.snaphub.ui.media.customcamera.app.camera.effect;

import com.k9.snaphub.ui.media.customcamera.app.camera.util.GPUImageFilterTools;

/**
 * One entry of the filter list: the label shown under its preview and the type its filter is
 * built from.
 */
public class FilterEffect {

    private final String name;
    private final GPUImageFilterTools.FilterType type;

    public FilterEffect(String name, GPUImageFilterTools.FilterType type) {
        this.name = name;
        this.type = type;
    }

    public final String getName() {
        return name;
    }

    public final GPUImageFilterTools.FilterType getType() {
        return type;
    }
}
