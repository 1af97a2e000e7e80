/*
 * Offers the photo filters as a list of ten FilterEffect entries, NORMAL first, each pairing a
 * label from the app's string resources with the FilterType that GPUImageFilterTools.createFilter
 * builds a ColorMatrix from. getFilterEffects is static and reads the labels through
 * SocApplication.getInstance(), so it works with or without the shared instance.
 */
package com.k9.snaphub.ui.media.managers;

import android.content.Context;

import com.k9.snaphub.R;
import com.k9.snaphub.app.SocApplication;
import com.k9.snaphub.ui.media.customcamera.app.camera.effect.FilterEffect;
import com.k9.snaphub.ui.media.customcamera.app.camera.util.GPUImageFilterTools.FilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters offered on a photo, in the order they are listed; the first is the photo unchanged.
 */
public class EffectService {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static EffectService instance;

    /**
     * Synchronized on the class, so two threads calling at once still get one instance.
     */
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
        // The application context, so the labels follow the app's current locale and no activity
        // is held.
        Context app = SocApplication.getInstance();
        List<FilterEffect> effects = new ArrayList<>();
        effects.add(new FilterEffect(app.getString(R.string.filter_normal), FilterType.NORMAL));
        effects.add(new FilterEffect(app.getString(R.string.filter_mono), FilterType.GRAYSCALE));
        effects.add(new FilterEffect(app.getString(R.string.filter_sepia), FilterType.SEPIA));
        effects.add(new FilterEffect(app.getString(R.string.filter_vintage), FilterType.VINTAGE));
        effects.add(new FilterEffect(app.getString(R.string.filter_warm), FilterType.WARM));
        effects.add(new FilterEffect(app.getString(R.string.filter_cool), FilterType.COOL));
        effects.add(new FilterEffect(app.getString(R.string.filter_contrast), FilterType.CONTRAST));
        effects.add(new FilterEffect(app.getString(R.string.filter_bright), FilterType.BRIGHTNESS));
        effects.add(new FilterEffect(app.getString(R.string.filter_vivid), FilterType.SATURATION));
        effects.add(new FilterEffect(app.getString(R.string.filter_invert), FilterType.INVERT));
        // Ten entries; their order is the order the filter list shows them in.
        return effects;
    }
}
