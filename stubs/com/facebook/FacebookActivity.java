/*
 * Stand-in for the Facebook SDK's login activity. No Facebook service is here, so every login ends
 * cancelled, with the request it was given sent back.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("com.facebook.LoginFragment:Result", getIntent().getBundleExtra("com.facebook.LoginFragment:Request"));
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
