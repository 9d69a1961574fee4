/*
 * A plain dialog whose only creation step is the base Dialog one; it adds no content, layout or
 * behaviour of its own.
 */
package com.peltarel.house.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class FiterView extends Dialog implements DialogInterface {
    public FiterView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
