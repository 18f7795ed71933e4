/*
 * A fixed table of twelve role entries, each holding a name key, a start level and a level count;
 * every entry starts at 0, and the counts run from 3 to 8.
 */
package com.solbelor.newslash2.model;

public class RoleTable {
	public static class RoleEntry {
		public final String name;
		public final int startLevel;
		public final int levelCount;
		
		public RoleEntry(String name, int startLevel, int levelCount) {
			this.name = name;
			this.startLevel = startLevel;
			this.levelCount = levelCount;
		}
	}
	/**
	 * The entries are not in letter order, because the h key comes before g.
	 */
	public static final RoleEntry[] roles=new RoleEntry[]{
		new RoleEntry("wiki_role_a", 0, 8),
		new RoleEntry("wiki_role_b", 0, 8),
		new RoleEntry("wiki_role_c", 0, 8),
		new RoleEntry("wiki_role_d", 0, 8),
		new RoleEntry("wiki_role_e", 0, 6),
		new RoleEntry("wiki_role_f", 0, 5),
		new RoleEntry("wiki_role_h", 0, 4),
		new RoleEntry("wiki_role_g", 0, 3),
		new RoleEntry("wiki_role_i", 0, 8),
		new RoleEntry("wiki_role_j", 0, 6),
		new RoleEntry("wiki_role_k", 0, 3),
		new RoleEntry("wiki_role_l", 0, 4),
	};
	
}
