package se.calrelix.venus.support.gui;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

/**
 * An icon loaded by name from one of the icon sets (FatCow16 unless another IconType is given):
 * the image se/calrelix/venus/support/gui/&lt;set folder&gt;/&lt;name&gt;.png. A name without an
 * image, or no name at all, gives a blank icon of the set's size.
 */
public class VenusIcon extends ImageIcon {

    private static final String BASE = "/se/calrelix/venus/support/gui/";
    private static final String APPLICATION_IMAGE = "venus";
    private static final Logger LOG = Logger.getLogger(VenusIcon.class.getName());

    public VenusIcon(String name) {
        this(name, IconType.FatCow16);
    }

    public VenusIcon(String name, IconType type) {
        super(loadImage(name, type));
    }

    public VenusIcon(String name, String description) {
        this(name, description, IconType.FatCow16);
    }

    public VenusIcon(String name, String description, IconType type) {
        super(loadImage(name, type), description);
    }

    public static Image getImage(String name) {
        return getImage(name, IconType.FatCow16);
    }

    public static Image getImage(String name, IconType type) {
        return loadImage(name, type);
    }

    /**
     * The FatCow16 image with the bullet "bullet_&lt;bullet&gt;" drawn over it; without a bullet,
     * the image alone.
     */
    public static Image getImage(String name, String bullet) {
        Image image = getImage(name);
        if (bullet == null) {
            return image;
        }
        return ImageUtilities.mergeImages(image, getImage("bullet_" + bullet), 0, 0);
    }

    public static Icon getIcon(String name) {
        return new VenusIcon(name);
    }

    /**
     * The application's own icon, for window icons.
     */
    public static Image getApplicationImage() {
        return getImage(APPLICATION_IMAGE, IconType.System);
    }

    /**
     * An image by its absolute class path, e.g. "/se/calrelix/venus/support/gui/graphics/x.png";
     * null if there is none.
     */
    public static Image getImageByClasspath(String path) {
        URL url = VenusIcon.class.getResource(path);
        return url == null ? null : read(url);
    }

    private static Image loadImage(String name, IconType type) {
        URL url = name == null ? null : VenusIcon.class.getResource(BASE + type.getFolder() + name + ".png");
        Image result = url == null ? null : read(url);
        if (result == null) {
            LOG.log(Level.FINE, "No {0} image named {1}", new Object[]{type, name});
            result = new BufferedImage(type.getSize(), type.getSize(), BufferedImage.TYPE_INT_ARGB);
        }
        return result;
    }

    private static Image read(URL url) {
        try {
            return ImageIO.read(url);
        } catch (IOException ex) {
            LOG.log(Level.INFO, "Image " + url + " could not be read", ex);
            return null;
        }
    }
}
