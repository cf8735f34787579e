/*
 * Checks that the SDK's LGFilterWord and LGImage wrappers copy values from the ad library's
 * FilterWord and TTImage, and answer empty defaults for null input.
 */
package com.ss.union.game.sdk.core.ad.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdValuesTest {

    @Test
    public void filterWordCopiesTheTreeOfReasons() {
        FilterWord root = new FilterWord("1", "不感兴趣");
        FilterWord option = new FilterWord("1:1", "内容重复");
        option.setIsSelected(true);
        root.addOption(option);
        // A second reason with an empty name, used to show that a nameless reason is invalid.
        root.addOption(new FilterWord("1:2", ""));

        LGFilterWord word = new LGFilterWord(root);
        assertTrue(word.isValid());
        // The root has options, so it reports second-level options and copies both; the copied
        // leaf keeps its selected flag and has none of its own.
        assertTrue(word.hasSecondOptions());
        assertEquals(2, word.getOptions().size());
        LGFilterWord first = word.getOptions().get(0);
        assertEquals("内容重复", first.getName());
        assertTrue(first.getIsSelected());
        assertFalse(first.hasSecondOptions());
        assertFalse("a reason without a name is invalid", word.getOptions().get(1).isValid());

        // A null source gives an invalid word with no options.
        LGFilterWord none = new LGFilterWord(null);
        assertFalse(none.isValid());
        assertFalse(none.hasSecondOptions());
    }

    @Test
    public void imageReadsTheAdImageOrAnswersEmpty() {
        LGImage image = new LGImage(new TTImage(640, 320, "https://example.com/ad.png"));
        assertEquals(640, image.getWidth());
        assertEquals(320, image.getHeight());
        assertEquals("https://example.com/ad.png", image.getImageUrl());
        assertTrue(image.isValid());
        // A width and height of 0 make an image invalid even with a url.
        assertFalse(new LGImage(new TTImage(0, 0, "https://example.com/ad.png")).isValid());

        // A null source reads as 0 by 0 with an empty url and is invalid.
        LGImage none = new LGImage(null);
        assertEquals(0, none.getWidth());
        assertEquals(0, none.getHeight());
        assertEquals("", none.getImageUrl());
        assertFalse(none.isValid());
    }
}
