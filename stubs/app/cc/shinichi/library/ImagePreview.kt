// Stand-in for the ImagePreview image viewer (served by no registry here): shows one image from the app's assets
// full screen in a dialog, closed by a tap. It has no download button.
package cc.shinichi.library

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView

class ImagePreview private constructor() {
    private lateinit var context: Context
    private lateinit var image: String

    fun setContext(context: Context) = apply { this.context = context }

    fun setImage(image: String) = apply { this.image = image }

    fun setShowDownButton(showDownButton: Boolean) = this

    /** Shows the image; throws when it is no asset or can't be read. */
    fun start() {
        require(image.startsWith(ASSETS)) { "not an asset: $image" }
        val bitmap = context.assets.open(image.removePrefix(ASSETS)).use { BitmapFactory.decodeStream(it) }
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(ImageView(context).apply {
            setBackgroundColor(Color.BLACK)
            setImageBitmap(bitmap)
            setOnClickListener { dialog.dismiss() }
        })
        dialog.show()
    }

    companion object {
        private const val ASSETS = "file:///android_asset/"
        private val instance = ImagePreview()

        @JvmStatic
        fun getInstance() = instance
    }
}
