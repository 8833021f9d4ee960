/*
 * Renders text as a black-and-white QR bitmap, one pixel at a time, and sets it on an ImageView.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Draws a QR code of the text into the view (zxing). */
object QrImages {
    @JvmStatic
    fun show(view: ImageView, text: String) {
        // A requested size of 0 by 0 lets zxing use the code's own size, so each module becomes
        // one bitmap pixel.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        view.setImageBitmap(bitmap)
    }
}
