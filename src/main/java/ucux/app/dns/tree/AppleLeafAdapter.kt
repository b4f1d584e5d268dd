/*
 * Lays out one side of a tree trunk as clickable apple or leaf buttons, one per sub-task, for
 * TrunkView to place. getType reads each sub-task's condition, and getView uses it to pick a
 * drawable mirrored for the side and a dialog anchor point. getCoordinateX/Y map each position to
 * a fixed table of points, mirrored horizontally and shifted down for the left side. The click
 * handler reads gid and taskNoID only when tapped, so values passed to setGid and setTaskNoID
 * after the views are built still reach the dialog.
 */
package ucux.app.dns.tree

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import ucux.app.R
import ucux.entity.dns.TaskTreeDetail

/**
 * 树苹果和树叶adapter
 */
class AppleLeafAdapter(private val context: Context, private val data: List<TaskTreeDetail.SubTask> = ArrayList<TaskTreeDetail.SubTask>(), private val isRight: Boolean = true) : TrunkView.Adapter<Any>() {
    companion object {
        /**
         * 无苹果
         */
        val TYPE_APPLE_NONE = 0

        /**
         * 红色苹果
         */
        val TYPE_APPLE_RED = 1

        /**
         * 绿色苹果
         */
        val TYPE_APPLE_GREEN = 2

        /**
         * 黄色苹果
         */
        val TYPE_APPLE_YELLOW = 3

        /**
         * 黑色苹果
         */
        val TYPE_APPLE_BLACK = 4

        /**
         * 苹果和树叶位置集合
         */
        val COORDINATES = arrayListOf(
                AppleLeafAdapter.Coordinate(0.07f, 0.49f),
                AppleLeafAdapter.Coordinate(0.105f, 0.468f), AppleLeafAdapter.Coordinate(0.14f, 0.448f),
                AppleLeafAdapter.Coordinate(0.174f, 0.428f), AppleLeafAdapter.Coordinate(0.208f, 0.41f),
                AppleLeafAdapter.Coordinate(0.242f, 0.395f), AppleLeafAdapter.Coordinate(0.278f, 0.378f),
                AppleLeafAdapter.Coordinate(0.314f, 0.36f), AppleLeafAdapter.Coordinate(0.35f, 0.344f),
                AppleLeafAdapter.Coordinate(0.386f, 0.328f), AppleLeafAdapter.Coordinate(0.422f, 0.31f),
                AppleLeafAdapter.Coordinate(0.456f, 0.292f), AppleLeafAdapter.Coordinate(0.493f, 0.277f),
                AppleLeafAdapter.Coordinate(0.528f, 0.259f), AppleLeafAdapter.Coordinate(0.566f, 0.244f),
                AppleLeafAdapter.Coordinate(0.603f, 0.23f), AppleLeafAdapter.Coordinate(0.639f, 0.223f),
                AppleLeafAdapter.Coordinate(0.677f, 0.201f), AppleLeafAdapter.Coordinate(0.714f, 0.19f),
                AppleLeafAdapter.Coordinate(0.753f, 0.173f), AppleLeafAdapter.Coordinate(0.79f, 0.152f),
                AppleLeafAdapter.Coordinate(0.826f, 0.135f), AppleLeafAdapter.Coordinate(0.862f, 0.125f),
                AppleLeafAdapter.Coordinate(0.898f, 0.115f), AppleLeafAdapter.Coordinate(0.935f, 0.100f),
                AppleLeafAdapter.Coordinate(0.965f, 0.095f))
    }

    /**
     * Both stay 0 until the setters run and are passed to the dialog on each click.
     */
    private var gid: Long = 0
    private var taskNoID: Long = 0

    override fun getType(pos: Int): Int {
        // Returned unchanged, so a condition outside 0..4 falls to the last branch in getView.
        return data[pos].condition
    }

    override fun isInRightTrunk(): Boolean {
        return isRight
    }

