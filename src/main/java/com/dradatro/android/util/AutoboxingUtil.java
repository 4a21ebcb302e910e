package com.dradatro.android.util;

public class AutoboxingUtil
{
	
	/**
	 * If object is not null it is returned as it is. If it is null, the 
	 * primitive of the specified class with zero value is returned.
	 * 
	 * @param <T>
	 * Primitive class type
	 * @param object
	 * Object that is checked for null
	 * @param clazz
	 * Primitive class
	 * @return Object as it is or the primitive object with zero value.
	 */
	public static <T extends Number> T objectToPrimitive(T object, Class<T> clazz)
	{
		if (object == null)
		{
			if (clazz.equals(Integer.class) || clazz.equals(int.class))
			{
				object = (T) Integer.valueOf(0);
			}
			else if (clazz.equals(Long.class) || clazz.equals(long.class))
			{
				object = (T) Long.valueOf(0);
			}
			else if (clazz.equals(Float.class) || clazz.equals(float.class))
			{
				object = (T) Float.valueOf(0);
			}
			else if (clazz.equals(Short.class) || clazz.equals(short.class))
			{
				object = (T) Short.valueOf((short) 0);
			}
			else if (clazz.equals(Double.class) || clazz.equals(double.class))
			{
				object = (T) Double.valueOf(0);
			}
			else if (clazz.equals(Byte.class) || clazz.equals(byte.class))
			{
				object = (T) Byte.valueOf((byte) 0);
			}
		}
		return object;
	}
}
