/*
 * Turns a list of values into JSON text. Each element is written according to the kind
 * JsonObject.typeOf gives it, and nested arrays and objects recurse through their own toJson.
 * Elements are separated by commas inside brackets padded with one space.
 */
package app.json;

import java.util.ArrayList;

public class JsonArray extends ArrayList<Object> 
{                
    public String toJson()
    {
        StringBuilder json = new StringBuilder();        
        int cnt = 0;        
        json.append("[ ");
        for(Object item: this)
        {
            // The counter is tested before it is incremented, so only the first element goes
            // without a separator; an empty list gives "[  ]".
            if (cnt++ > 0) json.append(", ");

            // Any element that is not a String, JsonObject or JsonArray, a Number included, is
            // classed NULL and written as null.
            JsonType vt = JsonObject.typeOf(item);
            switch (vt) 
            {
                case ARRAY:
                {
                    JsonArray value = (JsonArray) item;
                    String list = value.toJson();
                    json.append(list); 
                    break;
                }
                case OBJECT:
                {
                    JsonObject value = (JsonObject) item;
                    String obj = value.toJson();
                    json.append(obj); 
                    break;
                }
                case STRING:
                {
                    String value = (String) item;                
                    json.append("\"");
                    // The text is placed between quotes exactly as stored, with no characters
                    // escaped.
                    json.append(value);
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
        
        json.append(" ]");
        
        return json.toString();        
    }       
}
