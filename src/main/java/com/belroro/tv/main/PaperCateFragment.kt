/*
 * Shows one wallpaper category as a two-column grid, chosen by the integer img_type argument read
 * in onCreate. Creating the view may first show an interstitial through AdSdk, depending on
 * AdNet.adLimit. onViewCreated maps the type to one list from AssetUtil.getWallpaper, wraps it in
 * a CateAdapter, and adds a back button that finishes the host activity.
 */
package com.belroro.tv.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.belroro.tv.R
import com.belroro.tv.ad.AdNet
import com.belroro.tv.ad.AdSdk
import com.belroro.tv.utils.AssetUtil
import com.belroro.tv.widget.CateAdapter

class PaperCateFragment : Fragment() {
    /**
     * Category selector, set to 1 when the argument is absent; the branches in onViewCreated
     * handle 1 to 7.
     */
    var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments() throws if the fragment was created without a Bundle, so callers must
        // always supply one.
        val bundle = requireArguments()
        type = bundle.getInt("img_type", 1)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so coming back to this fragment can show the interstitial
        // again unless adLimit is true.
        if (!AdNet.adLimit)
            AdSdk.getInstance().showNewInter(activity);
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.skill_list).setLayoutManager(GridLayoutManager(context, 2))
        // Each value picks one field of the wallpaper data; for example, type 3 uses dm. Only the
        // matching branch calls getWallpaper.
        when (type) {
            1 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).ys)
            2 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).mx)
            3 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).dm)
            4 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).fj)
            5 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).xbsj)
            6 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).qlyx)
            7 -> findAdapter = CateAdapter(AssetUtil.getWallpaper(activity).jmds)
        }

        requireView().findViewById<RecyclerView>(R.id.skill_list).setAdapter(findAdapter)
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("精美壁纸")
        //左上角返回按钮
        requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().apply {
            setImageResource(R.drawable.back)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Finishes the whole host activity, not just this fragment.
                    activity?.finish()
                }
            })
        }


    }

    /**
     * lateinit and read at setAdapter, so it must be assigned by the when block first; a type
     * outside 1 to 7 leaves it unset and that read throws.
     */
    private lateinit var findAdapter: CateAdapter
}
