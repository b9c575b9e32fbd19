/*
 * A two-page screen for completed and uncompleted tasks, built from a TabLayout linked to a
 * ViewPager. Each tab gets a custom title view. The listener restyles the tab views so that the
 * selected one is 17 and colorPrimary and the others are 14 and color_000000. TaskPresenter loads
 * a TaskList once. Its okData size is shown as a highlighted count, and okData and noData are
 * passed to the two fragments.
 */
package com.renbetia.dongshenghuo.dongdong.view.activity

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.TaskList
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.presenter.TaskPresenter
import com.renbetia.dongshenghuo.dongdong.tools.DensityUtil
import com.renbetia.dongshenghuo.dongdong.view.adapter.MyTaskViewPagerAdapter
import com.renbetia.dongshenghuo.dongdong.view.fragment.mytask.AlreadyTaskFragment
import com.renbetia.dongshenghuo.dongdong.view.fragment.mytask.NotAlreadyTaskFragment

class MyTaskActivity : BaseActivity() {

    private var taskPresenter : TaskPresenter? = null
    /**
     * Index 0 holds the completed-task title and index 1 the uncompleted one, matching the order
     * of fragmentList; getTabView reads titles by tab position.
     */
    private val titleArr = arrayOfNulls<String>(2)
    private val fragmentList = arrayListOf<Fragment>()

    /**
     * Held as fields so the TaskPresenter callback can push data into the same instances the pager
     * shows.
     */
    private var alreadyTaskFragment = AlreadyTaskFragment()
    private var notAlreadyTaskFragment = NotAlreadyTaskFragment()

    override fun getLayoutRes(): Int = R.layout.activity_my_task

    override fun afterInject(savedInstanceState: Bundle?) {
        super.afterInject(savedInstanceState)

        initView()
        initDatas()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        //返回键
        findViewById<ImageView>(R.id.arrow_light_left).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * 初始化Data(绑定数据源)
     */
    private fun initDatas() {

        //设置标题Array
        titleArr[0] = "已完成任务"
        titleArr[1] = "未完成任务"
        //Fragment的集合
        fragmentList.add(alreadyTaskFragment)
        fragmentList.add(notAlreadyTaskFragment)
        //Fragment的适配器
        val myTaskViewPagerAdapter = MyTaskViewPagerAdapter(supportFragmentManager, titleArr, fragmentList)
        // The adapter receives both the titles and the fragments, and page i pairs titleArr[i]
        // with fragmentList[i].
        findViewById<ViewPager>(R.id.task_viewPager).adapter = myTaskViewPagerAdapter
        //将TabLayout和ViewPager关联起来
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.task_viewPager))
        //给每个Tab设置自定义View
        for (i in 0..findViewById<TabLayout>(R.id.tabLayout).getTabCount()) {
            // The selection listener is only registered after this loop, so tab 0's selected look
            // has to be applied by hand here.
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.customView = getTabView(i).apply {
                if (i == 0) {
                    (this as TextView).setTextSize(17F)     //默认选中(第一个)
                    this.setTextColor(this@MyTaskActivity.getResources().getColor(R.color.colorPrimary))
                }
            }
        }
        //监听
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(mOnTabSelectedListener)

        //获取数据
        taskPresenter = TaskPresenter(this)
        taskPresenter!!.getTaskList(object: IBaseView<TaskList> {
            override fun onSuccess(result: TaskList?) {
                //赋值 - 已完成多少任务
                findViewById<TextView>(R.id.already_count_txt).setText(
                        span("您已经完成", result!!.okData.size.toString(),  "个任务", "#F66021", DensityUtil.dip2px(this@MyTaskActivity, 28))
                )
                // Each fragment gets only its own list: okData for completed tasks and noData for
                // uncompleted ones.
                alreadyTaskFragment.updateDatas(result.okData)
                notAlreadyTaskFragment.updateDatas(result.noData)

            }

            // On failure, the count text and both fragments keep whatever they showed before.
            override fun onFail() {

            }
        })
    }

    /**
     * 监听器
     */
    private val mOnTabSelectedListener = object: TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // Only a TextView custom view is restyled; a tab without one, or with another view
            // type, is left alone.
            tab.customView?.let {
                if (it is TextView) {
                    it.setTextSize(14F)
                    it.setTextColor(getResources().getColor(R.color.color_000000))
                }
            }
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.customView?.let {
                if (it is TextView) {
                    it.setTextSize(17F)
                    it.setTextColor(getResources().getColor(R.color.colorPrimary))
                }
            }
        }

    }


    /**
     * 自定义View
     */
    private fun getTabView(currentPosition: Int): View {
        // Inflated with no parent, so the caller attaches the view as the tab's customView.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_tab_custom_view, null)
        var tv = view.findViewById<TextView>(R.id.tab_item_textview)
        tv.setText(titleArr.get(currentPosition))
        return view
    }

    /**
     * Colour and size cover only middleStr, from prefixStr.length to prefixStr.length +
     * middleStr.length. With the five-character prefix used above and "12", that is characters 5
     * to 7. The size is in absolute pixels.
     */
    private fun span(prefixStr: String, middleStr: String, suffixStr: String, color: String, size: Int): SpannableString {
        val spannableString = SpannableString(prefixStr + middleStr + suffixStr)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
        val absoluteSizeSpan = AbsoluteSizeSpan(size)
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the range's end would take the style,
        // but text inserted at its start would not.
        spannableString.setSpan(foregroundColorSpan, prefixStr.length, prefixStr.length + middleStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(absoluteSizeSpan, prefixStr.length, prefixStr.length + middleStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return spannableString
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the presenter created in initDatas.
        taskPresenter?.unSubscriber()
    }
}
