package com.k9.snaphub.ui.media.managers;

import com.k9.snaphub.ui.media.customcamera.app.camera.effect.FilterEffect;
import com.k9.snaphub.ui.media.customcamera.app.camera.util.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters offered on a photo, in the order they are listed; the first is the photo unchanged.
 */
public class EffectService {

    private static EffectService instance;

    public static synchronized EffectService getInstance() {
        if (instance == null) {
            instance = new EffectService();
        }
        return instance;
    }

    /**
     * A new list each call, so callers may change it.
     */
    public static List<FilterEffect> getFilterEffects() {
        List<FilterEffect> effects = new ArrayList<>();
        effects.add(new FilterEffect("Normal", FilterType.NORMAL));
        effects.add(new FilterEffect("Mono", FilterType.GRAYSCALE));
        effects.add(new FilterEffect("Sepia", FilterType.SEPIA));
        effects.add(new FilterEffect("Vintage", FilterType.VINTAGE));
        effects.add(new FilterEffect("Warm", FilterType.WARM));
        effects.add(new FilterEffect("Cool", FilterType.COOL));
        effects.add(new FilterEffect("Contrast", FilterType.CONTRAST));
        effects.add(new FilterEffect("Bright", FilterType.BRIGHTNESS));
        effects.add(new FilterEffect("Vivid", FilterType.SATURATION));
        effects.add(new FilterEffect("Invert", FilterType.INVERT));
        return effects;
    }
}
