// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which the
// Maven registry here does not serve: the one member that the databinding/ classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
