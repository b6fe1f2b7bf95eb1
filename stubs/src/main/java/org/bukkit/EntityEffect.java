// Stand-in for the Bukkit API: the console server shows no effects.
package org.bukkit;

public enum EntityEffect { WOLF_HEARTS }
