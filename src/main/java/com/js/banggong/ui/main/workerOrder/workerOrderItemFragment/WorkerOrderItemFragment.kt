/*
 * Shows one tab of a worker's order list, filtered by the order_status handed in through
 * newInstance, with pull-to-refresh and paged load-more. The page number p is shared state:
 * refresh, becoming visible and the code-16 event reset it to 1, load-more increments it, and
 * onError rolls it back when a load-more fails. Each load goes through the presenter's
 * get_order_list and returns in onget_order_listSuccess, which replaces or appends rows and
 * toggles between the list and an empty layout. Row buttons pick their action from their visible
 * label: completion screen, cancel agreement, or phone call.
 */
package com.js.banggong.ui.main.workerOrder.workerOrderItemFragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.js.banggong.R
import com.js.banggong.base.BaseLazyFragment
import com.js.banggong.ui.main.userOrder.userOrderItemFragment.detail.completed.CompletedActivity
import com.js.banggong.ui.main.workerOrder.workerOrderItemFragment.detail.WorkOrderDetailActivity
import com.js.banggong.util.eventBus.EventJ
import com.js.banggong.util.utilcode.PhoneUtils
import com.js.banggong.util.utilcode.ToastUtils
import com.js.banggong.widget.XCallPhoneTipPopup
import com.js.banggong.widget.XDeleteTipPopup
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkerOrderItemFragment: BaseLazyFragment<WorkerOrderItemContract.Presenter>(),
		WorkerOrderItemContract.View{


	override fun getMPresenter(): WorkerOrderItemContract.Presenter {
		return WorkerOrderItemPresenter().apply {
			attachView(this@WorkerOrderItemFragment)
		}
	}

	companion object{
		/**
		 * order_status travels in the arguments bundle, so it is kept when the fragment is
		 * recreated; initAll reads it back under the same key.
		 */
		fun newInstance(order_status: Int) = WorkerOrderItemFragment().apply {
			arguments = Bundle().apply {
				putInt("order_status",order_status)
			}
		}
	}
	var order_status = 0

	private lateinit var workerOrderItemAdapter: WorkerOrderItemAdapter
	private  val dataList = ArrayList<WorkerOrderItemBean>()
	/**
	 * Current 1-based page, read by every list request and changed by refresh, load-more,
	 * getNewData and onError.
	 */
	var p = 1

	override fun getLayoutRes(): Int {
		return R.layout.fragment_worker_order_item
	}

	override fun initAll() {

		// Unregistering first keeps register from throwing if initAll runs again on an instance
		// that is already registered.
		EventBus.getDefault().unregister(this)
		EventBus.getDefault().register(this)

		// The !! means the fragment must be created through newInstance or otherwise given
		// arguments.
		order_status = arguments!!.getInt("order_status")


		requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				p = 1
				getData()
			}

			override fun onLoadMore(refreshLayout: RefreshLayout) {
				// Incremented before the request goes out; onError undoes it if this load fails,
				// so the next load-more asks for the same page again.
				p++
				getData()

			}
		})


		workerOrderItemAdapter = WorkerOrderItemAdapter()
		workerOrderItemAdapter.setOnItemClickListener { adapter, view, position ->
			val intent=Intent(activity,WorkOrderDetailActivity::class.java)
			// position indexes dataList, the same list that onget_order_listSuccess hands to the
			// adapter.
			intent.putExtra("id",dataList[position].id)
			startActivity(intent)
		}

		workerOrderItemAdapter.setOnItemChildClickListener { adapter, view, position ->
			val tvBtn1=view.findViewById<TextView>(R.id.tv_btn_1)
			val tvBtn2=view.findViewById<TextView>(R.id.tv_btn_2)
			val tvBtn3=view.findViewById<TextView>(R.id.tv_btn_3)

			// The button's current label decides which action runs
			when(view.getId()){
				R.id.tv_btn_1->{
					itemChildClickListener(tvBtn1.text.toString(),view,position)
				}
				R.id.tv_btn_2->{
					itemChildClickListener(tvBtn2.text.toString(),view,position)
				}
				R.id.tv_btn_3->{
					itemChildClickListener(tvBtn3.text.toString(),view,position)
				}
			}

		}
		requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager=(LinearLayoutManager(mContext))
		requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter=(workerOrderItemAdapter)
		requireView().findViewById<RecyclerView>(R.id.recycler_view).isFocusable=false

	}

	/**
	 * Matches on the exact button text, so a button whose label is not one of these three does
	 * nothing.
	 */
	private fun itemChildClickListener(btnText: String, view: View, position: Int) {
		when(btnText){

			"确认完成"->{

				val intent=Intent(activity,CompletedActivity::class.java)
				intent.putExtra("id",dataList[position].id )
				intent.putExtra("type",1 )
				startActivityForResult(intent,101)
			}

			"同意取消"->{
				XPopup.Builder(mContext)
						.asCustom(XDeleteTipPopup(mContext, "确认同意取消该订单？","确认取消", object : XDeleteTipPopup.DialogDelegate{
							override fun onSubmit() {
								// Success arrives in onagree_cancel_orderSuccess, which reloads
								// from page 1 rather than changing the single row at position.
								getMPresenter().agree_cancel_order(dataList[position].id,position)
							}
							override fun onCancel() {
							}
						}))
						.show()// 可以链式调用

			}

			"联系电话"->{
				val item= dataList[position]
				// An empty mobile string shows an error toast instead of the call dialog.
				if (item.mobile.length> 0){
					XPopup.Builder(mContext)
							.asCustom(XCallPhoneTipPopup(mContext, "确定拨打电话吗？",item.mobile,object : XCallPhoneTipPopup.DialogDelegate{
								override fun onSubmit() {
									PhoneUtils.dial(item.mobile)
								}
								override fun onCancel() {
								}
							}))
							.show()
				}else{
					ToastUtils.showShort("获取电话异常")
				}
			}
		}


	}


	fun getData() {
		getMPresenter().get_order_list(p,order_status)
	}


	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		// The activity check skips the reload when the hint arrives before the fragment is
		// attached.
		if (activity != null&&isVisibleToUser){
			getNewData()
		}
	}

	/**
	 * Reloads from page 1 and clears the no-more-data state so that load-more works again after an
	 * earlier short page.
	 */
	fun getNewData(){
		p = 1
		getMPresenter().get_order_list(p,order_status)
		getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).resetNoMoreData()//重置刷新状态
	}

	override fun setListener() {
	}

	override fun processLogic() {
		getData()
	}

	override fun loadData(b: Boolean) {
	}

	override fun onget_order_listSuccess(dataBean: List<WorkerOrderItemBean>) {
		// Returns early if the view is already gone, because the response can arrive after it was
		// destroyed.
		if (view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout) == null){
			return
		}
		// Page 1 replaces all earlier rows; every other page is appended.
		if(p == 1){
			dataList.clear()
			requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
		}
		// Full pages hold 10 rows, so a reply of, say, 7 rows marks the last page and disables
		// load-more until getNewData resets it.
		if (dataBean.size < 10){
			requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
		}
		dataList.addAll(dataBean)
		workerOrderItemAdapter.setNewData(dataList)
		requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
		// The empty layout shows only when no rows have accumulated across all loaded pages.
		val isVisible=dataList.size>0
		if (isVisible){
			requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility=View.VISIBLE
			requireView().findViewById<View>(R.id.layout_empty).visibility=View.GONE
		}else{
			requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility=View.GONE
			requireView().findViewById<View>(R.id.layout_empty).visibility=View.VISIBLE
		}


	}

	override fun onError() {
		val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout) ?: return
		// Only a failed load-more rolls p back: if page 3 fails, p returns to 2, and the next
		// load-more requests page 3 again.
		if (refreshLayout.isLoading) p--
		refreshLayout.finishRefresh(false)
		refreshLayout.finishLoadMore(false)
	}

	override fun onagree_cancel_orderSuccess(data: String,position: Int){
		ToastUtils.showShort(data)
		getNewData()
	}

	override fun getContext(): Context {
		return mContext
	}

	override fun onEmpty() {
	}


	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onMessageEvent(messageEvent: EventJ) {
		// Only EventJ messages with code 16 trigger a reload from page 1; all other codes are
		// ignored.
		if (messageEvent.code==16){
			getNewData()
		}
	}




}
