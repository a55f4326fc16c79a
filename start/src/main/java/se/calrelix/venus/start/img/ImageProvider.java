/*
 * Abstraction for loading an image from a URL given as a string.
 */
package se.calrelix.venus.start.img;

import java.awt.Image;

public interface ImageProvider {

    public Image loadImage(String urlString);
}
