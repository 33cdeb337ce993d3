/*
 * Concrete binding for the push-notifications dialog layout. The constructor collects the tagged
 * views into an array, hands four of them to the parent's fields and keeps the LinearLayout root.
 * Its dirty flag only records whether a rebind has been requested: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the instance lock.
 */
package com.renrovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrovex.R;

public class DialogPushNotificationsBindingImpl extends DialogPushNotificationsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    @NonNull
    private final LinearLayout mboundView0;

    static {
        final ViewDataBinding.IncludedLayouts bindingIncludes = null;
        sIncludes = bindingIncludes;
        final SparseIntArray viewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes read from bindings in the private constructor;
        // for example, title sits at slot 2.
        viewsWithIds.put(R.id.pageIndicatorText, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(R.id.alertMessage, 3);
        viewsWithIds.put(R.id.checkbox, 4);
        sViewsWithIds = viewsWithIds;
    }

    public DialogPushNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: slot 0 for the root and slots 1 to 4 for the ids registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogPushNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (CheckBox) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mDirtyFlags = -1L;
        // The view in slot 0 has its tag cleared, and setRootTag then stores this binding on root,
        // so later bind calls on that view can find it.
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any variableId without storing a value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
