/*
 * Gives the widget host a LastReadWidgetFactory for each remote adapter intent, built with the
 * application context and the intent that carries the widget id.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Intent;
import android.widget.RemoteViewsService;

/*********** Service class extends with RemoteViewsService ***********/

public class LastReadWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new LastReadWidgetFactory(this.getApplicationContext(), intent);
    }
}
