/*
 * Shows the privacy policy page for whichever app hosts this shared module. The screen inflates a
 * fixed layout, sets its title from a string resource, wires the back icon to close the screen,
 * and loads into a WebView the page chosen by the app's package name. JavaScript, file access and
 * password saving are turned off on the WebView before the URL is loaded. A package name with no
 * matching case yields an empty URL.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * Holds no fields or saved state of its own; all of its work happens once in onCreate.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, because they look the views
        // up in it; without it they return null and the first call on a view throws.
        setContentView(R.layout.activity_privacy_policy);
        // The ids come from the shared com.zenvivel.procommon resources, so the layout must define
        // all three views.
        ImageView iDoImageView = findViewById(R.id.ido_user_project_back);
        WebView webView = findViewById(R.id.privacy_webview);
        TextView textView = findViewById(R.id.title);
        // The title is set in code from a string resource, replacing whatever text the layout
        // gives the view.
        textView.setText(getString(R.string.activity_about_privacy_policy_title));

        // The back icon only finishes the activity, returning to whatever started it; no result is
        // set.
        iDoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three settings are applied before loadUrl, so the first and only load already runs
        // with them.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(false);

        // The URL comes from the package-name table below and may be the empty string when the
        // package is not listed.
        webView.loadUrl(getPrivacyPolicyUrl());
    }

    // Picks the privacy policy page for the hosting app's package; empty if unknown.
    private String getPrivacyPolicyUrl() {
        // The empty default is what the method returns for any package that no case matches, since
        // the switch has no default branch.
        String url = "";
        // getPackageName gives the hosting application's package, so the same class picks a
        // different page in each app; string switch cases match exactly and case-sensitively.
        switch (getPackageName()) {
            case "com.bratalia.re.watermark":
                url = "http://privacy.example/隐私声明-85";
                break;
            case "com.ac.pbook":
                url = "http://privacy.example/儿童绘本故事机隐私声明";
                break;
            case "com.bratalia.onekeygif":
                url = "http://privacy.example/隐私声明-43";
                break;
            case "com.almighty.calculators":
                url = "http://privacy.example/隐私声明-60";
                break;
            case "com.vallelia.ruler":
                url = "http://privacy.example/隐私声明-41";
                break;
            // Both package names share one page by fall-through: "com.ibox.calculators" has no
            // statements or break, so it runs the next case's assignment and gets the same URL as
            // the split variant.
            case "com.ibox.calculators":
            case "com.ibox.calculators.split":
                url = "http://privacy.example/隐私声明-12";
                break;
            case "com.ibox.flashlight":
                url = "http://privacy.example/隐私声明-2";
                break;
            case "com.iboxltt.flashlight":
                url = "http://privacy.example/隐私声明-37";
                break;
            case "com.master.onelockscreen":
                url = "http://privacy.example/隐私声明-59";
                break;
            case "com.syido.idotask":
                url = "http://privacy.example/隐私声明-76";
                break;
            case "com.bratalia.perpetual.calendar":
                url = "http://privacy.example/隐私声明-42";
                break;
            case "com.norberia.calculators":
                url = "http://privacy.example/隐私声明-24";
                break;
            case "com.zenvivel.nightcamera":
                url = "http://privacy.example/隐私声明-3";
                break;
            case "com.vallelia.screen.record.expert":
                url = "http://privacy.example/隐私声明-62";
                break;
            case "com.idostudy.mathematicss":
                url = "http://privacy.example/隐私声明-86";
                break;
            case "com.idostudy.picturebook":
                url = "http://privacy.example/隐私声明-95";
                break;
            case "com.one.click.ido.screenshot":
                url = "http://privacy.example/隐私声明-20";
                break;
            case "com.bratalia.puzzle":
                url = "http://privacy.example/隐私声明-92";
                break;
            case "com.qiongyou.compass":
                url = "http://privacy.example/隐私声明-45";
                break;
            case "com.quna.compass":
                url = "http://privacy.example/隐私声明-65";
                break;
            case "com.ralrotro.qrcode":
                url = "http://privacy.example/隐私声明-19";
                break;
            case "com.second.stepcount":
                url = "http://privacy.example/隐私声明-74";
                break;
            case "com.ralrotro.rings":
                url = "http://privacy.example/隐私声明-18";
                break;
            case "com.syour.rubbish":
                url = "http://privacy.example/隐私声明-21";
                break;
            case "com.vallelia.shadow":
                url = "http://privacy.example/隐私声明-50";
                break;
            case "com.vallelia.projection":
                url = "http://privacy.example/隐私声明-4";
                break;
            case "com.syido.maestro":
                url = "http://privacy.example/隐私声明-44";
                break;
            case "com.vallelia.oneclick.screenshotHelper":
                url = "http://privacy.example/隐私声明-47";
                break;
            case "com.vallelia.oneclick.screenCutImg":
                url = "http://privacy.example/隐私声明-52";
                break;
            case "com.oeiskd.easysoftkey":
                url = "http://privacy.example/隐私声明-36";
                break;
            case "com.zenvivel.weather":
                url = "http://privacy.example/隐私声明-23";
                break;
            case "com.syid.measure":
                url = "http://privacy.example/隐私声明-56";
                break;
            case "com.bratalia.idphoto":
                url = "http://privacy.example/隐私声明-80";
                break;
            case "com.syido.netradio":
                url = "http://privacy.example/隐私声明-15";
                break;
            case "com.vallelia.barrage":
                url = "http://privacy.example/隐私声明-6";
                break;
            case "com.syido.express":
                url = "http://privacy.example/隐私声明-75";
                break;
            case "com.syd.stepcount":
                url = "http://privacy.example/隐私声明-57";
                break;
            case "com.vallelia.screen.record":
                url = "http://privacy.example/隐私声明-5";
                break;
            // Three package names fall through to the one assignment, so all three show the same
            // page.
            case "com.idofinger.lockscreen":
            case "com.iodkols.onekeylockscreen":
            case "com.orange.onekeylockscreen":
                url = "http://privacy.example/隐私声明-9";
                break;
            case "com.idoconstellation":
                url = "http://privacy.example/隐私声明-34";
                break;
            case "com.vallelia.eye.protection":
                url = "http://privacy.example/隐私声明-89";
                break;
            case "com.vallelia.compass":
                url = "http://privacy.example/隐私声明-54";
                break;
            case "com.ltt.compass":
                url = "http://privacy.example/隐私声明-8";
                break;
            case "com.parental.controler":
                url = "http://privacy.example/隐私声明-16";
                break;
            case "com.ejnet.weathercamera":
                url = "http://privacy.example/隐私声明-32";
                break;
            case "com.chacha.qrcode":
                url = "http://privacy.example/隐私声明-53";
                break;
            case "com.zenvivel.note":
                url = "http://privacy.example/隐私声明-29";
                break;
            case "com.zenvivel.clock":
                url = "http://privacy.example/隐私声明-22";
                break;
            case "com.erciyuan.clock":
                url = "http://privacy.example/隐私声明-40";
                break;
            // Not every entry follows the numbered-path pattern; some use a plain slug, so each
            // URL has to be taken as given rather than built from a number.
            case "com.qimeng.naoli":
                url = "http://privacy.example/yinsi-qimeng-naoli";
                break;
            case "com.idostudy.babyw":
                url = "http://privacy.example/隐私声明-122";
                break;
            case "com.idostudy.shici":
                url = "http://privacy.example/隐私声明-124";
                break;
            case "com.idostudy.chengyu":
                url = "http://privacy.example/隐私声明-121";
                break;
            case "com.syido.marquee":
                url = "http://privacy.example/隐私声明-93";
                break;
            case "com.qimeng.math":
                url = "http://privacy.example/yinsishuxue";
                break;
            case "com.bookstory.renge":
                url = "http://privacy.example/yinsirenge";
                break;
            case "com.study.hanzi":
                url = "http://privacy.example/yinsi-study-hanzi";
                break;
            case "com.pocket.calculators":
                url = "http://privacy.example/隐私声明-13";
                break;
            case "com.diantai.youer":
                url = "http://privacy.example/yinsidiantai-yourer";
                break;
            case "com.syido.fmod":
                url = "http://privacy.example/隐私声明-25";
                break;
            case "com.syido.metaphysics":
                // This entry has no numeric suffix, unlike its neighbours.
                url = "http://privacy.example/隐私声明";
                break;
            case "com.syido.timer":
                url = "http://privacy.example/隐私声明-79";
                break;
            case "com.syido.rhythm":
                url = "http://privacy.example/隐私声明-114";
                break;
            // Two package names share one page by fall-through, like the other grouped cases.
            case "com.syido.decibel":
            case "com.fk.decibel":
                url = "http://privacy.example/隐私声明-39";
                break;
            case "com.syido.voicerecorder":
                url = "http://privacy.example/隐私声明-48";
                break;
            case "com.syido.answer.wiki":
                url = "http://privacy.example/隐私声明-96";
                break;
            case "com.syido.extractword":
                url = "http://privacy.example/隐私声明-128";
                break;
            case "com.syido.elementcalculators":
                url = "http://privacy.example/隐私声明-64";
                break;
            // Every case ends in break; a case added without one would fall into the next case and
            // take that URL instead.
            case "com.syido.idoreplaceicon":
                url = "http://privacy.example/yinsisyido-idoreplaceicon";
                break;
        }
        // The result is passed straight to loadUrl in onCreate without any check.
        return url;
    }
}
