/*
 * Static setter that writes a localized string provider straight into VideoActivity's strings
 * field, replacing what it held.
 */
package com.valraro.verstappen.ui;

import com.valraro.verstappen.helpers.LocalizedStrings;

/** Injects references in {@link VideoActivity} */
public final class VideoActivityInjector {
  public static void injectStringProvider(
      VideoActivity instance, LocalizedStrings strings) {
    instance.strings = strings;
  }
}
