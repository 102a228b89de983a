package androidx.databinding;

/**
 * The app's binding component; generated per app by the data-binding compiler, which this build
 * does not run. No binding adapter here is an instance method, so it declares nothing.
 */
public interface DataBindingComponent {
}
