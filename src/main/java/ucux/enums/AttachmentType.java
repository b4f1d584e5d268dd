/*
 * Maps attachment kinds to int codes and back; valueOf(int) overloads the built-in valueOf(String)
 * and toString gives the code, not the constant name.
 */
package ucux.enums;

public enum AttachmentType {
    Other(99),
    /// <summary>
    /// 图片文件（自动转成缩略图和清屏图）
    /// </summary>
    Picture(1),
    /// <summary>
    /// mp3或wav或amr声音文件（自动转换成amr）
    /// </summary>
    Voice(2),
    /// <summary>
    ///  图片文件（不自动转缩略图）
    /// </summary>
    Avatar(3),
    /// <summary>
    /// 视屏(Mp4格式)
    /// </summary>
    Video(4),

   /// <summary>
   /// 各种文件类型
   /// </summary>
    File(9),
    ;
    private int value;

    AttachmentType(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code as text, so Picture prints as "1"; use name() when the constant
     * name is needed.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 4 and 9 map to their kind; 99 and any unknown code give Other, e.g. 4 gives
     * Video, 5 gives Other.
     */
    public static AttachmentType valueOf(int value) {
       switch (value) {
           case 1:
               return Picture;
           case 2:
               return Voice;
           case 3:
               return Avatar;
           case 4:
               return Video;
           case 9:
               return File;
           default:
               return Other;
       }
    }

}
