package com.dradatro.android.util;

import java.util.List;

public class CollectionUtil
{
	
	/**
	 * Returns last element of <T> list and null if list empty
	 * 
	 * @param list
	 * List from which last element is retrieved
	 * @return last element of <T> list and null if list empty
	 */
	public static <T> T getLastElementOfList(List<T> list)
	{
		if (list != null && !list.isEmpty())
		{
			return list.get(list.size()-1);
		}
		return null;
	}
	
	/**
	 * Returns index of value in array, -1 if value is not present in the given
	 * array. Null elements of the array are not counted.
	 * 
	 * @param <T>
	 * Type of array
	 * @param array
	 * Array in which the result is searched
	 * @param value
	 * Value that should be searched
	 * @return Index if value is in array, -1 if not.
	 */
	public static <T> int getIndexOfValueInArray(T[] array, T value)
	{
		int result = -1;
		if (array != null && value != null)
		{
			result = 0;
			// Check for type String first, because if == is used in String case the result is false.
			if (value instanceof String)
			{
				for (T curValue : array)
				{
					if (curValue != null)
					{
						if (curValue.equals(value))
						{
							return result;
						}
						else
						{
							result++;
						}
					}
				}
			}
			else
			{
				for (T curValue : array)
				{
					if (curValue != null)
					{
						if (curValue.equals(value))
						{
							return result;
						}
						else
						{
							result++;
						}
					}
				}
			}
			
			// Value was not found in the array.
			result = -1;
		}
		
		return result;
	}
	
	/**
	 * Looks up the given array for the given value.
	 * 
	 * @param <T>
	 * Type of array
	 * @param array
	 * Array in which the result is searched
	 * @param value
	 * Value that should be searched
	 * @return true if value is in array, false if not.
	 */
	public static <T> boolean arrayContainsValue(T[] array, T value)
	{
		return getIndexOfValueInArray(array, value) != -1;
	}
}
