package androidx.databinding;

/**
 * The binding component the data-binding runtime passes to every binding. The app's binding
 * adapters are all static functions, so there is no adapter instance to hand out and the
 * interface stays empty; a null component works everywhere.
 */
public interface DataBindingComponent {
}
