/*
 * Hands each bound widget collection a new WidgetRemoteViewsFactory built from the application
 * context and the incoming intent.
 */
package com.valraro.verstappen.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class AdapterWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(AdapterWidgetService.this.getApplicationContext(), intent);
    }

}
