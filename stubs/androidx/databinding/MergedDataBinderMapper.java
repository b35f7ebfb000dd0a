// Stand-in for the androidx data-binding runtime: asks each added mapper (and its dependencies) in turn.
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();
    private final Set<Class<?>> added = new HashSet<>();

    public void addMapper(DataBinderMapper mapper) {
        if (added.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding b(View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.b(view, layoutId);
            if (binding != null) return binding;
        }
        // No match gives null at once here; the library first tries to load mappers of added
        // feature modules and asks again.
        return null;
    }

    @Override
    public ViewDataBinding c(View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.c(views, layoutId);
            if (binding != null) return binding;
        }
        return null;
    }
}
