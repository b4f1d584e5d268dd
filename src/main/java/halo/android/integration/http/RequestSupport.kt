package halo.android.integration.http

import java.io.File
import java.net.URLConnection

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Helpers that wrap file, string or byte content as multipart form uploads, guessing the MIME type
 * from the file name.
 */
object RequestSupport {

    @JvmStatic
    private fun createMultipartBody(body: RequestBody, name: String, filename: String): MultipartBody =
            MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(name, filename, body).build()

    /**
     * 封装请求
     *
     * @param url      url 地址
     * @param fileName 文件名
     * @param content  File 对象
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: File): Request {
        // The file name doubles as the form field name and the upload file name.
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        return Request.Builder().url(url).post(createMultipartBody(requestBody, fileName, fileName)).build()
    }

    /**
     * 封装请求
     *
     * @param url      url 地址
     * @param fileName 文件名
     * @param content  文件内容
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: String): Request {
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        return Request.Builder().url(url).post(createMultipartBody(requestBody, fileName, fileName)).build()
    }

    /**
     * 封装请求
     *
     * @param url      url 地址
     * @param fileName 文件名
     * @param content  file流
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: ByteArray): Request {
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        return Request.Builder().url(url).post(createMultipartBody(requestBody, fileName, fileName)).build()
    }

    /**
     * 封装请求
     *
     * @param url       url 地址
     * @param fileName  文件名
     * @param content   file流
     * @param offset    从哪里开始
     * @param byteCount 读取多少个返回
     */
    @JvmStatic
    fun createRequest(url: String, fileName: String, content: ByteArray, offset: Int, byteCount: Int): Request {
        // Only byteCount bytes starting at offset are sent; OkHttp rejects ranges outside the
        // array.
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content, offset, byteCount)

        return Request.Builder().url(url).post(createMultipartBody(requestBody, fileName, fileName)).build()
    }

    /**
     * 创建 MultipartBodyPart 对象
     *
     * @param name     表单字段名
     * @param fileName 文件名
     * @param content  File 对象
     */
    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: File): MultipartBody.Part {
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    /**
     * 创建 MultipartBodyPart 对象
     *
     * @param name     表单字段名
     * @param fileName 文件名
     * @param content  文件内容
     */
    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: String): MultipartBody.Part {
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    /**
     * 创建 MultipartBodyPart 对象
     *
     * @param name     表单字段名
     * @param fileName 文件名
     * @param content  file流
     */
    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: ByteArray): MultipartBody.Part {
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content)
        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    /**
     * 创建 MultipartBodyPart 对象
     *
     * @param name      表单字段名
     * @param fileName  文件名
     * @param content   file流
     * @param offset    从哪里开始
     * @param byteCount 读取多少个返回
     */
    @JvmStatic
    fun createMultipartBodyPart(name: String, fileName: String, content: ByteArray, offset: Int, byteCount: Int): MultipartBody.Part {
        // Same range rule as the request overload: offset plus byteCount must fit within content.
        val requestBody = RequestBody.create(MediaType.parse(getGuessMimeType(fileName)), content, offset, byteCount)
        return MultipartBody.Part.createFormData(name, fileName, requestBody)
    }

    /**
     * Looks up the type by file extension in the platform file name map; unknown extensions, such
     * as a name with none, fall back to application/octet-stream.
     */
    private fun getGuessMimeType(path: String): String {
        val fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(path) ?: "application/octet-stream"
    }

}
