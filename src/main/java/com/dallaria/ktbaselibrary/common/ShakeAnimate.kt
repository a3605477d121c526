/*
 * Runs a looping shake on a view that shrinks, grows and settles it while it rocks left and right,
 * and stops it on request. startAnimate builds and starts the animator and stores it in a field
 * that stopAnimate cancels, so stopAnimate does nothing until startAnimate has run with a view.
 */
package com.dallaria.ktbaselibrary.common

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

class ShakeAnimate {
    /**
     * Holds only the latest animator; a second start replaces the reference, so stopAnimate
     * reaches just that one.
     */
    private var objectAnimator: ObjectAnimator? = null
    /**
     * 抖动动画
     * 附：
     *  ObjectAnimator ：
     *      属性动画，实现的原理是不断地控制值然后赋值给对象的属性，
     *      然后不断地进行重绘。所以必须提供get和与之相匹配的set方法
     *  PropertyValuesHolder：
     *      用来控制多个属性的变化，如 parent：高级数据类型（属性），
     *      然后child：低级数据类型（该属性下的值类型），如
     *      PropertyValuesHolder.ofInt(‘width’, 100,200,300,400) 代表
     *      width的值 100，200，300，400 ，当然并不是代表值会照着这四个值
     *      进行动画，只是不断地进行动画然后每次取这四个值的自然数位数，和关键帧设置的意思差不多（差别是关键帧是给定百分比）
     *  KeyFrame：
     *      关键帧，为某个时间点设定一个值，当然，第一帧为0秒处 ，最末帧为1秒处
     */
    fun startAnimate(view: View?, scaleSmall: Float, scaleLarge: Float, shakeDegrees: Float, duration: Long){
        // A null view leaves the stored animator as it was.
        if(view == null) return
        // 按比例缩放动画
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.25f, scaleSmall),
            Keyframe.ofFloat(.5f, scaleLarge),
            Keyframe.ofFloat(.75f, scaleLarge),
            Keyframe.ofFloat(1f, 1f)
        )
        // Same curve as X so the view scales evenly: 1, scaleSmall at a quarter, scaleLarge from
        // half to three quarters, then 1.
        val pvhScaleY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.25f, scaleSmall),
            Keyframe.ofFloat(.5f, scaleLarge),
            Keyframe.ofFloat(.75f, scaleLarge),
            Keyframe.ofFloat(1f, 1f)
        )
        // Flips sign every tenth and starts and ends at 0, so loops join smoothly; with duration
        // 1000 and shakeDegrees 5 the view is at -5° at 100 ms and +5° at 200 ms.
        val pvhRotation = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -shakeDegrees),
            Keyframe.ofFloat(.2f, shakeDegrees),
            Keyframe.ofFloat(.3f, -shakeDegrees),
            Keyframe.ofFloat(.4f, shakeDegrees),
            Keyframe.ofFloat(.5f, -shakeDegrees),
            Keyframe.ofFloat(.6f, shakeDegrees),
            Keyframe.ofFloat(.7f, -shakeDegrees),
            Keyframe.ofFloat(.8f, shakeDegrees),
            Keyframe.ofFloat(.9f, -shakeDegrees),
            Keyframe.ofFloat(1f, 0f)
        )
        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            pvhScaleX,
            pvhScaleY,
            pvhRotation
        )
        objectAnimator?.duration = duration
        // Loops until stopAnimate cancels it.
        objectAnimator?.repeatCount = ObjectAnimator.INFINITE
        objectAnimator?.start()
    }

    fun stopAnimate(){
        objectAnimator?.cancel()
    }
}
