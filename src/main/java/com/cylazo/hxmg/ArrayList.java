/*
 * Keeps a list of objects in an array that is always exactly as long as the list: each add or
 * insert, and each remove that finds its element, allocates a new array of the new size and copies
 * the kept elements across. getSize is therefore the array length, and there is no spare capacity.
 */
package com.cylazo.hxmg;

public class ArrayList
{
	public Object[] object = null;
	public ArrayList()
	{
		object = new Object[0];
	}
	public void addElement(Object obj)
	{
		ZoomMax(object.length + 1);
		object[object.length - 1] = obj;
	}
	public Object getElement(int index)
	{
		return object[index];
	}
	public void setElement(int index, Object obj)
	{
		if(index >= object.length)
		{
			// An index past the end grows the array to index + 1 and leaves any skipped slots
			// null; e.g. setting index 5 on a 3-element list gives size 6 with slots 3 and 4 null.
			ZoomMax(index + 1);
			object[index] = obj;
		}
		else
		{
			object[index] = obj;
		}
	}
	public void insertElement(int index, Object obj)
	{
		if(index < object.length)
		{
			ZoomMax(object.length + 1);
			// Walks down from the new last slot, moving each element up one place until it reaches
			// index, where obj goes; e.g. inserting x at 1 into [a,b,c] gives [a,x,b,c].
			for(int i = object.length - 1; i >= index; i--)
			{
				if(i == index)
					object[i] = obj;
				else
					object[i] = object[i - 1];
			}
		}
		else
		{
			setElement(index, obj);
		}
	}
	public void removeElement(int index)
	{
		// Shifts the later elements down over the removed one, so the last slot becomes a
		// duplicate that ZoomMin then drops.
		for(int i = index; i < object.length - 1; i++)
		{
			object[i] = object[i + 1];
		}
		object[object.length - 1] = null;
		ZoomMin(object.length - 1);
	}
	public void removeElement(Object obj)
	{
		int index = 0;
		index = indexOf(obj);
		if(index != -1)
		{
			for(int i = index; i < object.length - 1; i++)
			{
				object[i] = object[i + 1];
			}
			object[object.length - 1] = null;
			ZoomMin(object.length - 1);
		}
	}
	public void removeAllElements()
	{
		for(int i = 0; i < object.length; i++)
		{
			object[i] = null;
		}
		object = new Object[0];
	}
	public void ZoomMax(int size)
	{
		Object[] value = object;
		object = new Object[size];
		System.arraycopy(value, 0, object, 0, value.length);
	}
	public void ZoomMin(int size)
	{
		Object[] value = object;
		object = new Object[size];
		// Copies only as many elements as the new array holds, so shrinking by one discards the
		// old last element.
		System.arraycopy(value, 0, object, 0, object.length);
	}
	/**
	 * Compares with equals(), so a new Byte finds an equal one; returns -1 when absent.
	 */
	public int indexOf(Object obj)
	{
		int index = -1;
		for(int i = 0; i < object.length; i++)
		{
			if(obj == null ? object[i] == null : obj.equals(object[i]))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	public int getSize()
	{
		return object.length;
	}
}
