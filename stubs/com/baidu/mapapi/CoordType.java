// Stand-in for com.baidu.mapapi.CoordType (Baidu Map / Location SDK), written for this project's callers.
// The coordinate system points are given in.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
