/* Stand-in for Google Mobile Ads' banner view (no registry here serves Play services): the
 * launcher only declares a field of this type. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
