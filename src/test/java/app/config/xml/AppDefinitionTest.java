package app.config.xml;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.config.model.menu.MenuItemType;
import app.model.AppHolder;
import app.model.ProjectSettings;
import app.model.config.RestrictionType;
import app.model.config.menu.MenuEntry;
import app.model.util.Localizer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDefinitionTest {
    @Test
    public void shippedDefinitionGivesWhatTheScreensRead() {
        AppHolder holder = AppDefinition.read(RuntimeEnvironment.getApplication().getAssets());
        ProjectSettings project = holder.getProject();

        assertEquals("Scripture App", holder.getAppName());
        assertEquals("Sign in", Localizer.INSTANCE.localize("Account_Sign_In_Title"));

        List<MenuEntry> menu = project.getMenuEntries();
        assertEquals(4, menu.size());
        assertEquals(MenuItemType.LINK, menu.get(0).getType());
        assertEquals("Website", menu.get(0).getTitle("en"));
        assertEquals("www.example.org", menu.get(0).getUrl("en"));
        assertEquals("tel:+15550100", menu.get(1).getUrl("en"));
        assertEquals(MenuItemType.FACEBOOK, menu.get(2).getType());
        assertEquals("example", menu.get(2).getFacebookPage("en"));
        assertEquals(MenuItemType.APP_RATING, menu.get(3).getType());

        assertEquals("#FFFFFF", project.getStyleValue("ui.share.button", "color"));
        assertEquals("#303F9F", project.getStyleValue("ui.bar.status", "background-color"));
        assertEquals("#FFFFFF", project.getColors().getColor("BackgroundColor", "Normal"));
        assertEquals("#121212", project.getColors().getColor("BackgroundColor", "Dark"));

        assertEquals(RestrictionType.ANY_DEVICE, project.getSecurity().getRestrictionType());
    }
}
