/*
 * A settings screen that shows the app version and lets the user quit the process or pick a
 * display language. onCreate inflates the layout, and initView then binds the views, reads the
 * stored "lang" id, fills in the version text and wires both buttons to onClick.
 * checkChangeLanguage then labels the language button and writes a valid id back to preferences. A
 * configuration change posts UPDATE to mHandler, which calls initLanguage; that sets the locale on
 * the base resources, and onLanguageChange rebuilds the screen through clearView and initView.
 * Picking a language saves its id and calls doRestart, which schedules a relaunch and ends the
 * process.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Util.AppConfig;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LocaleUtil;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.Locale;

public class InstallActivity extends Activity implements View.OnClickListener {

    /**
     * Message code that mHandler maps to initLanguage.
     */
    private final static int UPDATE = 0;
    private TextView txtTitle, txtExit, txtExitDescription;
    private TextView txtLanguage, txtLanguageDescription, txtVersion;
    private Button btnChangeLanguage, btnExitApp;
    private LinearLayout linearExit;
    /**
     * Holds the base resources configuration whose locale was last changed; onLanguageChange
     * pushes it back into those resources.
     */
    private Configuration mConfiguration;
    /**
     * Stored language id, or -1 before initView has read preferences; it is compared against the
     * Constant.kLang_* ids.
     */
    private int lang = -1;
    private Context mContext;
    private String[] itemsSessionTime;
    private String[] itemsLanguage;
    /**
     * Index into itemsSessionTime, set only by the session dialog.
     */
    private int sessionTime = 2;

    /**
     * Runs LocaleUtil.updateConfig when the activity object is built, before onCreate and before
     * any layout is inflated.
     */
    public InstallActivity() {
        LocaleUtil.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because every findViewById there looks it up.
        setContentView(R.layout.install);
        mContext = this;
        initView();
    }

    private void initView() {
        // The value read here may be any integer; checkChangeLanguage replaces anything outside
        // the three known ids.
        lang = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");

        // Order matters: the language dialog stores position plus one, so Vietnamese is saved as
        // 1, English as 2 and Korean as 3.
        itemsLanguage = new String[] { getResources().getString(R.string.vietnamese),
                getResources().getString(R.string.english), getResources().getString(R.string.korean) };
        itemsSessionTime = new String[] { "0 minute", "5 minute", "15 minute",
                "30 minute", "60 minute", "Infinity" };
        // Each field is null on the first run and after clearView, so these checks rebind every
        // reference to the freshly inflated layout.
        if (linearExit == null) {
            linearExit = this.findViewById(R.id.linear_install_exit);
        }
        if (btnExitApp == null) {
            btnExitApp = this.findViewById(R.id.btn_exit_app);
        }
        if (btnChangeLanguage == null) {
            btnChangeLanguage = this.findViewById(R.id.btn_change_language);
        }
        if (txtTitle == null) {
            txtTitle = this.findViewById(R.id.txt_install_title);
        }
        if (txtExit == null) {
            txtExit = this.findViewById(R.id.txt_install_exit);
        }
        if (txtExitDescription == null) {
            txtExitDescription = this.findViewById(R.id.txt_install_exit_description);
        }
        if (txtLanguage == null) {
            txtLanguage = this.findViewById(R.id.txt_install_language);
        }
        if (txtLanguageDescription == null) {
            txtLanguageDescription = this.findViewById(R.id.txt_install_language_description);
        }
        if (txtVersion == null) {
            txtVersion = this.findViewById(R.id.install_textView_version);
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label is the localized app_version string followed by a space and the package
        // versionName.
        final String apk_version = getResources().getString(R.string.app_version)
                + " " + packageInfo.versionName;
        txtVersion.setText(apk_version);
        listener();
        // Runs last, once btnChangeLanguage is bound, because it sets that button's text.
        checkChangeLanguage();

    }

    private void listener() {
        btnExitApp.setOnClickListener(this);
        btnChangeLanguage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_app:
                AlertDialog.Builder exit;
                // In a tab the dialog is built on the parent activity, otherwise on this one.
                exit = new AlertDialog.Builder(Constant.checkTabHost ? this.getParent() : this);
                exit.setTitle(getResources().getString(R.string.exit_confirm_title));
                exit.setMessage(getResources().getString(R.string.exit_confirm_message));
                exit.setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the whole process with status 0 rather than finishing only
                                // this activity.
                                System.exit(0);
                            }
                        });
                exit.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // remove dialog
                            }
                        });
                // A failure to show the dialog is printed and otherwise ignored, so the click has
                // no effect.
                try {
                    exit.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_change_language:
                showDialogLanguage();

                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Posting the message defers initLanguage until after this callback has returned and the
        // superclass has applied newConfig.
        mHandler.sendEmptyMessage(UPDATE);
    }

    /**
     * Applies mConfiguration to the base resources and then redraws the screen, so that all text
     * is reloaded in the new locale.
     */
    private void onLanguageChange(Configuration configuration) {

        getBaseContext().getResources().updateConfiguration(mConfiguration,
                getBaseContext().getResources().getDisplayMetrics());
        // Reinflating after updateConfiguration creates new views whose strings resolve in the new
        // locale.
        setContentView(R.layout.install);
        setTitle(R.string.app_name);
        // Nulls the old view references first, so the null checks in initView bind the new views
        // instead of keeping stale ones.
        clearView();
        initView();
        checkChangeLanguage();
    }


    /**
     * Labels the language button from lang. Any other value, including the -1 default, becomes
     * kLang_VN, and the result is always saved, so the preference holds one of the three ids after
     * each call.
     */
    private void checkChangeLanguage() {

        if (lang == Constant.kLang_EN) {
            btnChangeLanguage.setText(getResources().getString(R.string.english));
        }
        else if (lang == Constant.kLang_KR) {
            btnChangeLanguage.setText(getResources().getString(R.string.korean));
        }
        else if (lang == Constant.kLang_VN) {
            btnChangeLanguage.setText(getResources().getString(R.string.vietnamese));
        } else {
            lang = Constant.kLang_VN;
            btnChangeLanguage.setText(getResources().getString(R.string.vietnamese));
        }
        Utils.savePreferences("lang", lang, Constant.sharedPreferences);

    }


    /**
     * Drops every cached view reference so that the next initView binds all of them again.
     */
    private void clearView() {
        if (btnExitApp != null) {
            btnExitApp = null;
        }
        if (btnChangeLanguage != null) {
            btnChangeLanguage = null;
        }
        if (txtTitle != null) {
            txtTitle = null;
        }
        if (txtExit != null) {
            txtExit = null;
        }
        if (txtExitDescription != null) {
            txtExitDescription = null;
        }
        if (txtLanguage != null) {
            txtLanguage = null;
        }
        if (txtLanguageDescription != null) {
            txtLanguageDescription = null;
        }
        if (txtVersion != null) {
            txtVersion = null;
        }
        if (linearExit != null) {
            linearExit = null;
        }
    }

    /**
     * Runs initLanguage on the thread that created the activity; returning false lets the
     * Handler's own handleMessage run too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE) {
                initLanguage();
            }
            return false;
        }
    });

    /**
     * With lang still -1 it only resolves a default id and changes no locale. Otherwise it sets
     * the locale that matches lang (English, Korea, or "vi" for Vietnamese and any unknown id) and
     * rebuilds the screen through onLanguageChange.
     */
    private void initLanguage() {
        if (lang == -1) {
            lang = AppConfig.sharedInstance().resolveLangId(); //default language
        } else if (lang == Constant.kLang_EN) {
            btnChangeLanguage.setText(getResources().getString(R.string.english));
            Locale locale = Locale.ENGLISH;
            mConfiguration = getBaseContext().getResources().getConfiguration();
            mConfiguration.locale = locale;
            onLanguageChange(mConfiguration);
        }
        else if (lang == Constant.kLang_KR) {
            btnChangeLanguage.setText(getResources().getString(R.string.korean));
            Locale locale = Locale.KOREA;
            mConfiguration = getBaseContext().getResources().getConfiguration();
            mConfiguration.locale = locale;
            onLanguageChange(mConfiguration);
        }
        else if (lang == Constant.kLang_VN) {
            btnChangeLanguage.setText(getResources().getString(R.string.vietnamese));
            mConfiguration = getBaseContext().getResources().getConfiguration();
            mConfiguration.locale = new Locale("vi");
            onLanguageChange(mConfiguration);
        } else {
            btnChangeLanguage.setText(getResources().getString(R.string.vietnamese));
            mConfiguration = getBaseContext().getResources().getConfiguration();
            mConfiguration.locale = new Locale("vi");
            onLanguageChange(mConfiguration);
        }
    }

    /**
     * Works in two steps: a list of the three languages, then a confirmation dialog built from the
     * same exit_confirm strings that the exit button uses.
     */
    private void showDialogLanguage() {
        AlertDialog.Builder builder;
        if (Constant.checkTabHost) {
            // Hosted in a tab: the parent activity shows the dialog
            builder = new AlertDialog.Builder(this.getParent());
        } else {
            // Standalone: this activity shows the dialog
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle("Change Language");
        // item is the tapped position in itemsLanguage, 0 to 2.
        builder.setItems(itemsLanguage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                try {
                    AlertDialog.Builder exit;
                    // Chosen the same way as the outer builder, from Constant.checkTabHost.
                    if (Constant.checkTabHost) {
                        // Hosted in a tab: the parent activity shows the dialog
                        exit = new AlertDialog.Builder(getParent());
                    } else {
                        // Standalone: this activity shows the dialog
                        exit = new AlertDialog.Builder(mContext);
                    }
                    exit.setTitle(getResources().getString(R.string.exit_confirm_title));
                    // The positive slot carries the cancel label and only closes the dialog; the
                    // negative slot carries the yes label and applies the choice.
                    exit.setMessage(getResources().getString(R.string.exit_confirm_message))
                            .setPositiveButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // remove dialog
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Stores position plus one; for example, tapping
                                            // English at position 1 saves 2, which the relaunched
                                            // app reads through initView.
                                            Utils.savePreferences(
                                                    "lang", item + 1,
                                                    Constant.sharedPreferences);
                                            // The application context is passed, and doRestart
                                            // ends the process, so nothing after this line runs.
                                            doRestart(getApplicationContext());
                                        }
                                    });
                    exit.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.show();
    }

    /**
     * Lets the user pick a session length; tapping "15 minute" sets sessionTime to 2.
     */
    private void showDialogSession() {
        AlertDialog.Builder builder;
        if (Constant.checkTabHost) {
            // Hosted in a tab: the parent activity shows the dialog
            builder = new AlertDialog.Builder(this.getParent());
        } else {
            // Standalone: this activity shows the dialog
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setTitle("Change Session Time");
        builder.setItems(itemsSessionTime, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                sessionTime = item;

            }
        });
        builder.show();
    }

    /**
     * Maps a list position to a locale and a one-letter Constant.Language code: 0 gives "vi" and
     * "V", 1 gives English and "E", 2 gives Korean and "K".
     */
    private void changeLanguage(int item) {

        Locale locale = null;
        // Vietnamese returns early after redrawing and skips the button relabel below.
        if (item == 0) {
            mConfiguration = getBaseContext().getResources().getConfiguration();
            mConfiguration.locale = new Locale("vi");
            Constant.Language = "V";
            onLanguageChange(mConfiguration); // redraw screen with new language
            return;
        }
        if (item == 1) {
            locale = Locale.ENGLISH;
            Constant.Language = "E";
        } else if (item == 2) {
            locale = Locale.KOREAN;
            Constant.Language = "K";
        }
        btnChangeLanguage.setText(itemsLanguage[0]);
        mConfiguration = getBaseContext().getResources().getConfiguration();
        mConfiguration.locale = locale;
        onLanguageChange(mConfiguration); // redraw screen with new language
    }

    /**
     * Relaunches the app by scheduling its launch intent about 100 ms ahead and then ending the
     * current process. If the context, package manager or launch intent is null, or any call
     * throws, the method returns without exiting.
     */
    public static void doRestart(Context c) {
        try {
            if (c != null) {
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
                    if (mStartActivity != null) {
                        // FLAG_ACTIVITY_CLEAR_TASK makes the relaunch start a new task in place of
                        // any old activity stack.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // A fixed request code, so with FLAG_CANCEL_CURRENT a pending relaunch
                        // from an earlier call is cancelled and replaced.
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent
                                .getActivity(c, mPendingIntentId, mStartActivity,
                                        PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) c.getSystemService(
                                Context.ALARM_SERVICE);
                        // RTC uses wall-clock time and does not wake the device; the alarm fires
                        // after the process below has exited.
                        mgr.set(AlarmManager.RTC,
                                System.currentTimeMillis() + 100, mPendingIntent);
                        // Exiting right away means the relaunched process starts fresh and reads
                        // the newly saved preference.
                        System.exit(0);
                    }
                }

            }
        } catch (Exception ignored) {
        }
    }
}
