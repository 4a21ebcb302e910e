/*
 * Holds a version as a numeric code and a name, and orders versions by code alone, so two entries
 * with different names but equal codes compare as equal.
 */
package com.dradatro.android.common.data;

public class VersionInfo implements Comparable<VersionInfo>
{	
	public int code;
	public String name;
	
	public VersionInfo()
	{
		this(0, "");
	}
	
	public VersionInfo(int code, String name)
	{
		super();
		this.code = code;
		this.name = name;
	}
	
	public int compareTo(VersionInfo versionInfoToCompare)
	{
		Integer currentCode = new Integer(code);
		Integer otherCode = new Integer(versionInfoToCompare.code);
		return currentCode.compareTo(otherCode);
	}
}
