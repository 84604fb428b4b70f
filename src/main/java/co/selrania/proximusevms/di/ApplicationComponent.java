/*
 * Declares the singleton-scoped injector that builds its objects from ApplicationModule and sets
 * fields on the application controller, activities and fragments listed below. Each caller passes
 * itself to the matching inject overload, and Java picks the overload by the argument's static
 * type.
 */
package co.selrania.proximusevms.di;

import co.selrania.proximusevms.core.app.ApplicationController;
import co.selrania.proximusevms.core.view.WebActivity;
import co.selrania.proximusevms.core.view.WebFragment;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.main.view.MainActivity;
import co.selrania.proximusevms.profile.view.ProfileFragment;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;
import co.selrania.proximusevms.welcome.view.WelcomeActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(ApplicationController applicationController);

    void inject(LoginActivity loginActivity);

    void inject(MainActivity mainActivity);

    void inject(TutorialActivity tutorialActivity);

    void inject(ProfileFragment profileFragment);

    void inject(WebFragment webFragment);

    void inject(WebActivity webActivity);

    void inject(WelcomeActivity welcomeActivity);

}
