/*
 * Describes a java.lang.reflect.Type as a TypeDiscoverInfo tree: each node records the raw class,
 * whether the type was generic, the raw classes of its type arguments, and in extra a node for the
 * first argument or array component. rawClass reduces any type to a Class through raw types, first
 * bounds and array classes.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;

public class ReflectionUtils {

    /**
     * Describes a type; never returns null. parameterName stays null, reflection cannot recover it.
     */
    public static TypeDiscoverInfo discoverType(Type type) {
        if (type instanceof WildcardType) {
            // A wildcard is described by its first upper bound, so ? super Integer becomes Object
            // and ? extends Number becomes Number.
            return discoverType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            // the erasure: a bound such as Comparable<T> would otherwise recurse for ever
            return discoverType(rawClass(type));
        }
        TypeDiscoverInfo info = new TypeDiscoverInfo();
        info.typeArgumentList = new ArrayList<Class<?>>();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            info.parameterType = rawClass(type);
            info.isGeneric = true;
            for (Type arg : args) {
                info.typeArgumentList.add(rawClass(arg));
            }
            // Only the first argument is followed: Map<String, List<Integer>> lists [String, List]
            // but extra describes String alone.
            info.extra = discoverType(args[0]);
        } else if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            info.parameterType = rawClass(type);
            info.isGeneric = true;
            info.extra = discoverType(component);
        } else {
            Class<?> c = (Class<?>) type;
            info.parameterType = c;
            // Plain arrays recurse on the component type, so int[][] gives int[] and then int,
            // whose extra is null.
            info.extra = c.isArray() ? discoverType(c.getComponentType()) : null;
        }
        return info;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // Builds a zero-length array to obtain the array class, for example List<String>[]
            // gives List[].class.
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        return (Class<?>) type;
    }
}
