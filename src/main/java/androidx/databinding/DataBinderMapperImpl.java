package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates by this name: it merges the app's own mapper, which
 * knows the app's data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renrovex.databinding.DataBinderMapperImpl());
    }
}
