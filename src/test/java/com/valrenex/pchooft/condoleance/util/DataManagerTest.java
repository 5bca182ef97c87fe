/*
 * Checks that opening the home screen fills the translation cache from the test backend, giving
 * each of languages 11 and 12 its own email subject and tags.
 */
package com.valrenex.pchooft.condoleance.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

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
    public void homeLoadsTheTagsOfEveryLanguageInOneRequest() {
        TestBackend.start();
        // Empties the static translation cache first, so translations left by an earlier test
        // cannot satisfy the wait below before the activity has loaded anything.
        ReflectionHelpers.setStaticField(TranslationContainer.class, "sTranslationsList", new SparseArray<TranslationItem>());

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Only language 11 is waited for, so language 12 must be loaded by the same time.
        assertTrue(TestBackend.idleUntil(() -> TranslationContainer.getTranslations(11) != null));
        assertEquals("Gecondoleerd #NAAM# #OVERLEDENE# #RELATIE#", tags(11));
        assertEquals("Condolences #NAME# #DECEASED# #RELATION#", tags(12));
    }

    private static String tags(int languageId) {
        TranslationItem tags = TranslationContainer.getTranslations(languageId);
        // Joins the four values with single spaces; a null getter value shows up as "null".
        return tags.getEmailSubject() + " " + tags.getRecipientTag() + " " + tags.getDeceasedTag() + " " + tags.getRelationTag();
    }
}
