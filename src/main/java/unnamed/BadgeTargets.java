/*
 * Lists ImageView and TextView as targets of the BGABadge annotation; the class body is empty.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.annotation.BGABadge;

@BGABadge({ImageView.class, TextView.class})
public class BadgeTargets {
}
