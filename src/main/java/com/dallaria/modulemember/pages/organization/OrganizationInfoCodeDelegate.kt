/*
 * Shows an organization's name, logo and ID together with a QR code built from that ID. The orgId,
 * name and logo fields hold string extras from the launching intent, which the matching ARouter
 * injector writes. onCreate inflates the layout, then initView wires the back button and initData
 * copies the three fields into views. setQrCode then encodes the ID into a 280×280 bitmap.
 */
package com.dallaria.modulemember.pages.organization

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.joanzapata.iconify.widget.IconTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.dallaria.corelibrary.utils.glide.GlideApp
import com.dallaria.ktbaselibrary.ui.activity.KtBaseActivity
import com.dallaria.modulemember.R

@Route(path = "/member/module/org/info/code")
class OrganizationInfoCodeDelegate : KtBaseActivity() {
    /**
     * This is a plain public field that starts as an empty string, but the injector stores
     * getStringExtra's result, which is null when the extra is absent.
     */
    @JvmField
    var orgId: String? = ""

    @JvmField
    var name: String? = ""

    @JvmField
    var logo: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initView and initData both look up views by id.
        setContentView(R.layout.item_organization_info_code)
        initView()
        initData()
    }


    private fun initView() {
        findViewById<IconTextView>(R.id.ivOrgCardBack).setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        findViewById<AppCompatTextView>(R.id.tvOrgName).text = name
        // Glide loads the logo URL, center-cropped, into the rounded avatar view.
        GlideApp.with(this)
                .load(logo)
                .centerCrop()
                .into(findViewById<RoundedImageView>(R.id.rivOrgAvatar))
        findViewById<AppCompatTextView>(R.id.tvOrgId).text = "组织ID:$orgId"
        setQrCode()
    }

    private fun setQrCode() {
        try {
            val heightPix = 280
            val widthPix = 280
            // The payload is the character "2" followed by the ID; a null orgId becomes "2null"
            // through Kotlin's string template.
            val content = "2$orgId"
            val writer = QRCodeWriter()
            val hints = HashMap<EncodeHintType, Any>()
            // Sets UTF-8 as the character set for the encoded content.
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            //生成二维矩阵,编码时指定大小
            var matrix: BitMatrix? = null
            try {
                // ZXing scales the QR modules, plus the quiet zone, to fill the requested 280×280
                // matrix.
                matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,
                        hints)
            } catch (e: WriterException) {
                e.printStackTrace()
            }
            // The pixels are stored row-major at index y*width+x, so x=3, y=2 lands at 2*280+3 =
            // 563.
            val pixels = IntArray(widthPix * heightPix)
            for (y in 0 until heightPix) {
                for (x in 0 until widthPix) {
                    if (matrix!![x, y]) {
                        // Set modules become opaque black ARGB and clear modules become opaque
                        // white.
                        pixels[y * widthPix + x] = -0x1000000//0xff000000
                    } else {
                        pixels[y * widthPix + x] = -0x1//0xffffffff
                    }
                }
            }
            // RGB_565 has no alpha channel, which loses nothing here because both colours are
            // fully opaque.
            val bitmap = Bitmap.createBitmap(pixels, widthPix, heightPix, Bitmap.Config.RGB_565)
            findViewById<AppCompatImageView>(R.id.ivOrgCode).setImageBitmap(bitmap)
        } catch (e: Exception) {
        }
    }
}
