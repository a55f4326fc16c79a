/*
 * Draws an image onto a new canvas of a chosen size, filling the canvas with a colour first so
 * that uncovered and transparent areas show that colour. The size defaults to the image's own
 * dimensions. Width, height, insets and fill colour can be changed through setters before calling
 * get, which reads them each time it runs and returns a new image.
 */
package se.calrelix.venus.support.gui.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class FixedSizeImage
{
    //FIELDS *********************************
    
    private final Image image;
    private int width = 0;
    private int height = 0;
    private int insetX = 0;
    private int insetY = 0;
    private Color fillColor = DEFAULT_FILL_COLOR;
    private static final Color DEFAULT_FILL_COLOR = Color.WHITE;
    
    
    //CONSTRUCTORS ***************************
    
    public FixedSizeImage( Image image)
    {
        this( image, image.getWidth( null), image.getHeight( null));
    }
    
    public FixedSizeImage( Image image, int width, int height)
    {
        this.image = image;
        this.width = width;
        this.height = height;
    }
    
    
    //PUBLIC METHODS *************************
    
    public Image get()
    {
        BufferedImage result = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = result.createGraphics();
        g.setColor( getFillColor());
        g.fillRect( 0, 0, getWidth(), getHeight());
        // Example: a 100x50 image with width 120, height 60, insetX 10 and insetY 5 covers x 10 to
        // 110 and y 5 to 55, leaving 10 pixels of fill on the right and 5 below; anything past the
        // canvas edge is clipped.
        g.drawImage( image, getInsetX(), getInsetY(), null);
        g.dispose();

        return( result);
    }
    
    public void setWidth( int width) {this.width = width;}
    public void setHeight( int height) {this.height = height;}
    public void setFillColor( Color color) {this.fillColor = color;}
    public void setInsetX( int x) {this.insetX = x;}
    public void setInsetY( int y) {this.insetY = y;}
    public int getWidth() {return this.width;}
    public int getHeight() {return this.height;}
    public int getInsetX() {return this.insetX;}
    public int getInsetY() {return this.insetY;}
    public Color getFillColor() {return this.fillColor;}
    public static Color getDEFAULT_FILL_COLOR() {return DEFAULT_FILL_COLOR;}
}
