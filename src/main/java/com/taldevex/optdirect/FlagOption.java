/*
 * Holds the integer from a flag directive; only the value 1 counts as enabled.
 */
package com.taldevex.optdirect;

public class FlagOption extends OptItem
{
	private int	value;

	public FlagOption(int source)
	{
		value = source;
	}

	public int getValue()
	{
		return value;
	}

	public boolean isEnabled()
	{
		return (value == 1);
	}

	public void setValue(int source)
	{
		value = source;
	}
}
