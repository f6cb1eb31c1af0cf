package androidx.databinding;

/**
 * Generated per app by the data-binding compiler (getters for non-static @BindingAdapter holders); ViewDataBinding in
 * databinding-runtime is compiled against it. This app's adapters are all static, so it is empty.
 */
public interface DataBindingComponent {
}
