/*
 * Declares an empty public class with no fields or methods.
 */
package com.gardanex.ahorcado;

public class Json {
}
