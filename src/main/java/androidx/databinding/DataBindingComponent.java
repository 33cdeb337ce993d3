package androidx.databinding;

/**
 * The binding component interface that the data-binding compiler writes for an app. The app's layouts
 * declare no binding adapters that need an instance, so it has no getters.
 */
public interface DataBindingComponent {
}
