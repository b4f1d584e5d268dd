/*
 * Contract for adding each kind of content to the editor list and for scrolling it. Every add
 * method returns an Int whose meaning is set by the implementation.
 */
package ucux.app.sns.editor.adapter

import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent

interface EditorContentAdapter {
    fun scrollToPosition(position:Int);
    /**
     * Same as the one-argument scroll, but waits for the given delay, in a unit the implementation
     * decides.
     */
    fun scrollToPosition(position:Int, delay:Long);
    fun addImageContents(images: List<ImageContent>):Int;
    fun addFileContents(files:List<FileContent>):Int;
    fun addVideoContent(videoContent:VideoContent):Int;
    fun addVoiceContent(content: VoiceContent):Int;
    fun addGridImageContent(content:GridImageContent):Int;
    fun addPuzzleContent(puzzle:PuzzleContent):Int;
    fun addVoiceImageContent(audioPic:ImgVoiceContent):Int;
    fun addBaseContent(bc: BaseContent):Int;
}
