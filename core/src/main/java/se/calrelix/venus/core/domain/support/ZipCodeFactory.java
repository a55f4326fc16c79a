package se.calrelix.venus.core.domain.support;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Looks up the city of a zip code. The codes of a country are read from the resource
 * zipcodes_&lt;country code&gt;.properties next to this class (digits=city, UTF-8), once per
 * country.
 */
public class ZipCodeFactory {

    private static final Map<Country, java.util.Properties> ZIP_CODES = new EnumMap<Country, java.util.Properties>(Country.class);

    private ZipCodeFactory() {
    }

    /**
     * Never null; the zip code's city is null when the code is unknown.
     */
    public static ZipCode getByCountryZip(Country country, String zipDigits) {
        String city = null;
        if (country != null && zipDigits != null) {
            city = getZipCodes(country).getProperty(zipDigits.replaceAll("\\D", ""));
        }
        return new ZipCode(country, zipDigits, city);
    }

    private static synchronized java.util.Properties getZipCodes(Country country) {
        java.util.Properties result = ZIP_CODES.get(country);
        if (result == null) {
            result = new java.util.Properties();
            InputStream in = ZipCodeFactory.class.getResourceAsStream("zipcodes_" + country.getCode() + ".properties");
            if (in != null) {
                try {
                    result.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // Unreadable data gives no cities.
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            ZIP_CODES.put(country, result);
        }
        return result;
    }

    public static class ZipCode implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Country country;
        private final String zip;
        private final String city;

        public ZipCode(Country country, String zip, String city) {
            this.country = country;
            this.zip = zip;
            this.city = city;
        }

        public Country getCountry() {
            return country;
        }

        public String getZip() {
            return zip;
        }

        public String getCity() {
            return city;
        }
    }
}
