package com.galdaria.webapp.modes;

/**
 * EventBus event: asks MainActivityFixup to check for an app update.
 */
public class CheckUpdate {
}
