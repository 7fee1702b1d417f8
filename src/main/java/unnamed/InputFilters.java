/*
 * getInstance ignores the context and returns a new instance; maxLengthFilters wraps one
 * LengthFilter in an array, ready for setFilters.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;

public class InputFilters {

    public static InputFilters getInstance(Context context) {
        return new InputFilters();
    }

    public InputFilter[] maxLengthFilters(int maxLength) {
        return new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
    }
}
