package com.tools.caicome.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView as wide as its parent allows, and as tall as its picture's proportions give.
 */
class ScaleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val picture = drawable
        if (picture == null || picture.intrinsicWidth <= 0 || picture.intrinsicHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, width * picture.intrinsicHeight / picture.intrinsicWidth)
    }
}
