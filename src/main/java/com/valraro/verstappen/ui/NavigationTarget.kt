/*
 * Lists the five navigation tabs, each with a tab name string, an icon drawable and a nullable
 * round icon, which every entry here sets.
 */
package com.valraro.verstappen.ui

import com.valraro.verstappen.R

enum class NavigationTarget(val tabName: String, val iconRes: Int, val roundIconRes: Int?) {
    NEWS("tab_home", R.drawable.ic_news, R.drawable.news_round),
    CALENDAR("tab_calendar", R.drawable.ic_calendar, R.drawable.calendar_round),
    TRAVEL("tab_travel", R.drawable.ic_travel, R.drawable.travel_round),
    SHOP("tab_shop", R.drawable.ic_shop, R.drawable.shop_round),
    TICKETS("tab_tickets", R.drawable.ic_ticket, R.drawable.tickets_round)
}
