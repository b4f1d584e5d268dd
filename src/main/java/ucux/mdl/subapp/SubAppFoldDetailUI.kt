/*
 * A full-screen dialog that shows a list of sub-apps in a three-column grid over a blurred
 * snapshot of the host activity's content. newInstance stores the list as JSON in the arguments,
 * and initContentView parses it back into the grid adapter. Tapping an item looks up its sub-app,
 * passes it to SubAppBiz, clears its unread state when that call returns true, and then dismisses
 * the dialog. onActivityCreated removes the title and stretches the window, and onViewCreated
 * paints the blurred capture into the background image. The inflated content view is kept for the
 * fragment's lifetime and is detached from its old parent in onDestroyView so it can be returned
 * again.
 */
package ucux.mdl.subapp

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationGrid

import jp.wasabeef.blurry.Blurry

import ucux.app.R
import ucux.app.biz.SubAppBiz
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.common.SubApp
import ucux.frame.util.AppUtil
import ucux.lib.config.ResConfig

class SubAppFoldDetailUI : DialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(subApps : List<SubApp>) : SubAppFoldDetailUI{
            val ui = SubAppFoldDetailUI()
            val bundle = Bundle()
            bundle.putString("extra_data", subApps.toJson())
            ui.setArguments(bundle)
            return ui
        }
    }

    private lateinit var mBackGroupImageView: ImageView

    internal lateinit var mContentView: ViewGroup
    internal lateinit var mGridView: RecyclerView
    internal lateinit var mGridAdapter: MyAdapter
    private lateinit var mExitBtn: View


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // The feature is requested before super.onActivityCreated, which gives the dialog its
        // content view. Android rejects window features requested after content has been added.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)//隐藏标题
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        window.decorView.setPadding(0, 0, 0, 0)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)//设置透明背景
        var lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated and wired only on the first call. Later calls, such as after
        // onDestroyView, return the same view with its adapter and listeners intact.
        if(!this::mContentView.isInitialized){
            initContentView(context, inflater, container)
        }
        return mContentView
    }


    override fun onDestroyView() {
        (mContentView.parent as? ViewGroup)?.removeView(mContentView)
        super.onDestroyView()
    }

    private fun initContentView(ctx : Context?, inflater: LayoutInflater, container: ViewGroup?){
        if(ctx == null){
            return
        }

        mContentView = inflater.inflate(R.layout.sub_app_fragment_fold_detail, container, false) as ViewGroup
        mBackGroupImageView = mContentView.findViewById(R.id.bgView) as ImageView
        mExitBtn = mContentView.findViewById(com.coinsight.hxw.R.id.closeBtn)
        mExitBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        mGridView = mContentView.findViewById(R.id.gridView) as RecyclerView
        mGridView.layoutManager = GridLayoutManager(ctx, 3)


        val color = Color.TRANSPARENT//0x00000000
        // The 32dp gap is set on the item decoration, and half of it becomes the grid's side
        // padding. At density 2, PADDING is 64px and each side gets 32px.
        val PADDING: Int = dip(mGridView.context, 32)
        val space: Int = PADDING / 2
        mGridView.setPadding(space, mGridView.paddingTop, space, mGridView.paddingBottom)
        mGridView.addItemDecoration(
                ItemDecorationGrid.Builder()
                        .setSpanCount(3)
                        .setSpaceSize(PADDING)
                        .setDividerColor(color)
                        .build()
        )


        // The !! operators throw if the arguments are missing or the JSON cannot be turned into a
        // list. This means the dialog must be created through newInstance.
        val subApps : List<SubApp> = arguments!!.getString("extra_data").toObjectList(SubApp::class.java)!!
        mGridAdapter = MyAdapter(ctx, subApps, object : View.OnClickListener{
            override fun onClick(v: View?) {
                try{
                    // The clicked view is the item root, because MyVH attaches the listener to
                    // itemView. Any exception from the lookup or from SubAppBiz is caught and
                    // shown to the user.
                    val pos = mGridView.getChildAdapterPosition(v!!)
                    val subApp = mGridAdapter.getItem(pos)
                    if(SubAppBiz.onSubAppClick(context, subApp)){
                        SubAppBiz.clearSubAppUnread(subApp)
                    }

                    // The dialog closes whether or not SubAppBiz reported the click as handled.
                    dismiss()  // 关闭详细页面

                }catch (e : Throwable){
                    e.printStackTrace()
                    AppUtil.showExceptionMsg(ctx, e)
                }
            }
        })

        mGridView.adapter = mGridAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try{
            val content = activity?.findViewById<View>(android.R.id.content)
            if(content != null){
                // The capture is taken when the dialog's view is created, so it shows the activity
                // as it looked at that moment. It is downsampled by 3 and blurred with radius 20.
                val bluryComposer = Blurry.with(content.context)
                        .sampling(3)
                        .radius(20)
                        .capture(content)
                bluryComposer.into(mBackGroupImageView)
            }
        }catch (e : Throwable){
            // A failed capture is only logged, and the background keeps whatever the layout sets.
            e.printStackTrace()
        }
    }


    /**
     * Every item view created by this adapter shares the one click listener passed in.
     */
    internal class MyAdapter : QuickRecycleAdapter<SubApp, MyVH> {

        private var onItemViewClick: View.OnClickListener? = null

        constructor(ctx: Context, onItemViewClick: View.OnClickListener? = null) : super(ctx){
            this.onItemViewClick = onItemViewClick
        }

        constructor(ctx: Context, datas: List<SubApp>, onItemViewClick: View.OnClickListener? = null) : super(ctx, datas){
            this.onItemViewClick = onItemViewClick
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVH {
            val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val cardView: View = inflater.inflate(R.layout.adapter_sub_app_fold_item, parent, false)
            return MyVH(cardView, this.onItemViewClick)
        }

        override fun onBindViewHolder(holder: MyVH, position: Int) {
            holder.bindValue(getItem(position))
        }
    }
    /**
     * The click listener is registered once per holder in init. bindValue only refreshes the icon
     * and name when a holder is recycled.
     */
    internal class MyVH(itemView: View, onClick: View.OnClickListener? = null) : RecyclerView.ViewHolder(itemView) {

        //region 种子数据
        private var mData: SubApp? = null
        //endregion

        private val iconView: ImageView = itemView.findViewById(com.coinsight.hxw.R.id.iconView) as ImageView
        private val nameView: TextView = itemView.findViewById(R.id.nameView) as TextView




        init {
            itemView.setOnClickListener(onClick)
        }

        fun bindValue(data : SubApp){
            mData = data
            iconView.loadImageUrl(data.icon, ResConfig.DEF_SUB_APP)
            nameView.text = data.name
        }




    }
}
