/*
 * Runs on-device image classification on a bitmap with the ModelFloat32 model and turns the scored
 * categories into labelled results. getClassificationResult first checks ABI support, then
 * runImageClassification pads the bitmap into a 395-pixel square, runs the model and closes it in
 * every case. A non-empty result is headed by a marker entry with confidence 1.0. Failures are
 * logged and give an empty list.
 */
package com.zalvono.projectkailash.util.subjectalbum

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.zalvono.projectkailash.ml.ModelFloat32
import com.zalvono.projectkailash.util.AbiUtil
import com.zalvono.projectkailash.util.CrashlyticsUtil
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.label.Category

object ImageClassifierHelper {
    const val TAG = "ImageClassifierHelper"
    private const val SQUARE_LENGTH = 395

    fun getClassificationResult(context: Context, bitmap: Bitmap): List<Result> {
        // An unsupported ABI gives the same empty list as a failed or empty classification, so
        // callers cannot tell these cases apart.
        if (!AbiUtil.supportsTensorflow()) {
            return emptyList()
        }

        val resultList = mutableListOf<Result>()
        val classificationResult = runImageClassification(context, bitmap)

        if (classificationResult.isNotEmpty()) {
            // The marker entry is added only when the model returned categories, so an empty
            // classification stays an empty list.
            resultList += Result(label = "_inference_by_mobile", confidence = 1.0f)
            classificationResult
                .forEach { category ->
                    resultList += Result(label = category.label.trim(), confidence = category.score)
                }
        }

        return resultList
    }

    /**
     * A new model instance is created on every call, and the finally block closes it whether the
     * model succeeded or threw.
     */
    private fun runImageClassification(context: Context, bitmap: Bitmap): List<Category> {
        val model = ModelFloat32.newInstance(context)
        var tensorBitmap: Bitmap? = null
        return try {
            // The image is padded to a square instead of being forced to 1:1,
            // which would distort it. The unused pixels are made transparent.
            tensorBitmap = resizeAndPaddingToSquare(bitmap)
            model.process(TensorImage.fromBitmap(tensorBitmap))
                .probabilityAsCategoryList
                .toList()
        } catch (ex: Throwable) {
            // Catching Throwable also covers errors such as running out of memory while allocating
            // bitmaps, and the result is then an empty list.
            CrashlyticsUtil.logException(
                    "SubjectAlbum",
                    "Failed to run image classification.",
                    ex
            )
            emptyList()
        } finally {
            model.close()
            // Only the padded copy is recycled, and resizeAndPaddingToSquare always returns a
            // newly created bitmap, so the caller's bitmap is left intact.
            tensorBitmap?.recycle()
        }
    }

    private fun resizeAndPaddingToSquare(src: Bitmap): Bitmap {
        // resize
        val aspectRatio = src.width.toFloat() / src.height
        val resizedBitmap: Bitmap =
            if (1f > aspectRatio) {
                Bitmap.createScaledBitmap(
                    src,
                    (SQUARE_LENGTH * aspectRatio).toInt(),
                    SQUARE_LENGTH,
                    true,
                )
            } else {
                Bitmap.createScaledBitmap(
                    src,
                    SQUARE_LENGTH,
                    (SQUARE_LENGTH / aspectRatio).toInt(),
                    true,
                )
            }

        // padding
        val config: Bitmap.Config = Bitmap.Config.ARGB_8888
        val newImage: Bitmap = Bitmap.createBitmap(SQUARE_LENGTH, SQUARE_LENGTH, config)
        val canvas = Canvas(newImage)

        canvas.drawARGB(0, 0, 0, 0)
        // The scaled image is drawn at the origin, so the transparent padding ends up on the right
        // or at the bottom rather than centered.
        canvas.drawBitmap(resizedBitmap, 0f, 0f, null)
        // createScaledBitmap can return the source itself when the size already matches, so only a
        // distinct intermediate bitmap is recycled.
        if (resizedBitmap != src) {
            resizedBitmap.recycle()
        }

        return newImage
    }

    data class Result(val label: String, val confidence: Float)
}
