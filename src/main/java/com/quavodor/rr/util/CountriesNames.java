package com.quavodor.rr.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountriesNames {

    /**
     * Maps two-letter ISO codes to names. Pass exactly one false to get English names; any other
     * arguments give names in the device language.
     */
    public static Map<String, String> getCountries(boolean... args) {
        Map<String, String> codes = new HashMap<String, String>();
        String[] isoCountryCodes = Locale.getISOCountries();
        Locale locale;
        String name, code;
        String iso3Code;
        for (String countryCode : isoCountryCodes) {
            locale = new Locale("", countryCode);
            iso3Code = locale.getISO3Country();
            code = locale.getCountry();
            //this will be the language of the receiving device
            name = locale.getDisplayCountry();

            /*
             * to ensure same language it is better to force to English or some
			 * other language just for use in this internal code but display
			 * name in the native language
			 */
            if (args.length == 1 && args[0] == false) {
                name = locale.getDisplayCountry(Locale.ENGLISH);
            }

            // A country missing an ISO3 code, a code or a name is left out of the map.
            if (("".equals(iso3Code)) || ("".equals(code)) || ("".equals(name))) {

            } else {
                // Keys are two-letter codes, so each country appears only once.
                codes.put(code, name);
            }
        }
        return codes;
    }
}
