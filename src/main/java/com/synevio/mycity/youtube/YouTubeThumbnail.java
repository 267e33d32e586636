package com.synevio.mycity.youtube;

/**
 * Builds the URL of a video's still picture.
 */
public class YouTubeThumbnail {

    private static final String BASE_URL = "https://img.youtube.com/vi/";

    private YouTubeThumbnail() {
    }

    /**
     * Returns the picture URL of videoId at quality, or null when videoId is null or empty.
     */
    public static String getUrlFromVideoId(String videoId, Quality quality) {
        if (videoId == null || videoId.isEmpty()) {
            return null;
        }
        return BASE_URL + videoId + "/" + quality.getFileName() + ".jpg";
    }
}
