package com.valrenex.pchooft.condoleance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.valrenex.library.content.Prefs;
import com.valrenex.pchooft.condoleance.TestBackend;
import com.valrenex.pchooft.condoleance.activity.HomeActivity;
import com.valrenex.pchooft.condoleance.model.translations.TranslationContainer;
import com.valrenex.pchooft.condoleance.model.translations.TranslationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void homeLoadsTheTranslatedTagsOnce() {
        TestBackend.start();
        ReflectionHelpers.setStaticField(TranslationContainer.class, "sTranslationsList", new SparseArray<TranslationItem>());

        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(TestBackend.idleUntil(() -> TranslationContainer.getTranslations(11) != null));
        TranslationItem tags = TranslationContainer.getTranslations(11);
        assertEquals("Gecondoleerd #NAAM# #OVERLEDENE# #RELATIE#", tags.getEmailSubject() + " "
                + tags.getRecipientTag() + " " + tags.getDeceasedTag() + " " + tags.getRelationTag());

        // With the tags held, a later home asks nothing, whatever the language
        Prefs.putString("APPSETTINGS_LANG_ID", "12");
        Robolectric.buildActivity(HomeActivity.class).setup();
        long end = System.currentTimeMillis() + 1000;
        TestBackend.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(TranslationContainer.getTranslations(12));
    }
}
