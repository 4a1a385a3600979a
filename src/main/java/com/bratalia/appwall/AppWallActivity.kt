/*
 * Hosts one AppWallFragment: on creation the activity inflates its layout and puts a new fragment
 * instance into the app_wall_frame_layout container through a fragment transaction.
 */
package com.bratalia.appwall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

class AppWallActivity : AppCompatActivity() {

    /**
     * Holds the fragment instance created in onCreate; it starts as null.
     */
    private var appWallFragment: AppWallFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_wall)
        val fm: FragmentManager = supportFragmentManager
        val transaction = fm.beginTransaction()
        if (appWallFragment != null) {
            transaction.hide(appWallFragment!!)
        } else {
            appWallFragment = AppWallFragment()
            transaction.replace(R.id.app_wall_frame_layout, appWallFragment!!)
            transaction.commit()
        }
    }
}
