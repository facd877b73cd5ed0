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

    // Sorts by city code (empty codes count as 300), then group name, then display name
    public static List sortedArrayUsingDescriptors(List directoryArrayString, List<String> sortDescriptors){
        // Sorts the given list in place and returns that same list. Null or empty input is
        // returned untouched.
        if(directoryArrayString != null && directoryArrayString.size() > 0 ) {
            Collections.sort(directoryArrayString, new Comparator<Map>() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public int compare(Map Map1, Map Map2) {
                    // sortDescriptors needs at least three keys. A non-empty code must parse as an
                    // integer. Mapping an empty code to 300 puts it after every code below 300.
                    int cityCode1 = Map1.get(sortDescriptors.get(0)).toString().isEmpty()? 300: Integer.parseInt((String)Map1.get(sortDescriptors.get(0)));
                    int cityCode2 = Map2.get(sortDescriptors.get(0)).toString().isEmpty()? 300: Integer.parseInt((String)Map2.get(sortDescriptors.get(0)));

                    if(Integer.compare(cityCode1, cityCode2) == 0){
                        String groupName1 = (String) Map1.get(sortDescriptors.get(1));
                        String groupName2 = (String) Map2.get(sortDescriptors.get(1));
                        if (groupName1.compareTo(groupName2) == 0){
                            String displayName1 = (String) Map1.get(sortDescriptors.get(2));
                            String displayName2 = (String) Map2.get(sortDescriptors.get(2));
                            return displayName1.compareTo(displayName2);
                        }
                        return groupName1.compareTo(groupName2);
                    }
                    return Integer.compare(cityCode1, cityCode2);
                }
            });
        }
        return directoryArrayString;
    }

}
