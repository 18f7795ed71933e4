/*
 * Holds one game entry as public fields with no logic; each starts null, false or zero.
 */
package com.solbelor.net.api.model;

public class GameInfo
{
	public String	label;

	public String	packageName;

	public String	iconLink;

	public String	downloadUri;

	public String	description;

	public boolean	hot;

	public boolean	own;

	public int		downloadCount;

	public int		clickCount;
}
