/*
 * Feeds a ViewPager of banner images, each loaded with Glide and cached on disk. Tapping an image
 * opens CommonWebActivity with the item's id, url and title. With more than one image, the page
 * count is inflated so the pager can be swiped far, and positions wrap back onto the list. Each
 * page is a bare ImageView that serves as both the view and the key object the pager tracks.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.renbetia.dongshenghuo.dongdong.application.App
import com.renbetia.dongshenghuo.dongdong.biz.assist.RetrofitFactory
import com.renbetia.dongshenghuo.dongdong.model.MainPageImgItem
import com.renbetia.dongshenghuo.dongdong.view.activity.CommonWebActivity

class ImgsAdapter(var context: Context, var shopImgList: List<MainPageImgItem>) : PagerAdapter() {
    override fun getCount(): Int {
        // A single image gets one page and cannot be swiped. Otherwise 5000 pages share the list
        // through the modulo in instantiateItem.
        return if (shopImgList.size == 1) {
            1
        } else 500 * 10//无限循环
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val img = ImageView(context)
        img.scaleType = ImageView.ScaleType.FIT_XY



        // Wraps the page position onto the list; for example, with 3 images, position 7 shows
        // image 1.
        val mainPageImgItem = shopImgList.get(position % shopImgList.size)


        Glide.with(context).load(mainPageImgItem.image).diskCacheStrategy(DiskCacheStrategy.ALL).into(img)

        container.addView(img)

        img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, CommonWebActivity::class.java)
                intent.putExtra("id",mainPageImgItem.id)

                // An item without a url has no page to open, so the click does nothing.
                if(mainPageImgItem.url==null){
                    return
                }

                // The session token is appended only when the url already has a query string and
                // has the same host and scheme as the API base url. Any other url is passed
                // unchanged.
                if (mainPageImgItem.url!!.contains("?") && isApiUrl(mainPageImgItem.url!!)){
                    intent.putExtra("url",mainPageImgItem.url+"&token="+ App.getInstance().token)
                }else{
                    intent.putExtra("url",mainPageImgItem.url)
                }

                intent.putExtra("title",mainPageImgItem.title)
                context.startActivity(intent)
            }
        })
        return img
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Hosts and schemes are compared case-insensitively, and a url without a host never counts as
     * an API url.
     */
    private fun isApiUrl(url: String): Boolean {
        val target = Uri.parse(url)
        val base = Uri.parse(RetrofitFactory.getInstance().apiBaseUrl)
        return target.host != null &&
                target.host.equals(base.host, ignoreCase = true) &&
                target.scheme.equals(base.scheme, ignoreCase = true)
    }

}
