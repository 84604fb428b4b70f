package co.selrania.proximusevms.welcome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.selrania.proximusevms.R;
import co.selrania.proximusevms.core.view.CoreActivity;
import co.selrania.proximusevms.login.view.LoginActivity;
import co.selrania.proximusevms.tutorial.model.TutorialImageAdapter;
import co.selrania.proximusevms.tutorial.view.TutorialActivity;

/**
 * Entry for users who are not logged in. With LAUNCH_TUTORIAL (the first start) it hands over to
 * the tutorial, which leads to the login; otherwise it shows the welcome pages and a log-in button.
 * It leaves the back stack either way.
 */
public class WelcomeActivity extends CoreActivity {

    public static final String KEY_LAUNCH_TUTORIAL = "LAUNCH_TUTORIAL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra(KEY_LAUNCH_TUTORIAL, false)) {
            startActivity(new Intent(this, TutorialActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.welcome_activity_main);
        ((ViewPager) findViewById(R.id.welcome_viewpager)).setAdapter(new TutorialImageAdapter(this));
        findViewById(R.id.welcome_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
