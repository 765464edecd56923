/*
 * Checks FontManager's typeface lookup under Robolectric. A family and style name give a typeface
 * with the matching style, a repeat lookup returns the same instance, and an unknown family
 * throws.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Typeface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    /**
     * JUnit makes a new test instance per test method, so each test starts with its own manager.
     */
    private final FontManager fonts = new FontManager(new View(RuntimeEnvironment.getApplication()), null);

    @Test
    public void styledAssetFontIsCached() {
        Typeface boldItalic = fonts.getTypeface("NotoMono", "Bold Italic");
        assertEquals(Typeface.BOLD_ITALIC, boldItalic.getStyle());
        assertEquals(Typeface.NORMAL, fonts.getTypeface("NotoMono", "Regular").getStyle());
        // assertSame proves the cache by identity: an equal but new Typeface would fail.
        assertSame(boldItalic, fonts.getTypeface("NotoMono", "Bold Italic"));
    }

    @Test
    public void familyWithoutAssetThrows() {
        assertThrows(RuntimeException.class, () -> fonts.getTypeface("Missing", "Bold"));
    }
}
