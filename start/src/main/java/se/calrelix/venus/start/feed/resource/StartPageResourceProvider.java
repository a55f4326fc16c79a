package se.calrelix.venus.start.feed.resource;

import java.io.InputStream;

import se.digitman.util.ResourceStreamFactory;

/**
 * This enum is used to provide the resource path string for all resources used
 * in the start page feed.
 * 
 */
public enum StartPageResourceProvider {
  /**
   * The argument is a resource name, not a full path; getResourceAsStream resolves it through the
   * nested factory.
   */
  SMART_ASS_GUID_STYLESHEET("guide.xsl");

    private static class StartPageResourceStreamFactory extends ResourceStreamFactory {}
  
  private String resource;

  // --------------------------------------------------------CONSTRUCTOR----------
  private StartPageResourceProvider(String resource) {
    this.resource = resource;
  }

  // ---------------------------------------------------------PUBLIC METHODS------

  /**
   * Get the resource as an input stream.
   * @return the resource as a stream
   */
  public InputStream getResourceAsStream() {
    // Each call opens a new stream, which the caller owns and must close.
    return new StartPageResourceStreamFactory().getStream(resource);
  }
  
}
