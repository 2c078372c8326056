/*
 * Robolectric tests that use reflection to read every public static int constant in each nested
 * class of the generated R class and check that each one resolves through the app's Resources. The
 * static helper constants() turns one nested class into a name-to-id map, and each test walks that
 * map for one resource kind. Names must match, texts must be present, amount arrays must be
 * numeric, and colors, dimensions, drawables, layouts, animations, styles and ids must load.
 */
package com.solsavio.mobile.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    /**
     * JUnit builds a new instance for each test method, so each test reads this context and its
     * Resources afresh.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /** The constants of one nested class of R, by field name. */
    private static Map<String, Integer> constants(Class<?> type) throws IllegalAccessException {
        Map<String, Integer> all = new LinkedHashMap<>();
        // getFields returns only public fields, and getInt(null) reads them as statics, so a
        // non-static or non-int field would throw.
        for (Field f : type.getFields()) {
            all.put(f.getName(), f.getInt(null));
        }
        return all;
    }

    @Test
    public void everyNumberNamesItsOwnTypeAndName() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Map.Entry<String, Integer> e : constants(type).entrySet()) {
                // The field name is the failure message, and the resource type name, such as
                // string, must equal the nested class's simple name.
                assertEquals(e.getKey(), type.getSimpleName(), res.getResourceTypeName(e.getValue()));
                assertEquals(type.getSimpleName(), e.getKey(), res.getResourceEntryName(e.getValue()));
                count++;
            }
        }
        // Fixed total across all nested classes, so adding or removing any resource means updating
        // this number.
        assertEquals(842, count);
    }

    @Test
    public void stringsAreTexts() throws Exception {
        for (Map.Entry<String, Integer> e : constants(R.string.class).entrySet()) {
            String text = context.getString(e.getValue());
            // Rejects a text that is empty or only repeats its own field name.
            assertTrue(e.getKey(), !text.isEmpty() && !text.equals(e.getKey()));
        }
        assertEquals("Login failed", context.getString(R.string.gr_loginfail));
    }

    @Test
    public void arraysHoldAmountChoices() throws Exception {
        for (Map.Entry<String, Integer> e : constants(R.array.class).entrySet()) {
            String[] amounts = res.getStringArray(e.getValue());
            assertTrue(e.getKey(), amounts.length >= 2);
            for (String amount : amounts) {
                // A non-numeric entry makes parseInt throw and fail the test, and zero or a
                // negative amount fails the assertion.
                assertTrue(e.getKey(), Integer.parseInt(amount) > 0);
            }
        }
    }

    @Test
    public void colorsLoad() throws Exception {
        for (int id : constants(R.color.class).values()) {
            // Only checks that each color loads without throwing; the null theme resolves plain
            // values.
            res.getColor(id, null);
        }
        assertEquals(Color.WHITE, res.getColor(R.color.gr_white, null));
        assertEquals(Color.BLACK, res.getColor(R.color.gr_black, null));
    }

    @Test
    public void dimensLoad() throws Exception {
        for (Map.Entry<String, Integer> e : constants(R.dimen.class).entrySet()) {
            // A zero or negative dimension fails.
            assertTrue(e.getKey(), res.getDimension(e.getValue()) > 0);
        }
        // Converts 20dp with the test display metrics, so at density 1 this is 20 pixels, compared
        // within 0.001.
        float dp20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
        assertEquals(dp20, res.getDimension(R.dimen.gr_20), 0.001f);
    }

    @Test
    public void drawablesLoad() throws Exception {
        for (Map.Entry<String, Integer> e : constants(R.drawable.class).entrySet()) {
            assertNotNull(e.getKey(), context.getDrawable(e.getValue()));
        }
    }

    @Test
    public void layoutsInflate() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        for (Map.Entry<String, Integer> e : constants(R.layout.class).entrySet()) {
            // With attachToRoot false, the parent only supplies layout params, so views do not
            // pile up in it across iterations.
            assertNotNull(e.getKey(), inflater.inflate(e.getValue(), parent, false));
        }
    }

    @Test
    public void animationsLoad() throws Exception {
        for (Map.Entry<String, Integer> e : constants(R.anim.class).entrySet()) {
            assertNotNull(e.getKey(), AnimationUtils.loadAnimation(context, e.getValue()));
        }
    }

    @Test
    public void stylesApply() throws Exception {
        int[] windowAnimations = {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation};
        for (int id : constants(R.style.class).values()) {
            // Building the theme applies the style and fails the test if that throws.
            new ContextThemeWrapper(context, id).getTheme();
            // Index 0 holds the enter animation and index 1 the exit, following the order of
            // windowAnimations.
            TypedArray a = context.obtainStyledAttributes(id, windowAnimations);
            if (id == R.style.gr_dialogWindowAnim || id == R.style.gr_popwindow_anim_style) {
                assertEquals(R.anim.gr_dialog_anim_enter_right, a.getResourceId(0, 0));
                assertEquals(R.anim.gr_dialog_anim_exit_right, a.getResourceId(1, 0));
            }
            // Returns the array for reuse before the next style is read.
            a.recycle();
        }
    }

    @Test
    public void idsAreDeclared() throws Exception {
        for (Map.Entry<String, Integer> e : constants(R.id.class).entrySet()) {
            // Full names take the form package:type/entry, so each id must belong to this app's
            // package.
            assertEquals("com.solsavio.mobile.demo:id/" + e.getKey(), res.getResourceName(e.getValue()));
        }
    }
}
