package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by this name; generated per app by the data-binding
 * compiler, which this build does not run. It adds the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galsavia.common.DataBinderMapperImpl());
  }
}
