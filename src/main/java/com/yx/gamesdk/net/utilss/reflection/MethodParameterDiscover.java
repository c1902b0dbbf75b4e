/*
 * Turns a reflected method's generic parameter and return types into TypeDiscoverInfo records by
 * passing each type to ReflectionUtils.discoverType.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodParameterDiscover {

    public static List<TypeDiscoverInfo> discoverParameter(Method method) {
        Type[] types = method.getGenericParameterTypes();

        List<TypeDiscoverInfo> typeInfos = new ArrayList<TypeDiscoverInfo>();

        // One record per parameter, in declaration order; a method without parameters yields an
        // empty list.
        for (Type type : types) {
            typeInfos.add(ReflectionUtils.discoverType(type));
        }

        return typeInfos;
    }

    public static TypeDiscoverInfo discoverReturnType(Method method) {
        return ReflectionUtils.discoverType(method.getGenericReturnType());
    }

}
