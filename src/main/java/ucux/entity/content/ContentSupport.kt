/*
 * Factory helpers that build content objects. Image content comes from a Uri or a File. List
 * content stores each child as a JSON string produced by toJson. For editing, Info and InfoCmt
 * content is split into text, an image grid and, for InfoContent only, attachment and forward JSON
 * entries.
 */
package ucux.entity.content

import android.content.Context
import android.net.Uri

import com.fenrovio.integration.converter.toJson

import halo.common.android.util.getReallyPath

import java.io.File

object ContentSupport {
    @JvmStatic
    fun newImageContent(ctx: Context, imageUri: Uri): ImageContent {
        val instance = ImageContent()
        // localPath holds the resolved file path, while schemaPath keeps the original Uri string.
        instance.localPath = imageUri.getReallyPath(ctx)
        instance.schemaPath = imageUri.toString()
        return instance
    }

    @JvmStatic
    fun newImageContent(file: File): ImageContent {
        val instance = ImageContent()
        instance.localPath = file.absolutePath
        // For a File, both paths are the same absolute path.
        instance.schemaPath = instance.localPath
        return instance
    }

    fun newGridImageContent(images: List<ImageContent>): GridImageContent {
        val gridContent = GridImageContent()
        gridContent.Images = images
        return gridContent
    }

    fun newListContent(children: List<BaseContent>): ListContent {
        val listContent = ListContent()
        // Each child is serialized separately, and the input order is kept.
        listContent.Cont = children.map { toJson(it) }
        return listContent
    }

    fun newListContent(content: BaseContent): ListContent {
        // An existing ListContent is returned as the same instance. Any other content becomes a
        // one-element list.
        return if (content is ListContent) content else newListContent(listOf(content))
    }

    /**
     * 专门用于信息编辑转换
     */
    fun newListContentForEdit(content: BaseContent): ListContent {
        return if (content is ListContent) content else {
            val listContent = ListContent()
            if (content is InfoContent) {
                listContent.Cont = transformInfoContentToJsonList(content)
            } else if (content is InfoCmtContent) {
                listContent.Cont = transformInfoCmtContentToJsonList(content)
            } else {
                // Any other type is wrapped as a single JSON entry.
                listContent.Cont = arrayListOf(toJson(content))
            }
            listContent
        }
    }

    /**
     * 信息内容转json列表
     */
    private fun transformInfoContentToJsonList(content: InfoContent): ArrayList<String> {
        // Entries are added in this order: text, image grid, the attachment strings as given, then
        // the forward JSON. Empty fields are skipped, so content with all fields empty gives an
        // empty list.
        val jsonList = ArrayList<String>()
        if (!content.desc.isNullOrEmpty()) jsonList.add(toJson(
                TextContent().apply {
                    desc = content.desc
                }))
        if (!content.imageList.isNullOrEmpty()) jsonList.add(toJson(
                newGridImageContent(content.imageList)))
        if (!content.attachList.isNullOrEmpty()) jsonList.addAll(content.attachList)
        if (!content.forwordContentJson.isNullOrEmpty()) jsonList.add(content.forwordContentJson)
        return jsonList
    }

    /**
     * 信息评论內容转json列表
     */
    private fun transformInfoCmtContentToJsonList(content: InfoCmtContent): ArrayList<String> {
        // Works like the InfoContent conversion, but only text and images are carried over.
        val jsonList = ArrayList<String>()
        if (!content.desc.isNullOrEmpty()) jsonList.add(toJson(TextContent().apply {
            desc = content.desc
        }))
        if (!content.imageList.isNullOrEmpty()) jsonList.add(toJson(
                newGridImageContent(content.imageList)))
        return jsonList
    }


}
