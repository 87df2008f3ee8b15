package com.dx.common;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path as /FOLDER/NAME.
 */
public class ImageLoader {

    /**
     * The image is fully loaded when returned, so its size can be read at once.
     */
    public static Image loadImage(String folder, String name) {
        return loadImageIcon(folder, name).getImage();
    }

    public static ImageIcon loadImageIcon(String folder, String name) {
        return new ImageIcon(ImageLoader.class.getResource("/" + folder + "/" + name));
    }
}
