/*
 * Builds a JsonObject tree from JSON text in one character-by-character pass driven by flags
 * rather than a grammar. isKey, isValue, isColon and isString mark whether the parser is reading a
 * key, reading a value, waiting for a value after a colon or array bracket, or inside quotes,
 * while buf collects the current token. Each opening brace pushes a new object onto stack and each
 * closing brace pops it. putValue stores finished values in the top object, appending them to its
 * open array when there is one. Scalars are kept as Strings, except an unquoted null, which
 * becomes a real null.
 */
package app.json;

import java.util.ArrayList;
import java.util.List;

public class JsonParser 
{
    /**
     * The first object opened, and the value parse returns; it stays null until a '{' is seen.
     */
    private JsonObject root;    
    /**
     * Objects whose braces are still open, innermost last; currentObject reads the top one.
     */
    private final List<JsonObject> stack = new ArrayList<>();    
    
    /**
     * Does nothing when no object is open. While an array is open the value is appended and the
     * key is ignored; otherwise an unquoted token spelled null is stored as null, while a quoted
     * "null" stays text.
     */
    private void putValue(String key, Object value, boolean isString)
    {
        JsonObject node = currentObject();
        if (node != null)
        {
            if (node.hasArray())
            {
                node.getLastArray().add(value);
            }
            else
            {
                if (value instanceof String)
                {
                    String val = (String) value;
                    if (!isString && val.compareTo("null") == 0)
                    {
                        value = null;
                    }
                }
                
                node.put(key, value);
            }            
        }
    }
    
    /**
     * Runs at the start of every parse, so a reused parser keeps nothing from an earlier call.
     */
    private void reset() 
    {
        root = null;
        stack.clear();
    }

    private JsonObject currentObject() 
    {
        int count = stack.size();
        return count > 0 ? stack.get(count - 1): null;
    }
        
    private boolean isWhitespace(char ch)
    {
        return ch == ' ' || ch == '\n' || ch == '\t' || ch == '\r' || ch == '\f';
    }
    
    /**
     * Returns null for null input or for text without a '{'. Example: {"a": 1, "b": ["x"]} gives
     * an object with a -> "1" and b -> an array holding "x".
     */
    public JsonObject parse(String rawjson) 
    {
        reset();
        if (rawjson != null)
        {
            StringBuilder buf = new StringBuilder();
            String key = "";
            
            boolean isKey = false;
            boolean isValue = false;
            boolean isColon = false;
            boolean isString = false;
                
            int len = rawjson.length();
            for(int i=0; i<len; i++)
            {
                char ch = rawjson.charAt(i);

                // A quote either ends the key or value being read or, when neither is active,
                // starts one: a value if a colon or '[' came first, otherwise a key.
                if (ch == '\"')
                {
                    if (isKey)
                    {
                        key = buf.toString();
                        isKey = false;
                    }
                    else if (isValue)
                    {
                        putValue(key, buf.toString(), isString);
                        isValue = false;
                    }
                    else 
                    {
                        buf.setLength(0);
                        if (isColon)
                        {
                            isValue = true;
                            isColon = false;
                        }
                        else
                        {
                            isKey = true;
                        }
                        isString = true;
                        // The continue skips the isString reset below, so the flag stays set for
                        // the whole quoted text.
                        continue;
                    }
                    
                    // Reached only when a quoted key or value has just ended.
                    isString = false;
                }
                else if (ch == ':' && !isKey && !isValue)
                {
                    isColon = true;
                }
                else if (ch == ',')
                {
                    // A comma ends an unquoted value such as a number, is kept as text inside
                    // quotes, and otherwise only separates items.
                    if (isValue && !isString)
                    {
                        putValue(key, buf.toString(), isString);
                        isValue = false;
                    }
                    else if (isKey || isValue)
                    {
                        buf.append(',');
                    }
                    else
                    {
                        // Ignore
                    }
                                                 
                    // Within an array the next element is read like the first one after '['
                    JsonObject obj = currentObject();
                    if (!isKey && !isValue && obj != null && obj.hasArray())
                    {
                        isColon = true;
                    }
                }
                else if (isValue && !isString && isWhitespace(ch))
                {
                    putValue(key, buf.toString(), isString);
                    isValue = false;                
                }
                else if (ch == '{' && !isKey && !isValue)
                {
                    JsonObject node = new JsonObject();
                    // The first brace becomes the root; any later brace is stored under the
                    // current key, or appended to the open array, in the enclosing object.
                    if (root == null)
                    {
                        root = node;
                    }
                    else
                    {
                        putValue(key, node, false);
                    }

                    // Pushed only after putValue so the new object is stored in its parent and not
                    // in itself; its own members then go to it.
                    stack.add(node);
                    isColon = false;
                }
                else if (ch == '}')
                {
                    if (isValue && !isString)
                    {
                        putValue(key, buf.toString(), isString);
                        isValue = false;
                    }

                    if (isKey || isValue)
                    {
                        buf.append('}');
                    }
                    else
                    {
                        // Closing an object pops it, so later values go to the parent; a '}' with
                        // no open object makes remove throw IndexOutOfBoundsException.
                        stack.remove(stack.size() - 1);
                    }
                }
                else if (ch == '[' && !isKey && !isValue)
                {
                    JsonObject obj = currentObject();
                    if (obj != null)
                    {
                        // The array is created under the key just read, in the innermost open
                        // object; with no object open nothing is stored.
                        obj.putArray(key);
                    }
                    // Array elements are read like values that follow a colon.
                    isColon = true;
                }
                else if (ch == ']')
                {
                    if (isValue && !isString)
                    {
                        putValue(key, buf.toString(), isString);
                        isValue = false;
                    }

                    if (isKey || isValue)
                    {
                        buf.append(']');
                    }
                    else
                    {
                        JsonObject obj = currentObject();
                        if (obj != null)
                        {
                            // Ending the array makes later values go under keys again.
                            obj.clearArray();
                        }
                        isColon = false;
                    }
                }
                else if (isColon && ((ch >= '0' && ch <= '9') || ch == '-'))
                {                
                    buf.setLength(0);
                    buf.append(ch);
                    
                    isColon = false;
                    isValue = true;
                }                     
                else if (isColon && (ch == 'n' || ch == 't' || ch == 'f'))
                {                
                    buf.setLength(0);
                    buf.append(ch);

                    isColon = false;
                    isValue = true;
                }                
                else if (ch == '\\' && isString && i + 1 < len)
                {
                    // An escaped character is kept with its backslash, so \" does not end the text
                    buf.append(ch).append(rawjson.charAt(++i));
                }
                else if (isKey || isValue)
                {
                    buf.append(ch);
                }
                else
                {
                    // Ignore
                }                                
            }
        }
             
        return root;                
    }
}
