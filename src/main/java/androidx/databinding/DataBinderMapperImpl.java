package androidx.databinding;

/**
 * DataBindingUtil's static initializer does {@code new androidx.databinding.DataBinderMapperImpl()}: the app module
 * (normally the data-binding compiler) provides this class, which merges every module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private: DataBindingUtil, in this package, creates it.
   */
  DataBinderMapperImpl() {
    // The app's generated mapper, registered as the only one.
    addMapper(new com.ixvelia.illuscience.DataBinderMapperImpl());
  }
}
