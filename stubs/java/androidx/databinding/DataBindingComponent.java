// Stand-in for androidx.databinding:databinding-runtime (not served by any registry here):
// the component interface. This app declares no instance binding adapters, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
