/*
 * Hooks each base screen implements: its layout resource, data loading and view binding.
 */
package cn.ixtalin.ixtalin_ali.base

import android.os.Bundle
import android.view.View

interface IBase {

    fun getContentLayout(): Int

    fun initData()

    /**
     * 绑定UI
     */
    fun bindView(view: View, savedInstanceState: Bundle?)

}
