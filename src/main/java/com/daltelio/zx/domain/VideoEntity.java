/*
 * Bare public-field holder for one video's ID, title, size, duration and path.
 */
package com.daltelio.zx.domain;

public class VideoEntity {
    public int ID;
    public String title;
    public int size;
    public int duration;
    public String filePath;
}
