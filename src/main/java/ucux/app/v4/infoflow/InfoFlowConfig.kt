/*
 * Shared values for the info flow: extra view type codes, including the banner codes the adapter
 * switches on, plus padding, margin and divider settings.
 */
package ucux.app.v4.infoflow

import android.graphics.Color

import halo.common.android.util.dimen

import ucux.app.R
import ucux.core.app.CoreApp

const val SUB_VIEW_TYPE_THUMB_CROSS2 = 300
const val SUB_VIEW_TYPE_SUB_APP_TEXT_OVER = 400
const val SUB_VIEW_TYPE_THUMB_TEXT_V_TEMPLATE1 = 450
const val SUB_VIEW_TYPE_THUMB_TEXT_VCROSS2 = 500
const val SUB_VIEW_TYPE_THUMB_TEXT_HCROSS1 = 550
const val SUB_VIEW_TYPE_THUMB_TEXT_HCROSS2 = 600

const val SUB_VIEW_TYPE_BANNER_FULL = 50
const val SUB_VIEW_TYPE_BANNER_WINDOW = 51

/**
 * These are read from resources when this file's first non-const value is accessed, so
 * CoreApp.instance() must already exist by then.
 */
val infoFlowHorizontalPadding = CoreApp.instance().dimen(R.dimen.info_flow_horizontal_padding)
val infoFlowItemMarin = CoreApp.instance().dimen(R.dimen.info_flow_item_margin)
const val infoFlowDividerSize = 1
val infoFlowDividerColor = Color.parseColor("#EEEEEE")
