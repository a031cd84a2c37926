/*
 * Collects feedback text and hands it to whatever app the user picks from a share chooser, then
 * closes.
 */
package com.belroro.tv.act

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belroro.tv.R

class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<View>(R.id.btn_send).setOnClickListener {
            val text = findViewById<EditText>(R.id.et_content).text.toString()
            // isBlank also rejects text made only of spaces or newlines, so the screen stays open
            // and only a toast appears.
            if (text.isBlank()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(intent, "意见反馈"))
                // The activity closes as soon as the chooser is started.
                finish()
            }
        }
    }
}
