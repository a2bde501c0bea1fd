package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.AppHolder;
import app.model.config.AccessConfig;
import app.model.config.ExpiryPolicy;
import app.model.config.RestrictionType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DefinitionRulesTest {
    private static AppHolder parse(String body) throws Exception {
        String xml = "<app-definition>" + body + "</app-definition>";
        return AppDefinition.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static Calendar day(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day);
    }

    @Test
    public void expiryByDateStartsOnThatDate() throws Exception {
        ExpiryPolicy expiry = parse("<expiry type=\"date\"><expiry-date value=\"2030-06-15\"/></expiry>")
                .getProject().getExpiry();
        assertTrue(expiry.isEnabled());
        assertFalse(expiry.isExpired(day(2030, 1, 1), day(2030, 6, 14)));
        assertTrue(expiry.isExpired(day(2030, 1, 1), day(2030, 6, 15)));
    }

    @Test
    public void expiryByDaysCountsFromTheFirstStart() throws Exception {
        ExpiryPolicy expiry = parse("<expiry type=\"days\" stop-on-expiry=\"true\"><expiry-days value=\"30\"/>"
                + "<filename>Expired</filename></expiry>").getProject().getExpiry();
        assertFalse(expiry.isExpired(day(2030, 1, 1), day(2030, 1, 30)));
        assertTrue(expiry.isExpired(day(2030, 1, 1), day(2030, 1, 31)));
        assertTrue(expiry.isCloseOnExpiry());
        assertEquals("Expired", expiry.getMessage());
    }

    @Test
    public void noExpiryElementMeansNoExpiry() throws Exception {
        assertFalse(parse("").getProject().getExpiry().isEnabled());
    }

    @Test
    public void textOnlyElementsReachTheirSettersThroughTheirOrdinals() throws Exception {
        AppHolder holder = parse("<app-folder>myapp</app-folder><security><key>K1</key></security>");
        assertEquals("myapp", holder.getAppCode());
        assertEquals("K1", holder.getProject().getSecurity().getEncoding());
    }

    @Test
    public void unknownElementsPassThroughTheDefaultBranch() throws Exception {
        AppHolder holder = parse("<unknown-thing a=\"b\">text<font-name>x</font-name></unknown-thing>"
                + "<api-key>k</api-key><meta name=\"description\"/><package>org.example</package>");
        assertEquals("org.example", holder.getPackageId());
        assertEquals(ConfigElement.OTHER, ConfigElement.fromName("font-name"));
    }

    @Test
    public void accessConfigGivesAlgorithmAndDevices() throws Exception {
        AccessConfig access = parse("<security mode=\"restricted devices\"><device>"
                + "<device-name>Tablet</device-name><imei>123456</imei></device>"
                + "<features><feature name=\"access-code-algorithm\" value=\"A\"/></features></security>")
                .getProject().getSecurity();
        assertEquals(RestrictionType.RESTRICTED_DEVICES, access.getRestrictionType());
        assertEquals("A", access.getProperties().getValue("access-code-algorithm"));
        assertEquals("Tablet", access.getDevices().find("123456").getName());
        assertNull(access.getDevices().find("999999"));
    }
}
