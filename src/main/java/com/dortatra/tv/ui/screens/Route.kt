/*
 * Holds the route names of the settings destinations as constants, so the navigation graph and the
 * code that navigates, such as the Switch Profile action, share one set of strings.
 */
package com.dortatra.tv.ui.screens

/** Routes of the settings destinations; HOME_LAYOUT and CATEGORY_ORDER take "/{playlistId}". */
object Route {
    const val PARENT_PROFILE = "parent_profile"
    const val PROFILE_PICKER = "profile_picker"
    const val DEVICE_PLAYLISTS = "device_playlists"
    const val VIEW_HISTORY = "view_history"
    const val HOME_LAYOUT = "home_layout"
    const val CATEGORY_ORDER = "category_order"
    const val DVR_SOURCE_CARDS = "dvr_source_cards"
    const val CHANNEL_PREFERENCES = "channel_preferences"
    const val JOLLYPLAY = "jollyplay"
}
