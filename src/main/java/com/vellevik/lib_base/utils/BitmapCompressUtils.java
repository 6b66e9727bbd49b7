/*
 * Shrinks a local image file until it fits a byte limit. compressToFile copies files that are
 * already small enough. Otherwise decodeSampledBitmap reads the bounds, applySampleSize picks a
 * power-of-two sample size (optionally refined by a density ratio), and scaleBitmapToFit trims the
 * result to the maximum box. The bitmap is then encoded at falling quality into temp.m beside the
 * destination, shrunk with scaleBitmap whenever quality runs out, and the temp file is renamed
 * over the destination. Callers may reuse one Options object and one buffer across calls, because
 * resetOptions clears what each decode set.
 */
package com.vellevik.lib_base.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缩放本地图片
 * 支持压缩目标文件大小限制
 * 支持通过inDensity的方式降低分辨率
 */
public class BitmapCompressUtils {
    public static final String TAG = "z";
    /**
     * A 64 KiB size, used both for the stream buffer and for inTempStorage when the caller
     * supplies no buffer.
     */
    public static final int BUFFER_SIZE = 65536;

    /**
     * Works from the outWidth and outHeight left by a bounds-only decode, and leaves options
     * untouched when the image already fits. Example: a 4000x3000 image with a 1080x1920 limit
     * gives scaleW 3.70 and scaleH 1.56, so scale is 3.70.
     */
    public static void applySampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight, boolean useDensityScale){
        int inWidth = options.outWidth;
        int inHeight = options.outHeight;
        if (inWidth > maxWidth || inHeight > maxHeight) {
            float scaleW = (float) inWidth / maxWidth;
            float scaleH = (float) inHeight / maxHeight;
            float scale = Math.max(scaleW, scaleH);
            // Flooring and then taking highestOneBit rounds the factor down to a power of two, so
            // sampling alone never goes below the target. In the example, floor gives 3 and
            // highestOneBit gives 2, so the decode comes out at 2000x1500.
            int sampleSize = Math.max(1, Integer.highestOneBit((int) Math.floor(scale)));
            options.inSampleSize = sampleSize;
            if (useDensityScale){
                options.inTargetDensity = 1000;
                // Sets the density ratio to the sampled width over the target width, times 1000.
                // In the example, 2000 / 1080 × 1000 + 0.5 gives 1852, so the decoder scales by
                // 1000/1852 and 2000 px becomes about 1080 px.
                options.inDensity = (int) ((float) inWidth / sampleSize / (inWidth / scale) * 1000 + .5);
                // When the ratio comes out at exactly 1000, sampling already hit the target, so
                // both densities are zeroed to turn density scaling off.
                if (options.inTargetDensity != options.inDensity){
                    options.inScaled = true;
                }else{
                    options.inTargetDensity = 0;
                    options.inDensity = 0;
                }
            }
        }
    }

    /**
     * Convenience form: passes no buffer and no Options, so each decode allocates its own.
     */
    public static boolean compressFileToSize(String srcImgPath, String dstImgPath,
                                             long maxBytes, int minQuality,
                                             int maxWidth, int maxHeight, boolean useDensityScale) {
       return compressToFile(srcImgPath, dstImgPath, maxBytes, minQuality, maxWidth, maxHeight, null,null,useDensityScale);
    }

    /**
     * Returns false when the source is missing, the directory can't be made, decoding fails, a
     * write throws IOException, or no quality or size step reaches maxBytes. Any other Throwable
     * from the loop is rethrown after the bitmap is recycled.
     */
    public static boolean compressToFile(String srcImgPath, String dstImgPath,
                                     long maxBytes, int minQuality, int maxWidth, int maxHeight,
                                     byte[] tmpStorage,BitmapFactory.Options options, boolean useDensityScale
    ) {
        File inputFile = new File(srcImgPath);
        if (!inputFile.exists()) return false;

        File outputFile = new File(dstImgPath);
        File outputDir = outputFile.getParentFile();
        if (!outputDir.exists()) {
            if (!outputDir.mkdirs()) return false;
        }

        long inputLength = inputFile.length();
        // Files already within the limit are copied as-is, so maxWidth and maxHeight are not
        // enforced for them.
        if (inputLength <= maxBytes) {
            // 小于目标文件容量限制，直接执行复制，完成
            return FileIoUtils.copyFile(inputFile, outputFile);
        }

        // 创建临时文件
        File tmpFile = new File(outputDir, "temp.m");
        // The fixed name temp.m in the output directory is reused. Each encode attempt overwrites
        // it, and a successful run renames it to the destination.
        if (!tmpFile.exists()) {
            boolean created;
            try {
                created = tmpFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (!created) return false;
        }

        // 先解码并缩放bitmap
        Bitmap bitmap = decodeSampledBitmap(srcImgPath, maxWidth, maxHeight, tmpStorage,options,useDensityScale);
        if (bitmap == null) return false;

        // 确定保存格式，png或jpg
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        BufferedOutputStream os = null;
        // Each level shrinks the current bitmap again, so sizes compound to 0.8, 0.48, 0.192 and
        // 0.0384 of the decoded size. From level 5 on, the ratio is zero or below, so scaleBitmap
        // returns the bitmap unchanged and the same quality sweep simply repeats.
        final int maxScaleLevel = 10;
        boolean success = false;
        for (int scaleLevel = 1; scaleLevel <= maxScaleLevel; scaleLevel++){
            try {
                // Quality steps down from 92 and stops after the first try below minQuality, or at 0. With
                // minQuality 80, it tries 92 through 79. A minQuality above 92 allows only the
                // single try at 92.
                for (int quality = 92; ; quality--){
                    try {
                        // Opening a new FileOutputStream truncates temp.m, so the length check
                        // below measures only this attempt.
                        os = new BufferedOutputStream(new FileOutputStream(tmpFile));
                        bitmap.compress(format, quality, os);
                        os.flush();
                        FileIoUtils.closeQuietly(os);
                        if (tmpFile.length() <= maxBytes){
                            // 达到目标
                            success = true;
                            break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FileIoUtils.closeQuietly(os);
                        bitmap.recycle();
                        return false;
                    }
                    // 质量已低于最低质量，改为缩小尺寸
                    if (quality < minQuality || quality <= 0) break;
                }
                if (success){
                    break;
                }
                // With recycleOrigin true, the previous bitmap is freed whenever a new one is
                // created.
                bitmap = scaleBitmap(bitmap, 1.0f - scaleLevel * 0.2f, true);
            } catch (Throwable e) {
                bitmap.recycle();
                throw e;
            }
        }

        bitmap.recycle();

        if (!success) return false;

        // 如果已经存在目标文件，删除之
        if (outputFile.exists()){
            // The existing destination is removed first, because whether renameTo can replace a
            // file depends on the platform.
            if (!outputFile.delete()){
                return false;
            }
        }
        // 重命名临时文件为目标文件
        if (!tmpFile.renameTo(outputFile)) return false;
        return true;
    }

    public static BitmapFactory.Options newOptions(){
        return new BitmapFactory.Options();
    }

    /**
     * Decodes the same stream twice, once for bounds and once for pixels. Returns null when the
     * file is missing, the rewind fails, or the pixel decode fails.
     */
    public static Bitmap decodeSampledBitmap(String srcImgPath, int maxWidth, int maxHeight, byte[] tmpStorage,BitmapFactory.Options options, boolean useDensityScale){
        InputStream is;
        try {
            // 创建输入流，并分配缓冲区大小
            is = new BufferedInputStream(new FileInputStream(srcImgPath),
                    (tmpStorage != null) ? tmpStorage.length : BUFFER_SIZE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // 获取BitmapOptions
        if (null == options) {
            // 创建一个
            options = BitmapCompressUtils.newOptions();
        }else{
            // 重置
            BitmapCompressUtils.resetOptions(options);
        }

        // 解码图片尺寸
        options.inJustDecodeBounds = true;
        // The 5 MiB read limit lets the BufferedInputStream keep every byte the bounds decode
        // consumes, so reset() can rewind. If the header needs more than that, reset throws and
        // the method returns null.
        is.mark(5 * 1024 * 1024);
        BitmapFactory.decodeStream(is, null, options);
        // 因为解码图片大小的时候，会用到inputStream.mark， 所以这里要将流指向开头，为后续再次解码做准备
        try {
            is.reset();
        } catch (IOException e) {
            e.printStackTrace();
            FileIoUtils.closeQuietly(is);
            BitmapCompressUtils.resetOptions(options);
            return null;
        }

        // 应用SampleSize
        BitmapCompressUtils.applySampleSize(options, maxWidth, maxHeight,useDensityScale);

        // Options其他配置
        options.inTempStorage = tmpStorage != null ? tmpStorage : new byte[BUFFER_SIZE];

        // 开始解码
        options.inJustDecodeBounds = false;

        Bitmap resultBitmap = BitmapFactory.decodeStream(is, null, options);

        // 关闭输入流，清除options缓存
        FileIoUtils.closeQuietly(is);
        // Clears the fields this method set, so a caller's reused Options starts clean next time.
        // Because resetOptions also zeroes the out fields, the bounds are not kept.
        BitmapCompressUtils.resetOptions(options);
        if (resultBitmap == null) return null;
       // Sampling and density only get close to the box, so this step enforces the exact limits
       // and recycles the intermediate bitmap.
       return scaleBitmapToFit(resultBitmap, maxWidth, maxHeight, true);
    }

    /**
     * Returns the MIME subtype after the last slash, for example "jpeg" from "image/jpeg". If the
     * bounds decode yields no MIME type, it returns the four-letter text "null".
     */
    public static String getImageType(String srcImgPath){
        BitmapFactory.Options options = newOptions();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImgPath, options);
        String type = options.outMimeType;
        if (null == type) return "null";
        return type.substring(type.lastIndexOf("/") + 1);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void resetOptions(BitmapFactory.Options options){
        options.inTempStorage = null;
        options.inDither = false;
        options.inScaled = false;
        options.inSampleSize = 1;
        options.inPreferredConfig = null;
        options.inJustDecodeBounds = false;
        options.inDensity = 0;
        options.inTargetDensity = 0;

        options.outWidth = 0;
        options.outHeight = 0;
        options.outMimeType = null;

        options.inBitmap = null;
        options.inMutable = true;
    }

    public static Bitmap scaleBitmap(Bitmap origin, float outRatio, boolean recycleOrigin){
        // Ratios outside the open range 0 to 1, such as 1.0 or 0, return origin as-is and never
        // recycle it, even when recycleOrigin is true.
        if (outRatio <= 0.0 || outRatio >= 1.0) return origin;
        Matrix matrix = new Matrix();
        int originWidth = origin.getWidth();
        int originHeight = origin.getHeight();
        matrix.setScale(outRatio, outRatio);
        Bitmap result = Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, false);
        if (recycleOrigin) origin.recycle();
        return result;
    }

    /**
     * Keeps the aspect ratio by applying the smaller of the two factors. Example: 2000x1500 with a
     * 1080x1920 limit gives scale 0.54, so the result is 1080x810. The int casts truncate, so
     * results never exceed the box.
     */
    public static Bitmap scaleBitmapToFit(Bitmap origin, int maxWidth, int maxHeight, boolean recycleOrigin){
        int width = origin.getWidth(), height = origin.getHeight();
        // A bitmap that already fits is returned without being recycled.
        if (width <= maxWidth && height <= maxHeight) return origin;

        float scaleW = (float) maxWidth / width;
        float scaleH = (float) maxHeight / height;
        float scale = Math.min(scaleW, scaleH);

        int resultWidth = (int) (width * scale);
        int resultHeight = (int) (height * scale);

        Bitmap result = Bitmap.createScaledBitmap(origin, resultWidth, resultHeight, false);

        if (recycleOrigin) origin.recycle();

        return result;
    }
}
