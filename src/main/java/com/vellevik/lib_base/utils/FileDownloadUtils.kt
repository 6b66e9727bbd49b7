/*
 * Downloads files over HTTP and saves bitmaps or input streams into a named directory, reporting
 * through optional onSuccess (with the resulting Uri), onError and onProgress callbacks. Each of
 * the three jobs has a suspend form and a launch form. The suspend form moves to Dispatchers.IO
 * and hands all work to downloadFileBlock, compressAndSaveBitmap or saveFileBody. The launch form
 * starts the suspend form in the caller's scope and returns its Job. Smaller helpers open a raw
 * OkHttp response body, map a file extension to a MIME type through a fixed table, turn a content
 * Uri into a file path through MediaStore, and build time-stamped file names.
 */
package com.vellevik.lib_base.utils

import com.vellevik.lib_base.network.BackendOverride
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.vellevik.lib_base.base.AppContextHolder
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * 文件下载工具
 * 1.内部封装了协程，异步io，挂起函数可供发起方在协程中同步调用
 * 2.扩展了okhttp的参数配置
 */
object FileDownloadUtils {

    /**默认存储目录*/
    const val defaultDirectory = "kuta"

    /**映射表*/
    val mimeTypes = mapOf(
        ".3gp" to "video/3gpp", ".3gpp" to "video/3gpp", ".aac" to "audio/x-mpeg",
        ".flac" to "audio/x-mpeg", ".amr" to "audio/x-mpeg", ".apk" to "application/vnd.android.package-archive",
        ".avi" to "video/x-msvideo", ".aab" to "application/x-authoware-bin", ".aam" to "application/x-authoware-map",
        ".aas" to "application/x-authoware-seg", ".ai" to "application/postscript", ".aif" to "audio/x-aiff",
        ".aifc" to "audio/x-aiff", ".aiff" to "audio/x-aiff", ".als" to "audio/x-alpha5", ".amc" to "application/x-mpeg",
        ".ani" to "application/octet-stream", ".asc" to "text/plain", ".asd" to "application/astound",
        ".asf" to "video/x-ms-asf", ".asn" to "application/astound", ".asp" to "application/x-asap",
        ".asx" to "video/x-ms-asf", ".au" to "audio/basic", ".avb" to "application/octet-stream",
        ".awb" to "audio/amr-wb", ".bcpio" to "application/x-bcpio", ".bld" to "application/bld",
        ".bld2" to "application/bld2", ".bpk" to "application/octet-stream", ".bz2" to "application/x-bzip2",
        ".bin" to "application/octet-stream", ".bmp" to "image/bmp", ".c" to "text/plain",
        ".class" to "application/octet-stream", ".conf" to "text/plain", ".cpp" to "text/plain",
        ".cal" to "image/x-cals", ".ccn" to "application/x-cnc", ".cco" to "application/x-cocoa",
        ".cdf" to "application/x-netcdf", ".cgi" to "magnus-internal/cgi", ".chat" to "application/x-chat",
        ".clp" to "application/x-msclip", ".cmx" to "application/x-cmx", ".co" to "application/x-cult3d-object",
        ".cod" to "image/cis-cod", ".cpio" to "application/x-cpio", ".cpt" to "application/mac-compactpro",
        ".crd" to "application/x-mscardfile", ".csh" to "application/x-csh", ".csm" to "chemical/x-csml",
        ".csml" to "chemical/x-csml", ".css" to "text/css", ".cur" to "application/octet-stream",
        ".doc" to "application/msword", ".dcm" to "x-lml/x-evm", ".dcr" to "application/x-director",
        ".dcx" to "image/x-dcx", ".dhtml" to "text/html", ".dir" to "application/x-director",
        ".dll" to "application/octet-stream", ".dmg" to "application/octet-stream", ".dms" to "application/octet-stream",
        ".dot" to "application/x-dot", ".dvi" to "application/x-dvi", ".dwf" to "drawing/x-dwf",
        ".dwg" to "application/x-autocad", ".dxf" to "application/x-autocad", ".dxr" to "application/x-director",
        ".ebk" to "application/x-expandedbook", ".emb" to "chemical/x-embl-dl-nucleotide",
        ".embl" to "chemical/x-embl-dl-nucleotide", ".eps" to "application/postscript", ".epub" to "application/epub+zip",
        ".eri" to "image/x-eri", ".es" to "audio/echospeech", ".esl" to "audio/echospeech",
        ".etc" to "application/x-earthtime", ".etx" to "text/x-setext", ".evm" to "x-lml/x-evm",
        ".evy" to "application/x-envoy", ".exe" to "application/octet-stream", ".fh4" to "image/x-freehand",
        ".fh5" to "image/x-freehand", ".fhc" to "image/x-freehand", ".fif" to "image/fif", ".fm" to "application/x-maker",
        ".fpx" to "image/x-fpx", ".fvi" to "video/isivideo", ".flv" to "video/x-msvideo",
        ".gau" to "chemical/x-gaussian-input", ".gca" to "application/x-gca-compressed", ".gdb" to "x-lml/x-gdb",
        ".gif" to "image/gif", ".gps" to "application/x-gps", ".gtar" to "application/x-gtar",
        ".gz" to "application/x-gzip", ".gif" to "image/gif", ".gtar" to "application/x-gtar",
        ".gz" to "application/x-gzip", ".h" to "text/plain", ".hdf" to "application/x-hdf",
        ".hdm" to "text/x-hdml", ".hdml" to "text/x-hdml", ".htm" to "text/html", ".html" to "text/html",
        ".hlp" to "application/winhlp", ".hqx" to "application/mac-binhex40", ".hts" to "text/html",
        ".ice" to "x-conference/x-cooltalk", ".ico" to "application/octet-stream", ".ief" to "image/ief",
        ".ifm" to "image/gif", ".ifs" to "image/ifs", ".imy" to "audio/melody", ".ins" to "application/x-net-install",
        ".ips" to "application/x-ipscript", ".ipx" to "application/x-ipix", ".it" to "audio/x-mod",
        ".itz" to "audio/x-mod", ".ivr" to "i-world/i-vrml", ".j2k" to "image/j2k",
        ".jad" to "text/vnd.sun.j2me.app-descriptor", ".jam" to "application/x-jam",
        ".jnlp" to "application/x-java-jnlp-file", ".jpe" to "image/jpeg", ".jpz" to "image/jpeg",
        ".jwc" to "application/jwc", ".jar" to "application/java-archive", ".java" to "text/plain",
        ".jpeg" to "image/jpeg", ".jpg" to "image/jpeg", ".js" to "application/x-javascript",
        ".kjx" to "application/x-kjx", ".lak" to "x-lml/x-lak", ".latex" to "application/x-latex",
        ".lcc" to "application/fastman", ".lcl" to "application/x-digitalloca", ".lcr" to "application/x-digitalloca",
        ".lgh" to "application/lgh", ".lha" to "application/octet-stream", ".lml" to "x-lml/x-lml",
        ".lmlpack" to "x-lml/x-lmlpack", ".log" to "text/plain", ".lsf" to "video/x-ms-asf",
        ".lsx" to "video/x-ms-asf", ".lzh" to "application/x-lzh ", ".m13" to "application/x-msmediaview",
        ".m14" to "application/x-msmediaview", ".m15" to "audio/x-mod", ".m3u" to "audio/x-mpegurl",
        ".m3url" to "audio/x-mpegurl", ".ma1" to "audio/ma1", ".ma2" to "audio/ma2", ".ma3" to "audio/ma3",
        ".ma5" to "audio/ma5", ".man" to "application/x-troff-man", ".map" to "magnus-internal/imagemap",
        ".mbd" to "application/mbedlet", ".mct" to "application/x-mascot", ".mdb" to "application/x-msaccess",
        ".mdz" to "audio/x-mod", ".me" to "application/x-troff-me", ".mel" to "text/x-vmel", ".mi" to "application/x-mif",
        ".mid" to "audio/midi", ".midi" to "audio/midi", ".m4a" to "audio/mp4a-latm", ".m4b" to "audio/mp4a-latm",
        ".m4p" to "audio/mp4a-latm", ".m4u" to "video/vnd.mpegurl", ".m4v" to "video/x-m4v", ".mov" to "video/quicktime",
        ".mp2" to "audio/x-mpeg", ".mp3" to "audio/x-mpeg", ".mp4" to "video/mp4", ".mpc" to "application/vnd.mpohun.certificate",
        ".mpe" to "video/mpeg", ".mpeg" to "video/mpeg", ".mpg" to "video/mpeg", ".mpg4" to "video/mp4",
        ".mpga" to "audio/mpeg", ".msg" to "application/vnd.ms-outlook", ".mif" to "application/x-mif",
        ".mil" to "image/x-cals", ".mio" to "audio/x-mio", ".mmf" to "application/x-skt-lbs", ".mng" to "video/x-mng",
        ".mny" to "application/x-msmoney", ".moc" to "application/x-mocha", ".mocha" to "application/x-mocha",
        ".mod" to "audio/x-mod", ".mof" to "application/x-yumekara", ".mol" to "chemical/x-mdl-molfile",
        ".mop" to "chemical/x-mopac-input", ".movie" to "video/x-sgi-movie", ".mpn" to "application/vnd.mophun.application",
        ".mpp" to "application/vnd.ms-project", ".mps" to "application/x-mapserver", ".mrl" to "text/x-mrml",
        ".mrm" to "application/x-mrm", ".ms" to "application/x-troff-ms", ".mts" to "application/metastream",
        ".mtx" to "application/metastream", ".mtz" to "application/metastream", ".mzv" to "application/metastream",
        ".nar" to "application/zip", ".nbmp" to "image/nbmp", ".nc" to "application/x-netcdf", ".ndb" to "x-lml/x-ndb",
        ".ndwn" to "application/ndwn", ".nif" to "application/x-nif", ".nmz" to "application/x-scream",
        ".nokia-op-logo" to "image/vnd.nok-oplogo-color", ".npx" to "application/x-netfpx", ".nsnd" to "audio/nsnd",
        ".nva" to "application/x-neva1", ".oda" to "application/oda", ".oom" to "application/x-atlasMate-plugin",
        ".ogg" to "audio/ogg", ".pac" to "audio/x-pac", ".pae" to "audio/x-epac", ".pan" to "application/x-pan",
        ".pbm" to "image/x-portable-bitmap", ".pcx" to "image/x-pcx", ".pda" to "image/x-pda",
        ".pdb" to "chemical/x-pdb", ".pdf" to "application/pdf", ".pfr" to "application/font-tdpfr",
        ".pgm" to "image/x-portable-graymap", ".pict" to "image/x-pict", ".pm" to "application/x-perl",
        ".pmd" to "application/x-pmd", ".png" to "image/png", ".pnm" to "image/x-portable-anymap",
        ".pnz" to "image/png", ".pot" to "application/vnd.ms-powerpoint", ".ppm" to "image/x-portable-pixmap",
        ".pps" to "application/vnd.ms-powerpoint", ".ppt" to "application/vnd.ms-powerpoint",
        ".pqf" to "application/x-cprplayer", ".pqi" to "application/cprplayer", ".prc" to "application/x-prc",
        ".proxy" to "application/x-ns-proxy-autoconfig", ".prop" to "text/plain", ".ps" to "application/postscript",
        ".ptlk" to "application/listenup", ".pub" to "application/x-mspublisher", ".pvx" to "video/x-pv-pvx",
        ".qcp" to "audio/vnd.qcelp", ".qt" to "video/quicktime", ".qti" to "image/x-quicktime",
        ".qtif" to "image/x-quicktime", ".r3t" to "text/vnd.rn-realtext3d", ".ra" to "audio/x-pn-realaudio",
        ".ram" to "audio/x-pn-realaudio", ".ras" to "image/x-cmu-raster", ".rdf" to "application/rdf+xml",
        ".rf" to "image/vnd.rn-realflash", ".rgb" to "image/x-rgb", ".rlf" to "application/x-richlink",
        ".rm" to "audio/x-pn-realaudio", ".rmf" to "audio/x-rmf", ".rmm" to "audio/x-pn-realaudio",
        ".rnx" to "application/vnd.rn-realplayer", ".roff" to "application/x-troff", ".rp" to "image/vnd.rn-realpix",
        ".rpm" to "audio/x-pn-realaudio-plugin", ".rt" to "text/vnd.rn-realtext", ".rte" to "x-lml/x-gps",
        ".rtf" to "application/rtf", ".rtg" to "application/metastream", ".rtx" to "text/richtext",
        ".rv" to "video/vnd.rn-realvideo", ".rwc" to "application/x-rogerwilco", ".rar" to "application/x-rar-compressed",
        ".rc" to "text/plain", ".rmvb" to "audio/x-pn-realaudio", ".s3m" to "audio/x-mod", ".s3z" to "audio/x-mod",
        ".sca" to "application/x-supercard", ".scd" to "application/x-msschedule", ".sdf" to "application/e-score",
        ".sea" to "application/x-stuffit", ".sgm" to "text/x-sgml", ".sgml" to "text/x-sgml",
        ".shar" to "application/x-shar", ".shtml" to "magnus-internal/parsed-html", ".shw" to "application/presentations",
        ".si6" to "image/si6", ".si7" to "image/vnd.stiwap.sis", ".si9" to "image/vnd.lgtwap.sis",
        ".sis" to "application/vnd.symbian.install", ".sit" to "application/x-stuffit", ".skd" to "application/x-koan",
        ".skm" to "application/x-koan", ".skp" to "application/x-koan", ".skt" to "application/x-koan",
        ".slc" to "application/x-salsa", ".smd" to "audio/x-smd", ".smi" to "application/smil", ".smil" to "application/smil",
        ".smp" to "application/studiom", ".smz" to "audio/x-smd", ".sh" to "application/x-sh", ".snd" to "audio/basic",
        ".spc" to "text/x-speech", ".spl" to "application/futuresplash", ".spr" to "application/x-sprite",
        ".sprite" to "application/x-sprite", ".sdp" to "application/sdp", ".spt" to "application/x-spt",
        ".src" to "application/x-wais-source", ".stk" to "application/hyperstudio", ".stm" to "audio/x-mod",
        ".sv4cpio" to "application/x-sv4cpio", ".sv4crc" to "application/x-sv4crc", ".svf" to "image/vnd",
        ".svg" to "image/svg+xml", ".svh" to "image/svh", ".svr" to "x-world/x-svr",
        ".swf" to "application/x-shockwave-flash", ".swfl" to "application/x-shockwave-flash", ".t" to "application/x-troff",
        ".tad" to "application/octet-stream", ".talk" to "text/x-speech", ".tar" to "application/x-tar",
        ".taz" to "application/x-tar", ".tbp" to "application/x-timbuktu", ".tbt" to "application/x-timbuktu",
        ".tcl" to "application/x-tcl", ".tex" to "application/x-tex", ".texi" to "application/x-texinfo",
        ".texinfo" to "application/x-texinfo", ".tgz" to "application/x-tar", ".thm" to "application/vnd.eri.thm",
        ".tif" to "image/tiff", ".tiff" to "image/tiff", ".tki" to "application/x-tkined", ".tkined" to "application/x-tkined",
        ".toc" to "application/toc", ".toy" to "image/toy", ".tr" to "application/x-troff", ".trk" to "x-lml/x-gps",
        ".trm" to "application/x-msterminal", ".tsi" to "audio/tsplayer", ".tsp" to "application/dsptype",
        ".tsv" to "text/tab-separated-values", ".ttf" to "application/octet-stream", ".ttz" to "application/t-time",
        ".txt" to "text/plain", ".ult" to "audio/x-mod", ".ustar" to "application/x-ustar", ".uu" to "application/x-uuencode",
        ".uue" to "application/x-uuencode", ".vcd" to "application/x-cdlink", ".vcf" to "text/x-vcard", ".vdo" to "video/vdo",
        ".vib" to "audio/vib", ".viv" to "video/vivo", ".vivo" to "video/vivo", ".vmd" to "application/vocaltec-media-desc",
        ".vmf" to "application/vocaltec-media-file", ".vmi" to "application/x-dreamcast-vms-info",
        ".vms" to "application/x-dreamcast-vms", ".vox" to "audio/voxware", ".vqe" to "audio/x-twinvq-plugin",
        ".vqf" to "audio/x-twinvq", ".vql" to "audio/x-twinvq", ".vre" to "x-world/x-vream", ".vrml" to "x-world/x-vrml",
        ".vrt" to "x-world/x-vrt", ".vrw" to "x-world/x-vream", ".vts" to "workbook/formulaone", ".wax" to "audio/x-ms-wax",
        ".wbmp" to "image/vnd.wap.wbmp", ".web" to "application/vnd.xara", ".wav" to "audio/x-wav",
        ".wma" to "audio/x-ms-wma", ".wmv" to "audio/x-ms-wmv", ".wi" to "image/wavelet",
        ".wis" to "application/x-InstallShield", ".wm" to "video/x-ms-wm", ".wmd" to "application/x-ms-wmd",
        ".wmf" to "application/x-msmetafile", ".wml" to "text/vnd.wap.wml", ".wmlc" to "application/vnd.wap.wmlc",
        ".wmls" to "text/vnd.wap.wmlscript", ".wmlsc" to "application/vnd.wap.wmlscriptc",
        ".wmlscript" to "text/vnd.wap.wmlscript", ".wmv" to "video/x-ms-wmv", ".wmx" to "video/x-ms-wmx",
        ".wmz" to "application/x-ms-wmz", ".wpng" to "image/x-up-wpng", ".wps" to "application/vnd.ms-works",
        ".wpt" to "x-lml/x-gps", ".wri" to "application/x-mswrite", ".wrl" to "x-world/x-vrml",
        ".wrz" to "x-world/x-vrml", ".ws" to "text/vnd.wap.wmlscript", ".wsc" to "application/vnd.wap.wmlscriptc",
        ".wv" to "video/wavelet", ".wvx" to "video/x-ms-wvx", ".wxl" to "application/x-wxl",
        ".x-gzip" to "application/x-gzip", ".xar" to "application/vnd.xara", ".xbm" to "image/x-xbitmap",
        ".xdm" to "application/x-xdma", ".xdma" to "application/x-xdma", ".xdw" to "application/vnd.fujixerox.docuworks",
        ".xht" to "application/xhtml+xml", ".xhtm" to "application/xhtml+xml", ".xhtml" to "application/xhtml+xml",
        ".xla" to "application/vnd.ms-excel", ".xlc" to "application/vnd.ms-excel", ".xll" to "application/x-excel",
        ".xlm" to "application/vnd.ms-excel", ".xls" to "application/vnd.ms-excel", ".xlt" to "application/vnd.ms-excel",
        ".xlw" to "application/vnd.ms-excel", ".xm" to "audio/x-mod", ".xml" to "text/xml", ".xmz" to "audio/x-mod",
        ".xpi" to "application/x-xpinstall", ".xpm" to "image/x-xpixmap", ".xsit" to "text/xml",
        ".xsl" to "text/xml", ".xul" to "text/xul", ".xwd" to "image/x-xwindowdump", ".xyz" to "chemical/x-pdb",
        ".yz1" to "application/x-yz1", ".z" to "application/x-compress", ".zac" to "application/x-zaurus-zac",
        ".zip" to "application/zip", "" to "*/*"
    )

