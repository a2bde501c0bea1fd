/*
 * The kinds of value JsonObject.typeOf tells apart when writing JSON; NULL also covers
 * unrecognized classes.
 */
package app.json;

public enum JsonType 
{
    NULL, ARRAY, OBJECT, STRING
}
