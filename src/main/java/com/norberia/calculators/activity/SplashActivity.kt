/*
 * Runs the launch screen. It builds a splash ad, asks for privacy consent when needed and requests
 * runtime permissions. It then sends VIP users straight home and shows the ad to everyone else.
 * Agreeing to consent, consent already given and every permission outcome all lead into
 * proceedToNext, which acts only once. Leaving is gated by canEnterHome, which onPause clears and
 * onResume sets, so a leave requested while in the background is replayed on the next resume.
 */
package com.norberia.calculators.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import android.widget.FrameLayout
import api.pay.VIP_API_PAY
import com.zenvivel.privacy.PrivacyDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.google.android.material.R
import com.vallelia.news.splashlibrary.ad.SplashAd
import com.vallelia.news.splashlibrary.ad.SplashBuilder
import com.vallelia.news.splashlibrary.callback.SplashListener
import com.norberia.calculators.App
import com.norberia.calculators.base.BaseActivity
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.tools.permissions.library.DOPermissions

class SplashActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {
    /**
     * Built in initData and shown only from proceedToNext, and only for non-VIP users.
     */
    private var splashAd: SplashAd? = null
    private var adContainer: FrameLayout? = null
    /**
     * False until the first onResume and after every onPause; navigateToHome also sets it to
     * record a leave it had to defer.
     */
    private var canEnterHome = false
    /**
     * Guards proceedToNext so the consent path and the permission callbacks cannot both show the
     * ad or navigate.
     */
    private var navigating = false

    override fun getLayoutId(): Int = 2131427365

    override fun initData() {
        val builder = SplashBuilder(this).apply {
            // adContainer is read as it is at this moment, so it is null unless initViews ran
            // before initData.
            setContainer(adContainer)
            setPlaceId("YOUR_PLACE_ID")
            setTitle("YOUR_APP_ID")
            setDescription("YOUR_CODE_ID")
            setSkipEnabled(true)
            setFullScreen(false)
            // Every ad outcome but onShow goes through navigateToHome, which leaves only while the
            // activity is in the foreground; a shown ad stays until it is skipped or done.
            setListener(object : SplashListener {
                override fun onClick() = navigateToHome()
                override fun onShow() {}
                override fun onSkip() = navigateToHome()
                override fun onSuccess() = navigateToHome()
            })
        }
        splashAd = builder.build()

        // While consent is still needed, nothing past the dialog runs until the user answers it.
        if (PrivacyConsentChecker.needsConsent(applicationContext)) {
            PrivacyDialog(this).apply {
                setCallback(object : PrivacyDialog.Callback {
                    override fun onAgree() {
                        (application as App).initSdks()
                        // Clearing the flag makes later launches skip the dialog and go straight
                        // to checkPermissions.
                        PrivacyConsentChecker.setConsentNeeded(applicationContext, false)
                        checkPermissions()
                    }

                    // Declining never reaches checkPermissions, so this activity shows no ad and
                    // starts no navigation.
                    override fun onDisagree() {
                        UMPostUtils.onKillProcess(applicationContext)
                    }
                })
                show()
            }
        } else {
            checkPermissions()
        }
    }

    override fun initViews() {
        adContainer = findViewById(R.id.container)
    }

    override fun onPause() {
        super.onPause()
        canEnterHome = false
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        // A leave deferred while paused, for example an ad skipped in the background, happens
        // here; the first resume only arms the flag.
        if (canEnterHome) {
            navigateToHome()
        }
        canEnterHome = true
        UMPostUtils.onActivityResume(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to DOPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is not passed to the superclass, so the default back handling is skipped
        // and back cannot dismiss the splash.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) false else super.onKeyDown(
            keyCode,
            event
        )
    }

    private val requiredPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    private fun checkPermissions() {
        // Below API 23 these permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val manager = DOPermissions.getInstance()
            if (!manager.hasPermissions(this, *requiredPermissions)) {
                // Request code 111 comes back in the callbacks below, which ignore it.
                DOPermissions.getInstance()
                    .requestPermissions(this, "需要授权必要权限", 111, *requiredPermissions)
            } else {
                proceedToNext()
            }
        } else {
            proceedToNext()
        }
    }

    /**
     * A denial does not stop the launch; the flow continues exactly as it does after a grant.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        proceedToNext()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        proceedToNext()
    }

    private fun proceedToNext() {
        if (navigating) return
        navigating = true
        // VIP users skip the ad entirely.
        if (VIP_API_PAY.getInstance().isVip(applicationContext)) {
            navigateToHome()
        } else {
            splashAd?.show()
        }
    }

    // Leaves only while in the foreground; otherwise the move happens on the next onResume
    private fun navigateToHome() {
        // Example: the ad finishes while the activity is paused and canEnterHome is false, so the
        // flag is set to true; onResume then calls this again and the activity leaves.
        if (!canEnterHome) {
            canEnterHome = true
            return
        }
        // A return from the background ("isIcon" false) goes back to the screen the user left.
        if (intent.getBooleanExtra("isIcon", true)) {
            // A missing extra counts as true, so a normal launch opens HomeActivity.
            startActivity(Intent(this, HomeActivity::class.java))
        }
        finish()
    }
}
