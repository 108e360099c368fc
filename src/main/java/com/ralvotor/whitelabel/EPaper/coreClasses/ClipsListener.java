/*
 * Callback interface with two hooks, one for the first load of a clips list and one for a changed
 * list.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.util.ArrayList;

public interface ClipsListener {
    public abstract void onClipsLoaded(ArrayList<Clips> clips);


    public abstract void onClipsChanged(ArrayList<Clips> clips);
}
