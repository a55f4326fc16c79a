/*
 * Fetches and decodes an image with ImageIO, returning null when the URL is malformed, reading
 * fails, or ImageIO has no reader for the data.
 */
package se.calrelix.venus.start.img;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

public class RemoteImageProvider implements ImageProvider {

    /**
     * Narrows the return type to BufferedImage, so FileConfiguration can use the result without a
     * cast.
     */
    @Override
    public BufferedImage loadImage(String urlString) {
        try {
            URL url = new URL(urlString);

            BufferedImage image = ImageIO.read(url);

            return image;
        } catch (MalformedURLException ex) {
        } catch (IOException ex) {
        }

        return null;
    }
}
