/*
 * Callback interface that passes one item, as a Map, to implementers.
 */
package com.welritix.app.directory.widget;

import java.util.Map;

public interface OnItemClickListener {
    public void onItemClick(Map itemMap);
}
