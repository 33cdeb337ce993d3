package com.renrovex.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrovex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their binding classes. A layout's root carries the tag
 * "layout/&lt;name&gt;_0", which the binding clears when it binds.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_notifications) {
            if ("layout/activity_notifications_0".equals(tag)) {
                return new ActivityNotificationsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.dialog_push_notifications) {
            if ("layout/dialog_push_notifications_0".equals(tag)) {
                return new DialogPushNotificationsBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_push_notifications is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout has a <merge> root, so no binding spans several views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_notifications_0".equals(tag)) {
            return R.layout.activity_notifications;
        }
        if ("layout/dialog_push_notifications_0".equals(tag)) {
            return R.layout.dialog_push_notifications;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts declare no variables; BR has only _all (0).
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
