/*
 * Binds PersonalContactsFragment's refresh layout and recycler view fields to views found by id in
 * the given root, and clears them on unbind.
 */
package net.fenrelio.salesgod.contacts.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.fenrelio.salesgod.R;

import butterknife.internal.Utils;

public class PersonalContactsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a second unbind can be detected.
     */
    public PersonalContactsFragment target;

    @UiThread
    public PersonalContactsFragment_ViewBinding(PersonalContactsFragment target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id or the view is of another type.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalContactsFragment target = this.target;
        // Calling unbind twice throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropped before the fields are cleared, so the binding no longer refers to the fragment.
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
