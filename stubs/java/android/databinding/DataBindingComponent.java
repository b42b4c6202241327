// Stand-in for Android data binding's DataBindingComponent (android.databinding), which the data
// binding compiler generates to hold custom binding adapters; the app has none.
package android.databinding;

public interface DataBindingComponent {
}
