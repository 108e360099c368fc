/*
 * Callback interface through which a loaded list of clip books is handed to a listener.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import java.util.ArrayList;

public interface ClipBookListener {
    public abstract void onClipBooksLoaded(ArrayList<ClipBook> clipBooks);
}
