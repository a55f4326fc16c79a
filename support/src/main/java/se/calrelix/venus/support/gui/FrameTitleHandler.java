/*
 * Keeps the organisation name and the customer number in static fields and rebuilds the main
 * window title whenever either one is set. The title lists the organisation name or a placeholder,
 * a fixed product label, the bundle version, the names of the licensable pluggable modules found
 * in the default Lookup, and the customer number in brackets.
 */
package se.calrelix.venus.support.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

import se.calrelix.venus.support.PluggableModuleInfo;

/**
 * Storar organisationens namn samt version och varierar mainframens titel.
 */
public class FrameTitleHandler {

    private static String organisationName = "";
    private static String customerNumber = "";
    /**
     * Shown in place of a null or empty organisation name.
     */
    private static String NEW_ORGANISATION_PLACEHOLDER = "<Ny organisation>";

    public static void setOrganisationName(String aOrganisationName) {
        organisationName = aOrganisationName;
        flushTitle();
    }

    public static void setCustomerNumber(String aCustomerNumber) {
        customerNumber = aCustomerNumber;
        flushTitle();
    }

    /**
     * For example, name N, version V, licensable modules A and B, and customer number C give "N -
     * <label> V (A, B) [C]".
     */
    private static void flushTitle() {
        List<PluggableModuleInfo> pluggableModules = new ArrayList<>(Lookup.getDefault().lookupAll(
                PluggableModuleInfo.class));

        // Removes modules that are not licensable, so only licensable ones are named in the title.
        Iterator<PluggableModuleInfo> iterator = pluggableModules.iterator();
        while (iterator.hasNext()) {
            PluggableModuleInfo info = iterator.next();
            if (!info.isLicensable()) {
                iterator.remove();
            }
        }

        String aTitle = getOrganisationName() + " - ";

        aTitle += "BL Ekonomi";
        aTitle += " " + getVersion() + " ";

        // The parenthesised list is added only when at least one module remains.
        if (pluggableModules.size() > 0) {
            aTitle += "(";
            boolean first = true;
            for (PluggableModuleInfo info : pluggableModules) {
                if (first) {
                    first = false;
                } else {
                    aTitle += ", ";
                }
                aTitle += info.getName();
            }
            aTitle += ") ";
        }

        // A null or empty customer number adds no brackets.
        if (customerNumber != null && customerNumber.length() > 0) {
            aTitle += "[" + customerNumber + "]";
        }

        WindowManager.getDefault().getMainWindow().setTitle(aTitle);
    }

    private static String getOrganisationName() {

        if (organisationName == null || organisationName.isEmpty()) {
            return NEW_ORGANISATION_PLACEHOLDER;
        }

        return organisationName;
    }

    /**
     * Falls back to an empty string when the bundle message is null; the message is looked up
     * twice.
     */
    public static String getVersion() {
        return NbBundle.getMessage(FrameTitleHandler.class, "venus.version") != null ? NbBundle.getMessage(FrameTitleHandler.class,
                "venus.version") : "";
    }
}
