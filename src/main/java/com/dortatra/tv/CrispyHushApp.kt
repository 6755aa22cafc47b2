package com.dortatra.tv

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dortatra.tv.data.CrashLog
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.LowRamRedirect
import com.dortatra.tv.ui.LowRamRedirectScreen
import com.dortatra.tv.ui.canada.CanadaIdentityScreen
import com.dortatra.tv.ui.profile.ParentProfileScreen
import com.dortatra.tv.ui.profile.ProfileGateRegistry
import com.dortatra.tv.ui.profile.ProfilePickerGate
import com.dortatra.tv.ui.profile.ProfilePickerScreen
import com.dortatra.tv.ui.screens.CategoryOrderScreen
import com.dortatra.tv.ui.screens.ChannelPreferencesScreen
import com.dortatra.tv.ui.screens.DevicePlaylistsScreen
import com.dortatra.tv.ui.screens.DvrSourceCardsScreen
import com.dortatra.tv.ui.screens.HomeLayoutScreen
import com.dortatra.tv.ui.screens.Route
import com.dortatra.tv.ui.screens.ViewHistoryScreen

/**
 * The app: the low-RAM takeover while it applies, then a NavHost of every route. It opens on the
 * Canada lock in the canada flavour, else on "login" with no playlist stored, else on "boot".
 * [start] replaces that first route. (MainActivity already pointed the backend calls at their server.)
 */
@Composable
fun CrispyHushApp(nav: NavHostController = rememberNavController(), start: String? = null) {
    val ctx = LocalContext.current
    remember {
        CrashLog.install(ctx)
        ProfileGateRegistry.current = ProfilePickerGate
    }
    var lowRam by remember { mutableStateOf(start == null && LowRamRedirect.shouldRedirect(ctx)) }
    MaterialTheme(colorScheme = darkColorScheme()) {
        if (lowRam) LowRamRedirectScreen(onContinueAnyway = { lowRam = false }) else AppNavHost(nav, start)
    }
}

@Composable
private fun AppNavHost(nav: NavHostController, start: String?) {
    val ctx = LocalContext.current
    val first = remember {
        start ?: when {
            BuildConfig.FLAVOR == "canada" -> AppDestinations.CANADA_LOCK
            PlaylistStore.getAll(ctx).isEmpty() -> AppDestinations.LOGIN
            else -> AppDestinations.BOOT
        }
    }
    val text = { name: String -> navArgument(name) { defaultValue = "" } }
    NavHost(nav, startDestination = first) {
        composable(AppDestinations.LOGIN) { AddAccountDestination(nav)(this, it) }
        composable(AppDestinations.BOOT) { BootRefreshRoute(this, it, nav, ctx, BuildConfig.FLAVOR == "mate") }
        composable(AppDestinations.TV_HOME) { AppContentHomeRoute(nav)(this, it) }
        composable("mate?playlistId={playlistId}", listOf(text("playlistId"))) { MateRoute(this, it, nav) }
        composable("menu/{playlistId}") { PlaylistGate(it.arguments?.getString("playlistId").orEmpty(), ctx, nav)() }
        composable(
            "player/{playlistId}?streamUrl={streamUrl}&channelName={channelName}&isLive={isLive}",
            listOf(text("streamUrl"), text("channelName"), text("isLive")),
        ) { PlayerDestination(nav)(this, it) }
        composable("trailer/{videoId}?title={title}", listOf(text("title"))) { TrailerPlayerDestination(nav)(this, it) }
        composable("decade/{playlistId}/{startYear}") { DecadeYearsDestination(nav)(this, it) }
        composable("year/{playlistId}/{year}") { YearMoviesDestination(nav)(this, it) }
        composable("person/{playlistId}/{personId}/{name}") { PersonFilmographyDestination(nav)(this, it) }
        composable("collections/{playlistId}") { TVCollectionsBrowseRoute(this, it, nav) }
        composable("collection/{playlistId}/{collectionId}/{name}") { TVCollectionDetailRoute(this, it, nav) }
        composable("themes/{playlistId}") { AppContentThemedCatalogRoute(nav)(this, it) }
        composable("theme/{playlistId}/{themeId}") { ThemedDetailDestination(nav)(this, it) }
        composable("search/{playlistId}") { TVUnifiedSearchRoute(this, it, nav) }
        composable("epg/{playlistId}") { TVEpgGridRoute(this, it, nav) }
        composable("sports/{playlistId}") { AppContentSportsRoute(nav)(this, it) }
        composable("hushplus/{playlistId}") { AppContentHushPlusRoute(nav)(this, it) }
        composable("requests/{playlistId}") { AppContentRequestsRoute(nav)(this, it) }
        composable("myrequests/{playlistId}") { AppContentMyRequestsRoute(nav)(this, it) }
        composable("request/{playlistId}/{requestId}") { RequestDetailDestination(nav)(this, it) }
        composable("recordings/{playlistId}") { AppContentMyRecordingsRoute(nav)(this, it) }
        composable("speedtest") { AppContentSpeedTestRoute(nav)(this, it) }
        composable("diag") { AppContentDiagnosticsRoute(nav)(this, it) }
        composable("settings/{playlistId}") { TVSettingsRoute(this, it, nav) }
        composable(AppDestinations.CANADA_LOCK) { AppContentCanadaLockRoute(nav)(this, it) }
        composable(AppDestinations.CANADA_LICENSE) { CanadaLicenseDetailsRoute(this, it, nav) }
        composable(AppDestinations.CANADA_IDENTITY) { CanadaIdentityScreen(onBack = { nav.popBackStack() }) }
        composable(Route.PARENT_PROFILE) { ParentProfileScreen(nav) }
        composable(Route.PROFILE_PICKER) { ProfilePickerScreen(nav) }
        composable(Route.DEVICE_PLAYLISTS) { DevicePlaylistsScreen(nav) }
        composable(Route.VIEW_HISTORY) { ViewHistoryScreen(nav) }
        composable("${Route.HOME_LAYOUT}/{playlistId}") { HomeLayoutScreen(nav, it.arguments?.getString("playlistId").orEmpty()) }
        composable("${Route.CATEGORY_ORDER}/{playlistId}") { CategoryOrderScreen(nav, it.arguments?.getString("playlistId").orEmpty()) }
        composable(Route.DVR_SOURCE_CARDS) { DvrSourceCardsScreen(nav) }
        composable(Route.CHANNEL_PREFERENCES) { ChannelPreferencesScreen(nav) }
    }
}

/** Leaves the Canada lock: goes home and drops the lock from the back stack. */
fun AppContentCanadaClose(nav: NavHostController) {
    nav.navigate(AppDestinations.TV_HOME) {
        popUpTo(AppDestinations.CANADA_LOCK) { inclusive = true }
        launchSingleTop = true
    }
}
