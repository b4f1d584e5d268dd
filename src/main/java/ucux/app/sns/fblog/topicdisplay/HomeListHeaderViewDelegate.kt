/*
 * Builds the header view for a room's topic list from an inflated layout and keeps it in step with
 * the room given to attachRoom. The constructor routes clicks on four views to onViewClick, which
 * opens room details, a tab screen or the essence-topic index, or starts a join through a
 * presenter. The room field is shared state: attachRoom sets it and refreshes every bound view,
 * while a successful join replaces it and refreshes only the follow control.
 */
package ucux.app.sns.fblog.topicdisplay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.app.circle.RoomDetailActivity
import ucux.app.sns.fblog.room.join.RoomJoinPresenterFactory
import ucux.app.sns.fblog.room.join.RoomJoinViewImpl
import ucux.app.sns.fblog.topicdisplay.essence.EssenceTopicIndexUI
import ucux.app.v4.activitys.home.NativeTabActivity
import ucux.app.views.widgets.AlphaImageView
import ucux.lib.UxException
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.session.blog.Room

class HomeListHeaderViewDelegate(val ctx:Context) {
    internal lateinit var room: Room
    val contentView:View

    /**
     * Created on first use, so every join click reuses one join view; its success callback stores
     * the returned room and swaps the join button for the arrow.
     */
    private val joinView: RoomJoinViewImpl by lazy {
        object : RoomJoinViewImpl(ctx) {
            public override fun onRoomJoinSuccess(room: Room) {
                super.onRoomJoinSuccess(room)
                this@HomeListHeaderViewDelegate.room = room
                setRoomFollowStatusView()
            }
        }
    }
    private val switchFocusImg: AlphaImageView
    private val arrow:View
    private val groupHead:ImageView
    private val groupName:TextView
    private val groupDetail:TextView

    init {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the caller decides where contentView is added.
        contentView = inflater.inflate(R.layout.layout_sns_fblog_home_header, null)

        contentView.findViewById<View>(R.id.img2TextRLot).setOnClickListener(this::onViewClick)
        contentView.findViewById<View>(R.id.cardBtn1ll).setOnClickListener(this::onViewClick)
        contentView.findViewById<View>(R.id.cardBtn2ll).setOnClickListener(this::onViewClick)
        switchFocusImg = contentView.findViewById(com.coinsight.hxw.R.id.focusBtn) as AlphaImageView
        switchFocusImg.setOnClickListener(this::onViewClick)
        arrow = contentView.findViewById(com.coinsight.hxw.R.id.arrow)
        groupHead = contentView.findViewById(com.coinsight.hxw.R.id.head_img) as ImageView
        groupName = contentView.findViewById(R.id.tv_name) as TextView
        groupDetail = contentView.findViewById(R.id.tv_remark) as TextView
    }

    fun attachRoom(room:Room){
        this.room = room
        setUIValues()
    }

    /**
     * Returns early until a room has been attached, so it never reads the uninitialized lateinit
     * room.
     */
    private fun setUIValues(){
        if(!::room.isInitialized){
            return
        }
        groupHead.loadImageUrl(room.pic,room.defaultPic)
        groupName.text = room.name
        if (room.desc.isNullOrEmpty()) {
            groupDetail.visibility = View.GONE
        } else {
            groupDetail.visibility = View.VISIBLE
            groupDetail.text = room.desc
        }
        setRoomFollowStatusView()
    }

    /**
     * Shows the join button only for an unfollowed room and the arrow only for a followed one;
     * calling it before attachRoom throws on the room read.
     */
    internal fun setRoomFollowStatusView() {
        if (room.isFollowed) {
            switchFocusImg.visibility = View.GONE
            arrow.visibility = View.VISIBLE
        } else {
            switchFocusImg.visibility = View.VISIBLE
            arrow.visibility = View.GONE
        }
    }

    /**
     * Throws instead of returning so that the catch in onViewClick reports the problem to the
     * user.
     */
    private fun checkRoomDataValidation(){
        if(!::room.isInitialized){
            throw UxException("数据未初始化，无法执行。")
        }
    }

    private fun onViewClick(v: View?) {
        try {
            when (v?.id) {
                R.id.img2TextRLot -> {
                    checkRoomDataValidation()
                    ctx.startActivity(RoomDetailActivity.newIntent(ctx, room))
                }

                // There is no validation here, so a click before attachRoom throws on the room
                // read, and the catch below reports it.
                com.coinsight.hxw.R.id.focusBtn -> {

                    val presenter = RoomJoinPresenterFactory.create(room, joinView)
                    presenter.execJoin(ctx, room)
                }

                R.id.cardBtn1ll -> {
                    ctx.startActivity(NativeTabActivity.newIntent(ctx,8))
                }

                R.id.cardBtn2ll ->{
                    checkRoomDataValidation()
                    ctx.startActivity(EssenceTopicIndexUI.newIntent(ctx,room))
                }
            }
        } catch (e: Exception) {
            // Exceptions from the branches above end here rather than escaping the click listener.
            CoreApp.instance().funcDelegate.alertException(ctx,e)
        }
    }
}
