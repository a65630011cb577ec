package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialog base; subclasses set their content in onCreate.
 */
public class BaseDialog extends Dialog {

    /**
     * No theme is passed, so the context's default dialog theme applies.
     */
    public BaseDialog(Context context) {
        super(context);
    }
}
