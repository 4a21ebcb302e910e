package android.databinding;

/**
 * The component handed to the bindings' inflate and bind calls. The app's binding adapters are all
 * static, so the component supplies no adapter instances.
 */
public interface DataBindingComponent {
}
