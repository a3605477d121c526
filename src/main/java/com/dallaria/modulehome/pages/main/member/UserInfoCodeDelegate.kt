/*
 * Activity, opened by route, that fetches the user profile, shows the name, id and avatar, and
 * draws the id as a QR code image. onCreate sets up the back button and then starts the
 * asynchronous request. All of the view filling, setQrCode included, happens in the success
 * callback, so the page stays empty until the response arrives. onErr is not overridden here, so a
 * failed request gets no handling specific to this page.
 */
package com.dallaria.modulehome.pages.main.member

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Bitmap
import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSON
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.joanzapata.iconify.widget.IconTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.common.ext.execute
import com.dallaria.ktbaselibrary.rx.BaseStringObserver
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulehome.R
import com.dallaria.modulehome.service.HomeService
import com.dallaria.modulehome.service.impl.HomeServiceImpl

/**
 * 用户二维码控制器
 */
@Route(path = "/home/module/user/code")
class UserInfoCodeDelegate : KtBaseActivity() {

    private val homeService: HomeService = HomeServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_info_code_delegate)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<IconTextView>(R.id.ivMyCardBack).setOnClickListener {
            finish()
        }
    }

    /**
     * 绑定初始数据，暂时 用户id uid
     */
    private fun initData() {
        // The response is read with fastjson. Any exception while filling the views is logged and ignored,
        // so the page can be left partly filled.
        execute(homeService!!.getUserInfo(), object : BaseStringObserver<String?>() {
            override fun onSuccess(data: String?, msg: String?) {
                // A null body leaves every view empty.
                if (data != null) {
                    try {
                        val jsonObject = JSON.parseObject(data)
                        val tvUserName = this@UserInfoCodeDelegate.findViewById<AppCompatTextView>(R.id.tvUserName)
                        tvUserName.text = jsonObject.getString("username")
                        val tvUserId = this@UserInfoCodeDelegate.findViewById<AppCompatTextView>(R.id.tvUserId)
                        // For an id of 42 the label reads "用户ID:42".
                        tvUserId.text = "${"用户ID"}:${jsonObject.getString("id")}"
                        GlideApp.with(this@UserInfoCodeDelegate).load(jsonObject.getString("avatar")).centerCrop().into(this@UserInfoCodeDelegate.findViewById<RoundedImageView>(R.id.rivUserAvatar))
                        this@UserInfoCodeDelegate.setQrCode(jsonObject.getString("id"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * set code
     */
    private fun setQrCode(s: String) {
        // Any exception in this method is swallowed, including a failed encode that leaves encode
        // null, and ivUserCode then keeps its previous image.
        try {
            // The encoded text is the id with "1" in front, so an id of 42 becomes "142".
            val scanUrl = "1" + s
            val writer = QRCodeWriter()
            val hintMap: MutableMap<EncodeHintType, Any> = HashMap()
            hintMap[EncodeHintType.CHARACTER_SET] = "utf-8"
            var encode: BitMatrix? = null
            try {
                // Asks for a 280×280 matrix; the loops and the bitmap size below assume exactly
                // that size.
                encode = writer.encode(scanUrl, BarcodeFormat.QR_CODE, 280, 280, hintMap)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
            // The buffer is row-major: the pixel at x=j, y=i goes to index i*280+j, so x=5, y=2
            // lands at 565.
            val colorA = IntArray(280 * 280)
            for (i in 0..279) {
                for (j in 0..279) {
                    if (encode!!.get(j, i)) {
                        colorA[i * 280 + j] = -0x1000000 //设置点阵的颜色 ，默认是黑色
                    } else {
                        colorA[i * 280 + j] = -0x1 //设置背景色，默认是白色
                    }
                }
            }
            // RGB_565 has no alpha channel, and none is needed because every pixel is either
            // opaque black or white.
            val bitmap = Bitmap.createBitmap(colorA, 280, 280, Bitmap.Config.RGB_565)
            findViewById<AppCompatImageView>(R.id.ivUserCode).setImageBitmap(bitmap)
        } catch (e: Exception) {
        }
    }

}
