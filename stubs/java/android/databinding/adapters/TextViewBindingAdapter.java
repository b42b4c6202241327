// Stand-in for Android data binding's TextViewBindingAdapter (android.databinding.adapters): sets a
// bound text on a TextView when it differs from the one shown.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text == null ? "" : text)) {
            view.setText(text);
        }
    }
}
