/*
 * Switches among three tab fragments in R.id.container. Every tab tap builds a new fragment and
 * replaces the current one, so a tab keeps no state across switches. Commits are asynchronous.
 */
package com.belroro.tv.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.belroro.tv.R

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.tab_home).setOnClickListener { show(HomeFragmentV14()) }
        findViewById<View>(R.id.tab_ju).setOnClickListener { show(JuTabFragment()) }
        findViewById<View>(R.id.tab_mine).setOnClickListener { show(MineFragment()) }
        // After recreation the fragment manager restores the fragment that was shown, so home is
        // added only on first launch.
        if (savedInstanceState == null) show(HomeFragmentV14())
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
