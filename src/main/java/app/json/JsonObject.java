/*
 * Holds a JSON object as a map from key to value and writes it back out as text. Besides the map
 * it tracks the array most recently stored through put. JsonParser uses that array to decide
 * whether the next value is appended to it or stored under a key. Any put of a non-array value, or
 * a call to clearArray, ends that state. Reads go through getValue: getString and getObject return
 * null when the stored value has another type, and getBoolean builds on getString.
 */
package app.json;

import app.model.util.JsonValues;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON object: values by key, plus the array that is currently being filled.
 */
public class JsonObject 
{
    /**
     * Set by put when the value is a JsonArray and cleared by any other put or by clearArray;
     * hasArray reports whether it is set.
     */
    private JsonArray lastArray;
    private final Map<String, Object> values;
    
    public JsonObject()
    {
        values = new HashMap<>();
    }
    
    /**
     * The given map becomes the backing store itself, so later put and remove calls change the
     * caller's map too.
     */
    public JsonObject(Map<String, Object> values)
    {
        this.values = values;
    }
    
    /**
     * Null and every class other than the three checked fall through to NULL, so a Boolean or
     * Number is written as null.
     */
    public static JsonType typeOf(Object value)
    {
        JsonType type = JsonType.NULL;
        
        if (value instanceof String)
        {
            type = JsonType.STRING;
        }
        else if (value instanceof JsonObject)
        {
            type = JsonType.OBJECT;
        }
        else if (value instanceof JsonArray)
        {
            type = JsonType.ARRAY;
        }
        
        return type;
    }
    
    /**
     * Every put resets the current array: storing a JsonArray makes it current and anything else
     * clears it, so a plain put during parsing ends array mode.
     */
    public void put(String key, Object value)
    {
        values.put(key, value);
        if (value instanceof JsonArray)
        {
            lastArray = (JsonArray) value;
        }
        else
        {
            lastArray = null;
        }
    }
    
    /**
     * Creates an empty array and stores it under the key; through put it becomes the current
     * array, so values parsed next are appended to it.
     */
    public JsonArray putArray(String key)
    {
        JsonArray array = new JsonArray();
        put(key, array);
        return array;
    }
   
    public void clearArray()
    {
        lastArray = null;
    }
    
    public boolean isTrue(String name)
    {
        return getBoolean(name);            
    }
    
    public Map<String, Object> getMap(){return values;}    
    public JsonArray getLastArray(){return lastArray;}
    public Object getValue(String key){return values.get(key);}      
    /**
     * Reads through getString, so a missing or non-string value reaches JsonValues.parseBoolean as
     * null, together with false.
     */
    public boolean getBoolean(String key){return JsonValues.parseBoolean(getString(key), false);}
    
    public JsonObject getObject(String key)
    {
        JsonObject result = null;
        
        Object obj = getValue(key);
        if (obj instanceof JsonObject)
        {
            result = (JsonObject) obj;
        }
        
        return result;
    }
      
    public String getString(String key)
    {
        String result = null;
        
        Object obj = getValue(key);
        if (obj instanceof String)
        {
            // Only the returned copy is passed through JsonValues.normalizeString; the map keeps
            // the raw text.
            result = JsonValues.normalizeString((String) obj);
        }
        
        return result;
    } 
    
    public boolean hasArray()
    {
        return lastArray != null;
    }
    
    /**
     * A null key is ignored instead of being passed to the map.
     */
    public void remove(String key)
    {
        if (key != null)
        {
            values.remove(key);
        }
    }
    
    /**
     * Keys come out in HashMap iteration order, not insertion order. Example: a -> "x" plus b ->
     * an empty JsonArray gives {"a": "x", "b": [  ]}, with the two pairs in either order.
     */
    public String toJson()
    {
        StringBuilder json = new StringBuilder();
        int cnt = 0;
        json.append("{");
        
        for(Map.Entry<String, Object> entry: values.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (cnt++ > 0) json.append(", ");
            
            json.append("\"");
            json.append(key);
            json.append("\": ");
            
            JsonType vt = typeOf(value);
            switch (vt) 
            {
                case ARRAY:
                {
                    JsonArray val = (JsonArray) value;
                    String list = val.toJson();
                    json.append(list); 
                    break;
                }
                case OBJECT:
                {
                    JsonObject val = (JsonObject) value;
                    String obj = val.toJson();
                    json.append(obj); 
                    break;
                }
                case STRING:
                {
                    String val = (String) value;                
                    json.append("\"");
                    json.append(val);
                    json.append("\"");                                
                    break;
                }
                case NULL:
                {                    
                    json.append("null");                                
                    break;
                }
            }                                            
        }        
        
        json.append("}");       
        return json.toString();        
    }
}
