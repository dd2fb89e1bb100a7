/*
 * Appends one filter to those already set from XML, so limits such as maxLength keep working. The
 * new filter drops every character outside 0-9, a-z and A-Z from each insertion.
 */
package cn.prilarix.b2b.common.view.other;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that takes only digits and Latin letters. */
public class NumberLetterEditText extends EditText {

	public NumberLetterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
						kept.append(c);
					}
				}
				// Returning null keeps the input unchanged when nothing was dropped; pasting "a-1"
				// inserts "a1".
				return kept.length() == end - start ? null : kept.toString();
			}
		};
		setFilters(filters);
	}
}
