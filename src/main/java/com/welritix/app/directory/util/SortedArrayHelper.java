package com.welritix.app.directory.util;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SortedArrayHelper {

    /**
     * Keeps, in input order, each map whose non-empty "Cooperative Name" appears anywhere inside
     * string. For example, with string "Alpha, Beta", a map named "Beta" is kept. Maps with a null
     * or empty name are dropped.
     */
    public static List<Map> getDirectoryArrayString(List<Map> directoryFiltered, String string) {
        List<Map> directoryArrayString = new ArrayList<>();
        for (Map itemMap: directoryFiltered) {
            if(itemMap.get("Cooperative Name") != null && itemMap.get("Cooperative Name").toString().isEmpty() == false) {
                if (string.contains(( String)itemMap.get("Cooperative Name"))){
                directoryArrayString.add(itemMap);}
            }
        }
        return directoryArrayString;
    }

    // Sorts by the first key as a number (empty values count as 300), then by the second and the
    // third key as text
    public static List sortedArrayUsingDescriptors(List records, List<String> sortDescriptors){
        // Sorts the given list in place and returns that same list. Null or empty input is
        // returned untouched.
        if(records != null && records.size() > 0 ) {
            Collections.sort(records, new Comparator<Map>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public int compare(Map map1, Map map2) {
                    // sortDescriptors needs at least three keys. A non-empty first value must parse as
                    // an integer. Mapping an empty one to 300 puts it after every value below 300.
                    int firstValue1 = map1.get(sortDescriptors.get(0)).toString().isEmpty()? 300: Integer.parseInt((String)map1.get(sortDescriptors.get(0)));
                    int firstValue2 = map2.get(sortDescriptors.get(0)).toString().isEmpty()? 300: Integer.parseInt((String)map2.get(sortDescriptors.get(0)));

                    if(Integer.compare(firstValue1, firstValue2) == 0){
                        String secondValue1 = (String) map1.get(sortDescriptors.get(1));
                        String secondValue2 = (String) map2.get(sortDescriptors.get(1));
                        if (secondValue1.compareTo(secondValue2) == 0){
                            String thirdValue1 = (String) map1.get(sortDescriptors.get(2));
                            String thirdValue2 = (String) map2.get(sortDescriptors.get(2));
                            return thirdValue1.compareTo(thirdValue2);
                        }
                        return secondValue1.compareTo(secondValue2);
                    }
                    return Integer.compare(firstValue1, firstValue2);
                }
            });
        }
        return records;
    }

}
