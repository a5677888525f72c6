/*
 * Acts as the base activity for the app's screens. It builds one non-cancelable progress dialog in
 * onCreate and dismisses it again in onDestroy. Views registered through setClick send their
 * clicks to onClick, which subclasses override. It also wraps keyboard handling and AppUtility's
 * message dialogs.
 */
package com.quarolor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.quarolor.app.utility.AppUtility;

public class ParentActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until onCreate runs, so showProgressUI does nothing before super.onCreate.
     */
    private ProgressDialog progressPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressPopup = new ProgressDialog(this);
        // Back presses and outside taps cannot close the dialog, so only dismissProgressUI hides
        // it.
        progressPopup.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would outlive the activity's window.
        dismissProgressUI();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow acts the same as Back; returning true reports that the navigation
        // was handled.
        onBackPressed();
        return true;
    }

    /**
     * The view type comes from the caller's assignment; a wrong target type fails with
     * ClassCastException there, not here.
     */
    public <T extends View> T _findViewById(int viewId) {
        return this.findViewById(viewId);
    }

    public Activity getCurrentContext() {
        return this;
    }

    public void setVisibilityBy(final int id, final int vstatus)
    {
        View v = findViewById(id);
        // There is no null check, so an id missing from the current layout throws
        // NullPointerException here.
        v.setVisibility(vstatus);
    }

    public View setClick(final int id)
    {
        View v =  findViewById(id);
        v.setOnClickListener(this);
        // Returned so callers can keep the view; AboutActivity ignores it.
        return v;
    }

    /**
     * Does nothing by default; subclasses override it to react to the views passed to setClick.
     */
    @Override
    public void onClick(View view) {

    }

    public void closeActivity() {
        // The keyboard is hidden before leaving, so it is not left open on the screen underneath.
        dismissKeyboard();
        onBackPressed();
    }

    public void showProgressUI(String msgTxt) {
        if (progressPopup != null) {
            progressPopup.setMessage(msgTxt);
            progressPopup.show();
        }
    }

    public void dismissProgressUI() {

        if (progressPopup != null) {
            progressPopup.dismiss();
        }
    }

    public String getResStringBy(final int resId)
    {
        return getResources().getString(resId);
    }

    public void requestFocus(View view)
    {
        if (view.requestFocus()) {
            // The soft keyboard is forced visible only when the view actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void dismissKeyboard()
    {
        AppUtility.hideKeybaordWindow(this);
    }

    public void showSuccessMessage(final String titleStr, final String message)
    {
        // runOnUiThread lets callers on any thread show the dialog; on the UI thread the Runnable
        // runs at once.
        runOnUiThread(new Runnable() {
            public void run()
            {
               AppUtility.showMessageDialog(ParentActivity.this, titleStr, message);
            }
        });
    }

    public void showErrorMessage(final String titleStr, final String message)
    {
        // Uses the same dialog helper as showSuccessMessage; only the title and message that
        // callers pass differ.
        runOnUiThread(new Runnable() {
            public void run() {
                AppUtility.showMessageDialog(ParentActivity.this, titleStr, message);
            }
        });
    }
}
