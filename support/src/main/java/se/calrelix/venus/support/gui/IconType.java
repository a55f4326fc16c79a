package se.calrelix.venus.support.gui;

/**
 * The icon sets VenusIcon loads from: FatCow icons in 16 and 24 pixels, and the application's own
 * graphics.
 */
public enum IconType {

    System("graphics/", 16),
    FatCow16("fatcow/", 16),
    FatCow24("fatcow24/", 24);

    private final String folder;
    private final int size;

    private IconType(String folder, int size) {
        this.folder = folder;
        this.size = size;
    }

    /**
     * The folder of the set, relative to this package.
     */
    String getFolder() {
        return folder;
    }

    /**
     * Width and height of the icons of the set.
     */
    int getSize() {
        return size;
    }
}
