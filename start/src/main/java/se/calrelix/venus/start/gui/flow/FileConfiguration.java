/*
 * Builds a jflow Configuration whose shapes are pictures from an RSS-style XML feed. There is one
 * FilePicture per item under the channel element, and it keeps the item alongside its image. Each
 * image is fetched over the network from the text of the item's source child. Colours come from
 * the start page background and the look-and-feel label colour.
 */
package se.calrelix.venus.start.gui.flow;

import be.pwnt.jflow.Configuration;
import be.pwnt.jflow.Shape;

import java.awt.image.BufferedImage;

import se.calrelix.venus.start.gui.StartPagePanel;
import se.calrelix.venus.start.img.RemoteImageProvider;
import se.calrelix.venus.support.gui.LAFProperties;
import se.digitman.lightxml.XmlNode;

public class FileConfiguration extends Configuration {

    private final XmlNode fileFeed;

    public FileConfiguration(XmlNode fileFeed) {
        this.fileFeed = fileFeed;
        this.backgroundColor = StartPagePanel.BACKGROUND_COLOR;
        this.activeShapeBorderColor = LAFProperties.getInstance().getLabelColor();

        setup();
    }

    private void setup() {
        // Without a channel holding at least one item, shapes keeps whatever value the superclass
        // gave it.
        if (fileFeed.hasChildNamed("channel")
                && fileFeed.getChild("channel").hasChildNamed("item")) {
            shapes = new Shape[fileFeed.getChild("channel").getChildren("item").size()];
            int i = 0;
            for (XmlNode item : fileFeed.getChild("channel").getChildren("item")) {
                // Images load one after another on the calling thread, and a failed load yields a
                // null image for that picture.
                shapes[i++] = new FilePicture(getImage(item), item);
            }
        }

    }

    private BufferedImage getImage(XmlNode item) {
        String urlString = item.getChild("source").getText();

        return new RemoteImageProvider().loadImage(urlString);
    }
}
