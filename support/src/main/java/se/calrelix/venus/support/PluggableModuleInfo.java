package se.calrelix.venus.support;

public interface PluggableModuleInfo {
    /**
     * Interface constants are implicitly public static final, so every implementing module shares
     * this suite name.
     */
    final static String APPLICATION_SUITE_NAME = "BL Ekonomi";
    
    String getName();

    String getMainPackageName();

    boolean isCommercial();
    
    /**
     * Whether or not a license is required to use this module.
     * 
     * @return true if this module can be licensed, false otherwise
     */
    boolean isLicensable();
}
