/*
 * Holds public static, reassignable directory names for downloads, images, files, the database and
 * the cache.
 */
package com.zalrozo.wanney.library.util;

/**
 * 文件路径相关配置
 */
public class AppConfig {

    public static String DOWNLOAD_ROOT_DIR = "";
    public static String DOWNLOAD_IMAGE_DIR = "images";
    public static String DOWNLOAD_FILE_DIR = "files";
    public static String DB_DIR = "db";
    public static String CACHE_DIR = "cache";
}
