/*
 * Stand-in for the Jingchen image SDK's result type (com.jingchen.jcimagesdk.ImageParam): image
 * bytes with their size in dots.
 */
package com.jingchen.jcimagesdk;

public class ImageParam {
    public byte[] data;
    public int width;
    public int height;

    public ImageParam() {
    }
}
