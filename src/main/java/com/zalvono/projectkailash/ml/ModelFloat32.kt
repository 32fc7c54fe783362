package com.zalvono.projectkailash.ml

import android.content.Context
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.support.common.FileUtil
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.support.image.ImageProcessor
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.image.ops.ResizeOp
import org.tensorflow.lite.support.label.Category
import org.tensorflow.lite.support.metadata.MetadataExtractor
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import java.io.IOException
import java.nio.MappedByteBuffer

/**
 * The image classifier model "model_float32.tflite" from the app's assets: float input scaled to
 * 0..1, one probability per label; the labels come from the model's metadata. When the app ships
 * no model, [process] fails and the caller's error path runs.
 */
class ModelFloat32 private constructor(
    private val model: MappedByteBuffer?,
    private val interpreter: Interpreter?,
) {
    class Outputs(val probabilityAsCategoryList: List<Category>)

    fun process(image: TensorImage): Outputs {
        val interpreter = interpreter ?: throw IOException("$MODEL_FILE is not in the app's assets")
        val inputShape = interpreter.getInputTensor(0).shape()
        val input = ImageProcessor.Builder()
            .add(ResizeOp(inputShape[1], inputShape[2], ResizeOp.ResizeMethod.BILINEAR))
            .add(NormalizeOp(0f, 255f))
            .build()
            .process(image)
        val output = TensorBuffer.createFixedSize(interpreter.getOutputTensor(0).shape(), DataType.FLOAT32)
        interpreter.run(input.buffer, output.buffer.rewind())
        val scores = output.floatArray
        val labels = readLabels(scores.size)
        return Outputs(scores.mapIndexed { index, score -> Category(labels[index], score) })
    }

    /**
     * The first file packed with the model lists one label per line; without it the index stands
     * in.
     */
    private fun readLabels(count: Int): List<String> {
        val labels = model?.let { buffer ->
            runCatching {
                val extractor = MetadataExtractor(buffer)
                extractor.associatedFileNames.firstOrNull()?.let { name ->
                    extractor.getAssociatedFile(name).bufferedReader().readLines()
                }
            }.getOrNull()
        }.orEmpty()
        return List(count) { index -> labels.getOrNull(index) ?: index.toString() }
    }

    fun close() {
        interpreter?.close()
    }

    companion object {
        private const val MODEL_FILE = "model_float32.tflite"

        fun newInstance(context: Context): ModelFloat32 {
            val model = try {
                FileUtil.loadMappedFile(context, MODEL_FILE)
            } catch (e: IOException) {
                null
            }
            return ModelFloat32(model, model?.let { Interpreter(it) })
        }
    }
}