    /**
     * Default suffix for generateImageName, and so for the default names in saveBitmap and
     * launchSaveBitmap. getMimeType("IMG_1234567890123.jpg") finds ".jpg" in the table and returns
     * "image/jpeg".
     */
    const val imageSuffix = ".jpg"

    /**
     * Passing it as the suffix, generateImageName(gifSuffix) yields "IMG_<millis>.gif", which
     * getMimeType maps to "image/gif".
     */
    const val gifSuffix = ".gif"

    /**
     * Default suffix for generateVideoName, e.g. "VID_1234567890123.mp4", which maps to
     * "video/mp4". Both generators take the name from System.currentTimeMillis, so two calls with
     * the same suffix in the same millisecond return the same name.
     */
    const val videoSuffix = ".mp4"

    /**生成一个图片的名字*/
    fun generateImageName(suffix: String = imageSuffix): String =
        "IMG_%s%s".format(System.currentTimeMillis().toString(), suffix)

    /**生成一个视频的名字*/
    fun generateVideoName(suffix: String = videoSuffix): String =
        "VID_%s%s".format(System.currentTimeMillis().toString(), suffix)
    /**
     * 挂起函数下载文件
     * 效果是阻塞式，当前是在协程中
     */
    suspend fun downloadFile(
        url: String,
        fileName: String,
        directoryName: String= defaultDirectory,
        onSuccess: ((Uri) -> Unit)? = null,
        onError: ((msg: String) -> Unit)? = null,
        onProgress: ((progress: Int) -> Unit)? = null,
        headers: Map<String, String>? = null,
    ) {
        // Switches to Dispatchers.IO so a caller on the main thread is not blocked. The function
        // returns only when downloadFileBlock has finished.
        withContext(Dispatchers.IO) {
            // Arguments are positional and their order differs from this function's own parameters
            // (headers, onError, directoryName, onProgress, onSuccess). Keep them matched to
            // downloadFileBlock's signature when either changes.
            downloadFileBlock(
                url,
                fileName,
                headers,
                onError,
                directoryName,
                onProgress,
                onSuccess
            )
        }
    }

