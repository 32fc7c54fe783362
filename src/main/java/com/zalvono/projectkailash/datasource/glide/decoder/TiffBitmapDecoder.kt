/*
 * Glide decoder from a ParcelFileDescriptor to a Bitmap that hands both handles and decode to a
 * TiffDownsampler. Glide therefore only picks it for inputs the downsampler accepts, and receives
 * null when decoding fails.
 */
package com.zalvono.projectkailash.datasource.glide.decoder

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource

class TiffBitmapDecoder(private val downsampler: TiffDownsampler) :
    ResourceDecoder<ParcelFileDescriptor, Bitmap> {

    override fun handles(source: ParcelFileDescriptor, options: Options): Boolean {
        return downsampler.handles(source, options)
    }

    override fun decode(
        source: ParcelFileDescriptor,
        width: Int,
        height: Int,
        options: Options
    ): Resource<Bitmap>? {
        return downsampler.decode(source, width, height, options)
    }
}
