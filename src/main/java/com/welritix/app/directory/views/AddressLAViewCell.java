/*
 * Holds two private TextView label fields, assistantTitleLabel and spouseLabel.
 */
package com.welritix.app.directory.views;

import android.widget.TextView;

public class AddressLAViewCell  {
    private  TextView assistantTitleLabel;
    private TextView spouseLabel;

}
