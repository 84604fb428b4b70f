/*
 * Receives the application context from onCreate and does nothing with it.
 */
package co.selrania.proximusevms.core.app;

import android.content.Context;

public class ApplicationExtensions {

  public static void apply(final Context applicationContext) {
  }

}
