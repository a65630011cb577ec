/*
 * Callbacks for a dialog's two buttons, each handed the dialog itself.
 */
package unnamed;

import android.app.Dialog;

public interface DialogListener {
    void onCancelClick(Dialog dialog);

    void onConfirmClick(Dialog dialog);
}
