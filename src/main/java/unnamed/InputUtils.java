package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.bfb.base.widget.view.ClearEditText;

/**
 * Phone number input: the digits are shown in groups of 3, 4 and 4 ("138 0013 8000"), so callers
 * strip the spaces before they use the number.
 */
public class InputUtils {

    public static void setup(final ClearEditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped first, so an edit anywhere in the text is regrouped from the
                // bare digits.
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the 4th and the 8th digit, so "13800138000" becomes "138
                    // 0013 8000". Nothing limits the length: digits past the eleventh stay in the
                    // last group.
                    if (i == 3 || i == 7) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Replacing calls this watcher again, which then finds nothing to change.
                if (!grouped.toString().equals(s.toString())) {
                    // Replaces the whole text, not just the span that changed.
                    s.replace(0, s.length(), grouped);
                }
            }
        });
    }
}
