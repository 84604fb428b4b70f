/*
 * Writes an AuthenticationConfiguration that holds both an explicit and an implicit part into an
 * Android Parcel, with Robolectric supplying the Parcel. It then reads the configuration back
 * through its CREATOR and expects a value equal to the one written.
 */
package co.selrania.android.proximus.auth.core.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationConfigurationTest {

    @Test
    public void explicitAndImplicitPartsSurviveAParcel() {
        AuthenticationConfiguration config = new AuthenticationConfiguration("android", "app", "1.1.0",
                new ExplicitAuthenticationConfiguration("http://a", "app://e", Arrays.asList("profile", "email"), "00", "suite"),
                new ImplicitAuthenticationConfiguration("https://b", "app://i", Arrays.asList("openid"), "id", "secret"));
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so it is rewound to zero before
        // createFromParcel reads from the first byte.
        parcel.setDataPosition(0);

        assertEquals(config, AuthenticationConfiguration.CREATOR.createFromParcel(parcel));
    }
}