    override fun getView(pos: Int, parent: ViewGroup): View? {
        // A new button is built on every call; nothing is recycled.
        val button = ImageButton(context)

        button.setBackgroundColor(Color.TRANSPARENT)
        button.setPadding(0, 0, 0, 0)
        button.scaleType = ImageView.ScaleType.FIT_XY

        val type = getType(pos)
        // -1 means no drawable; an unknown type keeps it, leaving a blank button with no press
        // animation that still opens the dialog.
        var imageID = -1
        // Anchor fractions handed to the dialog's layout(): leaves use 0.5/0.2, apples 0.7 high
        // and 0.36 across, mirrored to 0.64 on the left side.
        var dialogGravityX: Float = 0.0F
        var dialogGravityY: Float = 0.0F

        if (type == TYPE_APPLE_NONE) {
            imageID = if (isRight)
                R.drawable.tree_leaf_right
            else
                R.drawable.tree_leaf_left
            dialogGravityX = 0.5F
            dialogGravityY = 0.2F
        } else if (type == TYPE_APPLE_RED) {
            imageID = if (isRight)
                R.drawable.tree_apple_red_right
            else
                R.drawable.tree_apple_red_left
            dialogGravityX = if (isRight) 0.36F else 0.64F
            dialogGravityY = 0.7F
        } else if (type == TYPE_APPLE_GREEN) {
            imageID = if (isRight)
                R.drawable.tree_apple_green_right
            else
                R.drawable.tree_apple_green_left
            dialogGravityX = if (isRight) 0.36F else 0.64F
            dialogGravityY = 0.7F
        } else if (type == TYPE_APPLE_YELLOW) {
            imageID = if (isRight)
                R.drawable.tree_apple_yellow_right
            else
                R.drawable.tree_apple_yellow_left
            dialogGravityX = if (isRight) 0.36F else 0.64F
            dialogGravityY = 0.7F
        } else if (type == TYPE_APPLE_BLACK) {
            imageID = if (isRight)
                R.drawable.tree_apple_black_right
            else
                R.drawable.tree_apple_black_left
            dialogGravityX = if (isRight) 0.36F else 0.64F
            dialogGravityY = 0.7F
        } else {
            dialogGravityX = if (isRight) 0.36F else 0.64F
            dialogGravityY = 0.7F
        }

        if (imageID != -1) {
            button.setImageResource(imageID)

            //设置点击效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && button.stateListAnimator == null) {
                button.stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.tree_apple_leaf)
            }
        }
        // Fixed copies captured by the click listener below.
        val dx = dialogGravityX
        val dy = dialogGravityY
        //点击弹出对话框
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Showing the dialog needs supportFragmentManager, so with any other context the
                // click does nothing.
                if (context is FragmentActivity) {
                    AppleClickDialog().gid(gid).taskNoId(taskNoID).subTask(data[pos]).layout(button, dx, dy).show(context.supportFragmentManager, null)
                }
            }
        })
        return button
    }

    override fun getCoordinateX(pos: Int): Float {
        return if (isRight)
            COORDINATES[pos].coordinateX
        else
            1 - COORDINATES[pos].coordinateX
    }

    override fun getCoordinateY(pos: Int): Float {
        return if (isRight)
            COORDINATES[pos].coordinateY
        else
            COORDINATES[pos].coordinateY + 0.22F
    }

    override fun getItemCount(): Int {
        // Capped at 26, the size of COORDINATES, so a position never indexes past the table; extra
        // sub-tasks are not shown.
        return Math.min(26, data.size)
    }

    /**
     * One position from COORDINATES.
     */
    class Coordinate(val coordinateX: Float, val coordinateY: Float) {

    }

    fun setGid(gid: Long) {
        this.gid = gid
    }

    fun setTaskNoID(taskNoID: Long) {
        this.taskNoID = taskNoID
    }
}
