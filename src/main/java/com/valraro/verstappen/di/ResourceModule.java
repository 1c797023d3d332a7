/*
 * Makes a new LinkOpener per call, with no dependencies.
 */
package com.valraro.verstappen.di;

import com.valraro.verstappen.helpers.LinkOpener;

public class ResourceModule {

    protected LinkOpener createResourceCache() {
        return new LinkOpener();
    }
}
