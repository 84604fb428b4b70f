/*
 * Base activity that runs ApplicationController injection on itself right after the superclass
 * onCreate, so subclasses can use injected fields once super returns.
 */
package co.selrania.proximusevms.core.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import co.selrania.proximusevms.core.app.ApplicationController;

public abstract class CoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ApplicationController.from(this).inject(this);
    }
}
