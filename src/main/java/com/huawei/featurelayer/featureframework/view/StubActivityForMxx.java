/*
 * Minimal activity that logs its creation and finishes at once, with no transition animation. Both
 * onCreate overloads pass null to super, so any saved state is ignored.
 */
package com.huawei.featurelayer.featureframework.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

public class StubActivityForMxx extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("StubActivityForMxx", "onCreate");
        super.onCreate(null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        Log.i("StubActivityForMxx", "onCreate2");
        super.onCreate(null, null);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
