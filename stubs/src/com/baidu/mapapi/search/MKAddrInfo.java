// Stand-in for the Baidu map SDK.
package com.baidu.mapapi.search;

public class MKAddrInfo {
    public MKGeocoderAddressComponent addressComponents;
}
