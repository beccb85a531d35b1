package com.beltalio.mvp.v

import android.graphics.Bitmap

/**
 * <p>
 * 		图形验证码界面相关接口
 * </p>
 */
interface GraphView:AuthView{
	/**
	 * Receives an android.graphics.Bitmap; implementers also handle AuthView's callbacks.
	 */
	fun onGraphCodeLoad(b: Bitmap)
}
