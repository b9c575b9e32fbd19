/*
 * Lists bound devices under a header row supplied by HeaderAdapter. onCreateViewHolder picks the
 * header or item layout from viewType. onBindViewHolder also passes dataList.size to the holder at
 * position 0, and bindData(Int) uses it so the header takes up space only when there are no
 * devices. Each device row's three buttons and its long press all go through alert, which asks for
 * confirmation. On confirmation, alert calls DeviceRelatedPresenter's on, off or rinse request
 * with the row's device id, or, for the long press, hands unbinding to OnMachineDelListener.
 */
package com.renbetia.dongshenghuo.dongdong.view.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.renbetia.dongshenghuo.dongdong.R
import com.renbetia.dongshenghuo.dongdong.model.DeviceItem
import com.renbetia.dongshenghuo.dongdong.presenter.DeviceRelatedPresenter
import com.renbetia.dongshenghuo.dongdong.presenter.IBaseView
import com.renbetia.dongshenghuo.dongdong.view.view.AlertDialog

class MachineAdapter(var ac:Activity, val listener: MachineAdapter.OnMachineDelListener): HeaderAdapter<DeviceItem, MachineAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MachineAdapter.ViewHolder {
        // Comparing viewType with HeaderAdapter's header value decides whether the holder inflates
        // headerLayout or itemLayout.
        return ViewHolder(parent, viewType == header, headerLayout, itemLayout)
    }

    override fun onBindViewHolder(holder: MachineAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // This runs after the base bind. With 3 devices the header's layout becomes 0 by 0; with 0
        // devices it becomes match_parent by wrap_content.
        if(position == 0){
            holder.bindData(dataList.size)
        }


    }

    override val headerLayout: Int get() {
        return R.layout.machine_header
    }

    override val itemLayout: Int get() {
        return R.layout.item_machine
    }


    inner class ViewHolder(parent: ViewGroup?, isHeader: Boolean, headerLayout: Int, itemLayout: Int) : HeaderAdapter.ViewHolder<DeviceItem>(
            parent, isHeader, headerLayout, itemLayout
    ) {
        /**
         * alert reads the id from this field when a dialog is confirmed, so it must be set first;
         * data?.id!! throws while it is still null.
         */
        var data:DeviceItem? = null
        override fun bindData(data: DeviceItem) {
            this.data = data
            itemView.findViewById<TextView>(R.id.machine_date).text = "绑定日期："+data.bind_time
            itemView.findViewById<TextView>(R.id.machine_no).text = "设备编号："+data.code
            // Each button maps to a type code for alert: on is 0, off is 1 and rinse is 2. The
            // long press below uses 3, which falls through to the unbind branch.
            itemView.findViewById<TextView>(R.id.machine_on).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    alert(0)
                }
            })
            itemView.findViewById<TextView>(R.id.machine_off).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    alert(1)
                }
            })
            itemView.findViewById<TextView>(R.id.machine_rinse).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    alert(2)
                }
            })
            itemView.setOnLongClickListener(object :View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    alert(3)
                    // Returning true consumes the long press, so no click follows it.
                    return true
                }
            })

        }
        // Header binding: the header collapses to zero size while the list has devices
        fun bindData(data:Int){
            if(data!=0){
                var params = RecyclerView.LayoutParams(0,0)
                var layout = itemView.findViewById<LinearLayout>(R.id.machine_header_layout)
                layout.layoutParams = params
            }else{
                var params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT)
                var layout = itemView.findViewById<LinearLayout>(R.id.machine_header_layout)
                layout.layoutParams = params
        }
        }
        /**
         * One presenter is created per ViewHolder from the activity, and every action on that row
         * shares it.
         */
        var presenter = DeviceRelatedPresenter(ac)
        // type: 0 = power on, 1 = power off, 2 = rinse, otherwise unbind
        fun alert(type:Int){
            // The variable is declared before building, so both button lambdas can capture it.
            // They read it only after create() has assigned it.
            var mDialog: AlertDialog? = null
            mDialog = AlertDialog.Builder(itemView.context)
                .setTitle(
                        when(type){
                            0->"确定开机吗？"
                            1->"确定关机吗？"
                            2->"确定冲洗吗？"
                            else->"您确定要解除绑定咚咚？"
                        }
                )
                .setPositiveButton("确定") { di, i ->
                    when(type){
                        0-> presenter?.deviceOn(data?.id!!,object :IBaseView<String>{
                            override fun onSuccess(result: String?) {

                            }

                            override fun onFail() {
                            }

                        })
                        1-> presenter?.deviceOff(data?.id!!,object :IBaseView<String>{
                            override fun onSuccess(result: String?) {

                            }

                            override fun onFail() {
                            }

                        })
                        2-> presenter?.rinse(data?.id!!,object :IBaseView<String>{
                            override fun onSuccess(result: String?) {

                            }

                            override fun onFail() {
                            }

                        })
                        else -> listener.onMachineDel()
                    }
                    // The dialog is dismissed after any of the four confirmed actions, including
                    // after the presenter calls return.
                    mDialog?.dismiss()
                }.setNegativeButton("取消") { di, i -> mDialog?.dismiss() }.create()
            mDialog?.show()
        }
    }

    interface OnMachineDelListener{
        fun onMachineDel()
    }
}
