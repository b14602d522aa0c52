/*
 * Logs a dealer in against the server and sends logged-in users straight on. On start it requests
 * runtime permissions, starts DBErrorService and reads the saved "step_one" stage to skip ahead to
 * the sales team page or the new car details page. The login click handler checks both fields,
 * stores the dealer code, checks connectivity and starts a Backgroundprocess that posts the code
 * and password to the login API. The result comes back through the CallbackInterface method
 * onRequestCompleted, which parses LoginXML models, marks step one complete, saves the credentials
 * through Theme and navigates on. The progress dialog opened before the request is closed only in
 * that callback.
 */
package com.Apps.honda;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Apps.honda.bugtracking.DBErrorService;
import com.Apps.honda.bugtracking.ExceptionHandler;
import com.torvirel.background.Backgroundprocess;
import com.torvirel.managers.RController;
import com.torvirel.utils.RToastUtils;
import com.torvirel.utils.Theme;
import com.torvirel.utils.Util;
import com.torvirel.xmlmodels.LoginModel;
import com.torvirel.xmlparsers.LoginXML;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class LoginActivity extends Activity implements Backgroundprocess.CallbackInterface {

    private AlertDialog alert;
    /**
     * Static handle to the most recently created login screen, reassigned on every onCreate.
     */
    public static Activity activityInstance;
    Button login;
    private EditText dealercode, password;
    /**
     * Trimmed copies of the inputs, captured on a valid click and read by requestLoginParams when
     * the request is built.
     */
    private String enteredDealercode = "";
    private String enteredPassword = "";
    TextView tv_version;

    // Permissions
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 0;
    private static final int MY_PERMISSIONS_READ_PHONE_STATE = 0;

    // on click operations
    View.OnClickListener ClickLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Whitespace-only input counts as empty, so a value of spaces alone triggers the
            // prompt toast.
            if (dealercode.getText().toString().trim().equals("")) {
                RToastUtils.showToast(LoginActivity.this, LoginActivity.this,
                        "Please enter Dealer code");
            } else if (password.getText().toString().trim().equals("")) {
                RToastUtils.showToast(LoginActivity.this, LoginActivity.this,
                        "Please enter Password");
            } else {
                enteredDealercode = dealercode.getText().toString().trim();
                enteredPassword = password.getText().toString().trim();
                // Saved before connectivity is checked, so the dealer code stays stored even when
                // there is no internet or the login later fails.
                RController.getInstance().getPreferencesManager()
                        .storeString("dealercode", dealercode.getText().toString().trim());
                // XML login using username and password
                if (Theme.isConnectingToInternet(LoginActivity.this)) {
                    startLoginService();
                } else {
                    ShowErrorAlertDialog("Internet is unavailable");
                }

            }
        }

        private void startLoginService() {
            // Opens the progress dialog that onRequestCompleted closes; if that callback never
            // runs, the dialog stays up.
            Theme.progressDialogShow(LoginActivity.this);
            final Util util = new Util();
            // Builds the full login endpoint URL from the "mobile_login_api" path through Util
            // before the background task reads it.
            util.setBaseServerUrl("mobile_login_api");
            new Backgroundprocess(LoginActivity.this, util.getServerUrl(), true).
                    execute(requestLoginParams());
        }

        // request parameters for the login call
        private List<BasicNameValuePair> requestLoginParams() {
            // Form fields sent to the login API as "dealercode" and "dealerpass".
            List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
            values.add(new BasicNameValuePair("dealercode", enteredDealercode));
            values.add(new BasicNameValuePair("dealerpass", enteredPassword));
            return values;
        }
    };
    /**
     * Set true only when the first permission in the request batch is granted.
     */
    boolean checkedPermissionsmarshmellow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // to handle the bugs
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                LoginActivity.this));

        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        activityInstance = LoginActivity.this;

        login = (Button) findViewById(R.id.login);

        // Click operation for login button
        login.setOnClickListener(ClickLogin);
        dealercode = (EditText) findViewById(R.id.dealercode_box);
        password = (EditText) findViewById(R.id.password_box);
        tv_version = (TextView) findViewById(R.id.tv_version);

        // Permissions are requested on every launch, before the saved stage is checked.
        checkMPermissions();
        // Service running in background to insert the error details in server
        try {
            Intent db_intent = new Intent(LoginActivity.this, DBErrorService.class);
            startService(db_intent);

            // Routing the page based on the step_one storing in sharedpreferences
            if (RController.getInstance().getPreferencesManager().getString("step_one")
                    .equalsIgnoreCase("steponecomplete")) {
                // "steponecomplete" goes to the sales team page and "steptwocomplete" to the new
                // car details page; any other value keeps the login form on screen.
                RController.getInstance().getNavigationManager().salesTeamActivityPage(LoginActivity.this, LoginActivity.this);
            } else if (RController.getInstance().getPreferencesManager().getString("step_one")
                    .equalsIgnoreCase("steptwocomplete")) {
                RController.getInstance().getNavigationManager().NewCarDetailsPage(LoginActivity.this, LoginActivity.this);
            }

        } catch (Exception e) {
            RController.getInstance().getPreferencesManager().storeString("step_one", "");
        }

        // Show the app version
        try {
            String strVersion = "Version 1.6";
            tv_version.setText(strVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ShowErrorAlertDialog(String errMessage) {
        alert = new AlertDialog.Builder(this)
                .setTitle("Error Status").setMessage(errMessage)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestCompleted(XmlPullParser xpp) {
        Log.d("Result ", "" + xpp);
        // Closes the progress dialog opened in startLoginService, whatever the outcome.
        Theme.progressDialogDismiss();
        // A null parser means no usable response, so a connection error is shown instead of a
        // credential error.
        if (xpp != null) {
            List<LoginModel> pmListModelValues = new LoginXML(xpp).getLoginDetailsList();
            if (pmListModelValues.size() > 0) {
                // Each parsed model is handled in turn: a "TRUE" status (matched case-sensitively)
                // navigates on, and any other status opens an error dialog, so several models can
                // produce several actions.
                for (int j = 0; j < pmListModelValues.size(); j++) {
                    if (pmListModelValues.get(j).getLoginStatus().equals("TRUE")) {

                        // Records the stage that onCreate checks, so the next launch skips the
                        // login form.
                        RController.getInstance().getPreferencesManager().storeString("step_one", "steponecomplete");

                        // Theme stores these under fixed keys. The user name and password come
                        // from the edit texts untrimmed, unlike the trimmed values sent to the
                        // server.
                        Theme.setvalueAgainstKey(LoginActivity.this,
                                "TCity", "No");
                        Theme.setvalueAgainstKey(LoginActivity.this,
                                "TUserName", dealercode.getText().toString());
                        Theme.setvalueAgainstKey(LoginActivity.this,
                                "TPassword", password.getText().toString());
                        RController.getInstance().getNavigationManager()
                                .salesTeamActivityPage(LoginActivity.this,
                                        LoginActivity.this);

                    } else {
                        ShowErrorAlertDialog("Enter correct Dealer Code and Password");
                    }
                }
            }
        } else {
            ShowErrorAlertDialog("Unable to connect server");
        }
    }

    // show alert dialog on back key press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back shows an exit confirmation and returns true to consume the key. "Yes" brings up the
        // home screen through an ACTION_MAIN/CATEGORY_HOME intent rather than finishing this
        // activity, and "No" only lets the dialog close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    LoginActivity.this);
            dialog.setIcon(R.drawable.ic_launcher);
            dialog.setTitle(R.string.app_name);
            dialog.setMessage("Do You Want to Exit ?");
            dialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                        }
                    });
            dialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                        }
                    });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Request runtime permissions
    private void checkMPermissions() {

        // Seven permissions are requested in one batch under a single request code.
        ActivityCompat.requestPermissions(LoginActivity.this,
                new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS,
                        android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_WIFI_STATE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, for read external storage, decides the outcome; grants or denials
        // of the other permissions are not examined.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkedPermissionsmarshmellow = true;
                    return;
                } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(permissions[0])) {
                    // Asked again only while the system still shows the request; a cancelled
                    // request or a refusal for good would answer at once, again and again.
                    checkMPermissions();
                }
                return;

            }

        }
    }
}
