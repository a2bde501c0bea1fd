package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonParserTest
{
    @Test
    public void parsesTextIntoValuesAndWritesItBack()
    {
        JsonObject parsed = new JsonParser().parse(
                "{\"name\": \"Ann\", \"tags\": [\"x\"], \"note\": null, \"on\": true, \"inner\": {\"k\": \"v\"}}");
        check(parsed);
        check(new JsonParser().parse(parsed.toJson()));
    }

    private void check(JsonObject obj)
    {
        assertEquals("Ann", obj.getString("name"));
        assertEquals("[ \"x\" ]", ((JsonArray) obj.getValue("tags")).toJson());
        assertTrue(obj.getMap().containsKey("note"));
        assertNull(obj.getValue("note"));
        assertTrue(obj.isTrue("on"));
        assertEquals("{\"k\": \"v\"}", obj.getObject("inner").toJson());
    }
}
