/*
 * Settings screen with a toolbar, a swipe switch that writes its state through
 * CoreHelper.setOption, and a language picker. A chosen language is saved as a short code under
 * "locale" in the "Ed_Sys_set" preferences, then setupViews rebuilds the whole layout, and inside
 * it applySavedLocale reads the code back, updates the resource locale, shows the language name
 * and recreates ThisActivity.instance when one exists. ScreenUtil.init runs before each setupViews
 * call, both in onCreate and after a pick.
 */
package com.torriren.core.mains;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.SeltaNix.Shell.Core.CoreHelper;
import com.uil.cls.edit.R;

public class SysSetActivity extends AppCompatActivity {
    /**
     * Can run more than once: setContentView replaces the layout, so every view is found again and
     * every listener is attached again to the new views.
     */
    private void setupViews() {
        setTheme(R.style.MIS_NO_ACTIONBAR);
        setContentView(R.layout.activity_set);

        Toolbar toolbar = findViewById(R.id.sysactoolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setSubtitleTextColor(Color.BLACK);

        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.collage_global_back_normal);
        }

        swipeSwitch = findViewById(R.id.swipe_able);
        notiSwitch = findViewById(R.id.noti_able);


        // Writes the switch state on every change through option 10.
        swipeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CoreHelper.setOption(10, true);
                } else {
                    CoreHelper.setOption(10, false);
                }
            }
        });

        // Must be assigned before applySavedLocale runs, because that method writes the language
        // name into it.
        langText = findViewById(R.id.set_langtxt);

        applySavedLocale(this);

        // items and val are parallel arrays of 17 entries each: the dialog shows items[which], and
        // val[which] is the code that gets saved.
        final String[] items = { "English",
                "España", "Deutsch", "Français", "Italiano", "Indonesia",
                "简体中文", "繁體中文", "इंडी(India)", "ไทย", "Portugues(Brasil)",
                "Pilipinas", "Pусский", "Polski", "Türkiye", "Việt Nam", "العربية"};
        final String[] val = {"En",
                "Es", "De", "Fr", "It", "Id", "Cn", "Cf", "In", "Tl", "Pt",
                "Fh", "Ru", "Pl", "Tr", "Yn", "Al"};

        findViewById(R.id.set_lang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the main looper, so the dialog is built on a later turn of the main
                // thread rather than inside the click callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(SysSetActivity.this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setTitle(R.string.set_language);
                        builder.setItems(items,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // Posted so the preference write and the layout rebuild
                                        // run after the dialog's click handling has returned.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    SharedPreferences
                                                            prefs =
                                                            getApplicationContext
                                                                    ().getSharedPreferences
                                                                    ("Ed_Sys_set", MODE_PRIVATE);

                                                    SharedPreferences
                                                            .Editor
                                                            editor =
                                                            prefs.edit();
                                                    // commit writes the code before setupViews below
                                                    // reads it back through applySavedLocale.
                                                    editor.putString("locale", val[which]);
                                                    editor.commit();
                                                    // This label sits on the old layout; after
                                                    // setupViews the new label gets its text from
                                                    // applySavedLocale.
                                                    langText.setText(items[which]);
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }

                                                ScreenUtil.init(SysSetActivity
                                                        .this);
                                                setupViews();
                                            }
                                        });
                                    }
                                });

                        builder.show();
                    }
                });

            }
        });

    }

    private SwitchCompat swipeSwitch = null;
    private SwitchCompat notiSwitch = null;

    private TextView langText = null;

    /**
     * Shows the saved language name and applies its locale to the resources. With no saved code
     * (empty string) nothing changes, and every failure is swallowed. It needs langText to be
     * assigned first.
     */
    public void applySavedLocale(Context ctx) {
        try {
            SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("Ed_Sys_set", MODE_PRIVATE);
            String shortlang = prefs.getString("locale", "");
            // An empty string, the default when no code is saved, skips every step, including the
            // recreate.
            if (shortlang.length() > 0) {
                Resources res = ctx.getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration config = res.getConfiguration();

                final String[] items = { "English",
                        "España", "Deutsch", "Français", "Italiano", "Indonesia",
                        "简体中文", "繁體中文", "इंडी(India)", "ไทย", "Portugues(Brasil)",
                        "Pilipinas", "Pусский", "Polski", "Türkiye", "Việt Nam", "العربية"};
                final String[] val = {"En",
                        "Es", "De", "Fr", "It", "Id", "Cn", "Cf", "In", "Tl", "Pt",
                        "Fh", "Ru", "Pl", "Tr", "Yn", "Al"};
                // Third parallel array of language tags. Example: saved "Cf" is at index 7, so the
                // tag is "zh-TW" and the label shown is items[7].
                final String[] tags = {"en", "es", "de", "fr", "it", "in", "zh-CN", "zh-TW", "hi", "th", "pt-BR", "fil", "ru", "pl", "tr", "vi", "ar"};
                // A code not found in val gives -1 and leaves the locale unchanged, but the label
                // step, updateConfiguration and the recreate below still run.
                int i = java.util.Arrays.asList(val).indexOf(shortlang);
                if (i >= 0) config.setLocale(java.util.Locale.forLanguageTag(tags[i]));

                // Gives the same result as langText.setText(items[i]) for i >= 0; an unknown code
                // leaves the label unchanged.
                if (shortlang.equals(val[0]))
                    langText.setText(items[0]);
                else if (shortlang.equals(val[1]))
                    langText.setText(items[1]);
                else if (shortlang.equals(val[2]))
                    langText.setText(items[2]);
                else if (shortlang.equals(val[3]))
                    langText.setText(items[3]);
                else if (shortlang.equals(val[4]))
                    langText.setText(items[4]);
                else if (shortlang.equals(val[5]))
                    langText.setText(items[5]);
                else if (shortlang.equals(val[6]))
                    langText.setText(items[6]);
                else if (shortlang.equals(val[7]))
                    langText.setText(items[7]);
                else if (shortlang.equals(val[8]))
                    langText.setText(items[8]);
                else if (shortlang.equals(val[9]))
                    langText.setText(items[9]);
                else if (shortlang.equals(val[10]))
                    langText.setText(items[10]);
                else if (shortlang.equals(val[11]))
                    langText.setText(items[11]);
                else if (shortlang.equals(val[12]))
                    langText.setText(items[12]);
                else if (shortlang.equals(val[13]))
                    langText.setText(items[13]);
                else if (shortlang.equals(val[14]))
                    langText.setText(items[14]);
                else if (shortlang.equals(val[15]))
                    langText.setText(items[15]);
                else if (shortlang.equals(val[16]))
                    langText.setText(items[16]);

                // Pushes the changed configuration into ctx's Resources, so resources loaded later
                // in this context use the new locale.
                res.updateConfiguration(config, dm);

                // Sets the flag before recreating, and recreates only when ThisActivity.instance
                // is set.
                ThisActivity.resumeAdReady = true;
                if (ThisActivity.instance != null)
                    ThisActivity.instance.recreate();

            }
        } catch (Throwable e) {
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ScreenUtil.init runs before setupViews, in the same order as the rebuild after a
        // language pick.
        ScreenUtil.init(this);

        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen with RESULT_CANCELED; other items go to
            // the default handling.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }
}
