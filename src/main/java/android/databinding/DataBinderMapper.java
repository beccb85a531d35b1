package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written as the 1.x data-binding compiler generated it inside the app: DataBindingUtil creates it
 * and it hands each call on to the app's mapper, com.beltalio.DataBinderMapperImpl, and to the
 * mappers that one depends on. Subclasses answer for their own layouts.
 */
public class DataBinderMapper {
    /** The manifest's minSdkVersion; ViewDataBinding reads it. */
    static final int TARGET_MIN_SDK = 19;

    private List<DataBinderMapper> mappers;

    private List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            DataBinderMapper app = new com.beltalio.DataBinderMapperImpl();
            mappers.add(app);
            mappers.addAll(app.collectDependencies());
        }
        return mappers;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
