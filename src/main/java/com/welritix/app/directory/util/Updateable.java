/*
 * Declares a single callback, update, with no arguments or result.
 */
package com.welritix.app.directory.util;

public interface Updateable {
    void update();
}
