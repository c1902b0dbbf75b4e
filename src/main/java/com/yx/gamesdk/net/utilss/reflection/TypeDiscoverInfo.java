/*
 * Plain mutable holder for what was discovered about one type: its class, generic flag, type
 * arguments and name.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.util.List;

public class TypeDiscoverInfo {
    public Class<?> parameterType;

    public boolean isGeneric;
    public TypeDiscoverInfo extra;

    public List<Class<?>> typeArgumentList;

    public String parameterName;
}
