/*
 * Displays the state of one screencast session on a black panel, with a device title and a status
 * line. startConnect shows the panel and names the target. The connect and player callbacks then
 * rewrite the status as the session connects, drops, fails, plays, completes or errors. The three
 * buttons get no click handling here.
 */
package ucux.mdl.media.post.screencast.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import halo.android.integration.ui

import ucux.live.R
import ucux.mdl.media.post.screencast.ScreenCastConnectListener
import ucux.mdl.media.post.screencast.ScreenCastManager
import ucux.mdl.media.post.screencast.ScreenCastSampleListener
import ucux.mdl.media.post.screencast.ScreenCastServiceInfo

class ScreenCastControlWrapperView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr)
        , ScreenCastConnectListener
        , ScreenCastSampleListener {

    /*演示设备名称*/
    val titleText: TextView
    /*演示状态*/
    val stateText: TextView
    /*断开连接按钮*/
    val exitBtn: View
    /*演示按钮*/
    val switchBtn: View
    /*返回手机*/
    val backBtn: View

    init {

        setBackgroundResource(android.R.color.black)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated without attaching and then added explicitly, and the lookups below
        // search children, so they must run after addView.
        val layoutView = inflater.inflate(R.layout.mdl_media_screencast_control_layout, this, false)

        addView(layoutView)

        this.titleText = findViewById<TextView>(R.id.titleText)
        this.stateText = findViewById<TextView>(R.id.stateText)
        this.exitBtn = findViewById(R.id.exitBtn)
        this.switchBtn = findViewById(R.id.switchBtn)
        this.backBtn = findViewById(R.id.backBtn)
    }

    fun startConnect(info: ScreenCastServiceInfo) {
        ui {
            visibility = View.VISIBLE

            titleText.text = info.name
            stateText.text = "正在连接"
        }
    }

    override fun onConnected(device: ScreenCastServiceInfo?, extra: Int) {
        ui {
            // The callback may pass a null device, which leaves the title empty.
            titleText.text = device?.name
            stateText.text = "已连接"
        }
    }

    override fun onDisconnect(device: ScreenCastServiceInfo?, extra: Int) {
        ui {
            titleText.text = device?.name
            stateText.text = "已断开连接"
        }
    }

    override fun onConnectError(device: ScreenCastServiceInfo?, code: Int, extra: Int) {
        ui {
            titleText.text = device?.name
            // ScreenCastManager turns the code into a message, while extra is shown raw, so an
            // extra of 3 ends the status with "(extra=3)".
            stateText.text = "连接失败：" + ScreenCastManager.getConnectionErrorMessage(code) + " (extra=" + extra + ")"
        }
    }

    // Player events change only the status, and the title keeps the last connection text.
    override fun onPlayerStart() {
        ui {
            stateText.text = "正在投屏中，请使用遥控器进行播放操作控制。"
        }
    }

    override fun onPlayerCompletion() {
        ui {
            stateText.text = "播放完成"
        }
    }

    override fun onPlayerError(what: Int, extra: Int) {
        ui {
            stateText.text = "投屏失败（what=$what extra=$extra）"
        }
    }
}
