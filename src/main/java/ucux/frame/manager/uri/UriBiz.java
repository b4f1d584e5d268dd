package ucux.frame.manager.uri;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import halo.common.android.util.Util_encoderKt;
import halo.common.util.Util_stringKt;

import java.util.List;

import kotlin.Pair;

import ucux.core.content.rout.UxIntent;
import ucux.frame.FrameApp;
import ucux.lib.config.UriConfig;

public class UriBiz extends UriConfig {

    public static final String MainSchema = "ucux://";
    /**
     * The scheme as it looks after one and after two rounds of URL encoding, so it can be found
     * and replaced when a link is nested inside another URL's parameters.
     */
    public static final String MainSchemaEncode = Util_encoderKt.urlEncode(MainSchema);
    public static final String MainSchemaEncode2 = Util_encoderKt.urlEncode(MainSchemaEncode);

    public static final String CurrentSchema = SCHEMA;
    public static final String CurrentEncode = Util_encoderKt.urlEncode(CurrentSchema);
    public static final String CurrentEncode2 = Util_encoderKt.urlEncode(CurrentEncode);

    public static String switchForCloudSchema(String url) {
        // When the application id is "UCUX.APP", the app already uses the main scheme and the url
        // is returned unchanged.
        if (FrameApp.Companion.instance().getPfConfigs().getApplicationId().equals("UCUX.APP")) {
            return url;
        }
        if (Util_stringKt.isNullOrEmpty(url)) return url;
        // Detection runs on a lowercased copy, but the replacements below are case-sensitive on
        // the original. Only occurrences in the exact case of the constants are rewritten.
        String lUrl = url.toLowerCase();

        boolean isEleateSchema = lUrl.startsWith("http") && lUrl.contains(SCHEMA);

        // && binds tighter than ||: this means (an http url containing the encoded main scheme) or
        // (the url starts with the main scheme).
        boolean isStandardSchema = lUrl.startsWith("http") && lUrl.contains(MainSchemaEncode.toLowerCase())
                || lUrl.startsWith(MainSchema);

        // Replaces the raw form, the once-encoded form and the twice-encoded form, so a scheme
        // nested at any of these depths is switched.
        if (isStandardSchema || isEleateSchema)
            return url.replace(MainSchema, CurrentSchema)
                    .replace(MainSchemaEncode, CurrentEncode)
                    .replace(MainSchemaEncode2, CurrentEncode2);

        return url;
    }


    public static boolean isSchemaUrl(String lUrl) {
        return isSchemaUrl(lUrl, SCHEMA);
    }

    /**
     * Only the url is lowercased, not schema. The test is true when the url starts with the
     * scheme, or when it is an http url carrying the scheme in encoded form. Empty or null input
     * gives false.
     */
    public static boolean isSchemaUrl(String lUrl, String schema) {
        if (TextUtils.isEmpty(lUrl)) return false;
        lUrl = lUrl.toLowerCase();
        return lUrl.startsWith(schema) || lUrl.startsWith("http") && lUrl.contains(Util_encoderKt.urlEncode(schema).toLowerCase());
    }


    /**
     * The app's own view intent for a schema uri (action ucux.intent.action.VIEW), as
     * UxRouter's Uri.toUxIntent builds it.
     */
    public static Intent genUxIntent(Uri uri) {
        return new UxIntent(uri);
    }

