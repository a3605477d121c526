/*
 * Collects the details of a new organization and hands them to a submit page. onCreate registers
 * with EventBus and starts an asynchronous load of the province/city/area tree, which is flattened
 * into three parallel lists for a linked picker. The user picks a logo, which is uploaded to OSS;
 * the returned URL is kept in imageUrl. Labels come back from a type page, and the club type and
 * area ids are stored in fields. linkToSubmitFrom validates all of these in order and passes one
 * OrganizationDetailsBean onward. Any FinishActivityEventMsg closes the form.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.squareup.moshi.Types
import com.dallaria.corelibrary.util.GlideEngine
import com.dallaria.corelibrary.util.ToastUtil
import com.dallaria.corelibrary.utils.CommonUtil
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.corelibrary.view.TopBar
import com.dallaria.ktbaselibrary.common.GlideCacheEngine
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.common.ext.moshiJson
import com.dallaria.ktbaselibrary.constant.CatConst
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssConfig
import com.dallaria.ktbaselibrary.utils.aliOss.AliOssService
import com.dallaria.modulemember.R
import com.dallaria.modulemember.base.FinishActivityEventMsg
import com.dallaria.modulemember.data.protocal.AddressInfoPO
import com.dallaria.modulemember.data.protocal.CCodePO
import com.dallaria.modulemember.data.protocal.LabelInfoListBean
import com.dallaria.modulemember.data.protocal.OrganizationDetailsBean
import com.dallaria.modulemember.data.protocal.PCACodePO
import com.dallaria.modulemember.service.MemberService
import com.dallaria.modulemember.service.impl.MemberServiceImpl

import kotlinx.android.synthetic.main.member_create_organization_from.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

@Route(path = "/member/create/organization/from")
class CreateOrganizationformDelegate : KtBaseActivity(), View.OnClickListener {

    /**
     * Filled from the "typeId" intent extra by ARouter injection; it must be set before initView
     * reads it, or the lateinit access throws. The value "1" shows the club-type row and school
     * section and makes the club type required.
     */
    @Autowired(name = "typeId")
    lateinit var typeId: String
    /**
     * Replaced as a whole by the list returned for request code 3; turned into a comma-separated
     * id string on submit.
     */
    private var labelInfoBean = ArrayList<LabelInfoListBean>()
    private val memberService: MemberService = MemberServiceImpl()
    /**
     * These three lists are parallel: provinceItems[i] owns cityItems[i], and cityItems[i][j] owns
     * areaItems[i][j], the shape the linked picker expects.
     */
    private var provinceItems: MutableList<AddressInfoPO> = mutableListOf()
    private var cityItems: MutableList<MutableList<AddressInfoPO>> = mutableListOf()
    private var areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>> = mutableListOf()
    private var ossService: AliOssService? = null
    /**
     * Stays empty until an upload succeeds, and submit rejects an empty value, so a logo must have
     * finished uploading first.
     */
    private var imageUrl: String = ""
    /**
     * Holds ids rather than names; empty until an area is picked.
     */
    private var province = ""
    private var city = ""
    private var region = ""
    /**
     * 0 means no club type has been chosen yet; otherwise it holds the code from the club type
     * picker.
     */
    private var oragizationType = 0
    /**
     * Set to 2 for the school option and 1 for the other option; stays 0 until a type is picked.
     */
    private var reviewAudit = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_create_organization_from)
        // Created before any upload can start, because updateUserAvatar does nothing while this is
        // null.
        ossService = AliOssService(this)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        initView()
        // The load is asynchronous, so the area picker has empty lists until the response arrives.
        initAreaPicker()
    }

    private fun initView() {
        top_bar_back.setOnTopbarClickListenter(object : TopBar.topbarClickLinstener {
            override fun leftClick() {
                this@CreateOrganizationformDelegate.finish()
            }

            override fun rightClick() {

            }

        })
        // Only typeId "1" shows the club type row and school section; any other value hides both.
        if (typeId == "1") {
            rl_community_type.visibility = View.VISIBLE
            ll_wrap_school.visibility = View.VISIBLE
        } else {
            rl_community_type.visibility = View.GONE
            ll_wrap_school.visibility = View.GONE
        }
        rl_community_type.setOnClickListener(this)
        rl_select_area.setOnClickListener(this)
        iv_select_image.setOnClickListener(this)
        tvNextToActivity.setOnClickListener(this)
        iv_select_type.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_community_type -> {
                selectCommunityType()
            }
            R.id.rl_select_area -> {
                selectArea()
            }
            R.id.iv_select_image -> {
                openPhoto()
            }
            R.id.tvNextToActivity -> {
                linkToSubmitFrom()
            }
            R.id.iv_select_type -> {
                linkToOrganizationType()
            }
        }
    }


    private fun selectCommunityType() {
        val auditList = listOf("学校社团", "社会社团")
        // On confirm, the chosen label decides school-section visibility, the type code and the
        // review value. For example, index 0 gives the school type with reviewAudit 2.
        val pickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            when (auditList[options1]) {
                "学校社团" -> {
                    ll_wrap_school.visibility = View.VISIBLE
                    oragizationType = CatConst.OrganizationType.schoolOrganizationType.code
                    reviewAudit = 2
                }
                else -> {
                    ll_wrap_school.visibility = View.GONE
                    oragizationType = CatConst.OrganizationType.socialOrganizationType.code
                    reviewAudit = 1
                }
            }
            tv_activity_task_type.text = auditList[options1]
        })
            .setTitleText("社团类型")
            .setCancelText("取消")
            .setSubmitText("确定")
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(Color.TRANSPARENT)
            .setOptionsSelectChangeListener { options1, options2, options3 -> //返回的分别是三个级别的选中位置
            }.build<String>()
        pickerView.setPicker(auditList)
        pickerView.show()
    }

    private fun initAreaPicker() {
        execute(memberService.getAreaAmapList(), object : BaseStringObserver<String>() {
            override fun onSuccess(data: String, msg: String) {
                // The response body is a JSON string and is parsed with Moshi as List<PCACodePO>.
                val typeToken = Types.newParameterizedType(List::class.java, PCACodePO::class.java)
                val codeList = moshiJson().adapter<Any>(typeToken).fromJson(data) as List<PCACodePO>?
                if (codeList != null) {
                    // Prepends a blank city holding one blank area to the first province only. Its
                    // empty ids later turn into 0 in the numeric check, so picking it triggers the
                    // "select a detailed area" toast.
                    codeList[0].subAreas.add(
                        0, CCodePO("", "", mutableListOf())
                    )
                    codeList[0].subAreas[0].subAreas.add(
                        AddressInfoPO("", "")
                    )
                }
                // Lists are appended to and never cleared, which is safe because this runs only
                // from onCreate. For example, a province with two cities adds one province entry,
                // a two-item city list and two area lists.
                codeList?.forEach { codeItem ->
                    val cityItem: MutableList<AddressInfoPO> = mutableListOf()
                    val areaItem: MutableList<MutableList<AddressInfoPO>> = mutableListOf()
                    codeItem.subAreas.forEach { cityItemTmp ->
                        cityItem.add(AddressInfoPO(cityItemTmp.id, cityItemTmp.name))
                        val areaTmpItem: MutableList<AddressInfoPO> = mutableListOf()
                        cityItemTmp.subAreas.forEach { areaTmpItem.add(it) }
                        areaItem.add(areaTmpItem)
                    }
                    provinceItems.add(AddressInfoPO(codeItem.id, codeItem.name))
                    cityItems.add(cityItem)
                    areaItems.add(areaItem)
                }

            }

        })
    }

    private fun selectArea() {
        //关闭键盘
        CommonUtil.colseKeyboard(this)
        try {
            val pickerView: OptionsPickerView<AddressInfoPO> = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    val provOptionsPickerText = provinceItems[options1].name
                    val cityOptionsPickerText = cityItems[options1][options2].name
                    val areaOptionsPickerText =
                        areaItems[options1][options2][options3].name
                    //省/市/区 id字段
                    province = provinceItems[options1].id
                    city = cityItems[options1][options2].id
                    region = areaItems[options1][options2][options3].id

                    // Names are joined with no separator; for example, "A", "B" and "C" display as
                    // "ABC".
                    val mAddressChoiceText = provOptionsPickerText + cityOptionsPickerText + areaOptionsPickerText

                    tv_now_position.text = mAddressChoiceText
                }
            )
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("城市选择")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(0xFFF5F6F9.toInt())
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setLabels("", "", "")
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(false)
                .isDialog(false)
                .isRestoreItem(true)
                .setOptionsSelectChangeListener { options1, options2, options3 ->

                }.build()
            // The province, city and area lists are supplied together so that each level follows
            // the one above it.
            pickerView.setPicker(provinceItems, cityItems, areaItems)
            pickerView.show()
        } catch (e: Exception) {

        }
    }

    /**
     * Opens the gallery for exactly one image, compressing files of 100 KB or more. The result
     * returns to onActivityResult under request code 2.
     */
    private fun openPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(2)
            .previewImage(true)// 是否可预览图片
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .compress(true)// 是否压缩
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(true)//同步true或异步false 压缩 默认同步
            .isDragFrame(false)
            .forResult(2);//结果回调onActivityResult code
    }

    /**
     * Silently does nothing if ossService is null or initOSSClient returns null. Both callbacks
     * switch to the UI thread before touching views or showing the toast.
     */
    private fun updateUserAvatar(filePath: String) {
        ossService?.apply {
            initOSSClient(AliOssConfig.IMAGE_PATH)?.apply {
                beginUpload(filePath, { url ->
                    runOnUiThread {
                        showUpImage(url)
                    }
                }, {
                    runOnUiThread {
                        ToastUtil.showToast("图片上传失败")
                    }
                })
            }
        }
    }

    fun showUpImage(url: String) {
        // The URL is stored before the lifecycle check, so a finished upload still counts for
        // validation even if the logo is not drawn.
        imageUrl = url
        if (isFinishing || isDestroyed) return
        GlideApp.with(this)
            .load(url)
            .centerCrop()
            .into(riv_organization_logo)
    }

    private fun linkToOrganizationType() {
        // Request code 3; onActivityResult accepts the reply only with resultCode 1.
        ARouter.getInstance().build("/member/organization/type")
            .navigation(this, 3)
    }

    /**
     * 跳转至提交界面
     */
    private fun linkToSubmitFrom() {
        val organizationName = etOrganizationName.text.toString().trim()
        val headName = et_head_name.text.toString().trim()
        val headCardNumber = et_head_card_number.text.toString().trim()
        val areaDetails = et_address_details.text.toString().trim()
        val organizationDetailsBean = OrganizationDetailsBean()
        // Checks run in a fixed order and stop at the first failure with a toast: name, logo, head
        // name, ID number, club type, school name, area, then detailed address.
        when {
            organizationName == "" -> {
                ToastUtil.showToast("组织名称不能为空")
                return
            }
            imageUrl == "" -> {
                ToastUtil.showToast("请上传组织logo")
                return
            }
            headName == "" -> {
                ToastUtil.showToast("负责人姓名不能为空")
                return
            }
            // Only length is checked: a 14-character value is rejected, and 15 or more characters
            // pass with no format check.
            headCardNumber == "" || headCardNumber.length < 15 -> {
                ToastUtil.showToast("请填写正确的身份证号码")
                return
            }
        }
        // For ids 3 and 7 this builds "3,7," and the trim below turns it into "3,7". With no
        // labels it stays empty.
        var labelId = ""
        if (labelInfoBean.size != 0) {
            for (item in labelInfoBean) {
                labelId += "${item.id},"
            }
        }

        if (labelId != "") {
            labelId = labelId.substring(0, labelId.length - 1)
        }
        // Club type is required only when typeId is "1".
        if (oragizationType == 0 && typeId == "1") {
            ToastUtil.showToast("请选择社团类型")
            return
        }
        // School name is read and required only when the type code is 1 under typeId "1".
        if (oragizationType == 1 && typeId == "1") {
            val schoolName = et_school_name.text.toString().trim()
            if (schoolName == "") {
                ToastUtil.showToast("请填写学校名称")
                return
            }
            organizationDetailsBean.schoolName = schoolName
        }
        // Rejects the case where no area has been picked at all, before the numeric check.
        if (province == "") {
            ToastUtil.showToast("请选择地区")
            return
        }
        // blank placeholder entries have empty ids and count as not selected
        if ((province.toIntOrNull() ?: 0) > 0 && (city.toIntOrNull() ?: 0) > 0 && (region.toIntOrNull() ?: 0) > 0) {
            if (areaDetails == "") {
                ToastUtil.showToast("请填写详细地址")
                return
            }

            organizationDetailsBean.oragnizationName = organizationName
            organizationDetailsBean.heandName = headName
            organizationDetailsBean.headCardNumber = headCardNumber
            organizationDetailsBean.areaDetails = areaDetails
            organizationDetailsBean.imageUrl = imageUrl
            organizationDetailsBean.label = labelId
            organizationDetailsBean.oragizationType = oragizationType
            organizationDetailsBean.province = province
            organizationDetailsBean.city = city
            organizationDetailsBean.region = region
            organizationDetailsBean.typeId = typeId
            organizationDetailsBean.reviewAudit = reviewAudit
            // The bean travels as an object extra through ARouter's object serialization.
            ARouter.getInstance().build("/member/module/submit/organization")
                .withObject("bean", organizationDetailsBean)
                .navigation()
        } else {
            ToastUtil.showToast("请选择详细的地区")
            return
        }
    }

    /**
     * Any posted FinishActivityEventMsg closes this form, and delivery happens on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: FinishActivityEventMsg) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                if (data != null) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // Each returned image is uploaded, although the gallery allows only one. The
                    // cropped path is preferred, then the compressed path, then the original.
                    for (i in 0 until selectList.size) {
                        val localMedia = selectList[i]
                        if (localMedia.isCut) {
                            val cutPath = localMedia.cutPath
                            updateUserAvatar(cutPath)
                        } else if (localMedia.isCompressed) {
                            val compressPath = localMedia.compressPath
                            updateUserAvatar(compressPath)
                        } else {
                            val imagePath = localMedia.path
                            updateUserAvatar(imagePath)
                        }
                    }
                }
            }

            3 -> {
                // Only resultCode 1 with data is handled; any other reply leaves the current
                // labels unchanged.
                if (resultCode == 1 && data != null) {
                    val bundle = data.extras
                    bundle?.let {
                        // The extras must contain a "label" list; the !! throws if they do not.
                        this.labelInfoBean = bundle.getParcelableArrayList("label")!!
                        // Names are joined with three trailing spaces each. An empty list keeps
                        // the earlier text and colour.
                        if (labelInfoBean.size != 0) {
                            var tags = ""
                            labelInfoBean.forEach { item ->
                                tags += item.name + "   "
                            }
                            tv_member_label_text.text = tags
                            tv_member_label_text.textColor = Color.parseColor("#333333")
                        }
                    }
                }
            }

        }
    }
}