    /**
     * 根据url下载文件并返回job，效果是异步的
     */
    fun launchDownloadFile(
        coroutineScope: CoroutineScope,
        url: String,
        fileName: String,
        directoryName: String= defaultDirectory,
        onSuccess: ((Uri) -> Unit)? = null,
        onError: ((msg: String) -> Unit)? = null,
        onProgress: ((progress: Int) -> Unit)? = null,
        headers: Map<String, String>? = null
    ):Job {
        // The coroutine starts on the scope's own dispatcher and then hops to IO inside
        // downloadFile. Cancelling the returned Job takes effect only at suspension points; it
        // does not interrupt blocking I/O that is already running inside the withContext block.
        return coroutineScope.launch {
            // The arguments here follow downloadFile's own parameter order, so plain positional
            // passing lines up. Only the deeper call to downloadFileBlock reorders them.
            downloadFile(url,
                fileName,
                directoryName,
                onSuccess,
                onError,
                onProgress,
                headers)
        }
    }

    /**
     * 根据文件url打开流
     */
    fun openResponseBody(url: String, headers: Map<String, String>? = null): ResponseBody? {
        // A new client is built on every call, so calls share no connection pool or settings.
        // BackendOverride is an application interceptor and sees each request this client sends.
        // In OkHttp the read and write timeouts cap the idle gap between individual reads or
        // writes, not the whole transfer. A slow but steady 10-minute download therefore does not
        // time out.
        val okHttpClient =
            OkHttpClient.Builder().addInterceptor(BackendOverride).readTimeout(10, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(10, TimeUnit.SECONDS) //设置写的超时时间
                .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时时间
                .build()
        // Request.Builder.url(String) throws IllegalArgumentException when the string is not a
        // valid http or https URL. That exception escapes this method uncaught.
        val requestBuilder = Request.Builder().apply {
            url(url)
            // Asks the server for an uncompressed body. Because the header is set explicitly,
            // OkHttp does not add gzip and unzip the body transparently. As a result, the body's
            // contentLength and the bytes read describe the same data.
            addHeader("Accept-Encoding", "identity")
        }
        // A null map just skips extra headers. An empty map has the same effect.
        if (headers != null) {
            // addHeader appends rather than replaces. A caller-supplied "Accept-Encoding" is
            // therefore sent as a second value alongside "identity", not in its place.
            for (i in headers) {
                requestBuilder.addHeader(i.key, i.value)
            }
        }
        // The request has no method set, so OkHttp sends it as a plain GET.
        val request = requestBuilder.build()
        // execute() blocks the calling thread until the headers arrive, so this method must not be
        // called on the main thread. Network failures and timeouts surface as IOException. Error
        // statuses such as 404 still return their body, because the response code is never
        // checked. The caller owns the returned body and must close it to release the connection.
        return okHttpClient.newCall(request).execute().body
    }

    /**
     * 根据文件名获取mimeType
     */
    fun getMimeType(fileName: String): String {
        // lastIndexOf takes only the final extension. For "backup.tar.gz", dotIndex points at the
        // last dot and the lookup key becomes ".gz", giving "application/x-gzip".
        val dotIndex = fileName.lastIndexOf(".")
        // A name with no dot at all, e.g. "README", has no extension and yields "".
        if (dotIndex < 0) {
            return ""
        }
        /*获取文件的后缀名*/
        val end = fileName.substring(dotIndex)
        // end keeps the leading dot. "photo.png" gives ".png", and a name ending in a dot such as
        // "photo." gives ".". That "." is not in the table and falls through to the final return.
        if (end.isEmpty()) {
            return ""
        }
        // The lookup is case-sensitive, so "PHOTO.JPG" yields "". mapOf keeps the value from the
        // last pair when a key repeats. ".wmv" appears twice in the table, so it resolves to
        // "video/x-ms-wmv", not "audio/x-ms-wmv".
        if (mimeTypes.containsKey(end)) {
            // The !! cannot throw here: containsKey has just succeeded, and every value in the
            // table is a non-null String.
            return mimeTypes[end]!!
        }
        // Unknown extensions return "" rather than a wildcard type. Callers must treat "" as "type
        // unknown".
        return ""
    }

    /**
     * Returns a filesystem path for the Uri, or "" when none can be resolved. Callers cannot tell
     * a failed lookup from a row with an empty path.
     */
    fun getPathFromUri(contentUri: Uri): String {
        var result = ""
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && contentUri.scheme == "file") {
            return contentUri.path ?: ""
        }
        // Declared outside the try block so that finally can close it on every exit from the query
        // path.
        var cursor: Cursor? = null
        try {
            // The projection asks for the DATA column only, which holds the file path of a media
            // row.
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            // No selection or sort is given, so the query covers whatever rows the Uri itself
            // names. query may return null, for example when no provider matches the Uri.
            cursor = AppContextHolder.getAppContext().contentResolver.query(contentUri, proj, null,
                null, null)
            // A null cursor, or one with no columns, leaves result as "".
            if (cursor != null && cursor.columnCount > 0) {
                // The Boolean from moveToFirst is ignored. If the cursor has no rows, the
                // getString call below throws, and the catch turns that into a "" result.
                cursor.moveToFirst()
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider did not
                // return a DATA column. That exception is caught below as well.
                val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // Only the first row is read. If the Uri matches several rows, the rest are
                // ignored.
                result = cursor.getString(index)
            }
        } catch (e: Exception) {
            // Every exception, including a SecurityException when the app lacks read permission,
            // is logged and swallowed. The method then returns whatever result held, which is ""
            // unless it was already assigned.
            e.printStackTrace()
        } finally {
            // Runs on success and on every caught failure. The early file-scheme return happens
            // before any cursor exists, so it needs no close.
            cursor?.close()
        }
        // Returns "" for each failure case above, so callers need no try/catch of their own.
        return result
    }

