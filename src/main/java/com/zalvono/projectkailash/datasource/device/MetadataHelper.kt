package com.zalvono.projectkailash.datasource.device

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Rational
import androidx.exifinterface.media.ExifInterface
import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.util.MediaTimeUtils
import com.zalvono.projectkailash.util.getKB
import com.zalvono.sylib.util.IOUtils
import com.zalvono.symediawatcher.common.MD5Utils
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MetadataHelper @Inject constructor(
    private val context: Context
) {
    private val contentResolver: ContentResolver
        get() = context.applicationContext.contentResolver

    /**
     * Returns false if either step throws. Fields that readExif already filled stay on the item
     * even if readBytesMetadata fails afterwards. A URI that opens no stream counts as success,
     * with nothing changed.
     */
    fun openFileToFillMetadata(localItem: ImageTable): Boolean {
        return runCatching {
            readExif(localItem)
            readBytesMetadata(localItem)
        }.isSuccess
    }

    private fun readExif(localItem: ImageTable) {
        val uri = Uri.parse(localItem.localUri)
        contentResolver.openInputStream(uri)?.let { inputStream ->
            val ei = ExifInterface(inputStream)

            // Only an unset time is filled. The tags are tried in order, and a missing or
            // unparsable value gives 0. If both it and mTime are 0, the time is left as it was.
            if (localItem.time <= 0L) {
                // Take the EXIF taken time, otherwise fall back to the modification time
                val rawTakenTime = runCatching {
                    val rawTakenTimeString: String? = ei.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                        ?: ei.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED)
                        ?: ei.getAttribute(ExifInterface.TAG_DATETIME)
                    MediaTimeUtils.parseExifRawTakenTime(rawTakenTimeString)
                }.getOrDefault(0L)
                val systemTime: Long = localItem.mTime
                    ?: 0

                when {
                    rawTakenTime > 0 -> localItem.time = rawTakenTime
                    systemTime > 0 -> localItem.time = systemTime
                }
            }

            val latLong: DoubleArray? = ei.latLong
            // Read as latitude, then longitude. Anything other than exactly two values leaves the
            // coordinates unchanged.
            if (latLong != null && latLong.size == 2) {
                localItem.latitude = latLong[0]
                localItem.longitude = latLong[1]
            }

            localItem.iso = ei.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY)
            localItem.camera = ei.getAttribute(ExifInterface.TAG_MODEL)
            localItem.exposureTime = formatExposureTime(ei.getAttribute(ExifInterface.TAG_EXPOSURE_TIME))
            localItem.aperture = formatAperture(ei.getAttribute(ExifInterface.TAG_F_NUMBER))
            localItem.focalLength = formatFocalLengthToMillimeters(ei.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))
            // A missing description is stored as an empty string, while the other tags stay null.
            localItem.description = ei.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION).orEmpty()

            IOUtils.closeSilently(inputStream)
        }
    }

    private fun readBytesMetadata(localItem: ImageTable) {
        val uri = Uri.parse(localItem.localUri)
        val inputStream = contentResolver.openInputStream(uri) ?: return

        var isMotionPhoto = false
        var isScreenshot = false
        var isFrontCamera = false
        var hashKey: String? = null

        try {
            // duplicateHash depends on these two sizes. Changing them changes the hash of every
            // file and stops it matching hashes already stored.
            val step = getKB(200)
            val firstFewKb = getKB(100)
            var oneByte: ByteArray = ByteArray(firstFewKb + step)
            val read: Int = inputStream.read(oneByte)
            // A full first buffer hashes only its last step bytes, that is, the bytes after the
            // first firstFewKb. A shorter read hashes everything it read. An empty stream throws
            // into the catch below, so the item is still typed but gets a null duplicateHash.
            if (read == -1) {
                throw IOException("This ImageTable probably broken file or 0 byte file, skip.")
            } else if (read < firstFewKb + step) {
                // small file: hash all bytes that were read
                hashKey = MD5Utils.getMD5Code(oneByte.take(read).toByteArray())
            } else {
                // large file: hash the last step of the first chunk
                hashKey = MD5Utils.getMD5Code(oneByte.takeLast(step).toByteArray())
            }

            // Videos skip the pattern scan, so they are never marked as motion photos, screenshots
            // or front-camera shots.
            if (localItem.type.isVideo) {
                // Only photos are read further to determine their image type
                localItem.type = ImageTable.ImageType.VIDEO
                localItem.isScreenShot = false
                localItem.isFrontCamera = false
                localItem.duplicateHash = hashKey
                IOUtils.closeSilently(inputStream)
                return
            }

            // Runs until the end of the stream or until all three markers are found, and a flag
            // stays set once found. Only the previous chunk is kept, so memory stays bounded.
            while (true) {
                val nextBytes = ByteArray(step)
                if (inputStream.read(nextBytes) == -1) {
                    break
                }
                // Join with the previous chunk so that patterns crossing the chunk border are found
                val sumBytes: ByteArray = oneByte + nextBytes
                if (!isMotionPhoto) {
                    for (pattern in PATTERNS_FTYP) {
                        if (sumBytes.indexOf(pattern) > -1) {
                            isMotionPhoto = true
                        }
                    }
                }
                if (!isScreenshot) {
                    for (pattern in PATTERNS_SCREENSHOT) {
                        if (sumBytes.indexOf(pattern) > -1) {
                            isScreenshot = true
                        }
                    }
                }
                if (!isFrontCamera) {
                    for (pattern in PATTERNS_FRONT_CAMERA) {
                        if (sumBytes.indexOf(pattern) > -1) {
                            isFrontCamera = true
                        }
                    }
                }
                if (isMotionPhoto && isScreenshot && isFrontCamera) {
                    break
                }
                oneByte = nextBytes
            }
        } catch (e: Throwable) {
            // Keep what has been found so far
        }

        when {
            isMotionPhoto -> {
                localItem.type = ImageTable.ImageType.MOTION_PHOTO
            }

            // Reached only when an exception skipped the video check above, for example on an
            // empty stream.
            localItem.type.isVideo -> {
                localItem.type = ImageTable.ImageType.VIDEO
            }

            else -> {
                localItem.type = ImageTable.ImageType.PHOTO
            }
        }
        // These flags reflect only the bytes scanned before the loop stopped or failed.
        localItem.isScreenShot = isScreenshot
        localItem.isFrontCamera = isFrontCamera
        localItem.duplicateHash = hashKey
        IOUtils.closeSilently(inputStream)
    }

    /**
     * Converts a raw exposure time string (e.g., "1/2") to a formatted, human-readable string
     * with one decimal place followed by "s" (e.g., "0.5s").
     *
     * @param shutterSpeedValue The raw exposure time string from EXIF, given as a fraction.
     * @return The formatted exposure time string (e.g., "0.1s"), or the original string if parsing fails.
     */
    private fun formatExposureTime(shutterSpeedValue: String?): String? {
        // Uses the default locale, so the decimal point may be a comma. "1/3" gives "0.3s", and
        // null input returns null.
        return try {
            // Decimal strings such as "0.5" are read directly; parseRational handles fractions such as "1/50".
            val exposureTimeValue = shutterSpeedValue?.toDoubleOrNull() ?: Rational.parseRational(shutterSpeedValue).toDouble()
            // Format the double value to have one decimal place.
            "%.1fs".format(exposureTimeValue)
        } catch (e: Exception) {
            // Return the original string if parsing or formatting fails.
            shutterSpeedValue
        }
    }

    /**
     * Converts a raw f-number string (e.g., "18/10") to a formatted, human-readable string
     * with a standard f-stop notation and one decimal place (e.g., "f/1.8").
     *
     * @param fNumber The raw f-number string from EXIF.
     * @return The formatted f-number string (e.g., "f/1.8"), or the original string if parsing fails.
     */
    private fun formatAperture(fNumber: String?): String? {
        // "28/10" gives "f/2.8".
        return try {
            // Decimal strings such as "1.8" are read directly; parseRational handles fractions such as "18/10".
            val fNumberValue = fNumber?.toDoubleOrNull() ?: Rational.parseRational(fNumber).toDouble()
            // Format with the standard "f/" prefix.
            "f/%.1f".format(fNumberValue)
        } catch (e: Exception) {
            // Return the original string if parsing or formatting fails.
            fNumber
        }
    }

    /**
     * Converts a raw focal length string (e.g., "105/1") to a formatted string
     * representing the value in millimeters as a Double with one decimal place (e.g., "105.0 mm").
     *
     * @param focalLengthStr The raw focal length string from EXIF.
     * @return The formatted focal length string (e.g., "3.1 mm"), or the original string if parsing fails.
     */
    private fun formatFocalLengthToMillimeters(focalLengthStr: String?): String? {
        return try {
            // Parse the fraction from EXIF.
            val focalLengthRational = Rational.parseRational(focalLengthStr)

            // Convert the exact rational value to a Double and format it for display.
            "%.1f mm".format(focalLengthRational.toDouble())

        } catch (e: Exception) {
            // If any parsing or conversion fails, return the original string.
            focalLengthStr
        }
    }

    /**
     * An empty subArray matches at 0, and a subArray longer than this array never matches.
     */
    private fun ByteArray.indexOf(subArray: ByteArray): Int {
        for (i in 0..(size - subArray.size)) {
            var isMatching = true
            subArray.forEachIndexed { index, byte ->
                if (byte != this[i + index]) {
                    isMatching = false
                }
            }
            if (isMatching) {
                return i
            }
        }
        return NO_POSITION
    }

    /**
     * Patterns match raw bytes anywhere in the scanned data and are case-sensitive, so "front"
     * also matches inside other text.
     */
    companion object {
        private const val NO_POSITION = -1

        // Markers of an embedded video, used to detect motion photos
        private val PATTERNS_FTYP: List<ByteArray> = listOf("ftypmp42", "ftypisom", "ftypiso6")
            .map { it.toByteArray() }

        // Markers of a screenshot
        private val PATTERNS_SCREENSHOT: List<ByteArray> = listOf("Samsung_Capture_InfoScreenshot")
            .map { it.toByteArray() }

        // Markers of a front camera photo
        private val PATTERNS_FRONT_CAMERA: List<ByteArray> = listOf("Front_Cam_Selfie_Info", "front")
            .map { it.toByteArray() }
    }
}
