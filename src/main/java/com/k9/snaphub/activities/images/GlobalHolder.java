/*
 * Process-wide singleton holding one PickerManager, so PickerBuilder.start can hand its configured
 * manager to TempActivity, which reads it in onCreate; each set replaces the previous one.
 */
package com.k9.snaphub.activities.images;

/**
 * Global holder for the current PickerManager in use
 */
public class GlobalHolder {

    private static GlobalHolder instance = new GlobalHolder();
    private PickerManager pickerManager;

    public static GlobalHolder getInstance() {
        return instance;
    }

    private GlobalHolder() {
    }

    public final PickerManager getPickerManager() {
        return pickerManager;
    }

    public final void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }
}
