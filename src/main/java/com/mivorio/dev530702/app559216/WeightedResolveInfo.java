package com.mivorio.dev530702.app559216;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

//This class represents an instance of the ResolveInfo class along with an associated
//float weight. Used to rank the ResolveInfos.
public final class WeightedResolveInfo implements Comparable {

	//the ResolveInfo referenced by this WeightedResolveInfo
	public final ResolveInfo resolveInfo;
	//the weight of this WeightedResolveInfo
	public float weight;

	final ChooserHistoryModel owner;

	//constructor
	public WeightedResolveInfo(ChooserHistoryModel chooserhistorymodel, ResolveInfo resolveinfo) {
		super();
		this.owner = chooserhistorymodel;

		//instantiate the object and initialize the ResolveInfo
		this.resolveInfo = resolveinfo;
	}

	//orders WeightedResolveInfos by weight, heavier ones first
	public final int compareTo(Object obj2) {
		// Compares raw bit patterns, which rise with the value for non-negative weights. Example:
		// this 1.0f (0x3F800000) and other 2.0f (0x40000000) give a positive result, so 2.0f sorts
		// first.
		int j = Float.floatToIntBits(((WeightedResolveInfo)obj2).weight);

		return (j - Float.floatToIntBits(weight));
	}

	public final boolean equals(Object obj) {

		return (this == obj || (obj != null))
				&& (getClass() == obj.getClass() && Float.floatToIntBits(weight) == Float.floatToIntBits(((WeightedResolveInfo)obj).weight));
	}

	/**
	 * Uses weight only, matching equals, so resolveInfo does not affect the hash.
	 */
	public final int hashCode() {
		return (Float.floatToIntBits(weight) + 31);
	}

	public final String toString() {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("[");
		stringbuilder.append("resolveInfo:").append(resolveInfo.toString());
		// BigDecimal prints the exact stored value, for example 0.1f shows as
		// 0.100000001490116119384765625.
		stringbuilder.append("; weight:").append(new BigDecimal(weight));
		stringbuilder.append("]");
		return stringbuilder.toString();
	}
}
