/*
 * Fills the two injectable fields of a ProfileFragment from Dagger providers. The constructor or
 * create stores one provider per field. injectMembers calls get on each provider, the
 * authentication manager first and then the shared-preferences helper, and passes each value to a
 * static setter that assigns the field directly. Each setter can also be used alone to set one
 * field without a provider.
 */
package co.selrania.proximusevms.profile.view;

import co.selrania.android.proximus.auth.AuthenticationManager;
import co.selrania.proximusevms.core.SharedPrefsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<AuthenticationManager> mAuthenticationManagerProvider;
  private final Provider<SharedPrefsUtil> sharedPrefsUtilProvider;

  public ProfileFragment_MembersInjector(
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<SharedPrefsUtil> sharedPrefsUtilProvider) {
    this.mAuthenticationManagerProvider = mAuthenticationManagerProvider;
    this.sharedPrefsUtilProvider = sharedPrefsUtilProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<AuthenticationManager> mAuthenticationManagerProvider,
      Provider<SharedPrefsUtil> sharedPrefsUtilProvider) {
    return new ProfileFragment_MembersInjector(
        mAuthenticationManagerProvider, sharedPrefsUtilProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // A fresh get runs on every call, so the binding scope decides whether fragments share these
    // objects.
    injectMAuthenticationManager(instance, mAuthenticationManagerProvider.get());
    injectSharedPrefsUtil(instance, sharedPrefsUtilProvider.get());
  }

  public static void injectMAuthenticationManager(
      ProfileFragment instance, AuthenticationManager mAuthenticationManager) {
    // Direct field assignment from this class requires the field to stay non-private in
    // ProfileFragment.
    instance.mAuthenticationManager = mAuthenticationManager;
  }

  public static void injectSharedPrefsUtil(
      ProfileFragment instance, SharedPrefsUtil sharedPrefsUtil) {
    instance.sharedPrefsUtil = sharedPrefsUtil;
  }
}
