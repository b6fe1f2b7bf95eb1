// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), DARK_AQUA('3'), DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	final char code;

	ChatColor(char code){
		this.code = code;
	}
	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
