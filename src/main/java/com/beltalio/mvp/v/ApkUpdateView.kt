/*
 * Receives an UpdateCheck result; error and auth-expiry come through AuthView.
 */
package com.beltalio.mvp.v

import com.beltalio.mvvm.model.entity.main.UpdateCheck

/**
 * <p>
 * 		更新相关接口
 * </p>
 */
interface ApkUpdateView:AuthView{
	fun onUpdate(updateCheck: UpdateCheck)
}
