// Stand-in for androidx.databinding:databinding-runtime (not served): the binding type the mappers return.
package androidx.databinding;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
}