    /**
     * Returns the bare action intent only when at least one activity resolves it with
     * MATCH_DEFAULT_ONLY; otherwise it returns null, so callers must check for null.
     */
    public static Intent genUxIntentExistingByAction(Context context, String action) {
        PackageManager pm = context.getPackageManager();
        Intent uriIntent = new Intent(action);
        List<ResolveInfo> pList = pm.queryIntentActivities(uriIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (pList.size() > 0) {
            return uriIntent;
        }
        return null;
    }

    public static boolean isUxIntentExisting(Context context, Intent uriIntent) {
        return context.getPackageManager().queryIntentActivities(uriIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * 将编码后的url拼接在SCHEMA_URL_PRE之后
     */
    public static String genSchemaUrlWrapper(String urlRaw) {
        // The raw url is encoded as a whole, so its own "?" and "&" do not mix with the prefix's
        // parameters.
        return SCHEMA_URL_PRE + Util_encoderKt.urlEncode(urlRaw);
    }

    /**
     * @param host_path host + path
     */
    public static String genUriString(String host_path) {
        // No separator is added, so host_path must be written exactly as it should follow SCHEMA.
        StringBuilder sb = new StringBuilder();
        sb.append(SCHEMA);
        sb.append(host_path);
        return sb.toString();
    }

    /**
     * Returns the builder instead of a String, so callers such as getAlbumUri can keep appending a
     * query.
     */
    public static StringBuilder genUriString(String host, @Nullable String path) {
        StringBuilder sb = new StringBuilder();
        sb.append(SCHEMA);
        sb.append(host);
        if (!Util_stringKt.isNullOrEmpty(path))
            sb.append(path);
        return sb;
    }

    public static String genUriString(String host, @Nullable String path, Pair<String, String>... queryParamsLst) {
        StringBuilder sb = new StringBuilder();
        sb.append(SCHEMA);
        sb.append(host);
        if (!Util_stringKt.isNullOrEmpty(path))
            sb.append(path);
        // The first pair is prefixed with "?" and each later pair with "&". With host "course",
        // path "/detail" and pairs (cid,1) and (sid,2), the result is SCHEMA +
        // "course/detail?cid=1&sid=2". With no pairs, no "?" is added.
        for (int i = 0; i < queryParamsLst.length; i++) {
            Pair<String, String> p = queryParamsLst[i];
            if (0 == i) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(p.getFirst());
            sb.append("=");
            sb.append(p.getSecond());
        }
        return sb.toString();
    }

    public static Uri getAlbumUri(long gid) {
        // With a null path the query follows the host directly: gid 5 gives SCHEMA +
        // "album?gid=5".
        StringBuilder sb = genUriString("album", null).append("?").append("gid").append("=").append(gid);
        return Uri.parse(sb.toString());
    }

    public static Uri genInfoListUri(long gid) {
        StringBuilder sb = genUriString("info", "/home")
                .append("?")
                .append("gid")
                .append("=")
                .append(gid);
        return Uri.parse(sb.toString());
    }

    public static Uri genInfoDetailUri(long gid, long id) {
        StringBuilder stringBuilder = genUriString("info", "/detail")
                .append("?")
                .append("gid")
                .append("=")
                .append(gid)
                .append("&id=")
                .append(id);

        return Uri.parse(stringBuilder.toString());
    }

    public static Uri getGroupFileUri(long gid) {
        // Builds the same shape through String.format: SCHEMA + "gfile?gid=" + gid.
        return Uri.parse(String.format("%s%s?%s=%d", SCHEMA, "gfile", "gid", gid));
    }

    public static String getCourseDetailSchema(long cid, long sid) {
        // cid 3 and sid 7 give SCHEMA + "course/detail?cid=3&sid=7".
        StringBuilder sb = genUriString("course", "/detail")
                .append("?")
                .append("cid")
                .append("=")
                .append(cid)
                .append("&")
                .append("sid")
                .append("=")
                .append(sid);
        return sb.toString();
    }

    public static Uri getCourseDetailUri(long cid, long sid) {
        return Uri.parse(getCourseDetailSchema(cid, sid));
    }

    public static Uri genLectureDetailUri(long lid) {
        StringBuilder sb = genUriString("course", "/lecture").append("?").append("lid").append("=").append(lid);
        return Uri.parse(sb.toString());
    }

    public static String getCourseHomeUriString() {
        return genUriString("course", "/home").toString();
    }

    public static Uri getCourseHomeUri() {
        return Uri.parse(getCourseHomeUriString());
    }

    public static String getCourseRaiseListUriString() {
        return genUriString("course", "/raiselist").toString();
    }

    /**
     * These checks compare the whole string, ignoring case, against a host/path with no scheme or
     * query, so any extra text makes them false.
     */
    @Deprecated
    public static boolean isCourseDetailAction(String lUrl) {
        return "course/detail".equalsIgnoreCase(lUrl);
    }

    @Deprecated
    public static boolean isCourseHomeAction(String lUrl) {
        return "course/home".equalsIgnoreCase(lUrl);
    }

    @Deprecated
    public static boolean isCourseLectureAction(String lUrl) {
        return "course/lecture".equalsIgnoreCase(lUrl);
    }

    @Deprecated
    public static boolean isCourseRaiseLstAction(String lUrl) {
        return "course/raiselist".equalsIgnoreCase(lUrl);
    }

    public static String getFeedBackUriString(String key) {
        // The key goes in unencoded as the "modual" query value.
        return genUriString("system", "/feedback").append("?").append("modual").append("=").append(key).toString();
    }


}
