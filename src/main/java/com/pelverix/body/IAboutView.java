/*
 * Builds an about-and-settings page: it inflates one layout, fills it with the app's label, icon,
 * version and channel, wires each row to a click action, and adds it to this LinearLayout. The
 * sound and shock switches appear only for fixed package names and keep their image in step with
 * the flags in GlobalConfigMgr. Rows that depend on the download, router or pay singletons check
 * each one for null before use. Both constructors run the same setup, and refreshVipTime can be
 * called again later to redraw the VIP row.
 */
package com.pelverix.body;

import util.AppInfoUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.download.API_DownloadMgr;
import api.h5tbx.Router_H5tbx;
import api.pay.VIP_API_PAY;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.privacy.FeedBackActivity;
import com.zenvivel.umlibrary.UMPostUtils;

public class IAboutView extends LinearLayout {

    private PackageManager mPkgManager;
    private ApplicationInfo mPkgInfo;
    private TextView aboutNameTextview;
    private TextView aboutInfoTextview;

    private LayoutInflater mInflater;
    private RelativeLayout mShockSwitchLayout;
    private ImageView mShockImg;

    private TextView mDownloadCount;
    private RelativeLayout more_privacy_layout, more_agreement_layout, more_info_dlmgr_ry, feed_back;
    private TextView more_name_text;
    private ImageView more_app_icon;
    private Context mContext;
    private LinearLayout mContactLayout;
    private RelativeLayout mSoundSwitchLayout;
    private ImageView mSoundImg;
    private TextView mVipState;
    private TextView mVipTime;

    /**
     * Looked up again on every contact-row click; null until the first one.
     */
    private ClipboardManager clipboard = null;

    private LinearLayout mVipLayout;

