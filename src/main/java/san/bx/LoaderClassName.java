/*
 * Load modes as a plain enum with no attached values.
 */
package san.bx;

/**
 * 加载方式
 *
 */

public enum LoaderClassName {
    //普遍
    NORMAL,
    CACHE,
    ADVANCE;
}
