// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode): only the type, since
// ReleaseFragment declares a field of it and never calls it.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
