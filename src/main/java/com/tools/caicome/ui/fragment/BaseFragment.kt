package com.tools.caicome.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.prefs.EventBusHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.caicome.R
import com.tools.caicome.http.HttpHelper
import com.tools.caicome.model.ObjMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A page of the app: its toolbar (getToolbarLayoutId), the layout of getLayoutId, and a loading and
 * an error layout over it. Once the view exists: initView, onRestoreState, then initData, which
 * requests the data (T) through request and hands it to onDataLoaded. dismissLoading is the error
 * path: it shows the error layout, whose tap runs onRetry (fetchData when none is set). With
 * needsEventBus it receives ObjMessage events in onMessageEvent while its view exists.
 */
abstract class BaseFragment<T> : Fragment() {

    lateinit var _mActivity: FragmentActivity

    var onRetry: (() -> Unit)? = null

    private var loadingView: View? = null
    private var errorView: View? = null

    abstract fun getLayoutId(): Int?

    open fun getToolbarLayoutId(): Int? = null

    open fun isUseLoading(): Boolean = true

    open fun isPullRefreshEnabled(): Boolean = true

    open fun needsEventBus(): Boolean = false

    abstract fun initView()

    abstract fun request(tag: String, success: (T?) -> Unit, error: () -> Unit)

    abstract fun onDataLoaded(data: T)

    open fun initData() {
        fetchData()
    }

    open fun onRestoreState(savedInstanceState: Bundle?) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(obj: ObjMessage) {}

    fun requestTag(): String = "${javaClass.name}@${System.identityHashCode(this)}"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mActivity = context as FragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        getToolbarLayoutId()?.let { root.addView(inflater.inflate(it, root, false)) }
        val frame = FrameLayout(requireContext())
        getLayoutId()?.let { inflater.inflate(it, frame, true) }
        loadingView = inflater.inflate(R.layout.loading_layout, frame, false)
        errorView = inflater.inflate(R.layout.error_layout, frame, false).apply {
            setOnClickListener { (onRetry ?: ::fetchData).invoke() }
        }
        frame.addView(loadingView)
        frame.addView(errorView)
        root.addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideLoading()
        if (needsEventBus()) EventBusHelper.register(this)
        view.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableRefresh(isPullRefreshEnabled())
        initView()
        onRestoreState(savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        if (needsEventBus()) EventBusHelper.unregister(this)
        HttpHelper.cancel(requestTag())
        super.onDestroyView()
    }

    open fun fetchData() {
        if (isUseLoading()) showLoading() else hideLoading()
        request(requestTag(), success = {
            hideLoading()
            it?.let { data -> onDataLoaded(data) }
        }, error = { dismissLoading() })
    }

    fun showLoading() = showState(loading = true, error = false)

    fun hideLoading() = showState(loading = false, error = false)

    /** The request failed: the error layout shows, and a tap on it retries. */
    fun dismissLoading() = showState(loading = false, error = true)

    private fun showState(loading: Boolean, error: Boolean) {
        loadingView?.visibility = if (loading) View.VISIBLE else View.GONE
        errorView?.visibility = if (error) View.VISIBLE else View.GONE
    }
}
