// Stand-in for the Baidu map SDK.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
