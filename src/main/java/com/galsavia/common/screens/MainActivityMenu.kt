/*
 * Bottom navigation entries whose ordinals are used as menu item indices.
 */
package com.galsavia.common.screens

enum class MainActivityMenu {
  HOME, NOTIFICATIONS, MORE
}
