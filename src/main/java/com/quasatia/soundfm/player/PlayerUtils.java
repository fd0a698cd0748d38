/*
 * Builds the rows of the navigation drawer menu and names their positions. Each OPTION_*_INDEX
 * constant equals the position at which assembleMenuOptionsList adds the matching row, so a
 * clicked position can be compared against these constants.
 */
package com.quasatia.soundfm.player;

import com.quasatia.soundfm.R;
import com.quasatia.soundfm.drawer.MenuOption;

import java.util.ArrayList;
import java.util.List;

public class PlayerUtils {

    public static final int OPTION_HOME_INDEX = 0;
    public static final int OPTION_EXPLORE_INDEX = 1;
    public static final int OPTION_OFFLINE_INDEX = 2;
    public static final int OPTION_SETTINGS_INDEX = 3;
    public static final int OPTION_CANCEL_SUBSCRIPTION = 4;


    // assemble list of menu options
    public static List<MenuOption> assembleMenuOptionsList() {
        List<MenuOption> menuOptions = new ArrayList<MenuOption>();
        menuOptions.add(new MenuOption(R.drawable.home_m, R.string.menu_option_home));
        menuOptions.add(new MenuOption(R.drawable.explore_m, R.string.menu_option_explore));
        menuOptions.add(new MenuOption(R.drawable.offline_access_m, R.string.menu_option_offline));
        menuOptions.add(new MenuOption(R.drawable.settings_m, R.string.menu_option_settings));
        // This row is added fifth, at OPTION_CANCEL_SUBSCRIPTION, and passes -1 where the other
        // rows pass a drawable id; reordering any of these adds shifts the constants out of step.
        menuOptions.add(new MenuOption(-1, R.string.cancel_subscription));

        return menuOptions;
    }
}
