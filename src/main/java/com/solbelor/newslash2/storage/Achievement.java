/*
 * Holds one achievement's display text and its progress toward a target; the unlock state is fixed
 * at construction.
 */
package com.solbelor.newslash2.storage;

public class Achievement{
	public String title;
	public String description;
	
	private int target;
	private int progress = 0;
		
	private boolean unlocked = false;
	
	public Achievement(String title, String desc, int target, int progress){
		this.title = title;
		this.description = desc;
		this.target = target;
		this.progress = progress;
		// Progress at or past the target unlocks, even when it overshoots, e.g. 12 of 10.
		if (progress >= target){
			unlocked = true;
		}
	}
	
	public boolean isUnlocked(){
		return unlocked;
	}
		
	public String getProgressText(){
		return progress + "/" + target;
	}
}
