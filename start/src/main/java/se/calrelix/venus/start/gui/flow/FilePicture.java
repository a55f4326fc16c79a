/*
 * A jflow picture that also carries the XML item it was built from, so it can be read back through
 * getXmlData.
 */
package se.calrelix.venus.start.gui.flow;

import be.pwnt.jflow.shape.Picture;

import java.awt.image.BufferedImage;

import se.digitman.lightxml.XmlNode;

public class FilePicture extends Picture {

    private final XmlNode node;

    public FilePicture(BufferedImage image, XmlNode node) {
        super(image);
        this.node = node;
    }

    public XmlNode getXmlData() {
        return node;
    }
}
