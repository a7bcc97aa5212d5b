package com.taldevex.optmzr;

import com.taldevex.collxn.collxnICollection;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.dbexcp.dbexcpException;

// Enumerates only the items of a collection that are independent (depend on nothing left).
public class FilteredEnumerator
	implements collxnIEnumerator
{
	private collxnIEnumerator source;
	private Object pending;

	public FilteredEnumerator (collxnICollection plans)
		throws dbexcpException
	{
		source = plans.elements();
	}

	public void releaseResources()
	{
	}

	public boolean hasMoreElements()
		throws dbexcpException
	{
		// Only OptmzrPlanItem entries are expected. Dependent ones are skipped, and pending keeps
		// the next independent item, so repeated calls consume nothing.
		while (pending == null)
		{
			if (source.hasMoreElements() == true)
			{
				Object plan = source.nextElement();
				if (((OptmzrPlanItem)plan).isIndependent() == true)
				{
					pending = plan;
				}
			}
			else
			{
				pending = null;
				return false;
			}
		}
		return true;
	}

	public Object nextElement()
		throws dbexcpException
	{
		if (hasMoreElements())
		{
			Object element = pending;
			pending = null;
			return element;
		}
		// When the source is exhausted this returns null rather than throwing.
		return null;
	}
}
