/*
 * Parses one comma-separated ad entry into six numeric settings, a lowercase network type and a
 * key, with spaces removed from every field. An entry with fewer than eight fields, or with a
 * non-number among the first six, leaves every field at zero or empty.
 */
package com.norsanix.fantasypictures.fantasybackgroundwallpaper;

public class AdConfig {

    long id;
    long startCount;
    long priority;
    long weight;
    long interval;
    long limit;
    String type;
    String key;

    public AdConfig(String config)
    {
        // String.split drops trailing empty strings, so "1,2,3,4,5,6,admob," gives seven fields
        // and takes the fallback branch; fields after the eighth are ignored.
        String[] array = config.split(",");
        if(array.length>7) {
            // The first six fields must be numbers; otherwise all fields fall back to zeros.
            if (isNumeric(array[0].replace(" ", "")) && isNumeric(array[1].replace(" ", "")) && isNumeric(array[2].replace(" ", "")) && isNumeric(array[3].replace(" ", "")) && isNumeric(array[4].replace(" ", "")) && isNumeric(array[5].replace(" ", ""))) {
                id = Long.parseLong(array[0].replace(" ", ""));
                startCount = Long.parseLong(array[1].replace(" ", ""));
                priority = Long.parseLong(array[2].replace(" ", ""));
                weight = Long.parseLong(array[3].replace(" ", ""));
                interval = Long.parseLong(array[4].replace(" ", ""));
                // A parsed 0 or negative interval becomes 1 here, but both fallback branches still
                // leave interval at 0.
                if(interval<1){interval=1;}
                limit = Long.parseLong(array[5].replace(" ", ""));
                type = array[6].replace(" ", "").toLowerCase();
                key = array[7].replace(" ", "");
            } else {
                id = 0;
                startCount = 0;
                priority = 0;
                weight = 0;
                interval=0;
                limit=0;
                type = "";
                key="";
            }
        }
        else
        {
            id = 0;
            startCount = 0;
            priority = 0;
            weight = 0;
            interval=0;
            limit=0;
            type = "";
            key="";
        }
    }

    /**
     * Returns whatever Long.parseLong accepts, so "-5" and "+5" pass, while "", "1.5" and values
     * beyond the long range fail.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

}
