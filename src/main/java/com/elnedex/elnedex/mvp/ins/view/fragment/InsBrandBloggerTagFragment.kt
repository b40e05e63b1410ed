/*
 * Fragment typed to the brand blogger presenter and view contract. Its only override returns the
 * brand tag layout.
 */
package com.elnedex.elnedex.mvp.ins.view.fragment

import com.elnedex.elnedex.R
import com.elnedex.elnedex.base.BaseInjectFragment
import com.elnedex.elnedex.mvp.ins.impl.InsBrandBloggerTagContact
import com.elnedex.elnedex.mvp.ins.presenter.InsBrandBloggerPresenter

class InsBrandBloggerTagFragment : BaseInjectFragment<InsBrandBloggerPresenter>(), InsBrandBloggerTagContact.View {

	override fun getLayoutId(): Int = R.layout.fragment_brand_ins_tag



}
