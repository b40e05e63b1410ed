/*
 * Shows the media store's image paths in a grid and keeps the picked ones in a list ordered by
 * tap. onCreate reads the limit and column count from the intent, fills photos once through
 * loadPhotos, and then attaches the adapter. Each cell tap goes through toggle, which edits
 * selected and refreshes the done button, and the adapter then redraws that cell from selected.
 * Done puts selected into the result. Back finishes without setting one, so the caller gets
 * RESULT_CANCELED.
 */
package com.elnedex.album.photo

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnedex.elnedex.R
import kotlinx.android.synthetic.main.activity_photo_picker.*
import kotlinx.android.synthetic.main.item_photo_picker.view.*

/**
 * The photos of the device, newest first, in a grid: a tap picks or unpicks one, up to the count
 * asked; "done" returns the paths of the picked ones, in the order they were picked.
 */
class PhotoPickerActivity : AppCompatActivity() {

    // Paths in query order, newest first, filled once in onCreate and indexed by adapter position.
    private val photos = ArrayList<String>()
    // Picked paths in tap order. It is the list handed back, so its order is the order of the
    // result.
    private val selected = ArrayList<String>()
    private var maxCount = 1
    private var columns = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_picker)
        // Without the extra only one photo can be picked; PhotoPicker.Builder always sends it, 9
        // unless changed.
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1)
        columns = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, 3)
        loadPhotos()

        mRvPhotos.layoutManager = GridLayoutManager(this, columns)
        mRvPhotos.adapter = PhotoAdapter()
        mTvBack.setOnClickListener { finish() }
        mTvDone.setOnClickListener {
            setResult(RESULT_OK, Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected))
            finish()
        }
        refreshDone()
    }

    private fun loadPhotos() {
        @Suppress("DEPRECATION")
        val path = MediaStore.Images.Media.DATA
        // A null cursor leaves photos empty, and use closes the cursor after the loop.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(path), null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val column = cursor.getColumnIndexOrThrow(path)
            // Rows whose path is null are skipped, so photos can be shorter than the cursor.
            while (cursor.moveToNext()) {
                cursor.getString(column)?.let { photos.add(it) }
            }
        }
    }

    private fun refreshDone() {
        // Done stays disabled until a photo is picked, so an empty result can't be returned. The
        // label shows the picked count against the limit, e.g. 2 of 9.
        mTvDone.isEnabled = selected.isNotEmpty()
        mTvDone.text = getString(R.string.picker_done, selected.size, maxCount)
    }

    private fun toggle(photo: String) {
        when {
            // remove returns true when the photo was already picked, which unpicks it and ends the
            // when.
            selected.remove(photo) -> Unit
            // Adds only under the limit: with maxCount 1 and one photo picked, a tap on another
            // one lands in else.
            selected.size < maxCount -> selected.add(photo)
            else -> {
                Toast.makeText(this, getString(R.string.picker_over_max, maxCount), Toast.LENGTH_SHORT).show()
                // Returns before refreshDone, since nothing changed.
                return
            }
        }
        refreshDone()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_picker, parent, false)
            // square cells: the screen's width shared by the columns
            view.layoutParams.height = resources.displayMetrics.widthPixels / columns
            return PhotoHolder(view)
        }

        override fun getItemCount() = photos.size

        override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
            val photo = photos[position]
            Glide.with(holder.image).load(photo).centerCrop().into(holder.image)
            // Recomputed on every bind, so a recycled holder does not keep an old check.
            holder.check.isSelected = photo in selected
            holder.itemView.setOnClickListener {
                toggle(photo)
                // adapterPosition is read at click time, because the holder may have moved since
                // it was bound.
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }

    private class PhotoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.mIvPhoto
        val check: View = view.mViewCheck
    }
}
