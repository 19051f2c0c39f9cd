/*
 * Holds fixed display strings as static constants: five entries in sourceLabels and two single
 * labels.
 */
package com.pellefen.safe.model;

/********************************************
 *
 * 标签类型
 *
 ********************************************/
public class Labels {

    public static final String[] sourceLabels = {"\u624b\u52a8\u6dfb\u52a0","\u6309\u5730\u533a\u62e6\u622a","\u4ece\u8054\u7cfb\u4eba\u6dfb\u52a0","\u4ece\u77ed\u4fe1\u8bb0\u5f55\u6dfb\u52a0","\u4ece\u901a\u8bdd\u8bb0\u5f55\u6dfb\u52a0"};

    /**
     * These two fields are not final, so any code can reassign them at run time.
     */
    public static String hangUpLabel = "\u7acb\u5373\u6302\u65ad";
    public static String autoAnswerLabel = "\u81ea\u52a8\u63a5\u542c";

}
