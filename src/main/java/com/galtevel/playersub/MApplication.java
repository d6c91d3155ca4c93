package com.galtevel.playersub;

import com.galtevel.playersub.core.App;

/**
 * The application the manifest names; MainActivity asks it for the player's data sources.
 */
public class MApplication extends App {
}
