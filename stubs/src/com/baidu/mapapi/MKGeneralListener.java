// Stand-in for the Baidu map SDK.
package com.baidu.mapapi;

public interface MKGeneralListener {
}
