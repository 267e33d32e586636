package com.synevio.mycity.youtube;

/**
 * The still pictures YouTube keeps of every video, from smallest to largest, with the file name
 * each has on the picture server.
 */
public enum Quality {
    DEFAULT("default"),
    MEDIUM("mqdefault"),
    HIGH("hqdefault"),
    STANDARD("sddefault"),
    MAXIMUM("maxresdefault");

    private final String mFileName;

    Quality(String fileName) {
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }
}
