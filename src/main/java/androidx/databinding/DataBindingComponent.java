package androidx.databinding;

/** The app's binding component: its layouts use no binding adapter instances. */
public interface DataBindingComponent {
}
