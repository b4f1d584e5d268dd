/*
 * Composes and sends a notice (send scene 1) or homework (send scene 11) addressed to members of a
 * group. beforeInitView must run first, since it loads the Info that every later step reads and
 * writes. initSceneView inflates the receiver, config and, for homework, subject stubs, then fills
 * them from that Info. The chosen receivers live in the SelectManager singleton, which is shared
 * with the contact picker and read back in onActivityResult. On send or draft save, prepareInfo
 * copies the switches, timer, alert level, receivers and signature into mInfoBean before it goes
 * to InfoBiz or DraftBoxBiz.
 */
package ucux.app.info.send

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TimePicker

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList

import halo.common.util.localToUtc
import halo.common.util.orDefault

import java.util.Calendar

import self.lucio.component.sweetdialog.InputAlertDialog
import self.lucio.component.switchbutton.SwitchButton
import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.app.R
import ucux.app.biz.ContactsBiz
import ucux.app.biz.DraftBoxBiz
import ucux.app.biz.InfoBiz
import ucux.app.biz.MemberBiz
import ucux.app.biz.SDBiz
import ucux.app.contact.SelectManager
import ucux.app.entity.ContactScene
import ucux.app.entity.ContactSceneActionType
import ucux.app.entity.ContactSceneDataType
import ucux.app.utils.IntentUtil
import ucux.app.utils.PBIntentUtl
import ucux.biz.GroupsBeanBiz
import ucux.lib.UxException
import ucux.entity.relation.contact.GroupPermission
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.Info
import ucux.enums.SDType
import ucux.frame.app.showExceptionMsg
import ucux.frame.bean.ImageItem
import ucux.frame.biz.AppSdUISupport
import ucux.frame.db.DaoMaster
import ucux.frame.util.AppUtil
import ucux.impl.IContactBook
import ucux.lib.util.DateFormater
import ucux.mdl.common.ui.RequestSubjectActivity

class InfoSendActivity : InfoSendBaseActivity() {

    /**
     * 当前时间配置
     */
    private lateinit var timerCalendar: Calendar

    /**
     * False only when the group's AppSD is a ScienceGroup. The SMS row is then hidden, the summary
     * label drops its SMS part, and prepareInfo forces sendSms to false.
     */
    private var enableSmsLayout = true

    /**
     * Initialized only by inflateSubjectLayout, which runs only in scene 11; every read of
     * kemuText is behind the same scene check.
     */
    private lateinit var kemuView: View

    protected lateinit var kemuText: TextView

    /**
     * 通知配置
     */
    internal lateinit var configTextView: TextView

    private lateinit var configView: View

    internal lateinit var configArrow: ImageView

    /**
     * The visibility of this row stands for the expanded or folded state of the whole send-config
     * section.
     */
    internal lateinit var timeConfigLayout: View

    internal lateinit var configTimeTv: TextView
    internal lateinit var configDateTv: TextView

    internal lateinit var needSighLayout: View

    internal lateinit var allowCmtLayout: View

    internal lateinit var sendSmsLayout: View

    internal lateinit var allowCmmtCheck: SwitchButton

    internal lateinit var needSignCheck: SwitchButton

    internal lateinit var checkSendSms: SwitchButton

    /**
     * Inflated only when the sender is a group manager; isInitialized checks guard every other
     * use.
     */
    private lateinit var alertLevelRoot: View

    private lateinit var alertLevelText: TextView

    /**
     * The visibility of this group is the expand state of the level picker, separate from
     * alertLevelRoot, which shows or hides the whole level row.
     */
    private lateinit var alertRadioGroup: RadioGroup

    private lateinit var receiveLayout: RelativeLayout

    private lateinit var receiveLabel: TextView

    private lateinit var receiveAddBtn: ImageButton

    /**
     * Created on the first setReceiveValues call; while null, isReceiveLayoutExpand reports false
     * and folding does nothing.
     */
    internal var receiveManger: ReceiveMemberManger? = null

    protected lateinit var receiveContent: FlowLayout

    private lateinit var rvContainer: LinearLayout

    internal lateinit var grpSendName: View

    internal lateinit var tvSendName: TextView

