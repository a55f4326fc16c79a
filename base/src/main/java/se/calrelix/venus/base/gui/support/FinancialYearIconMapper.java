/*
 * Maps a financial-year status to a colour name and loads the matching calendar image through
 * VenusIcon, either as a plain Image or wrapped in a Swing icon.
 */
package se.calrelix.venus.base.gui.support;

import java.awt.Image;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import se.calrelix.venus.core.domain.FinancialYear;
import se.calrelix.venus.support.gui.VenusIcon;

public class FinancialYearIconMapper {

    private static enum FinancialYearIconType {

        BULLET,
        CALENDAR,
        FLAG,
        TAG
    }
    // select desired icon type
    private static final FinancialYearIconType iconType = FinancialYearIconType.BULLET;
    /**
     * Filled once in the static block below with entries only for OPEN, END_OF_YEAR and CLOSED, so
     * a status without an entry passes null as the colour to VenusIcon.
     */
    private static final Map<FinancialYear.Status, String> map = new EnumMap<FinancialYear.Status, String>(FinancialYear.Status.class);
    static {

        map.put(FinancialYear.Status.OPEN, "green");
        map.put(FinancialYear.Status.END_OF_YEAR, "yellow");
        map.put(FinancialYear.Status.CLOSED, "red");
    }

    public static Icon getIcon(FinancialYear.Status status) {
        return new ImageIcon(getImage(status));
    }

    public static Image getImage(FinancialYear.Status status) {
        return VenusIcon.getImage("calendar_view_month", map.get(status));
    }
}
