/*
 * Distance between two points given in degrees.
 */
package cn.tormerio.base.utilities;

public class LocationUtil {
	private static final double EARTH_RADIUS = 6371000d;

	// great-circle distance in metres (haversine)
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Clamping keeps asin defined when rounding pushes sqrt(a) past 1. One degree of latitude
		// gives 2·6371000·asin(sin 0.5°) ≈ 111195 m.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(a)));
	}
}