    /**
     * Attached only to the sign and SMS switches, because the summary label shows only those two
     * settings.
     */
    private val configCheckChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            setConfigLabelValue()
        }
    }

    /**
     * Assigned in beforeInitView; it is the object that is filled, sent and saved as a draft.
     */
    internal lateinit var mInfoBean: Info
    /**
     * 1 means the GID is already fixed; any other value (default 2) makes the receiver button
     * choose a group first through prepareSendHomeWorkGid.
     */
    internal var mGidType = 0

    private
    /**
     * Built once, on first use, from the GID at that moment. A GID set later does not rebuild it.
     */
    val mSelectContactScene by lazy {
        val scene = ContactScene()
        scene.setActionType(ContactSceneActionType.Return)
        scene.setClearSelected(false)
        scene.setCloneSelected(true)
        scene.setMultiSelection(true)

        val groups = DaoMaster.groupDao.queryByGid(mInfoBean.getGID())
        // When the group is not in the local database, neither the scene type nor the PGID is set.
        if (groups != null) {
            if (GroupsBeanBiz.isCompanyOrSchool(groups)) {
                scene.setSceneType(ContactSceneDataType.SendInfoInnerOrgan)
                scene.setPGID(mInfoBean.getGID())
            } else if (GroupsBeanBiz.isSocialGroups(groups)) {
                scene.setSceneType(ContactSceneDataType.SendInfoInnerGroup)
                scene.setPGID(mInfoBean.getGID())
            } else {
                // For any other group the parent's PGID is used, and the scene type depends on
                // whether homework or a notice is being sent.
                scene.setPGID(groups.getPGID())
                if (InfoSendBaseActivity.mSendScene == 11) {
                    scene.setSceneType(ContactSceneDataType.SendHomeWorkInnerOrganSubGroup)
                } else {
                    scene.setSceneType(ContactSceneDataType.SendInfoInnerOrganSubGroup)
                }
            }
        }

        scene
    }


    /**
     * Request codes that let onActivityResult tell apart the results from albums, subject, contact
     * and group pickers.
     */
    companion object {
        private const val _REQUEST_CODE_ALBUMS = 17
        private const val _REQUEST_CODE_CAMERA = 18
        private const val _REQUEST_CODE_SUBJECT = 19
        private const val _REQUEST_CODE_CONTACT = 20
        private const val _REQUEST_CODE_GID = 21
    }

    /**
     * Clears the shared selection so receivers do not carry over into the next send screen. A
     * failure there is only logged, so super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            SelectManager.getInstance().clearAll()
        } catch (abc: Throwable) {
            abc.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Throws when the extra is missing or is not an Info, so no later method has to handle a
     * missing bean.
     */
    override fun beforeInitView() {
        mInfoBean = intent.getParcelableExtra<Parcelable>("extra_data") as? Info ?:
                throw UxException("发送对象不确定。")
        mGidType = intent.getIntExtra("EXTRA_EXTRA", 2)
    }

    /**
     * The relation and config stubs are inflated before initViewValues, which writes to the
     * receiver area and the switches. The subject stub likewise comes before initViewValues reads
     * kemuText in scene 11.
     */
    override fun initSceneView() {
        voiceBtn.setVisibility(View.GONE)

        inflateRelationView()

        inflateConfigView()

        if (InfoSendBaseActivity.mSendScene == 1) {
            appTitle.setText("发通知")
        } else if (InfoSendBaseActivity.mSendScene == 11) {
            appTitle.setText("发作业")
            inflateSubjectLayout()
        }
        initViewValues()
    }

    /**
     * The isInitialized guard matters because a ViewStub can be inflated only once, and its id no
     * longer resolves after inflation.
     */
    private fun inflateRelationView() {
        if (this::receiveLayout.isInitialized) {
            return
        }

        findViewById<ViewStub>(R.id.relation_viewstub).inflate()
        receiveLayout = findViewById(R.id.receive_layout)
        receiveLabel = findViewById(R.id.receive_label)
        receiveAddBtn = findViewById(R.id.receive_add)
        receiveAddBtn.setOnClickListener(this)
        rvContainer = findViewById(R.id.f_lot_receive_container)
        rvContainer.setOnClickListener(this)
        receiveContent = findViewById(R.id.receive_content)

        grpSendName = findViewById(R.id.grp_send_name)
        grpSendName.setOnClickListener(this)
        grpSendName.setVisibility(View.VISIBLE)
        tvSendName = findViewById(R.id.tv_send_name_value)
    }

    /**
     * The timer calendar is created here at the current time. Setting the label last makes sure
     * the switches it reads already exist.
     */
    private fun inflateConfigView() {
        if (this::configView.isInitialized) {
            return
        }

        findViewById<ViewStub>(R.id.config_viewstub).inflate()

        configTextView = findViewById(R.id.tv_config_text)
        allowCmmtCheck = findViewById(R.id.allow_cmmt_check)

        needSignCheck = findViewById(R.id.need_sign_check)
        needSignCheck.setOnCheckedChangeListener(configCheckChangeListener)

        checkSendSms = findViewById(R.id.check_send_sms)
        checkSendSms.setOnCheckedChangeListener(configCheckChangeListener)

        configView = findViewById(R.id.config_layout)
        findViewById<View>(R.id.config_head_layout).setOnClickListener(this)
        configArrow = findViewById(R.id.config_arrow)

        timeConfigLayout = findViewById(R.id.time_config_layout)

        // Left unchanged, this time is already in the past at send time, so prepareInfo sets no
        // timer.
        timerCalendar = Calendar.getInstance()
        configTimeTv = findViewById(R.id.config_time_text)
        configTimeTv.setText(DateFormater.toString(timerCalendar.time, "HH:mm"))
        configTimeTv.setOnClickListener(this)

        configDateTv = findViewById(R.id.config_date_text)
        configDateTv.setText(DateFormater.toString(timerCalendar.time, "MM-dd"))
        configDateTv.setOnClickListener(this)

        allowCmtLayout = findViewById(R.id.allow_cmmt_layout)

        needSighLayout = findViewById(R.id.need_sign_layout)

        sendSmsLayout = findViewById(R.id.rlot_send_sms)

        setConfigLabelValue()
    }

    /**
     * Example: sign on and SMS off with SMS enabled gives "需要签收; 不发送短信". With SMS disabled, only
     * the sign part is shown.
     */
    private fun setConfigLabelValue() {
        val ds = StringBuilder()

        if (needSignCheck.isChecked()) {
            ds.append("需要签收")
        } else {
            ds.append("不需要签收")
        }

        if (enableSmsLayout) {
            ds.append("; ")
            if (checkSendSms.isChecked()) {
                ds.append("发送短信")
            } else {
                ds.append("不发送短信")
            }
        }

        configTextView.setText(ds.toString())
    }

    protected fun inflateSubjectLayout() {
        if (this::kemuView.isInitialized) {
            return
        }
        findViewById<ViewStub>(R.id.kemu_viewstub).inflate()
        kemuView = findViewById(R.id.kemu_layout)
        kemuText = findViewById(R.id.kemu_text)
        kemuView.setOnClickListener(this)
    }

    private fun isAlertLevelViewInflate(): Boolean = this::alertLevelRoot.isInitialized

    /**
     * Inflates the level row once. It wires the radio group so each choice updates the summary
     * text: important maps to 1, urgent to 2, anything else to 0.
     */
    private fun inflateAlertLevelLayout() {
        if (isAlertLevelViewInflate()) {
            return
        }

        findViewById<ViewStub>(R.id.alert_level_viewstub).inflate()
        alertLevelRoot = findViewById(R.id.alert_level_layout)

        findViewById<View>(R.id.alt_layout).setOnClickListener(this)
        alertLevelText = findViewById(R.id.alt_text)

        alertRadioGroup = findViewById(R.id.alt_rg)
        alertRadioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                try {
                    if (checkedId == R.id.al_important_rb) {
                        setAlertLevelTextValue(1)
                    } else {
                        if (checkedId == R.id.al_urgent_rb) {
                            setAlertLevelTextValue(2)
                        } else {
                            setAlertLevelTextValue(0)
                        }
                    }
                } catch (tr: Throwable) {
                    tr.printStackTrace()
                }
            }
        })

        (findViewById<RadioButton>(R.id.al_normal_rb)).setText("普通")
        (findViewById<RadioButton>(R.id.al_important_rb)).setText("重要")
        (findViewById<RadioButton>(R.id.al_urgent_rb)).setText("紧急")
    }

    /**
     * Restores the content, receivers and switches from mInfoBean. Receivers are converted from
     * the stored Rvs JSON into contact books, with the flag true for groups that are not a company
     * or school. They are put into SelectManager so the picker opens with them preselected.
     */
    private fun initViewValues() {
        reversInfoContent(mInfoBean.getInfoContent())

        if (!mInfoBean.getRvs().isNullOrEmpty()) {
            try {
                val gdao = DaoMaster.groupDao
                val begroup = gdao.queryByGid(mInfoBean.getGID())
                if (begroup != null) {
                    val contacts = InfoBiz.getContactBooksFromRvList(
                            !GroupsBeanBiz.isCompanyOrSchool(begroup),
                            mInfoBean.getRvs().toObjectList(GroupPermission::class.java))

                    if (contacts != null) {
                        val sc = SelectManager.getInstance()
                        sc.setBooks(contacts)
                        setReceiveValues(contacts)
                    }
                }
            } catch (abc: Throwable) {
                abc.printStackTrace()
            }
        }

        if (InfoSendBaseActivity.mSendScene == 11) {
            kemuText.setText(mInfoBean.getSubjectName())
        }

        // The listeners are already attached here, so any change in the sign or SMS state
        // refreshes the summary label.
        allowCmmtCheck.setChecked(mInfoBean.getAllowComm())
        needSignCheck.setChecked(mInfoBean.getSign())
        checkSendSms.setChecked(mInfoBean.getSendSms())

        if (mGidType == 1) {
            setUiValueWhenGidExcate()
        }
    }

    /**
     * Runs once the group is known. It fills the default signature, shows the level picker for
     * managers only, and turns off SMS for science groups.
     */
    private fun setUiValueWhenGidExcate() {
        if (mGidType != 1) {
            return
        }

        setSendNameValue()

        setAlertLevelValue()

        val sg = DaoMaster.appSdDao.queryAppSdByGid(mInfoBean.getGID())
        // Example: an AppSD of type ScienceGroup gives false, and any other type or a missing
        // AppSD gives true.
        enableSmsLayout = !(sg != null && sg.getSDType() == SDType.ScienceGroup.getValue())

        if (!enableSmsLayout) {
            setSMSLayoutVisibility(View.GONE)
        }
    }

    /**
     * Fills the default only when the field is empty, so a signature the user edited survives a
     * later group change.
     */
    private fun setSendNameValue() {
        if (tvSendName.getText()?.toString().isNullOrEmpty()) {
            tvSendName.setText(MemberBiz.getDefaultSendName(mInfoBean.getGID()))
        }
    }

    /**
     * An empty input shows a toast and keeps the dialog open; only a non-empty name replaces the
     * signature.
     */
    private fun resetSendNameAlert() {
        val dialog = InputAlertDialog(this)
                .setContentText("请输入您的署名")
                .setTitleText("更改署名")
                .setConfirmText("确定")
                .setConfirmClickListener(object : InputAlertDialog.OnInputClickListener {
                    override fun onClick(sweetAlertDialog: InputAlertDialog) {
                        val text = sweetAlertDialog.getEditText()
                        if (TextUtils.isEmpty(text)) {
                            AppUtil.showToast(mActivity, "发送署名不能为空.")
                            return
                        }

                        tvSendName.setText(text)
                        sweetAlertDialog.dismiss()
                    }
                })
                .setCancelText("取消")
        dialog.setEditContentText(tvSendName.getText().toString())
        dialog.show()
    }

    /**
     * For non-managers the row is hidden. prepareInfo then leaves the bean's level as it was.
     */
    private fun setAlertLevelValue() {
        if (ContactsBiz.isGroupManager(mInfoBean.getGID())) {
            if (!isAlertLevelViewInflate()) {
                inflateAlertLevelLayout()
            }

            if (alertLevelRoot.getVisibility() != View.VISIBLE) {
                alertLevelRoot.setVisibility(View.VISIBLE)
            }

            // Calling check fires the radio listener, which keeps alertLevelText in step with the
            // stored level.
            if (mInfoBean.getLevel() == 1) {
                alertRadioGroup.check(R.id.al_important_rb)
            } else {
                if (mInfoBean.getLevel() == 2) {
                    alertRadioGroup.check(R.id.al_urgent_rb)
                } else {
                    alertRadioGroup.check(R.id.al_normal_rb)
                }
            }
        } else {
            if (isAlertLevelViewInflate() && alertLevelRoot.getVisibility() != View.GONE) {
                alertLevelRoot.setVisibility(View.GONE)
            }
        }
    }

    private fun setAlertLevelTextValue(level: Int) {
        if (level == 1) {
            alertLevelText.setText("重要")
        } else if (level == 2) {
            alertLevelText.setText("紧急")
        } else {
            alertLevelText.setText("普通")
        }
    }

    /**
     * The base class handles its own views first. Any exception here is shown to the user instead
     * of crashing.
     */
    override fun onClick(v: View?) {
        try {
            super.onClick(v)

            when (v?.id) {
                R.id.receive_add -> onReceiveClickImpl()

                // A tap on the container folds the receiver list when it is expanded; otherwise it
                // opens the picker.
                R.id.f_lot_receive_container -> {
                    if (isReceiveLayoutExpand()) {
                        foldReceiveLayout()
                    } else {
                        onReceiveClickImpl()
                    }
                }

                R.id.kemu_layout -> {
                    startActivityForResult(RequestSubjectActivity.newIntent(this), _REQUEST_CODE_SUBJECT)
                }

                R.id.config_head_layout -> onSendConfigHeaderClickImpl()

                R.id.config_time_text -> onTimeConfigSet()

                R.id.config_date_text -> onDateConfigSet()

                R.id.grp_send_name -> resetSendNameAlert()

                R.id.alt_layout -> onAlertLevelHeaderClickImpl()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    /**
     * Skips timer validation, so a draft never gets a timer set and never fails on an out-of-range
     * time.
     */
    override fun saveDraftBox() {
        prepareInfo(inputContent, isCheckDelay = false)
        DraftBoxBiz.save(mInfoBean, false, 2)
    }

    /**
     * Checks run in order: receivers, content length, subject in scene 11, then timer range. The
     * shared selection is cleared only after a successful send.
     */
    override fun onSendClick() {
        try {
            val sc = SelectManager.getInstance()
            if (!sc.hasData()) {
                throw UxException("您忘了选择接收人哦！")
            }

            val content = sendEdit.getText()?.toString() ?: ""
            val mContent = content.trim()
            AppSdUISupport.checkInfoContentLength(mContent)

            if (InfoSendBaseActivity.mSendScene == 11) {
                val kemuName = kemuText.getText()?.toString() ?: ""
                val mKemuName = kemuName.trim()
                if (mKemuName.isEmpty()) {
                    throw UxException("您忘了选择科目哦！")
                }
                mInfoBean.setSubjectName(mKemuName)
            }

            // False means a timer alert was already shown; the user stays on the screen to correct
            // the time.
            if (!prepareInfo(mContent, isCheckDelay = true)) {
                return
            }

            InfoBiz.sendInfo(this, mInfoBean)

            sc.clearAll()
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    /**
     * Copies all UI state into mInfoBean. It returns false only when the timer is out of range;
     * exceptions from conversion still propagate to the caller.
     */
    private fun prepareInfo(content: String,
                            isCheckDelay: Boolean): Boolean {
        if (isCheckDelay) {
            // 检查定时时间设置
            val current = Calendar.getInstance()
            // A timer is validated and set only when the picked time lies after now.
            if (timerCalendar.after(current)) {
                // 定时时间不能小于当前时间30分钟
                val start =
                        current.getTimeInMillis() + 30 * 60 * 1000L
                // 定时时间不能大于当前时间30天
                val end =
                        current.getTimeInMillis() + 30 * 86400 * 1000L

                if (timerCalendar.timeInMillis >= end) {
                    ucux.app.utils.AppUtil.showAlertMsg(mActivity,
                            "定时信息只支持发送30分钟之后，30天以内的设置，请检查您设置的时间。")
                    return false
                }

                // Example: at 10:00, a picked 10:20 is after now but below start, so it is
                // rejected; 10:31 on the same day passes.
                if (timerCalendar.timeInMillis <= start) {
                    ucux.app.utils.AppUtil.showAlertMsg(mActivity,
                            "定时信息只支持发送30分钟之后，30天以内的设置，请检查您设置的时间。")
                    return false
                }

                val dev = timerCalendar.getTime()
                // The local time is shifted to UTC before formatting.
                mInfoBean.setTimerDate(DateFormater.toTZoneString(dev.localToUtc()))
                mInfoBean.setTimer(true)
            }
        }

        val infoContent = genInfoContent(content)

        // The forwarded item's BGuid is kept only while its view is still shown in the forward
        // layout.
        if (forwordContent != null && forwordLayout.childCount > 0) {
            mInfoBean.setBGuid(forwordContent!!.BGuid)
        }

        val jsonCont = infoContent.toJson()
        mInfoBean.setCont(jsonCont)
        mInfoBean.setInfoContent(infoContent)

        val sc = SelectManager.getInstance()
        val books = sc.getBooks()
        // Main names are joined by commas, e.g. "A,B,C". With no books, the bean's receivers and
        // desc stay unchanged.
        if (books != null && !books.isEmpty()) {
            val rvsList = InfoBiz.getRvsListFromContacts(books)
            mInfoBean.setGroupPermissionModels(rvsList)

            var desc = books[0].getMainName()
            for (i in 1 until books.size) {
                desc += "," + books[i].getMainName()
            }

            mInfoBean.setDesc(desc)
        }

        mInfoBean.setAllowComm(allowCmmtCheck.isChecked())
        mInfoBean.setSign(needSignCheck.isChecked())
        if (enableSmsLayout) {
            mInfoBean.setSendSms(checkSendSms.isChecked())
        } else {
            mInfoBean.setSendSms(false)
        }

        // 紧急通知
        if (this::alertLevelRoot.isInitialized && alertLevelRoot.getVisibility() == View.VISIBLE) {
            if (alertRadioGroup.getCheckedRadioButtonId() == R.id.al_important_rb) {
                mInfoBean.setLevel(1)
            } else {
                if (alertRadioGroup.getCheckedRadioButtonId() == R.id.al_urgent_rb) {
                    mInfoBean.setLevel(2)
                } else {
                    mInfoBean.setLevel(0)
                }
            }
        }

        // 把署名更新到 主消息中
        mInfoBean.setAuthor(tvSendName.getText().toString())

        return true
    }

    /**
     * The current images are passed so the picker starts with them. Its result replaces the
     * adapter's data.
     */
    override fun onAlbumsClick() {
        PBIntentUtl.runSelectMultImg(this, _REQUEST_CODE_ALBUMS, maxImgCnt,
                adapter.getImageDatas() as ArrayList<ImageItem>)
    }

    /**
     * 作业场景下尝试自动确定发送的群；无法确定时跳转到可发送身份的选择界面
     */
    private fun prepareSendHomeWorkGid() {
        // A group is chosen automatically only if every sendable AppSD is of Info type, every
        // group found locally has a positive PGID, and all those groups share one PGID. The first
        // such group's GID is then used. Example: two classes under one school give a plst of size
        // 1, and the first class is chosen.
        if (mInfoBean.getGID() == 0L && mSendScene == 11) {
            val sdlst = SDBiz.getAppSdListCanSend(mSendScene)
            if (sdlst.isNullOrEmpty()) {
                IntentUtil.runGetCanSendAppSdActivity(mActivity, mSendScene, _REQUEST_CODE_GID)
                return
            }

            val plst = ArrayList<Long>(sdlst.size)
            var gid: Long = 0
            for (st in sdlst) {
                if (st.getSDType() != SDType.Info.value) {
                    IntentUtil.runGetCanSendAppSdActivity(mActivity, mSendScene, _REQUEST_CODE_GID)
                    return
                }

                // AppSDs whose group is not stored locally are skipped.
                val bg = DaoMaster.groupDao.queryByGid(st.getBID()) ?: continue
                // A top-level group resets gid to 0 and stops the loop, which sends the user to
                // the chooser.
                if (bg.getPGID() <= 0) {
                    gid = 0
                    break
                }

                if (gid <= 0) {
                    gid = bg.getGID()
                }

                if (!plst.contains(bg.getPGID())) {
                    plst.add(bg.getPGID())
                }
            }

            if (plst.size == 1 && gid > 0) {
                mInfoBean.setGID(gid)
                mGidType = 1
                setUiValueWhenGidExcate()
                onReceiveClickImpl()
            } else {
                IntentUtil.runGetCanSendAppSdActivity(mActivity, mSendScene, _REQUEST_CODE_GID)
            }
        } else {
            // Reached when a GID is already set or the scene is not homework; the chooser is
            // always shown.
            IntentUtil.runGetCanSendAppSdActivity(mActivity, mSendScene, _REQUEST_CODE_GID)
        }
    }

    /**
     * Non-OK results are ignored. Each branch catches its own errors so a failing branch does not
     * affect the others.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            _REQUEST_CODE_ALBUMS ->
                try {
                    val imgs = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                    adapter.changeDatas(imgs)
                    adapter.notifyDataSetChanged()
                } catch (abc: Exception) {
                    abc.printStackTrace()
                    abc.showExceptionMsg(this)
                }

            _REQUEST_CODE_SUBJECT ->
                try {
                    val kemuNm = RequestSubjectActivity.resolveData(data)
                    kemuText.setText(kemuNm)
                } catch (abc: Exception) {
                    abc.printStackTrace()
                    abc.showExceptionMsg(this)
                }

            // The contact picker works on the SelectManager singleton, so the books are read back
            // from there rather than from the intent.
            _REQUEST_CODE_CONTACT ->
                try {
                    val sc = SelectManager.getInstance()
                    setReceiveValues(sc.getBooks())
                } catch (abc: Exception) {
                    abc.printStackTrace()
                    abc.showExceptionMsg(this)
                }

            // The chosen AppSD's BID becomes the GID. The group-dependent UI is then set up and
            // the contact picker opens right away.
            _REQUEST_CODE_GID ->
                try {
                    val st = data?.getSerializableExtra("extra_data") as? AppSD
                    if (st != null) {
                        mInfoBean.setGID(st.getBID())
                        mGidType = 1
                        setUiValueWhenGidExcate()
                        onReceiveClickImpl()
                    }
                } catch (abc: Exception) {
                    abc.printStackTrace()
                    abc.showExceptionMsg(this)
                }
        }
    }

    /**
     * While the receiver list is expanded, a touch outside its vertical window bounds folds the
     * list and consumes the event.
     */
    override fun onEditTextOutRectTouch(ev: MotionEvent): Boolean {
        val res = super.onEditTextOutRectTouch(ev)
        if (isReceiveLayoutExpand()) {
            if (receiveManger != null) {
                val location = intArrayOf(0, 0)
                receiveContent.getLocationInWindow(location)

                val startY = location[1]
                val endY = location[1] + receiveContent.height
                if (ev.y < startY || ev.y > endY) {
                    foldReceiveLayout()
                    return true
                }
            }
        }

        return res
    }

    override fun onEditTextTaped() {
        super.onEditTextTaped()
        foldLayoutForContentEdit()
    }

    override fun onBottomMenuClickHook() {
        super.onBottomMenuClickHook()
        foldLayoutForContentEdit()
    }

    /**
     * Typing or using the bottom menu collapses all three expandable sections.
     */
    private fun foldLayoutForContentEdit() {
        foldAlertLevelLayout()
        foldSendConfig()
        foldReceiveLayout()
    }

    private fun expandSendConfig() {
        timeConfigLayout.setVisibility(View.VISIBLE)
        allowCmtLayout.setVisibility(View.VISIBLE)
        needSighLayout.setVisibility(View.VISIBLE)
        setSMSLayoutVisibility(View.VISIBLE)
    }

    private fun foldSendConfig() {
        if (isSendConfigLayoutExpand()) {
            timeConfigLayout.setVisibility(View.GONE)
            allowCmtLayout.setVisibility(View.GONE)
            needSighLayout.setVisibility(View.GONE)
            setSMSLayoutVisibility(View.GONE)
        }
    }

    /**
     * When SMS is disabled, any request only hides a visible row and refreshes the label.
     */
    private fun setSMSLayoutVisibility(visibility: Int) {
        if (enableSmsLayout) {
            sendSmsLayout.setVisibility(visibility)
        } else {
            if (sendSmsLayout.getVisibility() == View.VISIBLE) {
                sendSmsLayout.setVisibility(View.GONE)
                setConfigLabelValue()
            }
        }
    }

    private fun isSendConfigLayoutExpand(): Boolean {
        return timeConfigLayout.getVisibility() != View.GONE
    }

    /**
     * Opening one section folds the other two, so at most one of them is expanded.
     */
    private fun onSendConfigHeaderClickImpl() {
        if (isSendConfigLayoutExpand()) {
            foldSendConfig()
        } else {
            expandSendConfig()
            foldReceiveLayout()
            foldAlertLevelLayout()
        }
    }

    /**
     * Without a fixed group, the group must be chosen first; the picker then opens from the GID
     * result path.
     */
    private fun onReceiveClickImpl() {
        if (mGidType == 1) {
            PBIntentUtl.runSelectContact(mActivity, mSelectContactScene, _REQUEST_CODE_CONTACT)
        } else {
            prepareSendHomeWorkGid()
        }
    }

    /**
     * The first call creates the manager, and later calls swap in the new list.
     */
    private fun setReceiveValues(receives: MutableList<IContactBook>?) {
        if (receiveManger == null) {
            if (receives == null) {
                receiveManger = ReceiveMemberManger(this, receiveContent as ViewGroup)
            } else {
                receiveManger = ReceiveMemberManger(this, receiveContent as ViewGroup, receives)
            }
        } else {
            receiveManger?.changeDatas(receives)
        }
    }

    private fun isReceiveLayoutExpand(): Boolean {
        return receiveManger?.isExpand().orDefault(false)
    }

    private fun foldReceiveLayout() {
        if (isReceiveLayoutExpand()) {
            receiveManger?.showOneLine()
        }
    }

    private fun isAlertLevelLayoutExpand(): Boolean {
        return isAlertLevelViewInflate() && alertRadioGroup.getVisibility() != View.GONE
    }

    private fun foldAlertLevelLayout() {
        if (isAlertLevelLayoutExpand()) {
            alertRadioGroup.setVisibility(View.GONE)
        }
    }

    private fun expandAlertLevelLayout() {
        if (isAlertLevelViewInflate() && alertRadioGroup.getVisibility() != View.VISIBLE) {
            alertRadioGroup.setVisibility(View.VISIBLE)
        }
    }

    private fun onAlertLevelHeaderClickImpl() {
        if (isAlertLevelLayoutExpand()) {
            foldAlertLevelLayout()
        } else {
            expandAlertLevelLayout()
            foldReceiveLayout()
            foldSendConfig()
        }
    }

    /**
     * Changes only hour and minute in 24-hour form; the date is set separately.
     */
    private fun onTimeConfigSet() {
        val fdlg = TimePickerDialog(this,
                object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        timerCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        timerCalendar.set(Calendar.MINUTE, minute)

                        configTimeTv.setText(String.format("%02d:%02d", hourOfDay, minute))
                    }
                },
                timerCalendar.get(Calendar.HOUR_OF_DAY),
                timerCalendar.get(Calendar.MINUTE),
                true)
        fdlg.show()
    }

    /**
     * Calendar months are zero-based, so the label adds one: 5 March arrives as month 2 and shows
     * "03-05".
     */
    private fun onDateConfigSet() {
        val fdlg = DatePickerDialog(this,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
                        timerCalendar.set(Calendar.YEAR, year)
                        timerCalendar.set(Calendar.MONTH, month)
                        timerCalendar.set(Calendar.DAY_OF_MONTH, day)

                        configDateTv.setText(String.format("%02d-%02d", month + 1, day))
                    }
                },
                timerCalendar.get(Calendar.YEAR),
                timerCalendar.get(Calendar.MONTH),
                timerCalendar.get(Calendar.DAY_OF_MONTH))

        fdlg.show()
    }
}
