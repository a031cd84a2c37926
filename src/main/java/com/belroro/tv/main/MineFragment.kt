/*
 * Builds the profile screen: it sets the app name and wires each row of the inflated layout to a
 * click action. Rows open the about, feedback or web page activities, clear the cached-file table,
 * show an update message, or send a plain-text share. The clear and update rows both show a
 * loading dialog, and then a Handler posted with a 500 ms delay dismisses it and shows a toast.
 * The clear row also posts a RefreshEvent on the default EventBus so subscribers can reload.
 */
package com.belroro.tv.main

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.belroro.tv.R
import com.belroro.tv.act.AboutActivity
import com.belroro.tv.act.FeedbackActivity
import com.belroro.tv.act.RefreshEvent
import com.belroro.tv.act.WebPage
import com.belroro.tv.model.CacheFile
import com.belroro.tv.model.DatabaseHelp
import com.belroro.tv.utils.UrlConst
import org.greenrobot.eventbus.EventBus

class MineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Called once from onViewCreated, because every lookup here goes through requireView().
     */
    private fun initView(){
        requireView().findViewById<TextView>(R.id.tv_app_name).setText("韩剧站")

        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity, AboutActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.item_privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var intent = Intent(activity, WebPage::class.java);
                intent.putExtra("data:title", "用户协议与隐私与政策")
                // The title and link travel as intent extras under the keys data:title and
                // data:link. The link comes from UrlConst.getAppPrivacy().
                intent.putExtra("data:link", UrlConst.getAppPrivacy())
                startActivity(intent)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
        })



        requireView().findViewById<LinearLayout>(R.id.item_clean).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val tipDialog = QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("清理中...")
                    .create()
                tipDialog.show()

                val dao = DatabaseHelp.getHelp(context).getDao(CacheFile::class.java)
                // Both statements run synchronously on the calling thread before the delayed
                // callback is queued, so the table is already empty when the dialog closes.
                dao.executeRaw("delete from cache_file_info")
                // Resetting this sqlite_sequence row makes AUTOINCREMENT ids for cache_file_info
                // start again from 1, instead of continuing after the deleted rows.
                dao.executeRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'")
                // Handler() binds to the current thread's Looper, here the main thread, so run can
                // dismiss the dialog and show a toast.
                Handler().postDelayed(object : Runnable {
                    override fun run() { // 移除弹窗
                        tipDialog.dismiss()
                        Toast.makeText(activity, "清理成功", Toast.LENGTH_LONG).show()
                        // RefreshEvent is posted after the dialog closes, so any subscriber
                        // reloads only after the clear has finished.
                        EventBus.getDefault().post(RefreshEvent())
                    }
                }, 500)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.item_update).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val tipDialog = QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("检查中...")
                    .create()
                tipDialog.show()
                // Only a 500 ms delay passes between showing the dialog and the fixed toast;
                // nothing else runs in between.
                Handler().postDelayed(object : Runnable {
                    override fun run() { // 移除弹窗
                        tipDialog.dismiss()
                        Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show()
                    }
                }, 500)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.item_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                // ACTION_SEND with text/plain and EXTRA_TEXT lets any app that accepts shared text
                // receive the message. createChooser shows a picker with the given title rather
                // than going straight to a default app.
                intent.action = Intent.ACTION_SEND
                intent.type = "text/plain"
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "应用市场搜索《韩剧站》下载体验"
                )
                val shareIntent = Intent.createChooser(intent, "应用分享")
                startActivity(shareIntent)
            }
        })


    }


    var cnt = 0


}
