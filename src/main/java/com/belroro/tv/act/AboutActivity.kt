/*
 * Shows the app's label over a version line in one centred text view built in code; a label X with
 * versionName 1.0 gives X, a newline, then the prefix and 1.0.
 */
package com.belroro.tv.act

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = applicationInfo.loadLabel(packageManager).toString() + "\n版本 " +
                packageManager.getPackageInfo(packageName, 0).versionName
        })
    }
}
