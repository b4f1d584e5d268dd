/*
 * Turns emoji text codes into inline drawables and back, and splits the emoji catalog into
 * keyboard pages. One shared instance loads the catalog from an asset file through getEmojis and
 * builds a map from emoji value to drawable id in getEmojisMaps. Both are held by soft references,
 * so they are rebuilt once the garbage collector clears them. transferEmoji and getEmojiResId read
 * that map, and delEmoji removes text before the cursor and sends the result through
 * transferEmoji. getEmojiPages and getPageItems cut the catalog into pages for grid display.
 */
package ucux.frame.emojiutil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_dimenKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ucux.frame.R;
import ucux.lib.LibApp;

/**
 * 处理文本信息与表情之间的转换
 */
public class EmojiUtil {

    /**
     * Asset name that getEmojis reads each time it reloads the catalog.
     */
    private String DEFAULT_EMOJI_FILE_NAME = "emojis.txt";
    /**
     * Both references let the catalog and map be reclaimed under memory pressure; the getters
     * rebuild when a reference is null, has been cleared or holds an empty collection.
     */
    private SoftReference<List<Emoji>> emojisRef;
    private SoftReference<HashMap<String,Integer>> dicEmojisRef;

    /**
     * dynamic loading emoji beans
     *
     * @param file
     * @return
     */
    public List<Emoji> getCodeEmojiBeans(Context context, String file) {
        InputStream in = null;
        BufferedReader bw = null;
        // Lines are appended with no separator, so the whole file becomes one string passed to
        // FastJsonKt.toObjectList with Emoji.class. Any failure while opening, reading or
        // converting returns null instead of throwing, and getEmojis then tries again on its next
        // call.
        StringBuilder sb = new StringBuilder();
        try {
            in = context.getApplicationContext().getResources().getAssets().open(file);
            bw = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line = "";

            while ((line = bw.readLine()) != null) {
                sb.append(line);
            }
            bw.close();
            in.close();
            bw = null;
            in = null;

            return FastJsonKt.toObjectList(sb.toString(),Emoji.class);

        } catch (Exception e) {
            return null;
        }
    }


    public List<List<Emoji>> getEmojiPages(List<Emoji> emojis, int pageSize, boolean fillEmpty, boolean addDel) {
        // Rounds up so a partial last page still gets its own page: 105 emojis with pageSize 20
        // give ceil(5.25) = 6 pages, and an empty list gives no pages.
        int pagesCount = (int) Math.ceil(emojis.size() * 1.0 / pageSize);
        List<List<Emoji>> emojiPages = new ArrayList<>();

        for (int i = 0; i < pagesCount; i++) {
            emojiPages.add(getPageItems(emojis, i, pageSize, fillEmpty, addDel));

        }
        return emojiPages;
    }

    public List<Emoji> getPageItems(List<Emoji> emojis, int pageNum, int pageSize, boolean fillEmpty, boolean addDel) {
        // The slice covers pageNum*pageSize up to, but not including, pageNum*pageSize + pageSize,
        // and its end is clipped to the list size below.
        int startIndex = pageNum * pageSize;
        int endIndex = startIndex + pageSize;
        try {
            if (endIndex > emojis.size()) {
                endIndex = emojis.size();
            }
            List<Emoji> items = new ArrayList<>();
            for (int i = startIndex; i < endIndex; i++) {
                items.add(emojis.get(i));
            }

            // Padding with blank Emoji gives every page the same length, so the grid layout and
            // the position of the delete cell stay fixed: page 5 of 105 emojis takes indices 100
            // to 104, giving 5 items plus 15 blanks.
            if (fillEmpty) {
                if (items.size() < pageSize) {
                    for (int i = items.size(); i < pageSize; i++)
                        items.add(new Emoji());
                }
            }
            // The delete cell is added after any padding, so a padded page is pageSize + 1 long.
            // Its value holds the delete drawable id as decimal text, which SysEmojiAdapter turns
            // back into an int with Integer.parseInt.
            if (addDel) {
                Emoji del = new Emoji();
                // set delete emoji res
                del.setValue(R.drawable.ic_del_emoji + "");
                items.add(del);
            }

            return items;
        } catch (Exception e) {

        }
        // Reached only when building the page threw, so the caller gets null in place of that
        // page.
        return null;
    }


    private EmojiUtil() {
    }

    /**
     * The instance is created when instances() first touches Holder, and class initialization
     * ensures it is built once.
     */
    private static class Holder {
        private static final EmojiUtil instance = new EmojiUtil();
    }

    public static EmojiUtil instances() {
        return Holder.instance;
    }

    /**
     * Loads with the application context from LibApp, so the cached catalog is not tied to any
     * caller's context.
     */
    public List<Emoji> getEmojis() {
        if (emojisRef == null || emojisRef.get() == null || emojisRef.get().size() == 0)
            emojisRef = new SoftReference<>(getCodeEmojiBeans(LibApp.Companion.instance(), DEFAULT_EMOJI_FILE_NAME));
        return emojisRef.get();
    }