    /**
     * When fileName is omitted, generateImageName() runs at the moment of this call. Each save
     * without an explicit name therefore gets a fresh "IMG_<millis>.jpg".
     */
    suspend fun saveBitmap(
        bitmap: Bitmap,
        fileName: String = generateImageName(),
        directoryName: String= defaultDirectory,
        onSuccess: ((Uri) -> Unit)? = null,
        onError: ((msg: String) -> Unit)? = null,
        onProgress: ((progress: Int) -> Unit)? = null,
    ) {
        // Encoding and writing the bitmap run on Dispatchers.IO. The function suspends until
        // compressAndSaveBitmap returns.
        withContext(Dispatchers.IO) {
            // The arguments go to compressAndSaveBitmap in the same order as this function
            // declares them.
            compressAndSaveBitmap(bitmap,
                fileName,
                directoryName,
                onSuccess,
                onError,
                onProgress)
        }
    }

    /**
     * 安排bitmap存储文件
     */
    fun launchSaveBitmap(
        coroutineScope: CoroutineScope,
        bitmap: Bitmap,
        fileName: String = generateImageName(),
        directoryName: String= defaultDirectory,
        onSuccess: ((Uri) -> Unit)? = null,
        onError: ((msg: String) -> Unit)? = null,
        onProgress: ((progress: Int) -> Unit)? = null,
        ):Job {
        // The default fileName in this signature is evaluated when launchSaveBitmap is called, not
        // when the coroutine starts. It is then passed on explicitly, so the name carries the
        // launch time and saveBitmap's own default is never used on this path.
        return coroutineScope.launch {
            // Forwards every argument unchanged. Cancelling the returned Job cancels this call
            // while it is suspended.
            saveBitmap(bitmap,
                fileName,
                directoryName,
                onSuccess,
                onError,
                onProgress)
        }
    }

