package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class JsonParserTest
{
    @Test
    public void parsesTextIntoValuesAndWritesItBack()
    {
        JsonObject parsed = new JsonParser().parse(
                "{\"name\": \"Ann\", \"tags\": [\"x\"], \"note\": null, \"on\": true, \"inner\": {\"k\": \"v\"}}");
        check(parsed);
        check(new JsonParser().parse(parsed.toJson()));
        JsonArray withNull = new JsonArray();
        withNull.add(null);
        assertEquals("[ null ]", withNull.toJson());
    }

    @Test
    public void readsEveryArrayElementAndKeepsEscapesAndBracketsInText()
    {
        JsonObject obj = new JsonParser().parse(
                "{\"n\": [1, 2], \"s\": [\"a\", \"b [c]\"], \"t\": \"say \\\"{hi}\\\"\", \"k\": \"v\"}");
        assertEquals(Arrays.asList("1", "2"), obj.getValue("n"));
        assertEquals(Arrays.asList("a", "b [c]"), obj.getValue("s"));
        assertEquals("say \"{hi}\"", obj.getString("t"));
        assertEquals("v", obj.getString("k"));
        assertEquals("say \"{hi}\"", new JsonParser().parse(obj.toJson()).getString("t"));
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
