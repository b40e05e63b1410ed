/*
 * Loads images into ImageViews through Glide: a general loader with an optional width resize plus
 * error and placeholder resources, and a circular avatar loader using GrayBorderCircleCrop.
 */
package com.elnedex.elnedex.utils

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elnedex.elnedex.R

import java.lang.ref.WeakReference

object GlideUtil {

  fun loadImage(url: String?, view: ImageView?, width: Int? = null, error: Int? = null, placeholder: Int? = null) {
    if(view == null) return
    val viewRef = WeakReference(view)
    // For a null or blank url, the error resource is loaded directly if one is given; otherwise an
    // empty string is loaded in place of a url.
    if(url.isNullOrBlank()){
      if(error != null){
        Glide.with(view).load(error).into(view)
      }else{
        Glide.with(view).load("").into(view)
      }
      return
    }
    // For example, a.jpg with width 200 becomes a.jpg?x-oss-process=image/resize,m_mfit,w_200.
    val realUrl = if(width != null) { "$url?x-oss-process=image/resize,m_mfit,w_${width}" } else url
    val errorOptions = if(error != null) RequestOptions().error(error) else RequestOptions()
    // Without a placeholder argument, R.color.gray_f3 is shown while loading.
    Glide.with(view).load(realUrl)
        .placeholder(placeholder ?: R.color.gray_f3)
        .apply(errorOptions)
        .into(viewRef.get() ?: view)
  }

  fun loadUserCircle(url: String?, view: ImageView) {
    if(url.isNullOrBlank()){
      Glide.with(view).load("").into(view)
    }else{
      val options = RequestOptions.bitmapTransform(GrayBorderCircleCrop())
      Glide.with(view).load(url).apply(options).into(view)
    }
  }
}
