package android.databinding;

/**
 * Written as the 1.x data-binding compiler generated it inside the app. Every binding adapter of
 * this app is static, so the component has no getters.
 */
public interface DataBindingComponent {
}
