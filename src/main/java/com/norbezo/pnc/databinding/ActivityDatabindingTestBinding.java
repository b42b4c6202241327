/*
 * Binds a User's showname and name to two TextViews in the activity_databinding_test layout. The
 * static inflate and bind factories build the binding. setUser and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes a snapshot of the flags and clears
 * them under a lock, reads the user's fields and pushes them into the views. Bit 0 (0x1) marks a
 * user change and bit 1 (0x2) marks a full invalidation.
 */
package com.norbezo.pnc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.norbezo.pnc.R;

public class ActivityDatabindingTestBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull

    private final android.widget.LinearLayout mBoundLayout;
    @NonNull

    private final android.widget.TextView mShowNameView;
    @NonNull

    private final android.widget.TextView mNameView;
    @Nullable

    private com.norbezo.pnc.models.User mUser;

    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityDatabindingTestBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count of 3 matches the three views read from the bindings array at indexes 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.mBoundLayout = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared after mapping so the layout marker no longer sits on the
        // view.
        this.mBoundLayout.setTag(null);
        this.mShowNameView = (android.widget.TextView) bindings[1];
        this.mShowNameView.setTag(null);
        this.mNameView = (android.widget.TextView) bindings[2];
        this.mNameView.setTag(null);
        setRootTag(root);

        // Forces a first pass, so the TextViews are set even if no user is ever supplied (they
        // then get null text).
        invalidateAll();
    }

    @Override

    public void invalidateAll() {
        synchronized (this) {

            // Assigns rather than ORs, because bit 1 already means everything is stale and any
            // pending bit 0 is covered.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override

    public boolean hasPendingBindings() {
        synchronized (this) {

            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Id 1 is the only variable this binding accepts. Any other id returns false so the caller
        // knows it was not handled.
        if (1 == variableId) {

            setUser((com.norbezo.pnc.models.User) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setUser(@Nullable com.norbezo.pnc.models.User User) {

        this.mUser = User;
        synchronized (this) {

            // ORs bit 0 so a pending full invalidation (0x2) is kept rather than lost.
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();

    }

    @Nullable
    public com.norbezo.pnc.models.User getUser() {

        return this.mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The User is not observed for field changes, so no field change ever triggers a rebind
        // from here.
        return false;
    }


    @Override

    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {

            // Copying and zeroing under the lock means a setUser that runs during this pass sets
            // fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userShowname = null;

        com.norbezo.pnc.models.User user = mUser;

        java.lang.String userName = null;

        // The mask 0x3 covers both bits. For example, after setUser the flags are 0x1 and after
        // invalidateAll they are 0x2, and either way this branch runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null user leaves both strings null, which clears the two TextViews.
                if (user != null) {
                    // read user.showname
                    userShowname = user.showname;
                    // read user.name
                    userName = user.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mShowNameView, userShowname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mNameView, userName);
        }
    }

    @NonNull

    public static ActivityDatabindingTestBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull

    public static ActivityDatabindingTestBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {

        return DataBindingUtil.<ActivityDatabindingTestBinding>inflate(inflater, R.layout.activity_databinding_test, root, attachToRoot, bindingComponent);
    }
    @NonNull

    public static ActivityDatabindingTestBinding inflate(@NonNull android.view.LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull

    public static ActivityDatabindingTestBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {

        return bind(inflater.inflate(R.layout.activity_databinding_test, null, false), bindingComponent);
    }
    @NonNull

    public static ActivityDatabindingTestBinding bind(@NonNull android.view.View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull

    public static ActivityDatabindingTestBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {

        // Only a root carrying the layout's version-0 tag is accepted, so an unrelated view fails
        // fast instead of being cast wrongly.
        if (!"layout/activity_databinding_test_0".equals(view.getTag())) {

            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDatabindingTestBinding(bindingComponent, view);
    }


    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
