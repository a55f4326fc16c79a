package se.calrelix.venus.support.gui.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Transforms and contains a scaled (only downsized) image.
 * NOTE: Currently only scales down.
 */
public class ScaledImage
{
    //FIELDS *********************************
    
    private Image image;
    private int maxWidth;
    private int maxHeight;
    private int scalingAlgorithm = Image.SCALE_SMOOTH;
    private Color backgroundColor = null;
    
    
    //CONSTRUCTORS ****************************
    
    /**
     * Creates a ScaledImage with original size.
     * @param image the image
     */
    public ScaledImage( Image image)
    {
        this( image, 0, 0);
    }
    
    /**
     * Creates a ScaledImage scaled to max width and/or max height.
     * (Images smaller then specified values stays at original size)
     * @param image the image
     * @param maxWidht max bounding width of image. (with 0 it stays original)
     * @param maxHeight max bounding height of image. (with 0 it stays original)
     */
    public ScaledImage( Image image, int maxWidht, int maxHeight)
    {
        this.image = image;
        this.maxWidth = maxWidht;
        this.maxHeight = maxHeight;
    }
    
    
    //PUBLIC METHODS **************************
    
    /**
     * Gets the scaled image instance.
     * (If scaling is needed scales and holds the caclulated image)
     * @return the image (0r scaled image instance)
     */
    public Image get()
    {       
        int w = image.getWidth( null);
        int h = image.getHeight( null);
        
        // Never above 1, since each axis ratio is at least 1. E.g. 800x600 with max 400x400 gives
        // 0.5 and a 400x300 result.
        double ratio = getRatio();
        if( ratio != 1)
        {
            w = (int)Math.round( Double.valueOf( w) * ratio);
            h = (int)Math.round( Double.valueOf( h) * ratio);
            
            // The scaled instance replaces the stored image, so later getRatio() and isScaled()
            // calls measure the scaled image, not the original.
            image = image.getScaledInstance( w, h, this.scalingAlgorithm);
        }
        
        if( backgroundColor != null)
        {
            // The canvas matches the (scaled) image size, and the fill shows through the image's
            // transparent pixels.
            BufferedImage bgImage = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics g = bgImage.createGraphics();
            
            g.setColor( this.backgroundColor);
            g.fillRect( 0, 0, w, h);
            g.drawImage( image, 0, 0, null);
            g.dispose();
            
            return bgImage;
        }
        else return image;
    }
    
    
    //GETTERS / SETTERS ***********************
    
    public int getMaxWidth() {return maxWidth < 1 ? image.getWidth( null) : maxWidth;}
    public void setMaxWidth( int maxWidth) {this.maxWidth = maxWidth;}
    /**
     * As with getMaxWidth, a bound below 1 means the image's own size, so that axis never forces
     * scaling.
     */
    public int getMaxHeight() {return maxHeight < 1 ? image.getHeight( null) : maxHeight;}
    public void setMaxHeight( int maxHeight) {this.maxHeight = maxHeight;}
    public void setBackgroundColor( Color color) {this.backgroundColor = color;}
    public Color getBackgroundColor() {return this.backgroundColor;}
    public int getScalingAlgorithm() {return scalingAlgorithm;}
    
    /**
     * Sets the arugitm for scaling the image
     * @param imageScalingAlgorithm value from image scaling constants
     */
    public void setScalingAlgorithm( int imageScalingAlgorithm) {this.scalingAlgorithm = imageScalingAlgorithm;}
    
    /**
     * Gets the scale factor to use 
     * @return ratio to use for scaling the image down to maximum size
     */
    public double getRatio()
    {
        double xRatio = 1;
        if( image.getWidth( null) > getMaxWidth())
        {
            xRatio = Double.valueOf( image.getWidth( null)) / (Double.valueOf( getMaxWidth()));
        }
        
        double yRatio = 1;
        if( image.getHeight( null) > getMaxHeight())
        {
            yRatio = Double.valueOf( image.getHeight( null)) / (Double.valueOf( getMaxHeight()));
        }
        
        // The larger reduction wins so that both sides fit within their bounds.
        double denominator = yRatio > xRatio ? yRatio : xRatio;

        return( 1 / denominator);
    }
    
    /**
     * Checks if original image is scaled
     * @return true if image have been scaled
     */
    public boolean isScaled()
    {
        // Exact comparison holds because getRatio() returns exactly 1 when neither side exceeds
        // its bound.
        return getRatio() != 1;
    }
}