    public HashMap<String,Integer> getEmojisMaps() {
        if (dicEmojisRef == null || dicEmojisRef.get() == null || dicEmojisRef.get().size() == 0) {
            List<Emoji> emojis = getEmojis();
            HashMap<String,Integer> d = new HashMap<>();
            if(emojis != null && emojis.size() > 0) {
                for (Emoji emoji : emojis) {
                    // getIdentifier looks up a drawable whose resource name equals the emoji code
                    // and returns 0 when there is none, so unknown codes are stored with 0 rather
                    // than skipped.
                    int resID = LibApp.Companion.instance().getResources().getIdentifier(emoji.getCode(),
                            "drawable", LibApp.Companion.instance().getPackageName());
                    d.put(emoji.getValue(), resID);
                }
            }
            // An empty map is still stored, but the size check above makes the next call build it
            // again.
            dicEmojisRef = new SoftReference<>(d);
        }
        return dicEmojisRef.get();
    }

    public int getEmojiResId(String emojiText){
        Integer d = this.getEmojisMaps().get(emojiText);
        // A missing key gives 0, the same value getIdentifier returns for a missing drawable.
        return d == null ? 0 : d;
    }

    /**
     * 将文本中的表情符号转换为表情图片
     *
     * @param text
     * @return
     */
    public Spannable transferEmoji(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text))
            return new SpannableString("");

        Spannable spannable;
        // A text that is already a Spannable, such as an EditText's Editable, is changed in place
        // and keeps its other spans; plain text is wrapped in a new SpannableString.
        if (text instanceof Spannable) {
            spannable = (Spannable) text;
        } else {
            spannable = new SpannableString(text);
        }

        try {
            HashMap<String, Integer> emojis = this.getEmojisMaps();
            // Each key is searched on its own, in map iteration order; when one key occurs inside
            // another, both ranges can receive image spans.
            for (String key : emojis.keySet()) {
                int startIndex = 0;
                while (true) {
                    // The search resumes just past the previous match, so each non-overlapping
                    // occurrence of the key is replaced.
                    int index = spannable.toString().indexOf(key, startIndex);
                    if (index < 0)
                        break;

                    // Only spans of type String over the matched range are removed before the
                    // image span is added.
                    String[] oldSpans = spannable.getSpans(index, index + key.length(), String.class);
                    if (oldSpans != null && oldSpans.length > 0) {
                        for (String o : oldSpans)
                            spannable.removeSpan(o);
                    }

                    try {
                        Drawable drawable = context.getResources().getDrawable(emojis.get(key));
                        // Each image is a square 20 sp on a side, converted to pixels by
                        // Util_dimenKt.sp. The flag 0 passed to ImageSpan is ALIGN_BOTTOM.
                        int size = Util_dimenKt.sp(context, 20);
                        drawable.setBounds(0, 0, size, size);
                        spannable.setSpan(new ImageSpan(drawable, 0), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        // A missing drawable is logged, that occurrence stays plain text, and the
                        // scan still moves on.
                        Log.e("sms", "Unable to find resource: " + emojis.get(key));
                    }
                    startIndex = index + key.length();
                }
            }
        } catch (Exception e) {
            // Any other failure returns the spannable with whatever spans were set before it.
            return spannable;
        }

        return spannable;
    }

    public Spannable delEmoji(Context context, String text, int selectionStart) {
        if (TextUtils.isEmpty(text))
            return new SpannableString("");

        // emojiStr keeps the unchanged text if no branch below assigns it.
        String emojiStr = text;
        try {
            SpannableString sText = new SpannableString(text);
            int start = selectionStart;

            // 设置EditText要删除位置的前面的字符
            if (start > 0 || sText.length() > 0) {
                // lastStr is the one character just before start, or empty when start is below 2.
                String lastStr = start < 2 ? "" : sText.toString().substring(start - 1, start);
                boolean findDigit = false;
                if (!TextUtils.isEmpty(lastStr)) {
                    Matcher matcher = Pattern.compile("").matcher(lastStr);
                    if (matcher.matches()) {
                        findDigit = true;
                        start -= 2;
                        emojiStr = text.substring(0, start) + text.substring(start + 2);
                    } else {
                        matcher = Pattern.compile("").matcher(lastStr);
                        if (matcher.matches()) {
                            findDigit = true;
                            start -= 2;
                            emojiStr = text.substring(0, start) + text.substring(start + 2);
                        }
                    }
                }
                // With no match above, the single character just before start is removed: "abc"
                // with selectionStart 3 gives "ab". A selectionStart of 0 makes substring throw,
                // and the catch then renders the original text.
                if (!findDigit)
                    emojiStr = text.substring(0, start - 1) + text.substring(start);
                return transferEmoji(context, emojiStr);
            }
        } catch (Exception e) {
            return transferEmoji(context, text);
        }

        return transferEmoji(context, text);
    }

}
