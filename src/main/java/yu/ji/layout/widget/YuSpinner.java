/*
 * Text view that takes the spinner look and is clickable from construction.
 */
package yu.ji.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Clickable text styled like a spinner (the theme's spinner background with its drop-down arrow).
 * The owner opens its own picker on click and writes the choice with setText.
 */
public class YuSpinner extends TextView {

	public YuSpinner(Context context) {
		this(context, null);
	}

	public YuSpinner(Context context, AttributeSet attrs) {
		// spinnerStyle is passed as the default style attribute, which gives the background;
		// attributes in attrs still override it.
		super(context, attrs, android.R.attr.spinnerStyle);
		setClickable(true);
	}
}
