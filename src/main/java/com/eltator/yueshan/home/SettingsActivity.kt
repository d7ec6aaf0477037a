package com.eltator.yueshan.home

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.eltator.yueshan.R

/**
 * Hosts the settings screens. SettingsFragment is the first one; the screens it opens are added
 * on top of it in the same container, so back returns to it.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // After a recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, SettingsFragment()).commit()
        }
    }
}
