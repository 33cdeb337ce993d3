/*
 * Applies one dark-content flag to both the status bar and the navigation bar through the given
 * SystemUiController.
 */
package app.ui.status;

import com.google.accompanist.systemuicontroller.SystemUiController;

public final class StatusBarStyler {
    public static void applyDarkIcons(SystemUiController controller, boolean dark) {
        controller.setStatusBarDarkContentEnabled(dark);
        controller.setNavigationBarDarkContentEnabled(dark);
    }
}
