/*
 * Fills TutorialActivity's shared-preferences helper from a Dagger provider. create or the
 * constructor stores the provider. injectMembers calls get once and passes the value to a static
 * setter that assigns the field directly.
 */
package co.selrania.proximusevms.tutorial.view;

import co.selrania.proximusevms.core.SharedPrefsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<SharedPrefsUtil> sharedPrefsUtilProvider;

  public TutorialActivity_MembersInjector(Provider<SharedPrefsUtil> sharedPrefsUtilProvider) {
    this.sharedPrefsUtilProvider = sharedPrefsUtilProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<SharedPrefsUtil> sharedPrefsUtilProvider) {
    return new TutorialActivity_MembersInjector(sharedPrefsUtilProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // get runs on each call, so the binding decides whether the helper instance is shared.
    injectSharedPrefsUtil(instance, sharedPrefsUtilProvider.get());
  }

  public static void injectSharedPrefsUtil(
      TutorialActivity instance, SharedPrefsUtil sharedPrefsUtil) {
    instance.sharedPrefsUtil = sharedPrefsUtil;
  }
}