    public IAboutView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        // mContext must be set before initView, which reads it from its first line.
        mContext = context;
        initView();
    }

    public IAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mPkgManager = mContext.getPackageManager();
        mPkgInfo = mContext.getApplicationInfo();

        // Inflated without a parent, so the layout_* attributes on the XML root are ignored; the
        // view is attached by addView at the end with this LinearLayout's default parameters.
        View more = mInflater.inflate(R.layout.ido_about_more, null);
        mDownloadCount = more.findViewById(R.id.more_info_dlmgr_info_text);
        // The count of unfinished downloads appears only when the download manager singleton
        // exists; otherwise the text keeps its layout value.
        if (API_DownloadMgr.getInstance() != null) {
            mDownloadCount.setText(String.valueOf(API_DownloadMgr.getInstance().getDownloadNoFinishCount(mContext)));
        }
        more_privacy_layout = more.findViewById(R.id.more_privacy_ry);
        more_agreement_layout = more.findViewById(R.id.more_agreement_ry);

        more_name_text = more.findViewById(R.id.more_name);

        more_app_icon = more.findViewById(R.id.more_icon);

        feed_back = more.findViewById(R.id.more_info_feed_back_ry);

        more_info_dlmgr_ry = more.findViewById(R.id.more_info_dlmgr_ry);

        aboutNameTextview = more.findViewById(R.id.more_info_about_name);
        aboutInfoTextview = more.findViewById(R.id.more_info_about_info_text);
        mContactLayout = more.findViewById(R.id.contact_Layout);

        mSoundSwitchLayout = more.findViewById(R.id.sound_switch_layout);
        mSoundImg = more.findViewById(R.id.sound_img);

        mShockSwitchLayout = more.findViewById(R.id.shock_switch_layout);
        mShockImg = more.findViewById(R.id.shock_img);

        // Shows the download row only when the router singleton exists; the channel check at the
        // end of this method runs later and can hide it again.
        if (Router_H5tbx.getInstance() != null) {
            more_info_dlmgr_ry.setVisibility(View.VISIBLE);
        }

        mContactLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies a fixed support address to the clipboard as plain text labelled "val" and
                // confirms with a short toast.
                clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("val", "support@contact.example");
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(mClipData);
                Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });

        // The sound switch exists only for these three packages; the shock list below also
        // includes com.norberia.calculators.
        if (mContext.getPackageName().equals("com.ibox.calculators") || mContext.getPackageName().equals("com.ibox.calculators.split") || mContext.getPackageName().equals("com.pocket.calculators")) {
            mSoundSwitchLayout.setVisibility(VISIBLE);
            // Only the open image is set here; when the flag is false the image keeps whatever
            // drawable the layout gives it.
            boolean sound = GlobalConfigMgr.getSound(mContext);
            if(sound){
                mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
            }
            mSoundImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The stored flag, not the shown image, decides the direction, so each tap
                    // flips the preference and then sets the matching image.
                    if (GlobalConfigMgr.getSound(mContext)) {
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "Vibration_close");
                        GlobalConfigMgr.setSound(mContext, false);
                        mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchclose_bg));
                    } else {
                        // Only switching sound on sends the "CalculatorAction" broadcast;
                        // switching it off sends nothing.
                        Intent intent = new Intent();
                        intent.setAction("CalculatorAction");
                        mContext.sendBroadcast(intent);
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "vibration_open");
                        GlobalConfigMgr.setSound(mContext, true);
                        mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
                    }
                }
            });
        }else {
            mSoundSwitchLayout.setVisibility(GONE);
        }

        if (mContext.getPackageName().equals("com.ibox.calculators") || mContext.getPackageName().equals("com.ibox.calculators.split") || mContext.getPackageName().equals("com.pocket.calculators") || mContext.getPackageName().equals("com.norberia.calculators")) {
            mShockSwitchLayout.setVisibility(VISIBLE);
            // getShock defaults to true, so on a fresh install this sets the open image.
            boolean shock = GlobalConfigMgr.getShock(mContext);
            if(shock){
                mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
            }
            mShockImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same pattern as the sound switch: read the stored flag, post an analytics
                    // event, write the opposite value, then update the image; no broadcast is sent
                    // here.
                    if (GlobalConfigMgr.getShock(mContext)) {
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "sounds_close");
                        GlobalConfigMgr.setShock(mContext, false);
                        mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchclose_bg));
                    } else {
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "sounds_open");
                        GlobalConfigMgr.setShock(mContext, true);
                        mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
                    }
                }
            });
        }else {
            mShockSwitchLayout.setVisibility(GONE);
        }
        mVipLayout = more.findViewById(R.id.about_vip_layout);
        mVipState = more.findViewById(R.id.about_vip_state_text);
        mVipTime = more.findViewById(R.id.about_vip_time_text);
        // Must run after the three VIP views are looked up just above, since refreshVipTime uses
        // them for com.norberia.calculators.
        refreshVipTime();
        // Feedback, privacy and agreement rows each start their activity from mContext; the
        // download row below instead delegates to the download manager.
        feed_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackActivity.class);
                mContext.startActivity(intent);
            }
        });
        more_privacy_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                mContext.startActivity(intent);
            }
        });
        more_agreement_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AgreementActivity.class);
                mContext.startActivity(intent);
            }
        });
        more_info_dlmgr_ry.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The singleton is checked again at click time, so a tap does nothing if it is
                // absent.
                if (API_DownloadMgr.getInstance() != null) {
                    API_DownloadMgr.getInstance().startDLActivity(mContext);
                }
            }

        });

        more_name_text.setText(mPkgManager.getApplicationLabel(mPkgInfo));

        // Version name and channel joined by two spaces; for example version "2.1" on channel
        // "xyz" shows "2.1  xyz".
        aboutInfoTextview.setText(AppInfoUtils.getVersionName(mContext, mContext.getPackageName()) + "  " + AppInfoUtils.getChannel(mContext));

        // The icon resource id from ApplicationInfo is used as the background, not the image
        // source.
        more_app_icon.setBackgroundResource(mPkgInfo.icon);
        aboutNameTextview.setText(R.string.ido_versionname);

        // Attaches the filled-in page to this view once all children are configured.
        addView(more);

        // Case-insensitive, so "GooglePlay" also hides the download row; this runs after the
        // router check and overrides it.
        if(AppInfoUtils.getChannel(mContext).equalsIgnoreCase("googleplay")){
            more_info_dlmgr_ry.setVisibility(GONE);
        }
    }

    /**
     * Only acts for com.norberia.calculators when the pay API exists; otherwise the VIP views keep
     * their layout state. Public, so callers can refresh the page after a purchase.
     */
    public void refreshVipTime() {
        if (mContext.getPackageName().equals("com.norberia.calculators")) {
            if (VIP_API_PAY.getInstance() != null) {
                // An empty string is treated as no membership: the layout is still made visible
                // and the click listener still set, but the expiry and state texts keep their
                // previous values.
                String vipTimeString = VIP_API_PAY.getInstance().getVipTime(getContext());
                mVipLayout.setVisibility(VISIBLE);
                if (!vipTimeString.equals("")) {
                mVipTime.setText(getContext().getString(R.string.vip_expire, vipTimeString));
                mVipState.setText(getContext().getString(R.string.vip_member));
            }
                // setOnClickListener replaces any earlier listener, so repeated refreshes do not
                // stack handlers.
                mVipTime.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMPostUtils.INSTANCE.onEvent(mContext, "mine_perchase_click");
                        // getInstance is called again at click time rather than captured here.
                        VIP_API_PAY.getInstance().startVIPActivity(getContext());
                    }
                });
            }
        }
    }

}
