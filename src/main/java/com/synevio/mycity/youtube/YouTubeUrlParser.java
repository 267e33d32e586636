package com.synevio.mycity.youtube;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the video id in a YouTube link.
 */
public class YouTubeUrlParser {

    /**
     * The id follows "watch?...v=", "youtu.be/" or "embed/".
     */
    private static final Pattern VIDEO_ID_PATTERN = Pattern.compile(
            "(?:watch\\?(?:[^#]*&)?v=|youtu\\.be/|/embed/)([A-Za-z0-9_-]+)");

    private YouTubeUrlParser() {
    }

    /**
     * Returns the video id of a watch?v=, youtu.be/ or embed/ link, or null when url has none.
     */
    public static String getVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url.trim());
        return matcher.find() ? matcher.group(1) : null;
    }
}
