/*
 * Immutable value holding a component name, a long time and a float weight, with value-based
 * equals, hashCode and toString. The String constructor parses a flattened name with
 * ComponentName.unflattenFromString, which returns null for a string without a slash. So activity
 * may be null, and equals, hashCode and toString all allow for that.
 */
package com.mivorio.dev530702.app559216;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class WeightedActivity
{
	public final ComponentName activity;
	public final long time;
	public final float weight;

	public WeightedActivity(ComponentName activity, long time, float weight)
	{
		this.activity = activity;
		this.time = time;
		this.weight = weight;
	}

	public WeightedActivity(String activity, long time, float weight)
	{
		this(ComponentName.unflattenFromString(activity), time, weight);
	}

	@Override
	public final boolean equals(Object obj)
	{
		if(this == obj)
		{
			return true;
		}
		if(obj == null)
		{
			return false;
		}
		if(getClass() != obj.getClass())
		{
			return false;
		}
		final WeightedActivity other = (WeightedActivity)obj;
		// Two null activities count as equal.
		if(activity == null)
		{
			if(other.activity != null)
			{
				return false;
			}
		}
		else if(!activity.equals(other.activity))
		{
			return false;
		}
		if(time != other.time)
		{
			return false;
		}
		// Weights are compared by bit pattern, so NaN equals NaN while 0.0f and -0.0f differ. This
		// matches Float.equals and keeps equals consistent with hashCode.
		if(Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight))
		{
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((activity == null) ? 0 : activity.hashCode());
		// Folds the 64-bit time into 32 bits by XORing its halves. Example: time (1L<<32)|1 gives
		// high half 1 XOR low half 1, which is 0.
		result = prime * result + (int)(time ^ (time >>> 32));
		result = prime * result + Float.floatToIntBits(weight);
		return result;
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("; activity:").append(activity);
		sb.append("; time:").append(time);
		// new BigDecimal widens the float to double and prints its exact binary value. Example:
		// 0.1f prints as 0.100000001490116119384765625.
		sb.append("; weight:").append(new BigDecimal(weight));
		sb.append("]");
		return sb.toString();
	}

}