    /**
     * The stream is read on the IO dispatcher inside saveFileBody, so the caller's thread never
     * performs that read. When the stream comes from openResponseBody(...)?.byteStream(), the read
     * is a network read as well as a file copy.
     */
    suspend fun saveFile(
        stream: InputStream,
        fileName: String,
        directoryName: String= defaultDirectory,
        onSuccess: ((Uri) -> Unit)? = null,
        onError: ((msg: String) -> Unit)? = null,
        onProgress: ((progress: Int) -> Unit)? = null,
    ) {
        // Reading the stream and writing the file run on Dispatchers.IO. The function suspends
        // until saveFileBody returns.
        withContext(Dispatchers.IO) {
            // saveFileBody takes its arguments in a different order (fileName, directoryName,
            // stream, onError, onProgress, onSuccess). Keep this call in step with its signature.
            saveFileBody(fileName,
                directoryName,
                stream,
                onError,
                onProgress,
                onSuccess)
        }
    }

    /**
     * 保存文件
     */
    fun launchSaveFile(
        coroutineScope: CoroutineScope,
        inputStream: InputStream,
        fileName: String,
        directoryName: String= defaultDirectory,
        onSuccess: ((Uri) -> Unit)? = null,
        onError: ((msg: String) -> Unit)? = null,
        onProgress: ((progress: Int) -> Unit)? = null
    ):Job  {
        // The parameter is named inputStream here but is passed as saveFile's stream argument.
        // Only the name differs; the stream object is handed over as is.
        return coroutineScope.launch {
            // Forwards all arguments in saveFile's declared order. saveFile then reorders them for
            // saveFileBody, so changing parameter order in either place means rechecking both
            // calls.
            saveFile(inputStream,
                fileName,
                directoryName,
                onSuccess,
                onError,
                onProgress)
        }
    }

}
