package com.yx.gson.stream;

/**
 * A structure, name, or value type in a JSON-encoded string.
 */
public enum JsonToken {

    /**
     * 数组的开头，对应着 JSON 的 [ 符号
     */
    BEGIN_ARRAY,

    /**
     * 数组的结尾，对应着 JSON 的 ] 符号
     */
    END_ARRAY,

    /**
     * 对象的开头，对应着 JSON 的 { 符号
     */
    BEGIN_OBJECT,

    /**
     * 对象的结尾，对应着 JSON 的 } 符号
     */
    END_OBJECT,

    /**
     * JSON 的 key 部分，即在对象之内，在冒号之前的
     */
    NAME,

    /**
     * 对应着 JSON 的 字符串 类型的 value
     */
    STRING,

    /**
     * 对应着 JSON 的 数值 类型的 value
     */
    NUMBER,

    /**
     * 对应着 JSON 的 boolean 类型的 value
     */
    BOOLEAN,

    /**
     * 对应着 JSON 的 null
     */
    NULL,

    /**
     * 结束
     */
    END_DOCUMENT
}
